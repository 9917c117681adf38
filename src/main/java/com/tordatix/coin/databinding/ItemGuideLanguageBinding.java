/*
 * Holds the root and four views of the guide language list item, and inflates that item layout
 * into a concrete binding. Both inflate overloads end in inflateInternal with
 * R.layout.item_guide_language. The shorter one supplies DataBindingUtil's default component.
 * Subclasses pass the views in through the constructor, which stores them in final fields that
 * stay fixed for the life of the binding.
 */
package com.tordatix.coin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tordatix.coin.R;

public abstract class ItemGuideLanguageBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView ivCheck;

    @NonNull
    public final AppCompatTextView tvFlag;

    @NonNull
    public final AppCompatTextView tvLangCode;

    @NonNull
    public final AppCompatTextView tvLangName;

    @NonNull
    public final ConstraintLayout getRoot;

    /**
     * The parameter order differs from the field order: the root comes first, then ivCheck,
     * tvFlag, tvLangCode and tvLangName. A subclass must pass its views in exactly this order.
     */
    public ItemGuideLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout getRoot, AppCompatImageView ivCheck, AppCompatTextView tvFlag,
            AppCompatTextView tvLangCode, AppCompatTextView tvLangName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.getRoot = getRoot;
        this.ivCheck = ivCheck;
        this.tvFlag = tvFlag;
        this.tvLangCode = tvLangCode;
        this.tvLangName = tvLangName;
    }

    @NonNull
    public static ItemGuideLanguageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Delegates to the four-argument overload with whatever component DataBindingUtil holds as
        // the default.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemGuideLanguageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent,
            @Nullable Object bindingComponent) {
        // When attachToParent is true, the inflated root is added to parent. The cast relies on
        // this layout resolving to a subclass of this binding.
        return (ItemGuideLanguageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_guide_language, parent,
                attachToParent, bindingComponent);
    }
}
