/*
 * Shows the shop site inside a WebView, with a drawer that opens from the right and a header bar.
 * onCreate wires each button to load one of the addresses in G into the same WebView. A
 * WebViewClient keeps every link inside the view and shows a loading indicator in place of the
 * page while it loads. When a page finishes, the client shows or hides the back button and page
 * title, depending on whether the main page is showing. A load error blanks the view and offers
 * retry or exit, and the hardware back key needs two presses within timeInterval to close the
 * activity.
 */
package com.mirelor.atish;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity {
    DrawerLayout drawerLayout;
    WebView webView;
    /**
     * Start page; it holds the same address as G.mainPageUrl, which onPageFinished compares
     * against to decide whether the main page is showing.
     */
    private String url = "http://shop.example/site/app";
    /**
     * Time of the previous back-key press in milliseconds; it starts at 0, so the first press
     * always falls outside the window and only shows the toast.
     */
    private long oldCurrentTimeMillis;
    /**
     * Set from the header text when a navigation button is tapped; the load is asynchronous, so
     * this captures the title of the page being left, not the one requested.
     */
    public String title = "فروشگاه نمونه ";
    /**
     * Window, in milliseconds, for the second back press: with presses at t=5000 and t=6500,
     * 5000+2000 > 6500 and the activity exits; at t=5000 and t=7500 the toast shows again.
     */
    private int timeInterval = 2000;

    private TextView txtTitle, txtLogo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_root);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        webView = (WebView) findViewById(R.id.web_view);

        Button btnCart = (Button) findViewById(R.id.btn_cart);
        Button btnSearch = (Button) findViewById(R.id.btn_search);
        Button btnMenu = (Button) findViewById(R.id.btn_menu);
        Button btnMainPage = (Button) findViewById(R.id.btn_main_page);
        Button btnCategory = (Button) findViewById(R.id.btn_category);
        Button btnReferer = (Button) findViewById(R.id.btn_referer);
        Button btnContact = (Button) findViewById(R.id.btn_contact);
        Button btnLogin = (Button) findViewById(R.id.btn_login);
        // Final so the anonymous WebViewClient and click listener below can capture it.
        final Button btnBack = (Button) findViewById(R.id.btn_back);
        Button btnExit = (Button) findViewById(R.id.btn_exit);


        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtLogo = (TextView) findViewById(R.id.txt_logo);

        // INVISIBLE rather than GONE keeps the title's space in the header while the main page,
        // which shows only the logo, is loading.
        txtTitle.setVisibility(View.INVISIBLE);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        // Clearing the cache and using LOAD_NO_CACHE makes every page come from the network;
        // onPageStarted repeats these three calls for each later navigation.
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);


        webView.setWebViewClient(new WebViewClient() {
            // Returning false lets the WebView load every clicked link itself, so navigation stays
            // inside this activity instead of going to an external browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                webView.clearCache(true);
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.getSettings().setAppCacheEnabled(false);
                super.onPageStarted(view, url, favicon);
                // The page view is GONE while loading, so only the loading text and progress bar
                // show; onPageFinished reverses all three.
                findViewById(R.id.txt_loading).setVisibility(View.VISIBLE);
                findViewById(R.id.prgLoading).setVisibility(View.VISIBLE);
                findViewById(R.id.web_view).setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                webView.clearCache(true);
                findViewById(R.id.txt_loading).setVisibility(View.GONE);
                findViewById(R.id.prgLoading).setVisibility(View.GONE);
                // Any address other than exactly G.mainPageUrl, even one that differs only by a
                // trailing slash or query, counts as an inner page and shows the back button and
                // title. The main page removes the back button and hides the title but keeps its
                // space.
                if (!webView.getUrl().equals(G.mainPageUrl)) {
                    btnBack.setVisibility(View.VISIBLE);
                    txtLogo.setVisibility(View.VISIBLE);
                    txtTitle.setVisibility(View.VISIBLE);
                } else {
                    btnBack.setVisibility(View.GONE);
                    txtLogo.setVisibility(View.VISIBLE);
                    txtTitle.setVisibility(View.INVISIBLE);
                }

                // Set in both branches, so the title is already current when a later inner page
                // makes it visible.
                txtTitle.setText(view.getTitle());

                findViewById(R.id.web_view).setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The failed page is replaced with a blank one before the dialog appears. Retry
                // steps back in the WebView history with goBack rather than reloading failingUrl,
                // and exit closes the activity.
                view.loadUrl("about:blank");
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                alertDialog.setTitle("عدم دریافت اطلاعات");
                alertDialog.setMessage("موردی در دریافت اطلاعات به وجود آمده است. اتصال اینترنت خود را بررسی نمایید.");
                alertDialog.setPositiveButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        webView.goBack();
                    }
                });
                alertDialog.setNegativeButton("خروج", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                alertDialog.show();

            }
        });

        // Tapping the logo loads the main page. Unlike the main-page button, it does not close the
        // drawer or record the title.
        txtLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl(G.mainPageUrl);
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonHandler();
            }
        });
        // Steps back through the WebView history; when there is no history left, it asks the user
        // to confirm exiting instead.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    backButtonHandler();
                }
            }
        });
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is attached at the right edge, so the open check and openDrawer use
                // Gravity.RIGHT; closeDrawers closes whatever drawer is open.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
                    drawerLayout.closeDrawers();
                else
                    drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });


        // Cart and search do not call closeDrawers, unlike the buttons wired below.
        btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl(G.cart);
                title = txtTitle.getText().toString();
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl(G.search);
                title = txtTitle.getText().toString();
            }
        });

        btnMainPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl(G.mainPageUrl);
                title = txtTitle.getText().toString();
                drawerLayout.closeDrawers();
            }
        });

        btnCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl(G.category);
                title = txtTitle.getText().toString();
                drawerLayout.closeDrawers();
            }
        });

        btnReferer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl(G.orders);
                title = txtTitle.getText().toString();
                drawerLayout.closeDrawers();
            }
        });

        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl(G.contact);
                title = txtTitle.getText().toString();
                drawerLayout.closeDrawers();
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl(G.login);
                title = txtTitle.getText().toString();
                drawerLayout.closeDrawers();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted; every other key falls through to the default handling
        // at the end.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // A press within timeInterval of the previous one closes the activity;
                    // otherwise onFirstBackPressed shows a toast asking for a second press.
                    if (oldCurrentTimeMillis + timeInterval > System.currentTimeMillis()) {
                        super.onBackPressed();
                        finish();
                    } else {
                        onFirstBackPressed();
                    }
                    // Updated after either branch, so each press restarts the window: presses at
                    // t=10000 and t=11500 exit because 10000+2000 > 11500.
                    oldCurrentTimeMillis = System.currentTimeMillis();
                    // Returning true consumes the event, so the base class does not handle back a
                    // second time.
                    return true;
            }
        return super.onKeyDown(keyCode, event);
    }

    public void onFirstBackPressed() {
        Toast.makeText(getBaseContext(), "برای خروج دوباره کلیک کنید.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Exit confirmation used by the exit button, and by the back button when the WebView has no
     * history. The positive button finishes the activity and the negative one only dismisses the
     * dialog.
     */
    public void backButtonHandler() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("خروج");
        alertDialog.setMessage("آیا می خواهید از برنامه خارج شوید؟");
        alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }
}
