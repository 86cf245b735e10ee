/*
 * Builds the VIP center screen: a two-column grid and a one-column list of privilege cards, each
 * opening a description when tapped, plus a subscribe button that runs the Google Play
 * subscription purchase. A subscribe tap shows a loading dialog and asks VipViewModel for the
 * product list. The first delivery connects BillingManager, and later deliveries query product
 * details directly. The details fill prices into the shared skus list, a SkuSelectionDialog
 * launches the purchase, and each completed or acknowledged purchase is reported through the view
 * model. The account shown in the layout is re-bound whenever a RefreshAccountEvent arrives.
 */
package com.evtebex.main.ui.fragment.me.money;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.evtebex.base.ui.adapter.BaseAdapter;
import com.evtebex.base.util.SingleClickListener;
import com.evtebex.main.account.UserManager;
import com.evtebex.main.bean.vip.SubscriptionSku;
import com.evtebex.main.bean.vip.VipPrivilege;
import com.evtebex.main.bean.vip.VipPrivilegeDesc;
import com.evtebex.main.manager.BillingManager;
import com.evtebex.main.databinding.FragmentVipCenterBinding;
import com.evtebex.main.event.RefreshAccountEvent;
import com.evtebex.main.widget.dialog.SkuSelectionDialog;
import com.evtebex.main.widget.dialog.LoadingDialog;
import com.evtebex.main.helper.ChatNavigator;
import com.evtebex.main.ui.fragment.base.SlideBackFragment2;
import com.evtebex.main.viewmodel.VipViewModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import me.peltazo.app.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Vip 会员中心
 */
public class VipCenterFragment extends SlideBackFragment2 {

    /**
     * Set in onViewCreated; receiveAccountEvent also writes the account into it, so events must
     * not arrive before the view exists.
     */
    private FragmentVipCenterBinding binding;

    private VipViewModel viewModel;

    /**
     * Latest product list from the view model; onSkuDetailsResponse writes prices and details into
     * these same objects before handing them to the selection dialog.
     */
    private List<SubscriptionSku> skus;

    /**
     * Kept so hideLoading can dismiss the dialog that showLoading opened; it is null after
     * dismissal.
     */
    private LoadingDialog loadingDialog;

