/*
 * Emergency-help screen that runs a visible countdown of about ten seconds unless a persisted
 * "is_sos" flag is already true. When the countdown ends it sets the flag, switches to the
 * after-countdown layout and posts an SOS with the cached location and network name. The cancel
 * button either stops the countdown and closes the screen or, after the countdown, reports the
 * user safe and clears the flag. Server replies arrive over EventBus on the main thread, and the
 * flag also blocks the back key. A separate button asks for CALL_PHONE and dials the police
 * number.
 */
package com.elnorex.phonelocation.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.NetworkUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.SosInterface;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.ApiSendIsafeResponse;
import com.elnorex.phonelocation.net.net.ApiSendSosResponse;
import com.elnorex.phonelocation.net.net.common.dto.SendSosDto;
import com.elnorex.phonelocation.util.AppPhoneMgr;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SOSActivity extends BaseActivity implements View.OnClickListener {

  private TextView tvCountDown;
  private TextView tvCountDownHint;
  private TextView tvCallPolice;
  private TextView tvCancelAndSafety;
  private TextView tvSosHint;
  private ImageView ivSos;
  private TextView tvSendHint;
  private TimeCount timeCount;
  /**
   * False while counting down. showCountDownOver sets it, which changes what the cancel/safe
   * button does.
   */
  private boolean isCountDownOver;
  private Disposable callPhoneDisposable;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("紧急求助");
    EventBus.getDefault().register(this);

    // A true flag from an earlier session skips the countdown, so the screen opens straight in the
    // "我已安全" state without sending again.
    if ((boolean) SharePreferenceUtils.get("is_sos", false)) {
      showCountDownOver();
    } else {
      initTimeCountDown();
    }
  }

  private void initTimeCountDown() {
    // The extra 500 ms makes the first tick show 10 (10500/1000) instead of 9. Ticks then count
    // down to 1 before onFinish.
    timeCount = new TimeCount(10500, 1000);
    timeCount.start();
  }

  @Override protected int layoutId() {
    return R.layout.activity_sos;
  }

  @Override protected void initView() {
    tvCountDown = findViewById(R.id.tvCountDown);
    tvCountDownHint = findViewById(R.id.tvCountDownHint);
    tvCallPolice = findViewById(R.id.tvCallPolice);
    tvCancelAndSafety = findViewById(R.id.tvCancelAndSafety);
    tvSosHint = findViewById(R.id.tvSosHint);
    ivSos = findViewById(R.id.ivSos);
    tvSendHint = findViewById(R.id.tvSendHint);
    tvCallPolice.setOnClickListener(this);
    tvCancelAndSafety.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.tvCallPolice:
        rxPermission();
        break;
      case R.id.tvCancelAndSafety:
        // Before the countdown ends, cancelling stops the timer so onFinish never sends the SOS.
        if (!isCountDownOver) {//取消
          timeCountDownCancel();
          finish();
        } else {//我已安全
          // Tells the server and clears the flag locally at once; requestISafe clears it the same way
          // when the server answers while the screen is open.
          SosInterface.sendIsafe();
          SharePreferenceUtils.put("is_sos", false);
          T.showShort(context, "成功");
          finish();
        }
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MainThread) public void requestISafe(
      ApiSendIsafeResponse apiSendIsafeResponse) {
    if (apiSendIsafeResponse.getCode() == 0) {
      //成功
      SharePreferenceUtils.put("is_sos", false);
      T.showShort(context, "成功");
      finish();
    } else {
      T.showShort(context, apiSendIsafeResponse.getMessage());
    }
  }

  class TimeCount extends CountDownTimer {
    public TimeCount(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
    }

    @Override public void onFinish() {//计时完毕时触发
      // The null guards keep a callback that arrives without views from setting the flag or
      // sending.
      if (tvCountDown == null || tvCountDownHint == null || tvSosHint == null) return;
      // The flag is stored before sending, so the after-countdown state persists even if no SOS
      // reply arrives.
      SharePreferenceUtils.put("is_sos", true);
      showCountDownOver();
      sendSos();
    }

    @Override public void onTick(long millisUntilFinished) {//计时过程显示
      if (tvCountDown == null || tvCountDownHint == null) return;
      // Whole seconds are shown, so 7800 ms left shows 7.
      int seconds = (int) (millisUntilFinished / 1000);
      tvCountDown.setText("" + seconds);
      tvCountDownHint.setText(seconds + "S倒计时后发起");
    }
  }

  private void showCountDownOver() {
    ivSos.setImageResource(R.drawable.ic_sos_safety);
    tvCountDown.setVisibility(View.GONE);
    tvSosHint.setVisibility(View.GONE);
    tvCountDownHint.setVisibility(View.GONE);
    tvCancelAndSafety.setText("我已安全");
    tvCancelAndSafety.setTextColor(getResources().getColor(R.color.colorPrimary));
    tvCancelAndSafety.setBackgroundResource(R.drawable.green_frame_button_selector);
    isCountDownOver = true;
  }

  // 发起求助
  private void sendSos() {
    // 获取热点名称
    String netName;
    if (NetworkUtil.isWifiConnected(context)) {
      netName = NetUtil.getConnectWifiSsid(context);
    } else {
      netName = NetUtil.GetNetworkType(context);
    }
    // Strips double quotes, so a name returned as "\"Home\"" is sent as Home.
    netName = netName.replaceAll("\"", "");
    // Coordinates and address come from CacheInteracter's stored values, not from a fresh location
    // fix.
    CacheInteracter interacter = new CacheInteracter(context);
    SendSosDto sendSosDto = new SendSosDto();
    sendSosDto.setLatituide(interacter.getLatitude());
    sendSosDto.setLogituide(interacter.getLongitude());
    sendSosDto.setNetName(netName);
    sendSosDto.setAddress(interacter.getAddress());
    SosInterface.sendSos(sendSosDto);
  }

  @Subscribe(threadMode = ThreadMode.MainThread) public void requestSendSos(
      ApiSendSosResponse apiSendSosResponse) {
    // Code 0 is success. Any other code only shows the server message and leaves the current
    // layout.
    if (apiSendSosResponse.getCode() == 0) {
      //成功
      SharePreferenceUtils.put("is_sos", true);
      showCountDownOver();
    } else {
      T.showShort(context, apiSendSosResponse.getMessage());
    }
  }

  //退出
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Other keys keep their usual handling. The back key is consumed: while "is_sos" is true the
    // user has to tap "我已安全" to leave.
    if (keyCode != KeyEvent.KEYCODE_BACK) {
      return super.onKeyDown(keyCode, event);
    }
    if ((boolean) SharePreferenceUtils.get("is_sos", false)) {
      T.showShort(context, "请将状态设置我已安全");
    } else {
      onBackPressed();
    }
    return true;
  }

  private void rxPermission() {
    RxPermissions rxPermissions = new RxPermissions(this);
    // The subscription is kept so onDestroy can dispose it if the screen closes while the
    // permission request is pending.
    callPhoneDisposable = rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
      @Override public void accept(Boolean granted) throws Exception {
        AppPhoneMgr.callPhone(context, "110");
      }
    });
  }

  private void timeCountDownCancel() {
    if (timeCount != null) {
      timeCount.cancel();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Cancelling here keeps onFinish from firing after the screen is closed, which would set the
    // flag and send an SOS.
    timeCountDownCancel();
    if (callPhoneDisposable != null) {
      callPhoneDisposable.dispose();
    }
    EventBus.getDefault().unregister(this);
  }
}
