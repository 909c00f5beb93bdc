/*
 * Shows the VIP packages in a three-column grid and a purchase log that scrolls itself, both
 * loaded by one request, and takes the user through payment. Submitting opens a dialog to pick
 * Alipay or WeChat, asks the server for payment parameters, and passes them to that SDK. An Alipay
 * success, or an event with code 30005, starts a poll of the user profile every two seconds until
 * its VIP date changes. The activity then posts event 30006 and closes. All timed work runs
 * through one main-thread Handler keyed by message codes.
 */
package com.pritetia.location.ui.vip;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pritetia.location.R;
import com.pritetia.location.app.MyApplication;
import com.pritetia.location.base.MyBaseActivity;
import com.pritetia.location.bean.UserInfoBean;
import com.pritetia.location.bean.pay.DataBean;
import com.pritetia.location.bean.pay.PayBean;
import com.pritetia.location.bean.pay.PayResult;
import com.pritetia.location.bean.vip.LogListBean;
import com.pritetia.location.bean.vip.TcListBean;
import com.pritetia.location.bean.vip.VipListBean;
import com.elnorex.phonelocation.activity.UserAgreementActivity;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.UserManager;
import unnamed.ApiResponse;
import unnamed.ApiCallback;
import unnamed.AppUtils;
import unnamed.PaymentDialog;
import unnamed.SpaceItemDecoration;
import unnamed.ToastUtils;
import unnamed.HttpClient;
import unnamed.EventMessage;
import unnamed.LogAdapter;
import unnamed.TcAdapter;
import unnamed.ActivityVipBinding;

