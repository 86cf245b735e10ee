/*
 * Resolves Android layout resource ids and view tags into binding objects for 164 data-bound
 * layouts, and also answers the reverse lookups the data binding library asks for. A static
 * SparseIntArray turns each R.layout id into a dense internal id from 1 to 164. getDataBinder
 * reads the view's tag, splits the internal ids into blocks of fifty and passes the call to one of
 * four createBindingGroup methods, each of which checks the exact tag string before constructing
 * the binding class. getLayoutId goes the other way, from tag string to R.layout id, through
 * InnerLayoutIdLookup, and convertBrIdToString turns a numeric property id into its name through
 * InnerBrLookup. Static initializers fill every table once; after that the tables are only read.
 */
package me.peltazo.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.peltazo.app.databinding.ActivityBirthdayBindingImpl;
import me.peltazo.app.databinding.ActivityCoinStoreBindingImpl;
import me.peltazo.app.databinding.ActivityCustomerServiceBindingImpl;
import me.peltazo.app.databinding.ActivityFragmentContainerBindingImpl;
import me.peltazo.app.databinding.ActivityGenderBindingImpl;
import me.peltazo.app.databinding.ActivityIncomingCallBindingImpl;
import me.peltazo.app.databinding.ActivityInstantPictureBindingImpl;
import me.peltazo.app.databinding.ActivityInstantVideoBindingImpl;
import me.peltazo.app.databinding.ActivityInsufficientCoinBindingImpl;
import me.peltazo.app.databinding.ActivityLoginBindingImpl;
import me.peltazo.app.databinding.ActivityMainBindingImpl;
import me.peltazo.app.databinding.ActivityNormalPictureBindingImpl;
import me.peltazo.app.databinding.ActivityNormalPictureListBindingImpl;
import me.peltazo.app.databinding.ActivityNormalVideoBindingImpl;
import me.peltazo.app.databinding.ActivityNotificationBindingImpl;
import me.peltazo.app.databinding.ActivityOutgoingCallBindingImpl;
import me.peltazo.app.databinding.ActivityPhoneNumberBindingImpl;
import me.peltazo.app.databinding.ActivityPreOutgoingCallBindingImpl;
import me.peltazo.app.databinding.ActivityRobotIncomingCallBindingImpl;
import me.peltazo.app.databinding.ActivityRoutingBindingImpl;
import me.peltazo.app.databinding.ActivitySayHiBindingImpl;
import me.peltazo.app.databinding.ActivitySearchBindingImpl;
import me.peltazo.app.databinding.ActivityTextChatBindingImpl;
import me.peltazo.app.databinding.ActivityUserProfileBindingImpl;
import me.peltazo.app.databinding.ActivityVerifyCodeBindingImpl;
import me.peltazo.app.databinding.DialogAnchorFilterBindingImpl;
import me.peltazo.app.databinding.DialogChatTextBindingImpl;
import me.peltazo.app.databinding.DialogCountDownBindingImpl;
import me.peltazo.app.databinding.DialogEditBindingImpl;
import me.peltazo.app.databinding.DialogEvaluationBindingImpl;
import me.peltazo.app.databinding.DialogFragmentEditProfileBindingImpl;
import me.peltazo.app.databinding.DialogFragmentGiftBindingImpl;
import me.peltazo.app.databinding.DialogFragmentMaskBindingImpl;
import me.peltazo.app.databinding.DialogFragmentNativeLanguageBindingImpl;
import me.peltazo.app.databinding.DialogFragmentOneTimeOfferBindingImpl;
import me.peltazo.app.databinding.DialogFragmentVipSubscriptionBindingImpl;
import me.peltazo.app.databinding.DialogFragmentVipSubscriptionOneMonthBindingImpl;
import me.peltazo.app.databinding.DialogFragmentVipSubscriptionSuccessBindingImpl;
import me.peltazo.app.databinding.DialogFragmentVoiceTranslateBindingImpl;
import me.peltazo.app.databinding.DialogListBindingImpl;
import me.peltazo.app.databinding.DialogLoadingBindingImpl;
import me.peltazo.app.databinding.DialogLoginBindingImpl;
import me.peltazo.app.databinding.DialogLogoutBindingImpl;
import me.peltazo.app.databinding.DialogMultipleChoiceBindingImpl;
import me.peltazo.app.databinding.DialogMuteVideoCallTimeBindingImpl;
import me.peltazo.app.databinding.DialogPaymentChannelBindingImpl;
import me.peltazo.app.databinding.DialogPermissionBindingImpl;
import me.peltazo.app.databinding.DialogRankRewardBindingImpl;
import me.peltazo.app.databinding.DialogReportAndBlockBindingImpl;
import me.peltazo.app.databinding.DialogSingleChoiceBindingImpl;
import me.peltazo.app.databinding.DialogTipBindingImpl;
import me.peltazo.app.databinding.FragmentAreaCodeBindingImpl;
import me.peltazo.app.databinding.FragmentCallHistoryBindingImpl;
import me.peltazo.app.databinding.FragmentConnectAccountBindingImpl;
import me.peltazo.app.databinding.FragmentContactsBindingImpl;
import me.peltazo.app.databinding.FragmentEditBirthdayBindingImpl;
import me.peltazo.app.databinding.FragmentEditProfileBindingImpl;
import me.peltazo.app.databinding.FragmentEditUsernameBindingImpl;
import me.peltazo.app.databinding.FragmentEditUsernameBindingLdrtlImpl;
import me.peltazo.app.databinding.FragmentFeedbackBindingImpl;
import me.peltazo.app.databinding.FragmentFriendBindingImpl;
import me.peltazo.app.databinding.FragmentFriendListBindingImpl;
import me.peltazo.app.databinding.FragmentGeneralBindingImpl;
import me.peltazo.app.databinding.FragmentHomeBindingImpl;
import me.peltazo.app.databinding.FragmentListBindingImpl;
import me.peltazo.app.databinding.FragmentMeBindingImpl;
import me.peltazo.app.databinding.FragmentNotificationBindingImpl;
import me.peltazo.app.databinding.FragmentPrivacyBindingImpl;
import me.peltazo.app.databinding.FragmentRankBindingImpl;
import me.peltazo.app.databinding.FragmentRankHotBindingImpl;
import me.peltazo.app.databinding.FragmentRankRichBindingImpl;
import me.peltazo.app.databinding.FragmentRefreshBindingImpl;
import me.peltazo.app.databinding.FragmentSettingsBindingImpl;
import me.peltazo.app.databinding.FragmentTextChatSettingsBindingImpl;
import me.peltazo.app.databinding.FragmentUserProfileAlbumBindingImpl;
import me.peltazo.app.databinding.FragmentUserProfileGiftBindingImpl;
import me.peltazo.app.databinding.FragmentUserProfileHeaderBindingImpl;
import me.peltazo.app.databinding.FragmentUserProfileImpressionBindingImpl;
import me.peltazo.app.databinding.FragmentUserProfileInfoBindingImpl;
import me.peltazo.app.databinding.ItemAnchorFilterBindingImpl;
import me.peltazo.app.databinding.ItemAppLanguageBindingImpl;
import me.peltazo.app.databinding.ItemAreaCodeContentBindingImpl;
import me.peltazo.app.databinding.ItemAreaCodeTitleBindingImpl;
import me.peltazo.app.databinding.ItemBlockListBindingImpl;
import me.peltazo.app.databinding.ItemCallHistoryBindingImpl;
import me.peltazo.app.databinding.ItemCallHistoryTabBindingImpl;
import me.peltazo.app.databinding.ItemChatFriendRequestBindingImpl;
import me.peltazo.app.databinding.ItemChatTextBindingImpl;
import me.peltazo.app.databinding.ItemChatUserBindingImpl;
import me.peltazo.app.databinding.ItemCoinRecordBindingImpl;
import me.peltazo.app.databinding.ItemCoinSkuNormalBindingImpl;
import me.peltazo.app.databinding.ItemCoinSkuVipBindingImpl;
import me.peltazo.app.databinding.ItemConnectAccountBindingImpl;
import me.peltazo.app.databinding.ItemContactsTabBindingImpl;
import me.peltazo.app.databinding.ItemDialogAnchorFilterBindingImpl;
import me.peltazo.app.databinding.ItemEvaluationTagBindingImpl;
import me.peltazo.app.databinding.ItemFollowBindingImpl;
import me.peltazo.app.databinding.ItemFriendBindingImpl;
import me.peltazo.app.databinding.ItemFriendRequestBindingImpl;
import me.peltazo.app.databinding.ItemFriendTabBindingImpl;
import me.peltazo.app.databinding.ItemFriendTitleBindingImpl;
import me.peltazo.app.databinding.ItemGiftBindingImpl;
import me.peltazo.app.databinding.ItemGiftNumBindingImpl;
import me.peltazo.app.databinding.ItemGuidePointBindingImpl;
import me.peltazo.app.databinding.ItemHomeAnchorBindingImpl;
import me.peltazo.app.databinding.ItemIncomingCallMuteTimeBindingImpl;
import me.peltazo.app.databinding.ItemInputNumberBindingImpl;
import me.peltazo.app.databinding.ItemKeyboardDeleteBindingImpl;
import me.peltazo.app.databinding.ItemKeyboardNumberBindingImpl;
import me.peltazo.app.databinding.ItemLanguageItemBindingImpl;
import me.peltazo.app.databinding.ItemMainTabBindingImpl;
import me.peltazo.app.databinding.ItemMaskClearBindingImpl;
import me.peltazo.app.databinding.ItemMaskDownloadingBindingImpl;
import me.peltazo.app.databinding.ItemMaskExistBindingImpl;
import me.peltazo.app.databinding.ItemMeMenuBindingImpl;
import me.peltazo.app.databinding.ItemMultipleChoiceBindingImpl;
import me.peltazo.app.databinding.ItemMuteVideoCallTimeBindingImpl;
import me.peltazo.app.databinding.ItemNormalMenuBindingImpl;
import me.peltazo.app.databinding.ItemNormalPictureBindingImpl;
import me.peltazo.app.databinding.ItemPaymentChannelBindingImpl;
import me.peltazo.app.databinding.ItemPermissionBindingImpl;
import me.peltazo.app.databinding.ItemRankAnchorBindingImpl;
import me.peltazo.app.databinding.ItemRankTabBindingImpl;
import me.peltazo.app.databinding.ItemRankUserBindingImpl;
import me.peltazo.app.databinding.ItemRatingBarBindingImpl;
import me.peltazo.app.databinding.ItemRecommendHostBindingImpl;
import me.peltazo.app.databinding.ItemRemoteCloseTranslationBindingImpl;
import me.peltazo.app.databinding.ItemRemoteOpenTranslationBindingImpl;
import me.peltazo.app.databinding.ItemReportItemBindingImpl;
import me.peltazo.app.databinding.ItemReportItemBindingLdrtlImpl;
import me.peltazo.app.databinding.ItemSayHiBindingImpl;
import me.peltazo.app.databinding.ItemSearchResultBindingImpl;
import me.peltazo.app.databinding.ItemSingleChoiceBindingImpl;
import me.peltazo.app.databinding.ItemTextChatRecallBindingImpl;
import me.peltazo.app.databinding.ItemTextChatReceiveAudioBindingImpl;
import me.peltazo.app.databinding.ItemTextChatReceiveChatStatusBindingImpl;
import me.peltazo.app.databinding.ItemTextChatReceiveCustomerServicePictureBindingImpl;
import me.peltazo.app.databinding.ItemTextChatReceiveCustomerServicePictureTextBindingImpl;
import me.peltazo.app.databinding.ItemTextChatReceiveCustomerServiceTextBindingImpl;
import me.peltazo.app.databinding.ItemTextChatReceiveInstantPictureBindingImpl;
import me.peltazo.app.databinding.ItemTextChatReceiveInstantVideoBindingImpl;
import me.peltazo.app.databinding.ItemTextChatReceiveNotificationPictureTextBindingImpl;
import me.peltazo.app.databinding.ItemTextChatReceiveNotificationTextBindingImpl;
import me.peltazo.app.databinding.ItemTextChatReceiveTextBindingImpl;
import me.peltazo.app.databinding.ItemTextChatSendChatStatusBindingImpl;
import me.peltazo.app.databinding.ItemTextChatSendCustomerServicePictureBindingImpl;
import me.peltazo.app.databinding.ItemTextChatSendCustomerServiceTextBindingImpl;
import me.peltazo.app.databinding.ItemTextChatSendCustomerServiceVideoBindingImpl;
import me.peltazo.app.databinding.ItemTextChatSendGiftBindingImpl;
import me.peltazo.app.databinding.ItemTextChatSendNormalPictureBindingImpl;
import me.peltazo.app.databinding.ItemTextChatSendNormalVideoBindingImpl;
import me.peltazo.app.databinding.ItemTextChatSendTextBindingImpl;
import me.peltazo.app.databinding.ItemTextChatSendVoiceTranslateBindingImpl;
import me.peltazo.app.databinding.ItemTextChatTextNotificationBindingImpl;
import me.peltazo.app.databinding.ItemTextChatUnsupportMessageBindingImpl;
import me.peltazo.app.databinding.ItemTextChatVipSubscriptionNotificationBindingImpl;
import me.peltazo.app.databinding.ItemTimeWheelBindingImpl;
import me.peltazo.app.databinding.ItemTranslateLanguageBindingImpl;
import me.peltazo.app.databinding.ItemUserProfileAlbumBindingImpl;
import me.peltazo.app.databinding.ItemUserProfileGiftBindingImpl;
import me.peltazo.app.databinding.ItemUserProfileVideoBindingImpl;
import me.peltazo.app.databinding.ItemVipPrivilegeBindingImpl;
import me.peltazo.app.databinding.ItemVipSkuBindingImpl;
import me.peltazo.app.databinding.ItemVoiceTranslateResultBindingImpl;
import me.peltazo.app.databinding.ItemVoiceTranslatingBindingImpl;
import me.peltazo.app.databinding.ItemVpBindingImpl;

