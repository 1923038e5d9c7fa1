// Stand-in for the Baidu map SDK (no registry serves it): a public transport route, as its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
    public static class TransitStep {
        String instructions;

        public String getInstructions() {
            return instructions;
        }
    }
}
