/*
 * Robolectric tests that drive MainActivity through its views, WebViewClient callbacks, dialogs
 * and key events. They check which views are visible, the URL last loaded into the WebView, and
 * whether the activity is finishing. Each test gets a freshly built activity from start(). Small
 * helpers click views, read visibility, let the drawer animation settle, and find and answer the
 * latest AlertDialog by its message text. Page URLs come from G's static fields, and G is checked
 * to be the running application class.
 */
package com.mirelor.atish;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private WebView webView;
    private ShadowWebView shadowWebView;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so the layout exists and
        // the first page load has been requested before any test reads views.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.web_view);
        shadowWebView = shadowOf(webView);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private boolean drawerOpen() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer slides with an animation, so ten steps of 100 ms looper time, each followed
        // by computeScroll, let it settle before its state is read; asserting right after a click
        // would see a state mid-animation.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(Gravity.RIGHT);
    }

    /**
     * Fails the test unless the most recent dialog is showing and its message text equals the
     * given string exactly; the cast assumes that dialog is an AlertDialog.
     */
    private AlertDialog dialog(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    private void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling runs work the button click posts to the main looper, such as its listener, before
        // the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startLoadsMainPageWithoutCache() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof G);
        assertEquals(G.mainPageUrl, shadowWebView.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(WebSettings.LOAD_NO_CACHE, webView.getSettings().getCacheMode());
    }

    @Test
    public void pageLoadingShowsProgressThenPageAndTitle() {
        WebViewClient client = shadowWebView.getWebViewClient();
        // The activity's own client is called directly instead of loading a real page; while
        // loading, the text and progress bar show and the WebView is GONE.
        client.onPageStarted(webView, G.cart, null);
        assertEquals(VISIBLE, visibility(R.id.txt_loading));
        assertEquals(VISIBLE, visibility(R.id.prgLoading));
        assertEquals(GONE, visibility(R.id.web_view));

        webView.loadUrl(G.cart);
        client.onPageFinished(webView, G.cart);
        assertEquals(GONE, visibility(R.id.txt_loading));
        assertEquals(GONE, visibility(R.id.prgLoading));
        assertEquals(VISIBLE, visibility(R.id.web_view));
        assertEquals(VISIBLE, visibility(R.id.btn_back));
        assertEquals(VISIBLE, visibility(R.id.txt_title));
        assertEquals(webView.getTitle(), ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());

        // On the main page the back button is GONE, while the title is INVISIBLE, keeping its
        // layout space.
        webView.loadUrl(G.mainPageUrl);
        client.onPageFinished(webView, G.mainPageUrl);
        assertEquals(GONE, visibility(R.id.btn_back));
        assertEquals(INVISIBLE, visibility(R.id.txt_title));
    }

    @Test
    public void loadErrorOffersRetryAndExit() {
        String message = "موردی در دریافت اطلاعات به وجود آمده است. اتصال اینترنت خود را بررسی نمایید.";
        // Two history entries give the WebView somewhere to go back to, so the retry button's
        // goBack call can be counted.
        shadowWebView.pushEntryToHistory(G.mainPageUrl);
        shadowWebView.pushEntryToHistory(G.cart);
        shadowWebView.getWebViewClient().onReceivedError(webView, -2, "", G.cart);
        // On an error the failed page is replaced with about:blank before the dialog appears.
        assertEquals("about:blank", shadowWebView.getLastLoadedUrl());
        press(dialog(message), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, shadowWebView.getGoBackInvocations());

        // A second error brings the same dialog back; here its negative button finishes the
        // activity, while positive retried by going back.
        shadowWebView.getWebViewClient().onReceivedError(webView, -2, "", G.cart);
        press(dialog(message), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void topBarLoadsCartSearchAndMainPage() {
        click(R.id.btn_cart);
        assertEquals(G.cart, shadowWebView.getLastLoadedUrl());
        click(R.id.btn_search);
        assertEquals(G.search, shadowWebView.getLastLoadedUrl());
        click(R.id.txt_logo);
        assertEquals(G.mainPageUrl, shadowWebView.getLastLoadedUrl());
    }

    @Test
    public void menuButtonOpensAndClosesRightDrawer() {
        click(R.id.btn_menu);
        assertTrue(drawerOpen());
        click(R.id.btn_menu);
        assertFalse(drawerOpen());
    }

    @Test
    public void drawerItemsLoadTheirPageAndCloseDrawer() {
        int[] items = {R.id.btn_category, R.id.btn_referer, R.id.btn_contact, R.id.btn_login, R.id.btn_main_page};
        // Parallel arrays: clicking items[i] must load urls[i]. The drawer is reopened on each
        // pass because every item click also closes it.
        String[] urls = {G.category, G.orders, G.contact, "https://shop.example/site/login", G.mainPageUrl};
        for (int i = 0; i < items.length; i++) {
            click(R.id.btn_menu);
            assertTrue(drawerOpen());
            click(items[i]);
            assertEquals(urls[i], shadowWebView.getLastLoadedUrl());
            assertFalse(drawerOpen());
        }
    }

    @Test
    public void backButtonGoesBackOrAsksToExit() {
        // With no history the back button asks to exit instead of going back, and dismissing that
        // dialog leaves goBack uncalled.
        click(R.id.btn_back);
        dialog("آیا می خواهید از برنامه خارج شوید؟").dismiss();
        assertEquals(0, shadowWebView.getGoBackInvocations());

        // Once there is history, the same button goes back and no exit dialog is needed.
        shadowWebView.pushEntryToHistory(G.mainPageUrl);
        shadowWebView.pushEntryToHistory(G.cart);
        click(R.id.btn_back);
        assertEquals(1, shadowWebView.getGoBackInvocations());
    }

    @Test
    public void exitButtonAsksBeforeFinishing() {
        click(R.id.btn_exit);
        AlertDialog dialog = dialog("آیا می خواهید از برنامه خارج شوید؟");
        // In the exit dialog negative means stay and positive means finish, the reverse of the
        // error dialog's negative-exits button.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        click(R.id.btn_exit);
        press(dialog("آیا می خواهید از برنامه خارج شوید؟"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyExitsOnlyOnSecondPressWithinTwoSeconds() throws InterruptedException {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(back);
        assertEquals("برای خروج دوباره کلیک کنید.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        Thread.sleep(2100);
        activity.dispatchKeyEvent(back);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(back);
        assertTrue(activity.isFinishing());
    }
}
