/*
 * Views of one member product in the purchase page's grid (item_price): its name, its price and the
 * original price, with the product and the list's view model as variables.
 */
package com.tordatix.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordatix.base.view.dto.PriceDTO;
import com.tordatix.coin.R;
import com.tordatix.coin.vm.RyPriceVM;

/**
 * Declares the price card's three text views and its two bindable variables. The subclass
 * implements the setters; the getters here return whatever was last set, or null before any set.
 */
public abstract class ItemPriceBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView tvName;
    @NonNull
    public final AppCompatTextView tvPrice;
    @NonNull
    public final AppCompatTextView tvOriPrice;
    /**
     * Written by setItemPrice in the subclass and read there on every binding pass.
     */
    @Bindable
    protected PriceDTO mItemPrice;
    /**
     * Stored for the layout. No view in the subclass reads it.
     */
    @Bindable
    protected RyPriceVM mRyPriceVM;

    /**
     * Protected: only subclasses create it, passing in the views from slots 1 to 3.
     */
    protected ItemPriceBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView tvName, AppCompatTextView tvPrice, AppCompatTextView tvOriPrice) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvName = tvName;
        this.tvPrice = tvPrice;
        this.tvOriPrice = tvOriPrice;
    }

    public abstract void setItemPrice(@Nullable PriceDTO itemPrice);

    @Nullable
    public PriceDTO getItemPrice() {
        return mItemPrice;
    }

    public abstract void setRyPriceVM(@Nullable RyPriceVM ryPriceVM);

    @Nullable
    public RyPriceVM getRyPriceVM() {
        return mRyPriceVM;
    }

    /**
     * Inflates item_price with the default binding component. The cast holds because the binding
     * built for this layout is an ItemPriceBindingImpl.
     */
    @NonNull
    public static ItemPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (ItemPriceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_price, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
