/*
 * Binds view_setting_item, under SettingItem's naming: lineColor is the left icon's drawable,
 * icon the right arrow's, iconNext the bottom line's colour; isGone hides the line, goneImage the
 * left icon and goneRight the arrow.
 */
package com.rainy.ui.view.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.rainy.ui.view.R;

/**
 * Ten variables feed five views, and some views take several of them: visibility and image of
 * nextIconView, and colour and visibility of the bottom line, each update on their own bits.
 */
public class ViewSettingItemBindingImpl extends ViewSettingItemBinding {

    /**
     * Slots 1 to 5 hold the icon, title, detail, arrow and line; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_view, 1);
        sViewsWithIds.put(R.id.title_view, 2);
        sViewsWithIds.put(R.id.detail_view, 3);
        sViewsWithIds.put(R.id.next_icon_view, 4);
        sViewsWithIds.put(R.id.line_view, 5);
    }

    /**
     * The bottom line, kept here because the base class takes no field for it.
     */
    @NonNull
    private final View mboundView5;

    public ViewSettingItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ViewSettingItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            );
        this.mboundView5 = (View) bindings[5];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves only the rebind-all bit, so the first pass applies every variable as it stands
        // then; with all of them still null, the three parts are visible, both images are cleared
        // and the colours keep those of the layout.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any id; values come in only through the typed setters.
        return false;
    }

    @Override
    public void setTitle(@Nullable String title) { this.title = title; markDirty(0x1L); }

    @Override
    public void setDetail(@Nullable String detail) { this.detail = detail; markDirty(0x2L); }

    @Override
    public void setTitleColor(@Nullable Integer titleColor) { this.titleColor = titleColor; markDirty(0x4L); }

    @Override
    public void setLineColor(@Nullable Integer lineColor) { this.lineColor = lineColor; markDirty(0x8L); }

    @Override
    public void setDescColor(@Nullable Integer descColor) { this.descColor = descColor; markDirty(0x10L); }

    @Override
    public void setGoneRight(@Nullable Boolean goneRight) { this.goneRight = goneRight; markDirty(0x20L); }

    @Override
    public void setIcon(@Nullable Integer icon) { this.icon = icon; markDirty(0x40L); }

    @Override
    public void setIconNext(@Nullable Integer iconNext) { this.iconNext = iconNext; markDirty(0x80L); }

    @Override
    public void setGone(@Nullable Boolean isGone) { this.isGone = isGone; markDirty(0x100L); }

    @Override
    public void setGoneImage(@Nullable Boolean goneImage) { this.goneImage = goneImage; markDirty(0x200L); }

    /**
     * ORs the bit under the lock and requests a rebind, so several setters called before the next
     * pass merge into one.
     */
    private void markDirty(long flag) {
        synchronized(this) {
            mDirtyFlags |= flag;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reads and clears in one locked step; a setter called during the pass marks the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // each variable's flag is its setter's; 0x400 rebinds all
        if ((dirtyFlags & 0x401L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
        }
        if ((dirtyFlags & 0x402L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailView, detail);
        }
        // Null colours are skipped, so the view keeps its previous text colour.
        if ((dirtyFlags & 0x404L) != 0 && titleColor != null) {
            this.titleView.setTextColor(titleColor);
        }
        if ((dirtyFlags & 0x408L) != 0) {
            // A null drawable id becomes 0, which leaves the left icon with no image.
            this.iconView.setImageResource(lineColor == null ? 0 : lineColor);
        }
        if ((dirtyFlags & 0x410L) != 0 && descColor != null) {
            this.detailView.setTextColor(descColor);
        }
        if ((dirtyFlags & 0x420L) != 0) {
            // Only Boolean.TRUE hides the arrow; null and false both show it.
            this.nextIconView.setVisibility(Boolean.TRUE.equals(goneRight) ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x440L) != 0) {
            // The arrow view also takes goneRight above; the two bits are separate, so changing
            // the image does not touch its visibility.
            this.nextIconView.setImageResource(icon == null ? 0 : icon);
        }
        // A null colour is skipped, keeping the current background of the line.
        if ((dirtyFlags & 0x480L) != 0 && iconNext != null) {
            this.mboundView5.setBackgroundColor(iconNext);
        }
        // 0x500 is the 0x100 of isGone plus the rebind-all 0x400; after setGone(true) alone the
        // flags are 0x100, so this is the only block that runs and the line is hidden.
        if ((dirtyFlags & 0x500L) != 0) {
            this.mboundView5.setVisibility(Boolean.TRUE.equals(isGone) ? View.GONE : View.VISIBLE);
        }
        // 0x600 is the 0x200 of goneImage plus 0x400; a null goneImage leaves the left icon shown.
        if ((dirtyFlags & 0x600L) != 0) {
            this.iconView.setVisibility(Boolean.TRUE.equals(goneImage) ? View.GONE : View.VISIBLE);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
