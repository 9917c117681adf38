/*
 * Holds the seven views of a camera preview layout for ActPreviewCameraBinding. With no variables
 * and nothing observed, each binding pass only clears the single dirty bit.
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tordatix.coin.R;

public class ActPreviewCameraBindingImpl extends ActPreviewCameraBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The six id-only views take slots 1 to 6, which the constructor below reads.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.splitEffectView, 1);
        sViewsWithIds.put(R.id.img_cap, 2);
        sViewsWithIds.put(R.id.fullScreenFlash, 3);
        sViewsWithIds.put(R.id.ivCancel, 4);
        sViewsWithIds.put(R.id.ivCamera, 5);
        sViewsWithIds.put(R.id.loadingView, 6);
    }
    public long mDirtyFlags = -1L;

    public ActPreviewCameraBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0 and the six ids above at 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ActPreviewCameraBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because nothing is observed. The cast order must follow
        // ActPreviewCameraBinding's constructor, and the root, bindings[0], is also passed as a
        // view field.
        super(bindingComponent, root, 0
            , (com.tordatix.coin.ui.view.anim.StarFlashView) bindings[3]
            , (com.tordatix.coin.utils.LoadAwareImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.tordatix.coin.ui.view.SplitEffectImageView) bindings[1]
            , (com.tordatix.coin.ui.view.anim.ScanLoadingView) bindings[6]
            );
        // splitEffectView is the only view whose tag is set to null after mapping.
        this.splitEffectView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag; this call sets it, and executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // With no views to update, a pass only clears the flag, so hasPendingBindings turns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
