/*
 * Plain serializable holder for the fields of a recognised business card: name, company, address,
 * department, email, two phone numbers, title, the card image as Base64 text, and a JSON string.
 * It has no logic. Every field starts null and is set and read through its own accessor pair.
 */
package com.platform.ea.model;

import java.io.Serializable;

/**
 * A recognised business card; the web page reads it as JSON (field names as they are).
 */
public class IdCard implements Serializable {
    /**
     * Fixed at 1, so Java serialization accepts older forms as long as the fields stay compatible.
     * Changing it makes earlier serialized cards fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String company;
    private String address;
    private String department;
    private String email;
    private String telphone;
    private String telwork;
    private String title;
    /**
     * Holds the whole image as Base64 text, so this field can make the object large when it is
     * serialized or sent to a page.
     */
    private String imgBase64;
    private String originalJson;

    public IdCard() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getTelwork() {
        return telwork;
    }

    public void setTelwork(String telwork) {
        this.telwork = telwork;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgBase64() {
        return imgBase64;
    }

    public void setImgBase64(String imgBase64) {
        this.imgBase64 = imgBase64;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }
}
