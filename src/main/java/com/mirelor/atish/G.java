/*
 * Holds the application context, captured once at process start, and the fixed page addresses that
 * MainActivity loads into its web view.
 */
package com.mirelor.atish;

import android.app.Application;
import android.content.Context;

public class G extends Application {

    public static Context context;
    public static String mainPageUrl = "http://shop.example/site/app";
    public static String category = "http://shop.example/site/products";
    public static String contact = "http://shop.example/site/contact";
    public static String orders = "http://shop.example/site/orders";
    public static String login = "https://shop.example/site/login";
    public static String cart = "http://shop.example/site/shopping";
    public static String search = "http://shop.example/site/search";

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any activity is created, so later reads of G.context get the application
        // context rather than null.
        G.context = getApplicationContext();
    }
}
