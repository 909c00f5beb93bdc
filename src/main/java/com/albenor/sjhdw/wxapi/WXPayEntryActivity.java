/*
 * Receives the WeChat SDK callback after a payment. onCreate and onNewIntent hand the launching
 * intent to an IWXAPI built from the cached wxappId config, and the SDK then calls onReq or onResp
 * on this activity. For a pay response, success posts a PayEvent carrying the order number from
 * extData, while cancel and failure only show a toast. Every pay response closes the activity;
 * other response types leave it open.
 */
package com.albenor.sjhdw.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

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
    // the intent being handled.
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
      // 0 is the SDK's success code and -2 its user-cancel code; any other code is treated as a
      // failure.
      if (resp.errCode == 0) {
        EventBus.getDefault().post(new PayEvent()
            .setSucceed(true)
            .setOrderNo(((PayResp) resp).extData));
        finish();
      } else if (resp.errCode == -2) {
        Toast.makeText(this, "已取消", Toast.LENGTH_SHORT).show();
        finish();
      } else {
        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        finish();
      }
    }
  }
}
