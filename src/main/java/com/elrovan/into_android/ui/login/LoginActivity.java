/*
 * Entry screen for login. It shows the user-protocol dialog until a stored tag marks it as
 * accepted, and it opens either protocol page in a web view. Both login buttons are gated on a
 * selectable protocol toggle. Password login or code login then opens LoginTypeActivity with type
 * 0 or 1.
 */
package com.elrovan.into_android.ui.login;

import com.elrovan.into_android.utils.net.NetConfig;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.elrovan.into_android.databinding.ActivityLoginBinding;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.navigation.BaseActivity;
import com.elrovan.into_android.utils.navigation.WebViewActivity;
import com.elrovan.into_android.utils.tooltips.UserProtocolFragment;
import com.elrovan.into_android.utils.user_data.PubSharedPreferences;

public class LoginActivity extends BaseActivity {
    ActivityLoginBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        View contentView = binding.getRoot();
        setContentView(contentView);

        //check user protocol
        String protocol = PubSharedPreferences.getInstance().getProtocolTag();
        // Any stored value other than "1" shows the dialog again each time the activity is
        // created. This class never writes the tag.
        if(!protocol.equals("1")){

            DialogFragment newFragment = new UserProtocolFragment();
            newFragment.show(getSupportFragmentManager(), "tooltips");
        }

        binding.protocolBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state acts as the checkbox that checkProtocol reads.
                v.setSelected(!v.isSelected());
            }
        });

        binding.userProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page address is the base URL joined with the protocol's path constant.
                pushWebActivity(NetConfig.BASEURL + NetConfig.UserProtocolURL);
            }
        });

        binding.privateProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushWebActivity(NetConfig.BASEURL + NetConfig.PrivateProtocolURL);
            }
        });

        binding.pwBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!checkProtocol()){
                    ToastUtils.showShort("请阅读并勾选用户协议和隐私协议");
                    return;
                }
                // In LoginTypeActivity, type 0 selects password login and 1 selects code login.
                toLogin(0);
            }
        });

        binding.codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!checkProtocol()){
                    ToastUtils.showShort("请阅读并勾选用户协议和隐私协议");
                    return;
                }
                toLogin(1);
            }
        });
    }

    //check protocol
    private  boolean checkProtocol(){
        return  binding.protocolBtn.isSelected();
    }

    /**
     * The receiving side reads the extra named type with getIntExtra and a default of 0.
     */
    private void toLogin(Integer type){
        Intent intent = new Intent(LoginActivity.this,LoginTypeActivity.class);
        intent.putExtra("type",type);
        startActivity(intent);
    }

    private void pushWebActivity(String url){
        Intent intent = new Intent(LoginActivity.this,WebViewActivity.class);
        intent.putExtra("url",url);
        startActivity(intent);
    }
}
