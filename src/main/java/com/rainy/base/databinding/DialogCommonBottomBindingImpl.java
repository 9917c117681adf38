/*
 * Turns an inflated dialog_common_bottom root into its binding: mapBindings fills slot 0 with the root and the
 * other slots with the views of the id table. The layout has no variables: the
 * dirty-flag handling is NoExpressionBinding's.
 */
package com.rainy.base.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rainy.base.R;

public class DialogCommonBottomBindingImpl extends DialogCommonBottomBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_view, 1);
    sViewsWithIds.put(R.id.desc_view, 2);
    sViewsWithIds.put(R.id.frame_bottom, 3);
    sViewsWithIds.put(R.id.fl_cancel, 4);
    sViewsWithIds.put(R.id.fl_del, 5);
    sViewsWithIds.put(R.id.sure_view, 6);
  }

  public DialogCommonBottomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.FrameLayout) bindings[4]
        , (android.widget.FrameLayout) bindings[5]
        , (android.widget.TextView) bindings[6]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public DialogCommonBottomBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
}
