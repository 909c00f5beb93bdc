/*
 * Builds the settings screen: account name, version, membership status, a location-sharing switch,
 * and entries that open other screens or dialogs. The sharing state is read from the server on a
 * background thread when the view is created, kept in isSwitch and drawn by setSwitch; changing it
 * sends the new value and flips isSwitch only on success. Account deletion goes through a
 * confirmation dialog and then a password dialog, and its result arrives as a DeleteUserEvent, so
 * the fragment is registered with EventBus for the life of its view. Logging out and a successful
 * deletion both end in exitProcess, which clears cached account data and opens the login screen.
 */
package com.elnorex.phonelocation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnorex.ad.utils.PackageUtil;
import com.pritetia.location.app.MyApplication;
import com.elnorex.phonelocation.R;
import com.pritetia.location.ui.about.AboutActivity;
import com.elnorex.phonelocation.activity.EmergencyContactActivity;
import com.elnorex.phonelocation.activity.FeedbackActivity;
import com.elnorex.phonelocation.activity.InterfaceManager.RegisterInterface;
import com.elnorex.phonelocation.activity.LoginActivity;
import com.elnorex.phonelocation.activity.PayActivity;
import com.elnorex.phonelocation.activity.ShareActivity;
import com.elnorex.phonelocation.activity.UserAgreementActivity;
import com.elnorex.phonelocation.bean.eventbus.DeleteUserEvent;
import com.elnorex.phonelocation.dialog.DialogTextViewBuilder;
import com.elnorex.phonelocation.dialog.InputPasswordDialog;
import com.elnorex.phonelocation.help.FreeExpireHelp;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.IsUserLocationSharedDto;
import com.elnorex.phonelocation.net.net.common.dto.SetSharingLocationDto;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import unnamed.UserManager;

public class SettingFragment extends BaseFragment {

    private View aboutRelative;

