/*
 * One call-log entry kept as text: number, date, call type and name, each null until set.
 */
package com.mobile.bonrix.harsrecharge.model;

public class CallLogBean {

    private String phoneNo;
    private String date;
    private String calltype;
    private String name;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCalltype() {
        return calltype;
    }

    public void setCalltype(String calltype) {
        this.calltype = calltype;
    }

    public void setName(String name) {
        this.name = name;
    }
}
