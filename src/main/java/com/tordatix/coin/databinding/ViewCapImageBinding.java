/*
 * Holds final references to the views of view_cap_image: the ripple and background behind the
 * sticker, the two stars, the sticker image and the block with the word and its translation.
 */
package com.tordatix.coin.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.tordatix.coin.ui.view.StrokeTextView;

public abstract class ViewCapImageBinding extends NoExpressionBinding {

    @NonNull
    public final View vBg;

    @NonNull
    public final AppCompatImageView imgBg;

    @NonNull
    public final AppCompatImageView capImage3;

    @NonNull
    public final AppCompatImageView capImage4;

    @NonNull
    public final AppCompatImageView imgCap;

    @NonNull
    public final LinearLayout layoutTexts;

    @NonNull
    public final StrokeTextView tvTextOrigin;

    @NonNull
    public final StrokeTextView tvTextTranslation;

    public ViewCapImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View vBg, AppCompatImageView imgBg, AppCompatImageView capImage3,
            AppCompatImageView capImage4, AppCompatImageView imgCap, LinearLayout layoutTexts,
            StrokeTextView tvTextOrigin, StrokeTextView tvTextTranslation) {
        super(_bindingComponent, _root, _localFieldCount);
        this.vBg = vBg;
        this.imgBg = imgBg;
        this.capImage3 = capImage3;
        this.capImage4 = capImage4;
        this.imgCap = imgCap;
        this.layoutTexts = layoutTexts;
        this.tvTextOrigin = tvTextOrigin;
        this.tvTextTranslation = tvTextTranslation;
    }
}
