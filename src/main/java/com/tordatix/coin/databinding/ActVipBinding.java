/*
 * Abstract binding for the act_vip layout that holds the layout's views as final fields and the
 * three bindable view models (price, user, VIP) as fields with getters. It also provides static
 * inflate and bind factories. The concrete subclass supplies the setters, which decide how each
 * model change reaches the views. The inflate overloads without a component pass DataBindingUtil's
 * default component to the deprecated overloads, which call inflateInternal or bind with
 * R.layout.act_vip and cast the result.
 */
package com.tordatix.coin.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;

import com.tordatix.base.view.vm.CommonUserVM;
import com.tordatix.base.vip.VipVM;
import com.tordatix.coin.R;
import com.tordatix.coin.vm.RyPriceVM;

public abstract class ActVipBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final AppCompatImageButton backButton;
    @NonNull
    public final FrameLayout fl1;
    @NonNull
    public final FrameLayout fl2;
    @NonNull
    public final FrameLayout fl3;
    @NonNull
    public final FrameLayout fl4;
    @NonNull
    public final FrameLayout imgBg;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayoutCompat linearContent;
    @NonNull
    public final NestedScrollView nestedScrollView;
    /**
     * These fields are written by the subclass setters and only read by the getters below, so each
     * getter returns null until its setter has run.
     */
    @Bindable
    public RyPriceVM mPriceVM;
    @Bindable
    public CommonUserVM mUserVM;
    @Bindable
    public VipVM mVipVM;
    /**
     * The view arguments arrive in the order the subclass casts them from its binding array, not
     * in field-declaration order.
     */
    public ActVipBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout fl1
        , FrameLayout fl2
        , FrameLayout fl3
        , FrameLayout fl4
        , FrameLayout imgBg
        , AppCompatImageButton backButton
        , NestedScrollView nestedScrollView
        , LinearLayoutCompat linearContent
        , RecyclerView recyclerView
        ) {
        // _localFieldCount sets how many observable slots the base class tracks for this binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.fl1 = fl1;
        this.fl2 = fl2;
        this.fl3 = fl3;
        this.fl4 = fl4;
        this.imgBg = imgBg;
        this.backButton = backButton;
        this.nestedScrollView = nestedScrollView;
        this.linearContent = linearContent;
        this.recyclerView = recyclerView;
    }
    public abstract void setPriceVM(@Nullable RyPriceVM priceVM);
    @Nullable
    public RyPriceVM getPriceVM() {
        return mPriceVM;
    }
    public abstract void setUserVM(@Nullable CommonUserVM userVM);
    @Nullable
    public CommonUserVM getUserVM() {
        return mUserVM;
    }
    public abstract void setVipVM(@Nullable VipVM vipVM);
    @Nullable
    public VipVM getVipVM() {
        return mVipVM;
    }
    @NonNull
    public static ActVipBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // No parent is given, so the root is inflated without being attached anywhere.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActVipBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActVipBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false for attaching mean no parent's layout params are applied to the
        // root.
        return (ActVipBinding) inflateInternal(inflater, R.layout.act_vip, null, false, component);
    }
    @Deprecated
    @NonNull
    public static ActVipBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActVipBinding) inflateInternal(inflater, R.layout.act_vip, root, attachToRoot, component);
    }
    /**
     * Binds to a view already inflated from act_vip instead of inflating a new one.
     */
    public static ActVipBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActVipBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActVipBinding)bind(component, view, R.layout.act_vip);
    }
}
