/*
 * Finds the camera screen's views by id and passes them to the parent: the preview, the scanner
 * frame, and the cancel and album buttons. The layout has no expressions, so a binding pass only
 * clears the flags.
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tordatix.coin.R;

/**
 * Binding with no variables and no observed LiveData. It only exposes the views found in the
 * layout; the dirty-flag handling is NoExpressionBinding's.
 */
public class FgCameraBindingImpl extends FgCameraBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers follow the order of these puts, not the order of the parent's parameters;
        // the constructor below reorders them.
        sViewsWithIds.put(R.id.previewView, 1);
        sViewsWithIds.put(R.id.scannerFrame, 2);
        sViewsWithIds.put(R.id.btnCancel, 3);
        sViewsWithIds.put(R.id.btnAlbum, 4);
    }
    public FgCameraBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root at 0 and the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public FgCameraBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's order: album button (slot 4), cancel button (slot 3),
        // preview (slot 1), scanner frame (slot 2). Swapping the two button slots would still
        // compile but bind the wrong button.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[3]
            , (androidx.camera.view.PreviewView) bindings[1]
            , (com.tordatix.coin.ui.view.ScannerFrameView) bindings[2]
            );
        ((android.view.View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
