/*
 * Binds a layout's views to user data from a CommonUserVM and sends ten click sources to a MeVM.
 * Setters and LiveData change callbacks set bits in mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits and refreshes only the views whose bits are
 * set. Four LiveData values (user id, nickname, avatar, VIP flag) are observed through local field
 * slots 0 to 3, which onFieldChange maps back to bits 0x1 to 0x8. Click listeners are attached
 * only on a full refresh, and each one reads mMeVm at the moment of the click.
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.tordatix.base.view.vm.CommonUserVM;
import com.tordatix.coin.R;
import com.tordatix.coin.vm.MeVM;
import com.tordatix.databinding.imageView.ImageViewBindingAdapter;
import com.tordatix.databinding.view.ViewBindingAdapter;

import callback.OnClickListener;

/**
 * Implements OnClickListener.Listener so that the listeners built in the constructor, each handed
 * this binding and a number, can report clicks to _internalCallbackOnClick.
 */
public class ActMeBindingImpl extends ActMeBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression get slots 15 to 36. These come after the
        // root at 0 and the bound views at 1 to 14.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 15);
        sViewsWithIds.put(R.id.tv_vip_time, 16);
        sViewsWithIds.put(R.id.cl_mastered, 17);
        sViewsWithIds.put(R.id.fl_mastered_icon, 18);
        sViewsWithIds.put(R.id.tv_mastered_label, 19);
        sViewsWithIds.put(R.id.tv_mastered_value, 20);
        sViewsWithIds.put(R.id.divider1, 21);
        sViewsWithIds.put(R.id.cl_review, 22);
        sViewsWithIds.put(R.id.fl_review_icon, 23);
        sViewsWithIds.put(R.id.tv_review_label, 24);
        sViewsWithIds.put(R.id.tv_review_value, 25);
        sViewsWithIds.put(R.id.divider2, 26);
        sViewsWithIds.put(R.id.cl_accuracy, 27);
        sViewsWithIds.put(R.id.fl_accuracy_icon, 28);
        sViewsWithIds.put(R.id.tv_accuracy_label, 29);
        sViewsWithIds.put(R.id.tv_accuracy_value, 30);
        sViewsWithIds.put(R.id.tv_voice_name, 31);
        sViewsWithIds.put(R.id.tv_volume_value, 32);
        sViewsWithIds.put(R.id.seekbar_volume, 33);
        sViewsWithIds.put(R.id.tv_speed_value, 34);
        sViewsWithIds.put(R.id.seekbar_speed, 35);
        sViewsWithIds.put(R.id.setting_switch, 36);
    }
    /**
     * Bit map: 0x1 user id, 0x2 nickname, 0x4 avatar, 0x8 VIP, 0x20 CommonUserVM replaced, 0x40
     * MeVM replaced, 0x80 full refresh. Bits from 0x100 up are set only on the local copy inside
     * executeBindings. The start value of -1 sets every bit until the constructor's invalidateAll
     * replaces it with 0x80. All access is under synchronized(this).
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView10;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView11;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView12;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView13;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView14;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView6;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView7;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView8;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView9;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback5;
    @Nullable
    public final android.view.View.OnClickListener mCallback10;
    @Nullable
    public final android.view.View.OnClickListener mCallback9;
    @Nullable
    public final android.view.View.OnClickListener mCallback6;
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    @Nullable
    public final android.view.View.OnClickListener mCallback8;
    @Nullable
    public final android.view.View.OnClickListener mCallback4;
    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    @Nullable
    public final android.view.View.OnClickListener mCallback7;
    @Nullable
    public final android.view.View.OnClickListener mCallback3;

    public ActMeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 37 slots cover the root, the 14 bound views and the 22 id-only views, so the highest
        // slot, 36, fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    public ActMeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 4 reserves the four LiveData slots used by updateLiveDataRegistration
        // and onFieldChange. The cast order must follow ActMeBinding's constructor parameters, and
        // each index comes from the table above; for example, bindings[27] is cl_accuracy.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[26]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[15]
            , (android.widget.SeekBar) bindings[35]
            , (android.widget.SeekBar) bindings[33]
            , (com.suke.widget.SwitchButton) bindings[36]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            );
        // Only the bound views have their tag set to null after mapping; the id-only views keep
        // theirs.
        this.linearLayout.setTag(null);
        this.imageViewFour.setTag(null);
        this.imageViewFive.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[9];
        this.mboundView9.setTag(null);
        this.textViewEight.setTag(null);
        this.textViewNine.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new OnClickListener(this, 5);
        // Like mCallback5 above, each listener gets this binding and the number that arrives as
        // sourceId in _internalCallbackOnClick, from 1 to 10.
        mCallback10 = new OnClickListener(this, 10);
        mCallback9 = new OnClickListener(this, 9);
        mCallback6 = new OnClickListener(this, 6);
        mCallback2 = new OnClickListener(this, 2);
        mCallback8 = new OnClickListener(this, 8);
        mCallback4 = new OnClickListener(this, 4);
        mCallback1 = new OnClickListener(this, 1);
        mCallback7 = new OnClickListener(this, 7);
        mCallback3 = new OnClickListener(this, 3);
        // Runs last, after every view and listener field is set, so the first pass can attach
        // listeners and read the models.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, leaving 0x80 alone. Every mask in executeBindings
                // contains 0x80 (for example, 0xa1 & 0x80 is nonzero), so this one bit refreshes
                // all views and attaches the listeners.
                mDirtyFlags = 0x80L;
        }
        // Asks for a later executeBindings pass instead of updating views here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 27, 34 and 35 select the three models; any other id returns false, so the caller
        // learns it was not accepted.
        if (27 == variableId) {
            setShareVm((com.tordatix.coin.vm.ShareVM) variable);
        }
        else if (34 == variableId) {
            setCommonUserVm((com.tordatix.base.view.vm.CommonUserVM) variable);
        }
        else if (35 == variableId) {
            setMeVm((com.tordatix.coin.vm.MeVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCommonUserVm(@Nullable com.tordatix.base.view.vm.CommonUserVM CommonUserVm) {
        this.mCommonUserVm = CommonUserVm;
        synchronized(this) {
            // 0x20 matches every user-data mask (0xa1, 0xa2, 0xa4, 0xa8). The next pass therefore
            // re-reads and re-registers all four LiveData values from the new model, or drops them
            // when the model is null.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    public void setShareVm(@Nullable com.tordatix.coin.vm.ShareVM ShareVm) {
        // Only stores the model: no dirty bit, no rebind, and executeBindings never reads
        // mShareVm.
        this.mShareVm = ShareVm;
    }
    @Override
    public void setMeVm(@Nullable com.tordatix.coin.vm.MeVM MeVm) {
        this.mMeVm = MeVm;
        synchronized(this) {
            // No branch of executeBindings tests 0x40. The new MeVM still takes effect because
            // each click handler reads mMeVm when it runs.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 id, 1 nickname, 2
        // avatar, 3 VIP. Returning true reports that a rebind is needed, and unknown slots return
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeCommonUserVmUserIdLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeCommonUserVmUserNickNameLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeCommonUserVmUserHeadLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeCommonUserVmVipLiveData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * The four change handlers differ only in their bit: VIP 0x8, id 0x1, avatar 0x4, nickname
     * 0x2. Only fieldId 0 counts as a change; any other value leaves the flags untouched and
     * returns false.
     */
    public final boolean onChangeCommonUserVmVipLiveData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> CommonUserVmVipLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCommonUserVmUserIdLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> CommonUserVmUserIdLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCommonUserVmUserHeadLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> CommonUserVmUserHeadLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCommonUserVmUserNickNameLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> CommonUserVmUserNickNameLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, then works on the copy outside it. A change
        // that lands during the pass sets bits again and causes another pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the whole pass uses one model even if setCommonUserVm runs meanwhile.
        CommonUserVM commonUserVm = mCommonUserVm;
        // 0xa4 is 0x80 (full refresh), 0x20 (model replaced) and 0x4 (avatar). The same mask
        // guards the avatar load further down.
        long headDirtyFlags = dirtyFlags & 0xa4L;
        // placeholder and error image of the avatar
        int defaultHeadRes = 0;
        if (headDirtyFlags != 0) {
            defaultHeadRes = R.drawable.ic_drawer_user_heard_def;
        }
        String userIdText = null;
        String userNickName = null;
        String userHead = null;
        boolean isVip = false;
        int vipEntryVisibility = 0;
        int vipInfoVisibility = 0;
        // 0xaf is the union of the four masks below (0x80, 0x20, 0x8, 0x4, 0x2, 0x1). When only
        // 0x40 is set, nothing is read.
        if ((dirtyFlags & 0xafL) != 0) {
            if ((dirtyFlags & 0xa1L) != 0) {
                LiveData<String> userIdLiveData = null;
                if (commonUserVm != null) {
                    userIdLiveData = commonUserVm.getUserId();
                }
                // Runs even with null, so slot 0 stops observing a replaced or removed model's
                // LiveData and observes the current one instead.
                updateLiveDataRegistration(0, userIdLiveData);
                // For example, a value of "42" gives the text "ID:42".
                userIdText = "ID:" + (userIdLiveData != null ? userIdLiveData.getValue() : null);
            }
            if ((dirtyFlags & 0xa2L) != 0) {
                LiveData<String> userNickNameLiveData = null;
                if (commonUserVm != null) {
                    userNickNameLiveData = commonUserVm.getUserNickName();
                }
                updateLiveDataRegistration(1, userNickNameLiveData);
                if (userNickNameLiveData != null) {
                    userNickName = userNickNameLiveData.getValue();
                }
            }
            if (headDirtyFlags != 0) {
                LiveData<String> userHeadLiveData = null;
                if (commonUserVm != null) {
                    userHeadLiveData = commonUserVm.getUserHead();
                }
                updateLiveDataRegistration(2, userHeadLiveData);
                if (userHeadLiveData != null) {
                    userHead = userHeadLiveData.getValue();
                }
            }
            long vipDirtyFlags = dirtyFlags & 0xa8L;
            if (vipDirtyFlags != 0) {
                LiveData<Boolean> vipLiveData = null;
                if (commonUserVm != null) {
                    vipLiveData = commonUserVm.isVIP();
                }
                updateLiveDataRegistration(3, vipLiveData);
                // safeUnbox turns a null result (no model or no value) into false, so missing data
                // shows the non-VIP state.
                isVip = ViewDataBinding.safeUnbox(vipLiveData != null ? vipLiveData.getValue() : null);
                if (vipDirtyFlags != 0) {
                    // marks which vip tag drawable is read below
                    dirtyFlags |= isVip ? 0x2a00L : 0x1500L;
                }
                // VIP hides the linearLayout entry and shows mboundView7; non-VIP does the
                // reverse.
                vipEntryVisibility = isVip ? View.GONE : View.VISIBLE;
                vipInfoVisibility = isVip ? View.VISIBLE : View.GONE;
            }
        }
        // Trace: a VIP user ORs in 0x2a00, which has 0x800 but not 0x400, so vipTagRes starts at 0
        // and activeVipTagRes holds ic_vip_tag. A non-VIP user ORs in 0x1500, which has 0x400,
        // giving ic_o_vip_tag.
        int vipTagRes = (dirtyFlags & 0x400L) != 0 ? com.rainy.base.account.R.drawable.ic_o_vip_tag : 0;
        int activeVipTagRes = (dirtyFlags & 0x800L) != 0 ? com.rainy.base.account.R.drawable.ic_vip_tag : 0;
        // Equals vipDirtyFlags, because the 0x2a00 and 0x1500 bits lie outside 0xa8. When these
        // bits are clear, vipTagRes becomes 0 but is never applied, since the setSrc below sits
        // under the same test.
        long vipApplyFlags = dirtyFlags & 0xa8L;
        if (vipApplyFlags != 0) {
            if (isVip) {
                vipTagRes = activeVipTagRes;
            }
        } else {
            vipTagRes = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x80L) != 0) {
            // Runs only on a full refresh. Sources 1 and 2 (imageViewFour and textViewNine) go
            // through throttleClick; the others use setOnClickAnim.
            ViewBindingAdapter.setOnClickAnim(this.linearLayout, mCallback3);
            ViewBindingAdapter.throttleClick(this.imageViewFour, mCallback1, null);
            ViewBindingAdapter.setOnClickAnim(this.mboundView10, mCallback6);
            ViewBindingAdapter.setOnClickAnim(this.mboundView11, mCallback7);
            ViewBindingAdapter.setOnClickAnim(this.mboundView12, mCallback8);
            ViewBindingAdapter.setOnClickAnim(this.mboundView13, mCallback9);
            ViewBindingAdapter.setOnClickAnim(this.mboundView14, mCallback10);
            // A fixed radius of 20 for mboundView6, also applied only on a full refresh.
            ViewBindingAdapter.radius(this.mboundView6, 20.0f);
            ViewBindingAdapter.setOnClickAnim(this.mboundView8, mCallback4);
            ViewBindingAdapter.setOnClickAnim(this.mboundView9, mCallback5);
            ViewBindingAdapter.throttleClick(this.textViewNine, mCallback2, null);
        }
        // The VIP results reach the views only when 0x80, 0x20 or 0x8 was set.
        if (vipApplyFlags != 0) {
            this.linearLayout.setVisibility(vipEntryVisibility);
            ImageViewBindingAdapter.setSrc(this.imageViewFive, vipTagRes);
            this.mboundView7.setVisibility(vipInfoVisibility);
        }
        if ((dirtyFlags & 0xa4L) != 0) {
            // userHead is null when there is no model or no value; defaultHeadRes is nonzero here
            // because it is set under the same 0xa4 test.
            ImageViewBindingAdapter.loadCircleImage(this.imageViewFour, userHead, defaultHeadRes, defaultHeadRes);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            TextViewBindingAdapter.setText(this.textViewEight, userIdText);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            TextViewBindingAdapter.setText(this.textViewNine, userNickName);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // Mapping: 1 and 2 both call clickLogin, 3 (linearLayout) clickVIP, 4 and 5 (mboundView8
        // and mboundView9) the two language clicks, and 6 to 10 (mboundView10 to mboundView14) the
        // remaining actions. With no MeVM a click does nothing, and unknown ids fall to default.
        switch (sourceId) {
            case 1: {
                // Copied to a local, so the null check and the call use the same reference.
                MeVM meVm = mMeVm;
                if (meVm != null) {
                    meVm.clickLogin();
                }
                break;
            }
            case 2: {
                MeVM meVm = mMeVm;
                if (meVm != null) {
                    meVm.clickLogin();
                }
                break;
            }
            case 3: {
                MeVM meVm = mMeVm;
                if (meVm != null) {
                    meVm.clickVIP();
                }
                break;
            }
            case 4: {
                MeVM meVm = mMeVm;
                if (meVm != null) {
                    meVm.clickLanguageFrom();
                }
                break;
            }
            case 5: {
                MeVM meVm = mMeVm;
                if (meVm != null) {
                    meVm.clickLanguageTo();
                }
                break;
            }
            case 6: {
                MeVM meVm = mMeVm;
                if (meVm != null) {
                    meVm.clickVoiceSelect();
                }
                break;
            }
            case 7: {
                MeVM meVm = mMeVm;
                if (meVm != null) {
                    meVm.clickFeedBack();
                }
                break;
            }
            case 8: {
                MeVM meVm = mMeVm;
                if (meVm != null) {
                    meVm.clickPolicy();
                }
                break;
            }
            case 9: {
                MeVM meVm = mMeVm;
                if (meVm != null) {
                    meVm.clickAccount();
                }
                break;
            }
            case 10: {
                MeVM meVm = mMeVm;
                if (meVm != null) {
                    meVm.clickAbout();
                }
                break;
            }
            default:
                break;
        }
    }
}
