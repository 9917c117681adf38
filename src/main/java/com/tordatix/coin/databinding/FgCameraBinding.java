/*
 * Holds final references to the camera preview, the scanner frame and the album and cancel
 * buttons of fg_camera. The abstract base only stores these views and leaves rebinding to a
 * subclass.
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.camera.view.PreviewView;

import com.tordatix.coin.ui.view.ScannerFrameView;

public abstract class FgCameraBinding extends NoExpressionBinding {
  public final AppCompatImageButton btnAlbum;

  public final AppCompatImageButton btnCancel;

  public final PreviewView previewView;

  public final ScannerFrameView scannerFrame;

  public FgCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton btnAlbum, AppCompatImageButton btnCancel, PreviewView previewView,
      ScannerFrameView scannerFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAlbum = btnAlbum;
    this.btnCancel = btnCancel;
    this.previewView = previewView;
    this.scannerFrame = scannerFrame;
  }
}
