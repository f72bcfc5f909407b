/*
 * Describes one UAV reading or setting for display. It has a UavParameterType tag, resource ids
 * for the name, icon and unit, and the value as text. Each of the four constructors fills a
 * different subset: int ids left out stay 0 and a value left out stays null. The setters can
 * change any part afterwards.
 */
package com.galronix.app.lib.common.bean;

public class UavParameter {
    private UavParameterType type;

    private int nameResId;
    private int icResId;
    private int valueUnitResId;
    private String value;

    /**
     * Sets no value or unit: valueUnitResId stays 0 and value stays null. The third argument type,
     * int or String, decides whether this constructor or the next one runs.
     */
    public UavParameter(UavParameterType type, int nameResId, int icResId) {
        this.type = type;
        this.nameResId = nameResId;
        this.icResId = icResId;
    }

    /**
     * Sets no icon or unit: icResId and valueUnitResId both stay 0.
     */
    public UavParameter(UavParameterType type, int nameResId, String value) {
        this.type = type;
        this.nameResId = nameResId;
        this.value = value;
    }

    public UavParameter(UavParameterType type, int nameResId, int icResId, int valueUnitResId, String value) {
        this.type = type;
        this.nameResId = nameResId;
        this.icResId = icResId;
        this.valueUnitResId = valueUnitResId;
        this.value = value;
    }

    /**
     * Sets no icon: icResId stays 0, while the unit and value are set.
     */
    public UavParameter(UavParameterType type, int nameResId, int valueUnitResId, String value) {
        this.type = type;
        this.nameResId = nameResId;
        this.valueUnitResId = valueUnitResId;
        this.value = value;
    }

    public UavParameterType getType() {
        return type;
    }

    public void setType(UavParameterType type) {
        this.type = type;
    }

    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    public int getIcResId() {
        return icResId;
    }

    public void setIcResId(int icResId) {
        this.icResId = icResId;
    }

    public int getValueUnitResId() {
        return valueUnitResId;
    }

    public void setValueUnitResId(int valueUnitResId) {
        this.valueUnitResId = valueUnitResId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
