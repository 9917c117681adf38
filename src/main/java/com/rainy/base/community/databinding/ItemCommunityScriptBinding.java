/*
 * Declares the binding for a script row in the community list: a ConstraintLayout with title,
 * description and import-hint text views, plus the CommunityItem and click listener for the row.
 * The views are fixed at construction, while mItem and mClickHandler are left for a subclass to
 * set.
 */
package com.rainy.base.community.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.tordatix.models.push.response.CommunityItem;

public abstract class ItemCommunityScriptBinding extends ViewDataBinding {

  public View.OnClickListener mClickHandler;

  public CommunityItem mItem;

  public final ConstraintLayout tvLayout;

  public final AppCompatTextView tvDesc;

  public final AppCompatTextView tvImportHint;

  public final AppCompatTextView tvTitle;

  public ItemCommunityScriptBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout tvLayout, AppCompatTextView tvDesc, AppCompatTextView tvImportHint,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvLayout = tvLayout;
    this.tvDesc = tvDesc;
    this.tvImportHint = tvImportHint;
    this.tvTitle = tvTitle;
  }

  /**
   * Subclasses store the listener, and null is allowed.
   */
  public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);
}
