/*
 * Binds the ps_item_grid_camera layout, a SquareRelativeLayout root with a single text view.
 * inflate creates the tree and bind finds that one child, returning a filled binding. If the child
 * is absent, bind throws a NullPointerException with its resource name.
 */
package com.luck.picture.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.picture.lib.R;
import com.luck.picture.lib.widget.MediumBoldTextView;
import com.luck.picture.lib.widget.SquareRelativeLayout;

public final class PsItemGridCameraBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; bind casts to SquareRelativeLayout, so the root must be that
   * type.
   */
  @NonNull
  public final SquareRelativeLayout rootView;

  @NonNull
  public final MediumBoldTextView tvCamera;

  public PsItemGridCameraBinding(@NonNull SquareRelativeLayout rootView,
      @NonNull MediumBoldTextView tvCamera) {
    this.rootView = rootView;
    this.tvCamera = tvCamera;
  }

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PsItemGridCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsItemGridCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation, so bind always gets the layout root rather than
    // the parent; a true attachToParent requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.ps_item_grid_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsItemGridCameraBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // With one required child, the only way out of this block without returning is a missing
    // tvCamera, leaving id as R.id.tvCamera.
    missingId: {
      id = R.id.tvCamera;
      MediumBoldTextView tvCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera == null) {
        break missingId;
      }

      return new PsItemGridCameraBinding((SquareRelativeLayout) rootView, tvCamera);
    }
    // Turns the id into its package:id/tvCamera name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
