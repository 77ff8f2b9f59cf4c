/*
 * Runs the first step of password recovery: the user enters a phone number, asks for a
 * verification code, and then moves on to SetPasswordActivity with that number and code. Here the
 * code is checked only for length; the next screen sends it to the server. A successful send
 * starts a 60 second countdown that keeps the send button disabled. When the next screen returns
 * RESULT_OK, this activity returns RESULT_OK to its own caller and closes, so both screens close
 * together.
 */
package com.elrovan.into_android.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.elrovan.into_android.databinding.ActivityForgotPwactivityBinding;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.navigation.BaseActivity;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgotPWActivity extends BaseActivity {

    private ActivityForgotPwactivityBinding binding;

    private EditText phoneTextView;

    private EditText contentTextView;

    private Button sendCodeBtn;

    /**
     * Kept so onDestroy can cancel it. It stays null until a code has been sent.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityForgotPwactivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        phoneTextView = binding.editTextPhone;
        contentTextView = binding.pwTextCode;
        sendCodeBtn = binding.sendCode;

        binding.sendCode.setVisibility(View.VISIBLE);

        // The second field is used for the code, with a code hint and a digit keyboard.
        contentTextView.setHint("请输入验证码");
        contentTextView.setInputType(InputType.TYPE_CLASS_NUMBER);

        binding.sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCodeRequest();
            }
        });

        binding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitRequest();
            }
        });
    }

    private void sendCodeRequest(){
        String username = phoneTextView.getText().toString();
        // The number must be exactly 11 characters. No other format check is made here.
        if(phoneTextView.getText().length() != 11){
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }

        // The second argument is forgot here, while LoginTypeActivity sends login through the same
        // call.
        NetWorkHelper.getService().sendCode(username,"forgot")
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
                        // The countdown starts only on a success reply. A failure shows the
                        // server's message and leaves the button enabled for another try.
                        if(o.success()){
                            sendCodeSuccessed();
                        }else{
                                ToastUtils.showShort(o.getMsg());
                        }

                    }
                });
    }

    private void submitRequest(){
        String username = phoneTextView.getText().toString();
        String code = contentTextView.getText().toString();
        if(phoneTextView.getText().length() != 11){
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        // Any length of six or more passes. For example, a seven digit entry goes on unchanged.
        if(contentTextView.getText().length() < 6){
            ToastUtils.showShort("请输入正确的验证码");
            return;
        }

        Intent intent = new Intent(getApplicationContext(), SetPasswordActivity.class);
        intent.putExtra("username",username);
        intent.putExtra("verify_code",code);
        // Request code 1001 is matched in onActivityResult.
        startActivityForResult(intent,1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out, leaves this screen open so another code
        // can be tried.
        if(requestCode == 1001 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    private void sendCodeSuccessed(){
        sendCodeBtn.setEnabled(false);
        // 60000 ms counted in 1000 ms steps. For example, with 42500 ms left the button reads 42s,
        // and onFinish restores the label and enables the button again.
        countDownTimer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                sendCodeBtn.setText(String.format("%ds",millisUntilFinished / 1000));
            }

            public void onFinish() {
                sendCodeBtn.setText("发送验证码");
                sendCodeBtn.setEnabled(true);
            }

        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from writing to the button after the activity is gone.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }
}
