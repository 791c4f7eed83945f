/*
 * Holds twelve String values and one int bankCardType that can be passed between Android
 * components as a Parcelable. writeToParcel writes the thirteen values in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order; field
 * declaration order plays no part. A public no-argument constructor builds an empty instance that
 * callers fill through setters.
 */
package com.gy.amobile.person.refactor.hsec.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuickBank implements Parcelable {

    /**
     * Leaves every String null and bankCardType 0 until setters run.
     */
    public QuickBank(){

    }

    /**
     * Must read in exactly the order writeToParcel writes; if one read is moved or dropped, every
     * later read picks up the wrong value.
     */
    protected QuickBank(Parcel in) {
        this.accId = in.readString();
        this.custId = in.readString();
        this.resNo = in.readString();
        this.signNo = in.readString();
        this.smallPayExpireDate = in.readString();
        this.bankCode = in.readString();
        this.bankName = in.readString();
        this.bankCardNo = in.readString();
        // The single int in the stream, paired with writeInt in writeToParcel; reading it as a
        // String would misalign every field after it.
        this.bankCardType = in.readInt();
        this.sismallPayExpireDategnNo = in.readString();
        this.amountTotalLimit = in.readString();
        this.amountSingleLimit = in.readString();
        this.bindingChannel = in.readString();
    }

    private String accId;
    private String amountSingleLimit;
    private String amountTotalLimit;
    private String bankCardNo;
    private int bankCardType;
    private String bankCode;
    private String bankName;
    private String custId;
    private String resNo;
    private String signNo;
    private String sismallPayExpireDategnNo;
    private String smallPayExpireDate;
    //认证渠道
    private String bindingChannel;

    public String getBindingChannel() {
        return bindingChannel;
    }

    public void setBindingChannel(String bindingChannel) {
        this.bindingChannel = bindingChannel;
    }

    public String getAccId() {
        return accId;
    }

    public String getAmountSingleLimit() {
        return amountSingleLimit;
    }

    public String getAmountTotalLimit() {
        return amountTotalLimit;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public int getBankCardType() {
        return bankCardType;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCustId() {
        return custId;
    }

    public String getResNo() {
        return resNo;
    }

    public String getSignNo() {
        return signNo;
    }

    public String getSismallPayExpireDategnNo() {
        return sismallPayExpireDategnNo;
    }

    public String getSmallPayExpireDate() {
        return smallPayExpireDate;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public void setAmountSingleLimit(String amountSingleLimit) {
        this.amountSingleLimit = amountSingleLimit;
    }

    public void setAmountTotalLimit(String amountTotalLimit) {
        this.amountTotalLimit = amountTotalLimit;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public void setBankCardType(int bankCardType) {
        this.bankCardType = bankCardType;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setResNo(String resNo) {
        this.resNo = resNo;
    }

    public void setSignNo(String signNo) {
        this.signNo = signNo;
    }

    public void setSismallPayExpireDategnNo(String sismallPayExpireDategnNo) {
        this.sismallPayExpireDategnNo = sismallPayExpireDategnNo;
    }

    public void setSmallPayExpireDate(String smallPayExpireDate) {
        this.smallPayExpireDate = smallPayExpireDate;
    }

    /**
     * Returns 0 because no field is a file descriptor, the only content Android asks to flag here.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used; all thirteen values are written in a fixed sequence, and a null String is
     * allowed because readString hands null back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accId);
        dest.writeString(this.custId);
        dest.writeString(this.resNo);
        dest.writeString(this.signNo);
        dest.writeString(this.smallPayExpireDate);
        dest.writeString(this.bankCode);
        dest.writeString(this.bankName);
        dest.writeString(this.bankCardNo);
        dest.writeInt(this.bankCardType);
        dest.writeString(this.sismallPayExpireDategnNo);
        dest.writeString(this.amountTotalLimit);
        dest.writeString(this.amountSingleLimit);
        // bindingChannel is written last; a new field should go after it in both this method and
        // the Parcel constructor to keep them in step.
        dest.writeString(this.bindingChannel);
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances from a
     * Parcel.
     */
    public static final Creator<QuickBank> CREATOR = new Creator<QuickBank>() {
        @Override
        public QuickBank createFromParcel(Parcel source) {
            return new QuickBank(source);
        }

        // Returns an array of the requested size whose slots are all null.
        @Override
        public QuickBank[] newArray(int size) {
            return new QuickBank[size];
        }
    };
}
