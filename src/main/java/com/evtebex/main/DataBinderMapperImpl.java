/*
 * Resolves this module's Android layout resources to their data binding classes and back. A layout
 * resource id is first turned into a dense index from 1 to 169 by a sparse int table filled in a
 * static block. getDataBinder then picks one of four switch methods by index range; that method
 * checks the root view's tag against the tag string expected for the layout and constructs the
 * matching binding object over the view. A second string map, built only on first use, runs the
 * other way from a tag string to a layout id, and convertBrIdToString turns bindable property ids
 * into names. The index table, the switch cases and the tag map must stay in step, so every layout
 * needs an entry in all three.
 */
package com.evtebex.main;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evtebex.main.databinding.ActivityBlurPictureViewerBindingImpl;
import com.evtebex.main.databinding.ActivityBuyVipBindingImpl;
import com.evtebex.main.databinding.ActivityContactsBindingImpl;
import com.evtebex.main.databinding.ActivityCrushResultBindingImpl;
import com.evtebex.main.databinding.ActivityCustomerServiceBindingImpl;
import com.evtebex.main.databinding.ActivityFragmentContainerBindingImpl;
import com.evtebex.main.databinding.ActivityIncomingCallBindingImpl;
import com.evtebex.main.databinding.ActivityInstantPictureViewerBindingImpl;
import com.evtebex.main.databinding.ActivityInstantVideoPlayerBindingImpl;
import com.evtebex.main.databinding.ActivityMainBindingImpl;
import com.evtebex.main.databinding.ActivityMallBindingImpl;
import com.evtebex.main.databinding.ActivityNormalPictureViewerBindingImpl;
import com.evtebex.main.databinding.ActivityNormalVideoPlayerBindingImpl;
import com.evtebex.main.databinding.ActivityNotificationBindingImpl;
import com.evtebex.main.databinding.ActivityOutgoingCallBindingImpl;
import com.evtebex.main.databinding.ActivityPointsBindingImpl;
import com.evtebex.main.databinding.ActivityRandomMatchBindingImpl;
import com.evtebex.main.databinding.ActivityRankingBindingImpl;
import com.evtebex.main.databinding.ActivityRobotIncomingCallBindingImpl;
import com.evtebex.main.databinding.ActivityRobotVideoChatBindingImpl;
import com.evtebex.main.databinding.ActivityTestBindingImpl;
import com.evtebex.main.databinding.ActivityTextChatBindingImpl;
import com.evtebex.main.databinding.ActivityUserProfileBindingImpl;
import com.evtebex.main.databinding.ActivityVideoChatBindingImpl;
import com.evtebex.main.databinding.ActivityVipDescBindingImpl;
import com.evtebex.main.databinding.ActivityVoiceChatBindingImpl;
import com.evtebex.main.databinding.DialogAnchorEvaluationBindingImpl;
import com.evtebex.main.databinding.DialogAudioRecordStateBindingImpl;
import com.evtebex.main.databinding.DialogBecomeVipBindingImpl;
import com.evtebex.main.databinding.DialogBindWhatsappBindingImpl;
import com.evtebex.main.databinding.DialogCheckInBindingImpl;
import com.evtebex.main.databinding.DialogFilterBindingImpl;
import com.evtebex.main.databinding.DialogGiftBindingImpl;
import com.evtebex.main.databinding.DialogLoadingBindingImpl;
import com.evtebex.main.databinding.DialogLoginBindingImpl;
import com.evtebex.main.databinding.DialogMaskBindingImpl;
import com.evtebex.main.databinding.DialogMoreBindingImpl;
import com.evtebex.main.databinding.DialogPaymentChannelBindingImpl;
import com.evtebex.main.databinding.DialogPointRewardBindingImpl;
import com.evtebex.main.databinding.DialogSubscribeVipBindingImpl;
import com.evtebex.main.databinding.DialogTextChatBindingImpl;
import com.evtebex.main.databinding.DialogUserInfoBindingImpl;
import com.evtebex.main.databinding.DialogVoiceChangerBindingImpl;
import com.evtebex.main.databinding.DialogWarningBindingImpl;
import com.evtebex.main.databinding.FragmentAboutUsBindingImpl;
import com.evtebex.main.databinding.FragmentAlbumBindingImpl;
import com.evtebex.main.databinding.FragmentAnchorListBindingImpl;
import com.evtebex.main.databinding.FragmentAnchorPrimaryTabBindingImpl;
import com.evtebex.main.databinding.FragmentAnchorSubTabBindingImpl;
import com.evtebex.main.databinding.FragmentAreaCodeBindingImpl;
import com.evtebex.main.databinding.FragmentBuyCheckInCardBindingImpl;
import com.evtebex.main.databinding.FragmentBuyMessageBindingImpl;
import com.evtebex.main.databinding.FragmentChatSettingsBindingImpl;
import com.evtebex.main.databinding.FragmentConnectAccountBindingImpl;
import com.evtebex.main.databinding.FragmentCrushBindingImpl;
import com.evtebex.main.databinding.FragmentDiamondBindingImpl;
import com.evtebex.main.databinding.FragmentEditProfileBindingImpl;
import com.evtebex.main.databinding.FragmentEnterPhoneNumberBindingImpl;
import com.evtebex.main.databinding.FragmentFeedbackBindingImpl;
import com.evtebex.main.databinding.FragmentFriendBindingImpl;
import com.evtebex.main.databinding.FragmentGeneralBindingImpl;
import com.evtebex.main.databinding.FragmentMatchRecordBindingImpl;
import com.evtebex.main.databinding.FragmentMeBindingImpl;
import com.evtebex.main.databinding.FragmentMeBindingLdrtlImpl;
import com.evtebex.main.databinding.FragmentMessageBindingImpl;
import com.evtebex.main.databinding.FragmentNotificationBindingImpl;
import com.evtebex.main.databinding.FragmentPrivacyBindingImpl;
import com.evtebex.main.databinding.FragmentProfileAlbumBindingImpl;
import com.evtebex.main.databinding.FragmentProfileDetailBindingImpl;
import com.evtebex.main.databinding.FragmentProfileGiftBindingImpl;
import com.evtebex.main.databinding.FragmentRecordDetailBindingImpl;
import com.evtebex.main.databinding.FragmentRefreshBindingImpl;
import com.evtebex.main.databinding.FragmentSayHiBindingImpl;
import com.evtebex.main.databinding.FragmentSearchBindingImpl;
import com.evtebex.main.databinding.FragmentSettingsBindingImpl;
import com.evtebex.main.databinding.FragmentShareBindingImpl;
import com.evtebex.main.databinding.FragmentSubmitReportBindingImpl;
import com.evtebex.main.databinding.FragmentSuperStarBindingImpl;
import com.evtebex.main.databinding.FragmentUserImpressionBindingImpl;
import com.evtebex.main.databinding.FragmentVerifyOtpBindingImpl;
import com.evtebex.main.databinding.FragmentVideoBindingImpl;
import com.evtebex.main.databinding.FragmentVipCenterBindingImpl;
import com.evtebex.main.databinding.FragmentWebViewBindingImpl;
import com.evtebex.main.databinding.ItemAlbumBindingImpl;
import com.evtebex.main.databinding.ItemAnchorListBannerBindingImpl;
import com.evtebex.main.databinding.ItemAnchorListBindingImpl;
import com.evtebex.main.databinding.ItemAreaCodeContentBindingImpl;
import com.evtebex.main.databinding.ItemAreaCodeTitleBindingImpl;
import com.evtebex.main.databinding.ItemBannerBindingImpl;
import com.evtebex.main.databinding.ItemBlockedListBindingImpl;
import com.evtebex.main.databinding.ItemBlurPhotoViewerBindingImpl;
import com.evtebex.main.databinding.ItemBottomMenuBindingImpl;
import com.evtebex.main.databinding.ItemCallHistoryBindingImpl;
import com.evtebex.main.databinding.ItemChatNotificationBindingImpl;
import com.evtebex.main.databinding.ItemChatSpeechBindingImpl;
import com.evtebex.main.databinding.ItemChatTextBindingImpl;
import com.evtebex.main.databinding.ItemCheckInBindingImpl;
import com.evtebex.main.databinding.ItemCheckInSkuBindingImpl;
import com.evtebex.main.databinding.ItemConnectAccountBindingImpl;
import com.evtebex.main.databinding.ItemDiamondRecordBindingImpl;
import com.evtebex.main.databinding.ItemDiamondSkuBindingImpl;
import com.evtebex.main.databinding.ItemFansBindingImpl;
import com.evtebex.main.databinding.ItemFilterBindingImpl;
import com.evtebex.main.databinding.ItemFollowsBindingImpl;
import com.evtebex.main.databinding.ItemFriendContentBindingImpl;
import com.evtebex.main.databinding.ItemFriendRequestBindingImpl;
import com.evtebex.main.databinding.ItemFriendTitleBindingImpl;
import com.evtebex.main.databinding.ItemGiftBindingImpl;
import com.evtebex.main.databinding.ItemInputNumberBindingImpl;
import com.evtebex.main.databinding.ItemMainBottomTabBindingImpl;
import com.evtebex.main.databinding.ItemMaskBindingImpl;
import com.evtebex.main.databinding.ItemMessageBindingImpl;
import com.evtebex.main.databinding.ItemMessageSkuBindingImpl;
import com.evtebex.main.databinding.ItemNormalPhotoViewerBindingImpl;
import com.evtebex.main.databinding.ItemPaymentChannelBindingImpl;
import com.evtebex.main.databinding.ItemPointBannerBindingImpl;
import com.evtebex.main.databinding.ItemPointRecordBindingImpl;
import com.evtebex.main.databinding.ItemPointSkuBindingImpl;
import com.evtebex.main.databinding.ItemPopupMenuBindingImpl;
import com.evtebex.main.databinding.ItemProfileAlbumBindingImpl;
import com.evtebex.main.databinding.ItemProfileGiftBindingImpl;
import com.evtebex.main.databinding.ItemRandomMatchDetailBindingImpl;
import com.evtebex.main.databinding.ItemReceiveAudioBindingImpl;
import com.evtebex.main.databinding.ItemReceiveChatStatusBindingImpl;
import com.evtebex.main.databinding.ItemReceiveCustomerServicePictureBindingImpl;
import com.evtebex.main.databinding.ItemReceiveCustomerServiceTextBindingImpl;
import com.evtebex.main.databinding.ItemReceiveCustomerServiceVideoBindingImpl;
import com.evtebex.main.databinding.ItemReceiveGiftBindingImpl;
import com.evtebex.main.databinding.ItemReceiveGuardianNotificationBindingImpl;
import com.evtebex.main.databinding.ItemReceiveInstantPictureBindingImpl;
import com.evtebex.main.databinding.ItemReceiveInstantVideoBindingImpl;
import com.evtebex.main.databinding.ItemReceiveNormalPictureBindingImpl;
import com.evtebex.main.databinding.ItemReceiveNormalVideoBindingImpl;
import com.evtebex.main.databinding.ItemReceiveNotificationTextBindingImpl;
import com.evtebex.main.databinding.ItemReceiveRecallBindingImpl;
import com.evtebex.main.databinding.ItemReceiveTextBindingImpl;
import com.evtebex.main.databinding.ItemReceiveTextNotificationBindingImpl;
import com.evtebex.main.databinding.ItemReceiveUnsupportedBindingImpl;
import com.evtebex.main.databinding.ItemRecommendAnchorBindingImpl;
import com.evtebex.main.databinding.ItemReportBindingImpl;
import com.evtebex.main.databinding.ItemSayHiBindingImpl;
import com.evtebex.main.databinding.ItemSearchRecordBindingImpl;
import com.evtebex.main.databinding.ItemSearchUserByKeywordBindingImpl;
import com.evtebex.main.databinding.ItemSearchUserByTagBindingImpl;
import com.evtebex.main.databinding.ItemSendAudioBindingImpl;
import com.evtebex.main.databinding.ItemSendChatStatusBindingImpl;
import com.evtebex.main.databinding.ItemSendCustomerServiceTextBindingImpl;
import com.evtebex.main.databinding.ItemSendGiftBindingImpl;
import com.evtebex.main.databinding.ItemSendGuardianNotificationBindingImpl;
import com.evtebex.main.databinding.ItemSendNormalPictureBindingImpl;
import com.evtebex.main.databinding.ItemSendNormalVideoBindingImpl;
import com.evtebex.main.databinding.ItemSendNotificationTextBindingImpl;
import com.evtebex.main.databinding.ItemSendRecallBindingImpl;
import com.evtebex.main.databinding.ItemSendSayHiBindingImpl;
import com.evtebex.main.databinding.ItemSendTextBindingImpl;
import com.evtebex.main.databinding.ItemStrangerMessageBindingImpl;
import com.evtebex.main.databinding.ItemSubscribeVipBindingImpl;
import com.evtebex.main.databinding.ItemSuperStarListBindingImpl;
import com.evtebex.main.databinding.ItemUserEvaluationBindingImpl;
import com.evtebex.main.databinding.ItemVipDescPicBindingImpl;
import com.evtebex.main.databinding.ItemVipPrivilege1BindingImpl;
import com.evtebex.main.databinding.ItemVipPrivilege2BindingImpl;
import com.evtebex.main.databinding.ItemVipPrivilegeBrief2BindingImpl;
import com.evtebex.main.databinding.ItemVipPrivilegeBriefBindingImpl;
import com.evtebex.main.databinding.ItemVipSkuBindingImpl;
import com.evtebex.main.databinding.ItemVoiceChangerBindingImpl;
import com.evtebex.main.databinding.MessageHeaderFriendRequestBindingImpl;
import com.evtebex.main.databinding.MessageHeaderNotificationBindingImpl;
import com.evtebex.main.databinding.MessageHeaderStrangerBindingImpl;
import com.evtebex.main.databinding.ViewVoiceChatUserInfoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.peltazo.app.R;

