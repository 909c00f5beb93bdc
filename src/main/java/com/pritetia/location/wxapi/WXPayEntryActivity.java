/*
 * Receives the WeChat SDK callback after a payment for the application's own package. Each
 * launching or new intent is handed to an IWXAPI built from the cached wxappId config. Every pay
 * result is posted as a PayEvent on the de.greenrobot bus: success carries the order number from
 * extData, and cancel or failure carries a message. Success also posts EventMessage 30005 on the
 * org.greenrobot bus. The activity finishes after every response, whether or not it is a pay
 * response.
 */
package com.pritetia.location.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pritetia.location.R;
import com.elnorex.phonelocation.bean.eventbus.PayEvent;
import com.elnorex.phonelocation.net.net.CacheUtils;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {


  private static final String TAG = "WXPayEntryActivity";

  private IWXAPI api;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.pay_result);

    api = WXAPIFactory.createWXAPI(this, CacheUtils.getLoginData().getConfig("wxappId", ""));
    api.handleIntent(getIntent(), this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    // A reused instance receives the new intent here, and setIntent keeps getIntent in step with
    // it.
    api.handleIntent(intent, this);
  }

  @Override
  public void onReq(BaseReq req) {
    Log.d(TAG, "onPayReq, errCode = " + req.getType());
  }

  @Override
  public void onResp(BaseResp resp) {
    Log.d(TAG, "onPayFinish, errCode = " + resp.errCode + resp.errStr + resp.openId
        + "transaction=" + resp.transaction);
    if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
      // 0 is the SDK's success code and -2 its user-cancel code; any other code is reported as a
      // failure.
      if (resp.errCode == 0) {
        EventBus.getDefault().post(new PayEvent()
            .setSucceed(true)
            .setOrderNo(((PayResp) resp).extData));
        // The location half's VIP screen learns of a WeChat payment as event 30005.
        org.greenrobot.eventbus.EventBus.getDefault().post(new unnamed.EventMessage(30005));

      } else if (resp.errCode == -2) {
        EventBus.getDefault().post(new PayEvent()
            .setSucceed(false)
            .setMsg("已取消"));

      } else {
        EventBus.getDefault().post(new PayEvent()
            .setSucceed(false)
            .setMsg("支付失败"));
      }
    }
    // This call sits outside the type check, so responses that are not pay responses also close
    // the activity.
    finish();
  }
}
