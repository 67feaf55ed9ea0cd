/*
 * Drives the pages' JavaScript bridge and the web views around it. The page side is imitated by
 * call, which invokes callNative on the object registered as "webonapp" with a JSON command whose
 * type number picks the action. The app's answers to the page are read back by jsBacks from the
 * javascript: URLs the web view loads. Tests cover the home and risk web tabs, link routing,
 * BaseBrowserActivity with its extras and back key, the file chooser's camera permission and
 * result, and sharing to an installed app. openWebTab, allow and next set up the screens and
 * answer the activities the app starts for a result.
 */
package com.platform.ea.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.platform.ea.Api;
import com.platform.ea.AppTestBase;
import com.platform.ea.R;
import com.platform.ea.model.CompItem;
import com.platform.ea.model.Trend;
import com.platform.ea.ui.main.BaseBrowserActivity;
import com.platform.ea.ui.main.CompanyInfoActivity;
import com.platform.ea.ui.main.LoginActivity;
import com.platform.ea.ui.main.MainActivity;
import com.platform.ea.ui.main.MainRiskActivity;
import com.platform.ea.ui.main.MonitorActivity;
import com.platform.ea.widget.AlertDialog;
import com.platform.ea.widget.ChoosePhotoDialog;
import com.platform.ea.widget.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest extends AppTestBase {

    /** Runs the main looper task by task and collects the page callbacks the app loads. */
    static List<String> jsBacks(WebView web) {
        // Worked case: a load of javascript:AppCallJsBack({"type":"18",...}) adds "18". The looper
        // runs one task at a time so callbacks posted in a row are seen one by one. Only a change
        // of the last loaded URL is recorded, and a URL not in that form is added whole.
        List<String> types = new ArrayList<>();
        String last = shadowOf(web).getLastLoadedUrl();
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            String now = shadowOf(web).getLastLoadedUrl();
            if (now != null && !now.equals(last)) {
                types.add(now.replaceAll("javascript:AppCallJsBack\\(\\{\"type\":\"(\\d+)\".*", "$1"));
            }
            last = now;
        }
        return types;
    }

    /** What the page does: window.webonapp.callNative(json). */
    static String call(BaseWebFragment f, String json) {
        // The interface is called directly on the test thread, not through a page, and its string
        // return value is the answer the page would get.
        return ((BaseWebFragment.OnBackJavaScriptInterface) shadowOf(web(f)).getJavascriptInterface("webonapp")).callNative(json);
    }

    static WebView web(BaseWebFragment f) {
        return f.getView().findViewById(R.id.baseWebView);
    }

    MainActivity openWebTab() throws Exception {
        storeSession(PHONE, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        allow(shadowOf(main)); // the storage permission asked on opening home
        // Drains the intents started while opening home so later nextStarted calls see only what
        // the test does.
        while (nextStarted() != null) {
        }
        main.findViewById(R.id.main_near_btn).performClick();
        // The near button switches the bottom tabs to the "two" web fragment; idling the looper
        // lets that switch finish before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void homeWebTabBridge() throws Exception {
        MainActivity main = openWebTab();
        BaseWebFragment two = (BaseWebFragment) main.getSupportFragmentManager().findFragmentByTag("two");
        assertTrue(two.isVisible());
        WebView web = web(two);
        assertEquals(Api.getTwoWebUrl(), shadowOf(web).getLastLoadedUrl());

        // answers: the stored user and the kept card
        assertTrue(call(two, "{\"type\":11}").contains("\"truename\":\"李明\""));
        // Type 27 answers with the card kept on the application, so the card is set there before
        // the page asks for it.
        com.platform.ea.model.IdCard card = new com.platform.ea.model.IdCard();
        card.setName("王五");
        ((com.platform.ea.EsunApplication) main.getApplication()).setIdCard(card);
        // A local broadcast with ACTION_TYPE 1 tells the main screen to load ACTION_URL in the web
        // tab; the next assertion checks that URL was loaded.
        android.support.v4.content.LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("action.notice.mainactivity").putExtra("ACTION_TYPE", 1).putExtra("ACTION_URL", Api.getCardInfoUrl()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Api.getCardInfoUrl(), shadowOf(web).getLastLoadedUrl());
        assertEquals("{\"name\":\"王五\"}", call(two, "{\"type\":27}"));

        // the screen: title, bottom bar, loading mask
        call(two, "{\"type\":12,\"title\":\"客户\"}");
        // Type 12 sets the fragment's title and type 13 hides the activity's bottom bar.
        call(two, "{\"type\":13}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("客户", ((TextView) two.getView().findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.bottom_layout).getVisibility());
        // Type 14 shows the bottom bar again and type 21 opens a LoadingDialog; type 20 then
        // closes it.
        call(two, "{\"type\":14}");
        call(two, "{\"type\":21}");
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_layout).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing());
        call(two, "{\"type\":20}");
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // started: dial, SMS, the photo dialog
        call(two, "{\"type\":22,\"phone\":\"10086\"}");
        // Type 22 starts a dial intent with a tel: URI rather than placing a call; type 23 starts
        // an smsto: intent with the text in sms_body.
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        call(two, "{\"type\":23,\"phone\":\"10086\",\"msg\":\"hi\"}");
        Intent sms = nextStarted();
        assertEquals("smsto:10086", sms.getDataString());
        assertEquals("hi", sms.getStringExtra("sms_body"));
        // Type 6 opens the ChoosePhotoDialog.
        call(two, "{\"type\":6}");
        settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChoosePhotoDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // 26 saves the served image to storage
        call(two, "{\"type\":26,\"current\":\"" + Api.buildUrl("/images/x.png") + "\"}");
        // Type 26 fetches the URL in current and writes it under the eaplat folder of external
        // storage; the toast confirms it and exactly one non-empty file must result.
        await(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "eaplat").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        // toolbar and back reach the page; with no page history back goes to the app's double-press exit
        List<String> taps = new ArrayList<>();
        // Each toolbar view reports to the page: the left icon as 18, the center layout as 17 and
        // the right view as 19, in that order.
        for (int id : new int[]{R.id.leftIcon, R.id.centerLayout, R.id.right}) {
            two.getView().findViewById(id).performClick();
            taps.addAll(jsBacks(web));
        }
        assertEquals(Arrays.asList("18", "17", "19"), taps);
        // With no page history the back key reports 18 then 16 to the page and falls through to
        // the double-press exit, which shows its toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList("18", "16"), jsBacks(web));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());

        // 28 logs out on the server and opens login; then 11 answers the default user
        String token = com.platform.ea.provider.toolbox.UserCache.loadUser(main).getToken();
        // The token is read before type 28 so the server can be asked afterwards whether the
        // logout ended it.
        call(two, "{\"type\":28}");
        await(() -> main.isFinishing());
        assertFalse(server.isTokenLive(token));
        assertEquals(LoginActivity.class.getName(), startedClass(nextStarted()));
        // After logout type 11 answers the JSON of a newly built User rather than the stored one.
        assertEquals(new com.google.gson.Gson().toJson(new com.platform.ea.model.User()), call(two, "{\"type\":11}"));
    }

    @Test
    public void riskHomeWebTab() throws Exception {
        storeSession(PHONE, 2);
        MainRiskActivity risk = Robolectric.buildActivity(MainRiskActivity.class).setup().get();
        // MainRiskActivity's push button shows a ThreeWebFragment under the "two" tag, loading the
        // three web URL; type 13 hides this activity's bottom bar too.
        risk.findViewById(R.id.main_push_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BaseWebFragment web = (BaseWebFragment) risk.getSupportFragmentManager().findFragmentByTag("two");
        assertTrue(web instanceof ThreeWebFragment && web.isVisible());
        assertEquals(Api.getThreeWebUrl(), shadowOf(web(web)).getLastLoadedUrl());
        call(web, "{\"type\":13}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, risk.findViewById(R.id.bottom_layout).getVisibility());
    }

    /** A link to the app's own pages opens in the page; a link to another site opens in the browser, away from the bridge. */
    @Test
    public void linksToOtherSitesOpenInTheBrowser() throws Exception {
        storeSession(PHONE, 2);
        MainRiskActivity risk = Robolectric.buildActivity(MainRiskActivity.class).setup().get();
        WebView web = web((BaseWebFragment) risk.getSupportFragmentManager().findFragmentByTag("two"));
        // Intents from opening the screen are drained so the later assertNull sees only what the
        // link check starts.
        while (nextStarted() != null) {
        }
        String own = Api.buildUrl("/h5/views/afterloan/news.html?id=6");
        // shouldOverrideUrlLoading returns true for both links. An own link is loaded in the same
        // web view and starts nothing, while a foreign link leaves the loaded URL unchanged and
        // starts an ACTION_VIEW intent with it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own));
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        assertNull(nextStarted());
        String other = "http://stockpage.10jqka.com.cn/300421/";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other));
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(other, browser.getDataString());
    }

    @Test
    public void browserTakesItsExtrasAndCloses() throws Exception {
        MainActivity main = openWebTab();
        // a dashboard row opens its page in the browser, without a toolbar
        main.findViewById(R.id.msgRelayout).performClick();
        // The row's intent is built into a live BaseBrowserActivity so its fragment tagged "one"
        // can be checked; with the dashboard's extras the toolbar stays hidden.
        BaseBrowserActivity browser = Robolectric.buildActivity(BaseBrowserActivity.class, nextStarted()).setup().get();
        BaseWebFragment page = (BaseWebFragment) browser.getSupportFragmentManager().findFragmentByTag("one");
        WebView web = web(page);
        assertEquals(Api.getMessageUrl(), shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, browser.findViewById(R.id.toolarLayout).getVisibility());
        call(page, "{\"type\":14}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, browser.findViewById(R.id.bottom_layout).getVisibility());
        // back stays while the page has history, and leaves when it has none
        shadowOf(web).pushEntryToHistory(Api.getMessageUrl());
        // With two history entries the back key is passed to the page as 18 and 16 and the browser
        // stays open; after goBack there is no earlier entry, so the next back key finishes it.
        shadowOf(web).pushEntryToHistory(Api.getMessageUrl() + "#2");
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList("18", "16"), jsBacks(web));
        assertFalse(browser.isFinishing());
        web.goBack();
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(browser.isFinishing());

        // a court judgment in the trend feed: title, toolbar, right button to the company profile; 15 closes
        MonitorActivity radar = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        RecyclerView list = (RecyclerView) radar.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() > 1);
        Trend judgment = (Trend) list.getChildAt(1).getTag();
        assertEquals(19, judgment.getItem_id());
        list.getChildAt(1).performClick();
        Intent open = nextStarted();
        // Started intents are skipped until the one for BaseBrowserActivity, which is then built
        // into a live activity.
        while (!BaseBrowserActivity.class.getName().equals(startedClass(open))) {
            open = nextStarted();
        }
        browser = Robolectric.buildActivity(BaseBrowserActivity.class, open).setup().get();
        page = (BaseWebFragment) browser.getSupportFragmentManager().findFragmentByTag("one");
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().startsWith(Api.buildUrl("/h5/views/afterloan/show_judgeresult.html?id=J20240001")));
        assertEquals(View.VISIBLE, browser.findViewById(R.id.toolarLayout).getVisibility());
        View bar = browser.findViewById(R.id.toolarLayout);
        assertEquals("法院判决", ((TextView) bar.findViewById(R.id.title)).getText().toString());
        assertEquals("企业详情", ((TextView) bar.findViewById(R.id.right)).getText().toString());
        // The right toolbar button opens CompanyInfoActivity with a CompItem made from the
        // judgment's organization number and company id.
        bar.findViewById(R.id.right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent profile = nextStarted();
        assertEquals(CompanyInfoActivity.class.getName(), startedClass(profile));
        CompItem comp = (CompItem) profile.getSerializableExtra("MODEL");
        assertEquals(judgment.getOrganizational_union_no(), comp.getOrganizational_union_no());
        assertEquals(judgment.getQxb_comp_id(), comp.getQxb_comp_id());
        // Type 15 from the page closes the browser activity.
        call(page, "{\"type\":15}");
        assertTrue(browser.isFinishing());
    }

    /**
     * Consumes results-awaiting intents in order until one has the given action and returns it, or
     * null when they run out; the skipped ones are gone from the queue.
     */
    static ShadowActivity.IntentForResult next(ShadowActivity shadow, String action) {
        ShadowActivity.IntentForResult next;
        do {
            next = shadow.getNextStartedActivityForResult();
        } while (next != null && !action.equals(next.intent.getAction()));
        return next;
    }

    /** The user answers the permission dialog the activity shows: allows all it asks. */
    static List<String> allow(ShadowActivity shadow) {
        ShadowActivity.IntentForResult ask = next(shadow, "android.content.pm.action.REQUEST_PERMISSIONS");
        String[] names = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        // The results array is new int[names.length], all zeros, and zero is
        // PackageManager.PERMISSION_GRANTED, so every asked permission reads as granted; with one
        // name the results are {0}.
        shadow.receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
        return Arrays.asList(names);
    }

    @Test
    public void fileChooserAsksCameraFirstAndHandsTheFileBack() throws Exception {
        MainActivity main = openWebTab();
        ShadowActivity shadow = shadowOf(main);
        BaseWebFragment two = (BaseWebFragment) main.getSupportFragmentManager().findFragmentByTag("two");
        final List<Uri[]> handed = new ArrayList<>();
        ValueCallback<Uri[]> page = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                handed.add(value);
            }
        };
        // The null params are passed straight to the chooser hook; the first request must be a
        // permission request, and it asks for CAMERA alone.
        shadowOf(web(two)).getWebChromeClient().onShowFileChooser(web(two), page, null);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.peekNextStartedActivityForResult().intent.getAction());
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), allow(shadow));
        ShadowActivity.IntentForResult picker = next(shadow, Intent.ACTION_CHOOSER);
        // A RESULT_OK with a content URI as data hands the page a one-element array holding that
        // URI.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/7")));
        shadowOf(web(two)).getWebChromeClient().onShowFileChooser(web(two), page, null);
        picker = next(shadow, Intent.ACTION_CHOOSER);
        // A canceled chooser hands null, so the callback fires once for each of the two choosers.
        shadow.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, handed.size());
        assertEquals(Uri.parse("content://media/external/images/7"), handed.get(0)[0]);
        assertNull(handed.get(1));
    }

    @Test
    public void shareGoesToThePlatformAppOnlyWhenItIsThere() throws Exception {
        MainActivity main = openWebTab();
        BaseWebFragment two = (BaseWebFragment) main.getSupportFragmentManager().findFragmentByTag("two");
        String image = Api.buildUrl("/images/share.png");
        String share = "{\"type\":%d,\"title\":\"贷后\",\"desc\":\"客户\",\"link\":\"" + Api.getTwoWebUrl() + "\",\"imgUrl\":\"" + image + "\"}";
        // Type 25 while the target package is not installed starts nothing and shows no
        // AlertDialog.
        call(two, String.format(share, 25));
        settle();
        assertNull(nextStarted());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        PackageInfo app = new PackageInfo();
        app.packageName = wechat.getPackageName();
        // The package manager gets the package, its share activity and a SEND filter for
        // text/plain, so a send intent aimed at that package now resolves.
        shadowOf(main.getPackageManager()).installPackage(app);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(wechat);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(wechat, send);
        for (int type : new int[]{25, 24}) {
            call(two, String.format(share, type));
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            Intent sent = nextStarted();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("com.tencent.mm", sent.getPackage());
            // Both 25 and 24 send title, desc, link and imgUrl joined by single newlines in that
            // order, then show the success alert, whose OK button is clicked before the next
            // round.
            assertEquals("贷后\n客户\n" + Api.getTwoWebUrl() + "\n" + image, sent.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals("分享成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertMessageTextView)).getText().toString());
            ShadowDialog.getLatestDialog().findViewById(R.id.alertOkTextView).performClick();
        }
    }
}
