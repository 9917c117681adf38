/*
 * Holds nine views of a layout as final fields: four images, a container, two StrokeTextView texts
 * and two dividers. The file declares only these fields and a constructor that stores them, so a
 * concrete subclass must supply every view through that constructor.
 */
package com.tordatix.coin.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.tordatix.coin.ui.view.StrokeTextView;

public abstract class ViewCapImageBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView capImage1;

    @NonNull
    public final AppCompatImageView capImage2;

    @NonNull
    public final AppCompatImageView capImage3;

    @NonNull
    public final AppCompatImageView capImage4;

    @NonNull
    public final LinearLayout container;

    /**
     * The dividers are typed as plain View, so any view placed at those positions fits.
     */
    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    @NonNull
    public final StrokeTextView strokeText1;

    @NonNull
    public final StrokeTextView strokeText2;

    /**
     * The argument order is not the field order: both StrokeTextView arguments come before the two
     * dividers, so callers must follow this signature rather than the field list.
     */
    public ViewCapImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView capImage1, AppCompatImageView capImage2,
            AppCompatImageView capImage3, AppCompatImageView capImage4,
            LinearLayout container, StrokeTextView strokeText1, StrokeTextView strokeText2,
            View divider1, View divider2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.capImage1 = capImage1;
        this.capImage2 = capImage2;
        this.capImage3 = capImage3;
        this.capImage4 = capImage4;
        this.container = container;
        this.strokeText1 = strokeText1;
        this.strokeText2 = strokeText2;
        this.divider1 = divider1;
        this.divider2 = divider2;
    }
}
