/*
 * Base for Parcelable entities that Cupboard stores and the content provider serves. It carries
 * the local row id, a type, and the modified and created times. Subclasses supply their
 * ContentValues and content uri. The Parcel constructor reads the four base fields in the order
 * writeToParcel writes them, so a subclass that chains both must put its own fields after these.
 * isLocalValid treats a row as fresh only if it has an id and was modified within the last 24
 * hours.
 */
package com.platform.ea.framework.model;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import nl.qbusict.cupboard.annotation.Column;

/**
 * An entity stored through the content provider. localId is the Cupboard row id (column _id).
 */
public abstract class BaseEntity implements Parcelable {
    /**
     * Rows saved longer ago than this no longer count as a valid local copy.
     */
    private static final long LOCAL_VALID_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * Maps to _id, the column that the provider's row uris filter on. It is a Long, so an unsaved
     * entity can hold null.
     */
    @Column("_id")
    private Long localId;
    private int localType;
    private long lastModified;
    private long localCreated;

    public BaseEntity() {
    }

    protected BaseEntity(Parcel in) {
        // readValue, paired with writeValue, restores a null id, which readLong could not.
        this.localId = (Long) in.readValue(Long.class.getClassLoader());
        this.localType = in.readInt();
        this.lastModified = in.readLong();
        this.localCreated = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.localId);
        dest.writeInt(this.localType);
        dest.writeLong(this.lastModified);
        dest.writeLong(this.localCreated);
    }

    public abstract ContentValues toContentValues();

    public abstract Uri getContentUri();

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public int getLocalType() {
        return localType;
    }

    public void setLocalType(int localType) {
        this.localType = localType;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public long getLocalCreated() {
        return localCreated;
    }

    public void setLocalCreated(long localCreated) {
        this.localCreated = localCreated;
    }

    /**
     * Example: with lastModified 1,000 and now 86,401,000 the difference is 86,400,000, which is
     * not below the limit, so the row is invalid. lastModified stays 0 unless set, so an unset row
     * counts as stale.
     */
    public boolean isLocalValid() {
        return localId != null && System.currentTimeMillis() - lastModified < LOCAL_VALID_MILLIS;
    }

    /**
     * Null or unparseable text such as "12a" gives defaultValue. " 3.5 " parses, because
     * Double.parseDouble trims surrounding whitespace.
     */
    protected static double asDouble(String value, double defaultValue) {
        try {
            return value == null ? defaultValue : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
