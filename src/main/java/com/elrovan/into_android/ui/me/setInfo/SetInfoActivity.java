/*
 * Screen for changing the user's nickname. It pre-fills an input with the cached nickname, lets
 * the close button clear it, and on save sends the new name to the server. The request runs on a
 * new thread and reports back on the main thread. Only a successful response writes the name into
 * the cached user bean and finishes the screen, and UserSetActivity reads that cached value when
 * it resumes.
 */
package com.elrovan.into_android.ui.me.setInfo;

import android.os.Bundle;
import android.widget.EditText;

import com.elrovan.into_android.MainActivity;
import com.elrovan.into_android.bean.UserInfoBean;
import com.elrovan.into_android.databinding.ActivitySetInfoBinding;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;
import com.elrovan.into_android.utils.user_data.PubSharedPreferences;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetInfoActivity extends MainActivity{

    private ActivitySetInfoBinding binding;
    private EditText edit_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySetInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitleText("更改用户名");
        edit_text = binding.inputText;
        // Expects a cached user bean to exist; its nickname is the starting text.
        edit_text.setText(PubSharedPreferences.getInstance().getUserBean().getNickname());

        binding.closeButton.setOnClickListener(view -> {
            edit_text.getText().clear();
        });
        binding.saveButton.setOnClickListener(view -> {
            setUserNameRequest();
        });
    }

    private void setUserNameRequest() {
        String name = edit_text.getText().toString();
        // Only a zero-length string is rejected, so a name of spaces alone still passes and is
        // sent.
        if (name.isEmpty()){
            ToastUtils.showShort("请输入用户名");
            return;
        }
        // The body is a one-entry map with the key nickname, so only that field is sent for
        // change.
        NetWorkHelper.getService()
                .editUserInfo(Map.of("nickname",name))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the cache is left untouched and the screen stays open, so the
                        // user can try again.
                        ToastUtils.showShort("修改失败,请稍后重试");
                    }

                    @Override
                    public void onNext(ResponseEntity responseEntity) {
                        ToastUtils.showShort("修改成功");
                        PubSharedPreferences sharedPreferences = PubSharedPreferences.getInstance();
                        UserInfoBean userBean = sharedPreferences.getUserBean();
                        userBean.setNickname(name);
                        sharedPreferences.saveUserBean(userBean);
                        finish();
                    }
                });
    }
}
