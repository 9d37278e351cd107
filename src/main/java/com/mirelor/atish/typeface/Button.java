/*
 * Reads a button's side drawables and typeface from custom XML attributes when the view is
 * inflated. The constructor takes the four side drawables, loading them through AppCompatResources
 * on versions before Lollipop, and applies them at their intrinsic size. When a font path is
 * given, it sets a typeface fetched from a shared manager. It then recycles the attributes and
 * turns off text transformation.
 */
package com.mirelor.atish.typeface;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.mirelor.atish.R;

public class Button extends AppCompatButton{
    /**
     * Font path from the fontPath attribute; null or empty leaves the inherited typeface
     * unchanged.
     */
    private String mFontPath;
    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With no attributes the button stays as AppCompatButton built it: no custom drawables or
        // font, and no transformation reset.
        if (attrs != null) {
            TypedArray textViewAttributes = context.obtainStyledAttributes(attrs, R.styleable.Button);

            // get drawable attributes (left, right, bottom, top)
            Drawable drawableLeft = null, drawableRight = null, drawableBottom = null, drawableTop = null;
            // From Lollipop on, TypedArray.getDrawable can inflate vector drawables directly;
            // older versions read only the resource id and load it through AppCompatResources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawableLeft = textViewAttributes.getDrawable(R.styleable.Button_drawableLeftCompat);
                drawableRight = textViewAttributes.getDrawable(R.styleable.Button_drawableRightCompat);
                drawableBottom = textViewAttributes.getDrawable(R.styleable.Button_drawableBottomCompat);
                drawableTop = textViewAttributes.getDrawable(R.styleable.Button_drawableTopCompat);

            } else {
                // -1 is the default for an absent attribute, so that side stays null and gets no
                // drawable.
                int drawableLeftId = textViewAttributes.getResourceId(R.styleable.Button_drawableLeftCompat, -1);
                int drawableRightId = textViewAttributes.getResourceId(R.styleable.Button_drawableRightCompat, -1);
                int drawableBottomId = textViewAttributes.getResourceId(R.styleable.Button_drawableBottomCompat, -1);
                int drawableTopId = textViewAttributes.getResourceId(R.styleable.Button_drawableTopCompat, -1);
                if (drawableLeftId != -1)
                    drawableLeft = AppCompatResources.getDrawable(context, drawableLeftId);
                if (drawableRightId != -1)
                    drawableRight = AppCompatResources.getDrawable(context, drawableRightId);
                if (drawableBottomId != -1)
                    drawableBottom = AppCompatResources.getDrawable(context, drawableBottomId);
                if (drawableTopId != -1)
                    drawableTop = AppCompatResources.getDrawable(context, drawableTopId);
            }
            // The arguments go in left, top, right, bottom order, so drawableTop is passed second
            // and drawableBottom last.
            setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);

            mFontPath = textViewAttributes.getString(R.styleable.Button_fontPath);

            if (mFontPath != null && !mFontPath.isEmpty()) {

                Typeface typeface = typeFaceManager.getInstance().getTypeface(context, mFontPath);
                setTypeface(typeface);
            }

            // important! cleanup
            textViewAttributes.recycle();

            // A null transformation shows the text as written, without the all-caps that button
            // styles can apply.
            setTransformationMethod(null);
        }

    }
}
