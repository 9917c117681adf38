/*
 * Declares the binding contract for a settings row layout. The constructor stores final references
 * to the root layout, the leading icon, the title and detail texts and the trailing icon. Ten
 * public values (text, colours, icon ids, visibility flags) are pushed in through abstract setters
 * that a subclass implements.
 */
package com.rainy.ui.view.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ViewSettingItemBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public final AppCompatImageView iconView;

  public final AppCompatTextView titleView;

  public final AppCompatTextView detailView;

  public final AppCompatImageView nextIconView;

  protected String title;

  protected String detail;

  protected Integer titleColor;

  protected Integer lineColor;

  protected Integer descColor;

  /**
   * The flags and the colour and icon ids are boxed types, so each can hold null as well as a
   * value.
   */
  protected Boolean goneRight;

  protected Integer icon;

  protected Integer iconNext;

  protected Boolean isGone;

  protected Boolean goneImage;

  public ViewSettingItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, AppCompatImageView iconView, AppCompatTextView titleView,
      AppCompatTextView detailView, AppCompatImageView nextIconView) {
    // The first three arguments go to ViewDataBinding unchanged, and the five view references are
    // fixed here and cannot be reassigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.iconView = iconView;
    this.titleView = titleView;
    this.detailView = detailView;
    this.nextIconView = nextIconView;
  }

  public abstract void setTitle(String title);

  public abstract void setDetail(String detail);

  public abstract void setTitleColor(Integer titleColor);

  public abstract void setLineColor(Integer lineColor);

  public abstract void setDescColor(Integer descColor);

  public abstract void setGoneRight(Boolean goneRight);

  public abstract void setIcon(Integer icon);

  public abstract void setIconNext(Integer iconNext);

  public abstract void setGone(Boolean isGone);

  public Boolean getGone() {
    return isGone;
  }

  public abstract void setGoneImage(Boolean goneImage);

  public String getTitle() {
    return title;
  }

  public String getDetail() {
    return detail;
  }

  public Integer getTitleColor() {
    return titleColor;
  }

  public Integer getLineColor() {
    return lineColor;
  }

  public Integer getDescColor() {
    return descColor;
  }

  public Boolean getGoneRight() {
    return goneRight;
  }

  public Integer getIcon() {
    return icon;
  }

  public Integer getIconNext() {
    return iconNext;
  }

  public Boolean getGoneImage() {
    return goneImage;
  }
}
