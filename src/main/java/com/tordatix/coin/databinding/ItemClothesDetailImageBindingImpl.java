/*
 * Builds the detail page binding in one tree walk. mapBindings fills a twelve-entry array, with
 * the root LinearLayout in slot 0 and each listed id in its own slot. The private constructor
 * casts slots 1 to 11 to their view types and passes them to the parent in field order. No
 * included layouts are declared.
 */
package com.tordatix.coin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.tordatix.coin.R;

/**
 * Binds item_clothes_detail_image. No view has an expression, so a binding pass only clears the flags.
 */
public class ItemClothesDetailImageBindingImpl extends ItemClothesDetailImageBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, found by its tag; the children are found by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_image, 1);
        sViewsWithIds.put(R.id.tv_text_origin, 2);
        sViewsWithIds.put(R.id.tv_text_translation, 3);
        sViewsWithIds.put(R.id.iv_audio_icon, 4);
        sViewsWithIds.put(R.id.tv_audio_text, 5);
        sViewsWithIds.put(R.id.tv_status, 6);
        sViewsWithIds.put(R.id.tv_study_stage, 7);
        sViewsWithIds.put(R.id.progress_mastery, 8);
        sViewsWithIds.put(R.id.tv_review_count, 9);
        sViewsWithIds.put(R.id.tv_correct_rate, 10);
        sViewsWithIds.put(R.id.tv_next_review, 11);
    }

    public ItemClothesDetailImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the root plus eleven ids. An id missing from the inflated layout leaves
        // its slot null, so the matching field would be null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    /**
     * Private, so the public constructor, which maps the views first, is the only way to create
     * the binding.
     */
    private ItemClothesDetailImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.widget.ProgressBar) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // Clearing the root's binding tag and then setting the root tag is what makes getBinding
        // on the root return this object.
        setRootTag(root);
        invalidateAll();
    }
}
