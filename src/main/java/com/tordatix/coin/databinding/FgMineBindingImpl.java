/*
 * Wraps a layout whose only bound view is its ComposeView. mapBindings fills one slot, and the
 * array constructor casts it into the base field. No variables or observed fields exist, so the
 * remaining methods only manage mDirtyFlags: 0x1 after invalidation, 0 after executeBindings.
 */
package com.tordatix.coin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FgMineBindingImpl extends FgMineBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * This is null because no child view needs an id lookup. The single slot 0 becomes composeView.
   */
  public static final SparseIntArray sViewsWithIds = null;

  public FgMineBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  public FgMineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.compose.ui.platform.ComposeView) bindings[0]
        );
    // The view's layout tag is cleared after its slot is read. Then the root is tagged and one
    // rebind is requested.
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
