/*
 * Phone-number registration screen. On start it subscribes to EventBus, builds the agreement
 * checkbox text and asks the server for configs. The ConfigEvent reply decides whether the SMS
 * verification row is shown. The send button requests an SMS code, and the SendSMSEvent reply
 * either starts a 90-second resend countdown or re-enables the button. Tapping register validates
 * the fields in a fixed order, then calls either the SMS-code request or the plain register
 * request, chosen by the same config flag. The RegisterResponseBean reply dismisses the dialog and
 * finishes the screen on success.
 */
package com.elnorex.phonelocation.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.RegisterInterface;
import com.elnorex.phonelocation.bean.eventbus.ConfigEvent;
import com.elnorex.phonelocation.bean.eventbus.SendSMSEvent;
import com.elnorex.phonelocation.net.RegisterResponseBean;
import com.elnorex.phonelocation.net.net.common.dto.SendSmsCodeDto;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.SoftInputUtils;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class RegisterActivity extends BaseActivity {

  private EditText username_edt;
  private EditText password_edt;
  private EditText confirm_edt;
  private String username;
  private String password;
  private String confirmPwd;
  private CheckBox cbProtocol;
  private ProgressDialog loadingDialog;

  private EditText etVerification;
  private Button btSend;

  /**
   * Set only from the config reply. It stays false when configs never arrive, so registration then
   * takes the path without a code.
   */
  private boolean isNeedVerification;
  /**
   * Filled by the TextWatcher on every edit, so it is null until the user first types in the code
   * field.
   */
  private String verificationCode;
  private TextView tvRegisterTitle;

  @Override protected int layoutId() {
    return R.layout.activity_register;
  }

  @Override protected void initView() {
    // The guard keeps a repeated initView from subscribing the same instance twice; onDestroy
    // undoes the registration.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    setTitle("注册");
    loadingDialog = new ProgressDialog(this);
    loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    showBack();
    initViews();
    initProtocol();
    getConfig();
  }

  private void initViews() {
    username_edt = findViewById(R.id.account_edt);
    password_edt = findViewById(R.id.pwd_edt);
    confirm_edt = findViewById(R.id.con_edt);
    cbProtocol = findViewById(R.id.cbProtocol);
    tvRegisterTitle = findViewById(R.id.tvRegisterTitle);
    findViewById(R.id.tvNowLogin).setOnClickListener(this);
    tvRegisterTitle.getPaint().setFakeBoldText(true);
    findViewById(R.id.ivRegister).setOnClickListener(this);

    // Hidden until loadConfigsEvent reports that a code is required.
    findViewById(R.id.llVerification).setVisibility(View.GONE);
    etVerification = findViewById(R.id.etVerification);
    btSend = findViewById(R.id.btSend);
    btSend.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (TextUtils.isEmpty(username_edt.getText().toString().trim())) {
          Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
          return;
        }
        if (!AppValidationMgr.isPhone(username_edt.getText().toString().trim())) {
          T.showShort(context, getString(R.string.username_only_input_phone_number));
          return;
        }
        // Disabled before the request so repeated taps cannot ask for several codes. sendSMSEvent
        // re-enables it on failure, and the countdown re-enables it when it finishes.
        btSend.setEnabled(false);

        RegisterInterface.getVerificationCode(new SendSmsCodeDto(username_edt.getText()
            .toString()
            .trim()));
      }
    });

    etVerification.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The trimmed code is kept in a field because register reads it from there rather than
        // from the view.
        verificationCode = s.toString().trim();
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
  }

  private void initProtocol() {
    SpannableStringBuilder ssb = new SpannableStringBuilder();
    ssb.append("同意《用户协议》和《隐私政策》");

    ClickableSpan userAgreementSpan = new ClickableSpan() {
      @Override public void onClick(@androidx.annotation.NonNull View widget) {
        UserAgreementActivity.startIntent(context, UserAgreementActivity.USER_AGREEMENT);
      }
    };

    ClickableSpan privacyPolicySpan = new ClickableSpan() {
      @Override public void onClick(@androidx.annotation.NonNull View widget) {
        UserAgreementActivity.startIntent(context, UserAgreementActivity.PRIVACY_POLICY);
      }
    };
    // The offsets index the 15-character string. 2..8 covers the first bracketed title (chars 2 to
    // 7) and 9..length covers the second, so the two leading characters and the joining character
    // at 8 stay plain.
    ssb.setSpan(userAgreementSpan, 2, 8,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //第四个参数表示开始点是否能扩展
    ssb.setSpan(privacyPolicySpan, 9, ssb.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    cbProtocol.setText(ssb);

    // The color spans use the same ranges as the clickable ones, so only the two titles are
    // colored.
    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#1975FE")), 2, 8,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#1975FE")), 9, ssb.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // LinkMovementMethod is what lets the ClickableSpans receive taps. The text is set a second
    // time so the view shows the ranges with their color spans.
    cbProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    cbProtocol.setText(ssb);
  }

  private void getConfig() {
    // Without a network no config request is made, so the verification row stays hidden and
    // isNeedVerification stays false.
    if (!NetUtil.isNetWorkAvailable(this)) {
      T.showShort(this, "无法连接网络，请退出重新进入。");
      return;
    }
    showProgress("", "加载中...", false);
    RegisterInterface.loadConfigs();
  }

  /**
   * Runs on the main thread because it changes views. A null event keeps the previous flag but
   * still re-enables sending and applies the row visibility.
   */
  @Subscribe(threadMode = ThreadMode.MainThread) public void loadConfigsEvent(ConfigEvent event) {
    hideProgress();
    if (event != null) {
      isNeedVerification = event.isNeedVerificationCode();
    }
    btSend.setEnabled(true);
    findViewById(R.id.llVerification).setVisibility(
        isNeedVerification ? View.VISIBLE : View.GONE);
  }

  @Subscribe(threadMode = ThreadMode.MainThread) public void sendSMSEvent(SendSMSEvent event) {
    if (event != null) {
      if (event.isSuccess()) {//发送成功
        // On success the countdown takes over the button: each tick keeps it disabled and onFinish
        // re-enables it.
        countDownTimer.start();
      } else {
        btSend.setEnabled(true);
        if (!TextUtils.isEmpty(event.getMsg())) {
          Toast.makeText(RegisterActivity.this, event.getMsg(), Toast.LENGTH_SHORT).show();
        }
      }
    } else {
      btSend.setEnabled(true);
    }
  }

  /**
   * Counts 90 seconds in 1-second ticks. The label uses whole seconds, so 45300 ms left shows 45
   * followed by the resend text.
   */
  CountDownTimer countDownTimer = new CountDownTimer(90 * 1000, 1000) {

    @Override public void onTick(long millisUntilFinished) {
      btSend.setEnabled(false);

      btSend.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override public void onFinish() {
      btSend.setEnabled(true);

      btSend.setText("获取验证码");
    }
  };

  @Override public void onClick(View v) {
    switch (v.getId()) {

      case R.id.tvNowLogin:
        finish();
        break;
      case R.id.ivRegister:
        register();
        break;
      default:
        super.onClick(v);
    }
  }

  /**
   * Checks stop at the first failure with a toast, in this order: network, phone number, code
   * (when needed), both passwords non-empty, each 6 to 16 characters, no special characters, the
   * two equal, then the agreement box.
   */
  private void register() {
    if (!NetUtil.isNetWorkAvailable(this)) {
      T.showShort(this, "请连接网络");
      return;
    }
    username = username_edt.getText().toString().trim();
    password = password_edt.getText().toString().trim();
    confirmPwd = confirm_edt.getText().toString().trim();
    // 1 判断用户名不能为空,两次密码一致
    if (TextUtils.isEmpty(username)) {
      T.showShort(this, getString(R.string.username_not_null));
      return;
    }
    if (!AppValidationMgr.isPhone(username)) {
      T.showShort(this, getString(R.string.username_only_input_phone_number));
      return;
    }
    if (isNeedVerification) {
      if (TextUtils.isEmpty(verificationCode)) {
        T.showShort(this, "请输入验证码");
        return;
      }
      // When a code is required it must be exactly 4 characters after trimming, so "123" or
      // "12345" is rejected before any request is made.
      if (verificationCode.length() != 4) {
        T.showShort(this, "验证码错误");
        return;
      }
    }
    if (TextUtils.isEmpty(password)) {
      T.showShort(this, getString(R.string.password_not_null));
      return;
    }
    if (TextUtils.isEmpty(confirmPwd)) {
      T.showShort(this, getString(R.string.confirm_password_not_null));
      return;
    }
    // Lengths are checked on trimmed text, so a 5-character password padded with spaces still
    // fails. Lengths 6 and 16 both pass; 17 fails.
    if (password.length() < 6) {
      T.showShort(this, getString(R.string.password_length_not_short_six));
      return;
    }
    if (password.length() > 16) {
      T.showShort(this, getString(R.string.confirm_password_length_not_long_32));
      return;
    }
    if (confirmPwd.length() < 6) {
      T.showShort(this, getString(R.string.confirm_password_length_not_short_six));
      return;
    }
    if (confirmPwd.length() > 16) {
      T.showShort(this, getString(R.string.confirm_password_length_not_long_32));
      return;
    }
    if (AppValidationMgr.hasSpecialCharacter(password)) {
      T.showShort(this, getString(R.string.password_only_input_char_and_number));
      return;
    }
    if (AppValidationMgr.hasSpecialCharacter(confirmPwd)) {
      T.showShort(this, getString(R.string.confirm_password_only_input_char_and_number));
      return;
    }
    if (!confirmPwd.equals(password)) {
      T.showShort(this, getString(R.string.password_compare_fail));
      return;
    }
    if (!cbProtocol.isChecked()) {
      T.showShort(context, "请勾选同意用户协议和隐私政策");
      return;
    }
    loadRegister();
  }

  /**
   * The dialog shown here is dismissed in registerResponseEvent; no other code on this screen
   * dismisses it.
   */
  private void loadRegister() {
    SoftInputUtils.hideSoftInput(this);
    loadingDialog.show();

    if (isNeedVerification) {
      RegisterInterface.registerBySmsCode(username, password, verificationCode);
    } else {
      RegisterInterface.loadRegister(username, password);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Cancelling stops ticks from touching btSend after the screen is gone.
    countDownTimer.cancel();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Subscribe(threadMode = ThreadMode.MainThread) public void registerResponseEvent(
      RegisterResponseBean bean) {
    // The dialog is dismissed on any response. Result code "0" means success and closes the screen.
    loadingDialog.dismiss();
    // Comparing from the literal side means a null result code falls to the else branch instead of
    // throwing.
    if ("0".equals(bean.getHead().getResultCode())) {
      T.showShort(this, "注册成功!");
      finish();
    } else {
      T.showShort(this, bean.getHead().getResultMsg());
    }
  }
}
