/*
 * A Gson-mapped record whose six annotated fields take their values from differently named JSON
 * keys through SerializedName, while the rest match their own upper-case names. Every field has a
 * plain getter and setter.
 */
package com.platform.ea.model;

import com.google.gson.annotations.SerializedName;

/**
 * 封装json解析后的数据.
 * 
 */
public class Update  {
	/**
	 * CODE is read from the key code. Because it is an int, it stays 0 when the object is built
	 * with no value for it.
	 */
	@SerializedName(value="code")
	private int CODE;
	private String ID;
	/**
	 * DES, VERSION and UPDATE_URL are filled from version_desc, app_version and down_url, not from
	 * keys matching their field names.
	 */
	@SerializedName(value="version_desc")
	private String DES;
	@SerializedName(value="app_version")
	private String VERSION;
	/**
	 * Fields without SerializedName, such as CREATE_TIME, match only their exact upper-case names
	 * under Gson's default naming, so a lower-case key would not fill them.
	 */
	private String CREATE_TIME;
	private String PLATFORM;
	@SerializedName(value="down_url")
	private String UPDATE_URL;
	private String NOTICE_TYPE;
	@SerializedName(value="release_date")
	private String UPDATE_TIME;
	/**
	 * UPDATE_TYPE takes update_flag and stays a String, so checks against it compare text.
	 */
	@SerializedName(value="update_flag")
	private String UPDATE_TYPE;
	private String STATUS;
	private String VERSION_NUM;
	public int getCODE() {
		return CODE;
	}
	/**
	 * Each setter takes a lower-case parameter and assigns it to the upper-case field unchanged.
	 */
	public void setCODE(int code) {
		CODE = code;
	}
	public String getID() {
		return ID;
	}
	public void setID(String id) {
		ID = id;
	}
	public String getDES() {
		return DES;
	}
	public void setDES(String des) {
		DES = des;
	}
	public String getVERSION() {
		return VERSION;
	}
	public void setVERSION(String version) {
		VERSION = version;
	}
	public String getCREATE_TIME() {
		return CREATE_TIME;
	}
	public void setCREATE_TIME(String createTime) {
		CREATE_TIME = createTime;
	}
	public String getPLATFORM() {
		return PLATFORM;
	}
	public void setPLATFORM(String platform) {
		PLATFORM = platform;
	}
	public String getUPDATE_URL() {
		return UPDATE_URL;
	}
	public void setUPDATE_URL(String updateUrl) {
		UPDATE_URL = updateUrl;
	}
	public String getNOTICE_TYPE() {
		return NOTICE_TYPE;
	}
	public void setNOTICE_TYPE(String noticeType) {
		NOTICE_TYPE = noticeType;
	}
	public String getUPDATE_TIME() {
		return UPDATE_TIME;
	}
	public void setUPDATE_TIME(String updateTime) {
		UPDATE_TIME = updateTime;
	}
	public String getUPDATE_TYPE() {
		return UPDATE_TYPE;
	}
	public void setUPDATE_TYPE(String updateType) {
		UPDATE_TYPE = updateType;
	}
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String status) {
		STATUS = status;
	}
	public String getVERSION_NUM() {
		return VERSION_NUM;
	}
	public void setVERSION_NUM(String versionNum) {
		VERSION_NUM = versionNum;
	}
	
}
