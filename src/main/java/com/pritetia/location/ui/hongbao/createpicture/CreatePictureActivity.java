/*
 * Screen where the user picks one photo, enters a name and a note, accepts the location agreement
 * and creates a photo-location order. Submission is a chain of steps. submitForm validates the
 * inputs and requests an upload token. uploadImage then sends the file with the Qiniu
 * UploadManager built in initData. Finally submitPicture registers the uploaded key and returns
 * the new order id to the caller with result code 20108. The fields nickname, memo, token and
 * uploadKey carry data between these steps, and onActivityResult sets imageFile from the picker.
 */
package com.pritetia.location.ui.hongbao.createpicture;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.pritetia.location.R;
import com.pritetia.location.base.MyBaseActivity;
import com.pritetia.location.bean.BaseBean;
import com.pritetia.location.bean.CreatePictureBean;
import com.pritetia.location.bean.QiniuTokenBean;
import com.elnorex.phonelocation.activity.UserAgreementActivity;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import unnamed.ActivityCreatePictureBinding;
import unnamed.ApiCallback;
import unnamed.ApiResponse;
import unnamed.HttpClient;
import unnamed.ImageEngines;
import unnamed.ToastUtils;
import unnamed.UserManager;

/**
 * 创建图片页
 */

public class CreatePictureActivity extends MyBaseActivity<ActivityCreatePictureBinding, CreatePictureViewModel> implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    /**
     * This is set in onActivityResult, and submitForm refuses to start the upload while it is
     * null.
     */
    private File imageFile;
    private String nickname;
    private String memo;
    /**
     * Token from the token request, which uploadImage uses to authorise the upload.
     */
    private String token;
    /**
     * Key reported by the finished upload, sent as filename when the photo is registered.
     */
    private String uploadKey;
    /**
     * Built once in initUploadManager during initData; uploadImage calls it directly, so initData
     * must have run first.
     */
    private UploadManager uploadManager;

    /**
     * 提交照片位置
     */
    private void submitPicture() {
        // Last step of the chain, called from the upload completion once uploadKey is set. On
        // result 1 it passes orderId back through setResult with code 20108 and closes. Any other
        // result only ends with onFinish closing the dialog.
        HttpClient.get("https://api.location.example/json/zhaopian/addZp.aspx")
                .tag(this)
                .addParam("customId", UserManager.getInstance().getCustomId())
                .addParam("name", nickname)
                .addParam("filename", uploadKey)
                .addParam("memo", memo)
                .enqueue(new ApiCallback<BaseBean<CreatePictureBean>>() {
                    @Override
                    public void onSuccess(ApiResponse<BaseBean<CreatePictureBean>> response) {
                        if (response == null || response.getBody() == null) {
                            return;
                        }
                        if (1 == response.getBody().getResult()) {
                            ToastUtils.show("创建成功，快去分享吧");
                            Logger.d("创建照片定位成功！");
                            Intent intent = new Intent();
                            intent.putExtra("orderId", response.getBody().getData().getOrderId());
                            setResult(20108, intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }
                });
    }

    /**
     * 初始化七牛云上传
     */
    private void initUploadManager() {
        Configuration config = new Configuration.Builder()
                .connectTimeout(10)//链接超时
                .useHttps(true)//是否使用https上传域名
                .useConcurrentResumeUpload(true)//使用并发上传
                .concurrentTaskCount(3)//并发上传线程数量
                .responseTimeout(60) //服务器响应超时
                .build();

        // The null check keeps the first manager if this runs again, so a config built on a later
        // call is discarded.
        if (uploadManager == null) {
            uploadManager = new UploadManager(config);
        }

    }

    /**
     * 初始化界面
     */
    private void initViews() {
        titleView = findViewById(R.id.title_text);
        titleView.setText("上传照片");
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        /* 定位协议 */
        SpannableStringBuilder protocolSpan = new SpannableStringBuilder();
        protocolSpan.append("同意《定位协议》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 4);
                startActivity(UserAgreementActivity.class, bundle);
            }
        };
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#2B1D50"));
        // The text has eight characters, so indices 2 to 8 cover the bracketed title and leave the
        // leading "agree" plain. Changing the text means recounting these offsets.
        protocolSpan.setSpan(clickableSpan, 2, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        protocolSpan.setSpan(colorSpan, 2, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the span only
        // shows its colour.
        binding.protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.protocolText.setText(protocolSpan);

        binding.countText.setText("0/20");
        binding.pickButton.setOnClickListener(this);
        binding.agreeBox.setOnClickListener(this);
        // Selected means agreed. The box starts agreed, onClick toggles it, and submitForm stops
        // while it is unselected.
        binding.agreeBox.setSelected(true);
        binding.submitButton.setOnClickListener(this);
        binding.nicknameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the hint is moved into the view's tag and cleared, so it does not show
                // while typing; on blur it is restored from the tag. While the field has focus,
                // the tag is the only place the placeholder text lives.
                if (hasFocus) {
                    String hint = binding.nicknameInput.getHint().toString();
                    binding.nicknameInput.setTag(hint);
                    binding.nicknameInput.setHint("");
                } else {
                    String hint = binding.nicknameInput.getTag().toString();
                    binding.nicknameInput.setHint(hint);

                }
            }
        });
        binding.memoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String hint = binding.memoInput.getHint().toString();
                    binding.memoInput.setTag(hint);
                    binding.memoInput.setHint("");
                } else {
                    String hint = binding.memoInput.getTag().toString();
                    binding.memoInput.setHint(hint);
                }
            }
        });
        binding.memoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.d("afterTextChanged" + s.toString());
                // Shows the current length against 20; for example three characters show "3/20".
                // It only displays the count.
                binding.countText.setText(s.length() + "/20");
            }
        });
    }

    /**
     * Both pickers allow a single image without cropping and return through CHOOSE_REQUEST, which
     * onActivityResult handles.
     */
    private void openGallery() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(ImageEngines.getInstance())
                .maxSelectNum(1)
                .isEnableCrop(false)
                .isAndroidQTransform(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private void openCamera() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(ImageEngines.getInstance())
                .maxSelectNum(1)
                .isEnableCrop(false)
                .isAndroidQTransform(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 启动选择器
     *
     * @param code 0 拍照，1 从相册选择
     */
    private void launchPicker(int code) {
        // Builds a temp path from the current millis followed by the user id, and makes sure its
        // temp parent directory exists before a picker opens.
        File tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + UserManager.getInstance().getUserId() + ".jpg");
        if (!tempPhotoFile.getParentFile().exists()) {
            tempPhotoFile.getParentFile().mkdirs();
        }
        // The codes match the dialog's item order: 0 opens the camera and 1 the gallery; any other
        // code opens nothing.
        switch (code) {
            case 0:
                openCamera();
                break;
            case 1:
                openGallery();
                break;
        }
    }

    /**
     * 提交表单
     */
    private void submitForm() {
        // Inputs are trimmed and checked in order: nickname, then agreement, then image. Each
        // failure shows a toast and stops before any request.
        nickname = binding.nicknameInput.getText().toString().trim();
        memo = binding.memoInput.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.show("请输入昵称！");
            return;
        }
        if (TextUtils.isEmpty(memo)) {
            // An empty note falls back to the field's placeholder. That is the hint while the
            // field is unfocused, or the tag while it is focused, because the focus listener moves
            // the hint into the tag and clears it. For example, submitting while the note field
            // has focus finds an empty hint and sends the text stored in the tag.
            memo = (TextUtils.isEmpty(binding.memoInput.getHint()) ? binding.memoInput.getTag() : binding.memoInput.getHint()).toString().trim();
        }
        if (!binding.agreeBox.isSelected()) {
            ToastUtils.show("请同意定位协议！");
            return;
        }
        if (imageFile != null) {
            showDialog("请稍后...");
            // The token is requested for the file's name. The dialog opened above is closed on the
            // failure paths below, in uploadImage if the upload fails, or in submitPicture's
            // onFinish.
            HttpClient.get("https://api.location.example/json/my/qiniuToken.aspx")
                    .tag(this)
                    .addParam("filename", imageFile.getName())
                    .enqueue(new ApiCallback<BaseBean<QiniuTokenBean>>() {
                        @Override
                        public void onSuccess(ApiResponse<BaseBean<QiniuTokenBean>> response) {
                            if (response == null || response.getBody() == null || response.getBody().getData() == null) {
                                dismissDialog();
                                ToastUtils.show("上传失败！");
                                return;
                            }
                            Logger.d(response.toString());
                            // The token goes into a field because uploadImage reads it from there.
                            // The dialog stays open through the upload.
                            token = response.getBody().getData().getToken();
                            uploadImage();
                        }

                        @Override
                        public void onError(ApiResponse<BaseBean<QiniuTokenBean>> response) {
                            super.onError(response);
                            dismissDialog();
                        }
                    });

        } else {
            ToastUtils.show("请上传图片！");
        }
    }

    /**
     * 上传图片预览
     */
    private void showPreview() {
        // Loads the chosen file into the preview image with default Glide options; without a file
        // it shows an error toast instead.
        if (imageFile != null) {
            Glide.with(this)
                    .load(imageFile)
                    .apply(new RequestOptions())
                    .into(binding.previewImage);
        } else {
            ToastUtils.show("修改失败！");
        }
    }

    private void showPickDialog() {
        final String[] items = new String[]{"拍照", "从相册选择"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the item index, so 0 opens the camera and 1 the gallery, matching
                // launchPicker's codes. The item list closes itself on selection.
                launchPicker(which);
                dismissDialog();
            }
        });
        builder.show();
    }

    @Override
    public int getVariableId() {
        return 9;
    }

    @Override
    public int getLayoutId(Bundle bundle) {
        return R.layout.activity_create_picture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        initViews();
    }

    @Override
    public void initData() {
        super.initData();
        initUploadManager();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("requestCode = " + requestCode + " resultCode = " + resultCode);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                LocalMedia localMedia = selectList.get(0);
                // Only the first selection is used, matching maxSelectNum(1). From Android Q the
                // file comes from getAndroidQToPath, since both pickers set
                // isAndroidQTransform(true); older versions use the plain path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    imageFile = new File(localMedia.getAndroidQToPath());
                } else {
                    imageFile = new File(localMedia.getPath());
                }
                showPreview();
            }
        }
        // super runs for every request code, after this activity has handled the picker result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.pick_button:
                showPickDialog();
                break;
            case R.id.submit_button:
                submitForm();
                break;
            case R.id.agree_box:
                binding.agreeBox.setSelected(!binding.agreeBox.isSelected());
                break;
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage() {
        // The progress callback only logs the percentage and does not update the screen.
        UploadOptions uploadOptions = new UploadOptions(null, null, true, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Log.i("qiniutest", "percent:" + percent);
            }
        }, null);
        if (imageFile != null) {
            // The object key is the file's name, the same name sent to the token request. The
            // completion's key becomes uploadKey for submitPicture.
            uploadManager.put(imageFile, imageFile.getName(), token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo responseInfo, JSONObject jsonObject) {
                    Logger.d("key = " + key + " responseInfo = " + responseInfo.toString() + "  json = " + jsonObject);
                    // A failed upload closes the dialog and ends the chain. On success the key is
                    // stored before submitPicture reads it.
                    if (!responseInfo.isOK()) {
                        dismissDialog();
                        ToastUtils.show("上传失败！");
                        return;
                    }
                    uploadKey = key;
                    submitPicture();
                }
            }, uploadOptions);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
