/*
 * Main screen: a fragment container whose tabs are chosen by their label strings through
 * setTabSelection. onCreate also configures analytics and push, starts DaemonService and asks the
 * server for pending friend requests. Those requests arrive page by page over EventBus into
 * addFriendList. Once the last page is in, one blocking dialog at a time is shown, and each answer
 * advances requestFriendPosition and shows the next. currentClick holds the shown tab, and the
 * EventBus registration made in onCreate is undone in onDestroy.
 */
package com.elnorex.phonelocation;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gta.utils.thirdParty.jPush.JpushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.elnorex.phonelocation.activity.BaseActivity;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.activity.MessageActivity;
import com.elnorex.phonelocation.activity.SOSActivity;
import com.elnorex.phonelocation.activity.SettingActivity;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.GetRequestAddFriendListEvent;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.dialog.HintDialog;
import com.elnorex.phonelocation.dialog.NotInstallTipsDialog;
import com.elnorex.phonelocation.fragment.AddressFragment;
import com.elnorex.phonelocation.fragment.DiscoverFragment;
import com.elnorex.phonelocation.fragment.FriendFragment;
import com.elnorex.phonelocation.fragment.HomeFragment;
import com.elnorex.phonelocation.fragment.MessageFragment;
import com.elnorex.phonelocation.help.FreeExpireHelp;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.service.DaemonService;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.util.jutil.NoticeManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

  private FragmentManager fragmentManager;
  private FragmentTransaction fragmentTransaction;
  private View llTopTable;
  private TextView tvFriend, tvHome, tvBottomDiscover, tvBottomMessage, tvBottomHome, tvAddress;
  private LinearLayout llDiscover, llHome, llFriend;
  private ImageView ivDiscover, ivHome, ivSetting, ivMessage;
  private HomeFragment homeFragment;
  private FriendFragment friendFragment;
  private AddressFragment addressFragment;
  private DiscoverFragment discoverFragment;
  private MessageFragment messageFragment;
  /**
   * Label of the tab currently shown. It stays null until the first onResume, which is what lets
   * that first setTabSelection call through.
   */
  private String currentClick;
  private String topCurrentClick;
  /**
   * Zero-based index of the next friend-request page to ask for; requestListEvent increments it
   * while pages remain.
   */
  private int addFriendListPage = 0;
  /**
   * Index into addFriendList of the request whose dialog is due. It only grows, so every entry
   * before it has been answered or skipped.
   */
  private int requestFriendPosition = 0;
  private List<JPushBean> addFriendList = new ArrayList<>();
  /**
   * User names already answered in this session; a later request from the same name is skipped
   * without a dialog.
   */
  private List<String> containList = new ArrayList<>();

  @Override
  protected int layoutId() {
    return R.layout.activity_main;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registration comes before the friend-request call below, so this activity is already
    // subscribed when the GetRequestAddFriendListEvent reply is posted to requestListEvent.
    EventBus.getDefault().register(this);
    // Must run before initView and before any setTabSelection, because it assigns fragmentManager
    // and finds the views those methods style.
    initMenuTable();
    initView();
    UMConfigure.init(this,
        PublicUtil.metadata("UMENG_APPKEY"),
        PublicUtil.metadata("UMENG_CHANNEL"),
        UMConfigure.DEVICE_TYPE_PHONE, null);
    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    JpushManager.getInstance().init(getApplicationContext(), MainActivity.class);
    JpushManager.getInstance().setDebugMode(true);
    //注册极光Register for jpush
    PhoneLocationJpushManager.registerJpushManager(getApplicationContext());
    //请求添加好友列表Request to add friends list
    requestGetAddFriendList();
    // The stored is_sos flag, read as false when absent, opens SOSActivity on top of this screen
    // at start-up.
    if ((boolean) SharePreferenceUtils.get("is_sos", false)) {
      jumpSosActivity();
    }
    // Android 8.0及以上需以前台服务方式启动
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // On these versions the started service has to call startForeground shortly after starting,
      // or the system stops the app.
      startForegroundService(new Intent(this, DaemonService.class));
    } else {
      startService(new Intent(this, DaemonService.class));
    }
    PublicUtil.setDoze(this);
    //提示对方需安装并添加为好友后才能定位
    if (FreeExpireHelp.isShowAddFriendDialog()) {
      NotInstallTipsDialog dialog = new NotInstallTipsDialog(this);
      dialog.setDesMessage("定位功能需要对方注册、安装、授权，" +
          "并添加为好友后方可进行定位")
          .setOnClickListener(new NotInstallTipsDialog.OnClickListener() {
            @Override
            public void onOk() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShare() {
            }
          }).show();
    }

    // Checks that the WeChat pay entry class exists under the runtime package, for example
    // com.pritetia.location.wxapi.WXPayEntryActivity for this build's application id. If it is
    // missing, a dialog says so and cannot be closed by touching outside it.
    try {
      Class.forName(
          this.getPackageName() + ".wxapi.WXPayEntryActivity");
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
      AlertDialog dialog = new AlertDialog.Builder(this)
          .setMessage("还未添加微信支付WXPayEntryActivity")
          .create();
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
    }
  }


  private void requestGetAddFriendList() {
    // Asks for the page at addFriendListPage. The answer comes back as a
    // GetRequestAddFriendListEvent in requestListEvent, which calls this method again for the next
    // page.
    FriendInterface.requestGetAddFriendList(new FriendListDto().setPageIndex(addFriendListPage));
  }


  @Override
  protected void initView() {
    // Styles views found in initMenuTable, so it must run after that method; onCreate keeps this
    // order.
    PublicUtil.setTextViewBold(tvFriend);
    PublicUtil.setTextViewBold(tvHome);
    PublicUtil.setTextViewBold(tvAddress);
  }

  /**
   * Token失效
   */
  @Subscribe(threadMode = ThreadMode.MainThread)
  public void tokenEvent(TokenEvent message) {
    // Only shows a toast. The user is not logged out or moved to another screen here.
    Toast.makeText(MainActivity.this, "登录失效，请退出重新登录！", Toast.LENGTH_SHORT).show();
  }

  /**
   * 获取请求添加好友列表
   */
  @Subscribe(threadMode = ThreadMode.MainThread)
  public void requestListEvent(GetRequestAddFriendListEvent event) {
    if (event != null) {
      List<JPushBean> beanList = event.getjPushBeanList();
      if (beanList != null) {
        addFriendList.addAll(beanList);
        // Pages keep accumulating into addFriendList while pages are left (getTotalPage() is
        // their count). The last page starts the dialogs. A null list stops both.
        if (event.getTotalPage() > addFriendListPage + 1) {
          // Example with getTotalPage() 3: pages 0, 1 and 2 are requested one after another. After
          // page 2 arrives, 3 > 3 fails and the dialogs start.
          addFriendListPage++;
          requestGetAddFriendList();
        } else {
          // Starts from requestFriendPosition, which is kept between calls, so entries already
          // answered are not shown again.
          judgeHasDataAndShowDialog();
        }
      }
    }
  }

  //递归判断请求添加好友与显示弹窗
  private void judgeHasDataAndShowDialog() {
    // Stops once the position passes the last entry, which includes an empty list. Example for
    // names A, A, B: A's dialog shows at position 0. After it is answered, position 1 is skipped
    // because A is in containList, and B's dialog shows at position 2.
    if ((addFriendList.size() - 1) >= requestFriendPosition) {
      JPushBean jPushBean = addFriendList.get(requestFriendPosition);
      if (containList.contains(jPushBean.getUserName())) {
        requestFriendPosition++;
        judgeHasDataAndShowDialog();
      } else {
        // Returns without advancing. The dialog's answer handlers advance the position and call
        // this method again, so only one request dialog is open at a time.
        showRequestFriendDialog(jPushBean);
      }
    }
  }

  /**
   * 请求添加好友
   */
  protected void showRequestFriendDialog(JPushBean jPushBean) {
    // The chain continues only from onComfirm and onCancel. onClear is empty, so closing the
    // dialog that way does not bring up the next request.
    new HintDialog(context, "请求添加关注", jPushBean.getUserName() + "正在请求关注你", "同意被关注后，对方能看到你的定位和轨迹信息", "同意",
        "不同意")
        .setCancelables(false)
        .setClickDismiss(true)
        .setListener(new HintDialog.HintDialogListener() {

          @Override
          public void onComfirm(HintDialog dialog) {
            //同意
            FriendInterface.processRequest(new ProcessRequestFriendDto().setRequestId(jPushBean.getId()).setAccept(true));
            // The position and the name are updated before recursing; otherwise
            // judgeHasDataAndShowDialog would show this same request again.
            requestFriendPosition++;
            containList.add(jPushBean.getUserName());
            judgeHasDataAndShowDialog();
          }

          @Override
          public void onClear(HintDialog dialog) {
          }

          @Override
          public void onCancel(HintDialog dialog) {
            //不同意
            FriendInterface.processRequest(new ProcessRequestFriendDto().setRequestId(jPushBean.getId()).setAccept(false));
            // Declining also records the name, so later requests from the same user in this list
            // are skipped as well.
            requestFriendPosition++;
            containList.add(jPushBean.getUserName());
            judgeHasDataAndShowDialog();
          }
        }).show();
  }

  private void jumpSosActivity() {
    startActivity(new Intent(context, SOSActivity.class));
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
    switch (view.getId()) {
      case R.id.tvFriend:
        setTabSelection("朋友在哪");
        break;

      case R.id.ivSetting:
        // On the friends tab the top-right icon acts as a messages button, which matches
        // setTopRightMenuIcon. On every other tab it opens settings.
        if ("朋友在哪".equals(currentClick)) {
          startActivity(new Intent(context, MessageActivity.class));
        } else {
          startActivity(new Intent(context, SettingActivity.class));
        }

        break;

      case R.id.tvAddress:
        setTabSelection("手机归属定位");
        break;

      case R.id.llHome:
        setTabSelection("首页");
        break;

      case R.id.llDiscover:
        setTabSelection("发现");
        break;
      case R.id.llFriend:
        setTabSelection("朋友在哪");
        break;
    }
  }


  /**
   * 根据传入的名称来设置选中的tab页。
   */
  public void setTabSelection(String type) {
    // A null label or the current tab is ignored, so repeated clicks and an onResume with an
    // unchanged tab do not rebuild the transaction.
    if (type == null || type.equals(currentClick)) {
      return;
    }
    currentClick = type;
    // One transaction per switch. Every existing tab fragment is hidden first, then the chosen one
    // is added on first use or shown again, and the transaction is committed at the end.
    fragmentTransaction = fragmentManager.beginTransaction();
    hideFragments(fragmentTransaction);
    setTitle(type);
    setTopRightMenuIcon(type);
    // The address tab does not touch the bottom bar, so the bottom highlight stays on the tab
    // chosen before it.
    switch (type) {
      case "手机归属定位":
        topCurrentClick = type;
        if (addressFragment == null) {
          addressFragment = new AddressFragment();
          fragmentTransaction.add(R.id.fragment_container, addressFragment);
        } else {
          fragmentTransaction.show(addressFragment);
        }
        break;

      case "朋友在哪":
        topCurrentClick = type;
        setBottomMenuImageViewChoice(type);
        if (friendFragment == null) {
          friendFragment = new FriendFragment();
          fragmentTransaction.add(R.id.fragment_container, friendFragment);
        } else {
          fragmentTransaction.show(friendFragment);
        }
        break;
      case "首页":
        topCurrentClick = type;
        setBottomMenuImageViewChoice(type);
        selectHome();
        break;
      case "发现":
        setBottomMenuImageViewChoice(type);
        if (discoverFragment == null) {
          discoverFragment = new DiscoverFragment();
          fragmentTransaction.add(R.id.fragment_container, discoverFragment);
        } else {
          fragmentTransaction.show(discoverFragment);
        }
        break;
      case "消息":
        setBottomMenuImageViewChoice(type);
        if (friendFragment == null) {
          friendFragment = new FriendFragment();
          fragmentTransaction.add(R.id.fragment_container, friendFragment);
        } else {
          fragmentTransaction.show(friendFragment);
        }
        break;
      case "底部首页":
        break;
    }
    // commitAllowingStateLoss lets the switch go through even after the activity state has been
    // saved, at the cost that the change can be lost if the activity is then recreated.
    fragmentTransaction.commitAllowingStateLoss();
    hideKeyboard();
  }

  private void setTopRightMenuIcon(String type) {
    switch (type) {
      case "朋友在哪": {
        // On the friends tab the top-right icon becomes the messages icon, and onClick then opens
        // MessageActivity instead of settings.
        ivSetting.setImageResource(R.drawable.ic_menu_message_default);
        break;
      }
      default: {
        ivSetting.setImageResource(R.drawable.ic_setting);
        break;
      }
    }
  }

  private void setTopMenuTextViewSelect(TextView textView) {
    textView.setTextColor(getResources().getColor(R.color.colorPrimary));
  }

  private void setTopMenuTextViewDefult(TextView textView) {
    textView.setTextColor(getResources().getColor(R.color.ad_prefix_white));
  }

  private void setBottomMenuImageViewChoice(String type) {
    // Resets all three bottom items first, so afterwards exactly one is highlighted for a matching
    // label and none for any other label.
    setBottomMenuImageViewDefault();
    switch (type) {
      case "首页": {
        ivHome.setImageResource(R.drawable.ic_menu_home_checked);
        llHome.setBackgroundResource(R.color.black);
        tvBottomHome.setTextColor(getResources().getColor(R.color.ad_prefix_white));
        break;
      }
      case "发现": {
        ivDiscover.setImageResource(R.drawable.ic_menu_discover_checked);
        llDiscover.setBackgroundResource(R.color.black);
        tvBottomDiscover.setTextColor(getResources().getColor(R.color.ad_prefix_white));
        break;
      }
      case "朋友在哪": {
        ivMessage.setImageResource(R.drawable.ic_icon_yellow);
        llFriend.setBackgroundResource(R.color.black);
        tvBottomMessage.setTextColor(getResources().getColor(R.color.ad_prefix_white));
        break;
      }

    }
  }

  private void setBottomMenuImageViewDefault() {
    ivDiscover.setImageResource(R.drawable.ic_menu_discover_default);
    llDiscover.setBackgroundResource(R.color.colorPrimary);
    ivHome.setImageResource(R.drawable.ic_menu_home_default);
    llHome.setBackgroundResource(R.color.colorPrimary);
    ivMessage.setImageResource(R.drawable.ic_icon_black);
    llFriend.setBackgroundResource(R.color.colorPrimary);
    tvBottomHome.setTextColor(getResources().getColor(R.color.black));
    tvBottomDiscover.setTextColor(getResources().getColor(R.color.black));
    tvBottomMessage.setTextColor(getResources().getColor(R.color.black));
  }

  private void selectHome() {
    if (homeFragment == null) {
      // 如果HomeFragment为空，则创建一个并添加到界面上
      homeFragment = new HomeFragment();
      fragmentTransaction.add(R.id.fragment_container, homeFragment);
    } else {
      // 如果HomeFragment不为空，则直接将它显示出来
      fragmentTransaction.show(homeFragment);
    }
  }

  /**
   * 将所有的Fragment都置为隐藏状态。
   *
   * @param fragmentTransaction 用于对Fragment执行操作的事务
   */
  private void hideFragments(FragmentTransaction fragmentTransaction) {
    if (homeFragment != null) {
      fragmentTransaction.hide(homeFragment);
    }
    if (friendFragment != null) {
      fragmentTransaction.hide(friendFragment);
    }
    if (addressFragment != null) {
      fragmentTransaction.hide(addressFragment);
    }
    if (discoverFragment != null) {
      fragmentTransaction.hide(discoverFragment);
    }
    if (messageFragment != null) {
      fragmentTransaction.hide(messageFragment);
    }
  }

  /**
   * 初始化按钮布局
   */
  private void initMenuTable() {
    fragmentManager = getSupportFragmentManager();
    // After a recreation the fragment manager has restored the tabs' fragments.
    for (Fragment fragment : fragmentManager.getFragments()) {
      // Without picking these up, setTabSelection would see null fields and add a second copy of
      // each restored fragment on top of the one the manager brought back.
      if (fragment instanceof HomeFragment) homeFragment = (HomeFragment) fragment;
      if (fragment instanceof FriendFragment) friendFragment = (FriendFragment) fragment;
      if (fragment instanceof AddressFragment) addressFragment = (AddressFragment) fragment;
      if (fragment instanceof DiscoverFragment) discoverFragment = (DiscoverFragment) fragment;
    }
    llTopTable = findViewById(R.id.llTopTable);
    tvFriend = findViewById(R.id.tvFriend);
    tvHome = findViewById(R.id.tvHome);
    tvBottomDiscover = findViewById(R.id.tvBottomDiscover);
    tvBottomMessage = findViewById(R.id.tvBottomMessage);
    tvBottomHome = findViewById(R.id.tvBottomHome);
    tvAddress = findViewById(R.id.tvAddress);
    llDiscover = findViewById(R.id.llDiscover);
    llHome = findViewById(R.id.llHome);
    llFriend = findViewById(R.id.llFriend);

    ivDiscover = findViewById(R.id.ivDiscover);
    ivHome = findViewById(R.id.ivHome);
    ivMessage = findViewById(R.id.ivMessage);
    ivSetting = findViewById(R.id.ivSetting);

    // Every tab and top-right click lands in onClick, which dispatches on the view id.
    ivSetting.setOnClickListener(this);
    tvFriend.setOnClickListener(this);
    tvHome.setOnClickListener(this);
    tvAddress.setOnClickListener(this);
    llDiscover.setOnClickListener(this);
    llHome.setOnClickListener(this);
    llFriend.setOnClickListener(this);
  }

  @Override
  public void onBackPressed() {
    // Back first closes HomeFragment's bottom layout if it is showing. Otherwise the task moves to
    // the background instead of the activity finishing, so this screen and its state stay alive.
    if (homeFragment != null && homeFragment.showBottomLayout()) {
      homeFragment.hideBottomLayout();
    } else {
      moveTaskToBack(true);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // On the first resume currentClick is null and the home tab is selected. Later resumes pass
    // the same label, and setTabSelection returns early.
    setTabSelection(currentClick == null ? "首页" : currentClick);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    NoticeManager.getInstance().unBindNotify(this);
    // Removes the EventBus subscription made in onCreate, so events stop reaching this destroyed
    // activity.
    EventBus.getDefault().unregister(this);
    if (homeFragment != null) {
      homeFragment = null;
    }
    if (friendFragment != null) {
      friendFragment = null;
    }
    if (addressFragment != null) {
      addressFragment = null;
    }
    if (discoverFragment != null) {
      discoverFragment = null;
    }
    if (messageFragment != null) {
      messageFragment = null;
    }
  }
}
