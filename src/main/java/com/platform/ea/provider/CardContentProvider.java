/*
 * Registers the provider's content URIs, "users" for the whole table and "users/#" for a single
 * row by numeric id, both mapped to a User model under a fixed authority. The base class then
 * builds its database through the helper returned here.
 */
package com.platform.ea.provider;

import android.database.sqlite.SQLiteOpenHelper;

import com.platform.ea.framework.BaseContentProvider;
import com.platform.ea.model.User;

public class CardContentProvider extends BaseContentProvider {

    public static final String authority = "com.platform.ea.provider";

    private static final int usersCode = 1;
    private static final int userIdCode = 2;

    /**
     * Both URI patterns are added before super.onCreate() runs, so they are already registered
     * when the base provider initialises.
     */
    @Override public boolean onCreate() {
        User user = new User();
        addUri("users", usersCode, user);
        addUri("users/#", userIdCode, user);
        return super.onCreate();
    }

    @Override protected String getAuthority() {
        return CardContentProvider.authority;
    }

    @Override protected SQLiteOpenHelper createOpenHelper() {
        return new CardSQLiteOpenHelper(getContext());
    }
}
