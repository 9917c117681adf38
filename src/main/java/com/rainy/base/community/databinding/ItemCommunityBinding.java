/*
 * Declares the binding for one community list row. It holds final references to the row's images,
 * texts, container and nested RecyclerView, plus the CommunityItem and click listener the row
 * shows. Subclasses supply the views to the constructor and implement setClickHandler.
 */
package com.rainy.base.community.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import com.tordatix.coin.databinding.NoExpressionBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tordatix.models.push.response.CommunityItem;

public abstract class ItemCommunityBinding extends NoExpressionBinding {

  /**
   * mItem and mClickHandler are both public and mutable; the constructor does not set them, so
   * they stay null until assigned.
   */
  public CommunityItem mItem;

  public View.OnClickListener mClickHandler;

  public final ImageView viewCircleImage;

  public final ImageView viewItemNext;

  public final LinearLayout viewCircleLayout;

  public final RecyclerView viewCircleScript;

  public final TextView tvCircleDetail;

  public final TextView tvCircleTitle;

  public final TextView tvDesc;

  public final TextView tvTag;

  public final TextView tvTitle;

  public ItemCommunityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView viewCircleImage, ImageView viewItemNext, LinearLayout viewCircleLayout,
      RecyclerView viewCircleScript, TextView tvCircleDetail, TextView tvCircleTitle,
      TextView tvDesc, TextView tvTag, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewCircleImage = viewCircleImage;
    this.viewItemNext = viewItemNext;
    this.viewCircleLayout = viewCircleLayout;
    this.viewCircleScript = viewCircleScript;
    this.tvCircleDetail = tvCircleDetail;
    this.tvCircleTitle = tvCircleTitle;
    this.tvDesc = tvDesc;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
  }

  /**
   * Accepts null, as the annotation allows, so a row can be left without a handler.
   */
  public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);
}
