/*
 * Unchecked exception whose message comes from the server response entity when that entity carries
 * text, and otherwise from a fixed text for each error type. Constructing one for an invalid token
 * also logs the user out.
 */
package com.elrovan.into_android.utils.net;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.elrovan.into_android.MainApplication;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.navigation.NavigationManager;

/**
 * 描述: 自定义服务器异常
 */
public class ApiException extends RuntimeException {
    /** token失效异常类型说明 */
    public static final int ERR_TOKEN_INVALIDATE = 1;
    public static final int ERR_SERVER_DATA_NULL = 2;
    public static final int ERR_CONNECT_DEVICE_FAIL = 3;
    ResponseEntity entity;

    public ApiException(int type) {
        super(getErrorDesc(type, null));
    }

    public ApiException(int type, ResponseEntity entity) {
        super(getErrorDesc(type, entity));
    }

    /**
     * Order of choice: a non-empty description, then a non-empty msg, then the text for the type;
     * an unknown type with no entity text gives a null message. Example: type 2 with description
     * "x" gives "x".
     */
    private static String getErrorDesc(int type, ResponseEntity entity) {
        if (entity != null && !TextUtils.isEmpty(entity.getDescription())) {
            return entity.getDescription();
        }
        if (entity != null && !TextUtils.isEmpty(entity.getMsg())) {
            return entity.getMsg();
        }
        // These side effects run while the exception is being constructed, before it is thrown: a
        // toast, a jump to LoginActivity and the removal of all notifications.
        if (type == ERR_TOKEN_INVALIDATE) {
            ToastUtils.showShort("登录失效，请重新登录!");

            NavigationManager.logout();

            NotificationManager nm = (NotificationManager) MainApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
            return "登录失效，请重新登录!";
        } else if (type == ERR_SERVER_DATA_NULL) {
            return "网络罢工了";
        } else if (type == ERR_CONNECT_DEVICE_FAIL) {
            return "连接设备失败";
        }

        return null;
    }
}
