/*
 * Fills the about screen from the app's version name and two manifest meta-data entries after the
 * base class has bound the layout; the back view closes the screen. The title and back views are
 * looked up by id, the text fields through the binding.
 */
package com.pritetia.location.ui.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.pritetia.location.R;
import com.pritetia.location.app.MyApplication;
import com.pritetia.location.base.MyBaseActivity;
import com.pritetia.location.base.MyBaseViewModel;

import unnamed.ActivityAboutBinding;

/** About: the app's version, company and customer-service QQ (meta-data COMPANY_NAME, KEFU_QQ). */
public class AboutActivity extends MyBaseActivity<ActivityAboutBinding, MyBaseViewModel> {

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_about;
    }

    @Override
    public int getVariableId() {
        return 1;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.title)).setText("关于我们");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        binding.versionText.setText("版本 " + MyApplication.versionName);
        try {
            // Without GET_META_DATA, metaData would be null; String.valueOf turns a missing
            // COMPANY_NAME into the text "null" instead of throwing.
            Bundle meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            binding.companyText.setText(String.valueOf(meta.get("COMPANY_NAME")));
            binding.qqText.setText("客服QQ " + meta.get("KEFU_QQ"));
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for this app's own package, so the checked exception is rethrown
            // unchecked rather than handled.
            throw new IllegalStateException(e);
        }
    }
}
