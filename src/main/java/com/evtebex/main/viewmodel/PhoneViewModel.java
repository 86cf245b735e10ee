/*
 * Drives phone one-time-password requests. requestOtp sends the area code joined directly to the
 * phone number and, on success, publishes the separate area code and phone as a SendOtpResult.
 * verifyOtp sends the joined number with the entered code and publishes the server's result. Each
 * LiveData is set only on success.
 */
package com.evtebex.main.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evtebex.main.api.ApiClient;
import com.evtebex.main.api.ApiSubscriber;
import com.evtebex.main.api.BackgroundScheduler;
import com.evtebex.main.api.MainScheduler;
import com.evtebex.main.bean.phone.SendOtpResult;
import com.evtebex.main.bean.phone.VerifyOtpResult;

import me.peltazo.app.R;

public class PhoneViewModel extends ViewModel {

    private MutableLiveData<SendOtpResult> sendOtpLiveData = new MutableLiveData<>();
    private MutableLiveData<VerifyOtpResult> verifyOtpLiveData = new MutableLiveData<>();

    public MutableLiveData<SendOtpResult> getSendOtpLiveData() {
        return sendOtpLiveData;
    }

    public MutableLiveData<VerifyOtpResult> getVerifyOtpLiveData() {
        return verifyOtpLiveData;
    }

    public void requestOtp(Context context, String areaCode, String phone, int bizCode, String otp) {
        // Plain concatenation is used: area code 91 with phone 9876543210 gives 919876543210. No
        // separator is added, and a null areaCode or phone throws.
        ApiClient.apiService.sendOtp(areaCode.concat(phone), bizCode, otp)
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<Object>(context, R.string.phone_sending) {
                    @Override
                    protected void next(Object config) {
                        sendOtpLiveData.setValue(new SendOtpResult(areaCode, phone));
                    }
                });
    }

    public void verifyOtp(Context context, String areaCode, String phone, String verifyCode) {
        // Uses the same concatenation as requestOtp, so the area code and phone must be passed the
        // same way in both calls to send the same number.
        ApiClient.apiService.verifyOtp(areaCode.concat(phone), verifyCode)
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<VerifyOtpResult>(context, R.string.phone_otp_verifying) {
                    @Override
                    protected void next(VerifyOtpResult config) {
                        verifyOtpLiveData.setValue(config);
                    }
                });
    }
}
