/*
 * Maps this app module's layout resources to their data-binding classes and back. getDataBinder
 * turns a resource layout id into a small internal id through INTERNAL_LAYOUT_ID_LOOKUP. It then
 * checks the root view's tag against the one tag string expected for that layout and builds the
 * matching binding from the component and view. getLayoutId runs the other way, from a tag string
 * to the resource id, through InnerLayoutIdLookup, and convertBrIdToString turns a
 * binding-variable id into its name through InnerBrLookup. The lookup tables are static, filled
 * once in static initializers and shared by every instance, and the methods here only read them.
 */
package com.tordatix.coin;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tordatix.coin.databinding.ActCapImageBindingImpl;
import com.tordatix.coin.databinding.ActCategoryBindingImpl;
import com.tordatix.coin.databinding.ActClothesDetailBindingImpl;
import com.tordatix.coin.databinding.ActLanguageSelectBindingImpl;
import com.tordatix.coin.databinding.ActMainBindingImpl;
import com.tordatix.coin.databinding.ActMeBindingImpl;
import com.tordatix.coin.databinding.ActPreviewCameraBindingImpl;
import com.tordatix.coin.databinding.ActSplashBindingImpl;
import com.tordatix.coin.databinding.ActStartStudyBindingImpl;
import com.tordatix.coin.databinding.ActStudyBindingImpl;
import com.tordatix.coin.databinding.ActStudyCompleteBindingImpl;
import com.tordatix.coin.databinding.ActVipBindingImpl;
import com.tordatix.coin.databinding.ActVoiceSelectBindingImpl;
import com.tordatix.coin.databinding.DialogDeleteConfirmBindingImpl;
import com.tordatix.coin.databinding.DialogEditNameBindingImpl;
import com.tordatix.coin.databinding.DialogRatingUnlockBindingImpl;
import com.tordatix.coin.databinding.DialogStudySettingsBindingImpl;
import com.tordatix.coin.databinding.FgCameraBindingImpl;
import com.tordatix.coin.databinding.FgCenterBindingImpl;
import com.tordatix.coin.databinding.FgMainBindingImpl;
import com.tordatix.coin.databinding.ItemCategoryHeaderBindingImpl;
import com.tordatix.coin.databinding.ItemClothesDetailImageBindingImpl;
import com.tordatix.coin.databinding.ItemLanaugeSelctBindingImpl;
import com.tordatix.coin.databinding.ItemMoteBindingImpl;
import com.tordatix.coin.databinding.ItemPriceBindingImpl;
import com.tordatix.coin.databinding.ItemStudyCardBindingImpl;
import com.tordatix.coin.databinding.ItemStudyCompleteWordBindingImpl;
import com.tordatix.coin.databinding.ItemTabImageBindingImpl;
import com.tordatix.coin.databinding.ItemVoiceSelectBindingImpl;
import com.tordatix.coin.databinding.ViewCapImageBindingImpl;
import com.tordatix.coin.databinding.ActEditWordBinding;
import com.tordatix.coin.databinding.ActExampleSentenceBinding;
import com.tordatix.coin.databinding.ActLanguageGuideBinding;
import com.tordatix.coin.databinding.ActStoryDialogueBinding;
import com.tordatix.coin.databinding.DialogLanguageSelectBindingImpl;
import com.tordatix.coin.databinding.DialogPrivacySplashBindingImpl;
import com.tordatix.coin.databinding.ItemGuideLanguageBindingImpl;
import com.tordatix.coin.databinding.ActLearningReportBindingImpl;
import com.tordatix.coin.databinding.ActMainNewBindingImpl;
import com.tordatix.coin.databinding.FgCaptureBindingImpl;
import com.tordatix.coin.databinding.FgMineBindingImpl;
import com.tordatix.coin.databinding.FgReviewBindingImpl;
import com.tordatix.coin.databinding.FgStatisticsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout handled here needs matching entries in four places: a LAYOUT_ constant, an
 * INTERNAL_LAYOUT_ID_LOOKUP entry, a switch case in getDataBinder and an InnerLayoutIdLookup tag
 * entry. Leaving one out makes that layout unknown to the matching method, so getDataBinder
 * returns null or getLayoutId returns 0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal ids only need to be positive and distinct. They must be positive because
   * getDataBinder reads 0 from the lookup as "not a layout of this module", and distinct because
   * each value is a switch case label and duplicate labels will not compile.
   */
  public static final int LAYOUT_ACTCAPIMAGE = 1;

  public static final int LAYOUT_ACTCATEGORY = 2;

  public static final int LAYOUT_ACTCLOTHESDETAIL = 3;

  public static final int LAYOUT_ACTLANGUAGESELECT = 4;

  public static final int LAYOUT_ACTMAIN = 5;

  public static final int LAYOUT_ACTME = 6;

  public static final int LAYOUT_ACTPREVIEWCAMERA = 7;

  public static final int LAYOUT_ACTSPLASH = 8;

  public static final int LAYOUT_ACTSTARTSTUDY = 9;

  public static final int LAYOUT_ACTSTUDY = 10;

  public static final int LAYOUT_ACTSTUDYCOMPLETE = 11;

  public static final int LAYOUT_ACTVIP = 12;

  public static final int LAYOUT_ACTVOICESELECT = 13;

  public static final int LAYOUT_DIALOGDELETECONFIRM = 14;

  public static final int LAYOUT_DIALOGEDITNAME = 15;

  public static final int LAYOUT_DIALOGRATINGUNLOCK = 16;

  public static final int LAYOUT_DIALOGSTUDYSETTINGS = 17;

  public static final int LAYOUT_FGCAMERA = 18;

  public static final int LAYOUT_FGCENTER = 19;

  public static final int LAYOUT_FGMAIN = 20;

  public static final int LAYOUT_ITEMCATEGORYHEADER = 21;

  public static final int LAYOUT_ITEMCLOTHESDETAILIMAGE = 22;

  public static final int LAYOUT_ITEMLANAUGESELCT = 23;

  public static final int LAYOUT_ITEMMOTE = 24;

  public static final int LAYOUT_ITEMPRICE = 25;

  public static final int LAYOUT_ITEMSTUDYCARD = 26;

  public static final int LAYOUT_ITEMSTUDYCOMPLETEWORD = 27;

  public static final int LAYOUT_ITEMTABIMAGE = 28;

  public static final int LAYOUT_ITEMVOICESELECT = 29;

  public static final int LAYOUT_VIEWCAPIMAGE = 30;

  /**
   * This run goes from 41 to 47 while the block after it goes from 31 to 36. The values need not
   * be contiguous or follow declaration order, since only the switch compares them.
   */
  public static final int LAYOUT_ACTEDITWORD = 41;

  public static final int LAYOUT_ACTEXAMPLESENTENCE = 42;

  public static final int LAYOUT_ACTLANGUAGEGUIDE = 43;

  public static final int LAYOUT_ACTSTORYDIALOGUE = 44;

  public static final int LAYOUT_DIALOGLANGUAGESELECT = 45;

  public static final int LAYOUT_DIALOGPRIVACYSPLASH = 46;

  public static final int LAYOUT_ITEMGUIDELANGUAGE = 47;
  /**
   * Values 31 to 36 are declared after the 41 to 47 group, so a new constant must pick a value
   * neither group uses, for example 37 through 40 or 48 upward.
   */
  public static final int LAYOUT_ACTLEARNINGREPORT = 31;

  public static final int LAYOUT_ACTMAINNEW = 32;

  public static final int LAYOUT_FGCAPTURE = 33;

  public static final int LAYOUT_FGMINE = 34;

  public static final int LAYOUT_FGREVIEW = 35;

  public static final int LAYOUT_FGSTATISTICS = 36;

  /**
   * Keyed by the R.layout resource id, it holds the internal LAYOUT_ constant. The constructor
   * argument is only an initial capacity, and the array grows as the static block adds its 43
   * entries. SparseIntArray.get returns 0 for a missing key, which the > 0 checks in both
   * getDataBinder overloads rely on.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(30);

  static {
    // Runs once when the class is initialised, before any method here can read the table. A later
    // put with the same resource id would replace the earlier internal id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_cap_image, LAYOUT_ACTCAPIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_category, LAYOUT_ACTCATEGORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_clothes_detail, LAYOUT_ACTCLOTHESDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_language_select, LAYOUT_ACTLANGUAGESELECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_main, LAYOUT_ACTMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_me, LAYOUT_ACTME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_preview_camera, LAYOUT_ACTPREVIEWCAMERA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_splash, LAYOUT_ACTSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_start_study, LAYOUT_ACTSTARTSTUDY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_study, LAYOUT_ACTSTUDY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_study_complete, LAYOUT_ACTSTUDYCOMPLETE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_vip, LAYOUT_ACTVIP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_voice_select, LAYOUT_ACTVOICESELECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_delete_confirm, LAYOUT_DIALOGDELETECONFIRM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_edit_name, LAYOUT_DIALOGEDITNAME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rating_unlock, LAYOUT_DIALOGRATINGUNLOCK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_study_settings, LAYOUT_DIALOGSTUDYSETTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_camera, LAYOUT_FGCAMERA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_center, LAYOUT_FGCENTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_main, LAYOUT_FGMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_category_header, LAYOUT_ITEMCATEGORYHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_clothes_detail_image, LAYOUT_ITEMCLOTHESDETAILIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_lanauge_selct, LAYOUT_ITEMLANAUGESELCT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mote, LAYOUT_ITEMMOTE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_price, LAYOUT_ITEMPRICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_study_card, LAYOUT_ITEMSTUDYCARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_study_complete_word, LAYOUT_ITEMSTUDYCOMPLETEWORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tab_image, LAYOUT_ITEMTABIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_voice_select, LAYOUT_ITEMVOICESELECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_cap_image, LAYOUT_VIEWCAPIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_edit_word, LAYOUT_ACTEDITWORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_example_sentence, LAYOUT_ACTEXAMPLESENTENCE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_language_guide, LAYOUT_ACTLANGUAGEGUIDE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_story_dialogue, LAYOUT_ACTSTORYDIALOGUE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_language_select, LAYOUT_DIALOGLANGUAGESELECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_splash, LAYOUT_DIALOGPRIVACYSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_guide_language, LAYOUT_ITEMGUIDELANGUAGE);
        // The six layouts from here on map to internal ids 31 to 36 even though they are added
        // last; insertion order has no effect on a sparse array lookup.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_learning_report, LAYOUT_ACTLEARNINGREPORT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_main_new, LAYOUT_ACTMAINNEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_capture, LAYOUT_FGCAPTURE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_mine, LAYOUT_FGMINE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_review, LAYOUT_FGREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fg_statistics, LAYOUT_FGSTATISTICS);
  }

  /**
   * Takes an inflated root view and its layout resource id and returns the binding for that
   * layout, or null when the layout is not one of this module's. For example, R.layout.fg_review
   * looks up 35, the view's tag must equal "layout/fg_review_0", and the result is a new
   * FgReviewBindingImpl(component, view).
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Resource ids not put in the table, such as layouts of other modules, come back as 0 here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A 0 skips the tag logic entirely, so such calls reach the final return null without reading
    // the view's tag.
    if(localizedLayoutId > 0) {
      // The root view's tag is the value matched against each case's expected string. A null tag
      // is rejected here with a RuntimeException before the switch is reached.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, formed as "layout/" plus the layout name plus
      // "_0". Any other tag throws IllegalArgumentException naming the layout and the received
      // tag. An internal id with no case would leave the switch and return null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTCAPIMAGE: {
          // The literal is the receiver of equals, and tag is already known to be non-null. A tag
          // of another type, such as an Integer, simply fails the comparison and leads to the
          // throw.
          if ("layout/act_cap_image_0".equals(tag)) {
            return new ActCapImageBindingImpl(component, view);
          }
          // Reached for any tag that does not match. For example, a view tagged
          // "layout/act_category_0" passed with R.layout.act_cap_image ends here, with that tag in
          // the message.
          throw new IllegalArgumentException("The tag for act_cap_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTCATEGORY: {
          if ("layout/act_category_0".equals(tag)) {
            return new ActCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTCLOTHESDETAIL: {
          if ("layout/act_clothes_detail_0".equals(tag)) {
            return new ActClothesDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_clothes_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTLANGUAGESELECT: {
          if ("layout/act_language_select_0".equals(tag)) {
            return new ActLanguageSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_language_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTMAIN: {
          if ("layout/act_main_0".equals(tag)) {
            return new ActMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTME: {
          if ("layout/act_me_0".equals(tag)) {
            return new ActMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_me is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTPREVIEWCAMERA: {
          if ("layout/act_preview_camera_0".equals(tag)) {
            return new ActPreviewCameraBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_preview_camera is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTSPLASH: {
          if ("layout/act_splash_0".equals(tag)) {
            return new ActSplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTSTARTSTUDY: {
          if ("layout/act_start_study_0".equals(tag)) {
            return new ActStartStudyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_start_study is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTSTUDY: {
          if ("layout/act_study_0".equals(tag)) {
            return new ActStudyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_study is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTSTUDYCOMPLETE: {
          if ("layout/act_study_complete_0".equals(tag)) {
            return new ActStudyCompleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_study_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTVIP: {
          if ("layout/act_vip_0".equals(tag)) {
            return new ActVipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTVOICESELECT: {
          if ("layout/act_voice_select_0".equals(tag)) {
            return new ActVoiceSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_voice_select is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDELETECONFIRM: {
          if ("layout/dialog_delete_confirm_0".equals(tag)) {
            return new DialogDeleteConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_delete_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEDITNAME: {
          if ("layout/dialog_edit_name_0".equals(tag)) {
            return new DialogEditNameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_edit_name is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRATINGUNLOCK: {
          if ("layout/dialog_rating_unlock_0".equals(tag)) {
            return new DialogRatingUnlockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_rating_unlock is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSTUDYSETTINGS: {
          if ("layout/dialog_study_settings_0".equals(tag)) {
            return new DialogStudySettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_study_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FGCAMERA: {
          if ("layout/fg_camera_0".equals(tag)) {
            return new FgCameraBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_camera is invalid. Received: " + tag);
        }
        case  LAYOUT_FGCENTER: {
          if ("layout/fg_center_0".equals(tag)) {
            return new FgCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_center is invalid. Received: " + tag);
        }
        case  LAYOUT_FGMAIN: {
          if ("layout/fg_main_0".equals(tag)) {
            return new FgMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCATEGORYHEADER: {
          if ("layout/item_category_header_0".equals(tag)) {
            return new ItemCategoryHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_category_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCLOTHESDETAILIMAGE: {
          if ("layout/item_clothes_detail_image_0".equals(tag)) {
            return new ItemClothesDetailImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_clothes_detail_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLANAUGESELCT: {
          if ("layout/item_lanauge_selct_0".equals(tag)) {
            return new ItemLanaugeSelctBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_lanauge_selct is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMOTE: {
          if ("layout/item_mote_0".equals(tag)) {
            return new ItemMoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mote is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRICE: {
          if ("layout/item_price_0".equals(tag)) {
            return new ItemPriceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_price is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTUDYCARD: {
          if ("layout/item_study_card_0".equals(tag)) {
            return new ItemStudyCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_study_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTUDYCOMPLETEWORD: {
          if ("layout/item_study_complete_word_0".equals(tag)) {
            return new ItemStudyCompleteWordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_study_complete_word is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTABIMAGE: {
          if ("layout/item_tab_image_0".equals(tag)) {
            return new ItemTabImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tab_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVOICESELECT: {
          if ("layout/item_voice_select_0".equals(tag)) {
            return new ItemVoiceSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_voice_select is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCAPIMAGE: {
          if ("layout/view_cap_image_0".equals(tag)) {
            return new ViewCapImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_cap_image is invalid. Received: " + tag);
        }
        // This case and the three after it construct a binding class named without the Impl
        // suffix. Its constructor takes the same component and view arguments as the others.
        case  LAYOUT_ACTEDITWORD: {
          if ("layout/act_edit_word_0".equals(tag)) {
            return new ActEditWordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for act_edit_word is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTEXAMPLESENTENCE: {
          if ("layout/act_example_sentence_0".equals(tag)) {
            return new ActExampleSentenceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for act_example_sentence is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTLANGUAGEGUIDE: {
          if ("layout/act_language_guide_0".equals(tag)) {
            return new ActLanguageGuideBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for act_language_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTSTORYDIALOGUE: {
          if ("layout/act_story_dialogue_0".equals(tag)) {
            return new ActStoryDialogueBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for act_story_dialogue is invalid. Received: " + tag);
        }
        // The cases from here to the end cover the rest of the 41 to 47 ids and then 31 to 36.
        // Case order does not change which branch runs, since each label is distinct.
        case  LAYOUT_DIALOGLANGUAGESELECT: {
          if ("layout/dialog_language_select_0".equals(tag)) {
            return new DialogLanguageSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_language_select is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACYSPLASH: {
          if ("layout/dialog_privacy_splash_0".equals(tag)) {
            return new DialogPrivacySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGUIDELANGUAGE: {
          if ("layout/item_guide_language_0".equals(tag)) {
            return new ItemGuideLanguageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_guide_language is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTLEARNINGREPORT: {
          if ("layout/act_learning_report_0".equals(tag)) {
            return new ActLearningReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_learning_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTMAINNEW: {
          if ("layout/act_main_new_0".equals(tag)) {
            return new ActMainNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_main_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FGCAPTURE: {
          if ("layout/fg_capture_0".equals(tag)) {
            return new FgCaptureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_capture is invalid. Received: " + tag);
        }
        case  LAYOUT_FGMINE: {
          if ("layout/fg_mine_0".equals(tag)) {
            return new FgMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_FGREVIEW: {
          if ("layout/fg_review_0".equals(tag)) {
            return new FgReviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_review is invalid. Received: " + tag);
        }
        // For example, a view tagged "layout/fg_statistics_0" passed with R.layout.fg_statistics
        // resolves to 36 and returns a new FgStatisticsBindingImpl.
        case  LAYOUT_FGSTATISTICS: {
          if ("layout/fg_statistics_0".equals(tag)) {
            return new FgStatisticsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fg_statistics is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP or its internal id has
    // no case above. A matched layout either returns or throws inside the switch.
    return null;
  }

  /**
   * Overload that takes the layout's root views as an array and consults only the first element's
   * tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, which also keeps views[0] from being
    // read out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same translation, and the same rule that 0 means unknown, as the single-view
    // overload.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and a null tag throws a RuntimeException just as in
      // the single-view overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No binding is constructed in this overload, so callers get null for a known layout with a
    // non-null tag as well as for an unknown layout.
    return null;
  }

  /**
   * Reverse lookup from a tag string to the R.layout resource id, returning 0 for a null or
   * unrecognised tag. For example, "layout/act_vip_0" gives R.layout.act_vip, while
   * "layout/act_vip_1" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered with 0 at once, the same result an unknown tag gets further down.
    if (tag == null) {
      return 0;
    }
    // Keys are exact, case-sensitive strings, so a tag that differs in any character yields null
    // here.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only after the null check, so a missing key returns 0 instead of throwing a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable id into its name through InnerBrLookup. Ids outside 0 to 37 return
   * null, because SparseArray.get yields null for an absent key and no default is substituted.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the mappers of the modules this one builds on, in a fixed order. A new list is built
   * on each call, so a caller may keep or change it without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 25 was sized for every module of the full app; this build has the modules below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(25);
    // Each entry is a fresh instance of another package's DataBinderMapperImpl; only their
    // constructors run here, and none of their lookups happen yet.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rainy.base.DataBinderMapperImpl());
    result.add(new com.rainy.base.basic.DataBinderMapperImpl());
    result.add(new com.rainy.base.vip.DataBinderMapperImpl());
    result.add(new com.rainy.check.DataBinderMapperImpl());
    result.add(new com.rainy.base.community.DataBinderMapperImpl());
    result.add(new com.rainy.login.DataBinderMapperImpl());
    result.add(new com.rainy.ui.view.DataBinderMapperImpl());
    result.add(new com.rainy.wechat_login.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table from binding-variable ids to variable names, filled once at class load; among the shown
   * methods, only convertBrIdToString reads it.
   */
  public static class InnerBrLookup {
    /**
     * Holds 38 entries with consecutive keys 0 to 37, the names in alphabetical order; the
     * capacity matches that count.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(38);

    static {
      // Id 0 maps to "_all", so convertBrIdToString(0) returns "_all" rather than null. Likewise,
      // id 35 returns "viewModel".
      sKeys.put(0, "_all");
      sKeys.put(1, "adRyBanner");
      sKeys.put(2, "adRyNative");
      sKeys.put(3, "clickHandler");
      sKeys.put(4, "color");
      sKeys.put(5, "comment");
      sKeys.put(6, "descColor");
      sKeys.put(7, "detail");
      sKeys.put(8, "device");
      sKeys.put(9, "feedDto");
      sKeys.put(10, "goneImage");
      sKeys.put(11, "goneRight");
      sKeys.put(12, "icon");
      sKeys.put(13, "icon_next");
      sKeys.put(14, "imageUrl");
      sKeys.put(15, "info");
      sKeys.put(16, "isGone");
      sKeys.put(17, "isSelect");
      sKeys.put(18, "item");
      sKeys.put(19, "itemPrice");
      sKeys.put(20, "lineColor");
      sKeys.put(21, "res");
      sKeys.put(22, "ryLanguageSelectVM");
      sKeys.put(23, "ryPriceVM");
      sKeys.put(24, "rySign");
      sKeys.put(25, "ryTaobao");
      sKeys.put(26, "ryVoiceSelectVM");
      sKeys.put(27, "shareVM");
      sKeys.put(28, "signNormal");
      sKeys.put(29, "signVipDto");
      sKeys.put(30, "taobaoBean");
      sKeys.put(31, "title");
      sKeys.put(32, "titleColor");
      sKeys.put(33, "translateInfo");
      sKeys.put(34, "userVM");
      sKeys.put(35, "viewModel");
      sKeys.put(36, "voiceInfo");
      sKeys.put(37, "word");
    }
  }

  /**
   * Inverse of the tag checks in getDataBinder. Each key is the exact tag string one switch case
   * accepts, and its value is the R.layout id that INTERNAL_LAYOUT_ID_LOOKUP maps to that case.
   */
  public static class InnerLayoutIdLookup {
    /**
     * The 30 is only an initial capacity, and the map resizes as the static block adds its 43
     * entries.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(30);

    static {
      // Entries follow the same order as INTERNAL_LAYOUT_ID_LOOKUP, which makes the two tables
      // easy to compare line by line when a layout is added or removed.
      sKeys.put("layout/act_cap_image_0", R.layout.act_cap_image);
      sKeys.put("layout/act_category_0", R.layout.act_category);
      sKeys.put("layout/act_clothes_detail_0", R.layout.act_clothes_detail);
      sKeys.put("layout/act_language_select_0", R.layout.act_language_select);
      sKeys.put("layout/act_main_0", R.layout.act_main);
      sKeys.put("layout/act_me_0", R.layout.act_me);
      sKeys.put("layout/act_preview_camera_0", R.layout.act_preview_camera);
      sKeys.put("layout/act_splash_0", R.layout.act_splash);
      sKeys.put("layout/act_start_study_0", R.layout.act_start_study);
      sKeys.put("layout/act_study_0", R.layout.act_study);
      sKeys.put("layout/act_study_complete_0", R.layout.act_study_complete);
      sKeys.put("layout/act_vip_0", R.layout.act_vip);
      sKeys.put("layout/act_voice_select_0", R.layout.act_voice_select);
      sKeys.put("layout/dialog_delete_confirm_0", R.layout.dialog_delete_confirm);
      sKeys.put("layout/dialog_edit_name_0", R.layout.dialog_edit_name);
      sKeys.put("layout/dialog_rating_unlock_0", R.layout.dialog_rating_unlock);
      sKeys.put("layout/dialog_study_settings_0", R.layout.dialog_study_settings);
      sKeys.put("layout/fg_camera_0", R.layout.fg_camera);
      sKeys.put("layout/fg_center_0", R.layout.fg_center);
      sKeys.put("layout/fg_main_0", R.layout.fg_main);
      sKeys.put("layout/item_category_header_0", R.layout.item_category_header);
      sKeys.put("layout/item_clothes_detail_image_0", R.layout.item_clothes_detail_image);
      sKeys.put("layout/item_lanauge_selct_0", R.layout.item_lanauge_selct);
      sKeys.put("layout/item_mote_0", R.layout.item_mote);
      sKeys.put("layout/item_price_0", R.layout.item_price);
      sKeys.put("layout/item_study_card_0", R.layout.item_study_card);
      sKeys.put("layout/item_study_complete_word_0", R.layout.item_study_complete_word);
      sKeys.put("layout/item_tab_image_0", R.layout.item_tab_image);
      sKeys.put("layout/item_voice_select_0", R.layout.item_voice_select);
      sKeys.put("layout/view_cap_image_0", R.layout.view_cap_image);
      sKeys.put("layout/act_edit_word_0", R.layout.act_edit_word);
      sKeys.put("layout/act_example_sentence_0", R.layout.act_example_sentence);
      sKeys.put("layout/act_language_guide_0", R.layout.act_language_guide);
      sKeys.put("layout/act_story_dialogue_0", R.layout.act_story_dialogue);
      sKeys.put("layout/dialog_language_select_0", R.layout.dialog_language_select);
      sKeys.put("layout/dialog_privacy_splash_0", R.layout.dialog_privacy_splash);
      sKeys.put("layout/item_guide_language_0", R.layout.item_guide_language);
      sKeys.put("layout/act_learning_report_0", R.layout.act_learning_report);
      sKeys.put("layout/act_main_new_0", R.layout.act_main_new);
      sKeys.put("layout/fg_capture_0", R.layout.fg_capture);
      sKeys.put("layout/fg_mine_0", R.layout.fg_mine);
      sKeys.put("layout/fg_review_0", R.layout.fg_review);
      // Each layout here makes a full round trip. getLayoutId("layout/fg_statistics_0") gives
      // R.layout.fg_statistics, which INTERNAL_LAYOUT_ID_LOOKUP maps to 36, and the case for 36
      // accepts that same tag.
      sKeys.put("layout/fg_statistics_0", R.layout.fg_statistics);
    }
  }
}
