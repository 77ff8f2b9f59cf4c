/*
 * Second step of password recovery. It takes the phone number and code passed from
 * ForgotPWActivity, asks for a new password of 6 to 20 characters, and sends all three in one
 * request. After a reply it shows a toast. One second later it returns RESULT_OK and closes, and
 * ForgotPWActivity then closes as well.
 */
package com.elrovan.into_android.ui.login;

import android.os.Bundle;
import android.widget.EditText;

import com.elrovan.into_android.databinding.ActivitySetPasswordBinding;
import com.elrovan.into_android.utils.DelayUtils;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.navigation.BaseActivity;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetPasswordActivity extends BaseActivity {

    private ActivitySetPasswordBinding binding;
    private EditText pwText;

    /**
     * Both come from the username and verify_code extras and are sent unchanged.
     */
    private String uname;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySetPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        uname =  getIntent().getStringExtra("username");
        code = getIntent().getStringExtra("verify_code");

        pwText = binding.pwTextCode;

        binding.setPwBack.setOnClickListener(v -> finish());
        binding.submitBtn.setOnClickListener(v -> setPWRequest());

    }

    private void setPWRequest(){
        String rawPW = pwText.getText().toString();

        // Both bounds are inclusive: 6 and 20 characters pass, while 5 or 21 are rejected.
        if(rawPW.length() < 6 || rawPW.length() > 20){
            ToastUtils.showShort("密码长度应在6～20之间");
            return;
        }
        // The typed password goes into both password arguments, so no second entry field is
        // needed.
        NetWorkHelper.getService().forgotPW(uname,rawPW,rawPW,code)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseEntity o) {
                        ToastUtils.showShort("密码设置成功");
                        // The result and the close run 1000 ms after the toast. Setting the result
                        // before finishing is what lets ForgotPWActivity's check for request 1001
                        // see RESULT_OK.
                        DelayUtils.delay(() -> {
                            setResult(RESULT_OK);
                            finishAfterTransition();
                        },1000);
                    }
                });
    }
}