    private View protocolRelative;
    private ImageView ivTrackSwitch;
    private TextView tvTrackSwitchDescribe;
    /**
     * Last known location-sharing state. It is false until requestGetShareApi's reply arrives, so
     * a tap before then is treated as turning sharing on.
     */
    private boolean isSwitch;
    private View cvMember;
    private TextView tvMember;
    private TextView tvLogout;
    /**
     * Request code for PayActivity; onActivityResult compares against it to refresh the membership
     * label.
     */
    public static final int REQUEST_PAY = 0x7d2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Registers before any request so DeleteUserEvent replies are received; unregistered in
        // onDestroyView.
        EventBus.getDefault().register(this);
        initView(view);
        initData();
        requestGetShareApi();
        return view;
    }

    public void initData() {
        // The label reflects whether the cache reports the LOCATION feature as usable; it is
        // evaluated again after a successful payment.
        tvMember.setText(CacheUtils.canUse(FeatureEnum.LOCATION) ? "已开通Plus会员" : "暂未开通Plus会员");
    }


    public void initView(View view) {
        ivTrackSwitch = view.findViewById(R.id.ivTrackSwitch);
        tvTrackSwitchDescribe = view.findViewById(R.id.tvTrackSwitchDescribe);

        protocolRelative = view.findViewById(R.id.protocolRelative);
        aboutRelative = view.findViewById(R.id.aboutRelative);
        tvMember = view.findViewById(R.id.tvMember);
        tvLogout = view.findViewById(R.id.tvLogout);
        cvMember = view.findViewById(R.id.cvMember);

        ivTrackSwitch.setOnClickListener(this);
        view.findViewById(R.id.rlLayout).setOnClickListener(this);
        view.findViewById(R.id.emergencyContact).setOnClickListener(this);
        view.findViewById(R.id.feedback).setOnClickListener(this);
        view.findViewById(R.id.share).setOnClickListener(this);
        view.findViewById(R.id.comment).setOnClickListener(this);
        view.findViewById(R.id.privacyRelative).setOnClickListener(this);


        cvMember.setOnClickListener(this);
        protocolRelative.setOnClickListener(this);
        aboutRelative.setOnClickListener(this);
        tvLogout.setOnClickListener(this);

        // The membership card is shown only when FreeExpireHelp.isNeedPay() returns true.
        cvMember.setVisibility(FreeExpireHelp.isNeedPay() ? View.VISIBLE : View.GONE);

        TextView tvName = view.findViewById(R.id.tvName);
        TextView tvKefuQQ = view.findViewById(R.id.tvKefuQQ);
        // The metadata integer is shown as decimal text.
        int metaInt = PublicUtil.metadataInt("KEFU_QQ");
        tvKefuQQ.setText(metaInt + "");
        // The name shown comes from the cached credentials, not from a server call.
        tvName.setText(CacheUtils.getUserPassword().getUserName());
        TextView tvVersion = view.findViewById(R.id.tvVersion);
        tvVersion.setText(PublicUtil.getVersionName());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cvMember:
                // A tap on the card does nothing for users who are already VIP.
                if (!AppValidationMgr.isVIP()) {
                    Intent payIntent = new Intent(context, PayActivity.class);
                    startActivityForResult(payIntent, REQUEST_PAY);
                }
                break;
            case R.id.emergencyContact:
                startActivity(new Intent(context, EmergencyContactActivity.class));
                break;

            case R.id.protocolRelative://协议
                UserAgreementActivity.startIntent(context, UserAgreementActivity.USER_AGREEMENT);
                break;
            case R.id.privacyRelative:
                UserAgreementActivity.startIntent(context, UserAgreementActivity.PRIVACY_POLICY);
                break;
            case R.id.aboutRelative://关于
                startActivity(new Intent(context, AboutActivity.class));
                break;
            case R.id.ivTrackSwitch://开放位置
                // Turning sharing off needs confirmation in a dialog, while turning it on is sent
                // at once.
                if (isSwitch) {
                    new DialogTextViewBuilder.Builder(context,
                            "关闭开放位置", "关闭开放位置后，你的好友将不能查看你的位置信息", "是").
                            twoButton("否").listener(new DialogTextViewBuilder.ListenerRealize() {

                        @Override
                        public void oneClick() {
                            // Only the confirm button sends the change; the dialog's other button
                            // leaves sharing as it is.
                            requestSetShareApi(false);
                        }
                    }).build(true);
                } else {
                    requestSetShareApi(true);
                }
                break;
            case R.id.rlLayout://注销
                deleteAccountDialog();
                break;
            case R.id.tvLogout://退出
                exitDialog();
                break;

            case R.id.feedback:
                startActivity(new Intent(context, FeedbackActivity.class));
                break;
            case R.id.share:
                startActivity(new Intent(context, ShareActivity.class));
                break;
            case R.id.comment:
                PackageUtil.giveHaoping(context);
                break;
        }
    }

    private void requestGetShareApi() {
        showProgress();
        // The service call blocks, so it runs on a new thread. The result is posted back to the UI
        // thread because views and toasts must be touched there.
        new Thread(() -> {
            IsUserLocationSharedDto dto = new IsUserLocationSharedDto(CacheUtils.getLoginData().getUserName());
            DataResponse<Boolean> dataResponse = HttpUtils.getInstance().getService(CommonApiService.class).isUserLocationShared(dto);
            Activity activity = getActivity();
            if (activity == null) {
                return; // the screen was left meanwhile
            }
            activity.runOnUiThread(() -> {
                hideProgress();
                if (dataResponse == null) {
                    T.show(context, "请求失败，请重试");
                } else if (!dataResponse.success()) {
                    T.show(context, dataResponse.getMessage());
                } else {
                    // The server's value replaces the local flag, so the switch matches the stored
                    // setting.
                    isSwitch = dataResponse.getData();
                    setSwitch();
                }
            });
        }).start();
    }

    private void requestSetShareApi(boolean share) {
        showProgress();
        new Thread(() -> {
            SetSharingLocationDto dto = new SetSharingLocationDto(share);
            ApiResponse apiResponse = HttpUtils.getInstance().getService(CommonApiService.class).setShareMyLocation(dto);
            Activity activity = getActivity();
            if (activity == null) {
                return; // the screen was left meanwhile
            }
            activity.runOnUiThread(() -> {
                hideProgress();
                if (apiResponse == null) {
                    T.show(context, "请求失败，请重试");
                } else if (!apiResponse.success()) {
                    T.show(context, apiResponse.getMessage());
                } else {
                    // Success flips the local flag rather than storing share or reading a value
                    // back, which relies on isSwitch matching the server before the call.
                    isSwitch = !isSwitch;
                    setSwitch();
                }
            });
        }).start();
    }

    private void setSwitch() {
        // Both the icon and the caption follow isSwitch, so this is called after every change to
        // that flag.
        ivTrackSwitch.setImageResource(isSwitch ? R.drawable.ic_switch_check : R.drawable.ic_switch_default);
        tvTrackSwitchDescribe.setText(isSwitch ? "（位置可被查看）" : "（位置拒绝查看）");
    }

    /**
     * Deletion takes two steps: confirm the warning, then enter the password, which is passed to
     * RegisterInterface.deleteAccount. The outcome comes back in deleteUser.
     */
    private void deleteAccountDialog() {
        new DialogTextViewBuilder.Builder(context,
                "提示", "确定注销该帐号吗？\n注销后将会清空该帐号所有数据", "注销").
                twoButton("取消").listener(new DialogTextViewBuilder.DialogOnClickListener() {

            @Override
            public void oneClick() {
                new InputPasswordDialog(context).setListener(new InputPasswordDialog.QueryListener() {
                    @Override
                    public void onQuery(String pwd) {
                        RegisterInterface.deleteAccount(pwd);
                    }
                }).show();

            }

            @Override
            public void twoClick() {
            }
        }).build(true);
    }

    private void exitDialog() {
        new DialogTextViewBuilder.Builder(context,
                "退出", "确定退出登录？", "退出").
                twoButton("取消").listener(new DialogTextViewBuilder.DialogOnClickListener() {

            @Override
            public void oneClick() {
                exitProcess();
            }

            @Override
            public void twoClick() {
            }
        }).build(true);
    }

    /**
     * Clears the cached credentials, the user held by UserManager, the cached coordinates and
     * address, the SOS flag and the saved time, then opens the login screen.
     */
    private void exitProcess() {
        MyApplication.exitApp();
        CacheUtils.setUserNamePassword("", "");
        UserManager.getInstance().clearUser();
        CacheInteracter cacheInteracter = new CacheInteracter(context);
        cacheInteracter.setLatitude(0.0);
        cacheInteracter.setLongitude(0.0);
        cacheInteracter.setAddress("");
        SharePreferenceUtils.put("is_sos", false);
        SharePreferenceUtils.remove("save_time");
        startActivity(new Intent(context, LoginActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void deleteUser(DeleteUserEvent deleteUserEvent) {
        // A successful event logs out exactly as the logout button does. A failed one shows its
        // own message, and a null event gets a generic failure toast.
        if (deleteUserEvent != null && deleteUserEvent.isSuccess()) {
            Toast.makeText(context, "注销成功", Toast.LENGTH_SHORT).show();
            exitProcess();
        } else if (deleteUserEvent != null) {
            Toast.makeText(context, "" + deleteUserEvent.getMsg(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "注销失败，请重试！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY) {
            // Only RESULT_OK from the payment screen refreshes the membership label; any other
            // result leaves it unchanged.
            if (resultCode == Activity.RESULT_OK) {

                initData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
