/*
 * One entry of the retailer's credit list, every field kept as text exactly as set, amounts and
 * date included. CreditListAdapter reads the serial number, created date, credit type name,
 * payment type name, amount, current amount and remark to fill a row; the other fields are only
 * set.
 */
package com.mobile.bonrix.harsrecharge.model;

public class CreditListModel {

    private String serialNo;
    private String paymentTypeId;
    /**
     * A string, so no rounding or arithmetic happens: "5000" shows as "5000" after the rupee sign.
     */
    private String amount;
    private String currentAmount;
    private String remark;
    private String userName;
    private String rechargeId;
    private String payTrfId;
    /**
     * The name, not the type code, is what a row shows, as "credit type name / payment type name".
     */
    private String creditTypeName;
    private String paymentTypeName;
    private String creditType;
    /**
     * Shown after the serial number in the exact text stored here.
     */
    private String createdDate;

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setPaymentTypeId(String paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(String currentAmount) {
        this.currentAmount = currentAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public void setPayTrfId(String payTrfId) {
        this.payTrfId = payTrfId;
    }

    public String getCreditTypeName() {
        return creditTypeName;
    }

    public void setCreditTypeName(String creditTypeName) {
        this.creditTypeName = creditTypeName;
    }

    public String getPaymentTypeName() {
        return paymentTypeName;
    }

    public void setPaymentTypeName(String paymentTypeName) {
        this.paymentTypeName = paymentTypeName;
    }

    public void setCreditType(String creditType) {
        this.creditType = creditType;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
