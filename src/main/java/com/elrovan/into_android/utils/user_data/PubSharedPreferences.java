/*
 * Stores the signed-in user's profile, a token string and a protocol flag string in the app's
 * default SharedPreferences, through one instance shared by all callers. The profile is turned
 * into a JSON string by GsonUtil on save and parsed back on read, while the two strings are stored
 * as given. Every save uses apply(), so the disk write happens in the background while later reads
 * already see the new value.
 */
package com.elrovan.into_android.utils.user_data;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elrovan.into_android.MainApplication;
import com.elrovan.into_android.bean.UserInfoBean;

public class PubSharedPreferences {
    //保存用户信息
    private static final String USER_INFO = "USER_INFO";
    //保存token
    private static final String USER_TOKEN = "USER_TOKEN";
    //保存协议标志
    private static final String PROTOCOL_TAG = "PROTOCOL_TAG";

    /**
     * Built when the class loads, so MainApplication.getContext() must already return a context by
     * the first use of this class.
     */
    private static volatile PubSharedPreferences instance = new PubSharedPreferences();
    private SharedPreferences sharedPreferences;

    private PubSharedPreferences() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.getContext());
    }

    public static PubSharedPreferences getInstance() {
        return instance;
    }

    /**
     * 保存用户信息
     */
    public void saveUserBean(UserInfoBean infoBean) {
        sharedPreferences.edit().putString(USER_INFO, GsonUtil.GsonString(infoBean)).apply();
    }

    public UserInfoBean getUserBean() {
        // With nothing saved, the empty default string goes to GsonUtil.GsonToBean, so what comes
        // back in that case depends on GsonUtil.
        return GsonUtil.GsonToBean(sharedPreferences.getString(USER_INFO, ""), UserInfoBean.class);
    }

    /**
     * 保存token
     */
    public void saveToken(String token) {
        sharedPreferences.edit().putString(USER_TOKEN, token).apply();
    }

    public String getToken() {
        // Gives an empty string rather than null when no token has been saved; getProtocolTag
        // below behaves the same way.
        return sharedPreferences.getString(USER_TOKEN, "");
    }

    /**
     * 保存协议标志
     */
    public void saveProtocolTag(String tag){
        sharedPreferences.edit().putString(PROTOCOL_TAG,tag).apply();
    }
    public String getProtocolTag() {
        return sharedPreferences.getString(PROTOCOL_TAG,"");
    }
}
