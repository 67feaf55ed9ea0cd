/*
 * Keeps the signed-in user as a single cached row with localType 1. A user counts as logged in
 * when that row has a non-empty token. Saving merges the new user into the stored one and can bump
 * a version counter in SharedPreferences.
 */
package com.platform.ea.provider.toolbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.platform.ea.model.User;
import com.platform.ea.provider.Cache;

public class UserCache {
    private static final String TAG = UserCache.class.getSimpleName();

    public static boolean isUserLoggedIn(Context context) {
        final User user = loadUser(context);
        return hasToken(user);
    }

    public static boolean hasToken(User user) {
        return user != null && !TextUtils.isEmpty(user.getToken());
    }

    public static User loadUser(Context context) {
        // If the query throws, the caller gets a blank User instead of an exception.
        User result = new User();
        try {
            result = Cache.getInstance(context)
                          .query(User.CONTENT_URI, "localType=1", User.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void saveUser(Context context, User newUser) {
        saveUserAndBumpVersion(context, newUser, false);
    }

    /**
     * Synchronized on the class so concurrent saves do not interleave the load, merge and write
     * steps.
     */
    public static synchronized void saveUserAndBumpVersion(Context context, User newUser, boolean bumpVersion) {
        if (newUser == null) {
            Log.w(TAG, "Save new user is null!!");
        } else {
            if (bumpVersion) {
                SharedPreferences prefs = context.getSharedPreferences("user_version", Context.MODE_PRIVATE);
                // The counter starts at 1 when absent, so the first bump stores 2.
                int userVersion = prefs.getInt("user_version", 1);
                userVersion++;
                prefs.edit().putInt("user_version", userVersion).apply();
            }
            newUser.setLocalType(User.LOCAL_TYPE_ME);
            // Merging happens in the stored instance so its local id is reused and the save
            // updates the existing row.
            User oldUser = loadUser(context);
            if (oldUser != null) {
                // keep the stored coordinates when the new user has none
                double latitude = oldUser.getLatitude();
                double longitude = oldUser.getLongitude();
                // The coordinates are read before copy() because copy overwrites them.
                oldUser.copy(newUser);
                // A zero coordinate means the new user has none. For example, new latitude 0 with
                // stored latitude 52.1 keeps 52.1.
                if (newUser.getLatitude() == 0) {
                    oldUser.setLatitude(latitude);
                }
                if (newUser.getLongitude() == 0) {
                    oldUser.setLongitude(longitude);
                }
                newUser = oldUser;
            }
            // The timestamp is set after merging so the saved row always carries the time of this
            // save.
            newUser.setLastModified(System.currentTimeMillis());
            Cache.getInstance(context)
                 .save(newUser);
        }
    }

    public static void clearUser(Context context) {
        try {
            Cache.getInstance(context)
                 .delete(User.CONTENT_URI, "localType=1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
