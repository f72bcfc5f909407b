/*
 * Holds one task record that links a field and a requirement. It has int ids for the task, field
 * and requirement, and text for the task code, crop type, requirement name, and the field's name,
 * path, area and picture. It also has a long creation time. The accessors only store and return
 * values.
 */
package com.galronix.app.lib.common.bean;

public class Task {

    private String task_code;
    /**
     * The id fields are ints, so unset ids read as 0, not null. 0 cannot be told apart from a real
     * id of 0.
     */
    private int field_id;
    private String requirements_name;
    private String crop_type;
    private int task_id;
    private String field_path;
    /**
     * The field area is kept as text. Any number parsing is up to the caller.
     */
    private String field_area;
    private String field_pic;
    private long create_at;
    private int requirement_id;
    private String field_name;

    public String getTask_code() {
        return task_code;
    }

    public void setTask_code(String task_code) {
        this.task_code = task_code;
    }

    public int getField_id() {
        return field_id;
    }

    public void setField_id(int field_id) {
        this.field_id = field_id;
    }

    /**
     * These accessors keep the field's lowercase spelling after get and set, unlike the rest of
     * the class. Callers must use getrequirements_name and setrequirements_name exactly as
     * written.
     */
    public String getrequirements_name() {
        return requirements_name;
    }

    public void setrequirements_name(String requirements_name) {
        this.requirements_name = requirements_name;
    }

    public String getCrop_type() {
        return crop_type;
    }

    public void setCrop_type(String crop_type) {
        this.crop_type = crop_type;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public String getField_path() {
        return field_path;
    }

    public void setField_path(String field_path) {
        this.field_path = field_path;
    }

    public String getField_area() {
        return field_area;
    }

    public void setField_area(String field_area) {
        this.field_area = field_area;
    }

    public String getField_pic() {
        return field_pic;
    }

    public void setField_pic(String field_pic) {
        this.field_pic = field_pic;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public int getRequirement_id() {
        return requirement_id;
    }

    public void setRequirement_id(int requirement_id) {
        this.requirement_id = requirement_id;
    }

    public String getField_name() {
        return field_name;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }
}
