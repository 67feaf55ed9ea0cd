/*
 * Carries one monitor trend between the JSON trend lists and the screens, with a getter and a
 * setter for each field and no checks or conversion in any of them. Because it is Serializable, a
 * whole item can travel in an Intent extra or a Bundle. Times and article data stay raw text, so
 * parsing and formatting fall to the code that reads them, such as DateUtils for create_time.
 */
package com.platform.ea.model;

import java.io.Serializable;

/**
 * A monitor trend (dynamic) of a company, read with Gson from the trend lists; the field names
 * are the JSON keys. create_time is text "yyyy-MM-dd HH:mm:ss"; article is JSON text (stock and
 * loan-due items); position is the list row, set on screen.
 */
public class Trend implements Serializable {
    /**
     * Gson leaves int fields at 0 when their key is missing from the reply, so 0 can mean either
     * absent or a real zero.
     */
    private int id;
    private int item_type;
    private int item_id;
    private String item_name;
    private String title;
    private String content;
    /**
     * Kept as a JSON string, not an object; readers parse it themselves and get null here when the
     * reply had no article key.
     */
    private String article;
    private String url;
    private String stock;
    private String qxb_info_id;
    private String qxb_comp_id;
    private String organizational_union_no;
    private int comp_type;
    private String all_name;
    /**
     * An int rather than a boolean, so it keeps whatever number the server sends; nothing here
     * limits it to 0 or 1.
     */
    private int is_read;
    /**
     * DateUtils parses this with its "yyyy-MM-dd HH:mm:ss" pattern; text in any other shape is
     * shown unchanged, and null shows as "".
     */
    private String create_time;
    /**
     * Stays 0 until setPosition is called, so an item read straight from JSON reports row 0.
     */
    private int position;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getQxb_info_id() {
        return qxb_info_id;
    }

    public void setQxb_info_id(String qxb_info_id) {
        this.qxb_info_id = qxb_info_id;
    }

    public String getQxb_comp_id() {
        return qxb_comp_id;
    }

    public void setQxb_comp_id(String qxb_comp_id) {
        this.qxb_comp_id = qxb_comp_id;
    }

    public String getOrganizational_union_no() {
        return organizational_union_no;
    }

    public void setOrganizational_union_no(String organizational_union_no) {
        this.organizational_union_no = organizational_union_no;
    }

    public int getComp_type() {
        return comp_type;
    }

    public void setComp_type(int comp_type) {
        this.comp_type = comp_type;
    }

    public String getAll_name() {
        return all_name;
    }

    public void setAll_name(String all_name) {
        this.all_name = all_name;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
