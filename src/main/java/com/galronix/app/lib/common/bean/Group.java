/*
 * Holds one group record: id, name, creation time, leader name, the service id and name, a member
 * count, and a list of pilots held in the nested PilotsBean type. member_num and the pilots list
 * are set separately, and nothing here keeps the count equal to the list size.
 */
package com.galronix.app.lib.common.bean;

import java.util.List;

public class Group {

    private String team_leader_name;
    private String servs_name;
    /**
     * servs_id is an int here, while User keeps its servs_id as a String. Comparing the two needs
     * a conversion.
     */
    private int servs_id;
    private int member_num;
    private String name;
    private int id;
    private long create_at;

    /**
     * Stored and returned by reference; it stays null until setPilots is called.
     */
    private List<PilotsBean> pilots;

    public String getTeam_leader_name() {
        return team_leader_name;
    }

    public void setTeam_leader_name(String team_leader_name) {
        this.team_leader_name = team_leader_name;
    }

    public String getServs_name() {
        return servs_name;
    }

    public void setServs_name(String servs_name) {
        this.servs_name = servs_name;
    }

    public int getServs_id() {
        return servs_id;
    }

    public void setServs_id(int servs_id) {
        this.servs_id = servs_id;
    }

    public int getMember_num() {
        return member_num;
    }

    public void setMember_num(int member_num) {
        this.member_num = member_num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public List<PilotsBean> getPilots() {
        return pilots;
    }

    public void setPilots(List<PilotsBean> pilots) {
        this.pilots = pilots;
    }

    /**
     * Static nested, so a pilot can be created without a Group instance.
     */
    public static class PilotsBean {

        private String pilot_tel;
        private String pilot_name;
        /**
         * The leader marker is kept as text, not a boolean. This class does not interpret its
         * value.
         */
        private String is_team_leader;
        private int pilot_id;
        /**
         * No member here sets isFirst except setFirst, so it reads false until it is set.
         */
        private boolean isFirst;

        public String getPilot_tel() {
            return pilot_tel;
        }

        public void setPilot_tel(String pilot_tel) {
            this.pilot_tel = pilot_tel;
        }

        public String getPilot_name() {
            return pilot_name;
        }

        public void setPilot_name(String pilot_name) {
            this.pilot_name = pilot_name;
        }

        public String getIs_team_leader() {
            return is_team_leader;
        }

        public void setIs_team_leader(String is_team_leader) {
            this.is_team_leader = is_team_leader;
        }

        public int getPilot_id() {
            return pilot_id;
        }

        public void setPilot_id(int pilot_id) {
            this.pilot_id = pilot_id;
        }

        public boolean isFirst() {
            return isFirst;
        }

        public void setFirst(boolean first) {
            isFirst = first;
        }
    }
}
