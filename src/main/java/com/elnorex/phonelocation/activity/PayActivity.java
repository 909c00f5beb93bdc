/*
 * Each server call runs on the network pool and hands its DataResponse back to the main thread
 * with runOnUiThread before any view or dialog is touched. The orderNo field ties the steps
 * together: pay sets it just before WeChat is launched, and payEvent checks an incoming PayEvent
 * against it before asking the server to confirm. Registering with EventBus in initView and
 * unregistering in onDestroy bound the time in which payment events are received.
 */
package com.elnorex.phonelocation.activity;

import android.view.View;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.bean.eventbus.PayEvent;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.OrderDto;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.common.vo.PayOrderVO;
import com.elnorex.phonelocation.util.T;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Buys VIP with WeChat pay: shows the server's offer; the server makes the order, WeChat pays it and reports a PayEvent, the
 * server confirms the payment and sends the refreshed login data; then RESULT_OK.
 */
public class PayActivity extends BaseActivity {
    /**
     * Null until pay runs; it then holds the order last sent to WeChat, and only a successful
     * PayEvent with this same number is confirmed.
     */
    private String orderNo;

    @Override
    protected int layoutId() {
        return R.layout.activity_phone_pay;
    }

    @Override
    protected void initView() {
        // Registered first, so a PayEvent can reach payEvent for as long as the screen lives;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        showBack();
        setTitle("开通会员");
        findViewById(R.id.btWxPay).setOnClickListener(this);
        AppExecutors.runNetworkIO(() -> {
            DataResponse<String> offer = HttpUtils.getInstance().getService(CommonApiService.class).vipOffer();
            runOnUiThread(() -> {
                // On failure or an empty offer, the text from the layout stays as it is.
                if (offer.success() && offer.getData() != null) {
                    ((TextView) findViewById(R.id.tvPayInfo)).setText(offer.getData());
                }
            });
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs for every view, but only the pay button starts an order.
        if (v.getId() != R.id.btWxPay) {
            return;
        }
        showProgress();
        AppExecutors.runNetworkIO(() -> {
            DataResponse<PayOrderVO> response = HttpUtils.getInstance().getService(CommonApiService.class).createOrder();
            runOnUiThread(() -> {
                hideProgress();
                // A success code with no data is handled like a failure and shows the server's
                // message.
                if (response.success() && response.getData() != null) {
                    pay(response.getData());
                } else {
                    T.showShort(context, response.getMessage());
                }
            });
        });
    }

    private void pay(PayOrderVO order) {
        ((TextView) findViewById(R.id.tvPayInfo)).setText("订单 " + order.getOrderNo() + "  ¥" + order.getPrice());
        // Saved before the install check, so the field points at this order even when WeChat turns
        // out to be missing.
        orderNo = order.getOrderNo();
        IWXAPI api = WXAPIFactory.createWXAPI(context, order.getAppId());
        // Without WeChat the order already exists on the server, but it is never sent for payment.
        if (!api.isWXAppInstalled()) {
            T.showShort(context, "请先安装微信");
            return;
        }
        api.registerApp(order.getAppId());
        PayReq req = new PayReq();
        req.appId = order.getAppId();
        req.partnerId = order.getPartnerId();
        req.prepayId = order.getPrepayId();
        req.nonceStr = order.getNonceStr();
        req.timeStamp = order.getTimeStamp();
        req.packageValue = order.getPackageValue();
        req.sign = order.getSign();
        // The order number also travels with the request in extData.
        req.extData = order.getOrderNo();
        api.sendReq(req);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void payEvent(PayEvent event) {
        // A failed payment shows its message whatever order it belongs to; only a success is
        // matched against orderNo.
        if (!event.isSuccess()) {
            T.showShort(context, event.getMsg());
            return;
        }
        // A success for another order, or one that arrives before this screen made an order, is
        // ignored.
        if (orderNo == null || !orderNo.equals(event.getOrderNo())) {
            return;
        }
        showProgress();
        AppExecutors.runNetworkIO(() -> {
            DataResponse<LoginVO> response = HttpUtils.getInstance().getService(CommonApiService.class)
                    .confirmOrder(new OrderDto(orderNo));
            runOnUiThread(() -> {
                hideProgress();
                if (response.success() && response.getData() != null) {
                    // The refreshed login data is stored before RESULT_OK, so the caller finds the
                    // new data once it gets the result.
                    CacheUtils.setLoginData(response.getData());
                    T.showShort(context, "开通成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    T.showShort(context, response.getMessage());
                }
            });
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the screen gets no more PayEvents.
        EventBus.getDefault().unregister(this);
    }
}
