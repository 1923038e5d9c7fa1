/*
 * Groups a count, a type, a showAll flag and a list of flows in public fields; count is never
 * derived from the list's size.
 */
package com.mf.mfhr.domain.o2o;

import java.util.List;

public class O2OInterviewArrange {
    public int count;
    public String type;
    public boolean showAll;
    public List<O2OInterviewRecord> flows;

    public int getCount() {
        return count;
    }

    public List<O2OInterviewRecord> getFlows() {
        return flows;
    }

    public String getType() {
        return type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFlows(List<O2OInterviewRecord> flows) {
        this.flows = flows;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Unset fields print as null, e.g. count=0, type='null', flows=null; showAll is not printed.
     */
    @Override
    public String toString() {
        return "O2OInterviewArrange{" +
                "count=" + count +
                ", type='" + type + '\'' +
                ", flows=" + flows +
                '}';
    }
}
