package com.elrovan.into_android.utils.net;

/**
 * Paths below are resolved against BASEURL.
 */
public class NetConfig {
    //网络请求地址: the "into.baseurl" system property points the app at another host (the
    // backend stand-in of stubs/ for runs and tests); the maker's server is the default.
    public static final String BASEURL = System.getProperty("into.baseurl", "https://www.api.into-iot.com");

    public static final String SendCodeURL = "/api/sendVerify";  //获取验证码

    /**
     * Fixed query: only page 1, at most 50 devices.
     */
    public static final String DeviceListURL = "/api/equipment/eqList?limit=50&page=1";  //获取设备列表

    public static final String UserProtocolURL = "/public/view/user_web_url.html";
    public static final String PrivateProtocolURL = "/public/view/privacy_web_url.html";
}
