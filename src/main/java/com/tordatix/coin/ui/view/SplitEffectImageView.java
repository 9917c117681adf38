/*
 * Shows a still image and, on request, a particle burst of the same bitmap in one frame. Both
 * children fill the frame, with the particle layer added first so the image sits above it, and
 * only one is visible at a time. setImage hands the bitmap to both and shows the still image;
 * startSplit then hides it and plays the burst.
 */
package com.tordatix.coin.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

public class SplitEffectImageView extends FrameLayout {
    public SplitView splitView;
    public AppCompatImageView imageView;
    public SplitEffectImageView(Context context) {
        super(context);
        initViews(context);
    }

    public SplitEffectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SplitEffectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void release(){
        splitView.release();
    }

    public final void initViews(Context context){
        //初始化SplitView
        splitView = new SplitView(context);
        splitView.setVisibility(GONE);
        addView(splitView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 初始化ImageView
        imageView = new AppCompatImageView(context);
        imageView.setVisibility(VISIBLE);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Plays only if particles exist. setImage builds them and the end of a run clears them, so
     * each split needs a fresh setImage first.
     */
    public void startSplit(){
        imageView.setVisibility(GONE);
        splitView.setVisibility(VISIBLE);
        splitView.startAnimation();
    }

    /**
     * Stopping first discards any running burst before the particles are rebuilt from the new
     * bitmap.
     */
    public void setImage(Bitmap bitmap){
        splitView.stopAnimation();
        splitView.setImage(bitmap);
        splitView.setVisibility(GONE);
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(VISIBLE);
    }
}
