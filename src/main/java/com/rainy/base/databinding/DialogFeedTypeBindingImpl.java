/*
 * Turns an inflated dialog_feed_type root into its binding: mapBindings fills slot 0 with the root and the
 * other slots with the views of the id table. The layout has no variables: the
 * dirty-flag handling is NoExpressionBinding's.
 */
package com.rainy.base.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rainy.base.R;

public class DialogFeedTypeBindingImpl extends DialogFeedTypeBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.wheel_view, 1);
    sViewsWithIds.put(R.id.fl_del, 2);
  }

  public DialogFeedTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[0]
        , (com.contrarywind.view.WheelView) bindings[1]
        , (android.widget.FrameLayout) bindings[2]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public DialogFeedTypeBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
}