/**
 * Extends the library's DataBinderMapper so the data binding runtime can ask it for bindings of
 * this module's layouts. All of its state is static and filled when the class or its nested class
 * is initialized, so instances carry no fields of their own and every instance answers the same
 * way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps each R.layout id of this module to a dense index from 1 to 169; that index is the case
     * label used by the internalGetViewDataBinding methods. SparseIntArray.get returns 0 for a
     * missing key, so 0 is reserved to mean the layout is not handled here and no entry may use
     * it. The constructor argument 169 is only the initial capacity, matching the current number
     * of entries; adding more entries still works because the array grows.
     */
    private static final SparseIntArray layoutIdToIndex = new SparseIntArray(169);

    static {
        // Indices follow the alphabetical order of layout names: activity_ first, then dialog_,
        // fragment_, item_, message_header_ and view_. A new layout needs a fresh index here, a
        // case with that same number in the method chosen by (index - 1) / 50, and its tag in
        // InnerLayoutIdLookup. With the index but no case, getDataBinder quietly returns null for
        // that layout; reusing an existing index sends the new layout to the other layout's case,
        // where its tag fails the check and an IllegalArgumentException is thrown.
        layoutIdToIndex.put(R.layout.activity_blur_picture_viewer, 1);
        layoutIdToIndex.put(R.layout.activity_buy_vip, 2);
        layoutIdToIndex.put(R.layout.activity_contacts, 3);
        layoutIdToIndex.put(R.layout.activity_crush_result, 4);
        layoutIdToIndex.put(R.layout.activity_customer_service, 5);
        layoutIdToIndex.put(R.layout.activity_fragment_container, 6);
        layoutIdToIndex.put(R.layout.activity_incoming_call, 7);
        layoutIdToIndex.put(R.layout.activity_instant_picture_viewer, 8);
        layoutIdToIndex.put(R.layout.activity_instant_video_player, 9);
        // activity_main has index 10; in getDataBinder (10 - 1) / 50 = 0, so its binding is built
        // by internalGetViewDataBinding0.
        layoutIdToIndex.put(R.layout.activity_main, 10);
        layoutIdToIndex.put(R.layout.activity_mall, 11);
        layoutIdToIndex.put(R.layout.activity_normal_picture_viewer, 12);
        layoutIdToIndex.put(R.layout.activity_normal_video_player, 13);
        layoutIdToIndex.put(R.layout.activity_notification, 14);
        layoutIdToIndex.put(R.layout.activity_outgoing_call, 15);
        layoutIdToIndex.put(R.layout.activity_points, 16);
        layoutIdToIndex.put(R.layout.activity_random_match, 17);
        layoutIdToIndex.put(R.layout.activity_ranking, 18);
        layoutIdToIndex.put(R.layout.activity_robot_incoming_call, 19);
        layoutIdToIndex.put(R.layout.activity_robot_video_chat, 20);
        layoutIdToIndex.put(R.layout.activity_test, 21);
        layoutIdToIndex.put(R.layout.activity_text_chat, 22);
        layoutIdToIndex.put(R.layout.activity_user_profile, 23);
        layoutIdToIndex.put(R.layout.activity_video_chat, 24);
        layoutIdToIndex.put(R.layout.activity_vip_desc, 25);
        layoutIdToIndex.put(R.layout.activity_voice_chat, 26);
        // dialog_ layouts take indices 27 to 44, all inside the first group of fifty, so every
        // dialog binding is built by internalGetViewDataBinding0.
        layoutIdToIndex.put(R.layout.dialog_anchor_evaluation, 27);
        layoutIdToIndex.put(R.layout.dialog_audio_record_state, 28);
        layoutIdToIndex.put(R.layout.dialog_become_vip, 29);
        layoutIdToIndex.put(R.layout.dialog_bind_whatsapp, 30);
        layoutIdToIndex.put(R.layout.dialog_check_in, 31);
        layoutIdToIndex.put(R.layout.dialog_filter, 32);
        layoutIdToIndex.put(R.layout.dialog_gift, 33);
        layoutIdToIndex.put(R.layout.dialog_loading, 34);
        layoutIdToIndex.put(R.layout.dialog_login, 35);
        layoutIdToIndex.put(R.layout.dialog_mask, 36);
        layoutIdToIndex.put(R.layout.dialog_more, 37);
        layoutIdToIndex.put(R.layout.dialog_payment_channel, 38);
        layoutIdToIndex.put(R.layout.dialog_point_reward, 39);
        layoutIdToIndex.put(R.layout.dialog_subscribe_vip, 40);
        layoutIdToIndex.put(R.layout.dialog_text_chat, 41);
        layoutIdToIndex.put(R.layout.dialog_user_info, 42);
        layoutIdToIndex.put(R.layout.dialog_voice_changer, 43);
        layoutIdToIndex.put(R.layout.dialog_warning, 44);
        // fragment_ layouts start at 45 and straddle the first two groups: indices 45 to 50 are
        // handled by internalGetViewDataBinding0, and 51 onward by internalGetViewDataBinding1.
        layoutIdToIndex.put(R.layout.fragment_about_us, 45);
        layoutIdToIndex.put(R.layout.fragment_album, 46);
        layoutIdToIndex.put(R.layout.fragment_anchor_list, 47);
        layoutIdToIndex.put(R.layout.fragment_anchor_primary_tab, 48);
        layoutIdToIndex.put(R.layout.fragment_anchor_sub_tab, 49);
        // fragment_area_code has index 50, the last one in group 0; (50 - 1) / 50 = 0, while the
        // next entry, 51, gives (51 - 1) / 50 = 1.
        layoutIdToIndex.put(R.layout.fragment_area_code, 50);
        layoutIdToIndex.put(R.layout.fragment_buy_check_in_card, 51);
        layoutIdToIndex.put(R.layout.fragment_buy_message, 52);
        layoutIdToIndex.put(R.layout.fragment_chat_settings, 53);
        layoutIdToIndex.put(R.layout.fragment_connect_account, 54);
        layoutIdToIndex.put(R.layout.fragment_crush, 55);
        layoutIdToIndex.put(R.layout.fragment_diamond, 56);
        layoutIdToIndex.put(R.layout.fragment_edit_profile, 57);
        layoutIdToIndex.put(R.layout.fragment_enter_phone_number, 58);
        layoutIdToIndex.put(R.layout.fragment_feedback, 59);
        layoutIdToIndex.put(R.layout.fragment_friend, 60);
        layoutIdToIndex.put(R.layout.fragment_general, 61);
        layoutIdToIndex.put(R.layout.fragment_match_record, 62);
        // fragment_me gets a single index even though two binding classes exist for it. Both
        // resource variants share the id R.layout.fragment_me, so this table cannot tell them
        // apart; the choice is made later from the view's tag in case 63 of
        // internalGetViewDataBinding1.
        layoutIdToIndex.put(R.layout.fragment_me, 63);
        layoutIdToIndex.put(R.layout.fragment_message, 64);
        layoutIdToIndex.put(R.layout.fragment_notification, 65);
        layoutIdToIndex.put(R.layout.fragment_privacy, 66);
        layoutIdToIndex.put(R.layout.fragment_profile_album, 67);
        layoutIdToIndex.put(R.layout.fragment_profile_detail, 68);
        layoutIdToIndex.put(R.layout.fragment_profile_gift, 69);
        layoutIdToIndex.put(R.layout.fragment_record_detail, 70);
        layoutIdToIndex.put(R.layout.fragment_refresh, 71);
        layoutIdToIndex.put(R.layout.fragment_say_hi, 72);
        layoutIdToIndex.put(R.layout.fragment_search, 73);
        layoutIdToIndex.put(R.layout.fragment_settings, 74);
        layoutIdToIndex.put(R.layout.fragment_share, 75);
        layoutIdToIndex.put(R.layout.fragment_submit_report, 76);
        layoutIdToIndex.put(R.layout.fragment_super_star, 77);
        layoutIdToIndex.put(R.layout.fragment_user_impression, 78);
        layoutIdToIndex.put(R.layout.fragment_verify_otp, 79);
        layoutIdToIndex.put(R.layout.fragment_video, 80);
        layoutIdToIndex.put(R.layout.fragment_vip_center, 81);
        layoutIdToIndex.put(R.layout.fragment_web_view, 82);
        // item_ layouts run from index 83 to 165 and so span three groups: 83 to 100 in
        // internalGetViewDataBinding1, 101 to 150 in internalGetViewDataBinding2, and 151 to 165
        // in internalGetViewDataBinding3.
        layoutIdToIndex.put(R.layout.item_album, 83);
        // Alphabetical order puts item_anchor_list (84) before item_anchor_list_banner (85),
        // because a name that is a prefix of another sorts first.
        layoutIdToIndex.put(R.layout.item_anchor_list, 84);
        layoutIdToIndex.put(R.layout.item_anchor_list_banner, 85);
        layoutIdToIndex.put(R.layout.item_area_code_content, 86);
        layoutIdToIndex.put(R.layout.item_area_code_title, 87);
        layoutIdToIndex.put(R.layout.item_banner, 88);
        layoutIdToIndex.put(R.layout.item_blocked_list, 89);
        layoutIdToIndex.put(R.layout.item_blur_photo_viewer, 90);
        layoutIdToIndex.put(R.layout.item_bottom_menu, 91);
        layoutIdToIndex.put(R.layout.item_call_history, 92);
        layoutIdToIndex.put(R.layout.item_chat_notification, 93);
        layoutIdToIndex.put(R.layout.item_chat_speech, 94);
        layoutIdToIndex.put(R.layout.item_chat_text, 95);
        layoutIdToIndex.put(R.layout.item_check_in, 96);
        layoutIdToIndex.put(R.layout.item_check_in_sku, 97);
        layoutIdToIndex.put(R.layout.item_connect_account, 98);
        layoutIdToIndex.put(R.layout.item_diamond_record, 99);
        layoutIdToIndex.put(R.layout.item_diamond_sku, 100);
        layoutIdToIndex.put(R.layout.item_fans, 101);
        layoutIdToIndex.put(R.layout.item_filter, 102);
        layoutIdToIndex.put(R.layout.item_follows, 103);
        layoutIdToIndex.put(R.layout.item_friend_content, 104);
        layoutIdToIndex.put(R.layout.item_friend_request, 105);
        layoutIdToIndex.put(R.layout.item_friend_title, 106);
        layoutIdToIndex.put(R.layout.item_gift, 107);
        layoutIdToIndex.put(R.layout.item_input_number, 108);
        layoutIdToIndex.put(R.layout.item_main_bottom_tab, 109);
        layoutIdToIndex.put(R.layout.item_mask, 110);
        layoutIdToIndex.put(R.layout.item_message, 111);
        layoutIdToIndex.put(R.layout.item_message_sku, 112);
        layoutIdToIndex.put(R.layout.item_normal_photo_viewer, 113);
        layoutIdToIndex.put(R.layout.item_payment_channel, 114);
        layoutIdToIndex.put(R.layout.item_point_banner, 115);
        layoutIdToIndex.put(R.layout.item_point_record, 116);
        layoutIdToIndex.put(R.layout.item_point_sku, 117);
        layoutIdToIndex.put(R.layout.item_popup_menu, 118);
        layoutIdToIndex.put(R.layout.item_profile_album, 119);
        layoutIdToIndex.put(R.layout.item_profile_gift, 120);
        layoutIdToIndex.put(R.layout.item_random_match_detail, 121);
        // The item_receive_ layouts take the consecutive indices 122 to 137, all of which fall in
        // group 2, since (122 - 1) / 50 and (137 - 1) / 50 both equal 2.
        layoutIdToIndex.put(R.layout.item_receive_audio, 122);
        layoutIdToIndex.put(R.layout.item_receive_chat_status, 123);
        layoutIdToIndex.put(R.layout.item_receive_customer_service_picture, 124);
        layoutIdToIndex.put(R.layout.item_receive_customer_service_text, 125);
        layoutIdToIndex.put(R.layout.item_receive_customer_service_video, 126);
        layoutIdToIndex.put(R.layout.item_receive_gift, 127);
        layoutIdToIndex.put(R.layout.item_receive_guardian_notification, 128);
        layoutIdToIndex.put(R.layout.item_receive_instant_picture, 129);
        layoutIdToIndex.put(R.layout.item_receive_instant_video, 130);
        layoutIdToIndex.put(R.layout.item_receive_normal_picture, 131);
        layoutIdToIndex.put(R.layout.item_receive_normal_video, 132);
        layoutIdToIndex.put(R.layout.item_receive_notification_text, 133);
        layoutIdToIndex.put(R.layout.item_receive_recall, 134);
        layoutIdToIndex.put(R.layout.item_receive_text, 135);
        layoutIdToIndex.put(R.layout.item_receive_text_notification, 136);
        layoutIdToIndex.put(R.layout.item_receive_unsupported, 137);
        layoutIdToIndex.put(R.layout.item_recommend_anchor, 138);
        layoutIdToIndex.put(R.layout.item_report, 139);
        layoutIdToIndex.put(R.layout.item_say_hi, 140);
        layoutIdToIndex.put(R.layout.item_search_record, 141);
        layoutIdToIndex.put(R.layout.item_search_user_by_keyword, 142);
        layoutIdToIndex.put(R.layout.item_search_user_by_tag, 143);
        // The item_send_ layouts take indices 144 to 154, which cross a group boundary: 144 to 150
        // are built by internalGetViewDataBinding2 and 151 to 154 by internalGetViewDataBinding3.
        layoutIdToIndex.put(R.layout.item_send_audio, 144);
        layoutIdToIndex.put(R.layout.item_send_chat_status, 145);
        layoutIdToIndex.put(R.layout.item_send_customer_service_text, 146);
        layoutIdToIndex.put(R.layout.item_send_gift, 147);
        layoutIdToIndex.put(R.layout.item_send_guardian_notification, 148);
        layoutIdToIndex.put(R.layout.item_send_normal_picture, 149);
        layoutIdToIndex.put(R.layout.item_send_normal_video, 150);
        layoutIdToIndex.put(R.layout.item_send_notification_text, 151);
        layoutIdToIndex.put(R.layout.item_send_recall, 152);
        layoutIdToIndex.put(R.layout.item_send_say_hi, 153);
        layoutIdToIndex.put(R.layout.item_send_text, 154);
        layoutIdToIndex.put(R.layout.item_stranger_message, 155);
        layoutIdToIndex.put(R.layout.item_subscribe_vip, 156);
        layoutIdToIndex.put(R.layout.item_super_star_list, 157);
        layoutIdToIndex.put(R.layout.item_user_evaluation, 158);
        layoutIdToIndex.put(R.layout.item_vip_desc_pic, 159);
        layoutIdToIndex.put(R.layout.item_vip_privilege_1, 160);
        layoutIdToIndex.put(R.layout.item_vip_privilege_2, 161);
        // item_vip_privilege_brief (162) sorts before item_vip_privilege_brief_2 (163) for the
        // same prefix reason, while item_vip_privilege_1 and item_vip_privilege_2 above take 160
        // and 161.
        layoutIdToIndex.put(R.layout.item_vip_privilege_brief, 162);
        layoutIdToIndex.put(R.layout.item_vip_privilege_brief_2, 163);
        layoutIdToIndex.put(R.layout.item_vip_sku, 164);
        layoutIdToIndex.put(R.layout.item_voice_changer, 165);
        // The three message_header_ layouts take 166 to 168; the table ends with
        // view_voice_chat_user_info just below.
        layoutIdToIndex.put(R.layout.message_header_friend_request, 166);
        layoutIdToIndex.put(R.layout.message_header_notification, 167);
        layoutIdToIndex.put(R.layout.message_header_stranger, 168);
        // 169 is the highest index, and (169 - 1) / 50 = 3 routes it to
        // internalGetViewDataBinding3. Indices up to 200 would still land in that group; 201 would
        // compute group 4, for which getDataBinder has no case.
        layoutIdToIndex.put(R.layout.view_voice_chat_user_info, 169);
    }

    /**
     * Builds bindings for indices 1 to 50: the activity_ and dialog_ layouts and the first six
     * fragment_ layouts. Each case compares the view's tag with the single tag that layout's
     * binding expects and constructs that binding with the given component; any other tag throws.
     * The method returns null only for an index outside 1 to 50, which getDataBinder never passes,
     * because it calls this method only when (index - 1) / 50 is 0.
     */
    private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view, int internalId, Object tag) {
        // internalId is the dense index from layoutIdToIndex, not an R.layout id, so these case
        // labels must match the numbers written in the static block exactly.
        switch (internalId) {
            case 1: {
                // The literal is the receiver of equals, so a tag that is not a String, or a
                // String with other characters, simply fails the match instead of throwing a
                // NullPointerException. Every tag compared in these methods has the form layout/,
                // then the layout name, then _0.
                if ("layout/activity_blur_picture_viewer_0".equals(tag)) {
                    // The binding is constructed over the view that was already inflated, together
                    // with the caller's component; nothing is inflated here. The component may be
                    // whatever the caller passed, and this method neither checks nor stores it.
                    return new ActivityBlurPictureViewerBindingImpl(component, view);
                }
                // A mismatch means the view does not carry the tag this binding class expects.
                // Rather than constructing a binding over a view it was not made for, or returning
                // null, the method stops and puts the received tag in the message so the wrong
                // view can be traced.
                throw new IllegalArgumentException("The tag for activity_blur_picture_viewer is invalid. Received: " + tag);
            }
            case 2: {
                if ("layout/activity_buy_vip_0".equals(tag)) {
                    return new ActivityBuyVipBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_buy_vip is invalid. Received: " + tag);
            }
            case 3: {
                if ("layout/activity_contacts_0".equals(tag)) {
                    return new ActivityContactsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_contacts is invalid. Received: " + tag);
            }
            case 4: {
                if ("layout/activity_crush_result_0".equals(tag)) {
                    return new ActivityCrushResultBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_crush_result is invalid. Received: " + tag);
            }
            case 5: {
                if ("layout/activity_customer_service_0".equals(tag)) {
                    return new ActivityCustomerServiceBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_customer_service is invalid. Received: " + tag);
            }
            case 6: {
                if ("layout/activity_fragment_container_0".equals(tag)) {
                    return new ActivityFragmentContainerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_fragment_container is invalid. Received: " + tag);
            }
            case 7: {
                if ("layout/activity_incoming_call_0".equals(tag)) {
                    return new ActivityIncomingCallBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_incoming_call is invalid. Received: " + tag);
            }
            case 8: {
                if ("layout/activity_instant_picture_viewer_0".equals(tag)) {
                    return new ActivityInstantPictureViewerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_instant_picture_viewer is invalid. Received: " + tag);
            }
            case 9: {
                if ("layout/activity_instant_video_player_0".equals(tag)) {
                    return new ActivityInstantVideoPlayerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_instant_video_player is invalid. Received: " + tag);
            }
            // Example: a view inflated from R.layout.activity_main maps to index 10, reaches this
            // case through group 0, and gets an ActivityMainBindingImpl only if its tag is exactly
            // layout/activity_main_0.
            case 10: {
                if ("layout/activity_main_0".equals(tag)) {
                    return new ActivityMainBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
            }
            case 11: {
                if ("layout/activity_mall_0".equals(tag)) {
                    return new ActivityMallBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_mall is invalid. Received: " + tag);
            }
            case 12: {
                if ("layout/activity_normal_picture_viewer_0".equals(tag)) {
                    return new ActivityNormalPictureViewerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_normal_picture_viewer is invalid. Received: " + tag);
            }
            case 13: {
                if ("layout/activity_normal_video_player_0".equals(tag)) {
                    return new ActivityNormalVideoPlayerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_normal_video_player is invalid. Received: " + tag);
            }
            case 14: {
                if ("layout/activity_notification_0".equals(tag)) {
                    return new ActivityNotificationBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_notification is invalid. Received: " + tag);
            }
            case 15: {
                if ("layout/activity_outgoing_call_0".equals(tag)) {
                    return new ActivityOutgoingCallBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_outgoing_call is invalid. Received: " + tag);
            }
            case 16: {
                if ("layout/activity_points_0".equals(tag)) {
                    return new ActivityPointsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_points is invalid. Received: " + tag);
            }
            case 17: {
                if ("layout/activity_random_match_0".equals(tag)) {
                    return new ActivityRandomMatchBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_random_match is invalid. Received: " + tag);
            }
            case 18: {
                if ("layout/activity_ranking_0".equals(tag)) {
                    return new ActivityRankingBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_ranking is invalid. Received: " + tag);
            }
            case 19: {
                if ("layout/activity_robot_incoming_call_0".equals(tag)) {
                    return new ActivityRobotIncomingCallBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_robot_incoming_call is invalid. Received: " + tag);
            }
            case 20: {
                if ("layout/activity_robot_video_chat_0".equals(tag)) {
                    return new ActivityRobotVideoChatBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_robot_video_chat is invalid. Received: " + tag);
            }
            case 21: {
                if ("layout/activity_test_0".equals(tag)) {
                    return new ActivityTestBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_test is invalid. Received: " + tag);
            }
            case 22: {
                if ("layout/activity_text_chat_0".equals(tag)) {
                    return new ActivityTextChatBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_text_chat is invalid. Received: " + tag);
            }
            case 23: {
                if ("layout/activity_user_profile_0".equals(tag)) {
                    return new ActivityUserProfileBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_user_profile is invalid. Received: " + tag);
            }
            case 24: {
                if ("layout/activity_video_chat_0".equals(tag)) {
                    return new ActivityVideoChatBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_video_chat is invalid. Received: " + tag);
            }
            case 25: {
                if ("layout/activity_vip_desc_0".equals(tag)) {
                    return new ActivityVipDescBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_vip_desc is invalid. Received: " + tag);
            }
            case 26: {
                if ("layout/activity_voice_chat_0".equals(tag)) {
                    return new ActivityVoiceChatBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_voice_chat is invalid. Received: " + tag);
            }
            // First dialog case; from here to case 44 the dialog_ layouts follow the same
            // check-then-construct pattern as the activities above.
            case 27: {
                if ("layout/dialog_anchor_evaluation_0".equals(tag)) {
                    return new DialogAnchorEvaluationBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_anchor_evaluation is invalid. Received: " + tag);
            }
            case 28: {
                if ("layout/dialog_audio_record_state_0".equals(tag)) {
                    return new DialogAudioRecordStateBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_audio_record_state is invalid. Received: " + tag);
            }
            case 29: {
                if ("layout/dialog_become_vip_0".equals(tag)) {
                    return new DialogBecomeVipBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_become_vip is invalid. Received: " + tag);
            }
            case 30: {
                if ("layout/dialog_bind_whatsapp_0".equals(tag)) {
                    return new DialogBindWhatsappBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_bind_whatsapp is invalid. Received: " + tag);
            }
            case 31: {
                if ("layout/dialog_check_in_0".equals(tag)) {
                    return new DialogCheckInBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_check_in is invalid. Received: " + tag);
            }
            case 32: {
                if ("layout/dialog_filter_0".equals(tag)) {
                    return new DialogFilterBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_filter is invalid. Received: " + tag);
            }
            case 33: {
                if ("layout/dialog_gift_0".equals(tag)) {
                    return new DialogGiftBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_gift is invalid. Received: " + tag);
            }
            case 34: {
                if ("layout/dialog_loading_0".equals(tag)) {
                    return new DialogLoadingBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_loading is invalid. Received: " + tag);
            }
            case 35: {
                if ("layout/dialog_login_0".equals(tag)) {
                    return new DialogLoginBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_login is invalid. Received: " + tag);
            }
            case 36: {
                if ("layout/dialog_mask_0".equals(tag)) {
                    return new DialogMaskBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_mask is invalid. Received: " + tag);
            }
            case 37: {
                if ("layout/dialog_more_0".equals(tag)) {
                    return new DialogMoreBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_more is invalid. Received: " + tag);
            }
            case 38: {
                if ("layout/dialog_payment_channel_0".equals(tag)) {
                    return new DialogPaymentChannelBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_payment_channel is invalid. Received: " + tag);
            }
            case 39: {
                if ("layout/dialog_point_reward_0".equals(tag)) {
                    return new DialogPointRewardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_point_reward is invalid. Received: " + tag);
            }
            case 40: {
                if ("layout/dialog_subscribe_vip_0".equals(tag)) {
                    return new DialogSubscribeVipBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_subscribe_vip is invalid. Received: " + tag);
            }
            case 41: {
                if ("layout/dialog_text_chat_0".equals(tag)) {
                    return new DialogTextChatBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_text_chat is invalid. Received: " + tag);
            }
            case 42: {
                if ("layout/dialog_user_info_0".equals(tag)) {
                    return new DialogUserInfoBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_user_info is invalid. Received: " + tag);
            }
            case 43: {
                if ("layout/dialog_voice_changer_0".equals(tag)) {
                    return new DialogVoiceChangerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_voice_changer is invalid. Received: " + tag);
            }
            case 44: {
                if ("layout/dialog_warning_0".equals(tag)) {
                    return new DialogWarningBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_warning is invalid. Received: " + tag);
            }
            // First fragment_ case, index 45; the fragment layouts continue in
            // internalGetViewDataBinding1 from index 51.
            case 45: {
                if ("layout/fragment_about_us_0".equals(tag)) {
                    return new FragmentAboutUsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_about_us is invalid. Received: " + tag);
            }
            case 46: {
                if ("layout/fragment_album_0".equals(tag)) {
                    return new FragmentAlbumBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_album is invalid. Received: " + tag);
            }
            case 47: {
                if ("layout/fragment_anchor_list_0".equals(tag)) {
                    return new FragmentAnchorListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_anchor_list is invalid. Received: " + tag);
            }
            case 48: {
                if ("layout/fragment_anchor_primary_tab_0".equals(tag)) {
                    return new FragmentAnchorPrimaryTabBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_anchor_primary_tab is invalid. Received: " + tag);
            }
            case 49: {
                if ("layout/fragment_anchor_sub_tab_0".equals(tag)) {
                    return new FragmentAnchorSubTabBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_anchor_sub_tab is invalid. Received: " + tag);
            }
            // Case 50 is the last one this method can receive, because getDataBinder sends index
            // 51 and above to the next group.
            case 50: {
                if ("layout/fragment_area_code_0".equals(tag)) {
                    return new FragmentAreaCodeBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_area_code is invalid. Received: " + tag);
            }
        }
        // Reached only when internalId lies outside 1 to 50. Every case above either returns a
        // binding or throws, so none falls through to this line.
        return null;
    }

    /**
     * Builds bindings for indices 51 to 100: the remaining fragment_ layouts and the item_ layouts
     * from item_album through item_diamond_sku. It works like internalGetViewDataBinding0,
     * comparing the tag and then constructing, and it holds the only case in the mapper that
     * accepts two different tags.
     */
    private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view, int internalId, Object tag) {
        switch (internalId) {
            // 51 opens this group because getDataBinder computes (51 - 1) / 50 = 1 for it.
            case 51: {
                if ("layout/fragment_buy_check_in_card_0".equals(tag)) {
                    return new FragmentBuyCheckInCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_buy_check_in_card is invalid. Received: " + tag);
            }
            case 52: {
                if ("layout/fragment_buy_message_0".equals(tag)) {
                    return new FragmentBuyMessageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_buy_message is invalid. Received: " + tag);
            }
            case 53: {
                if ("layout/fragment_chat_settings_0".equals(tag)) {
                    return new FragmentChatSettingsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_chat_settings is invalid. Received: " + tag);
            }
            case 54: {
                if ("layout/fragment_connect_account_0".equals(tag)) {
                    return new FragmentConnectAccountBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_connect_account is invalid. Received: " + tag);
            }
            case 55: {
                if ("layout/fragment_crush_0".equals(tag)) {
                    return new FragmentCrushBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_crush is invalid. Received: " + tag);
            }
            case 56: {
                if ("layout/fragment_diamond_0".equals(tag)) {
                    return new FragmentDiamondBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_diamond is invalid. Received: " + tag);
            }
            case 57: {
                if ("layout/fragment_edit_profile_0".equals(tag)) {
                    return new FragmentEditProfileBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_edit_profile is invalid. Received: " + tag);
            }
            case 58: {
                if ("layout/fragment_enter_phone_number_0".equals(tag)) {
                    return new FragmentEnterPhoneNumberBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_enter_phone_number is invalid. Received: " + tag);
            }
            case 59: {
                if ("layout/fragment_feedback_0".equals(tag)) {
                    return new FragmentFeedbackBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_feedback is invalid. Received: " + tag);
            }
            case 60: {
                if ("layout/fragment_friend_0".equals(tag)) {
                    return new FragmentFriendBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_friend is invalid. Received: " + tag);
            }
            case 61: {
                if ("layout/fragment_general_0".equals(tag)) {
                    return new FragmentGeneralBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_general is invalid. Received: " + tag);
            }
            case 62: {
                if ("layout/fragment_match_record_0".equals(tag)) {
                    return new FragmentMatchRecordBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_match_record is invalid. Received: " + tag);
            }
            // fragment_me is the one layout with two accepted tags, one per resource directory,
            // and each tag is tied to its own binding class. Both branches below must be kept if
            // either variant of the layout is edited.
            case 63: {
                // The tag from the default layout/ directory is tested first and produces
                // FragmentMeBindingImpl.
                if ("layout/fragment_me_0".equals(tag)) {
                    return new FragmentMeBindingImpl(component, view);
                }
                // layout-ldrtl is the Android resource qualifier for right-to-left layout
                // direction. A view inflated from that variant carries this tag and gets
                // FragmentMeBindingLdrtlImpl; InnerLayoutIdLookup maps the same tag back to
                // R.layout.fragment_me.
                if ("layout-ldrtl/fragment_me_0".equals(tag)) {
                    return new FragmentMeBindingLdrtlImpl(component, view);
                }
                // Thrown when the tag matches neither directory, so any other variant of
                // fragment_me would need a branch of its own above.
                throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
            }
            case 64: {
                if ("layout/fragment_message_0".equals(tag)) {
                    return new FragmentMessageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_message is invalid. Received: " + tag);
            }
            case 65: {
                if ("layout/fragment_notification_0".equals(tag)) {
                    return new FragmentNotificationBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
            }
            case 66: {
                if ("layout/fragment_privacy_0".equals(tag)) {
                    return new FragmentPrivacyBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_privacy is invalid. Received: " + tag);
            }
            case 67: {
                if ("layout/fragment_profile_album_0".equals(tag)) {
                    return new FragmentProfileAlbumBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_profile_album is invalid. Received: " + tag);
            }
            case 68: {
                if ("layout/fragment_profile_detail_0".equals(tag)) {
                    return new FragmentProfileDetailBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_profile_detail is invalid. Received: " + tag);
            }
            case 69: {
                if ("layout/fragment_profile_gift_0".equals(tag)) {
                    return new FragmentProfileGiftBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_profile_gift is invalid. Received: " + tag);
            }
            case 70: {
                if ("layout/fragment_record_detail_0".equals(tag)) {
                    return new FragmentRecordDetailBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_record_detail is invalid. Received: " + tag);
            }
            case 71: {
                if ("layout/fragment_refresh_0".equals(tag)) {
                    return new FragmentRefreshBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_refresh is invalid. Received: " + tag);
            }
            case 72: {
                if ("layout/fragment_say_hi_0".equals(tag)) {
                    return new FragmentSayHiBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_say_hi is invalid. Received: " + tag);
            }
            case 73: {
                if ("layout/fragment_search_0".equals(tag)) {
                    return new FragmentSearchBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
            }
            case 74: {
                if ("layout/fragment_settings_0".equals(tag)) {
                    return new FragmentSettingsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
            }
            case 75: {
                if ("layout/fragment_share_0".equals(tag)) {
                    return new FragmentShareBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_share is invalid. Received: " + tag);
            }
            case 76: {
                if ("layout/fragment_submit_report_0".equals(tag)) {
                    return new FragmentSubmitReportBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_submit_report is invalid. Received: " + tag);
            }
            case 77: {
                if ("layout/fragment_super_star_0".equals(tag)) {
                    return new FragmentSuperStarBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_super_star is invalid. Received: " + tag);
            }
            case 78: {
                if ("layout/fragment_user_impression_0".equals(tag)) {
                    return new FragmentUserImpressionBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_user_impression is invalid. Received: " + tag);
            }
            case 79: {
                if ("layout/fragment_verify_otp_0".equals(tag)) {
                    return new FragmentVerifyOtpBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_verify_otp is invalid. Received: " + tag);
            }
            case 80: {
                if ("layout/fragment_video_0".equals(tag)) {
                    return new FragmentVideoBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_video is invalid. Received: " + tag);
            }
            case 81: {
                if ("layout/fragment_vip_center_0".equals(tag)) {
                    return new FragmentVipCenterBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_vip_center is invalid. Received: " + tag);
            }
            case 82: {
                if ("layout/fragment_web_view_0".equals(tag)) {
                    return new FragmentWebViewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_web_view is invalid. Received: " + tag);
            }
            // The item_ layouts begin at index 83, inside this second group; they continue in
            // internalGetViewDataBinding2 and internalGetViewDataBinding3.
            case 83: {
                if ("layout/item_album_0".equals(tag)) {
                    return new ItemAlbumBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_album is invalid. Received: " + tag);
            }
            case 84: {
                if ("layout/item_anchor_list_0".equals(tag)) {
                    return new ItemAnchorListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_anchor_list is invalid. Received: " + tag);
            }
            case 85: {
                if ("layout/item_anchor_list_banner_0".equals(tag)) {
                    return new ItemAnchorListBannerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_anchor_list_banner is invalid. Received: " + tag);
            }
            case 86: {
                if ("layout/item_area_code_content_0".equals(tag)) {
                    return new ItemAreaCodeContentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_area_code_content is invalid. Received: " + tag);
            }
            case 87: {
                if ("layout/item_area_code_title_0".equals(tag)) {
                    return new ItemAreaCodeTitleBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_area_code_title is invalid. Received: " + tag);
            }
            case 88: {
                if ("layout/item_banner_0".equals(tag)) {
                    return new ItemBannerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_banner is invalid. Received: " + tag);
            }
            case 89: {
                if ("layout/item_blocked_list_0".equals(tag)) {
                    return new ItemBlockedListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_blocked_list is invalid. Received: " + tag);
            }
            case 90: {
                if ("layout/item_blur_photo_viewer_0".equals(tag)) {
                    return new ItemBlurPhotoViewerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_blur_photo_viewer is invalid. Received: " + tag);
            }
            case 91: {
                if ("layout/item_bottom_menu_0".equals(tag)) {
                    return new ItemBottomMenuBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_bottom_menu is invalid. Received: " + tag);
            }
            case 92: {
                if ("layout/item_call_history_0".equals(tag)) {
                    return new ItemCallHistoryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_call_history is invalid. Received: " + tag);
            }
            case 93: {
                if ("layout/item_chat_notification_0".equals(tag)) {
                    return new ItemChatNotificationBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_chat_notification is invalid. Received: " + tag);
            }
            case 94: {
                if ("layout/item_chat_speech_0".equals(tag)) {
                    return new ItemChatSpeechBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_chat_speech is invalid. Received: " + tag);
            }
            case 95: {
                if ("layout/item_chat_text_0".equals(tag)) {
                    return new ItemChatTextBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_chat_text is invalid. Received: " + tag);
            }
            case 96: {
                if ("layout/item_check_in_0".equals(tag)) {
                    return new ItemCheckInBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_check_in is invalid. Received: " + tag);
            }
            case 97: {
                if ("layout/item_check_in_sku_0".equals(tag)) {
                    return new ItemCheckInSkuBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_check_in_sku is invalid. Received: " + tag);
            }
            case 98: {
                if ("layout/item_connect_account_0".equals(tag)) {
                    return new ItemConnectAccountBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_connect_account is invalid. Received: " + tag);
            }
            case 99: {
                if ("layout/item_diamond_record_0".equals(tag)) {
                    return new ItemDiamondRecordBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_diamond_record is invalid. Received: " + tag);
            }
            // Case 100 closes this group: (100 - 1) / 50 = 1, while index 101 gives 2 and goes to
            // internalGetViewDataBinding2.
            case 100: {
                if ("layout/item_diamond_sku_0".equals(tag)) {
                    return new ItemDiamondSkuBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_diamond_sku is invalid. Received: " + tag);
            }
        }
        // Reached only for an index outside 51 to 100; every case above returns or throws.
        return null;
    }

    /**
     * Builds bindings for indices 101 to 150, all of them item_ layouts, from item_fans to
     * item_send_normal_video, including the received and sent chat rows. The structure is
     * identical to the other groups: one case per index, a tag comparison, then the constructor.
     */
    private final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component, View view, int internalId, Object tag) {
        switch (internalId) {
            // 101 is the first index here because getDataBinder computes (101 - 1) / 50 = 2 for
            // it.
            case 101: {
                if ("layout/item_fans_0".equals(tag)) {
                    return new ItemFansBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_fans is invalid. Received: " + tag);
            }
            case 102: {
                if ("layout/item_filter_0".equals(tag)) {
                    return new ItemFilterBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_filter is invalid. Received: " + tag);
            }
            case 103: {
                if ("layout/item_follows_0".equals(tag)) {
                    return new ItemFollowsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_follows is invalid. Received: " + tag);
            }
            case 104: {
                if ("layout/item_friend_content_0".equals(tag)) {
                    return new ItemFriendContentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_friend_content is invalid. Received: " + tag);
            }
            case 105: {
                if ("layout/item_friend_request_0".equals(tag)) {
                    return new ItemFriendRequestBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_friend_request is invalid. Received: " + tag);
            }
            case 106: {
                if ("layout/item_friend_title_0".equals(tag)) {
                    return new ItemFriendTitleBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_friend_title is invalid. Received: " + tag);
            }
            // Example: a view inflated from R.layout.item_gift has index 107; getDataBinder
            // computes (107 - 1) / 50 = 2 and calls this method, which returns an
            // ItemGiftBindingImpl if the tag is layout/item_gift_0 and throws otherwise.
            case 107: {
                if ("layout/item_gift_0".equals(tag)) {
                    return new ItemGiftBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_gift is invalid. Received: " + tag);
            }
            case 108: {
                if ("layout/item_input_number_0".equals(tag)) {
                    return new ItemInputNumberBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_input_number is invalid. Received: " + tag);
            }
            case 109: {
                if ("layout/item_main_bottom_tab_0".equals(tag)) {
                    return new ItemMainBottomTabBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_main_bottom_tab is invalid. Received: " + tag);
            }
            case 110: {
                if ("layout/item_mask_0".equals(tag)) {
                    return new ItemMaskBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_mask is invalid. Received: " + tag);
            }
            case 111: {
                if ("layout/item_message_0".equals(tag)) {
                    return new ItemMessageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_message is invalid. Received: " + tag);
            }
            case 112: {
                if ("layout/item_message_sku_0".equals(tag)) {
                    return new ItemMessageSkuBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_message_sku is invalid. Received: " + tag);
            }
            case 113: {
                if ("layout/item_normal_photo_viewer_0".equals(tag)) {
                    return new ItemNormalPhotoViewerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_normal_photo_viewer is invalid. Received: " + tag);
            }
            case 114: {
                if ("layout/item_payment_channel_0".equals(tag)) {
                    return new ItemPaymentChannelBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_payment_channel is invalid. Received: " + tag);
            }
            case 115: {
                if ("layout/item_point_banner_0".equals(tag)) {
                    return new ItemPointBannerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_point_banner is invalid. Received: " + tag);
            }
            case 116: {
                if ("layout/item_point_record_0".equals(tag)) {
                    return new ItemPointRecordBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_point_record is invalid. Received: " + tag);
            }
            case 117: {
                if ("layout/item_point_sku_0".equals(tag)) {
                    return new ItemPointSkuBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_point_sku is invalid. Received: " + tag);
            }
            case 118: {
                if ("layout/item_popup_menu_0".equals(tag)) {
                    return new ItemPopupMenuBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_popup_menu is invalid. Received: " + tag);
            }
            case 119: {
                if ("layout/item_profile_album_0".equals(tag)) {
                    return new ItemProfileAlbumBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_profile_album is invalid. Received: " + tag);
            }
            case 120: {
                if ("layout/item_profile_gift_0".equals(tag)) {
                    return new ItemProfileGiftBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_profile_gift is invalid. Received: " + tag);
            }
            case 121: {
                if ("layout/item_random_match_detail_0".equals(tag)) {
                    return new ItemRandomMatchDetailBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_random_match_detail is invalid. Received: " + tag);
            }
            // Start of the item_receive_ run, cases 122 to 137; each of these layouts has its own
            // binding class and its own tag, and none shares a case.
            case 122: {
                if ("layout/item_receive_audio_0".equals(tag)) {
                    return new ItemReceiveAudioBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_receive_audio is invalid. Received: " + tag);
            }
            case 123: {
                if ("layout/item_receive_chat_status_0".equals(tag)) {
                    return new ItemReceiveChatStatusBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_receive_chat_status is invalid. Received: " + tag);
            }
            case 124: {
                if ("layout/item_receive_customer_service_picture_0".equals(tag)) {
                    return new ItemReceiveCustomerServicePictureBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_receive_customer_service_picture is invalid. Received: " + tag);
            }
            case 125: {
                if ("layout/item_receive_customer_service_text_0".equals(tag)) {
                    return new ItemReceiveCustomerServiceTextBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_receive_customer_service_text is invalid. Received: " + tag);
            }
            case 126: {
                if ("layout/item_receive_customer_service_video_0".equals(tag)) {
                    return new ItemReceiveCustomerServiceVideoBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_receive_customer_service_video is invalid. Received: " + tag);
            }
            case 127: {
                if ("layout/item_receive_gift_0".equals(tag)) {
                    return new ItemReceiveGiftBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_receive_gift is invalid. Received: " + tag);
            }
            case 128: {
                if ("layout/item_receive_guardian_notification_0".equals(tag)) {
                    return new ItemReceiveGuardianNotificationBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_receive_guardian_notification is invalid. Received: " + tag);
            }
            case 129: {
                if ("layout/item_receive_instant_picture_0".equals(tag)) {
                    return new ItemReceiveInstantPictureBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_receive_instant_picture is invalid. Received: " + tag);
            }
            case 130: {
                if ("layout/item_receive_instant_video_0".equals(tag)) {
                    return new ItemReceiveInstantVideoBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_receive_instant_video is invalid. Received: " + tag);
            }
            case 131: {
                if ("layout/item_receive_normal_picture_0".equals(tag)) {
                    return new ItemReceiveNormalPictureBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_receive_normal_picture is invalid. Received: " + tag);
            }
            case 132: {
                if ("layout/item_receive_normal_video_0".equals(tag)) {
                    return new ItemReceiveNormalVideoBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_receive_normal_video is invalid. Received: " + tag);
            }
            case 133: {
                if ("layout/item_receive_notification_text_0".equals(tag)) {
                    return new ItemReceiveNotificationTextBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_receive_notification_text is invalid. Received: " + tag);
            }
            case 134: {
                if ("layout/item_receive_recall_0".equals(tag)) {
                    return new ItemReceiveRecallBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_receive_recall is invalid. Received: " + tag);
            }
            case 135: {
                if ("layout/item_receive_text_0".equals(tag)) {
                    return new ItemReceiveTextBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_receive_text is invalid. Received: " + tag);
            }
            case 136: {
                if ("layout/item_receive_text_notification_0".equals(tag)) {
                    return new ItemReceiveTextNotificationBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_receive_text_notification is invalid. Received: " + tag);
            }
            case 137: {
                if ("layout/item_receive_unsupported_0".equals(tag)) {
                    return new ItemReceiveUnsupportedBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_receive_unsupported is invalid. Received: " + tag);
            }
            case 138: {
                if ("layout/item_recommend_anchor_0".equals(tag)) {
                    return new ItemRecommendAnchorBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_recommend_anchor is invalid. Received: " + tag);
            }
            case 139: {
                if ("layout/item_report_0".equals(tag)) {
                    return new ItemReportBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_report is invalid. Received: " + tag);
            }
            case 140: {
                if ("layout/item_say_hi_0".equals(tag)) {
                    return new ItemSayHiBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_say_hi is invalid. Received: " + tag);
            }
            case 141: {
                if ("layout/item_search_record_0".equals(tag)) {
                    return new ItemSearchRecordBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_search_record is invalid. Received: " + tag);
            }
            case 142: {
                if ("layout/item_search_user_by_keyword_0".equals(tag)) {
                    return new ItemSearchUserByKeywordBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_search_user_by_keyword is invalid. Received: " + tag);
            }
            case 143: {
                if ("layout/item_search_user_by_tag_0".equals(tag)) {
                    return new ItemSearchUserByTagBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_search_user_by_tag is invalid. Received: " + tag);
            }
            // Start of the item_send_ run; cases 144 to 150 are here, and the run continues with
            // 151 in internalGetViewDataBinding3.
            case 144: {
                if ("layout/item_send_audio_0".equals(tag)) {
                    return new ItemSendAudioBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_send_audio is invalid. Received: " + tag);
            }
            case 145: {
                if ("layout/item_send_chat_status_0".equals(tag)) {
                    return new ItemSendChatStatusBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_send_chat_status is invalid. Received: " + tag);
            }
            case 146: {
                if ("layout/item_send_customer_service_text_0".equals(tag)) {
                    return new ItemSendCustomerServiceTextBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_send_customer_service_text is invalid. Received: " + tag);
            }
            case 147: {
                if ("layout/item_send_gift_0".equals(tag)) {
                    return new ItemSendGiftBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_send_gift is invalid. Received: " + tag);
            }
            case 148: {
                if ("layout/item_send_guardian_notification_0".equals(tag)) {
                    return new ItemSendGuardianNotificationBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_send_guardian_notification is invalid. Received: " + tag);
            }
            case 149: {
                if ("layout/item_send_normal_picture_0".equals(tag)) {
                    return new ItemSendNormalPictureBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_send_normal_picture is invalid. Received: " + tag);
            }
            // Case 150 is the last one in this group, since (150 - 1) / 50 = 2 and 151 gives 3.
            case 150: {
                if ("layout/item_send_normal_video_0".equals(tag)) {
                    return new ItemSendNormalVideoBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_send_normal_video is invalid. Received: " + tag);
            }
        }
        // Reached only for an index outside 101 to 150; every case above returns or throws.
        return null;
    }

    /**
     * Builds bindings for indices 151 to 169: the last item_ layouts, the three message_header_
     * layouts and view_voice_chat_user_info. It is the only group that is not full; new indices
     * from 170 to 200 would belong here, and 201 or more would need another method and another
     * case in getDataBinder.
     */
    private final ViewDataBinding internalGetViewDataBinding3(DataBindingComponent component, View view, int internalId, Object tag) {
        switch (internalId) {
            // 151 opens this group because getDataBinder computes (151 - 1) / 50 = 3 for it.
            case 151: {
                if ("layout/item_send_notification_text_0".equals(tag)) {
                    return new ItemSendNotificationTextBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_send_notification_text is invalid. Received: " + tag);
            }
            case 152: {
                if ("layout/item_send_recall_0".equals(tag)) {
                    return new ItemSendRecallBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_send_recall is invalid. Received: " + tag);
            }
            case 153: {
                if ("layout/item_send_say_hi_0".equals(tag)) {
                    return new ItemSendSayHiBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_send_say_hi is invalid. Received: " + tag);
            }
            case 154: {
                if ("layout/item_send_text_0".equals(tag)) {
                    return new ItemSendTextBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_send_text is invalid. Received: " + tag);
            }
            case 155: {
                if ("layout/item_stranger_message_0".equals(tag)) {
                    return new ItemStrangerMessageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_stranger_message is invalid. Received: " + tag);
            }
            case 156: {
                if ("layout/item_subscribe_vip_0".equals(tag)) {
                    return new ItemSubscribeVipBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_subscribe_vip is invalid. Received: " + tag);
            }
            case 157: {
                if ("layout/item_super_star_list_0".equals(tag)) {
                    return new ItemSuperStarListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_super_star_list is invalid. Received: " + tag);
            }
            case 158: {
                if ("layout/item_user_evaluation_0".equals(tag)) {
                    return new ItemUserEvaluationBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_user_evaluation is invalid. Received: " + tag);
            }
            case 159: {
                if ("layout/item_vip_desc_pic_0".equals(tag)) {
                    return new ItemVipDescPicBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_vip_desc_pic is invalid. Received: " + tag);
            }
            // item_vip_privilege_1 is tagged layout/item_vip_privilege_1_0; the _0 is appended
            // after the layout name even when that name already ends in a digit, so both numbers
            // appear in the tag.
            case 160: {
                if ("layout/item_vip_privilege_1_0".equals(tag)) {
                    return new ItemVipPrivilege1BindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_vip_privilege_1 is invalid. Received: " + tag);
            }
            case 161: {
                if ("layout/item_vip_privilege_2_0".equals(tag)) {
                    return new ItemVipPrivilege2BindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_vip_privilege_2 is invalid. Received: " + tag);
            }
            case 162: {
                if ("layout/item_vip_privilege_brief_0".equals(tag)) {
                    return new ItemVipPrivilegeBriefBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_vip_privilege_brief is invalid. Received: " + tag);
            }
            case 163: {
                if ("layout/item_vip_privilege_brief_2_0".equals(tag)) {
                    return new ItemVipPrivilegeBrief2BindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_vip_privilege_brief_2 is invalid. Received: " + tag);
            }
            case 164: {
                if ("layout/item_vip_sku_0".equals(tag)) {
                    return new ItemVipSkuBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_vip_sku is invalid. Received: " + tag);
            }
            case 165: {
                if ("layout/item_voice_changer_0".equals(tag)) {
                    return new ItemVoiceChangerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_voice_changer is invalid. Received: " + tag);
            }
            case 166: {
                if ("layout/message_header_friend_request_0".equals(tag)) {
                    return new MessageHeaderFriendRequestBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for message_header_friend_request is invalid. Received: " + tag);
            }
            case 167: {
                if ("layout/message_header_notification_0".equals(tag)) {
                    return new MessageHeaderNotificationBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for message_header_notification is invalid. Received: " + tag);
            }
            case 168: {
                if ("layout/message_header_stranger_0".equals(tag)) {
                    return new MessageHeaderStrangerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for message_header_stranger is invalid. Received: " + tag);
            }
            // Case 169 is the highest index in layoutIdToIndex; a layout added after it needs its
            // case here and its index in the static table.
            case 169: {
                if ("layout/view_voice_chat_user_info_0".equals(tag)) {
                    return new ViewVoiceChatUserInfoBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for view_voice_chat_user_info is invalid. Received: " + tag);
            }
        }
        // Reached only for an index outside 151 to 169; every case above returns or throws.
        return null;
    }

    /**
     * Returns a new list on each call naming two other mappers, the library's base adapters mapper
     * and the mapper of the sibling base package, so the data binding runtime can also consult
     * them for layouts and property ids this class does not know. Nothing is cached; each call
     * constructs fresh mapper objects.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The initial capacity of 2 matches the two mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        // Mapper of the data binding library's base adapters package, referenced by its fully
        // qualified name because it has the same simple name as this class.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        // Mapper of the sibling base package, also fully qualified for the same reason; it is
        // constructed here, not looked up or shared.
        result.add(new com.evtebex.base.DataBinderMapperImpl());
        // The caller receives a mutable ArrayList holding the mappers in the order added: the
        // library's first, the base package's second.
        return result;
    }

    /**
     * Turns a bindable property id into its name for ids 0 to 62; any other id, negative or above
     * 62, returns null. For example 60 gives "user", 34 gives "status" and 5 gives "index". Id 0
     * is "_all", the id data binding uses when every property is reported as changed at once.
     */
    @Override
    public String convertBrIdToString(int localizedId) {
        // Starts as null so that an id with no case below comes back as null instead of a default
        // name.
        String localizedName = null;
        // Each case only assigns a name and breaks; there is no default branch, so the gaps and
        // ends of the range are handled entirely by the null set above.
        switch(localizedId) {
            // Id 0 is the only name that begins with an underscore; every other name below is a
            // variable or property name spelled exactly as used in the layouts and models.
            case  0: {
                localizedName = "_all";
                break;
            }
            // Ids 1 to 4 name variables called fragment, item, adapter and activity; this method
            // only maps numbers to strings and does not tie any name to a layout.
            case  1: {
                localizedName = "fragment";
                break;
            }
            case  2: {
                localizedName = "item";
                break;
            }
            case  3: {
                localizedName = "adapter";
                break;
            }
            case  4: {
                localizedName = "activity";
                break;
            }
            // Example trace: convertBrIdToString(5) matches this case, sets the name to "index",
            // breaks, and returns it.
            case  5: {
                localizedName = "index";
                break;
            }
            case  6: {
                localizedName = "redDotText";
                break;
            }
            case  7: {
                localizedName = "giftAccepted";
                break;
            }
            case  8: {
                localizedName = "onlineStatus";
                break;
            }
            case  9: {
                localizedName = "channel";
                break;
            }
            case  10: {
                localizedName = "sendFriendRequest";
                break;
            }
            case  11: {
                localizedName = "unreadCount";
                break;
            }
            case  12: {
                localizedName = "type";
                break;
            }
            case  13: {
                localizedName = "notification";
                break;
            }
            case  14: {
                localizedName = "receiveUserRead";
                break;
            }
            case  15: {
                localizedName = "record";
                break;
            }
            case  16: {
                localizedName = "friend";
                break;
            }
            case  17: {
                localizedName = "context";
                break;
            }
            case  18: {
                localizedName = "tag";
                break;
            }
            case  19: {
                localizedName = "sku";
                break;
            }
            case  20: {
                localizedName = "ran";
                break;
            }
            case  21: {
                localizedName = "selected";
                break;
            }
            case  22: {
                localizedName = "cache";
                break;
            }
            case  23: {
                localizedName = "friendCount";
                break;
            }
            case  24: {
                localizedName = "newVip";
                break;
            }
            case  25: {
                localizedName = "lastMessage";
                break;
            }
            case  26: {
                localizedName = "newVipExpiryTime";
                break;
            }
            // Names are returned as plain strings, so renaming a property means changing its
            // string here as well as in the layouts that use it.
            case  27: {
                localizedName = "contactsViewModel";
                break;
            }
            case  28: {
                localizedName = "showTranslation";
                break;
            }
            case  29: {
                localizedName = "receiptState";
                break;
            }
            case  30: {
                localizedName = "editMode";
                break;
            }
            case  31: {
                localizedName = "following";
                break;
            }
            case  32: {
                localizedName = "followedCount";
                break;
            }
            case  33: {
                localizedName = "detail";
                break;
            }
            case  34: {
                localizedName = "status";
                break;
            }
            case  35: {
                localizedName = "sendUserAvatar";
                break;
            }
            case  36: {
                localizedName = "request";
                break;
            }
            case  37: {
                localizedName = "roomNumber";
                break;
            }
            case  38: {
                localizedName = "checkInInfo";
                break;
            }
            case  39: {
                localizedName = "friendAlias";
                break;
            }
            case  40: {
                localizedName = "blockToTarget";
                break;
            }
            case  41: {
                localizedName = "icon";
                break;
            }
            case  42: {
                localizedName = "remark";
                break;
            }
            case  43: {
                localizedName = "followingCount";
                break;
            }
            case  44: {
                localizedName = "point";
                break;
            }
            case  45: {
                localizedName = "sayHi";
                break;
            }
            case  46: {
                localizedName = "content";
                break;
            }
            case  47: {
                localizedName = "result";
                break;
            }
            // Ids need not follow alphabetical order: 48 and 49 sit between "result" and
            // "parseContent".
            case  48: {
                localizedName = "unconvertiblePoint";
                break;
            }
            case  49: {
                localizedName = "newVipLifetime";
                break;
            }
            case  50: {
                localizedName = "parseContent";
                break;
            }
            case  51: {
                localizedName = "sendUserRead";
                break;
            }
            case  52: {
                localizedName = "stickyOnTop";
                break;
            }
            case  53: {
                localizedName = "avatar";
                break;
            }
            case  54: {
                localizedName = "biography";
                break;
            }
            case  55: {
                localizedName = "videoStatus";
                break;
            }
            case  56: {
                localizedName = "diamond";
                break;
            }
            case  57: {
                localizedName = "translation";
                break;
            }
            case  58: {
                localizedName = "stranger";
                break;
            }
            case  59: {
                localizedName = "sendStatus";
                break;
            }
            case  60: {
                localizedName = "user";
                break;
            }
            case  61: {
                localizedName = "account";
                break;
            }
            // Id 62 is the highest handled; convertBrIdToString(63) finds no case and returns
            // null.
            case  62: {
                localizedName = "username";
                break;
            }
        }
        // Every case breaks to this line with its name set, and an id with no case arrives still
        // holding null, so callers have to handle a null result.
        return localizedName;
    }

    /**
     * Builds the binding for a view inflated from layoutId. The layout id is turned into a dense
     * index, and a layout not in the table gives index 0, so the method returns null. For a known
     * layout the root view must carry a tag, and the index picks one of four switch methods by its
     * range of fifty. Example: R.layout.fragment_me has index 63, (63 - 1) / 50 = 1, so
     * internalGetViewDataBinding1 checks the tag and builds FragmentMeBindingImpl or its
     * right-to-left variant.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get yields 0 for an unknown key, which is why the indices begin at 1.
        int localizedLayoutId = layoutIdToIndex.get(layoutId);
        // Only a positive index means the layout belongs here; the tag is not read for other
        // layouts, so a foreign layout id returns null instead of throwing.
        if (localizedLayoutId > 0) {
            // The tag identifies which resource variant the view came from; it is what lets
            // fragment_me choose between its two binding classes.
            Object tag = view.getTag();
            // A known layout whose view has no tag cannot be matched to a variant, so the call
            // stops with a RuntimeException instead of guessing a binding class.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Bindings are split into groups of 50 to keep each method small.
            switch ((localizedLayoutId - 1) / 50) {
                // Indices 1 to 50 give (index - 1) / 50 = 0. Subtracting 1 first keeps index 50 in
                // this group; index / 50 alone would have sent 50 to group 1, where it has no
                // case.
                case 0: {
                    return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
                }
                // Indices 51 to 100; for example 100 gives (100 - 1) / 50 = 1.
                case 1: {
                    return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
                }
                // Indices 101 to 150; for example 150 gives (150 - 1) / 50 = 2.
                case 2: {
                    return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
                }
                // Indices 151 to 169; every index in the table ends up in one of these four cases.
                case 3: {
                    return internalGetViewDataBinding3(component, view, localizedLayoutId, tag);
                }
            }
        }
        // Reached for a layout id not in the table, or for a computed group above 3, which no
        // current index produces because the highest is 169.
        return null;
    }

    /**
     * Runs the lookup the other way, from a tag string to its layout resource id. A null tag or
     * one not in the map returns 0. Example: "layout/item_gift_0" returns R.layout.item_gift, and
     * both "layout/fragment_me_0" and "layout-ldrtl/fragment_me_0" return R.layout.fragment_me.
     */
    @Override
    public int getLayoutId(String tag) {
        // Returning here also skips the first touch of InnerLayoutIdLookup, so a null tag never
        // causes its map to be built.
        if (tag == null) {
            return 0;
        }
        // The first access to InnerLayoutIdLookup.sKeys runs that class's static initializer, so
        // the 170-entry map is filled on the first non-null call rather than when this class is
        // loaded.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // A null result means the tag is not one of this module's; it is turned into 0, the same
        // answer as for a null tag, and 0 is never a valid Android resource id.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Overload for an array of root views. For this module it returns null in every case that does
     * not throw: on a null or empty array, on a layout not in the table, and also on a known
     * layout whose first view has a tag, because there are no binding cases in this method at all.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Checked before anything else so that the access to views[0] below can neither hit a null
        // array nor run past an empty one.
        if(views == null || views.length == 0) {
            return null;
        }
        // Uses the same index table as the single-view overload, so 0 again means the layout is
        // not handled here.
        int localizedLayoutId = layoutIdToIndex.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is read; the remaining views in the array are not
            // inspected.
            Object tag = views[0].getTag();
            // As in the single-view overload, a known layout whose first view lacks a tag throws a
            // RuntimeException with the same message.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Reached with or without a valid tag, so a caller gets null from this overload whenever
        // it does not throw.
        return null;
    }

    /**
     * Holds the reverse map from tag to layout id in a nested class so that, by Java's class
     * initialization rules, the map is built only when getLayoutId first reads it; the outer
     * class's static block fills only the int table.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Holds 170 entries: one default tag for each of the 169 layouts plus the right-to-left
         * tag of fragment_me. The number passed is the HashMap's initial capacity, not a limit on
         * its size.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(170);

        static {
            // Keys are the same literal tags that the switch cases compare against; a tag spelled
            // differently here than in its case would make getLayoutId and getDataBinder disagree
            // about the same view.
            sKeys.put("layout/activity_blur_picture_viewer_0", R.layout.activity_blur_picture_viewer);
            sKeys.put("layout/activity_buy_vip_0", R.layout.activity_buy_vip);
            sKeys.put("layout/activity_contacts_0", R.layout.activity_contacts);
            sKeys.put("layout/activity_crush_result_0", R.layout.activity_crush_result);
            sKeys.put("layout/activity_customer_service_0", R.layout.activity_customer_service);
            sKeys.put("layout/activity_fragment_container_0", R.layout.activity_fragment_container);
            sKeys.put("layout/activity_incoming_call_0", R.layout.activity_incoming_call);
            sKeys.put("layout/activity_instant_picture_viewer_0", R.layout.activity_instant_picture_viewer);
            sKeys.put("layout/activity_instant_video_player_0", R.layout.activity_instant_video_player);
            sKeys.put("layout/activity_main_0", R.layout.activity_main);
            sKeys.put("layout/activity_mall_0", R.layout.activity_mall);
            sKeys.put("layout/activity_normal_picture_viewer_0", R.layout.activity_normal_picture_viewer);
            sKeys.put("layout/activity_normal_video_player_0", R.layout.activity_normal_video_player);
            sKeys.put("layout/activity_notification_0", R.layout.activity_notification);
            sKeys.put("layout/activity_outgoing_call_0", R.layout.activity_outgoing_call);
            sKeys.put("layout/activity_points_0", R.layout.activity_points);
            sKeys.put("layout/activity_random_match_0", R.layout.activity_random_match);
            sKeys.put("layout/activity_ranking_0", R.layout.activity_ranking);
            sKeys.put("layout/activity_robot_incoming_call_0", R.layout.activity_robot_incoming_call);
            sKeys.put("layout/activity_robot_video_chat_0", R.layout.activity_robot_video_chat);
            sKeys.put("layout/activity_test_0", R.layout.activity_test);
            sKeys.put("layout/activity_text_chat_0", R.layout.activity_text_chat);
            sKeys.put("layout/activity_user_profile_0", R.layout.activity_user_profile);
            sKeys.put("layout/activity_video_chat_0", R.layout.activity_video_chat);
            sKeys.put("layout/activity_vip_desc_0", R.layout.activity_vip_desc);
            sKeys.put("layout/activity_voice_chat_0", R.layout.activity_voice_chat);
            sKeys.put("layout/dialog_anchor_evaluation_0", R.layout.dialog_anchor_evaluation);
            sKeys.put("layout/dialog_audio_record_state_0", R.layout.dialog_audio_record_state);
            sKeys.put("layout/dialog_become_vip_0", R.layout.dialog_become_vip);
            sKeys.put("layout/dialog_bind_whatsapp_0", R.layout.dialog_bind_whatsapp);
            sKeys.put("layout/dialog_check_in_0", R.layout.dialog_check_in);
            sKeys.put("layout/dialog_filter_0", R.layout.dialog_filter);
            sKeys.put("layout/dialog_gift_0", R.layout.dialog_gift);
            sKeys.put("layout/dialog_loading_0", R.layout.dialog_loading);
            sKeys.put("layout/dialog_login_0", R.layout.dialog_login);
            sKeys.put("layout/dialog_mask_0", R.layout.dialog_mask);
            sKeys.put("layout/dialog_more_0", R.layout.dialog_more);
            sKeys.put("layout/dialog_payment_channel_0", R.layout.dialog_payment_channel);
            sKeys.put("layout/dialog_point_reward_0", R.layout.dialog_point_reward);
            sKeys.put("layout/dialog_subscribe_vip_0", R.layout.dialog_subscribe_vip);
            sKeys.put("layout/dialog_text_chat_0", R.layout.dialog_text_chat);
            sKeys.put("layout/dialog_user_info_0", R.layout.dialog_user_info);
            sKeys.put("layout/dialog_voice_changer_0", R.layout.dialog_voice_changer);
            sKeys.put("layout/dialog_warning_0", R.layout.dialog_warning);
            sKeys.put("layout/fragment_about_us_0", R.layout.fragment_about_us);
            sKeys.put("layout/fragment_album_0", R.layout.fragment_album);
            sKeys.put("layout/fragment_anchor_list_0", R.layout.fragment_anchor_list);
            sKeys.put("layout/fragment_anchor_primary_tab_0", R.layout.fragment_anchor_primary_tab);
            sKeys.put("layout/fragment_anchor_sub_tab_0", R.layout.fragment_anchor_sub_tab);
            sKeys.put("layout/fragment_area_code_0", R.layout.fragment_area_code);
            sKeys.put("layout/fragment_buy_check_in_card_0", R.layout.fragment_buy_check_in_card);
            sKeys.put("layout/fragment_buy_message_0", R.layout.fragment_buy_message);
            sKeys.put("layout/fragment_chat_settings_0", R.layout.fragment_chat_settings);
            sKeys.put("layout/fragment_connect_account_0", R.layout.fragment_connect_account);
            sKeys.put("layout/fragment_crush_0", R.layout.fragment_crush);
            sKeys.put("layout/fragment_diamond_0", R.layout.fragment_diamond);
            sKeys.put("layout/fragment_edit_profile_0", R.layout.fragment_edit_profile);
            sKeys.put("layout/fragment_enter_phone_number_0", R.layout.fragment_enter_phone_number);
            sKeys.put("layout/fragment_feedback_0", R.layout.fragment_feedback);
            sKeys.put("layout/fragment_friend_0", R.layout.fragment_friend);
            sKeys.put("layout/fragment_general_0", R.layout.fragment_general);
            sKeys.put("layout/fragment_match_record_0", R.layout.fragment_match_record);
            // This key and the next both map to R.layout.fragment_me, so the map is not
            // one-to-one: either variant's tag resolves to the layout id, but the id alone cannot
            // tell which variant a view came from.
            sKeys.put("layout/fragment_me_0", R.layout.fragment_me);
            // The only key outside the layout/ directory; it pairs with the layout-ldrtl branch in
            // case 63 of internalGetViewDataBinding1.
            sKeys.put("layout-ldrtl/fragment_me_0", R.layout.fragment_me);
            sKeys.put("layout/fragment_message_0", R.layout.fragment_message);
            sKeys.put("layout/fragment_notification_0", R.layout.fragment_notification);
            sKeys.put("layout/fragment_privacy_0", R.layout.fragment_privacy);
            sKeys.put("layout/fragment_profile_album_0", R.layout.fragment_profile_album);
            sKeys.put("layout/fragment_profile_detail_0", R.layout.fragment_profile_detail);
            sKeys.put("layout/fragment_profile_gift_0", R.layout.fragment_profile_gift);
            sKeys.put("layout/fragment_record_detail_0", R.layout.fragment_record_detail);
            sKeys.put("layout/fragment_refresh_0", R.layout.fragment_refresh);
            sKeys.put("layout/fragment_say_hi_0", R.layout.fragment_say_hi);
            sKeys.put("layout/fragment_search_0", R.layout.fragment_search);
            sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
            sKeys.put("layout/fragment_share_0", R.layout.fragment_share);
            sKeys.put("layout/fragment_submit_report_0", R.layout.fragment_submit_report);
            sKeys.put("layout/fragment_super_star_0", R.layout.fragment_super_star);
            sKeys.put("layout/fragment_user_impression_0", R.layout.fragment_user_impression);
            sKeys.put("layout/fragment_verify_otp_0", R.layout.fragment_verify_otp);
            sKeys.put("layout/fragment_video_0", R.layout.fragment_video);
            sKeys.put("layout/fragment_vip_center_0", R.layout.fragment_vip_center);
            sKeys.put("layout/fragment_web_view_0", R.layout.fragment_web_view);
            sKeys.put("layout/item_album_0", R.layout.item_album);
            sKeys.put("layout/item_anchor_list_0", R.layout.item_anchor_list);
            sKeys.put("layout/item_anchor_list_banner_0", R.layout.item_anchor_list_banner);
            sKeys.put("layout/item_area_code_content_0", R.layout.item_area_code_content);
            sKeys.put("layout/item_area_code_title_0", R.layout.item_area_code_title);
            sKeys.put("layout/item_banner_0", R.layout.item_banner);
            sKeys.put("layout/item_blocked_list_0", R.layout.item_blocked_list);
            sKeys.put("layout/item_blur_photo_viewer_0", R.layout.item_blur_photo_viewer);
            sKeys.put("layout/item_bottom_menu_0", R.layout.item_bottom_menu);
            sKeys.put("layout/item_call_history_0", R.layout.item_call_history);
            sKeys.put("layout/item_chat_notification_0", R.layout.item_chat_notification);
            sKeys.put("layout/item_chat_speech_0", R.layout.item_chat_speech);
            sKeys.put("layout/item_chat_text_0", R.layout.item_chat_text);
            sKeys.put("layout/item_check_in_0", R.layout.item_check_in);
            sKeys.put("layout/item_check_in_sku_0", R.layout.item_check_in_sku);
            sKeys.put("layout/item_connect_account_0", R.layout.item_connect_account);
            sKeys.put("layout/item_diamond_record_0", R.layout.item_diamond_record);
            sKeys.put("layout/item_diamond_sku_0", R.layout.item_diamond_sku);
            sKeys.put("layout/item_fans_0", R.layout.item_fans);
            sKeys.put("layout/item_filter_0", R.layout.item_filter);
            sKeys.put("layout/item_follows_0", R.layout.item_follows);
            sKeys.put("layout/item_friend_content_0", R.layout.item_friend_content);
            sKeys.put("layout/item_friend_request_0", R.layout.item_friend_request);
            sKeys.put("layout/item_friend_title_0", R.layout.item_friend_title);
            sKeys.put("layout/item_gift_0", R.layout.item_gift);
            sKeys.put("layout/item_input_number_0", R.layout.item_input_number);
            sKeys.put("layout/item_main_bottom_tab_0", R.layout.item_main_bottom_tab);
            sKeys.put("layout/item_mask_0", R.layout.item_mask);
            sKeys.put("layout/item_message_0", R.layout.item_message);
            sKeys.put("layout/item_message_sku_0", R.layout.item_message_sku);
            sKeys.put("layout/item_normal_photo_viewer_0", R.layout.item_normal_photo_viewer);
            sKeys.put("layout/item_payment_channel_0", R.layout.item_payment_channel);
            sKeys.put("layout/item_point_banner_0", R.layout.item_point_banner);
            sKeys.put("layout/item_point_record_0", R.layout.item_point_record);
            sKeys.put("layout/item_point_sku_0", R.layout.item_point_sku);
            sKeys.put("layout/item_popup_menu_0", R.layout.item_popup_menu);
            sKeys.put("layout/item_profile_album_0", R.layout.item_profile_album);
            sKeys.put("layout/item_profile_gift_0", R.layout.item_profile_gift);
            sKeys.put("layout/item_random_match_detail_0", R.layout.item_random_match_detail);
            sKeys.put("layout/item_receive_audio_0", R.layout.item_receive_audio);
            sKeys.put("layout/item_receive_chat_status_0", R.layout.item_receive_chat_status);
            sKeys.put("layout/item_receive_customer_service_picture_0", R.layout.item_receive_customer_service_picture);
            sKeys.put("layout/item_receive_customer_service_text_0", R.layout.item_receive_customer_service_text);
            sKeys.put("layout/item_receive_customer_service_video_0", R.layout.item_receive_customer_service_video);
            sKeys.put("layout/item_receive_gift_0", R.layout.item_receive_gift);
            sKeys.put("layout/item_receive_guardian_notification_0", R.layout.item_receive_guardian_notification);
            sKeys.put("layout/item_receive_instant_picture_0", R.layout.item_receive_instant_picture);
            sKeys.put("layout/item_receive_instant_video_0", R.layout.item_receive_instant_video);
            sKeys.put("layout/item_receive_normal_picture_0", R.layout.item_receive_normal_picture);
            sKeys.put("layout/item_receive_normal_video_0", R.layout.item_receive_normal_video);
            sKeys.put("layout/item_receive_notification_text_0", R.layout.item_receive_notification_text);
            sKeys.put("layout/item_receive_recall_0", R.layout.item_receive_recall);
            sKeys.put("layout/item_receive_text_0", R.layout.item_receive_text);
            sKeys.put("layout/item_receive_text_notification_0", R.layout.item_receive_text_notification);
            sKeys.put("layout/item_receive_unsupported_0", R.layout.item_receive_unsupported);
            sKeys.put("layout/item_recommend_anchor_0", R.layout.item_recommend_anchor);
            sKeys.put("layout/item_report_0", R.layout.item_report);
            sKeys.put("layout/item_say_hi_0", R.layout.item_say_hi);
            sKeys.put("layout/item_search_record_0", R.layout.item_search_record);
            sKeys.put("layout/item_search_user_by_keyword_0", R.layout.item_search_user_by_keyword);
            sKeys.put("layout/item_search_user_by_tag_0", R.layout.item_search_user_by_tag);
            sKeys.put("layout/item_send_audio_0", R.layout.item_send_audio);
            sKeys.put("layout/item_send_chat_status_0", R.layout.item_send_chat_status);
            sKeys.put("layout/item_send_customer_service_text_0", R.layout.item_send_customer_service_text);
            sKeys.put("layout/item_send_gift_0", R.layout.item_send_gift);
            sKeys.put("layout/item_send_guardian_notification_0", R.layout.item_send_guardian_notification);
            sKeys.put("layout/item_send_normal_picture_0", R.layout.item_send_normal_picture);
            sKeys.put("layout/item_send_normal_video_0", R.layout.item_send_normal_video);
            sKeys.put("layout/item_send_notification_text_0", R.layout.item_send_notification_text);
            sKeys.put("layout/item_send_recall_0", R.layout.item_send_recall);
            sKeys.put("layout/item_send_say_hi_0", R.layout.item_send_say_hi);
            sKeys.put("layout/item_send_text_0", R.layout.item_send_text);
            sKeys.put("layout/item_stranger_message_0", R.layout.item_stranger_message);
            sKeys.put("layout/item_subscribe_vip_0", R.layout.item_subscribe_vip);
            sKeys.put("layout/item_super_star_list_0", R.layout.item_super_star_list);
            sKeys.put("layout/item_user_evaluation_0", R.layout.item_user_evaluation);
            sKeys.put("layout/item_vip_desc_pic_0", R.layout.item_vip_desc_pic);
            sKeys.put("layout/item_vip_privilege_1_0", R.layout.item_vip_privilege_1);
            sKeys.put("layout/item_vip_privilege_2_0", R.layout.item_vip_privilege_2);
            sKeys.put("layout/item_vip_privilege_brief_0", R.layout.item_vip_privilege_brief);
            sKeys.put("layout/item_vip_privilege_brief_2_0", R.layout.item_vip_privilege_brief_2);
            sKeys.put("layout/item_vip_sku_0", R.layout.item_vip_sku);
            sKeys.put("layout/item_voice_changer_0", R.layout.item_voice_changer);
            sKeys.put("layout/message_header_friend_request_0", R.layout.message_header_friend_request);
            sKeys.put("layout/message_header_notification_0", R.layout.message_header_notification);
            sKeys.put("layout/message_header_stranger_0", R.layout.message_header_stranger);
            // The last key, view_voice_chat_user_info, matches index 169 in layoutIdToIndex and
            // case 169 in internalGetViewDataBinding3; a layout added after it needs a key here as
            // well.
            sKeys.put("layout/view_voice_chat_user_info_0", R.layout.view_voice_chat_user_info);
        }
    }
}
