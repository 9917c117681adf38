/*
 * Holds final references to a camera PreviewView, a ScannerFrameView, a plain overlay view and two
 * image buttons from one layout. The abstract base only stores these views and leaves rebinding to
 * a subclass.
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.camera.view.PreviewView;
import androidx.databinding.ViewDataBinding;

import com.tordatix.coin.ui.view.ScannerFrameView;

public abstract class FgCameraBinding extends ViewDataBinding {
  public final AppCompatImageButton backButton;

  public final AppCompatImageButton flashButton;

  public final PreviewView previewView;

  public final ScannerFrameView scannerFrame;

  public final View overlayView;

  /**
   * The views arrive by position in the same order as the fields. The two image buttons share a
   * type, so swapping them still compiles.
   */
  public FgCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton backButton, AppCompatImageButton flashButton, PreviewView previewView,
      ScannerFrameView scannerFrame, View overlayView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.flashButton = flashButton;
    this.previewView = previewView;
    this.scannerFrame = scannerFrame;
    this.overlayView = overlayView;
  }
}
