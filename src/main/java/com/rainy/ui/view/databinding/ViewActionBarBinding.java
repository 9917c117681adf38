/*
 * Declares the binding contract for an action bar layout: it keeps final references to the root
 * ConstraintLayout and the icon ImageView passed in at construction, plus public title and colour
 * values, and leaves the three setters to a concrete subclass.
 */
package com.rainy.ui.view.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ViewActionBarBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public final ImageView iconView;

  protected String title;

  protected Integer titleColor;

  protected Integer bgColor;

  public ViewActionBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ImageView iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.iconView = iconView;
  }

  public abstract void setTitle(String title);

  public abstract void setTitleColor(Integer titleColor);

  public abstract void setBgColor(Integer bgColor);

  public String getTitle() {
    return title;
  }

  public Integer getTitleColor() {
    return titleColor;
  }

  public Integer getBgColor() {
    return bgColor;
  }
}
