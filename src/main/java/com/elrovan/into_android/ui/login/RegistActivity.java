/*
 * Shows the activity_regist layout and nothing more: this class binds no views and sets up no
 * listeners or requests.
 */
package com.elrovan.into_android.ui.login;

import android.os.Bundle;

import com.elrovan.into_android.R;
import com.elrovan.into_android.utils.navigation.BaseActivity;

public class RegistActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
    }
}
