/*
 * One beneficiary of a money-transfer customer, every field kept as text: account, name, mobile,
 * IFSC, bank, status, id and the last successful transfer's details. It is a plain bean with no
 * logic, so each field is null until its setter runs. AppUtils keeps a shared list of these, and
 * the tests expect a row to show name, mobile, account, IFSC, bank and a status reading Verified
 * or Unverified.
 */
package com.mobile.bonrix.harsrecharge.model;

public class BenificiaryListModel {

    private String imps;
    private String status;
    private String account;
    private String name;
    private String mobile;
    private String ifsc;
    private String bank;
    private String last_success_name;
    private String id;
    private String last_success_date;
    private String last_success_imps;

    public void setImps(String imps) {
        this.imps = imps;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setLast_success_name(String last_success_name) {
        this.last_success_name = last_success_name;
    }

    /**
     * The id is text, so any comparison with it must be by string equality.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLast_success_date(String last_success_date) {
        this.last_success_date = last_success_date;
    }

    public void setLast_success_imps(String last_success_imps) {
        this.last_success_imps = last_success_imps;
    }
}
