/*
 * Holds final references to the views of act_cap_image: the card view over the dots backdrop, the
 * rename button and the album, camera (save) and cancel buttons.
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.tordatix.coin.ui.view.CapImageView;
import com.tordatix.coin.ui.view.DotsView;

public abstract class ActCapImageBinding extends ViewDataBinding {
  public final AppCompatImageView btnAlbum;

  public final AppCompatImageView btnCancel;

  public final CapImageView capImageView;

  public final DotsView dotsView;

  public final AppCompatImageView ivCamera;

  public final LinearLayoutCompat llEditRename;

  public final View viewPoint;

  public ActCapImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView btnAlbum, AppCompatImageView btnCancel, CapImageView capImageView,
      DotsView dotsView, AppCompatImageView ivCamera, LinearLayoutCompat llEditRename,
      View viewPoint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAlbum = btnAlbum;
    this.btnCancel = btnCancel;
    this.capImageView = capImageView;
    this.dotsView = dotsView;
    this.ivCamera = ivCamera;
    this.llEditRename = llEditRename;
    this.viewPoint = viewPoint;
  }
}
