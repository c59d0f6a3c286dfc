/*
 * Holds one creative entry of a placement as plain mutable fields. AdUnitConfig keys these entries
 * by type code and turns their weights into the map that AdItemFactory draws from.
 */
package com.pelderix.ads;

/**
 * One network source of a placement: its type code, its unit id there and its weight in the draw.
 */
public class AdCreative {
    private String typeCode;
    private String unitId;
    private int weight;

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // Joins type code and unit id with a colon, for example "1:abc"; the weight is left out.
        return typeCode + ":" + unitId;
    }
}
