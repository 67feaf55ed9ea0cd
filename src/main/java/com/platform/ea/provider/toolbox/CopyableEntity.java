/*
 * Abstract entity base that adds a copy(other) contract for overwriting one instance's state with
 * another's.
 */
package com.platform.ea.provider.toolbox;

import android.os.Parcel;

import com.platform.ea.framework.model.BaseEntity;

public abstract class CopyableEntity<T extends CopyableEntity> extends BaseEntity {
    protected CopyableEntity(Parcel in) {
        super(in);
    }

    protected CopyableEntity() {

    }

    public abstract void copy(T other);
}
