/*
 * Lets the user type feedback and send it to the server. The submit click first checks that the
 * text is not empty. feedbackRequest then sends it through NetWorkHelper's service on a new thread
 * and handles the reply on the main thread. A success shows a toast and closes the screen a second
 * later. A failure only shows a toast.
 */
package com.elrovan.into_android.ui.me.feedback;

import android.os.Bundle;
import android.widget.EditText;

import com.elrovan.into_android.databinding.ActivityFeedbackBinding;
import com.elrovan.into_android.utils.DelayUtils;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.navigation.BaseActivity;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackActivity extends BaseActivity {
    private ActivityFeedbackBinding binding;
    private EditText input;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFeedbackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitleText("意见反馈");
        input = binding.fbInputText;
        binding.fdSubmit.setOnClickListener(v -> {
            String text = input.getText().toString();
            // isEmpty checks only the length, so text made only of spaces passes and is sent.
            if (text.isEmpty()) {
                ToastUtils.showShort("请输入内容");
                return;
            }
            // Every accepted click starts its own request, and nothing here stops a second submit
            // while one is pending.
            feedbackRequest(text);
        });
    }
    private void feedbackRequest(String text) {
        NetWorkHelper.getService().feedback(text)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity>() {
            @Override
            public void onCompleted() {
            }

            // A failed submit says so, and the screen stays open with the typed text kept.
            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort("提交失败,请稍后重试");
            }

            @Override
            public void onNext(ResponseEntity data) {
                ToastUtils.showShort("提交成功");

                // finish is passed to DelayUtils with 1000 ms rather than called at once, so the
                // success toast is still on screen when the activity closes.
                DelayUtils.delay(FeedbackActivity.this::finish, 1000L);
            }
        });
    }
}
