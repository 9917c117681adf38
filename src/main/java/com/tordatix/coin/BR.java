/*
 * Gives every data-binding variable name a fixed int id, numbered from 1 in name order, with 0
 * kept for _all. Bindings compare these ids in setVariable and announce changes with them through
 * notifyPropertyChanged.
 */
package com.tordatix.coin;

/** Variable ids of the app's data-binding layouts (the mapper's InnerBrLookup). */
public class BR {
  /**
   * _all (0) stands for every property at once, as when a whole observable changes rather than one
   * field.
   */
  public static final int _all = 0;
  public static final int adRyBanner = 1;
  public static final int adRyNative = 2;
  public static final int clickHandler = 3;
  public static final int color = 4;
  public static final int comment = 5;
  public static final int descColor = 6;
  public static final int detail = 7;
  public static final int device = 8;
  public static final int feedDto = 9;
  public static final int goneImage = 10;
  public static final int goneRight = 11;
  public static final int icon = 12;
  public static final int icon_next = 13;
  public static final int imageUrl = 14;
  public static final int info = 15;
  public static final int isGone = 16;
  public static final int isSelect = 17;
  /**
   * item (18) is the only id CheckedTextRowBinding.setVariable accepts; any other id is refused
   * there.
   */
  public static final int item = 18;
  public static final int itemPrice = 19;
  public static final int lineColor = 20;
  public static final int res = 21;
  /**
   * ActVoiceSelectBindingImpl accepts only this id (26) and notifies with it when its model is
   * set.
   */
  public static final int ryLanguageSelectVM = 22;
  public static final int ryPriceVM = 23;
  public static final int rySign = 24;
  public static final int ryTaobao = 25;
  public static final int ryVoiceSelectVM = 26;
  public static final int shareVM = 27;
  public static final int signNormal = 28;
  public static final int signVipDto = 29;
  public static final int taobaoBean = 30;
  public static final int title = 31;
  public static final int titleColor = 32;
  public static final int translateInfo = 33;
  public static final int userVM = 34;
  public static final int viewModel = 35;
  public static final int voiceInfo = 36;
  public static final int word = 37;
}
