/*
 * Shows purchasable membership packages in a three-column grid, lets the user pick one package and
 * a pay channel, creates an order through MemberVipViewModel, and starts WeChat or Alipay payment.
 * onCreate wires the views, local broadcast receiver, message handler and LiveData observers, then
 * asks the view model for packages and, when logged in, for privileges. The observers render the
 * package list and membership state, and on a created order they launch the payment channel the
 * server names. WeChat outcomes arrive as local broadcasts and Alipay outcomes as a handler
 * message. Both lead to queryOrderStatus, which polls the server every 3 seconds until the order
 * is paid or its attempts run out. orderNumber is the shared link: it is set when the order is
 * created, kept across instance-state saves, and must be non-empty before a WeChat or Alipay
 * outcome starts a status query.
 */
package com.ixlavan.mudown.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.ixlavan.mudown.R;
import com.ixlavan.mudown.bean.MemberStatusBean;
import com.ixlavan.mudown.bean.PayResult;
import com.ixlavan.mudown.bean.Resource;
import com.ixlavan.mudown.bean.Status;
import com.ixlavan.mudown.databinding.ActivityMemberVipBinding;
import com.ixlavan.mudown.mvvm.model.MemberVipViewModel;
import com.ixlavan.mudown.net.ApiClient;
import com.ixlavan.mudown.net.ApiService;
import com.ixlavan.mudown.net.netbean.BuyPrivilegeList;
import com.ixlavan.mudown.net.netbean.BuyPrivilegeOrder;
import com.ixlavan.mudown.net.netbean.BuyPrivilegePackages;
import com.ixlavan.mudown.net.netbean.ConvertBasicBean;
import com.ixlavan.mudown.net.netbean.PayPrivilegeOrderStatus;
import com.ixlavan.mudown.service.MemberJobService;
import com.ixlavan.mudown.user.MemberInfo;
import com.ixlavan.mudown.user.PrivilegeUtil;
import com.ixlavan.mudown.user.UserManager;
import com.ixlavan.mudown.utils.DeviceInfo;
import com.ixlavan.mudown.utils.EventBus;
import com.ixlavan.mudown.utils.ImageLoader;
import com.ixlavan.mudown.utils.LogUtil;
import com.ixlavan.mudown.utils.RxSchedulers;
import com.ixlavan.mudown.utils.ToastUtil;
import com.ixlavan.mudown.utils.WxPayHelper;
import com.ixlavan.mudown.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

