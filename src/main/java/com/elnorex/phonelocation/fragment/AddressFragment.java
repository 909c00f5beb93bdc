/*
 * Looks up a phone number the user typed. The query button checks the number, a network thread
 * asks the server, and the answer or the server's error message is written into the result text.
 * The progress dialog shows from the click until the answer is posted back. etPhone and tvResult
 * are set in onCreateView and used by onClick and its callback.
 */
package com.elnorex.phonelocation.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.PhoneAddressDto;
import com.elnorex.phonelocation.util.AppValidationMgr;

/**
 * 手机归属定位: where a phone number is registered (region and carrier), from the server.
 */
public class AddressFragment extends BaseFragment {
    private EditText etPhone;
    private TextView tvResult;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_address, container, false);
        etPhone = view.findViewById(R.id.etAddressPhone);
        tvResult = view.findViewById(R.id.tvAddressResult);
        view.findViewById(R.id.btAddressQuery).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The input is trimmed before the check, so surrounding spaces neither fail the check nor
        // reach the server.
        String phone = etPhone.getText().toString().trim();
        // Clicks on any other view return here, and an invalid number also stops here, before any
        // progress dialog shows.
        if (v.getId() != R.id.btAddressQuery || !AppValidationMgr.isInputPhoneSucceed(context, phone)) {
            return;
        }
        showProgress();
        AppExecutors.runNetworkIO(() -> {
            DataResponse<String> response = HttpUtils.getInstance().getService(CommonApiService.class)
                    .phoneAddress(new PhoneAddressDto(phone));
            // Posting through tvResult runs the update on the main thread.
            tvResult.post(() -> {
                hideProgress();
                // On success the number goes on the first line and the server's data on the
                // second; on failure only the message shows.
                tvResult.setText(response.success() ? phone + "\n" + response.getData() : response.getMessage());
            });
        });
    }
}
