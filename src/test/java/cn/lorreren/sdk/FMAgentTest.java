/*
 * Robolectric tests of FMAgent's setup checks and of the blackbox string that onEvent returns.
 * PARTNER_CODE is set in or removed from the application's meta-data through AppTestBase.metaData.
 */
package cn.lorreren.sdk;

import android.app.Application;
import android.util.Base64;

import cn.lorreren.sdk.exception.SdkException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import static com.platform.ea.AppTestBase.metaData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FMAgentTest {

    @Test
    public void withoutNativePartOnEventReturnsFallbackBlackbox() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        metaData(app).putString("PARTNER_CODE", "demo");

        FMAgent.openLog(app, true);
        FMAgent.init(app, false);
        String blackbox = FMAgent.onEvent(app);

        // The blackbox is Base64 of UTF-8 JSON; it is decoded with DEFAULT and parsed so its
        // fields can be checked.
        JSONObject json = new JSONObject(new String(Base64.decode(blackbox, Base64.DEFAULT), StandardCharsets.UTF_8));
        assertEquals("Android", json.getString("os"));
        assertEquals("2.1.4", json.getString("version"));
        // The session id starts with the partner code "demo" that was put into the meta-data
        // above.
        assertTrue(json.getString("session_id").startsWith("demo"));
        JSONObject errors = json.getJSONObject("error_init");
        assertEquals("[001, 003, 006]", errors.getString("error_code"));
        assertTrue(errors.getString("device").endsWith("^^invoke_native_method_error"));
    }

    @Test
    public void missingPartnerCodeOrContextThrows() {
        Application app = RuntimeEnvironment.getApplication();
        metaData(app).remove("PARTNER_CODE");
        // Without PARTNER_CODE, init must throw; the null-context case on the next line needs no
        // meta-data.
        assertThrowsSdkException(app, "PARTNER_CODE is null");
        assertThrowsSdkException(null, "context is null");
        // onEvent checks its context on its own and throws with the same message as init.
        try {
            FMAgent.onEvent(null);
            fail();
        } catch (SdkException e) {
            assertEquals("context is null", e.getMessage());
        }
    }

    /**
     * fail() throws AssertionError, which the SdkException catch does not take, so an init that
     * returns normally fails the test.
     */
    private static void assertThrowsSdkException(Application app, String message) {
        try {
            FMAgent.init(app, false);
            fail();
        } catch (SdkException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
