/*
 * Base of the app's dialogs: a DialogFragment whose window look is set through Java bean setters
 * (so Kotlin callers can use them as functions or as properties) and applied in onStart. Width is
 * `with` px when set, else widthScale of the screen; height is `height` px, else heightScale of the
 * screen when above 0, else wrap content. The radius (dp) clips the content's own background.
 */
package com.tordatix.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Subclasses supply the content view; this class only shapes the window around it in onStart.
 */
public abstract class BaseDialog extends DialogFragment {
    private float radius = 0f;
    private float alpha = 1f;
    private float dimAmount = 0.5f;
    private float widthScale = 0.8f;
    /**
     * 0 means no height scale, so without height the window wraps its content.
     */
    private float heightScale = 0f;
    /**
     * Width in px; 0 leaves the width to widthScale.
     */
    private int with = 0;
    private int height = 0;
    private int gravity = Gravity.CENTER;
    private boolean canceledOnBackPressed = true;
    private boolean canceledOnTouchOutside = true;
    private String dialogTag = null;

    public float getRadius() { return radius; }
    public void setRadius(float radius) { this.radius = radius; }
    public float getAlpha() { return alpha; }
    public void setAlpha(float alpha) { this.alpha = alpha; }
    public float getDimAmount() { return dimAmount; }
    public void setDimAmount(float dimAmount) { this.dimAmount = dimAmount; }
    public float getWidthScale() { return widthScale; }
    public void setWidthScale(float widthScale) { this.widthScale = widthScale; }
    public float getHeightScale() { return heightScale; }
    public void setHeightScale(float heightScale) { this.heightScale = heightScale; }
    public int getWith() { return with; }
    public void setWith(int with) { this.with = with; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getGravity() { return gravity; }
    public void setGravity(int gravity) { this.gravity = gravity; }
    public boolean getCanceledOnBackPressed() { return canceledOnBackPressed; }
    public void setCanceledOnBackPressed(boolean value) { this.canceledOnBackPressed = value; }
    public boolean getCanceledOnTouchOutside() { return canceledOnTouchOutside; }
    public void setCanceledOnTouchOutside(boolean value) { this.canceledOnTouchOutside = value; }
    /**
     * Reads DialogFragment's own cancelable flag, which neither canceled field below changes.
     */
    public boolean getCancelable() { return isCancelable(); }
    /**
     * Kept for show(FragmentActivity), which passes it to the FragmentManager; null lets several
     * instances be added at once.
     */
    public void setTag(String tag) { this.dialogTag = tag; }

    /** Shows the dialog under its tag; skipped once the activity has saved its state. */
    public void show(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Committing after onSaveInstanceState throws IllegalStateException, so the dialog is then
        // silently not shown.
        if (manager.isStateSaved() || activity.isFinishing()) return;
        show(manager, dialogTag);
    }

    /**
     * Runs at every start, so setters called while the dialog is hidden take effect when it next
     * starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) return;
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Consumes the back key only when back must not cancel; other keys, and back when allowed,
        // go to the default handling that cancels the dialog.
        dialog.setOnKeyListener((d, keyCode, event) ->
                keyCode == KeyEvent.KEYCODE_BACK && !canceledOnBackPressed);
        if (window == null) return;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // A transparent window background lets the content's own background and rounded corners
        // show, without the default window frame around them.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        // On a 1080 px wide screen with widthScale 0.8 this gives 864 px; with set to 600 gives
        // 600.
        params.width = with > 0 ? with : (int) (metrics.widthPixels * widthScale);
        // On a 2400 px tall screen, heightScale 0.5 gives 1200 px; height and heightScale both 0
        // give wrap content.
        params.height = height > 0 ? height
                : heightScale > 0 ? (int) (metrics.heightPixels * heightScale)
                : WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = gravity;
        // Fades the whole window, content included; dimAmount runs from 0 (no darkening) to 1
        // (black) behind it.
        params.alpha = alpha;
        params.dimAmount = dimAmount;
        window.setAttributes(params);
        // Without this flag the dimAmount above has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        View content = getView();
        if (content != null && radius > 0) {
            // The radius is in dp; 12 dp at density 3 gives 36 px.
            final float px = radius * metrics.density;
            content.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), px);
                }
            });
            // An outline alone only shapes the shadow; clipping is what cuts the content's
            // corners.
            content.setClipToOutline(true);
        }
    }
}