public class VipActivity extends MyBaseActivity<ActivityVipBinding, VipViewModel> implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;


    /**
     * Filled once by loadVipList. The adapter holds this same list, so adding to it and then
     * notifying is how the grid updates.
     */
    private List<TcListBean> tcList = new ArrayList<>();
    private TcAdapter tcAdapter;

    /**
     * Shared with logAdapter in the same way as tcList, and also read by startAutoScroll.
     */
    private List<LogListBean> logList = new ArrayList<>();
    private LogAdapter logAdapter;

    /**
     * Holds the most recently queued scroll message (code 111).
     */
    private Message delayedMessage;

    // 111: scroll the purchase log, 222: Alipay result, 333: VIP activated, 444: poll user info
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 111:
                    Logger.d("广告条开始滑动");
                    // The chain goes on only while the log can scroll in some direction. If all
                    // rows fit, no new 111 is posted and scrolling stops for good.
                    if ((binding.rvLog.canScrollVertically(1) || (binding.rvLog.canScrollVertically(-1)))) {
                        // Moves down by 40dp while there is more below. At the bottom it returns
                        // to the first row, so the log loops.
                        if (binding.rvLog.canScrollVertically(1)) {
                            binding.rvLog.smoothScrollBy(0, AppUtils.dp2px(VipActivity.this, 40));
                        } else {
                            binding.rvLog.smoothScrollToPosition(0);
                        }
                        // Re-posts itself, so each tick schedules the next one three seconds
                        // later.
                        delayedMessage = handler.obtainMessage();
                        delayedMessage.what = 111;
                        handler.sendMessageDelayed(delayedMessage, 3000);
                    }
                    break;
                case 222:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    Logger.d(payResult.toString());
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" starts the unlock poll. Any other status shows the SDK
                    // memo and closes the dialog.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        unlockFeatures();
                    } else {
                        ToastUtils.show(payResult.getMemo());
                        dismissDialog();
                    }
                    break;
                case 333:
                    // Reached only from refreshUserInfo after the VIP date has changed. The event
                    // lets other screens react before this one finishes.
                    ToastUtils.show("支付成功！");
                    EventBus.getDefault().post(new EventMessage(30006));
                    dismissDialog();
                    finish();
                    break;
                case 444:
                    refreshUserInfo();
                    break;
            }
        }
    };

    private IWXAPI wxApi;


    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_vip;
    }

    @Override
    public int getVariableId() {
        return 33;
    }

    @Override
    public void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        initRecyclerViews();
        initClickListeners();
        loadVipList();
        initTitleAndAgreement();

    }

    private void initTitleAndAgreement() {
        titleView = findViewById(R.id.title);
        titleView.setText("解锁特权");
        binding.llContract.setSelected(true);

        SpannableStringBuilder agreementSpan = new SpannableStringBuilder();
        agreementSpan.append("同意《用户协议》与《会员协议》");

        // Offsets in the appended text: 同0 意1 《2 … 》7 与8 《9 … 》14. So the span 2–8 covers the
        // first bracketed title and 9–15 covers the second.
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", UserAgreementActivity.USER_AGREEMENT);
                VipActivity.this.startActivity(UserAgreementActivity.class, bundle);
            }
        };
        agreementSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#DDA756")), 2, 8,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        agreementSpan.setSpan(userAgreementSpan, 2, 8,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan memberAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                // Uses type 4 for the member agreement, where the first link uses
                // UserAgreementActivity.USER_AGREEMENT.
                bundle.putInt("type", 4);
                VipActivity.this.startActivity(UserAgreementActivity.class, bundle);
            }
        };
        agreementSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#DDA756")), 9, 15,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        agreementSpan.setSpan(memberAgreementSpan, 9, 15,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        binding.tvAgreement.setText(agreementSpan);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        binding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initClickListeners() {
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        binding.tvSubmit.setOnClickListener(this);
        binding.llContract.setOnClickListener(this);
    }

    private void initRecyclerViews() {
        binding.rvTc.setLayoutManager(new GridLayoutManager(this, 3));
        tcAdapter = new TcAdapter(tcList);
        // Both callbacks record the position used by updatePrice and requestPayment. Only
        // onItemClick forces a redraw so the grid's highlight follows the tap.
        tcAdapter.setOnItemSelectListener(new TcAdapter.OnItemSelectListener() {
            @Override
            public void onItemClick(int position) {
                selectedPosition = position;
                tcAdapter.notifyDataSetChanged();
                updatePrice();
            }

            @Override
            public void onItemSelected(int position) {
                selectedPosition = position;
                updatePrice();
            }
        });
        binding.rvTc.setAdapter(tcAdapter);
        binding.rvTc.addItemDecoration(new SpaceItemDecoration(3, AppUtils.dp2px(this, 20), false));


        binding.rvLog.setLayoutManager(new LinearLayoutManager(this));
        logAdapter = new LogAdapter(logList);
        binding.rvLog.setAdapter(logAdapter);
        binding.rvLog.addItemDecoration(new SpaceItemDecoration(1, AppUtils.dp2px(this, 14), false));
        // Returning true consumes every touch, so the user cannot scroll the log and only the
        // Handler ticks move it.
        binding.rvLog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void refreshAdapters() {
        tcAdapter.notifyDataSetChanged();
        logAdapter.notifyDataSetChanged();
    }


    /**
     * payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread. Its result
     * goes back to the main thread as message 222.
     */
    private void startAlipay(String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(VipActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = 222;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }

    /**
     * Waits two seconds before the first profile check, which gives the server time to record the
     * payment.
     */
    private void unlockFeatures() {
        showDialog("功能解锁中...");
        Message message = handler.obtainMessage();
        message.what = 444;
        handler.sendMessageDelayed(message, 2000);
    }

    private long currentTimeSeconds() {
        long time = System.currentTimeMillis() / 1000L;
        return time;
    }

    /**
     * One step of the unlock poll. A changed VIP date saves the new profile and posts 333. An
     * unchanged date re-posts 444 after two seconds. If the body's result is not 1, nothing is
     * posted and polling ends.
     */
    private void refreshUserInfo() {
        HttpClient.get("https://api.example/json/my/personal.aspx")
                .tag(this)
                .addParam("customId", UserManager.getInstance().getCustomId())
                .enqueue(new ApiCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(ApiResponse<UserInfoBean> response) {
                        if (response != null && response.getBody().getResult() == 1) {
                            // Compares the stored VIP date with the fresh one. A difference is
                            // taken as proof that the purchase went through.
                            if (!TextUtils.equals(UserManager.getInstance().getUserInfo().getData().getVipDate(), response.getBody().getData().getVipDate())) {
                                UserManager.getInstance().saveUserInfo(response.getBody());
                                Message message = handler.obtainMessage();
                                message.what = 333;
                                handler.sendMessage(message);
                            } else {
                                Message message = handler.obtainMessage();
                                message.what = 444;
                                handler.sendMessageDelayed(message, 2000);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Sends MyApplication.channel as "pt". On success it appends the packages and log entries,
     * shows the count, starts the scroll chain and refreshes both adapters.
     */
    private void loadVipList() {
        HttpClient.get("https://api.example/json/vip/huiyuan.aspx")
                .tag(this)
                .addParam("pt", MyApplication.channel)
                .enqueue(new ApiCallback<VipListBean>() {
                    @Override
                    public void onSuccess(ApiResponse<VipListBean> response) {
                        if (response != null && response.getBody() != null) {
                            Logger.d("" + response.toString());
                            vipListBean = response.getBody();
                            // Items are appended, not replaced, so a second successful load would
                            // duplicate rows.
                            tcList.addAll(response.getBody().getData().getTcList());
                            logList.addAll(response.getBody().getData().getLogList());
                            binding.tvNum.setText("已有" + vipListBean.getData().getNum() + "人开通");
                            startAutoScroll();
                            Logger.d(tcList.size() + "   " + logList.size());
                            refreshAdapters();
                        }
                    }
                });
    }

    /**
     * Removing pending 111 messages before sending keeps a single scroll chain running.
     */
    private void startAutoScroll() {
        if (logList.size() >= 0) {
            delayedMessage = handler.obtainMessage();
            delayedMessage.what = 111;
            handler.removeMessages(111);
            handler.sendMessageDelayed(delayedMessage, 3000);
        }
    }

    private VipListBean vipListBean;
    /**
     * -1 until the adapter reports a selection. updatePrice ignores negative values, so no price
     * is shown before then.
     */
    private int selectedPosition = -1;

    private void updatePrice() {
        if (tcList != null && tcList.size() > 0 && selectedPosition >= 0) {
            binding.tvPrice.setText(tcList.get(selectedPosition).getXianjia());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.tvSubmit:
                submitPayment();
                break;
            case R.id.llContract:
                // The selected state of llContract serves as the agreement checkbox. It starts
                // selected in initTitleAndAgreement.
                binding.llContract.setSelected(!binding.llContract.isSelected());
                break;
        }
    }

    private void submitPayment() {
        // A user whose getVipZt is "2" gets only a toast and no payment dialog.
        if (TextUtils.equals("2", UserManager.getInstance().getUserInfo().getData().getVipZt())) {
            ToastUtils.show("您已是永久会员！");

        } else {
            // The dialog needs both agreement and a loaded package list. With an empty list,
            // nothing happens at all, not even the agreement toast.
            if (binding.llContract.isSelected() && tcList.size() > 0) {
                PaymentDialog dialog = new PaymentDialog(VipActivity.this);
                dialog.setOnPayTypeListener(new PaymentDialog.OnPayTypeListener() {
                    @Override
                    public void onPayType(int type) {
                        requestPayment(type);
                        dialog.dismiss();
                    }
                });
                dialog.show();

            } else {
                if (tcList.size() != 0) {
                    ToastUtils.show("请同意会员协议！");
                }
            }
        }
    }

    /**
     * Reads tcList at selectedPosition, so a package must already be selected. The payType from
     * the dialog is sent as "zffs" and also picks the SDK on the reply.
     */
    private void requestPayment(int payType) {
        HttpClient.get("https://api.example/json/vip/addZf.aspx")
                .tag(this)
                .addParam("customId", UserManager.getInstance().getCustomId())
                .addParam("tcId", tcList.get(selectedPosition).getTcId())
                .addParam("zffs", payType)
                .enqueue(new ApiCallback<PayBean>() {
                    @Override
                    public void onSuccess(ApiResponse<PayBean> response) {
                        if (response != null && response.getBody() != null) {
                            Logger.d(response.getBody().toString());
                            // 1 passes the server's parameter string to Alipay, and an empty
                            // string starts nothing. 2 builds a WeChat request. Other types are
                            // ignored.
                            switch (payType) {
                                case 1:
                                    String parms = response.getBody().getData().getParms();
                                    if (!TextUtils.isEmpty(parms)) {
                                        startAlipay(parms);
                                    }
                                    break;
                                case 2:
                                    startWechatPay(response.getBody().getData());
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Fills a WeChat PayReq from the server's DataBean. The timestamp is the current time in
     * seconds, taken on the client.
     */
    private void startWechatPay(DataBean data) {


        Logger.d("调用了微信支付  data == " + data.toString());


        PayReq request = new PayReq();
        request.appId = data.getAppid();
        request.partnerId = data.getPartnerid();
        request.prepayId = data.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = data.getNoncestr();
        request.timeStamp = String.valueOf(currentTimeSeconds());

        request.sign = "MD5";

        // Creates a new IWXAPI on each payment with the appid from that response, then registers
        // it before sending.
        initWxApi(data.getAppid());


        wxApi.registerApp(data.getAppid());
        wxApi.sendReq(request);


    }

    private void initWxApi(String appid) {
        wxApi = WXAPIFactory.createWXAPI(this, appid, false);
    }


    @Override
    protected void onDestroy() {
        // Drops every queued message (scroll ticks, polls) so the handler does not reach binding
        // after the views are gone.
        handler.removeMessages(111);
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if(event.getCode()==30005){
            unlockFeatures();
        }
    }
}
