/*
 * Handles both login modes on one screen, chosen by the type extra: 0 is password login and any
 * other value is code login. The mode decides whether the send-code button or the forgot-password
 * link is visible, and how the second field is hinted and typed. Submit checks that the phone is
 * 11 characters and the second field at least six. It then sends the matching login request with
 * the client id from MainApplication. A successful reply stores the user data and brings up
 * MainActivity. Code mode uses the same send-code call and 60 second countdown as
 * ForgotPWActivity.
 */
package com.elrovan.into_android.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elrovan.into_android.MainActivity;
import com.elrovan.into_android.MainApplication;
import com.elrovan.into_android.bean.UserInfoBean;
import com.elrovan.into_android.databinding.ActivityLoginTypeBinding;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.navigation.BaseActivity;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;
import com.elrovan.into_android.utils.user_data.PubSharedPreferences;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginTypeActivity extends  BaseActivity {
    ActivityLoginTypeBinding binding;

    /**
     * Boxed, but always assigned from getIntExtra in onCreate before use, so the == 0 checks
     * compare unboxed ints.
     */
    private Integer type;

    private EditText phoneTextView;

    private EditText contentTextView;

    private Button sendCodeBtn;

    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginTypeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A missing extra falls back to 0, which is password mode.
        type = getIntent().getIntExtra("type",0);

        phoneTextView = binding.editTextPhone;
        contentTextView = binding.pwTextCode;
        sendCodeBtn = binding.sendCode;

        // Only 0 selects password mode. Both 1 and any other number give code mode.
        if(type == 0){
            binding.sendCode.setVisibility(View.INVISIBLE);
            binding.forgotPw.setVisibility(View.VISIBLE);

            contentTextView.setHint("请输入密码");
            // The password variation masks the text. Code mode uses a digit keyboard instead.
            contentTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }else{
            binding.sendCode.setVisibility(View.VISIBLE);
            binding.forgotPw.setVisibility(View.INVISIBLE);

            contentTextView.setHint("请输入验证码");
            contentTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        binding.sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCodeRequest();
            }
        });

        binding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRequest();
            }
        });

        // Forgot-password is started without a result request, and this screen stays underneath
        // it.
        binding.forgotPw.setOnClickListener(v ->  startActivity(new Intent(getApplicationContext(), ForgotPWActivity.class)));
    }

    private void sendCodeRequest(){
        String username = phoneTextView.getText().toString();
        // Exactly 11 characters are required, the same rule submit applies.
        if(phoneTextView.getText().length() != 11){
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }


        // The purpose argument is login, while ForgotPWActivity passes forgot to the same call.
        NetWorkHelper.getService().sendCode(username,"login")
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
                        // Only a success reply starts the countdown. A failure shows the server's
                        // message and the button stays usable.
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
        String content = contentTextView.getText().toString();
        if(phoneTextView.getText().length() != 11){
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        // Both modes need at least six characters, and the toast names either the password or the
        // code according to type.
        if(contentTextView.getText().length() < 6){
            ToastUtils.showShort("请输入正确的" + (type == 0 ?   "密码" : "验证码"));
            return;
        }
        if(type == 0){
            passwordLogin(username,content);
        }else{
            codeLogin(username,content);
        }
    }
    private void codeLogin(String phone, String code){
        // The client id from the application object is sent with the phone and code on each login
        // request.
        NetWorkHelper.getService().codeLogin(phone,code,MainApplication.getContext().getCid())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<UserInfoBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseEntity<UserInfoBean> userInfoBeanResponseEntity) {
                        // A failure reply that the converter passes on (a wrong or expired code)
                        // only shows the server's message: nothing is saved and no screen opens.
                        if(!userInfoBeanResponseEntity.success()){
                            ToastUtils.showShort(userInfoBeanResponseEntity.getMsg());
                            return;
                        }
                        // The user data is stored before navigating, so it is already saved when
                        // MainActivity starts.
                        PubSharedPreferences.getInstance().saveUserBean(userInfoBeanResponseEntity.getData());
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        // CLEAR_TOP with SINGLE_TOP finishes any activities above an existing
                        // MainActivity in the task and hands the intent to that instance instead
                        // of creating a new one. This activity does not call finish itself.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                });
    }

    private void passwordLogin(String phone, String passWord){
        // Same flow as codeLogin. Only the endpoint differs, and the password goes in place of the
        // code.
        NetWorkHelper.getService().passwordLogin(phone,passWord ,MainApplication.getContext().getCid())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<UserInfoBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseEntity<UserInfoBean> userInfoBeanResponseEntity) {
                        // Same check, save and navigation as code login. Only the request differs.
                        if(!userInfoBeanResponseEntity.success()){
                            ToastUtils.showShort(userInfoBeanResponseEntity.getMsg());
                            return;
                        }
                        PubSharedPreferences.getInstance().saveUserBean(userInfoBeanResponseEntity.getData());
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                });
    }

    private void sendCodeSuccessed(){
        sendCodeBtn.setEnabled(false);
        // 60000 ms counted in 1000 ms steps. For example, 15900 ms remaining shows 15s, and
        // onFinish restores the label and enables the button.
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
        // Cancelling keeps pending ticks from touching the button after the activity is destroyed.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

}
