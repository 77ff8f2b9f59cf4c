/*
 * Shows the terms prompt as a borderless dialog that fills the screen with the system bars hidden,
 * and wires its four buttons. The two link buttons open the web screen on a server address, and
 * agreeing stores a flag and closes only the dialog. Style, window size and bar flags are set in
 * separate lifecycle steps because each needs the dialog at a different stage.
 */
package com.elrovan.into_android.utils.tooltips;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.elrovan.into_android.R;
import com.elrovan.into_android.databinding.FragmentUserProtocolBinding;
import com.elrovan.into_android.utils.navigation.WebViewActivity;
import com.elrovan.into_android.utils.net.NetConfig;
import com.elrovan.into_android.utils.user_data.PubSharedPreferences;

/**
 * Full-screen user protocol prompt shown on first start. Agree saves the protocol tag "1";
 * disagree closes the activity underneath, which leaves the app.
 */
public class UserProtocolFragment extends DialogFragment {
    FragmentUserProtocolBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is built, for the no-title full-screen
        // theme to apply to it.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Done after super.onStart, which shows the dialog, so this size replaces the one the
            // window got when shown; the transparent background drops the theme's frame so only
            // the layout draws.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentUserProtocolBinding.inflate(inflater, container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // 暂时设为不可获取焦点，避免弹出时系统栏重新显示，再设置沉浸式全屏
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            // These flags hide the status and navigation bars and lay content out beneath them;
            // with the sticky flag, bars swiped in hide again by themselves.
            getDialog().getWindow().getDecorView().setSystemUiVisibility(
                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            android.view.View.SYSTEM_UI_FLAG_FULLSCREEN |
                            android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            // Focus is restored straight after the flags are set, so the dialog again takes key
            // input such as Back.
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 用户协议
        binding.userBtn.setOnClickListener(v -> pushWebActivity(NetConfig.BASEURL + NetConfig.UserProtocolURL));

        // 隐私政策
        binding.privateBtn.setOnClickListener(v -> pushWebActivity(NetConfig.BASEURL + NetConfig.PrivateProtocolURL));

        // 同意：保存协议标志
        binding.tpConfirm.setOnClickListener(v -> {
            PubSharedPreferences.getInstance().saveProtocolTag("1");
            dismiss();
        });

        // 不同意：关闭当前页面，退出应用
        binding.tpCancel.setOnClickListener(v -> {
            // dismiss() removes the fragment through a transaction that runs later, so
            // requireActivity() on the next line still finds the host.
            dismiss();
            requireActivity().finish();
        });
    }

    private void pushWebActivity(String url) {
        // The address goes in the string extra "url"; base and path are joined as they stand, so
        // any slash between them must be in one of the NetConfig values.
        Intent intent = new Intent(requireContext(), WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
