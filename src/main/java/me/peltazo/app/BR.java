/*
 * Integer ids of the data-binding variables used in the layouts, numbered from 0 with _all first
 * and the rest in alphabetical order. Binding code passes these ids to setVariable to name the
 * layout variable a value fills.
 */
package me.peltazo.app;

/** Data-binding ids, as the data-binding compiler would generate them (the order of DataBinderMapperImpl's table). */
public class BR {
  public static final int _all = 0;
  public static final int account = 1;
  /**
   * BaseAdapter copies 2, 14 and 16 into its own constants for adapter, index and item, so
   * renumbering these three here would make its rows fill the wrong layout variables.
   */
  public static final int adapter = 2;
  public static final int avatar = 3;
  public static final int bold = 4;
  public static final int channel = 5;
  public static final int content = 6;
  public static final int desc = 7;
  public static final int detail = 8;
  public static final int diamond = 9;
  public static final int following = 10;
  public static final int friend = 11;
  public static final int hasFirstRewardRecharge = 12;
  public static final int height = 13;
  public static final int index = 14;
  public static final int inputNumber = 15;
  public static final int item = 16;
  public static final int lastMessage = 17;
  public static final int newVip = 18;
  public static final int parseContent = 19;
  public static final int receiptState = 20;
  public static final int selected = 21;
  public static final int sendStatus = 22;
  public static final int sendUserAvatar = 23;
  public static final int showTranslation = 24;
  public static final int sku = 25;
  public static final int stickyOnTop = 26;
  public static final int tag = 27;
  public static final int textColor = 28;
  public static final int title = 29;
  public static final int translation = 30;
  public static final int unreadCount = 31;
  public static final int username = 32;
  public static final int value = 33;
}
