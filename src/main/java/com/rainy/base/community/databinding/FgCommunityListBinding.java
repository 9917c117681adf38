/*
 * Declares the binding for the community list fragment layout. It holds final references to the
 * views a subclass resolves from the inflated layout, plus a mutable slot for the BaseCommunityVM
 * it shows. The views include a title, a swipe refresh layout, a nested scroll view, a recycler
 * view, header and footer containers, a bottom bar and an empty-state image and layout.
 */
package com.rainy.base.community.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import com.tordatix.coin.databinding.NoExpressionBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tordatix.models.push.vm.BaseCommunityVM;

public abstract class FgCommunityListBinding extends NoExpressionBinding {

  /**
   * This field is public and not final, so it can be replaced after construction; this class
   * declares no setter for it.
   */
  public BaseCommunityVM mViewModel;

  public final LinearLayoutCompat rootLayout;

  public final FrameLayout bottomBar;

  public final FrameLayout footerContainer;

  public final ImageView emptyImage;

  public final LinearLayout emptyLayout;

  public final FrameLayout headerContainer;

  public final RecyclerView recyclerView;

  public final NestedScrollView scrollView;

  public final SwipeRefreshLayout swipeRefresh;

  public final TextView titleTextView;

  public FgCommunityListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat rootLayout, FrameLayout bottomBar, FrameLayout footerContainer,
      ImageView emptyImage, LinearLayout emptyLayout, FrameLayout headerContainer,
      RecyclerView recyclerView, NestedScrollView scrollView, SwipeRefreshLayout swipeRefresh,
      TextView titleTextView) {
    // Passes the local field count to ViewDataBinding before the view fields are assigned, since
    // Java requires the super call to run first.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.bottomBar = bottomBar;
    this.footerContainer = footerContainer;
    this.emptyImage = emptyImage;
    this.emptyLayout = emptyLayout;
    this.headerContainer = headerContainer;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.swipeRefresh = swipeRefresh;
    this.titleTextView = titleTextView;
  }
}