/**
 * Overrides the lookup hooks of DataBinderMapper. The class declares no instance fields, so all of
 * its state is the static tables below. Any instance gives the same answers, and creating several
 * costs nothing beyond the object itself.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids start at 1 rather than 0 because SparseIntArray.get returns 0 for a key it does
   * not hold. getDataBinder reads that 0 as "layout not handled here", so an internal id of 0
   * could not be told apart from a miss.
   */
  private static final int LAYOUT_ACTIVITYBIRTHDAY = 1;

  /**
   * Ids rise by one per layout, in the same alphabetical order used by the lookup table and the
   * switch cases. getDataBinder derives the target group method from the number alone, so a
   * layout's place in this sequence decides which createBindingGroup method must hold its case.
   */
  private static final int LAYOUT_ACTIVITYCOINSTORE = 2;

  /**
   * Worked routing: id 3 gives (3 - 1) / 50 = 0 in integer division, so its case has to live in
   * createBindingGroupOne.
   */
  private static final int LAYOUT_ACTIVITYCUSTOMERSERVICE = 3;

  private static final int LAYOUT_ACTIVITYFRAGMENTCONTAINER = 4;

  private static final int LAYOUT_ACTIVITYGENDER = 5;

  private static final int LAYOUT_ACTIVITYINCOMINGCALL = 6;

  private static final int LAYOUT_ACTIVITYINSTANTPICTURE = 7;

  private static final int LAYOUT_ACTIVITYINSTANTVIDEO = 8;

  private static final int LAYOUT_ACTIVITYINSUFFICIENTCOIN = 9;

  private static final int LAYOUT_ACTIVITYLOGIN = 10;

  /**
   * Id 11 routes to switch index (11 - 1) / 50 = 0. If it were renumbered above 50 while its case
   * stayed in createBindingGroupOne, the call would reach createBindingGroupTwo, match no case
   * there and return null.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 11;

  private static final int LAYOUT_ACTIVITYNORMALPICTURE = 12;

  private static final int LAYOUT_ACTIVITYNORMALPICTURELIST = 13;

  private static final int LAYOUT_ACTIVITYNORMALVIDEO = 14;

  private static final int LAYOUT_ACTIVITYNOTIFICATION = 15;

  private static final int LAYOUT_ACTIVITYOUTGOINGCALL = 16;

  private static final int LAYOUT_ACTIVITYPHONENUMBER = 17;

  private static final int LAYOUT_ACTIVITYPREOUTGOINGCALL = 18;

  private static final int LAYOUT_ACTIVITYROBOTINCOMINGCALL = 19;

  private static final int LAYOUT_ACTIVITYROUTING = 20;

  private static final int LAYOUT_ACTIVITYSAYHI = 21;

  private static final int LAYOUT_ACTIVITYSEARCH = 22;

  private static final int LAYOUT_ACTIVITYTEXTCHAT = 23;

  private static final int LAYOUT_ACTIVITYUSERPROFILE = 24;

  private static final int LAYOUT_ACTIVITYVERIFYCODE = 25;

  /**
   * The dialog names start at 26 and still belong to the first group, since (26 - 1) / 50 = 0.
   * Routing depends only on the number; the activity, dialog, fragment and item prefixes play no
   * part in it.
   */
  private static final int LAYOUT_DIALOGANCHORFILTER = 26;

  private static final int LAYOUT_DIALOGCHATTEXT = 27;

  private static final int LAYOUT_DIALOGCOUNTDOWN = 28;

  private static final int LAYOUT_DIALOGEDIT = 29;

  private static final int LAYOUT_DIALOGEVALUATION = 30;

  private static final int LAYOUT_DIALOGFRAGMENTEDITPROFILE = 31;

  private static final int LAYOUT_DIALOGFRAGMENTGIFT = 32;

  private static final int LAYOUT_DIALOGFRAGMENTMASK = 33;

  private static final int LAYOUT_DIALOGFRAGMENTNATIVELANGUAGE = 34;

  private static final int LAYOUT_DIALOGFRAGMENTONETIMEOFFER = 35;

  private static final int LAYOUT_DIALOGFRAGMENTVIPSUBSCRIPTION = 36;

  private static final int LAYOUT_DIALOGFRAGMENTVIPSUBSCRIPTIONONEMONTH = 37;

  private static final int LAYOUT_DIALOGFRAGMENTVIPSUBSCRIPTIONSUCCESS = 38;

  private static final int LAYOUT_DIALOGFRAGMENTVOICETRANSLATE = 39;

  /**
   * Id 40 gives (40 - 1) / 50 = 0, which keeps it in the first switch alongside the activities.
   */
  private static final int LAYOUT_DIALOGLIST = 40;

  private static final int LAYOUT_DIALOGLOADING = 41;

  private static final int LAYOUT_DIALOGLOGIN = 42;

  private static final int LAYOUT_DIALOGLOGOUT = 43;

  private static final int LAYOUT_DIALOGMULTIPLECHOICE = 44;

  private static final int LAYOUT_DIALOGMUTEVIDEOCALLTIME = 45;

  private static final int LAYOUT_DIALOGPAYMENTCHANNEL = 46;

  private static final int LAYOUT_DIALOGPERMISSION = 47;

  private static final int LAYOUT_DIALOGRANKREWARD = 48;

  private static final int LAYOUT_DIALOGREPORTANDBLOCK = 49;

  /**
   * Id 50 is the last value that maps to switch index 0, because (50 - 1) / 50 = 0 while (51 - 1)
   * / 50 = 1. That is why createBindingGroupOne ends with this case.
   */
  private static final int LAYOUT_DIALOGSINGLECHOICE = 50;

  /**
   * Id 51 opens the second block of fifty, since (51 - 1) / 50 = 1. Its case therefore sits at the
   * top of createBindingGroupTwo, even though the dialog names continue across the boundary.
   */
  private static final int LAYOUT_DIALOGTIP = 51;

  /**
   * The fragment names begin at 52, inside the second block: (52 - 1) / 50 = 1.
   */
  private static final int LAYOUT_FRAGMENTAREACODE = 52;

  private static final int LAYOUT_FRAGMENTCALLHISTORY = 53;

  private static final int LAYOUT_FRAGMENTCONNECTACCOUNT = 54;

  private static final int LAYOUT_FRAGMENTCONTACTS = 55;

  private static final int LAYOUT_FRAGMENTEDITBIRTHDAY = 56;

  private static final int LAYOUT_FRAGMENTEDITPROFILE = 57;

  /**
   * This single internal id covers two tag variants of the layout, a default one and a
   * layout-ldrtl one. createBindingGroupTwo chooses the binding class from the tag string, not
   * from this number.
   */
  private static final int LAYOUT_FRAGMENTEDITUSERNAME = 58;

  private static final int LAYOUT_FRAGMENTFEEDBACK = 59;

  private static final int LAYOUT_FRAGMENTFRIEND = 60;

  private static final int LAYOUT_FRAGMENTFRIENDLIST = 61;

  private static final int LAYOUT_FRAGMENTGENERAL = 62;

  private static final int LAYOUT_FRAGMENTHOME = 63;

  private static final int LAYOUT_FRAGMENTLIST = 64;

  private static final int LAYOUT_FRAGMENTME = 65;

  private static final int LAYOUT_FRAGMENTNOTIFICATION = 66;

  private static final int LAYOUT_FRAGMENTPRIVACY = 67;

  private static final int LAYOUT_FRAGMENTRANK = 68;

  private static final int LAYOUT_FRAGMENTRANKHOT = 69;

  private static final int LAYOUT_FRAGMENTRANKRICH = 70;

  private static final int LAYOUT_FRAGMENTREFRESH = 71;

  private static final int LAYOUT_FRAGMENTSETTINGS = 72;

  private static final int LAYOUT_FRAGMENTTEXTCHATSETTINGS = 73;

  private static final int LAYOUT_FRAGMENTUSERPROFILEALBUM = 74;

  private static final int LAYOUT_FRAGMENTUSERPROFILEGIFT = 75;

  private static final int LAYOUT_FRAGMENTUSERPROFILEHEADER = 76;

  private static final int LAYOUT_FRAGMENTUSERPROFILEIMPRESSION = 77;

  private static final int LAYOUT_FRAGMENTUSERPROFILEINFO = 78;

  /**
   * The item names begin at 79. That id is still in the second block, since (79 - 1) / 50 = 1, so
   * the first item layouts are created by createBindingGroupTwo.
   */
  private static final int LAYOUT_ITEMANCHORFILTER = 79;

  private static final int LAYOUT_ITEMAPPLANGUAGE = 80;

  private static final int LAYOUT_ITEMAREACODECONTENT = 81;

  private static final int LAYOUT_ITEMAREACODETITLE = 82;

  private static final int LAYOUT_ITEMBLOCKLIST = 83;

  private static final int LAYOUT_ITEMCALLHISTORY = 84;

  private static final int LAYOUT_ITEMCALLHISTORYTAB = 85;

  private static final int LAYOUT_ITEMCHATFRIENDREQUEST = 86;

  private static final int LAYOUT_ITEMCHATTEXT = 87;

  private static final int LAYOUT_ITEMCHATUSER = 88;

  private static final int LAYOUT_ITEMCOINRECORD = 89;

  private static final int LAYOUT_ITEMCOINSKUNORMAL = 90;

  private static final int LAYOUT_ITEMCOINSKUVIP = 91;

  private static final int LAYOUT_ITEMCONNECTACCOUNT = 92;

  private static final int LAYOUT_ITEMCONTACTSTAB = 93;

  private static final int LAYOUT_ITEMDIALOGANCHORFILTER = 94;

  private static final int LAYOUT_ITEMEVALUATIONTAG = 95;

  private static final int LAYOUT_ITEMFOLLOW = 96;

  private static final int LAYOUT_ITEMFRIEND = 97;

  private static final int LAYOUT_ITEMFRIENDREQUEST = 98;

  private static final int LAYOUT_ITEMFRIENDTAB = 99;

  /**
   * Id 100 is the last one routed to index 1, since (100 - 1) / 50 = 1. createBindingGroupTwo
   * closes with its case.
   */
  private static final int LAYOUT_ITEMFRIENDTITLE = 100;

  /**
   * Id 101 gives (101 - 1) / 50 = 2 and starts the block handled by createBindingGroupThree.
   */
  private static final int LAYOUT_ITEMGIFT = 101;

  private static final int LAYOUT_ITEMGIFTNUM = 102;

  private static final int LAYOUT_ITEMGUIDEPOINT = 103;

  private static final int LAYOUT_ITEMHOMEANCHOR = 104;

  private static final int LAYOUT_ITEMINCOMINGCALLMUTETIME = 105;

  private static final int LAYOUT_ITEMINPUTNUMBER = 106;

  private static final int LAYOUT_ITEMKEYBOARDDELETE = 107;

  private static final int LAYOUT_ITEMKEYBOARDNUMBER = 108;

  private static final int LAYOUT_ITEMLANGUAGEITEM = 109;

  private static final int LAYOUT_ITEMMAINTAB = 110;

  private static final int LAYOUT_ITEMMASKCLEAR = 111;

  private static final int LAYOUT_ITEMMASKDOWNLOADING = 112;

  private static final int LAYOUT_ITEMMASKEXIST = 113;

  private static final int LAYOUT_ITEMMEMENU = 114;

  private static final int LAYOUT_ITEMMULTIPLECHOICE = 115;

  private static final int LAYOUT_ITEMMUTEVIDEOCALLTIME = 116;

  private static final int LAYOUT_ITEMNORMALMENU = 117;

  private static final int LAYOUT_ITEMNORMALPICTURE = 118;

  private static final int LAYOUT_ITEMPAYMENTCHANNEL = 119;

  private static final int LAYOUT_ITEMPERMISSION = 120;

  private static final int LAYOUT_ITEMRANKANCHOR = 121;

  private static final int LAYOUT_ITEMRANKTAB = 122;

  private static final int LAYOUT_ITEMRANKUSER = 123;

  private static final int LAYOUT_ITEMRATINGBAR = 124;

  private static final int LAYOUT_ITEMRECOMMENDHOST = 125;

  private static final int LAYOUT_ITEMREMOTECLOSETRANSLATION = 126;

  private static final int LAYOUT_ITEMREMOTEOPENTRANSLATION = 127;

  /**
   * Id 128 lands in index (128 - 1) / 50 = 2. Like id 58, it stands for a layout with both a
   * default and a layout-ldrtl tag, so one number leads to two possible binding classes.
   */
  private static final int LAYOUT_ITEMREPORTITEM = 128;

  private static final int LAYOUT_ITEMSAYHI = 129;

  private static final int LAYOUT_ITEMSEARCHRESULT = 130;

  private static final int LAYOUT_ITEMSINGLECHOICE = 131;

  private static final int LAYOUT_ITEMTEXTCHATRECALL = 132;

  private static final int LAYOUT_ITEMTEXTCHATRECEIVEAUDIO = 133;

  private static final int LAYOUT_ITEMTEXTCHATRECEIVECHATSTATUS = 134;

  /**
   * Id 135 gives (135 - 1) / 50 = 2. All the long text-chat item names from 132 to 150 share
   * createBindingGroupThree.
   */
  private static final int LAYOUT_ITEMTEXTCHATRECEIVECUSTOMERSERVICEPICTURE = 135;

  private static final int LAYOUT_ITEMTEXTCHATRECEIVECUSTOMERSERVICEPICTURETEXT = 136;

  private static final int LAYOUT_ITEMTEXTCHATRECEIVECUSTOMERSERVICETEXT = 137;

  private static final int LAYOUT_ITEMTEXTCHATRECEIVEINSTANTPICTURE = 138;

  private static final int LAYOUT_ITEMTEXTCHATRECEIVEINSTANTVIDEO = 139;

  private static final int LAYOUT_ITEMTEXTCHATRECEIVENOTIFICATIONPICTURETEXT = 140;

  private static final int LAYOUT_ITEMTEXTCHATRECEIVENOTIFICATIONTEXT = 141;

  private static final int LAYOUT_ITEMTEXTCHATRECEIVETEXT = 142;

  private static final int LAYOUT_ITEMTEXTCHATSENDCHATSTATUS = 143;

  private static final int LAYOUT_ITEMTEXTCHATSENDCUSTOMERSERVICEPICTURE = 144;

  private static final int LAYOUT_ITEMTEXTCHATSENDCUSTOMERSERVICETEXT = 145;

  private static final int LAYOUT_ITEMTEXTCHATSENDCUSTOMERSERVICEVIDEO = 146;

  private static final int LAYOUT_ITEMTEXTCHATSENDGIFT = 147;

  private static final int LAYOUT_ITEMTEXTCHATSENDNORMALPICTURE = 148;

  private static final int LAYOUT_ITEMTEXTCHATSENDNORMALVIDEO = 149;

  /**
   * Id 150 is the last in the third block, since (150 - 1) / 50 = 2 while 151 gives 3.
   */
  private static final int LAYOUT_ITEMTEXTCHATSENDTEXT = 150;

  /**
   * Id 151 gives (151 - 1) / 50 = 3 and opens the final, partial block handled by
   * createBindingGroupFour.
   */
  private static final int LAYOUT_ITEMTEXTCHATSENDVOICETRANSLATE = 151;

  private static final int LAYOUT_ITEMTEXTCHATTEXTNOTIFICATION = 152;

  private static final int LAYOUT_ITEMTEXTCHATUNSUPPORTMESSAGE = 153;

  private static final int LAYOUT_ITEMTEXTCHATVIPSUBSCRIPTIONNOTIFICATION = 154;

  private static final int LAYOUT_ITEMTIMEWHEEL = 155;

  private static final int LAYOUT_ITEMTRANSLATELANGUAGE = 156;

  private static final int LAYOUT_ITEMUSERPROFILEALBUM = 157;

  private static final int LAYOUT_ITEMUSERPROFILEGIFT = 158;

  private static final int LAYOUT_ITEMUSERPROFILEVIDEO = 159;

  private static final int LAYOUT_ITEMVIPPRIVILEGE = 160;

  private static final int LAYOUT_ITEMVIPSKU = 161;

  private static final int LAYOUT_ITEMVOICETRANSLATERESULT = 162;

  private static final int LAYOUT_ITEMVOICETRANSLATING = 163;

  /**
   * The highest id is 164, and 164 - 1 = 163, 163 / 50 = 3. Ids up to 200 would still fall into
   * index 3. Id 201 would give index 4, which has no case in getDataBinder's switch, so
   * getDataBinder would return null for it.
   */
  private static final int LAYOUT_ITEMVP = 164;

  /**
   * Maps R.layout resource ids to the internal ids above. The initial capacity of 164 equals the
   * number of put calls in the static block, so filling it does not grow the backing arrays. get
   * uses a binary search over the sorted keys and returns 0 for an absent key.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(164);

  static {
    // Keys are R.layout resource ids and values are internal ids. SparseIntArray keeps its keys
    // sorted by itself, so the order of these put calls has no effect on lookups; it only mirrors
    // the numbering for readability.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_birthday, LAYOUT_ACTIVITYBIRTHDAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_coin_store, LAYOUT_ACTIVITYCOINSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_customer_service, LAYOUT_ACTIVITYCUSTOMERSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fragment_container, LAYOUT_ACTIVITYFRAGMENTCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gender, LAYOUT_ACTIVITYGENDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_incoming_call, LAYOUT_ACTIVITYINCOMINGCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_instant_picture, LAYOUT_ACTIVITYINSTANTPICTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_instant_video, LAYOUT_ACTIVITYINSTANTVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_insufficient_coin, LAYOUT_ACTIVITYINSUFFICIENTCOIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    // activity_main maps to 11, so getDataBinder sends it to switch index 0 and
    // createBindingGroupOne.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_normal_picture, LAYOUT_ACTIVITYNORMALPICTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_normal_picture_list, LAYOUT_ACTIVITYNORMALPICTURELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_normal_video, LAYOUT_ACTIVITYNORMALVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notification, LAYOUT_ACTIVITYNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_outgoing_call, LAYOUT_ACTIVITYOUTGOINGCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_phone_number, LAYOUT_ACTIVITYPHONENUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pre_outgoing_call, LAYOUT_ACTIVITYPREOUTGOINGCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_robot_incoming_call, LAYOUT_ACTIVITYROBOTINCOMINGCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_routing, LAYOUT_ACTIVITYROUTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_say_hi, LAYOUT_ACTIVITYSAYHI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_text_chat, LAYOUT_ACTIVITYTEXTCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_profile, LAYOUT_ACTIVITYUSERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_verify_code, LAYOUT_ACTIVITYVERIFYCODE);
    // dialog_anchor_filter gets 26, the first dialog id. It is still below 51 and so still handled
    // by the first group method.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_anchor_filter, LAYOUT_DIALOGANCHORFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_chat_text, LAYOUT_DIALOGCHATTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_count_down, LAYOUT_DIALOGCOUNTDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_edit, LAYOUT_DIALOGEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_evaluation, LAYOUT_DIALOGEVALUATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_edit_profile, LAYOUT_DIALOGFRAGMENTEDITPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_gift, LAYOUT_DIALOGFRAGMENTGIFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_mask, LAYOUT_DIALOGFRAGMENTMASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_native_language, LAYOUT_DIALOGFRAGMENTNATIVELANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_one_time_offer, LAYOUT_DIALOGFRAGMENTONETIMEOFFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_vip_subscription, LAYOUT_DIALOGFRAGMENTVIPSUBSCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_vip_subscription_one_month, LAYOUT_DIALOGFRAGMENTVIPSUBSCRIPTIONONEMONTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_vip_subscription_success, LAYOUT_DIALOGFRAGMENTVIPSUBSCRIPTIONSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_voice_translate, LAYOUT_DIALOGFRAGMENTVOICETRANSLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_list, LAYOUT_DIALOGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_loading, LAYOUT_DIALOGLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_login, LAYOUT_DIALOGLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_logout, LAYOUT_DIALOGLOGOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_multiple_choice, LAYOUT_DIALOGMULTIPLECHOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_mute_video_call_time, LAYOUT_DIALOGMUTEVIDEOCALLTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_payment_channel, LAYOUT_DIALOGPAYMENTCHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_permission, LAYOUT_DIALOGPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rank_reward, LAYOUT_DIALOGRANKREWARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_report_and_block, LAYOUT_DIALOGREPORTANDBLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_single_choice, LAYOUT_DIALOGSINGLECHOICE);
    // dialog_tip maps to 51, the first id that getDataBinder routes to createBindingGroupTwo. In
    // this listing it sits among the dialogs but falls on the far side of the group boundary.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_tip, LAYOUT_DIALOGTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_area_code, LAYOUT_FRAGMENTAREACODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_call_history, LAYOUT_FRAGMENTCALLHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_connect_account, LAYOUT_FRAGMENTCONNECTACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contacts, LAYOUT_FRAGMENTCONTACTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_birthday, LAYOUT_FRAGMENTEDITBIRTHDAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_profile, LAYOUT_FRAGMENTEDITPROFILE);
    // Only one entry exists for fragment_edit_username, even though two tag variants exist. Both
    // variants share the resource id R.layout.fragment_edit_username, as InnerLayoutIdLookup
    // shows. A second put with the same key would only overwrite the first, so the tag check later
    // tells the variants apart.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_username, LAYOUT_FRAGMENTEDITUSERNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_feedback, LAYOUT_FRAGMENTFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_friend, LAYOUT_FRAGMENTFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_friend_list, LAYOUT_FRAGMENTFRIENDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_general, LAYOUT_FRAGMENTGENERAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_list, LAYOUT_FRAGMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_me, LAYOUT_FRAGMENTME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notification, LAYOUT_FRAGMENTNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_privacy, LAYOUT_FRAGMENTPRIVACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rank, LAYOUT_FRAGMENTRANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rank_hot, LAYOUT_FRAGMENTRANKHOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rank_rich, LAYOUT_FRAGMENTRANKRICH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_refresh, LAYOUT_FRAGMENTREFRESH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_text_chat_settings, LAYOUT_FRAGMENTTEXTCHATSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_profile_album, LAYOUT_FRAGMENTUSERPROFILEALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_profile_gift, LAYOUT_FRAGMENTUSERPROFILEGIFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_profile_header, LAYOUT_FRAGMENTUSERPROFILEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_profile_impression, LAYOUT_FRAGMENTUSERPROFILEIMPRESSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_profile_info, LAYOUT_FRAGMENTUSERPROFILEINFO);
    // item_anchor_filter opens the item names at 79, which is still part of the second group.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_anchor_filter, LAYOUT_ITEMANCHORFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_app_language, LAYOUT_ITEMAPPLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_area_code_content, LAYOUT_ITEMAREACODECONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_area_code_title, LAYOUT_ITEMAREACODETITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_block_list, LAYOUT_ITEMBLOCKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_call_history, LAYOUT_ITEMCALLHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_call_history_tab, LAYOUT_ITEMCALLHISTORYTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_friend_request, LAYOUT_ITEMCHATFRIENDREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_text, LAYOUT_ITEMCHATTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_user, LAYOUT_ITEMCHATUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_coin_record, LAYOUT_ITEMCOINRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_coin_sku_normal, LAYOUT_ITEMCOINSKUNORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_coin_sku_vip, LAYOUT_ITEMCOINSKUVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_connect_account, LAYOUT_ITEMCONNECTACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_contacts_tab, LAYOUT_ITEMCONTACTSTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_dialog_anchor_filter, LAYOUT_ITEMDIALOGANCHORFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_evaluation_tag, LAYOUT_ITEMEVALUATIONTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_follow, LAYOUT_ITEMFOLLOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_friend, LAYOUT_ITEMFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_friend_request, LAYOUT_ITEMFRIENDREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_friend_tab, LAYOUT_ITEMFRIENDTAB);
    // item_friend_title takes 100, the last id routed to createBindingGroupTwo.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_friend_title, LAYOUT_ITEMFRIENDTITLE);
    // item_gift takes 101, the first id routed to createBindingGroupThree.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_gift, LAYOUT_ITEMGIFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_gift_num, LAYOUT_ITEMGIFTNUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_guide_point, LAYOUT_ITEMGUIDEPOINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_anchor, LAYOUT_ITEMHOMEANCHOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_incoming_call_mute_time, LAYOUT_ITEMINCOMINGCALLMUTETIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_input_number, LAYOUT_ITEMINPUTNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_keyboard_delete, LAYOUT_ITEMKEYBOARDDELETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_keyboard_number, LAYOUT_ITEMKEYBOARDNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_language_item, LAYOUT_ITEMLANGUAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_main_tab, LAYOUT_ITEMMAINTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mask_clear, LAYOUT_ITEMMASKCLEAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mask_downloading, LAYOUT_ITEMMASKDOWNLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mask_exist, LAYOUT_ITEMMASKEXIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_me_menu, LAYOUT_ITEMMEMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_multiple_choice, LAYOUT_ITEMMULTIPLECHOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mute_video_call_time, LAYOUT_ITEMMUTEVIDEOCALLTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_normal_menu, LAYOUT_ITEMNORMALMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_normal_picture, LAYOUT_ITEMNORMALPICTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_payment_channel, LAYOUT_ITEMPAYMENTCHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_permission, LAYOUT_ITEMPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rank_anchor, LAYOUT_ITEMRANKANCHOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rank_tab, LAYOUT_ITEMRANKTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rank_user, LAYOUT_ITEMRANKUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rating_bar, LAYOUT_ITEMRATINGBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recommend_host, LAYOUT_ITEMRECOMMENDHOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_remote_close_translation, LAYOUT_ITEMREMOTECLOSETRANSLATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_remote_open_translation, LAYOUT_ITEMREMOTEOPENTRANSLATION);
    // As with fragment_edit_username, item_report_item has one key here although its binding can
    // be built from either a default tag or a layout-ldrtl tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_report_item, LAYOUT_ITEMREPORTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_say_hi, LAYOUT_ITEMSAYHI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_result, LAYOUT_ITEMSEARCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_single_choice, LAYOUT_ITEMSINGLECHOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_chat_recall, LAYOUT_ITEMTEXTCHATRECALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_chat_receive_audio, LAYOUT_ITEMTEXTCHATRECEIVEAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_chat_receive_chat_status, LAYOUT_ITEMTEXTCHATRECEIVECHATSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_chat_receive_customer_service_picture, LAYOUT_ITEMTEXTCHATRECEIVECUSTOMERSERVICEPICTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_chat_receive_customer_service_picture_text, LAYOUT_ITEMTEXTCHATRECEIVECUSTOMERSERVICEPICTURETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_chat_receive_customer_service_text, LAYOUT_ITEMTEXTCHATRECEIVECUSTOMERSERVICETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_chat_receive_instant_picture, LAYOUT_ITEMTEXTCHATRECEIVEINSTANTPICTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_chat_receive_instant_video, LAYOUT_ITEMTEXTCHATRECEIVEINSTANTVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_chat_receive_notification_picture_text, LAYOUT_ITEMTEXTCHATRECEIVENOTIFICATIONPICTURETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_chat_receive_notification_text, LAYOUT_ITEMTEXTCHATRECEIVENOTIFICATIONTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_chat_receive_text, LAYOUT_ITEMTEXTCHATRECEIVETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_chat_send_chat_status, LAYOUT_ITEMTEXTCHATSENDCHATSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_chat_send_customer_service_picture, LAYOUT_ITEMTEXTCHATSENDCUSTOMERSERVICEPICTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_chat_send_customer_service_text, LAYOUT_ITEMTEXTCHATSENDCUSTOMERSERVICETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_chat_send_customer_service_video, LAYOUT_ITEMTEXTCHATSENDCUSTOMERSERVICEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_chat_send_gift, LAYOUT_ITEMTEXTCHATSENDGIFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_chat_send_normal_picture, LAYOUT_ITEMTEXTCHATSENDNORMALPICTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_chat_send_normal_video, LAYOUT_ITEMTEXTCHATSENDNORMALVIDEO);
    // item_text_chat_send_text holds 150, the final id for createBindingGroupThree.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_chat_send_text, LAYOUT_ITEMTEXTCHATSENDTEXT);
    // item_text_chat_send_voice_translate holds 151, the first id for createBindingGroupFour.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_chat_send_voice_translate, LAYOUT_ITEMTEXTCHATSENDVOICETRANSLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_chat_text_notification, LAYOUT_ITEMTEXTCHATTEXTNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_chat_unsupport_message, LAYOUT_ITEMTEXTCHATUNSUPPORTMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_chat_vip_subscription_notification, LAYOUT_ITEMTEXTCHATVIPSUBSCRIPTIONNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_time_wheel, LAYOUT_ITEMTIMEWHEEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_translate_language, LAYOUT_ITEMTRANSLATELANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_profile_album, LAYOUT_ITEMUSERPROFILEALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_profile_gift, LAYOUT_ITEMUSERPROFILEGIFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_profile_video, LAYOUT_ITEMUSERPROFILEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vip_privilege, LAYOUT_ITEMVIPPRIVILEGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vip_sku, LAYOUT_ITEMVIPSKU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_voice_translate_result, LAYOUT_ITEMVOICETRANSLATERESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_voice_translating, LAYOUT_ITEMVOICETRANSLATING);
    // item_vp receives 164. That is both the highest internal id and the 164th entry, matching the
    // capacity given to the array.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vp, LAYOUT_ITEMVP);
  }

  /**
   * Builds bindings for internal ids 1 to 50. Each case accepts only the exact tag string of its
   * layout's default variant. A different tag, including one belonging to another layout, ends in
   * an IllegalArgumentException rather than a null, so a mismatch between the layout id and the
   * view's tag surfaces at the call site.
   */
  private final ViewDataBinding createBindingGroupOne(DataBindingComponent bindingComponent,
      View view, int internalId, Object tag) {
    // When called from getDataBinder, internalId has already passed the > 0 check and the (id - 1)
    // / 50 == 0 routing, so it lies between 1 and 50.
    switch(internalId) {
      // Example: with internal id 1 and tag "layout/activity_birthday_0", this case returns an
      // ActivityBirthdayBindingImpl. With the same id but tag "layout/activity_login_0", it throws
      // instead of building the login binding.
      case LAYOUT_ACTIVITYBIRTHDAY: {
        // equals is called on the string literal, not on the tag. A tag that is not a String
        // therefore just yields false instead of causing a ClassCastException, and control drops
        // to the throw.
        if ("layout/activity_birthday_0".equals(tag)) {
          // The component received by getDataBinder is passed unchanged into the binding's
          // constructor, together with the view that carried the tag.
          return new ActivityBirthdayBindingImpl(bindingComponent, view);
        }
        // The message appends the tag through string concatenation, so a non-String tag shows its
        // toString value. An Integer tag 7, for instance, produces "...is invalid. Received: 7".
        throw new IllegalArgumentException("The tag for activity_birthday is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYCOINSTORE: {
        if ("layout/activity_coin_store_0".equals(tag)) {
          return new ActivityCoinStoreBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_coin_store is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYCUSTOMERSERVICE: {
        if ("layout/activity_customer_service_0".equals(tag)) {
          return new ActivityCustomerServiceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_customer_service is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYFRAGMENTCONTAINER: {
        if ("layout/activity_fragment_container_0".equals(tag)) {
          return new ActivityFragmentContainerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_fragment_container is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYGENDER: {
        if ("layout/activity_gender_0".equals(tag)) {
          return new ActivityGenderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_gender is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYINCOMINGCALL: {
        if ("layout/activity_incoming_call_0".equals(tag)) {
          return new ActivityIncomingCallBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_incoming_call is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYINSTANTPICTURE: {
        if ("layout/activity_instant_picture_0".equals(tag)) {
          return new ActivityInstantPictureBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_instant_picture is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYINSTANTVIDEO: {
        if ("layout/activity_instant_video_0".equals(tag)) {
          return new ActivityInstantVideoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_instant_video is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYINSUFFICIENTCOIN: {
        if ("layout/activity_insufficient_coin_0".equals(tag)) {
          return new ActivityInsufficientCoinBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_insufficient_coin is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      // Internal id 11 reaches this case only through switch index 0 in getDataBinder. The tag
      // check keeps a view inflated from another layout from being wrapped in the main-activity
      // binding.
      case LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYNORMALPICTURE: {
        if ("layout/activity_normal_picture_0".equals(tag)) {
          return new ActivityNormalPictureBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_normal_picture is invalid. Received: " + tag);
      }
      // The comparison is a whole-string match, so "layout/activity_normal_picture_0" and
      // "layout/activity_normal_picture_list_0" never accept each other's views even though one
      // name is a prefix of the other.
      case LAYOUT_ACTIVITYNORMALPICTURELIST: {
        if ("layout/activity_normal_picture_list_0".equals(tag)) {
          return new ActivityNormalPictureListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_normal_picture_list is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYNORMALVIDEO: {
        if ("layout/activity_normal_video_0".equals(tag)) {
          return new ActivityNormalVideoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_normal_video is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYNOTIFICATION: {
        if ("layout/activity_notification_0".equals(tag)) {
          return new ActivityNotificationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_notification is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYOUTGOINGCALL: {
        if ("layout/activity_outgoing_call_0".equals(tag)) {
          return new ActivityOutgoingCallBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_outgoing_call is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPHONENUMBER: {
        if ("layout/activity_phone_number_0".equals(tag)) {
          return new ActivityPhoneNumberBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_phone_number is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPREOUTGOINGCALL: {
        if ("layout/activity_pre_outgoing_call_0".equals(tag)) {
          return new ActivityPreOutgoingCallBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_pre_outgoing_call is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYROBOTINCOMINGCALL: {
        if ("layout/activity_robot_incoming_call_0".equals(tag)) {
          return new ActivityRobotIncomingCallBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_robot_incoming_call is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYROUTING: {
        if ("layout/activity_routing_0".equals(tag)) {
          return new ActivityRoutingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_routing is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYSAYHI: {
        if ("layout/activity_say_hi_0".equals(tag)) {
          return new ActivitySayHiBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_say_hi is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYSEARCH: {
        if ("layout/activity_search_0".equals(tag)) {
          return new ActivitySearchBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
      }
      // Like every case here, this one returns inside the if or throws right after it. No case
      // falls through into the next, so the braces only limit scope.
      case LAYOUT_ACTIVITYTEXTCHAT: {
        if ("layout/activity_text_chat_0".equals(tag)) {
          return new ActivityTextChatBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_text_chat is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYUSERPROFILE: {
        if ("layout/activity_user_profile_0".equals(tag)) {
          return new ActivityUserProfileBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_profile is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYVERIFYCODE: {
        if ("layout/activity_verify_code_0".equals(tag)) {
          return new ActivityVerifyCodeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_verify_code is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGANCHORFILTER: {
        if ("layout/dialog_anchor_filter_0".equals(tag)) {
          return new DialogAnchorFilterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_anchor_filter is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGCHATTEXT: {
        if ("layout/dialog_chat_text_0".equals(tag)) {
          return new DialogChatTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_chat_text is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGCOUNTDOWN: {
        if ("layout/dialog_count_down_0".equals(tag)) {
          return new DialogCountDownBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_count_down is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGEDIT: {
        if ("layout/dialog_edit_0".equals(tag)) {
          return new DialogEditBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_edit is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGEVALUATION: {
        if ("layout/dialog_evaluation_0".equals(tag)) {
          return new DialogEvaluationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_evaluation is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGFRAGMENTEDITPROFILE: {
        if ("layout/dialog_fragment_edit_profile_0".equals(tag)) {
          return new DialogFragmentEditProfileBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_edit_profile is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGFRAGMENTGIFT: {
        if ("layout/dialog_fragment_gift_0".equals(tag)) {
          return new DialogFragmentGiftBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_gift is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGFRAGMENTMASK: {
        if ("layout/dialog_fragment_mask_0".equals(tag)) {
          return new DialogFragmentMaskBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_mask is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGFRAGMENTNATIVELANGUAGE: {
        if ("layout/dialog_fragment_native_language_0".equals(tag)) {
          return new DialogFragmentNativeLanguageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_native_language is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGFRAGMENTONETIMEOFFER: {
        if ("layout/dialog_fragment_one_time_offer_0".equals(tag)) {
          return new DialogFragmentOneTimeOfferBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_one_time_offer is invalid. Received: " + tag);
      }
      // The three vip subscription layouts differ only in suffix. Exact equality keeps
      // "layout/dialog_fragment_vip_subscription_0" from matching the one-month or success tags
      // handled by the next two cases.
      case LAYOUT_DIALOGFRAGMENTVIPSUBSCRIPTION: {
        if ("layout/dialog_fragment_vip_subscription_0".equals(tag)) {
          return new DialogFragmentVipSubscriptionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_vip_subscription is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGFRAGMENTVIPSUBSCRIPTIONONEMONTH: {
        // This tag must match completely; a view tagged for the plain subscription dialog reaching
        // internal id 37 goes to the throw below.
        if ("layout/dialog_fragment_vip_subscription_one_month_0".equals(tag)) {
          return new DialogFragmentVipSubscriptionOneMonthBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_vip_subscription_one_month is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGFRAGMENTVIPSUBSCRIPTIONSUCCESS: {
        if ("layout/dialog_fragment_vip_subscription_success_0".equals(tag)) {
          return new DialogFragmentVipSubscriptionSuccessBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_vip_subscription_success is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGFRAGMENTVOICETRANSLATE: {
        if ("layout/dialog_fragment_voice_translate_0".equals(tag)) {
          return new DialogFragmentVoiceTranslateBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_voice_translate is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGLIST: {
        if ("layout/dialog_list_0".equals(tag)) {
          return new DialogListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_list is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGLOADING: {
        if ("layout/dialog_loading_0".equals(tag)) {
          return new DialogLoadingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_loading is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGLOGIN: {
        if ("layout/dialog_login_0".equals(tag)) {
          return new DialogLoginBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_login is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGLOGOUT: {
        if ("layout/dialog_logout_0".equals(tag)) {
          return new DialogLogoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_logout is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGMULTIPLECHOICE: {
        if ("layout/dialog_multiple_choice_0".equals(tag)) {
          return new DialogMultipleChoiceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_multiple_choice is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGMUTEVIDEOCALLTIME: {
        if ("layout/dialog_mute_video_call_time_0".equals(tag)) {
          return new DialogMuteVideoCallTimeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_mute_video_call_time is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGPAYMENTCHANNEL: {
        if ("layout/dialog_payment_channel_0".equals(tag)) {
          return new DialogPaymentChannelBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_payment_channel is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGPERMISSION: {
        if ("layout/dialog_permission_0".equals(tag)) {
          return new DialogPermissionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_permission is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGRANKREWARD: {
        if ("layout/dialog_rank_reward_0".equals(tag)) {
          return new DialogRankRewardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_rank_reward is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGREPORTANDBLOCK: {
        if ("layout/dialog_report_and_block_0".equals(tag)) {
          return new DialogReportAndBlockBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_report_and_block is invalid. Received: " + tag);
      }
      // Id 50 is the last case this switch can receive, because 51 is routed to
      // createBindingGroupTwo.
      case LAYOUT_DIALOGSINGLECHOICE: {
        if ("layout/dialog_single_choice_0".equals(tag)) {
          return new DialogSingleChoiceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_single_choice is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId matches none of the cases above, that is, when it lies outside
    // 1 to 50. getDataBinder's routing keeps ids inside that range. A null returned here would
    // become getDataBinder's own result.
    return null;
  }

  /**
   * Builds bindings for internal ids 51 to 100 and follows the same tag-check-then-construct rule
   * as the first group. Two layouts here, fragment_edit_username and the later item cases, are
   * looked up from this switch. fragment_edit_username accepts two different tags.
   */
  private final ViewDataBinding createBindingGroupTwo(DataBindingComponent bindingComponent,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Internal id 51 arrives here because (51 - 1) / 50 = 1 in getDataBinder's switch.
      case LAYOUT_DIALOGTIP: {
        if ("layout/dialog_tip_0".equals(tag)) {
          return new DialogTipBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_tip is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTAREACODE: {
        if ("layout/fragment_area_code_0".equals(tag)) {
          return new FragmentAreaCodeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_area_code is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCALLHISTORY: {
        if ("layout/fragment_call_history_0".equals(tag)) {
          return new FragmentCallHistoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_call_history is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCONNECTACCOUNT: {
        if ("layout/fragment_connect_account_0".equals(tag)) {
          return new FragmentConnectAccountBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_connect_account is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTCONTACTS: {
        if ("layout/fragment_contacts_0".equals(tag)) {
          return new FragmentContactsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_contacts is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTEDITBIRTHDAY: {
        if ("layout/fragment_edit_birthday_0".equals(tag)) {
          return new FragmentEditBirthdayBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_birthday is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTEDITPROFILE: {
        if ("layout/fragment_edit_profile_0".equals(tag)) {
          return new FragmentEditProfileBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_profile is invalid. Received: " + tag);
      }
      // fragment_edit_username has a layout-ldrtl variant, the resource qualifier Android selects
      // when the layout direction is right-to-left. The same internal id 58 is served by two
      // binding classes, and the tag on the view decides which one is built.
      case LAYOUT_FRAGMENTEDITUSERNAME: {
        // The right-to-left tag yields the Ldrtl binding class. Because the two tag strings
        // differ, the order of these two checks does not change which class is returned.
        if ("layout-ldrtl/fragment_edit_username_0".equals(tag)) {
          return new FragmentEditUsernameBindingLdrtlImpl(bindingComponent, view);
        }
        // The default-direction tag yields the ordinary binding class.
        if ("layout/fragment_edit_username_0".equals(tag)) {
          return new FragmentEditUsernameBindingImpl(bindingComponent, view);
        }
        // Only a tag matching neither variant reaches this throw. The message names the layout,
        // not the variant, since both variants share it.
        throw new IllegalArgumentException("The tag for fragment_edit_username is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTFEEDBACK: {
        if ("layout/fragment_feedback_0".equals(tag)) {
          return new FragmentFeedbackBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_feedback is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTFRIEND: {
        if ("layout/fragment_friend_0".equals(tag)) {
          return new FragmentFriendBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_friend is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTFRIENDLIST: {
        if ("layout/fragment_friend_list_0".equals(tag)) {
          return new FragmentFriendListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_friend_list is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTGENERAL: {
        if ("layout/fragment_general_0".equals(tag)) {
          return new FragmentGeneralBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_general is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTHOME: {
        if ("layout/fragment_home_0".equals(tag)) {
          return new FragmentHomeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTLIST: {
        if ("layout/fragment_list_0".equals(tag)) {
          return new FragmentListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_list is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTME: {
        if ("layout/fragment_me_0".equals(tag)) {
          return new FragmentMeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTNOTIFICATION: {
        if ("layout/fragment_notification_0".equals(tag)) {
          return new FragmentNotificationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTPRIVACY: {
        if ("layout/fragment_privacy_0".equals(tag)) {
          return new FragmentPrivacyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_privacy is invalid. Received: " + tag);
      }
      // fragment_rank, fragment_rank_hot and fragment_rank_rich hold consecutive ids 68, 69 and
      // 70. Their tags are checked by whole-string equality, so each case accepts only its own
      // layout.
      case LAYOUT_FRAGMENTRANK: {
        if ("layout/fragment_rank_0".equals(tag)) {
          return new FragmentRankBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_rank is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTRANKHOT: {
        if ("layout/fragment_rank_hot_0".equals(tag)) {
          return new FragmentRankHotBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_rank_hot is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTRANKRICH: {
        if ("layout/fragment_rank_rich_0".equals(tag)) {
          return new FragmentRankRichBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_rank_rich is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTREFRESH: {
        if ("layout/fragment_refresh_0".equals(tag)) {
          return new FragmentRefreshBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_refresh is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTSETTINGS: {
        if ("layout/fragment_settings_0".equals(tag)) {
          return new FragmentSettingsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTTEXTCHATSETTINGS: {
        if ("layout/fragment_text_chat_settings_0".equals(tag)) {
          return new FragmentTextChatSettingsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_text_chat_settings is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTUSERPROFILEALBUM: {
        if ("layout/fragment_user_profile_album_0".equals(tag)) {
          return new FragmentUserProfileAlbumBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_profile_album is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTUSERPROFILEGIFT: {
        if ("layout/fragment_user_profile_gift_0".equals(tag)) {
          return new FragmentUserProfileGiftBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_profile_gift is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTUSERPROFILEHEADER: {
        if ("layout/fragment_user_profile_header_0".equals(tag)) {
          return new FragmentUserProfileHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_profile_header is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTUSERPROFILEIMPRESSION: {
        if ("layout/fragment_user_profile_impression_0".equals(tag)) {
          return new FragmentUserProfileImpressionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_profile_impression is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTUSERPROFILEINFO: {
        if ("layout/fragment_user_profile_info_0".equals(tag)) {
          return new FragmentUserProfileInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_profile_info is invalid. Received: " + tag);
      }
      // The item layouts begin here at id 79. They are grouped by number, not by name, so this
      // switch handles the first item cases while the rest continue in createBindingGroupThree.
      case LAYOUT_ITEMANCHORFILTER: {
        if ("layout/item_anchor_filter_0".equals(tag)) {
          return new ItemAnchorFilterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_anchor_filter is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMAPPLANGUAGE: {
        if ("layout/item_app_language_0".equals(tag)) {
          return new ItemAppLanguageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_app_language is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMAREACODECONTENT: {
        if ("layout/item_area_code_content_0".equals(tag)) {
          return new ItemAreaCodeContentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_area_code_content is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMAREACODETITLE: {
        if ("layout/item_area_code_title_0".equals(tag)) {
          return new ItemAreaCodeTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_area_code_title is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMBLOCKLIST: {
        if ("layout/item_block_list_0".equals(tag)) {
          return new ItemBlockListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_block_list is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCALLHISTORY: {
        if ("layout/item_call_history_0".equals(tag)) {
          return new ItemCallHistoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_call_history is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCALLHISTORYTAB: {
        if ("layout/item_call_history_tab_0".equals(tag)) {
          return new ItemCallHistoryTabBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_call_history_tab is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCHATFRIENDREQUEST: {
        if ("layout/item_chat_friend_request_0".equals(tag)) {
          return new ItemChatFriendRequestBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_friend_request is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCHATTEXT: {
        if ("layout/item_chat_text_0".equals(tag)) {
          return new ItemChatTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_text is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCHATUSER: {
        if ("layout/item_chat_user_0".equals(tag)) {
          return new ItemChatUserBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_user is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCOINRECORD: {
        if ("layout/item_coin_record_0".equals(tag)) {
          return new ItemCoinRecordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_coin_record is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCOINSKUNORMAL: {
        if ("layout/item_coin_sku_normal_0".equals(tag)) {
          return new ItemCoinSkuNormalBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_coin_sku_normal is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCOINSKUVIP: {
        if ("layout/item_coin_sku_vip_0".equals(tag)) {
          return new ItemCoinSkuVipBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_coin_sku_vip is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCONNECTACCOUNT: {
        if ("layout/item_connect_account_0".equals(tag)) {
          return new ItemConnectAccountBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_connect_account is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMCONTACTSTAB: {
        if ("layout/item_contacts_tab_0".equals(tag)) {
          return new ItemContactsTabBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_contacts_tab is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMDIALOGANCHORFILTER: {
        if ("layout/item_dialog_anchor_filter_0".equals(tag)) {
          return new ItemDialogAnchorFilterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_dialog_anchor_filter is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMEVALUATIONTAG: {
        if ("layout/item_evaluation_tag_0".equals(tag)) {
          return new ItemEvaluationTagBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_evaluation_tag is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMFOLLOW: {
        if ("layout/item_follow_0".equals(tag)) {
          return new ItemFollowBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_follow is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMFRIEND: {
        if ("layout/item_friend_0".equals(tag)) {
          return new ItemFriendBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_friend is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMFRIENDREQUEST: {
        if ("layout/item_friend_request_0".equals(tag)) {
          return new ItemFriendRequestBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_friend_request is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMFRIENDTAB: {
        if ("layout/item_friend_tab_0".equals(tag)) {
          return new ItemFriendTabBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_friend_tab is invalid. Received: " + tag);
      }
      // Id 100 is the last id this switch can receive, since (100 - 1) / 50 = 1 and (101 - 1) / 50
      // = 2.
      case LAYOUT_ITEMFRIENDTITLE: {
        if ("layout/item_friend_title_0".equals(tag)) {
          return new ItemFriendTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_friend_title is invalid. Received: " + tag);
      }
    }
    // Returned only for an internalId outside 51 to 100, which getDataBinder's routing does not
    // produce.
    return null;
  }

  /**
   * Builds bindings for internal ids 101 to 150. Most of these are item layouts with a single tag.
   * The item_report_item case accepts a default tag and a layout-ldrtl tag and maps each to its
   * own class.
   */
  private final ViewDataBinding createBindingGroupThree(DataBindingComponent bindingComponent,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Id 101 arrives here through switch index (101 - 1) / 50 = 2.
      case LAYOUT_ITEMGIFT: {
        if ("layout/item_gift_0".equals(tag)) {
          return new ItemGiftBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_gift is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMGIFTNUM: {
        if ("layout/item_gift_num_0".equals(tag)) {
          return new ItemGiftNumBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_gift_num is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMGUIDEPOINT: {
        if ("layout/item_guide_point_0".equals(tag)) {
          return new ItemGuidePointBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_guide_point is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMHOMEANCHOR: {
        if ("layout/item_home_anchor_0".equals(tag)) {
          return new ItemHomeAnchorBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_home_anchor is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMINCOMINGCALLMUTETIME: {
        if ("layout/item_incoming_call_mute_time_0".equals(tag)) {
          return new ItemIncomingCallMuteTimeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_incoming_call_mute_time is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMINPUTNUMBER: {
        if ("layout/item_input_number_0".equals(tag)) {
          return new ItemInputNumberBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_input_number is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMKEYBOARDDELETE: {
        if ("layout/item_keyboard_delete_0".equals(tag)) {
          return new ItemKeyboardDeleteBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_keyboard_delete is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMKEYBOARDNUMBER: {
        if ("layout/item_keyboard_number_0".equals(tag)) {
          return new ItemKeyboardNumberBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_keyboard_number is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMLANGUAGEITEM: {
        if ("layout/item_language_item_0".equals(tag)) {
          return new ItemLanguageItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_language_item is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMMAINTAB: {
        if ("layout/item_main_tab_0".equals(tag)) {
          return new ItemMainTabBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_main_tab is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMMASKCLEAR: {
        if ("layout/item_mask_clear_0".equals(tag)) {
          return new ItemMaskClearBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_mask_clear is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMMASKDOWNLOADING: {
        if ("layout/item_mask_downloading_0".equals(tag)) {
          return new ItemMaskDownloadingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_mask_downloading is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMMASKEXIST: {
        if ("layout/item_mask_exist_0".equals(tag)) {
          return new ItemMaskExistBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_mask_exist is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMMEMENU: {
        if ("layout/item_me_menu_0".equals(tag)) {
          return new ItemMeMenuBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_me_menu is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMMULTIPLECHOICE: {
        if ("layout/item_multiple_choice_0".equals(tag)) {
          return new ItemMultipleChoiceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_multiple_choice is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMMUTEVIDEOCALLTIME: {
        if ("layout/item_mute_video_call_time_0".equals(tag)) {
          return new ItemMuteVideoCallTimeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_mute_video_call_time is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMNORMALMENU: {
        if ("layout/item_normal_menu_0".equals(tag)) {
          return new ItemNormalMenuBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_normal_menu is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMNORMALPICTURE: {
        if ("layout/item_normal_picture_0".equals(tag)) {
          return new ItemNormalPictureBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_normal_picture is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMPAYMENTCHANNEL: {
        if ("layout/item_payment_channel_0".equals(tag)) {
          return new ItemPaymentChannelBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_payment_channel is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMPERMISSION: {
        if ("layout/item_permission_0".equals(tag)) {
          return new ItemPermissionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_permission is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMRANKANCHOR: {
        if ("layout/item_rank_anchor_0".equals(tag)) {
          return new ItemRankAnchorBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_rank_anchor is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMRANKTAB: {
        if ("layout/item_rank_tab_0".equals(tag)) {
          return new ItemRankTabBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_rank_tab is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMRANKUSER: {
        if ("layout/item_rank_user_0".equals(tag)) {
          return new ItemRankUserBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_rank_user is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMRATINGBAR: {
        if ("layout/item_rating_bar_0".equals(tag)) {
          return new ItemRatingBarBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_rating_bar is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMRECOMMENDHOST: {
        if ("layout/item_recommend_host_0".equals(tag)) {
          return new ItemRecommendHostBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_recommend_host is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMREMOTECLOSETRANSLATION: {
        if ("layout/item_remote_close_translation_0".equals(tag)) {
          return new ItemRemoteCloseTranslationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_remote_close_translation is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMREMOTEOPENTRANSLATION: {
        if ("layout/item_remote_open_translation_0".equals(tag)) {
          return new ItemRemoteOpenTranslationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_remote_open_translation is invalid. Received: " + tag);
      }
      // Internal id 128 stands for both variants of item_report_item. The tag string chooses
      // between the right-to-left class and the default class, just as with fragment_edit_username
      // in the second group.
      case LAYOUT_ITEMREPORTITEM: {
        // A view inflated from the layout-ldrtl resource carries this tag and gets the Ldrtl
        // binding class.
        if ("layout-ldrtl/item_report_item_0".equals(tag)) {
          return new ItemReportItemBindingLdrtlImpl(bindingComponent, view);
        }
        // A view from the default resource carries this tag and gets the default binding class.
        if ("layout/item_report_item_0".equals(tag)) {
          return new ItemReportItemBindingImpl(bindingComponent, view);
        }
        // Any other tag, for example one from a different layout passed with this layout id, is
        // rejected here.
        throw new IllegalArgumentException("The tag for item_report_item is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMSAYHI: {
        if ("layout/item_say_hi_0".equals(tag)) {
          return new ItemSayHiBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_say_hi is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMSEARCHRESULT: {
        if ("layout/item_search_result_0".equals(tag)) {
          return new ItemSearchResultBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_search_result is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMSINGLECHOICE: {
        if ("layout/item_single_choice_0".equals(tag)) {
          return new ItemSingleChoiceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_single_choice is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMTEXTCHATRECALL: {
        if ("layout/item_text_chat_recall_0".equals(tag)) {
          return new ItemTextChatRecallBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_chat_recall is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMTEXTCHATRECEIVEAUDIO: {
        if ("layout/item_text_chat_receive_audio_0".equals(tag)) {
          return new ItemTextChatReceiveAudioBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_chat_receive_audio is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMTEXTCHATRECEIVECHATSTATUS: {
        if ("layout/item_text_chat_receive_chat_status_0".equals(tag)) {
          return new ItemTextChatReceiveChatStatusBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_chat_receive_chat_status is invalid. Received: " + tag);
      }
      // The customer-service picture and picture-text layouts are neighbours with ids 135 and 136.
      // Whole-string equality keeps a picture-text tag from being accepted by this picture case.
      case LAYOUT_ITEMTEXTCHATRECEIVECUSTOMERSERVICEPICTURE: {
        if ("layout/item_text_chat_receive_customer_service_picture_0".equals(tag)) {
          return new ItemTextChatReceiveCustomerServicePictureBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_chat_receive_customer_service_picture is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMTEXTCHATRECEIVECUSTOMERSERVICEPICTURETEXT: {
        if ("layout/item_text_chat_receive_customer_service_picture_text_0".equals(tag)) {
          return new ItemTextChatReceiveCustomerServicePictureTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_chat_receive_customer_service_picture_text is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMTEXTCHATRECEIVECUSTOMERSERVICETEXT: {
        if ("layout/item_text_chat_receive_customer_service_text_0".equals(tag)) {
          return new ItemTextChatReceiveCustomerServiceTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_chat_receive_customer_service_text is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMTEXTCHATRECEIVEINSTANTPICTURE: {
        if ("layout/item_text_chat_receive_instant_picture_0".equals(tag)) {
          return new ItemTextChatReceiveInstantPictureBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_chat_receive_instant_picture is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMTEXTCHATRECEIVEINSTANTVIDEO: {
        if ("layout/item_text_chat_receive_instant_video_0".equals(tag)) {
          return new ItemTextChatReceiveInstantVideoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_chat_receive_instant_video is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMTEXTCHATRECEIVENOTIFICATIONPICTURETEXT: {
        if ("layout/item_text_chat_receive_notification_picture_text_0".equals(tag)) {
          return new ItemTextChatReceiveNotificationPictureTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_chat_receive_notification_picture_text is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMTEXTCHATRECEIVENOTIFICATIONTEXT: {
        if ("layout/item_text_chat_receive_notification_text_0".equals(tag)) {
          return new ItemTextChatReceiveNotificationTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_chat_receive_notification_text is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMTEXTCHATRECEIVETEXT: {
        if ("layout/item_text_chat_receive_text_0".equals(tag)) {
          return new ItemTextChatReceiveTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_chat_receive_text is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMTEXTCHATSENDCHATSTATUS: {
        if ("layout/item_text_chat_send_chat_status_0".equals(tag)) {
          return new ItemTextChatSendChatStatusBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_chat_send_chat_status is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMTEXTCHATSENDCUSTOMERSERVICEPICTURE: {
        if ("layout/item_text_chat_send_customer_service_picture_0".equals(tag)) {
          return new ItemTextChatSendCustomerServicePictureBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_chat_send_customer_service_picture is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMTEXTCHATSENDCUSTOMERSERVICETEXT: {
        if ("layout/item_text_chat_send_customer_service_text_0".equals(tag)) {
          return new ItemTextChatSendCustomerServiceTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_chat_send_customer_service_text is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMTEXTCHATSENDCUSTOMERSERVICEVIDEO: {
        if ("layout/item_text_chat_send_customer_service_video_0".equals(tag)) {
          return new ItemTextChatSendCustomerServiceVideoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_chat_send_customer_service_video is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMTEXTCHATSENDGIFT: {
        if ("layout/item_text_chat_send_gift_0".equals(tag)) {
          return new ItemTextChatSendGiftBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_chat_send_gift is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMTEXTCHATSENDNORMALPICTURE: {
        if ("layout/item_text_chat_send_normal_picture_0".equals(tag)) {
          return new ItemTextChatSendNormalPictureBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_chat_send_normal_picture is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMTEXTCHATSENDNORMALVIDEO: {
        if ("layout/item_text_chat_send_normal_video_0".equals(tag)) {
          return new ItemTextChatSendNormalVideoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_chat_send_normal_video is invalid. Received: " + tag);
      }
      // Id 150 is the last case in this switch. The next id, 151, gives switch index 3 and goes to
      // createBindingGroupFour.
      case LAYOUT_ITEMTEXTCHATSENDTEXT: {
        if ("layout/item_text_chat_send_text_0".equals(tag)) {
          return new ItemTextChatSendTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_chat_send_text is invalid. Received: " + tag);
      }
    }
    // Returned only for an internalId outside 101 to 150.
    return null;
  }

  /**
   * Builds bindings for the last 14 internal ids, 151 to 164. This block is only partly used, so
   * up to 36 more ids (through 200) would still route here by getDataBinder's division.
   */
  private final ViewDataBinding createBindingGroupFour(DataBindingComponent bindingComponent,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Id 151 reaches this switch through (151 - 1) / 50 = 3.
      case LAYOUT_ITEMTEXTCHATSENDVOICETRANSLATE: {
        if ("layout/item_text_chat_send_voice_translate_0".equals(tag)) {
          return new ItemTextChatSendVoiceTranslateBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_chat_send_voice_translate is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMTEXTCHATTEXTNOTIFICATION: {
        if ("layout/item_text_chat_text_notification_0".equals(tag)) {
          return new ItemTextChatTextNotificationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_chat_text_notification is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMTEXTCHATUNSUPPORTMESSAGE: {
        if ("layout/item_text_chat_unsupport_message_0".equals(tag)) {
          return new ItemTextChatUnsupportMessageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_chat_unsupport_message is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMTEXTCHATVIPSUBSCRIPTIONNOTIFICATION: {
        if ("layout/item_text_chat_vip_subscription_notification_0".equals(tag)) {
          return new ItemTextChatVipSubscriptionNotificationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_text_chat_vip_subscription_notification is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMTIMEWHEEL: {
        if ("layout/item_time_wheel_0".equals(tag)) {
          return new ItemTimeWheelBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_time_wheel is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMTRANSLATELANGUAGE: {
        if ("layout/item_translate_language_0".equals(tag)) {
          return new ItemTranslateLanguageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_translate_language is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMUSERPROFILEALBUM: {
        if ("layout/item_user_profile_album_0".equals(tag)) {
          return new ItemUserProfileAlbumBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_user_profile_album is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMUSERPROFILEGIFT: {
        if ("layout/item_user_profile_gift_0".equals(tag)) {
          return new ItemUserProfileGiftBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_user_profile_gift is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMUSERPROFILEVIDEO: {
        if ("layout/item_user_profile_video_0".equals(tag)) {
          return new ItemUserProfileVideoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_user_profile_video is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMVIPPRIVILEGE: {
        if ("layout/item_vip_privilege_0".equals(tag)) {
          return new ItemVipPrivilegeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_vip_privilege is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMVIPSKU: {
        if ("layout/item_vip_sku_0".equals(tag)) {
          return new ItemVipSkuBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_vip_sku is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMVOICETRANSLATERESULT: {
        if ("layout/item_voice_translate_result_0".equals(tag)) {
          return new ItemVoiceTranslateResultBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_voice_translate_result is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMVOICETRANSLATING: {
        if ("layout/item_voice_translating_0".equals(tag)) {
          return new ItemVoiceTranslatingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_voice_translating is invalid. Received: " + tag);
      }
      // Id 164 is the highest internal id. It gives (164 - 1) / 50 = 3, the last switch index
      // getDataBinder handles.
      case LAYOUT_ITEMVP: {
        if ("layout/item_vp_0".equals(tag)) {
          return new ItemVpBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_vp is invalid. Received: " + tag);
      }
    }
    // Returned only for an internalId outside 151 to 164.
    return null;
  }

  /**
   * Returns the mappers the data binding library should consult alongside this one. Here that is a
   * single mapper from the library's baseAdapters package. Each call builds a new list holding a
   * new instance.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 1 fits the single element added below, so the list does not resize.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because that class has the same simple name as this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Turns an R.layout id and the view whose tag names the layout variant into a binding. An id
   * unknown to this mapper gives null. A known id with a missing tag throws a RuntimeException. A
   * known id with a wrong tag throws an IllegalArgumentException from the group method. Otherwise
   * the binding class chosen by the tag is constructed and returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for any layoutId not put in the static block. That includes
    // layouts belonging to other modules, which this mapper does not handle.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Skips the whole tag check for unknown layouts, so a view without a tag is only an error when
    // its layout id is one of the 164 handled here.
    if(localizedLayoutId > 0) {
      // The tag is read once and passed to the group methods, which compare it against their
      // expected strings.
      final Object tag = view.getTag();
      // Rejecting a null tag here means no group method ever receives null from this path. Their
      // equals checks would otherwise report it as an invalid tag with "Received: null".
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Integer division splits the internal ids into blocks of fifty. For example, id 57 gives
      // (57 - 1) / 50 = 1 and goes to createBindingGroupTwo. Id 164 gives 163 / 50 = 3 and goes to
      // createBindingGroupFour. Subtracting 1 first keeps 50 in block 0 and 100 in block 1.
      switch ((localizedLayoutId - 1) / 50) {
        case 0: {
          // Index 0 covers internal ids 1 to 50.
          return createBindingGroupOne(component, view, localizedLayoutId, tag);
        }
        case 1: {
          // Index 1 covers internal ids 51 to 100.
          return createBindingGroupTwo(component, view, localizedLayoutId, tag);
        }
        case 2: {
          // Index 2 covers internal ids 101 to 150.
          return createBindingGroupThree(component, view, localizedLayoutId, tag);
        }
        case 3: {
          // Index 3 covers internal ids 151 to 164; it would also accept up to 200.
          return createBindingGroupFour(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for a layoutId this mapper does not know, or for an internal id whose block index
    // has no case above. With the current maximum of 164, only the first of these can occur.
    return null;
  }

  /**
   * Maps a view tag back to its R.layout id. Both the default and the layout-ldrtl tag of the same
   * layout return the same id. A null or unknown tag returns 0, which callers can treat as "not
   * found" because 0 is not one of the R.layout values stored.
   */
  @Override
  public int getLayoutId(String tag) {
    // Guarding null up front keeps the HashMap lookup below from ever receiving a null key, whose
    // result would be a plain miss anyway.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup here triggers that class's static initializer, so
    // its map is built on first use rather than when this mapper loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The boxed Integer is unboxed only after the null check. An unknown tag therefore returns 0
    // instead of raising a NullPointerException during unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Converts a numeric binding property id into its name using InnerBrLookup. SparseArray.get
   * returns null for an absent key, so any id outside 0 to 33 yields null rather than an
   * exception.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Example: convertBrIdToString(16) returns "item", and convertBrIdToString(34) returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Variant of getDataBinder for a layout that produced several root views. A null or empty array
   * returns null immediately. For a known layout id, it applies the same missing-tag rule as the
   * single-view overload, using only the first view's tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checking length first guarantees the views[0] access below cannot go out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is consulted; the tags of any further views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Holds the property-id-to-name table in a nested class. The JVM initializes a class on first
   * use, so these 34 entries are created only when convertBrIdToString is first called.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 34 matches the 34 puts below. The keys are the dense range 0 to 33, so the
     * sorted key array fills in order without shifting.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(34);

    static {
      // Id 0 is "_all". The remaining names follow in alphabetical order, with ids assigned by
      // that order, from 1 for "account" to 33 for "value".
      sKeys.put(0, "_all");
      sKeys.put(1, "account");
      sKeys.put(2, "adapter");
      sKeys.put(3, "avatar");
      sKeys.put(4, "bold");
      sKeys.put(5, "channel");
      sKeys.put(6, "content");
      sKeys.put(7, "desc");
      sKeys.put(8, "detail");
      sKeys.put(9, "diamond");
      sKeys.put(10, "following");
      sKeys.put(11, "friend");
      sKeys.put(12, "hasFirstRewardRecharge");
      sKeys.put(13, "height");
      sKeys.put(14, "index");
      // Ids are positions in the sorted name list, so a name added between existing ones would
      // shift the ids of every later name. For example, "inputNumber" is 15 only because fourteen
      // names sort before it.
      sKeys.put(15, "inputNumber");
      sKeys.put(16, "item");
      sKeys.put(17, "lastMessage");
      sKeys.put(18, "newVip");
      sKeys.put(19, "parseContent");
      sKeys.put(20, "receiptState");
      sKeys.put(21, "selected");
      sKeys.put(22, "sendStatus");
      sKeys.put(23, "sendUserAvatar");
      sKeys.put(24, "showTranslation");
      sKeys.put(25, "sku");
      sKeys.put(26, "stickyOnTop");
      sKeys.put(27, "tag");
      sKeys.put(28, "textColor");
      sKeys.put(29, "title");
      sKeys.put(30, "translation");
      sKeys.put(31, "unreadCount");
      sKeys.put(32, "username");
      // The last entry, 33, sets the upper end of the range that convertBrIdToString can resolve.
      sKeys.put(33, "value");
    }
  }

  /**
   * Holds the tag-to-layout-id table in a nested class so it is built lazily when getLayoutId
   * first runs. Its keys are the exact tag strings the createBindingGroup methods compare against.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The map holds 166 entries: one per layout plus one extra each for fragment_edit_username and
     * item_report_item. HashMap rounds the requested capacity of 166 up to 256 buckets, giving a
     * resize threshold of 192 at the default load factor of 0.75, so all 166 puts fit without a
     * resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(166);

    static {
      // Each key is a full tag string and each value is the R.layout id that
      // INTERNAL_LAYOUT_ID_LOOKUP maps to an internal id. getLayoutId followed by getDataBinder
      // therefore brings a tag back to the same binding class that the tag check accepts.
      sKeys.put("layout/activity_birthday_0", R.layout.activity_birthday);
      sKeys.put("layout/activity_coin_store_0", R.layout.activity_coin_store);
      sKeys.put("layout/activity_customer_service_0", R.layout.activity_customer_service);
      sKeys.put("layout/activity_fragment_container_0", R.layout.activity_fragment_container);
      sKeys.put("layout/activity_gender_0", R.layout.activity_gender);
      sKeys.put("layout/activity_incoming_call_0", R.layout.activity_incoming_call);
      sKeys.put("layout/activity_instant_picture_0", R.layout.activity_instant_picture);
      sKeys.put("layout/activity_instant_video_0", R.layout.activity_instant_video);
      sKeys.put("layout/activity_insufficient_coin_0", R.layout.activity_insufficient_coin);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_normal_picture_0", R.layout.activity_normal_picture);
      sKeys.put("layout/activity_normal_picture_list_0", R.layout.activity_normal_picture_list);
      sKeys.put("layout/activity_normal_video_0", R.layout.activity_normal_video);
      sKeys.put("layout/activity_notification_0", R.layout.activity_notification);
      sKeys.put("layout/activity_outgoing_call_0", R.layout.activity_outgoing_call);
      sKeys.put("layout/activity_phone_number_0", R.layout.activity_phone_number);
      sKeys.put("layout/activity_pre_outgoing_call_0", R.layout.activity_pre_outgoing_call);
      sKeys.put("layout/activity_robot_incoming_call_0", R.layout.activity_robot_incoming_call);
      sKeys.put("layout/activity_routing_0", R.layout.activity_routing);
      sKeys.put("layout/activity_say_hi_0", R.layout.activity_say_hi);
      sKeys.put("layout/activity_search_0", R.layout.activity_search);
      sKeys.put("layout/activity_text_chat_0", R.layout.activity_text_chat);
      sKeys.put("layout/activity_user_profile_0", R.layout.activity_user_profile);
      sKeys.put("layout/activity_verify_code_0", R.layout.activity_verify_code);
      sKeys.put("layout/dialog_anchor_filter_0", R.layout.dialog_anchor_filter);
      sKeys.put("layout/dialog_chat_text_0", R.layout.dialog_chat_text);
      sKeys.put("layout/dialog_count_down_0", R.layout.dialog_count_down);
      sKeys.put("layout/dialog_edit_0", R.layout.dialog_edit);
      sKeys.put("layout/dialog_evaluation_0", R.layout.dialog_evaluation);
      sKeys.put("layout/dialog_fragment_edit_profile_0", R.layout.dialog_fragment_edit_profile);
      sKeys.put("layout/dialog_fragment_gift_0", R.layout.dialog_fragment_gift);
      sKeys.put("layout/dialog_fragment_mask_0", R.layout.dialog_fragment_mask);
      sKeys.put("layout/dialog_fragment_native_language_0", R.layout.dialog_fragment_native_language);
      sKeys.put("layout/dialog_fragment_one_time_offer_0", R.layout.dialog_fragment_one_time_offer);
      sKeys.put("layout/dialog_fragment_vip_subscription_0", R.layout.dialog_fragment_vip_subscription);
      sKeys.put("layout/dialog_fragment_vip_subscription_one_month_0", R.layout.dialog_fragment_vip_subscription_one_month);
      sKeys.put("layout/dialog_fragment_vip_subscription_success_0", R.layout.dialog_fragment_vip_subscription_success);
      sKeys.put("layout/dialog_fragment_voice_translate_0", R.layout.dialog_fragment_voice_translate);
      sKeys.put("layout/dialog_list_0", R.layout.dialog_list);
      sKeys.put("layout/dialog_loading_0", R.layout.dialog_loading);
      sKeys.put("layout/dialog_login_0", R.layout.dialog_login);
      sKeys.put("layout/dialog_logout_0", R.layout.dialog_logout);
      sKeys.put("layout/dialog_multiple_choice_0", R.layout.dialog_multiple_choice);
      sKeys.put("layout/dialog_mute_video_call_time_0", R.layout.dialog_mute_video_call_time);
      sKeys.put("layout/dialog_payment_channel_0", R.layout.dialog_payment_channel);
      sKeys.put("layout/dialog_permission_0", R.layout.dialog_permission);
      sKeys.put("layout/dialog_rank_reward_0", R.layout.dialog_rank_reward);
      sKeys.put("layout/dialog_report_and_block_0", R.layout.dialog_report_and_block);
      sKeys.put("layout/dialog_single_choice_0", R.layout.dialog_single_choice);
      sKeys.put("layout/dialog_tip_0", R.layout.dialog_tip);
      sKeys.put("layout/fragment_area_code_0", R.layout.fragment_area_code);
      sKeys.put("layout/fragment_call_history_0", R.layout.fragment_call_history);
      sKeys.put("layout/fragment_connect_account_0", R.layout.fragment_connect_account);
      sKeys.put("layout/fragment_contacts_0", R.layout.fragment_contacts);
      sKeys.put("layout/fragment_edit_birthday_0", R.layout.fragment_edit_birthday);
      sKeys.put("layout/fragment_edit_profile_0", R.layout.fragment_edit_profile);
      // The layout-ldrtl tag maps to the same resource id as the default tag on the next line.
      // Looking up either tag gives R.layout.fragment_edit_username, and the group method then
      // tells them apart.
      sKeys.put("layout-ldrtl/fragment_edit_username_0", R.layout.fragment_edit_username);
      // With two distinct keys sharing one value, this map is not a one-to-one mapping: going back
      // from resource id to tag has to go through the view's tag, as getDataBinder does.
      sKeys.put("layout/fragment_edit_username_0", R.layout.fragment_edit_username);
      sKeys.put("layout/fragment_feedback_0", R.layout.fragment_feedback);
      sKeys.put("layout/fragment_friend_0", R.layout.fragment_friend);
      sKeys.put("layout/fragment_friend_list_0", R.layout.fragment_friend_list);
      sKeys.put("layout/fragment_general_0", R.layout.fragment_general);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_list_0", R.layout.fragment_list);
      sKeys.put("layout/fragment_me_0", R.layout.fragment_me);
      sKeys.put("layout/fragment_notification_0", R.layout.fragment_notification);
      sKeys.put("layout/fragment_privacy_0", R.layout.fragment_privacy);
      sKeys.put("layout/fragment_rank_0", R.layout.fragment_rank);
      sKeys.put("layout/fragment_rank_hot_0", R.layout.fragment_rank_hot);
      sKeys.put("layout/fragment_rank_rich_0", R.layout.fragment_rank_rich);
      sKeys.put("layout/fragment_refresh_0", R.layout.fragment_refresh);
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout/fragment_text_chat_settings_0", R.layout.fragment_text_chat_settings);
      sKeys.put("layout/fragment_user_profile_album_0", R.layout.fragment_user_profile_album);
      sKeys.put("layout/fragment_user_profile_gift_0", R.layout.fragment_user_profile_gift);
      sKeys.put("layout/fragment_user_profile_header_0", R.layout.fragment_user_profile_header);
      sKeys.put("layout/fragment_user_profile_impression_0", R.layout.fragment_user_profile_impression);
      sKeys.put("layout/fragment_user_profile_info_0", R.layout.fragment_user_profile_info);
      sKeys.put("layout/item_anchor_filter_0", R.layout.item_anchor_filter);
      sKeys.put("layout/item_app_language_0", R.layout.item_app_language);
      sKeys.put("layout/item_area_code_content_0", R.layout.item_area_code_content);
      sKeys.put("layout/item_area_code_title_0", R.layout.item_area_code_title);
      sKeys.put("layout/item_block_list_0", R.layout.item_block_list);
      sKeys.put("layout/item_call_history_0", R.layout.item_call_history);
      sKeys.put("layout/item_call_history_tab_0", R.layout.item_call_history_tab);
      sKeys.put("layout/item_chat_friend_request_0", R.layout.item_chat_friend_request);
      sKeys.put("layout/item_chat_text_0", R.layout.item_chat_text);
      sKeys.put("layout/item_chat_user_0", R.layout.item_chat_user);
      sKeys.put("layout/item_coin_record_0", R.layout.item_coin_record);
      sKeys.put("layout/item_coin_sku_normal_0", R.layout.item_coin_sku_normal);
      sKeys.put("layout/item_coin_sku_vip_0", R.layout.item_coin_sku_vip);
      sKeys.put("layout/item_connect_account_0", R.layout.item_connect_account);
      sKeys.put("layout/item_contacts_tab_0", R.layout.item_contacts_tab);
      sKeys.put("layout/item_dialog_anchor_filter_0", R.layout.item_dialog_anchor_filter);
      sKeys.put("layout/item_evaluation_tag_0", R.layout.item_evaluation_tag);
      sKeys.put("layout/item_follow_0", R.layout.item_follow);
      sKeys.put("layout/item_friend_0", R.layout.item_friend);
      sKeys.put("layout/item_friend_request_0", R.layout.item_friend_request);
      sKeys.put("layout/item_friend_tab_0", R.layout.item_friend_tab);
      sKeys.put("layout/item_friend_title_0", R.layout.item_friend_title);
      sKeys.put("layout/item_gift_0", R.layout.item_gift);
      sKeys.put("layout/item_gift_num_0", R.layout.item_gift_num);
      sKeys.put("layout/item_guide_point_0", R.layout.item_guide_point);
      sKeys.put("layout/item_home_anchor_0", R.layout.item_home_anchor);
      sKeys.put("layout/item_incoming_call_mute_time_0", R.layout.item_incoming_call_mute_time);
      sKeys.put("layout/item_input_number_0", R.layout.item_input_number);
      sKeys.put("layout/item_keyboard_delete_0", R.layout.item_keyboard_delete);
      sKeys.put("layout/item_keyboard_number_0", R.layout.item_keyboard_number);
      sKeys.put("layout/item_language_item_0", R.layout.item_language_item);
      sKeys.put("layout/item_main_tab_0", R.layout.item_main_tab);
      sKeys.put("layout/item_mask_clear_0", R.layout.item_mask_clear);
      sKeys.put("layout/item_mask_downloading_0", R.layout.item_mask_downloading);
      sKeys.put("layout/item_mask_exist_0", R.layout.item_mask_exist);
      sKeys.put("layout/item_me_menu_0", R.layout.item_me_menu);
      sKeys.put("layout/item_multiple_choice_0", R.layout.item_multiple_choice);
      sKeys.put("layout/item_mute_video_call_time_0", R.layout.item_mute_video_call_time);
      sKeys.put("layout/item_normal_menu_0", R.layout.item_normal_menu);
      sKeys.put("layout/item_normal_picture_0", R.layout.item_normal_picture);
      sKeys.put("layout/item_payment_channel_0", R.layout.item_payment_channel);
      sKeys.put("layout/item_permission_0", R.layout.item_permission);
      sKeys.put("layout/item_rank_anchor_0", R.layout.item_rank_anchor);
      sKeys.put("layout/item_rank_tab_0", R.layout.item_rank_tab);
      sKeys.put("layout/item_rank_user_0", R.layout.item_rank_user);
      sKeys.put("layout/item_rating_bar_0", R.layout.item_rating_bar);
      sKeys.put("layout/item_recommend_host_0", R.layout.item_recommend_host);
      sKeys.put("layout/item_remote_close_translation_0", R.layout.item_remote_close_translation);
      sKeys.put("layout/item_remote_open_translation_0", R.layout.item_remote_open_translation);
      // The second layout with a layout-ldrtl variant, again sharing its resource id with the
      // default tag that follows.
      sKeys.put("layout-ldrtl/item_report_item_0", R.layout.item_report_item);
      sKeys.put("layout/item_report_item_0", R.layout.item_report_item);
      sKeys.put("layout/item_say_hi_0", R.layout.item_say_hi);
      sKeys.put("layout/item_search_result_0", R.layout.item_search_result);
      sKeys.put("layout/item_single_choice_0", R.layout.item_single_choice);
      sKeys.put("layout/item_text_chat_recall_0", R.layout.item_text_chat_recall);
      sKeys.put("layout/item_text_chat_receive_audio_0", R.layout.item_text_chat_receive_audio);
      sKeys.put("layout/item_text_chat_receive_chat_status_0", R.layout.item_text_chat_receive_chat_status);
      sKeys.put("layout/item_text_chat_receive_customer_service_picture_0", R.layout.item_text_chat_receive_customer_service_picture);
      sKeys.put("layout/item_text_chat_receive_customer_service_picture_text_0", R.layout.item_text_chat_receive_customer_service_picture_text);
      sKeys.put("layout/item_text_chat_receive_customer_service_text_0", R.layout.item_text_chat_receive_customer_service_text);
      sKeys.put("layout/item_text_chat_receive_instant_picture_0", R.layout.item_text_chat_receive_instant_picture);
      sKeys.put("layout/item_text_chat_receive_instant_video_0", R.layout.item_text_chat_receive_instant_video);
      sKeys.put("layout/item_text_chat_receive_notification_picture_text_0", R.layout.item_text_chat_receive_notification_picture_text);
      sKeys.put("layout/item_text_chat_receive_notification_text_0", R.layout.item_text_chat_receive_notification_text);
      sKeys.put("layout/item_text_chat_receive_text_0", R.layout.item_text_chat_receive_text);
      sKeys.put("layout/item_text_chat_send_chat_status_0", R.layout.item_text_chat_send_chat_status);
      sKeys.put("layout/item_text_chat_send_customer_service_picture_0", R.layout.item_text_chat_send_customer_service_picture);
      sKeys.put("layout/item_text_chat_send_customer_service_text_0", R.layout.item_text_chat_send_customer_service_text);
      sKeys.put("layout/item_text_chat_send_customer_service_video_0", R.layout.item_text_chat_send_customer_service_video);
      sKeys.put("layout/item_text_chat_send_gift_0", R.layout.item_text_chat_send_gift);
      sKeys.put("layout/item_text_chat_send_normal_picture_0", R.layout.item_text_chat_send_normal_picture);
      sKeys.put("layout/item_text_chat_send_normal_video_0", R.layout.item_text_chat_send_normal_video);
      sKeys.put("layout/item_text_chat_send_text_0", R.layout.item_text_chat_send_text);
      sKeys.put("layout/item_text_chat_send_voice_translate_0", R.layout.item_text_chat_send_voice_translate);
      sKeys.put("layout/item_text_chat_text_notification_0", R.layout.item_text_chat_text_notification);
      sKeys.put("layout/item_text_chat_unsupport_message_0", R.layout.item_text_chat_unsupport_message);
      sKeys.put("layout/item_text_chat_vip_subscription_notification_0", R.layout.item_text_chat_vip_subscription_notification);
      sKeys.put("layout/item_time_wheel_0", R.layout.item_time_wheel);
      sKeys.put("layout/item_translate_language_0", R.layout.item_translate_language);
      sKeys.put("layout/item_user_profile_album_0", R.layout.item_user_profile_album);
      sKeys.put("layout/item_user_profile_gift_0", R.layout.item_user_profile_gift);
      sKeys.put("layout/item_user_profile_video_0", R.layout.item_user_profile_video);
      sKeys.put("layout/item_vip_privilege_0", R.layout.item_vip_privilege);
      sKeys.put("layout/item_vip_sku_0", R.layout.item_vip_sku);
      sKeys.put("layout/item_voice_translate_result_0", R.layout.item_voice_translate_result);
      sKeys.put("layout/item_voice_translating_0", R.layout.item_voice_translating);
      // The final entry, for item_vp, brings the map to 166 keys, two more than the number of
      // internal ids because of the two right-to-left variants.
      sKeys.put("layout/item_vp_0", R.layout.item_vp);
    }
  }
}
