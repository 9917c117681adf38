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
    public final AppCompatImageView checkIcon;

    @NonNull
    public final AppCompatTextView flagText;

    @NonNull
    public final AppCompatTextView langCodeText;

    @NonNull
    public final AppCompatTextView langNameText;

    @NonNull
    public final ConstraintLayout cardRoot;

    /**
     * The parameter order differs from the field order: the root comes first, then checkIcon,
     * flagText, langCodeText and langNameText. A subclass must pass its views in exactly this order.
     */
    public ItemGuideLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout cardRoot, AppCompatImageView checkIcon, AppCompatTextView flagText,
            AppCompatTextView langCodeText, AppCompatTextView langNameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardRoot = cardRoot;
        this.checkIcon = checkIcon;
        this.flagText = flagText;
        this.langCodeText = langCodeText;
        this.langNameText = langNameText;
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
