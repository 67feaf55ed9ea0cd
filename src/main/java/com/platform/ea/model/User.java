/*
 * A user entity that travels three ways. Gson fills it from JSON, with SerializedName mapping keys
 * such as cid, provinceid and ulat; Cupboard turns it into ContentValues for the users content
 * URI; and Parcelable writes and reads it field by field after the CopyableEntity base state. copy
 * pulls every field declared here from another User. Several getters normalize on read: an empty
 * token becomes null, a null webId becomes empty, and the coordinate strings become doubles.
 */
package com.platform.ea.model;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.platform.ea.provider.toolbox.CopyableEntity;

import nl.qbusict.cupboard.CupboardFactory;

public class User extends CopyableEntity<User> {

    public static final int LOCAL_TYPE_ME = 1;

    public static final int LOCAL_TYPE_FRIEND = 2;

    public static final int LOCAL_TYPE_NEW_FRIEND = 3;

    public static final int LOCAL_TYPE_WAS_FRIEND = 4;

    public static final int LOCAL_TYPE_CONTACTS = 5;

    public static final int RELATIONSHIP_SELF = -1;

    public static final int RELATIONSHIP_FRIEND = 1;

    /**
     * getContentUri returns this value, so every instance maps to this single users URI.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.platform.ea.provider/users");

    private String id;
    /**
     * webId is filled from the JSON key cid, not from a key named webId.
     */
    @SerializedName(value = "cid")
    private String webId;// 网站Id
    /**
     * 验证凭证
     */
    private String token;

    /**
     * 用户名称
     */
    private String name;

    /**
     * 用户头像
     */
    private String avatarUrl;

    /**
     * 手机号码
     */
    private String phone;

    /**
     * 用户邮箱
     */
    private String email;
    /**
     * 个人居住省份代码
     */
    @SerializedName(value = "provinceid")
    private String liveProvinceCode;

    /**
     * 个人居住省份
     */
    private String liveProvince;

    /**
     * 个人居住城市代码
     */
    @SerializedName(value = "cityid")
    private String liveCityCode;
    /**
     * 个人居住城市
     */
    @SerializedName(value = "cityname")
    private String liveCity;

    /**
     * 用户位置纬度
     */
    @SerializedName(value = "ulat")
    private String latitude;

    /**
     * 用户位置经度
     */
    @SerializedName(value = "ulng")
    private String longitude;
    /**
     * 用户信息json串
     */
    private String userInfoStr;

    public String getId() {
        return id;
    }
    

    public String getWebId() {
        // Never returns null: a missing webId comes back as an empty string, though the field
        // itself stays null.
        return webId==null?"":webId;
    }


    public String getToken() {
    	// An empty token is replaced with null and written back to the field, so from then on an
    	// unset token and an empty one both read as null.
    	if(token!=null&&TextUtils.isEmpty(token)){
    		token = null;
    	}
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLiveProvinceCode() {
        return liveProvinceCode;
    }

    public void setLiveProvinceCode(String liveProvinceCode) {
        this.liveProvinceCode = liveProvinceCode;
    }

    public String getLiveProvince() {
        return liveProvince;
    }

    public void setLiveProvince(String liveProvince) {
        this.liveProvince = liveProvince;
    }

    public String getLiveCity() {
        return liveCity;
    }

    public void setLiveCity(String liveCity) {
        this.liveCity = liveCity;
    }

    public String getLiveCityCode() {
        return liveCityCode;
    }

    public void setLiveCityCode(String liveCityCode) {
        this.liveCityCode = liveCityCode;
    }

    public double getLatitude() {
        // latitude is kept as a String; this getter passes it to asDouble with 0.0 as the second
        // argument.
        return asDouble(latitude, 0.0);
    }

    public void setLatitude(double latitude) {
        // The double is stored through String.valueOf, so 31.5 becomes the text 31.5, which the
        // getter converts back.
        this.latitude = String.valueOf(latitude);
    }

    public double getLongitude() {
        return asDouble(longitude, 0.0);
    }

    public void setLongitude(double longitude) {
        this.longitude = String.valueOf(longitude);
    }

    @Override
    public ContentValues toContentValues() {
        // Cupboard builds the ContentValues from User's fields by reflection, so adding or
        // renaming a field changes the stored columns.
        return CupboardFactory.cupboard().withEntity(User.class).toContentValues(this);
    }

    @Override
    public Uri getContentUri() {
        return CONTENT_URI;
    }

    @Override
    public int describeContents() {
        // 0 marks that the parcel holds no file descriptors.
        return 0;
    }

    public String getUserInfoStr() {
        return userInfoStr;
    }

    public void setUserInfoStr(String userInfoStr) {
        this.userInfoStr = userInfoStr;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes first, and the Parcel constructor calls super(in) first, so both
        // sides stay aligned; the fourteen strings below must be read back in exactly this order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.token);
        dest.writeString(this.name);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.phone);
        dest.writeString(this.email);
        dest.writeString(this.liveProvinceCode);
        dest.writeString(this.liveProvince);
        dest.writeString(this.liveCityCode);
        dest.writeString(this.liveCity);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        // webId is written after the coordinates rather than next to id, and the constructor reads
        // it at the same position. Moving it on one side only would shift every later field.
        dest.writeString(this.webId);
        dest.writeString(this.userInfoStr);
    }

    /**
     * The public no-argument constructor lets reflective libraries such as Gson and Cupboard
     * create an instance before filling its fields.
     */
    public User() {
    }

    /**
     * Reads the fourteen strings in the order writeToParcel wrote them; it is protected, so a
     * subclass can chain its own reading after this one.
     */
    protected User(Parcel in) {
        super(in);
        this.id = in.readString();
        this.token = in.readString();
        this.name = in.readString();
        this.avatarUrl = in.readString();
        this.phone = in.readString();
        this.email = in.readString();
        this.liveProvinceCode = in.readString();
        this.liveProvince = in.readString();
        this.liveCityCode = in.readString();
        this.liveCity = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.webId = in.readString();
        this.userInfoStr = in.readString();
    }

    /**
     * The platform uses CREATOR to rebuild a User from a parcel and to allocate typed arrays of a
     * given size.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        public User[] newArray(int size) {
            return new User[size];
        }

    };

    @Override
    public void copy(User user) {
        this.id = user.id;
        this.token = user.token;
        this.name = user.name;
        this.avatarUrl = user.avatarUrl;
        this.phone = user.phone;
        this.email = user.email;
        this.liveProvinceCode = user.liveProvinceCode;
        this.liveProvince = user.liveProvince;
        this.liveCityCode = user.liveCityCode;
        this.liveCity = user.liveCity;
        this.latitude = user.latitude;
        this.longitude = user.longitude;
        this.webId = user.webId;
        this.userInfoStr=user.userInfoStr;
    }
}
