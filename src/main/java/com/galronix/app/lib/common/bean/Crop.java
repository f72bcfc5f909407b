/*
 * Plain data holder for one crop entry: an int id, type and sub-type text, flying speed and height
 * as floats, and creation and update times as long values. The accessors only store and return
 * values.
 */
package com.galronix.app.lib.common.bean;

public class Crop {

    /**
     * This class checks no unit or range for speed and height; any float is accepted, including
     * negative values.
     */
    private float fly_speed;
    private float fly_height;
    private String sub_type;
    private String type;
    private int id;
    /**
     * Timestamps are raw long values; when unset they read as 0.
     */
    private long create_at;
    private long update_at;

    public float getFly_speed() {
        return fly_speed;
    }

    public void setFly_speed(float fly_speed) {
        this.fly_speed = fly_speed;
    }

    public String getSub_type() {
        return sub_type;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public long getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getFly_height() {
        return fly_height;
    }

    public void setFly_height(float fly_height) {
        this.fly_height = fly_height;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }
}
