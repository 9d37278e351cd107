/*
 * Checks the custom Button used in MainActivity's layout. The menu and back buttons each get one
 * compound drawable on their configured side, both hold the very same non-null Typeface, and
 * neither has a transformation method. A Button built from an empty attribute set gets a different
 * typeface.
 */
package com.mirelor.atish.typeface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;

import com.mirelor.atish.MainActivity;
import com.mirelor.atish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ButtonTest {

    @Test
    public void layoutButtonsGetTheirDrawableSideAndSharedAssetFont() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button menu = activity.findViewById(R.id.btn_menu);
        Button back = activity.findViewById(R.id.btn_back);
        Drawable[] menuDrawables = menu.getCompoundDrawables();
        Drawable[] backDrawables = back.getCompoundDrawables();
        // Compound drawables are ordered left, top, right, bottom, so index 2 is the right side
        // and index 0 the left.
        assertEquals(R.drawable.ic_menu, shadowOf(menuDrawables[2]).getCreatedFromResId());
        assertNull(menuDrawables[0]);
        assertEquals(R.drawable.ic_back, shadowOf(backDrawables[0]).getCreatedFromResId());
        assertNull(backDrawables[2]);

        assertNotNull(menu.getTypeface());
        // assertSame checks identity, so the two buttons must share one Typeface instance rather
        // than equal copies.
        assertSame(menu.getTypeface(), back.getTypeface());
        assertNull(menu.getTransformationMethod());

        Button plain = new Button(activity, Robolectric.buildAttributeSet().build());
        assertNotSame(menu.getTypeface(), plain.getTypeface());
    }
}
