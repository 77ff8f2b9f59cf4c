/*
 * Retrofit converter that reads the whole response text, closes the loading dialog, checks the
 * server's code field, and then either throws an ApiException or parses the text into the
 * requested type. A non-200 code with an invalidated token clears the saved user and forces a
 * logout. Any other non-200 code with no response payload throws, unless codeBoolean exempts that
 * code.
 */
package com.elrovan.into_android.utils.net;

import android.util.Log;

import com.google.gson.Gson;
import com.elrovan.into_android.utils.Toast.LottieLoadingDialog;
import com.elrovan.into_android.utils.user_data.PubSharedPreferences;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 描述: gson格式转为默认的实体
 */
public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    public GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // A body can be read only once, so it is kept as a string and parsed twice: once into
        // ResponseEntity for the checks and once into T.
        String response = value.string();
        // Dismissed before any check, so the dialog closes on errors as well as on success.
        LottieLoadingDialog.dismissLoading();
        // 只记录长度：响应里有令牌和个人资料
        Log.e("日志：", "响应 " + response.length() + " 字符");
        try {
            //检查code
            ResponseEntity responseEntity = gson.fromJson(response, ResponseEntity.class);
            if (responseEntity.getCode() != 200) {//code统一错误异常
                if (responseEntity.tokenInvalidated()) {
                    // 回退到登陆页面，并清除用户资料
                    PubSharedPreferences.getInstance().saveUserBean(null);
                    throw new ApiException(ApiException.ERR_TOKEN_INVALIDATE);
                }

                //弹窗提示
                if (responseEntity.getResponse() == null && codeBoolean(responseEntity.getCode())) {
                    throw new ApiException(ApiException.ERR_SERVER_DATA_NULL, responseEntity);
                }
            }
            // Both paths parse the full JSON, so T must model the whole envelope, not just the
            // response field.
            if (responseEntity.getResponse() == null || "null".equals(responseEntity.getResponse())) {
                //只返回整个实体的情况
                return gson.fromJson(response, type);
            }
            //返回正常的实体
            return gson.fromJson(response, type);
        } finally {
            // The body is closed whether parsing succeeds or an ApiException or parse error
            // escapes.
            value.close();
        }
    }

    /**
     * 部分正常异常弹窗
     */
    public boolean codeBoolean(int code) {

        // false exempts a code from the null-payload error. Example: 782 with no payload is parsed
        // into T, while 500 with no payload throws.
        switch (code) {
            case 781:
            case 782:
            case 783:
            case 784:
            case 100:
                return false;
            default:
                return true;
        }
    }


}
