package com.tordatix.coin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tordatix.coin.R;
import com.tordatix.coin.ui.view.CapImageView;
import com.tordatix.coin.ui.view.DotsView;
import com.tordatix.databinding.view.ViewBindingAdapter;

/**
 * Binds act_cap_image; the only value it applies is a fixed corner radius on btnCancel, and it has
 * no variables or observed fields.
 */
public class ActCapImageBindingImpl extends ActCapImageBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Views without binding expressions are found by id and given slots 2 to 7; the root (0)
        // and btnCancel (1) are found through their binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dotsView, 2);
        sViewsWithIds.put(R.id.cap_view, 3);
        sViewsWithIds.put(R.id.view_point, 4);
        sViewsWithIds.put(R.id.ivCamera, 5);
        sViewsWithIds.put(R.id.btnAlbum, 6);
        sViewsWithIds.put(R.id.ll_edit_rename, 7);
    }
    @NonNull
    public final ConstraintLayout mRootLayout;

    public ActCapImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array: slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public ActCapImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[6]
            , (AppCompatImageView) bindings[1]
            , (CapImageView) bindings[3]
            , (DotsView) bindings[2]
            , (AppCompatImageView) bindings[5]
            , (LinearLayoutCompat) bindings[7]
            , (View) bindings[4]
            );
        // Clears the tag that identified btnCancel during mapping, now that it sits in its slot.
        this.btnCancel.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)
    {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock so that a request arriving during the pass sets fresh
            // bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Applied only on a full rebind, since the radius is a constant.
            ViewBindingAdapter.radius(btnCancel, 46.0f);
        }
    }

    // Bit 0 requests a full rebind; all bits are set until the first binding pass.
    public long mDirtyFlags = 0xffffffffffffffffL;
}
