/*
 * Holds a list of city strings and an entrance flag, false by default; accessors store and return
 * the list reference without copying.
 */
package com.mf.mfhr.domain.o2o;

import java.util.List;

public class O2OEnterBean {
    private List<String> cities;
    private boolean entrance;

    public List<String> getCities() {
        return cities;
    }

    public boolean isEntrance() {
        return entrance;
    }

    public void setCities(List<String> cities) {
        this.cities = cities;
    }

    public void setEntrance(boolean entrance) {
        this.entrance = entrance;
    }
}
