/*
 * Builds a binding around one ComposeView. mapBindings fills a one-slot array, and the array
 * constructor casts slot 0 into the base field. Because no expressions are bound, a rebind cycle
 * is just invalidateAll setting mDirtyFlags to 0x1 and executeBindings clearing it, with
 * hasPendingBindings reporting the flag in between.
 */
package com.tordatix.coin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FgReviewBindingImpl extends FgReviewBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * This is null because there are no child views to map. The single slot 0 is composeView.
   */
  public static final SparseIntArray sViewsWithIds = null;

  public FgReviewBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  public FgReviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.compose.ui.platform.ComposeView) bindings[0]
        );
    // The view's layout tag is cleared after it has been read into the field, and then the root is
    // tagged and marked dirty.
    this.composeView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
