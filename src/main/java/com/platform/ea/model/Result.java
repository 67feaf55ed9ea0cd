/*
 * A generic response holder that implements IResult. status drives success, with any value of zero
 * or more counting as success, and msg carries the error text. The payload comes either as a
 * single object in lists or results, or as a page in list with total_page and total. Extra string
 * fields carry card, phone, payment and request values; two of them are mapped from differently
 * named JSON keys through Gson's SerializedName.
 */
package com.platform.ea.model;

import com.google.gson.annotations.SerializedName;
import com.platform.ea.framework.model.IResult;

import java.util.List;

/**
 * 封装json解析后的数据.
 *
 */
public class Result<T> implements IResult<T> {
    /**
     * lists holds a single T, the same type as results; getLists and getResults each return their
     * own field unchanged.
     */
    private T lists;//单个对象
    private int status;
    private String msg;
    private String id_card;
    //分页
    private List<T> list;    //分页返回的结果集
    private int total_page;
    private int total;

    private T results;//单个对象
    private String url;

    /**
     * index and url have setters, so unlike status or list they can be changed after the object is
     * built.
     */
    private int index;
    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public T getLists() {
        return lists;
    }

    @Override
    public boolean getState() {
        // Success means status >= 0: status 0 gives true and status -1 gives false. An unset
        // status keeps its int default of 0 and so counts as success.
        return status >= 0;
    }

    @Override
    public String getError() {
        return msg;
    }

    @Override
    public int getCode() {
        // getCode returns the raw status, so callers can tell apart the failure codes that
        // getState folds into false.
        return status;
    }

    @Override
    public int getTotal_page() {
        return total_page;
    }

    @Override
    public int getTotal() {
        return total;
    }

    @Override
    public T getResults() {
        return results;
    }

    @Override
    public List<T> getList() {
        return list;
    }

    private String total_interest;
    private String pay_type;
    private String isFirstPay;

    public String getTotal_interest() {
        return total_interest;
    }

    public void setTotal_interest(String total_interest) {
        this.total_interest = total_interest;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getIsFirstPay() {
        return isFirstPay;
    }

    public void setIsFirstPay(String isFirstPay) {
        this.isFirstPay = isFirstPay;
    }

    private String codeno;
    private String card_no;
    private String phone;
    private String paymoney;

    /**
     * 易宝支付字段
     */
    @SerializedName(value = "yeepay_request_space")
    private String yeePayRequestSpace;
    /**
     * Gson reads the key yeepay_request_times into yeePayRequestTime. Renaming the field leaves
     * parsing unchanged, but editing the annotation value changes which key is read.
     */
    @SerializedName(value = "yeepay_request_times")
    private String yeePayRequestTime;

    @Override
    public String getCodeno() {
        return codeno;
    }

    public void setCodeno(String codeno) {
        this.codeno = codeno;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPaymoney() {
        return paymoney;
    }

    public void setPaymoney(String paymoney) {
        this.paymoney = paymoney;
    }


    public String getYeePayRequestSpace() {
        return yeePayRequestSpace;
    }

    public void setYeePayRequestSpace(String yeePayRequestSpace) {
        this.yeePayRequestSpace = yeePayRequestSpace;
    }

    public String getYeePayRequestTime() {
        return yeePayRequestTime;
    }

    public void setYeePayRequestTime(String yeePayRequestTime) {
        this.yeePayRequestTime = yeePayRequestTime;
    }

}
