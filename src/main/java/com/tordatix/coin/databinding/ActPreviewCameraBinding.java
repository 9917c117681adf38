/*
 * Holds final references to the views of act_preview_camera: the split effect layer, the cut-out
 * image, the star flash, the scan loading view, the two buttons and the root container.
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.tordatix.coin.ui.view.SplitEffectImageView;
import com.tordatix.coin.ui.view.anim.ScanLoadingView;
import com.tordatix.coin.ui.view.anim.StarFlashView;
import com.tordatix.coin.utils.LoadAwareImageView;

/**
 * Keeps the preview screen's views as final fields, set once by the constructor, so callers reach
 * each view directly.
 */
public abstract class ActPreviewCameraBinding extends ViewDataBinding {
  public final StarFlashView fullScreenFlash;

  public final LoadAwareImageView imgCap;

  public final AppCompatImageView ivCamera;

  public final AppCompatImageView ivCancel;

  public final ConstraintLayout container;

  public final SplitEffectImageView splitEffectView;

  public final ScanLoadingView loadingView;

  /**
   * Views are assigned by position, so a subclass must pass them in exactly this order. ivCamera
   * and ivCancel share a type, so swapping them would compile yet wire the wrong buttons.
   */
  public ActPreviewCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StarFlashView fullScreenFlash, LoadAwareImageView imgCap, AppCompatImageView ivCamera,
      AppCompatImageView ivCancel, ConstraintLayout container, SplitEffectImageView splitEffectView,
      ScanLoadingView loadingView) {
    // The base class receives the component, root and local field count before any view field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.fullScreenFlash = fullScreenFlash;
    this.imgCap = imgCap;
    this.ivCamera = ivCamera;
    this.ivCancel = ivCancel;
    this.container = container;
    this.splitEffectView = splitEffectView;
    this.loadingView = loadingView;
  }
}