public class MemberVipActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes for MessageHandler: a delayed re-poll carrying the remaining count in arg1,
     * the retry-dialog prompt, and the Alipay result posted from the payment thread.
     */
    private static final int MSG_QUERY_ORDER = 1;
    private static final int MSG_SHOW_RETRY_DIALOG = 2;
    private static final int MSG_ALIPAY_RESULT = 3;

    private ActivityMemberVipBinding binding;

    private MemberVipViewModel viewModel;

    private PackageAdapter adapter;

    /**
     * Set to 2 when an active privilege is shown and to 0 for expired, absent or logged-out
     * states.
     */
    private int memberType;

    /**
     * Backing list that the adapter reads directly; it is cleared and refilled in place, so the
     * adapter never needs a new list reference.
     */
    private List<BuyPrivilegePackages.Package> packages = new ArrayList<>();

    /**
     * Holds the last privilege with type 3 from the most recent successful load; a later list
     * without such an item leaves the previous value in place.
     */
    private BuyPrivilegeList.PrivilegeBean privilege;

    /**
     * selectedPackage and selectedIndex always change together; -1 means no grid cell is
     * highlighted yet.
     */
    private BuyPrivilegePackages.Package selectedPackage;
    private int selectedIndex = -1;

    private ActionReceiver actionReceiver;

    /**
     * Created lazily in onClick when WeChat is the chosen channel, then reused by the order
     * observer and released in onDestroy.
     */
    private WxPayHelper wxPayHelper;

    private MessageHandler messageHandler;
    /**
     * Number of status queries after Alipay reports success, the same count the WeChat success
     * path and the retry dialog pass.
     */
    private final int maxQueryRetries = 5;

    private String payType;
    private String orderNumber;
    private final int defaultPosition = 1;

    private final int maxCount = 100;

    private void hideProgressView() {
        binding.payLoadingView.setVisibility(View.GONE);
    }

    /**
     * Listens for login, logout and the three WeChat pay outcomes through LocalBroadcastManager,
     * so senders must use these exact action strings locally; onDestroy unregisters it.
     */
    private void registerActionReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("${applicationId}.action_param_login_success");
        filter.addAction("${applicationId}.action.broadcast_bbs_logout");
        filter.addAction("${applicationId}.action.broadcast_wx_pay_ok");
        filter.addAction("${applicationId}.action.broadcast_wx_pay_user_cancel");
        filter.addAction("${applicationId}.action.broadcast_wx_pay_error");
        actionReceiver = new ActionReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);
    }

    private void initViews() {
        // 8 dp is converted to pixels once; each cell gets that on both sides, so neighbouring
        // cells end up 16 dp apart.
        final int padding = (int) DeviceInfo.dipToPx(this, 8.0F);
        binding.headerBackButtonId.setOnClickListener(this);
        binding.btnContact.setOnClickListener(this);
        binding.userHeadPortrait.setOnClickListener(this);
        binding.userName.setOnClickListener(this);
        binding.userPayHistoryText.setOnClickListener(this);
        binding.viewPaytypeWeixin.setOnClickListener(this);
        binding.viewPaytypeAlipay.setOnClickListener(this);
        binding.btnPay.setOnClickListener(this);
        binding.btnMemberServiceProtocol.setOnClickListener(this);

        // Three packages per row; the adapter itself has no notion of columns.
        binding.packagePriceRecyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = outRect.right = padding;
            }
        };
        binding.packagePriceRecyclerview.addItemDecoration(decoration);
        adapter = new PackageAdapter();
        binding.packagePriceRecyclerview.setAdapter(adapter);
    }

    private boolean isLoggedIn() {
        return UserManager.getInstance(this).isLogined();
    }

    /**
     * Logged-out users get the default head image; otherwise the avatar URL loads as a circle with
     * the same image as placeholder.
     */
    private void loadAvatar() {
        if (!isLoggedIn()) {
            binding.userHeadPortrait.setImageResource(R.drawable.home_mine_default_head_portrait);
            return;
        }
        ImageLoader.loadCircle(this, UserManager.getInstance(this).getCurrentLoginUserInfo().getAvatar(), R.drawable.home_mine_default_head_portrait, binding.userHeadPortrait);
    }

    /**
     * times is the number of attempts left, this call included. Trace with 5: each unpaid reply
     * reschedules with 4, 3, 2, 1 after 3 s each; the call made with 1 computes 0, gives up, shows
     * a toast and, 2 s later, the retry dialog. At most five requests are sent per chain.
     */
    private void queryOrderStatus(final int times) {

        ApiClient.getInstance(this).create(ApiService.class)
                .queryPrivilegeOrderStatus(orderNumber, "kgmudown")
                .compose(RxSchedulers.ioMainObservable())
                .subscribe(new Consumer<ConvertBasicBean<PayPrivilegeOrderStatus>>() {
                    @Override
                    public void accept(ConvertBasicBean<PayPrivilegeOrderStatus> resp) throws Exception {
                        // The && short-circuit means getData() is read only when the response
                        // status is 200; any other reply counts as not paid yet.
                        if (resp.getStatus() == 200 && resp.getData().getStatus() == 1) { // 订单已支付，获取了会员
                            hideProgressView();
                            ToastUtil.showLong(MemberVipActivity.this, R.string.pay_result_success);

                            viewModel.loadPrivileges(); // 刷新会员状态
                            // After a confirmed payment the member job is scheduled and a
                            // MemberStatusBean is posted on the app's EventBus for any
                            // subscribers.
                            MemberJobService.JobHelper.schedule(MemberVipActivity.this);
                            EventBus.getInstance().post(new MemberStatusBean());
                        } else {
                            int count = times - 1;
                            if (count > 0) {
                                // arg1 carries the remaining count into MSG_QUERY_ORDER; arg2 is
                                // not read by the handler.
                                Message msg = messageHandler.obtainMessage(MSG_QUERY_ORDER, count, -1);
                                messageHandler.sendMessageDelayed(msg, 3000);
                            } else {
                                hideProgressView();
                                if (!TextUtils.isEmpty(resp.getMessage())) {
                                    ToastUtil.showLong(MemberVipActivity.this, resp.getMessage());
                                } else {
                                    ToastUtil.showLong(MemberVipActivity.this, getString(R.string.pay_result_order_query_fail));
                                }
                                // Delayed by 2 s so the failure toast appears before the dialog
                                // asking whether to query again.
                                messageHandler.sendEmptyMessageDelayed(MSG_SHOW_RETRY_DIALOG, 2000);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network error ends the chain at once: no further polling and no retry
                        // dialog.
                        hideProgressView();
                        ToastUtil.showShort(MemberVipActivity.this, R.string.network_disabled);
                    }
                });
    }

    private void showProgressView() {
        binding.payLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Answering yes starts a fresh five-attempt chain for the same orderNumber; answering no just
     * closes the dialog and leaves the order unchecked.
     */
    private void showQueryAgainDialog() {

        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.pay_result_order_query_again);
        dialog.setPositiveText(R.string.yes);
        dialog.setNegativeText(R.string.no);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressView();
                queryOrderStatus(5);
                dialog.dismiss();
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Each observer is tied to this activity's lifecycle, so results only reach the views while
     * the activity is active and stop after it is destroyed.
     */
    private void observeViewModel() {
        viewModel.getPackages().observe(this, new Observer<Resource<List<BuyPrivilegePackages.Package>>>() {
            @Override
            public void onChanged(Resource<List<BuyPrivilegePackages.Package>> resource) {
                // Every package emission hides the loading overlay that onCreate showed, whatever
                // its status.
                hideProgressView();
                if (resource.status == Status.SUCCESS) {
                    if (resource.code == 200) {
                        packages.clear();
                        // The received list replaces the backing list's contents, and
                        // renderPackages then resets the selection and redraws the grid.
                        packages.addAll(resource.data);
                        renderPackages();
                    } else {
                        if (!TextUtils.isEmpty(resource.message)) {
                            ToastUtil.showShort(MemberVipActivity.this, resource.message);
                        }
                    }
                } else if (resource.status == Status.FAILED) {
                    ToastUtil.showShort(MemberVipActivity.this, R.string.network_disabled);
                }
            }
        });

        viewModel.getPrivileges().observe(this, new Observer<Resource<List<BuyPrivilegeList.PrivilegeBean>>>() {
            @Override
            public void onChanged(Resource<List<BuyPrivilegeList.PrivilegeBean>> resource) {
                if (resource.status == Status.SUCCESS) {
                    if (resource.code == 200) {
                        if (resource.data != null) {
                            // Later type 3 items overwrite earlier ones, so the last match wins.
                            for (BuyPrivilegeList.PrivilegeBean item : resource.data) {
                                if (item.getType() == 3) {
                                    privilege = item;
                                }
                            }
                        }
                        // Runs even when data is null, so the header reflects whatever privilege
                        // is currently held.
                        updateMemberState();
                    } else {
                        if (!TextUtils.isEmpty(resource.message)) {
                            ToastUtil.showShort(MemberVipActivity.this, resource.message);
                        }
                    }
                } else if (resource.status == Status.FAILED) {
                    ToastUtil.showShort(MemberVipActivity.this, R.string.network_disabled);
                }
            }
        });

        viewModel.getOrder().observe(this, new Observer<Resource<BuyPrivilegeOrder>>() {
            @Override
            public void onChanged(Resource<BuyPrivilegeOrder> resource) {
                if (resource.status == Status.SUCCESS) {
                    if (resource.code == 200) {
                        // Stored before payment starts so broadcasts, Alipay results and a
                        // recreated activity can still query this order.
                        orderNumber = resource.getData().getOrder();
                        final BuyPrivilegeOrder.PayParamBean payParam = resource.getData().getPayParam();
                        // The channel comes from the server's payParam, not from the local payType
                        // field; an unknown value starts no payment and leaves the overlay
                        // showing.
                        if ("wxpay".equals(payParam.getPayType())) {
                            wxPayHelper.pay(MemberVipActivity.this, payParam.getPrepayId(), payParam.getNonceStr(), payParam.getTimeStamp(), payParam.getPaySign());
                        } else if ("alipay".equals(payParam.getPayType())) {
                            // payV2 blocks until the Alipay flow ends, so it runs on a new thread
                            // and hands its result map to messageHandler, which processes it on
                            // the main thread.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(MemberVipActivity.this);
                                    Map<String, String> result = alipay.payV2(payParam.getBody(), true);
                                    Message msg = new Message();
                                    msg.what = MSG_ALIPAY_RESULT;
                                    msg.obj = result;
                                    messageHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    } else {
                        hideProgressView();
                        if (!TextUtils.isEmpty(resource.message)) {
                            ToastUtil.showLong(MemberVipActivity.this, resource.message);
                        } else {
                            ToastUtil.showLong(MemberVipActivity.this, R.string.network_disabled);
                        }
                    }
                } else if (resource.status == Status.FAILED) {
                    hideProgressView();
                    ToastUtil.showShort(MemberVipActivity.this, R.string.network_disabled);
                }
            }
        });

    }

    /**
     * Three outcomes: status 1 shows an active member and stores type 2 with its expiry; status -1
     * shows expired and stores type 0 with expiry 0; anything else, including a null privilege,
     * shows "not opened" and only resets memberType.
     */
    private void updateMemberState() {

        if (privilege != null) {
            if (privilege.getStatus() == 1) {
                binding.memberTypeText.setText(R.string.member_vip);
                binding.memberTypeText.setTextColor(getResources().getColor(R.color.yellow_ff951c));
                memberType = 2;
                MemberInfo.setMemberPrivilegeType(2);
                PrivilegeUtil.setPackagePrivilegeType(this, 2,
                        privilege.getExpired());

                // A long-term flag of 1 replaces both texts and skips the expiry date.
                if (privilege.getLongTerm() == 1) { // 长期会员
                    binding.memberTypeText.setText(R.string.member_long_term);
                    binding.memberTimeText.setText(R.string.member_expired_long_term);
                } else {
                    // The expiry is shown only when positive, so 0 leaves the previous time text
                    // unchanged.
                    if (privilege.getExpired() > 0) {
                        binding.memberTimeText.setText(DeviceInfo.formatDate(privilege.getExpired()) + "到期");
                    }
                }
                // Returns so the "not opened" fallback below does not overwrite the active state.
                return;
            } else if (privilege.getStatus() == -1) { // 过期
                binding.memberTypeText.setText(R.string.member_expired);
                binding.memberTypeText.setTextColor(getResources().getColor(R.color.text_gray_999999));
                memberType = 0;
                MemberInfo.setMemberPrivilegeType(0);
                PrivilegeUtil.setPackagePrivilegeType(this, 0,
                        0L);
                if (privilege.getExpired() > 0) {
                    binding.memberTimeText.setText(DeviceInfo.formatDate(privilege.getExpired()) + "到期");
                }
                return;
            }
        }
        binding.memberTypeText.setText(R.string.member_not_open);
        binding.memberTypeText.setTextColor(getResources().getColor(R.color.text_gray_333333));
        binding.memberTimeText.setText("");
        memberType = 0;

    }

    /**
     * Each successful package load resets the channel to WeChat and selects the first package, so
     * a reload discards the user's earlier choice.
     */
    private void renderPackages() {
        if (packages != null && packages.size() > 0) {
            payType = "wxpay";
            binding.itemWeixinCheck.setChecked(true);
            binding.itemAlipayCheck.setChecked(false);

            binding.memberVipDetailDesc.setVisibility(View.VISIBLE);
            selectedIndex = 0;
            selectedPackage = packages.get(selectedIndex);
            adapter.notifyDataSetChanged();
        } else {
            // An empty list keeps the previous selection and does not notify the adapter.
            LogUtil.log();
        }
    }

    /**
     * The displayed name falls back to the uid as text, for example uid 12345 shows "12345" when
     * the name is empty.
     */
    private void refreshUserInfo() {
        loadAvatar();

        if (isLoggedIn()) {
            String userName = UserManager.getInstance(this).getCurrentLoginUserInfo().getName();
            if (TextUtils.isEmpty(userName)) {
                userName = "" + UserManager.getInstance(this).getCurrentLoginUserInfo().getUid();
            }
            binding.userName.setText(userName);
            binding.userLoginToPayText.setVisibility(View.GONE);
        } else {
            binding.userHeadPortrait.setImageResource(R.drawable.home_mine_default_head_portrait);
            binding.userName.setText(R.string.login_click);
            binding.userLoginToPayText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Views are matched by identity against the binding; clicks from any other view do nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(binding.headerBackButtonId)) {
            finish();
        } else if (view.equals(binding.btnContact)) {
            Intent intent = new Intent(this, FeedbackActivity.class);
            intent.putExtra("param_title", getString(R.string.umeng_fb_contact));
            startActivity(intent);
        } else if (view.equals(binding.userHeadPortrait) || view.equals(binding.userName)) {
            if (!isLoggedIn()) {
                startActivity(new Intent(this, PhoneAuthCodeLoginActivity.class));
            }
        } else if (view.equals(binding.userPayHistoryText)) {
            if (!isLoggedIn()) {
                startActivity(new Intent(this, PhoneAuthCodeLoginActivity.class));
            } else {
                startActivity(new Intent(this, MemberPrivilegeHistoryActivity.class));
            }
        } else if (view.equals(binding.viewPaytypeWeixin)) {
            payType = "wxpay";
            binding.itemWeixinCheck.setChecked(true);
            binding.itemAlipayCheck.setChecked(false);
        } else if (view.equals(binding.viewPaytypeAlipay)) {
            payType = "alipay";
            binding.itemWeixinCheck.setChecked(false);
            binding.itemAlipayCheck.setChecked(true);
        } else if (view.equals(binding.btnPay)) {
            // Paying needs a login; after a successful login the broadcast refreshes the header
            // and reloads privileges, and the user must press pay again.
            if (!isLoggedIn()) {
                startActivity(new Intent(this, PhoneAuthCodeLoginActivity.class));
            } else {
                // 判断微信是否安装
                if ("wxpay".equals(payType)) {
                    // The helper is created here so the installation check and the later pay call
                    // share one instance.
                    if (wxPayHelper == null) {
                        wxPayHelper = new WxPayHelper(this);
                    }

                    // Returning here prevents an order from being created when WeChat is not
                    // installed.
                    if (!wxPayHelper.isWxAppInstalled()) {
                        Toast.makeText(this, R.string.wx_no_install_to_pay, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // selectedPackage stays null until packages have loaded, so pressing pay before
                // that does nothing. The overlay shown next is hidden by the order observer on
                // failure or by a payment outcome.
                if (selectedPackage != null) {
                    showProgressView();
                    viewModel.createOrder(selectedPackage.getId(), payType);
                }
            }
        } else if (view.equals(binding.btnMemberServiceProtocol)) {
            Intent intent = new Intent(this, UserProtocolActivity.class);
            intent.putExtra("param_url_type", 12);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMemberVipBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Restores a pending order so a payment result that arrives after recreation can still
        // trigger a status query.
        if (savedInstanceState != null) {
            String orderNum = savedInstanceState.getString("orderNumber");
            if (!TextUtils.isEmpty(orderNum)) {
                orderNumber = orderNum;
            }
        }

        initViews();
        refreshUserInfo();
        registerActionReceiver();
        memberType = 0;
        // The handler is created on the main thread before the observers are registered, because
        // the Alipay path and the polling chain post to it.
        messageHandler = new MessageHandler();

        viewModel = new ViewModelProvider(this).get(MemberVipViewModel.class);
        observeViewModel();
        // The overlay is hidden by the packages observer on its next emission.
        showProgressView();
        viewModel.loadPackages();
        // Logged-out users load no privileges here; the login broadcast loads them later.
        if (isLoggedIn()) {
            viewModel.loadPrivileges();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the local receiver and releases the WeChat helper; messages still pending in
        // messageHandler are not removed here.
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        }
        if (wxPayHelper != null) {
            wxPayHelper.release();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty order number is saved, matching the check in onCreate.
        if (!TextUtils.isEmpty(orderNumber)) {
            outState.putString("orderNumber", orderNumber);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Caches the cell views of one package so binding does not repeat findViewById.
     */
    private class PackageViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        TextView nameView;
        TextView priceView;
        TextView tipsView;

        public PackageViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.package_layout);
            nameView = itemView.findViewById(R.id.package_name);
            priceView = itemView.findViewById(R.id.package_price);
            tipsView = itemView.findViewById(R.id.price_tips);
        }
    }

    /**
     * Reads the activity's packages list and selectedIndex directly; selection state lives in the
     * activity, not in the adapter.
     */
    private class PackageAdapter extends RecyclerView.Adapter<PackageViewHolder> {


        @Override
        public void onBindViewHolder(final PackageViewHolder holder, int position) {
            BuyPrivilegePackages.Package item = packages.get(position);
            holder.nameView.setText(item.getName());
            holder.priceView.setText(DeviceInfo.formatPrice(item.getSaleFee()));
            // INVISIBLE rather than GONE keeps the tips line's space, so cells with and without a
            // tip keep the same layout.
            if (!TextUtils.isEmpty(item.getAdDesc())) {
                holder.tipsView.setText(item.getAdDesc());
                holder.tipsView.setVisibility(View.VISIBLE);
            } else {
                holder.tipsView.setText("");
                holder.tipsView.setVisibility(View.INVISIBLE);
            }
            if (position == selectedIndex) {
                holder.layout.setBackgroundResource(R.drawable.shape_member_vip_select);
            } else {
                holder.layout.setBackgroundResource(R.drawable.shape_member_vip_unselect);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, because the bound position can go stale;
                    // NO_POSITION occurs while the list is being laid out again.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    selectedIndex = pos;
                    selectedPackage = packages.get(selectedIndex);
                    // A full refresh redraws both the old and the new highlighted cell.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.layout_member_price, parent, false);
            PackageViewHolder holder = new PackageViewHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            return packages.size();
        }
    }

    /**
     * Routes login, logout and WeChat payment outcomes; getAction() is compared with equals, so
     * every delivered intent needs an action.
     */
    private class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("${applicationId}.action_param_login_success")) {
                // 登录成功
                refreshUserInfo();
                viewModel.loadPrivileges();
            } else if (action.equals("${applicationId}.action.broadcast_bbs_logout")) {
                // Logout refreshes the header and resets memberType but leaves the membership
                // texts as they were.
                refreshUserInfo();
                memberType = 0;
            } else if ("${applicationId}.action.broadcast_wx_pay_ok".equals(action)) {
                // WeChat success starts a five-attempt chain, but only when an order number is
                // known.
                if (!TextUtils.isEmpty(orderNumber)) {
                    showProgressView();
                    queryOrderStatus(5);
                }
            } else if ("${applicationId}.action.broadcast_wx_pay_user_cancel".equals(action)) {
                hideProgressView();
                ToastUtil.showLong(MemberVipActivity.this, R.string.pay_result_cancel);
            } else if ("${applicationId}.action.broadcast_wx_pay_error".equals(action)) {
                if (!TextUtils.isEmpty(orderNumber)) {
                    showProgressView();
                    queryOrderStatus(1);
                }
            }
        }
    }

    /**
     * Created in onCreate with the default constructor, so it runs on the main thread and may
     * touch views.
     */
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_QUERY_ORDER: {
                    int count = msg.arg1;
                    queryOrderStatus(count);
                    break;
                }
                case MSG_SHOW_RETRY_DIALOG: {
                    showQueryAgainDialog();
                    break;
                }
                case MSG_ALIPAY_RESULT: {
                    // msg.obj is the map returned by payV2 on the payment thread.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String status = payResult.getResult();
                    status = payResult.getResultStatus();
                    // Result "9000" leads to a full poll of maxQueryRetries attempts; the status
                    // is compared as a string.
                    if (TextUtils.equals(status, "9000")) {
                        if (!TextUtils.isEmpty(orderNumber)) {
                            queryOrderStatus(maxQueryRetries);
                        }
                    } else {
                        // 6001用户取消，其他错误，都进行重试，不提示用户错误信息。
                        if (TextUtils.equals(status, "6001")) {
                            hideProgressView();
                            ToastUtil.showLong(MemberVipActivity.this, R.string.pay_result_cancel);
                        } else {
                            if (!TextUtils.isEmpty(orderNumber)) {
                                // Any other result code makes a single query; an unpaid reply then
                                // ends with the failure toast and the retry dialog.
                                queryOrderStatus(1);
                            }
                        }
                    }
                    break;
                }
            }
        }
    }
}
