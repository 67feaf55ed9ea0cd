package com.platform.ea.ui.base;

import android.content.Intent;

import com.platform.ea.AppTestBase;
import com.platform.ea.R;
import com.platform.ea.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The photo dialog's album choice opens the system image picker. */
@RunWith(RobolectricTestRunner.class)
public class AlbumChoiceTest extends AppTestBase {

    @Test
    public void albumChoiceOpensImagePicker() throws Exception {
        storeSession(PHONE, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.addUserRelayout).performClick();
        // The dialog is fetched through ShadowDialog right after the row click, so it is the one
        // that click opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.imageTextView).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Intent picker = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        assertTrue(picker.hasCategory(Intent.CATEGORY_OPENABLE));
    }
}
