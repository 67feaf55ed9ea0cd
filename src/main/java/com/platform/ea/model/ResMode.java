/*
 * A plain holder of nineteen String fields, each with a getter and setter that store and return
 * the value unchanged. Counts, prices, times, flags and money amounts all arrive and leave as
 * text, so any parsing or conversion happens in the code that reads them.
 */
package com.platform.ea.model;

public class ResMode {
    /**
     * TOLOANID and MEMBERID are identifiers kept as text, so any formatting or leading zeros in
     * the value are kept as they are.
     */
    private String TOLOANID;
    private String MEMBERID;
    /**
     * ADDTIME, CREATETIME and UPDATE_TIME are raw strings; no time format is enforced or parsed
     * here.
     */
    private String ADDTIME;
    /**
     * COUNT, PRICE and TOTALPRICE are Strings, so this class does no arithmetic. A caller that
     * needs numbers must parse them and handle null or non-numeric text itself.
     */
    private String COUNT;
    private String PRICE;
    private String TOTALPRICE;
    /**
     * ISAUDIT, ISDEL and isFirst hold flags as text rather than booleans, so testing them means
     * comparing strings.
     */
    private String ISAUDIT;
    private String ISDEL;
    private String CREATETIME;
    private String CREATOR;
    private String UPDATOR;
    private String UPDATE_TIME;
    private String REMARK;
    private String VD_ID;
    private String PLATFORM;
    private String ALSOINTEREST;
    /**
     * Field names mix upper and lower case, and each accessor follows its field's own spelling,
     * for example getP2p_sample_money and getVouchers_money.
     */
    private String p2p_sample_money;
    private String vouchers_money;
    private String isFirst;



    public String getTOLOANID() {
        return TOLOANID;
    }

    /**
     * Like every setter here, it assigns the argument as given, with no trimming, null check or
     * validation.
     */
    public void setTOLOANID(String TOLOANID) {
        this.TOLOANID = TOLOANID;
    }

    public String getMEMBERID() {
        return MEMBERID;
    }

    public void setMEMBERID(String MEMBERID) {
        this.MEMBERID = MEMBERID;
    }

    public String getADDTIME() {
        return ADDTIME;
    }

    public void setADDTIME(String ADDTIME) {
        this.ADDTIME = ADDTIME;
    }

    public String getCOUNT() {
        return COUNT;
    }

    public void setCOUNT(String COUNT) {
        this.COUNT = COUNT;
    }

    public String getPRICE() {
        return PRICE;
    }

    public void setPRICE(String PRICE) {
        this.PRICE = PRICE;
    }

    public String getTOTALPRICE() {
        return TOTALPRICE;
    }

    public void setTOTALPRICE(String TOTALPRICE) {
        this.TOTALPRICE = TOTALPRICE;
    }

    public String getISAUDIT() {
        return ISAUDIT;
    }

    public void setISAUDIT(String ISAUDIT) {
        this.ISAUDIT = ISAUDIT;
    }

    public String getISDEL() {
        return ISDEL;
    }

    public void setISDEL(String ISDEL) {
        this.ISDEL = ISDEL;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }

    public void setCREATETIME(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }

    public String getCREATOR() {
        return CREATOR;
    }

    public void setCREATOR(String CREATOR) {
        this.CREATOR = CREATOR;
    }

    public String getUPDATOR() {
        return UPDATOR;
    }

    public void setUPDATOR(String UPDATOR) {
        this.UPDATOR = UPDATOR;
    }

    public String getUPDATE_TIME() {
        return UPDATE_TIME;
    }

    public void setUPDATE_TIME(String UPDATE_TIME) {
        this.UPDATE_TIME = UPDATE_TIME;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public String getVD_ID() {
        return VD_ID;
    }

    public void setVD_ID(String VD_ID) {
        this.VD_ID = VD_ID;
    }

    public String getPLATFORM() {
        return PLATFORM;
    }

    public void setPLATFORM(String PLATFORM) {
        this.PLATFORM = PLATFORM;
    }

    public String getALSOINTEREST() {
        return ALSOINTEREST;
    }

    public void setALSOINTEREST(String ALSOINTEREST) {
        this.ALSOINTEREST = ALSOINTEREST;
    }

    public String getP2p_sample_money() {
        return p2p_sample_money;
    }

    public void setP2p_sample_money(String p2p_sample_money) {
        this.p2p_sample_money = p2p_sample_money;
    }

    public String getVouchers_money() {
        return vouchers_money;
    }

    public void setVouchers_money(String vouchers_money) {
        this.vouchers_money = vouchers_money;
    }

    public String getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }
}