    /**
     * False until the billing connection reports setup finished; it decides whether a new product
     * list opens the connection or queries details on the existing one.
     */
    private boolean skuLoaded;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_vip_center;
    }

    @Override
    public boolean requireEventBus() {
        // Opts in to event bus registration, which the @Subscribe handler receiveAccountEvent
        // depends on.
        return true;
    }

    /**
     * Two columns of highlighted privileges; a tap passes the item's description to
     * ChatNavigator.showPrivilegeDesc.
     */
    private void setupPrivilegeGrid() {
        binding.privilegeGrid.setLayoutManager(new GridLayoutManager(getContext(), 2));

        final BaseAdapter<VipPrivilege> adapter = new BaseAdapter<>(R.layout.item_vip_privilege_1);
        adapter.setOnItemClickListener((data, pos) -> ChatNavigator.showPrivilegeDesc(getContext(), data.getPrivilegeDesc()));
        binding.privilegeGrid.setAdapter(adapter);

        adapter.updateList(buildGridPrivileges());
    }

    /**
     * Same click behaviour as the grid, but one row per privilege with a brief description line.
     */
    private void setupPrivilegeList() {
        binding.privilegeList.setLayoutManager(new LinearLayoutManager(getContext()));

        final BaseAdapter<VipPrivilege> adapter = new BaseAdapter<>(R.layout.item_vip_privilege_2);
        adapter.setOnItemClickListener((data, pos) -> ChatNavigator.showPrivilegeDesc(getContext(), data.getPrivilegeDesc()));
        binding.privilegeList.setAdapter(adapter);

        adapter.updateList(buildListPrivileges());
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(VipViewModel.class);

        // Any API error only closes the loading dialog opened by a subscribe tap.
        viewModel.getErrorState().observe(this, apiErrorState -> {
            hideLoading();
        });

        // The first delivery starts billing, whose setup callback then queries details; once setup
        // has finished, later deliveries query details straight away.
        viewModel.getSubscriptionSkus().observe(this, d -> {
            this.skus = d;
            if (!skuLoaded) {
                startBillingFlow();
            } else {
                queryOwnedSkus();
            }
        });
    }

    /**
     * Collects the product ids in list order and asks BillingManager for their details; the answer
     * arrives in onSkuDetailsResponse. No query is made when skus is null or empty.
     */
    private void queryOwnedSkus() {
        if (skus != null && !skus.isEmpty()) {
            final ArrayList<String> ids = new ArrayList<>();

            for (SubscriptionSku sku : skus) {
                ids.add(sku.getSku());
            }

            BillingManager.getInstance().querySkuDetails(ids);
        }
    }

    /**
     * Shown from onBillingUnavailable, after the loading dialog is hidden.
     */
    private void showNotSupportedDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(R.string.common_tips);
        builder.setMessage(R.string.vip_subscription_not_supported_tip);
        builder.setPositiveButton(R.string.common_get_it, (dialog, which) -> dialog.dismiss());

        builder.show();
    }

    /**
     * Creates a new dialog on every call and overwrites the previous reference.
     */
    private void showLoading() {
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setMessage(R.string.common_waiting);
        loadingDialog.show();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMainTitle(R.string.me_vip_center);

        // The base class inflates the layout; the account is bound for the header before any event
        // can update it.
        binding = (FragmentVipCenterBinding) getViewDataBinding();
        binding.setAccount(UserManager.getInstance().getAccount());

        binding.entry.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ChatNavigator.open(getContext());
            }
        });

        binding.subscribe.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The dialog stays until an error, billing unavailable, an error report or a
                // product details response hides it.
                showLoading();

                viewModel.loadVipSkus();
            }
        });

        setupPrivilegeGrid();

        setupPrivilegeList();

        initViewModel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAccountEvent(RefreshAccountEvent event) {
        binding.setAccount(UserManager.getInstance().getAccount());
    }

    @Override
    public void release() {
        // Closes the billing connection opened by startBillingFlow.
        super.release();

        BillingManager.getInstance().endConnection();
    }

    /**
     * Three list entries, each carrying an icon, title, brief description and a VipPrivilegeDesc
     * holding the same title, a picture URL array, a background and the full text.
     */
    private List<VipPrivilege> buildListPrivileges() {
        List<VipPrivilege> list = new ArrayList<>();

        list.add(new VipPrivilege(
                R.drawable.ic_unlock_message,
                getString(R.string.vip_unlock_message),
                getString(R.string.vip_unlock_message_brief_desc),
                new VipPrivilegeDesc(
                        getString(R.string.vip_unlock_message),
                        getResources().getStringArray(R.array.unlock_message_pic_url),
                        R.drawable.bg_private_customer_service_no_corners,
                        getString(R.string.vip_unlock_message_desc)
                )
        ));

        list.add(new VipPrivilege(
                R.drawable.ic_unlock_photo_video,
                getString(R.string.vip_unlock_photo_video),
                getString(R.string.vip_unlock_photo_video_brief_desc),
                new VipPrivilegeDesc(
                        getString(R.string.vip_unlock_photo_video),
                        getResources().getStringArray(R.array.unlock_photo_video_pic_url),
                        R.drawable.bg_unlock_photo_video_no_corners,
                        getString(R.string.vip_unlock_photo_video_desc)
                )
        ));

        list.add(new VipPrivilege(
                R.drawable.ic_unlimited_change_nickname,
                getString(R.string.vip_unlimited_change_nickname),
                getString(R.string.vip_unlimited_change_nickname_brief_desc),
                new VipPrivilegeDesc(
                        getString(R.string.vip_unlimited_change_nickname),
                        getResources().getStringArray(R.array.unlimited_nickname_pic_url),
                        R.drawable.bg_unlimited_change_nickname_no_corners,
                        getString(R.string.vip_unlimited_change_nickname_desc)
                )
        ));

        return list;
    }

    private void hideLoading() {
        // Does nothing unless a dialog is currently showing; the reference is cleared so a second
        // call is harmless.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void startBillingFlow() {
        // The listener is registered for the "subs" product type before startConnection, so the
        // setup callback can reach it.
        BillingManager.getInstance().init("subs", new BillingManager.BillingListener() {
            @Override
            public void onPurchasesUpdated(List<Purchase> purchase) {
                // A null list or a fragment no longer attached to an activity ends handling here.
                if (purchase == null || getActivity() == null) return;

                // Callbacks may come off the main thread; the view model and context are touched
                // on the UI thread.
                getActivity().runOnUiThread(() -> {
                    for (Purchase p : purchase) {
                        logInfo("onPurchaseUpdated -> sku(" + p.getSku() + "),purchaseState(" + p.getPurchaseState() + "),time(" + p.getPurchaseTime() + ")");

                        // 只处理已购买且尚未确认的订单
                        if (p.getPurchaseState() != Purchase.PurchaseState.PURCHASED || p.isAcknowledged()) continue;

                        // The purchase is submitted first, then subscribeVip receives the context,
                        // code 20 and the same purchase fields.
                        viewModel.submitSubscriptionOrder(p.b());

                        viewModel.subscribeVip(
                                getContext(),
                                20,
                                p.a(),
                                p.b(),
                                p.f(),
                                p.e()
                        );
                    }
                });
            }

            @Override
            public void onUserCanceled() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> toast(R.string.common_user_canceled));
                }
            }

            @Override
            public void onBillingUnavailable() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        hideLoading();
                        showNotSupportedDialog();
                    });
                }
            }

            @Override
            public void onReportError(int errorCode) {
                hideLoading();
                logInfo("onReportError(" + errorCode + ")");

                viewModel.submitSubscriptionOrder("errorCode -> " + errorCode);
            }

            @Override
            public void onSkuDetailsResponse(List<SkuDetails> subscriptionSkuDetails) {
                // The loading dialog closes for every response, including an empty one.
                hideLoading();

                if (subscriptionSkuDetails == null || subscriptionSkuDetails.isEmpty()) {
                    toast("No related products found");
                    return;
                }

                logInfo("SubscriptionSkuDetails -> " + subscriptionSkuDetails.toString());

                // 默认选中第二个商品
                skus.get(1).setSelected(true);

                // Price of the first returned product, e.g. 9990000 micros / 1000000 gives 9.99.
                final float monthPrice = subscriptionSkuDetails.get(0).getPriceAmountMicros() / 1000000F;
                logInfo("1 month price -> " + monthPrice);

                // The currency symbol is whatever remains after removing the printed amount, e.g.
                // "$9.99" minus "9.99" leaves "$".
                final String currencySymbol = subscriptionSkuDetails.get(0).getPrice().replace(String.valueOf(monthPrice), "");
                logInfo("currencySymbol -> " + currencySymbol);

                // Matches each returned detail to the product with the same id and stops at the
                // first match.
                for (SkuDetails subscriptionSkuDetail : subscriptionSkuDetails) {
                    for (SubscriptionSku sku : skus) {
                        if (!sku.getSku().equals(subscriptionSkuDetail.getSku())) continue;

                        // 只有月度以上 VIP 商品，才需要计算和显示原价
                        if (Integer.parseInt(sku.getDurationMonth()) > 1) {
                            // Undoes the discount, e.g. a price of 29.94 with offRatio 40 gives
                            // 29.94 / 0.6 = 49.90.
                            final float originPrice = (subscriptionSkuDetail.getPriceAmountMicros() / 1000000F) / ((100 - sku.getOffRatio()) / 100F);

                            // The decimal separator is fixed to '.' so the original price is
                            // formatted the same way in every locale.
                            final DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
                            decimalFormatSymbols.setDecimalSeparator('.');
                            decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);

                            sku.setOriginalPrice(currencySymbol + decimalFormat.format(originPrice));
                        }

                        // The store-formatted price is shown as is, and the details object is kept
                        // for launchBillingFlow.
                        sku.setCurrentPrice(subscriptionSkuDetail.getPrice());
                        sku.setSkuDetails(subscriptionSkuDetail);
                        break;
                    }
                }

                // 显示可购买 SKU
                final SkuSelectionDialog dialog = new SkuSelectionDialog(getContext());
                // Choosing a product launches the purchase with that product's details; the result
                // comes back through onPurchasesUpdated.
                dialog.setSkus(skus,
                        sku -> BillingManager.getInstance().launchBillingFlow(getActivity(), sku.getSkuDetails()));
                dialog.show();
            }

            @Override
            public void onPurchaseAcknowledged(Purchase purchase) {
                // Acknowledged purchases are submitted and then passed to subscribeVip with code
                // 30 on the UI thread.
                viewModel.submitSubscriptionOrder(purchase.b());

                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        viewModel.subscribeVip(
                                getContext(),
                                30,
                                purchase.a(),
                                purchase.b(),
                                purchase.f(),
                                purchase.e()
                        );
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }

            @Override
            public void onBillingSetupFinished() {
                // Set before the query so later product list deliveries skip startBillingFlow.
                skuLoaded = true;

                queryOwnedSkus();
            }
        });

        BillingManager.getInstance().startConnection();
    }

    /**
     * Four grid entries; unlike the list entries, each has a background drawable in place of a
     * brief description.
     */
    private List<VipPrivilege> buildGridPrivileges() {
        List<VipPrivilege> list = new ArrayList<>();

        list.add(new VipPrivilege(
                R.drawable.ic_exclusive_vip_flag,
                getString(R.string.vip_exclusive_vip_flag),
                R.drawable.bg_exclusive_vip_flag,
                new VipPrivilegeDesc(
                        getString(R.string.vip_exclusive_vip_flag),
                        getResources().getStringArray(R.array.exclusive_vip_flag_pic_url),
                        R.drawable.bg_exclusive_vip_flag_no_corners,
                        getString(R.string.vip_exclusive_vip_flag_desc)
                )
        ));

        list.add(new VipPrivilege(
                R.drawable.ic_free_view_album,
                getString(R.string.vip_free_view_albums),
                R.drawable.bg_free_view_albums,
                new VipPrivilegeDesc(
                        getString(R.string.vip_free_view_albums),
                        getResources().getStringArray(R.array.free_view_albums_pic_url),
                        R.drawable.bg_free_view_albums_no_corners,
                        getString(R.string.vip_free_view_albums_desc)
                )
        ));

        list.add(new VipPrivilege(
                R.drawable.ic_hd_video_chat,
                getString(R.string.vip_hd_video_chat),
                R.drawable.bg_hd_video_chat,
                new VipPrivilegeDesc(
                        getString(R.string.vip_hd_video_chat),
                        getResources().getStringArray(R.array.hd_video_chat_pic_url),
                        R.drawable.bg_hd_video_chat_no_corners,
                        getString(R.string.vip_hd_video_chat_desc)
                )
        ));

        list.add(new VipPrivilege(
                R.drawable.ic_message_recall,
                getString(R.string.vip_message_recall),
                R.drawable.bg_message_recall,
                new VipPrivilegeDesc(
                        getString(R.string.vip_message_recall),
                        getResources().getStringArray(R.array.message_recall_pic_url),
                        R.drawable.bg_message_recall_no_corners,
                        getString(R.string.vip_message_recall_desc)
                )
        ));

        return list;
    }

    @NonNull
    @Override
    public String tag() {
        // Fixed tag string for this fragment.
        return "VipCenterFragment";
    }
}
