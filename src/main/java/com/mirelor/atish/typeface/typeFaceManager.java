/*
 * Loads fonts from the app's assets and caches them by asset path in one lazily created shared
 * instance, so repeated requests for a path return the same Typeface object.
 */
package com.mirelor.atish.typeface;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class typeFaceManager {
    private static typeFaceManager instance;
    private final HashMap<String, Typeface> typefaces = new HashMap<>();

    public static typeFaceManager getInstance() {
        if (instance == null)
            instance = new typeFaceManager();
        return instance;
    }

    public Typeface getTypeface(Context context, String path) {
        Typeface typeface = typefaces.get(path);
        // A miss reads the font from assets and stores it, so only the first call per path does
        // the read.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), path);
            typefaces.put(path, typeface);
        }
        return typeface;
    }
}
