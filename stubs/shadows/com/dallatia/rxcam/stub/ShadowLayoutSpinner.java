/*
 * Stands in for Android's own spinner timing, which Robolectric's ShadowAbsSpinner changes: Android
 * tells an OnItemSelectedListener about setSelection(...) at the next layout, Robolectric at once, inside
 * the caller. Screens that fill several spinners in one go (ConfMainStreamActivity) read a spinner whose
 * list is not laid out yet when told at once. Give this shadow with @Config(shadows = ...).
 */
package com.dallatia.rxcam.stub;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(AbsSpinner.class)
public class ShadowLayoutSpinner extends ShadowAbsSpinner {

    @RealObject
    private AbsSpinner real;

    @Implementation
    @Override
    protected void setSelection(int position, boolean animate) {
        reflector(Direct_.class, real).setSelection(position, animate);
    }

    @Implementation
    @Override
    protected void setSelection(int position) {
        reflector(Direct_.class, real).setSelection(position);
    }

    @ForType(AbsSpinner.class)
    interface Direct_ {
        @Direct
        void setSelection(int position, boolean animate);

        @Direct
        void setSelection(int position);
    }
}
