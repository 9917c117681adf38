/*
 * Connects the act_category views to a CategoryViewModel. The constructor maps the layout into
 * five slots, clears their binding tags and builds two click listeners, and the first binding pass
 * installs these on btnStudy and btnMe through ViewBindingAdapter.setOnClickAnim. A press comes
 * back into _internalCallbackOnClick with the listener's source id, which reads mViewModel at that
 * moment and calls clickStudy or clickMe. Because the view model is looked up on each click,
 * setViewModel only records it and marks bit 0, and no view is rebound when it changes.
 */
package com.tordatix.coin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tordatix.coin.R;
import com.tordatix.coin.ui.view.DotsView;
import com.tordatix.coin.vm.CategoryViewModel;
import com.tordatix.databinding.view.ViewBindingAdapter;

import callback.OnClickListener;

public class ActCategoryBindingImpl extends ActCategoryBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // dotsView and rvCategory are found by id in slots 3 and 4. The root (0), btnStudy (1) and
        // btnMe (2) are found by their binding tags.
        sViewsWithIds.put(R.id.dotsView, 3);
        sViewsWithIds.put(R.id.rvCategory, 4);
    }
    @Nullable
    public final View.OnClickListener mMeClickListener;
    @Nullable
    public final View.OnClickListener mStudyClickListener;

    public ActCategoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (DotsView) bindings[3]
            , (AppCompatImageButton) bindings[1]
            , (AppCompatImageButton) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (RecyclerView) bindings[4]
            );
        // The tags are only needed to find these views while mapping, so they are cleared once
        // each view is in its field.
        this.btnStudy.setTag(null);
        this.btnMe.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Source ids: 1 = study button, 2 = me button
        mMeClickListener = new OnClickListener(this, 2);
        mStudyClickListener = new OnClickListener(this, 1);
        // Comes last so both listener fields are set before any binding pass reads them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 1 is set, the one executeBindings checks; bit 0 is left to
                // setViewModel.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 35 is the only variable id accepted; any other id returns false and changes nothing.
        if (35 == variableId) {
            setViewModel((CategoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CategoryViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0 is marked, but executeBindings acts only on bit 1, so the rebind this requests
            // changes no view. The new model takes effect at the next click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            ViewBindingAdapter.setOnClickAnim(this.btnStudy, mStudyClickListener);
            ViewBindingAdapter.setOnClickAnim(this.btnMe, mMeClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View view) {
        // Source id 1 goes to clickStudy and 2 goes to clickMe. Any other id is ignored, and so is
        // a click while mViewModel is null.
        if (sourceId != 1) {
            if (sourceId == 2) {
                CategoryViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.clickMe();
                }
            }
        } else {
            CategoryViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.clickStudy();
            }
        }
    }

    // Bit 0: view model changed; bit 1: full rebind.
    public long mDirtyFlags = 0xffffffffffffffffL;
}
