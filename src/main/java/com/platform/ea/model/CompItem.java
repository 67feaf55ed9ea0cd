/*
 * A Serializable record of fourteen fields that mixes int counters and identifiers with string
 * names, types and a date kept as text. Each field has a getter and setter that read or write it
 * unchanged, with no validation or defaulting.
 */
package com.platform.ea.model;

import java.io.Serializable;

/**
 * Implementing Serializable lets standard Java serialization write each instance with all its
 * fields; every field is an int or a String, both of which serialize directly.
 */
public class CompItem implements Serializable {
    private int company_no;
    /**
     * counts is independent of read_counts and allcounts; no setter here updates one counter from
     * another, so keeping them consistent is up to the caller.
     */
    private int counts;
    private String all_name;
    private String item_type_name;
    private int item_id;
    private int item_type;
    /**
     * qxb_comp_id and comp_type are Strings while company_no, item_id and item_type are ints, so
     * identifiers of both kinds are stored exactly as given.
     */
    private String qxb_comp_id;
    private String comp_type;
    /**
     * s_date is held as a String, so no date parsing or format check happens in this class.
     */
    private String s_date ;
    private int read_counts;
    private int allcounts;
    private int monitor_id;
    private String item_name;
    /**
     * organizational_union_no is text, which keeps any leading zeros or letters that an int field
     * would drop or reject.
     */
    private String organizational_union_no;
    public int getCompany_no() {
        return company_no;
    }
    public void setCompany_no(int company_no) {
        this.company_no = company_no;
    }
    public int getCounts() {
        return counts;
    }
    public void setCounts(int counts) {
        this.counts = counts;
    }
    public String getAll_name() {
        return all_name;
    }
    public void setAll_name(String all_name) {
        this.all_name = all_name;
    }
    public String getItem_type_name() {
        return item_type_name;
    }
    public void setItem_type_name(String item_type_name) {
        this.item_type_name = item_type_name;
    }
    public int getItem_id() {
        return item_id;
    }
    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }
    public int getItem_type() {
        return item_type;
    }
    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }
    public String getQxb_comp_id() {
        return qxb_comp_id;
    }
    public void setQxb_comp_id(String qxb_comp_id) {
        this.qxb_comp_id = qxb_comp_id;
    }
    public String getComp_type() {
        return comp_type;
    }
    public void setComp_type(String comp_type) {
        this.comp_type = comp_type;
    }
    public String getS_date() {
        return s_date;
    }
    public void setS_date(String s_date) {
        this.s_date = s_date;
    }
    public int getRead_counts() {
        return read_counts;
    }
    public void setRead_counts(int read_counts) {
        this.read_counts = read_counts;
    }
    public int getAllcounts() {
        return allcounts;
    }
    public void setAllcounts(int allcounts) {
        this.allcounts = allcounts;
    }
    public int getMonitor_id() {
        return monitor_id;
    }
    public void setMonitor_id(int monitor_id) {
        this.monitor_id = monitor_id;
    }
    public String getItem_name() {
        return item_name;
    }
    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }
    public String getOrganizational_union_no() {
        return organizational_union_no;
    }
    public void setOrganizational_union_no(String organizational_union_no) {
        this.organizational_union_no = organizational_union_no;
    }

}
