package com.obbetra.azangoo.objects;

/**
 * A city of the offline list (or a continent, when only the name is set). Latitude and longitude
 * are kept as the text read from Cities/Cities.json.
 */
public class CityObject {
    private String name;
    private String clat;
    private String clong;

    public CityObject() {
    }

    public CityObject(String name, String clat, String clong) {
        this.name = name;
        this.clat = clat;
        this.clong = clong;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClat() {
        return clat;
    }

    public String getClong() {
        return clong;
    }
}
