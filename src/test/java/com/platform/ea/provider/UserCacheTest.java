/*
 * Exercises UserCache and ListCache against CardContentProvider, registered by Robolectric under
 * its authority, with no server or activity. The first test walks the one logged-in user through
 * save, load, update, logout and clear; the second checks that negative coordinates come back
 * unchanged; the third uses ListCache to replace, batch-save and delete friend rows. count queries
 * the provider directly, so the tests see the rows behind both caches.
 */
package com.platform.ea.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.platform.ea.model.User;
import com.platform.ea.provider.toolbox.UserCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The user kept in CardContentProvider through UserCache (and ListCache).
 */
@RunWith(RobolectricTestRunner.class)
public class UserCacheTest {
    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Registers the provider so the resolver's calls for its authority reach it; done before
        // each test, so each starts with a fresh provider.
        Robolectric.setupContentProvider(CardContentProvider.class, CardContentProvider.authority);
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
    }

    /**
     * Leaves the local id and type unset, so the cache call decides them; friend rows pass a null
     * token.
     */
    private static User user(String token, String phone, String name) {
        User user = new User();
        user.setToken(token);
        user.setPhone(phone);
        user.setName(name);
        return user;
    }

    /**
     * The selection is a raw SQL where clause, null for all rows; the cursor is closed in finally
     * even if getCount throws.
     */
    private int count(Uri uri, String selection) {
        Cursor cursor = resolver.query(uri, null, selection, null, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    @Test
    public void userIsSavedLoadedUpdatedAndCleared() {
        // With no rows, loadUser returns null and nobody counts as logged in.
        assertNull(UserCache.loadUser(context));
        assertFalse(UserCache.isUserLoggedIn(context));

        User first = user("token-1", "13800000001", "Zhang San");
        first.setLatitude(31.23);
        first.setLongitude(121.47);
        first.setUserInfoStr("{\"token\":\"token-1\"}");
        // No local type was set on first; the load below shows saveUser stores it as LOCAL_TYPE_ME
        // with a provider-assigned id.
        UserCache.saveUser(context, first);

        User stored = UserCache.loadUser(context);
        assertNotNull(stored);
        assertNotNull(stored.getLocalId());
        assertEquals(User.LOCAL_TYPE_ME, stored.getLocalType());
        assertEquals("token-1", stored.getToken());
        assertEquals("13800000001", stored.getPhone());
        assertEquals("Zhang San", stored.getName());
        assertEquals("{\"token\":\"token-1\"}", stored.getUserInfoStr());
        // Doubles are compared with a 1e-9 tolerance, since they pass through the provider's
        // storage.
        assertEquals(31.23, stored.getLatitude(), 1e-9);
        assertTrue(UserCache.isUserLoggedIn(context));

        // a new login without coordinates updates the same row and keeps the stored coordinates
        UserCache.saveUser(context, user("token-2", "13800000001", "Zhang San"));
        User updated = UserCache.loadUser(context);
        // Same local id and one row in total: the second save updated the stored user instead of
        // adding another.
        assertEquals(stored.getLocalId(), updated.getLocalId());
        assertEquals("token-2", updated.getToken());
        assertEquals(31.23, updated.getLatitude(), 1e-9);
        assertEquals(121.47, updated.getLongitude(), 1e-9);
        assertEquals(1, count(User.CONTENT_URI, null));

        // the row is also reachable by its id
        Uri itemUri = Uri.withAppendedPath(User.CONTENT_URI, String.valueOf(updated.getLocalId()));
        // The id URI matches exactly one row, and getType answers an item type for it and a
        // directory type for the collection.
        assertEquals(1, count(itemUri, null));
        assertTrue(resolver.getType(itemUri).startsWith("vnd.android.cursor.item/"));
        assertTrue(resolver.getType(User.CONTENT_URI).startsWith("vnd.android.cursor.dir/"));

        // a local logout blanks the token
        updated.setToken("");
        // The row stays, so the phone still loads, but a blank token no longer counts as logged
        // in.
        UserCache.saveUser(context, updated);
        assertFalse(UserCache.isUserLoggedIn(context));
        assertEquals("13800000001", UserCache.loadUser(context).getPhone());

        // Clearing removes the row itself, not just its token.
        UserCache.clearUser(context);
        assertNull(UserCache.loadUser(context));
        assertEquals(0, count(User.CONTENT_URI, null));
    }

    @Test
    public void southernAndWesternCoordinatesAreKept() {
        // Negative values check that coordinates south of the equator and west of Greenwich are
        // stored and loaded with their sign.
        User user = user("token-1", "13800000001", "Zhang San");
        user.setLatitude(-33.87);
        user.setLongitude(-70.65);
        UserCache.saveUser(context, user);

        User stored = UserCache.loadUser(context);
        assertEquals(-33.87, stored.getLatitude(), 1e-9);
        assertEquals(-70.65, stored.getLongitude(), 1e-9);
    }

    @Test
    public void listCacheReplacesSavesAndDeletesByType() {
        List<User> friends = Arrays.asList(user(null, "13900000001", "Li"), user(null, "13900000002", "Wang"));
        // Two friend rows replace any rows of that type; loadUser still returns null, so friend
        // rows are not taken for the logged-in user.
        ListCache.replaceByType(context, User.CONTENT_URI, User.LOCAL_TYPE_FRIEND, friends);
        List<User> stored = ListCache.queryByType(context, User.CONTENT_URI, User.LOCAL_TYPE_FRIEND, User.class);
        assertEquals(2, stored.size());
        assertNull(UserCache.loadUser(context));

        // one stored row renamed (update by local id) and one new row (insert), in one batch
        User renamed = stored.get(0);
        // The renamed row carries the local id it was loaded with, so saveBatch updates it; the
        // new user has no id and is inserted.
        renamed.setName("Li Si");
        List<User> batch = new ArrayList<>();
        batch.add(renamed);
        batch.add(user(null, "13900000003", "Zhao"));
        ListCache.saveBatch(context, User.CONTENT_URI, User.LOCAL_TYPE_FRIEND, batch);
        stored = ListCache.queryByType(context, User.CONTENT_URI, User.LOCAL_TYPE_FRIEND, User.class);
        // Three rows: the two originals, one of them renamed in place, plus the insert; the where
        // clause confirms the rename reached the provider.
        assertEquals(3, stored.size());
        assertEquals(1, count(User.CONTENT_URI, "name='Li Si'"));

        // Deleting by type leaves no friend rows for queryByType to return.
        ListCache.deleteByType(context, User.CONTENT_URI, User.LOCAL_TYPE_FRIEND);
        assertTrue(ListCache.queryByType(context, User.CONTENT_URI, User.LOCAL_TYPE_FRIEND, User.class).isEmpty());
    }
}
