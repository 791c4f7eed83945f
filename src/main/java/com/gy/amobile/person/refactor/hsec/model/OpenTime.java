/*
 * Holds six independent String values, four numbered timeList slots plus time and value, with
 * plain getters and setters and default Java serialization.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

public class OpenTime implements Serializable {

    /**
     * The four slots are separate fields rather than a list, so a fifth slot needs a new field and
     * accessor pair; unset slots read as null.
     */
    private String timeList0;
    private String timeList1;
    private String timeList2;
    private String timeList3;
    private String time;
    private String value;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTimeList0() {
        return timeList0;
    }

    public void setTimeList0(String timeList0) {
        this.timeList0 = timeList0;
    }

    public String getTimeList1() {
        return timeList1;
    }

    public void setTimeList1(String timeList1) {
        this.timeList1 = timeList1;
    }

    public String getTimeList2() {
        return timeList2;
    }

    public void setTimeList2(String timeList2) {
        this.timeList2 = timeList2;
    }

    public String getTimeList3() {
        return timeList3;
    }

    public void setTimeList3(String timeList3) {
        this.timeList3 = timeList3;
    }
}
