/*
 * Binds view_action_bar: the title text in the bgColor colour (ActionBar's naming) and the back
 * icon from the titleColor drawable id.
 */
package com.rainy.ui.view.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.rainy.ui.view.R;

/**
 * Setters record one dirty bit per variable and ask for a rebind; executeBindings later applies
 * only the parts whose bits are set, or everything after invalidateAll.
 */
public class ViewActionBarBindingImpl extends ViewActionBarBinding {

    /**
     * Maps view ids to slots in the bindings array: slot 0 is the root, 1 the icon and 2 the
     * title.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_view, 1);
        sViewsWithIds.put(R.id.title_view, 2);
    }

    /**
     * The title view, kept here because the base binding class takes only the root and the icon.
     */
    @NonNull
    private final TextView mboundView2;

    public ViewActionBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ViewActionBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView2 = (TextView) bindings[2];
        // Clears the layout tag of the root once it has been matched; setRootTag then records this
        // binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: the rebind-all bit supersedes any single-variable bits.
            mDirtyFlags = 0x8L;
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
        // Returns false for every id, so variables can be set only through the typed setters.
        return false;
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        markDirty(0x1L);
    }

    @Override
    public void setTitleColor(@Nullable Integer titleColor) {
        this.titleColor = titleColor;
        markDirty(0x2L);
    }

    @Override
    public void setBgColor(@Nullable Integer bgColor) {
        this.bgColor = bgColor;
        markDirty(0x4L);
    }

    /**
     * Bits accumulate under the lock, so several setter calls before the next pass merge into one
     * executeBindings.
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
        // Flags are read and cleared in one locked step, so a setter running during this pass
        // marks its bit for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // dirty flag: 0x1 title, 0x2 titleColor, 0x4 bgColor, 0x8 rebind all
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, title);
        }
        // After only setTitleColor the flags are 0x2, so this block runs and the other two are
        // skipped. A null value is skipped, leaving the current image.
        if ((dirtyFlags & 0xaL) != 0 && titleColor != null) {
            this.iconView.setImageResource(titleColor);
        }
        if ((dirtyFlags & 0xcL) != 0 && bgColor != null) {
            this.mboundView2.setTextColor(bgColor);
        }
    }

    /**
     * Starts with every bit set; the invalidateAll in the constructor replaces this with 0x8
     * before any pass.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
