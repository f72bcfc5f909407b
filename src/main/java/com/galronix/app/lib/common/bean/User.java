/*
 * Holds one user's profile: service id, name, phone, role name and id, picture and avatar text,
 * and int counters for items waiting for update, assignment or verification and for new notices.
 * It is Serializable but declares no serialVersionUID. Java therefore derives one from the class
 * shape, so adding or changing fields can make earlier serialized data unreadable.
 */
package com.galronix.app.lib.common.bean;

import java.io.Serializable;

public class User implements Serializable {
    private String servs_id;
    private String user_name;
    private String user_tel;
    private String user_role_name;

    /**
     * The counters are ints and read 0 until set; nothing here stops negative values.
     */
    private int wait_update_count;
    private int new_notice_count;
    private int wait_assign_count;
    private String user_pic;
    private String avatar;

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getUser_role_id() {
        return user_role_id;
    }

    public void setUser_role_id(String user_role_id) {
        this.user_role_id = user_role_id;
    }

    /**
     * Declared between accessors; where a field sits in the class has no effect on how it behaves
     * in Java.
     */
    private String user_role_id;

    public String getServs_id() {
        return servs_id;
    }

    public void setServs_id(String servs_id) {
        this.servs_id = servs_id;
    }

    public int getWait_update_count() {
        return wait_update_count;
    }

    public void setWait_update_count(int wait_update_count) {
        this.wait_update_count = wait_update_count;
    }

    public String getUser_tel() {
        return user_tel;
    }

    public void setUser_tel(String user_tel) {
        this.user_tel = user_tel;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getWait_assign_count() {
        return wait_assign_count;
    }

    public void setWait_assign_count(int wait_assign_count) {
        this.wait_assign_count = wait_assign_count;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getWait_verify_count() {
        return wait_verify_count;
    }

    public void setWait_verify_count(int wait_verify_count) {
        this.wait_verify_count = wait_verify_count;
    }

    /**
     * Like user_role_id, this field is declared after its accessors, which is legal Java. It
     * defaults to 0.
     */
    private int wait_verify_count;

    public int getNew_notice_count() {
        return new_notice_count;
    }

    public void setNew_notice_count(int new_notice_count) {
        this.new_notice_count = new_notice_count;
    }

    public String getUser_role_name() {
        return user_role_name;
    }

    public void setUser_role_name(String user_role_name) {
        this.user_role_name = user_role_name;
    }
}
