/*
 * Groups three maps of string to string, one each for North America, Africa and the United
 * Kingdom. It is not Parcelable. Its getters return the stored map objects themselves, so changes
 * made through them alter this model.
 */
package com.dallevia.android.data.model.carrier;

import java.util.HashMap;

public class ServersModel {
    private HashMap<String, String> northAmerica;
    private HashMap<String, String> africa;
    private HashMap<String, String> unitedKingdom;

    public HashMap<String, String> getNorthAmerica() {
        return northAmerica;
    }

    public void setNorthAmerica(HashMap<String, String> northAmerica) {
        this.northAmerica = northAmerica;
    }

    public HashMap<String, String> getAfrica() {
        return africa;
    }

    public void setAfrica(HashMap<String, String> africa) {
        this.africa = africa;
    }

    public HashMap<String, String> getUnitedKingdom() {
        return unitedKingdom;
    }

    public void setUnitedKingdom(HashMap<String, String> unitedKingdom) {
        this.unitedKingdom = unitedKingdom;
    }
}
