/*
 * Declares the app's HTTP API as a Retrofit interface, where each method maps one server endpoint
 * to an rx Observable of ResponseEntity. Calls whose payload is read carry a typed bean, and the
 * rest use the raw ResponseEntity, so callers get only the envelope. Single-device writes send
 * form fields, batch writes serialize a request object as the body, and image upload takes a
 * prebuilt RequestBody. Devices are identified by eq_id or device_mac, and most list endpoints
 * page through limit and page strings. Every path starts with "/", so Retrofit resolves it against
 * the host root of the base URL rather than appending it to the base URL's path.
 */
package com.elrovan.into_android.utils.net;

import com.elrovan.into_android.bean.BatchFenceReq;
import com.elrovan.into_android.bean.BatchFuncNumberBean;
import com.elrovan.into_android.bean.BatchFuncReq;
import com.elrovan.into_android.bean.BatchModeReq;
import com.elrovan.into_android.bean.BatchTrackingReq;
import com.elrovan.into_android.bean.BindDeviceBean;
import com.elrovan.into_android.bean.CreartQRBean;
import com.elrovan.into_android.bean.DeviceAddressBean;
import com.elrovan.into_android.bean.DeviceCheckBindBean;
import com.elrovan.into_android.bean.DeviceHealthListBean;
import com.elrovan.into_android.bean.DeviceInfoBean;
import com.elrovan.into_android.bean.DeviceListBean;
import com.elrovan.into_android.bean.DeviceMemberResponse;
import com.elrovan.into_android.bean.DeviceModeBean;
import com.elrovan.into_android.bean.DeviceTrackBean;
import com.elrovan.into_android.bean.DeviceTrackingBean;
import com.elrovan.into_android.bean.FenceListBean;
import com.elrovan.into_android.bean.GuardSchoolBean;
import com.elrovan.into_android.bean.MultiSelectDeviceBean;
import com.elrovan.into_android.bean.OtaInfoBean;
import com.elrovan.into_android.bean.QuickListBean;
import com.elrovan.into_android.bean.UploadImageBean;
import com.elrovan.into_android.bean.UserInfoBean;
import com.elrovan.into_android.ui.devices.setting.power_timer.model.PowerTimerPageModel;
import com.elrovan.into_android.ui.me.message.model.MessagesPageModel;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface RetrofitService {
    /**
     * 密码登录
     */
    @FormUrlEncoded
    @POST("/api/login")
    Observable<ResponseEntity<UserInfoBean>> passwordLogin(@Field("username") String username, @Field("password") String password, @Field("client_id") String client_id);

    /**
     * 验证码登录
     */
    @FormUrlEncoded
    @POST("/api/smsLogin")
    Observable<ResponseEntity<UserInfoBean>> codeLogin(@Field("username") String username, @Field("verify_code") String verify_code, @Field("client_id") String client_id);

    /**
     * 验证码
     */
    @FormUrlEncoded
    @POST("/api/sendVerify")
    Observable<ResponseEntity> sendCode(@Field("username") String username, @Field("type") String type);

    /**
     * 忘记密码
     */
    @FormUrlEncoded
    @POST("/api/user/forgot")
    Observable<ResponseEntity> forgotPW(@Field("username") String username, @Field("password") String password, @Field("confirm_password") String password_con, @Field("verify_code") String verify_code);

    /**
     * 获取用户信息
     */
    @GET("/api/user/info")
    Observable<ResponseEntity<UserInfoBean>> getUserInfo();

    /**
     * 设备列表
     */
    @GET("/api/equipment/eqList?limit=50&page=1")
    Observable<ResponseEntity<DeviceListBean>> getDeviceList();

    /**
     * 设备信息
     */
    @GET("/api/equipment/eqInfo")
    Observable<ResponseEntity<DeviceInfoBean>> deviceInfo(@Query("eq_id") String device_id);

    /**
     * 设备轨迹
     */
    @GET("/api/equipment/historyLocation")
    Observable<ResponseEntity<List<DeviceTrackBean>>> getTrack(@Query("eq_id") String device_id, @Query("date") String date);

    /**
     * 设备最新位置
     */
    @GET("/api/equipment/newestLocation")
    Observable<ResponseEntity<DeviceAddressBean>> notifyDeviceUploadAddress(@Query("eq_id") String device_id);

    /**
     * 设备最新位置
     */
    @GET("/api/equipment/newestLocation")
    Observable<ResponseEntity<DeviceAddressBean>> getLastAddress(@Query("eq_id") String device_id);

    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("/api/user/addFeedback")
    Observable<ResponseEntity> feedback(@Field("info") String info);

    /**
     * 编辑用户信息
     */
    @FormUrlEncoded
    @POST("/api/user/edit")
    Observable<ResponseEntity> editUserInfo(@FieldMap Map<String, String> map);

    /**
     * 上传图片
     */
    @POST("/api/upload/image")
    Observable<ResponseEntity<UploadImageBean>> uploadImage(@Body RequestBody body);

    /**
     * 设备星球成员列表
     */
    @GET("/api/equipment/memberList")
    Observable<ResponseEntity<DeviceMemberResponse>> getMembers(@Query("eq_id") String device_id, @Query("limit") String limit, @Query("page") String page);

    /**
     * 云后台扫码加入星球
     *
     * @param encryptMemberKey 扫码获得的密码
     */
    @FormUrlEncoded
    @POST("/api/equipment/addMember")
    Observable<ResponseEntity> joinMember(@Field("secretKey") String encryptMemberKey);

    /**
     * 创建二维码秘钥接口
     *
     * @param device_mac 设备mac
     */
    @GET("/api/equipment/encryptMemberKey")
    Observable<ResponseEntity<CreartQRBean>> creatQrKey(@Query("device_mac") String device_mac);

    /**
     * 检查设备绑定状态
     */
    @FormUrlEncoded
    @POST("/api/device/checkBind")
    Observable<ResponseEntity<DeviceCheckBindBean>> checkDeviceState(@Field("device_mac") String device_mac);

    /**
     * 设备绑定设备接口
     */
    @FormUrlEncoded
    @POST("/api/device/bind")
    Observable<ResponseEntity<BindDeviceBean>> bindDevice(@Field("device_mac") String device_mac, @Field("iccid") String iccid, @Field("imei") String imei, @Field("head_img") String head_img, @Field("another_name") String another_name);

    /**
     * 设备解绑接口
     */
    @FormUrlEncoded
    @POST("/api/device/unBind")
    Observable<ResponseEntity> unbindDevice(@Field("device_mac") String device_mac, @Field("user_id") String user_id);

    /**
     * 修改设备头像接口
     */
    @FormUrlEncoded
    @POST("/api/equipment/eqEdit")
    Observable<ResponseEntity> editDeviceAvatar(@Field("eq_id") String device_id, @Field("head_img") String head_img);

    /**
     * 上报设备信息给服务器
     *
     * @param equipment_id 设备id
     * @param longitude    经度
     * @param latitude     纬度
     * @param electronic   电量
     * @param charge       充电状态
     * @param sportStatus  活动状态
     * @param stepNum      步数
     * @param calorie      卡路里
     * @param sportLength  距离
     */
    @FormUrlEncoded
    @POST("/api/equipment/uploadByPhone")
    Observable<ResponseEntity<BindDeviceBean>> uploadDeviceLocation(@Field("eq_id") String equipment_id, @Field("longitude") double longitude, @Field("latitude") double latitude,
                                                                    @Field("electric") int electronic, @Field("chg") int charge, @Field("motion_status") int sportStatus,
                                                                    @Field("sport_steps") int stepNum, @Field("calorie") int calorie, @Field("sport_length") int sportLength,
                                                                    @Field("deep_sleep_time") int deepSleepTime, @Field("fdirc") int direction, @Field("mfloor") int floor, @Field("location_time") String time);

    /**
     * 刷新ClientId
     */
    @FormUrlEncoded
    @POST("/api/updateClientID")
    Observable<ResponseEntity> refreshCID(@Field("client_id") String client_id);

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("/api/logout")
    Observable<ResponseEntity> logout(@Field("client_id") String client_id);

    /**
     * 通过二维码加入手环群
     */
    @FormUrlEncoded
    @POST("/api/batch/addMember")
    Observable<ResponseEntity> joinMembers(@Field("secretKey") String encryptMemberKey);

    /**
     * 多选设备列表
     */
    @GET("/api/batch/memberEqList")
    Observable<ResponseEntity<List<MultiSelectDeviceBean>>> batchMemberDeviceList();

    /**
     * 多选设备列表
     */
    @GET("/api/batch/modeEquipmentList")
    Observable<ResponseEntity<List<MultiSelectDeviceBean>>> batchModeDeviceList();

    /**
     * 多选设备列表
     */
    @GET("/api/batch/funcEqList")
    Observable<ResponseEntity<List<MultiSelectDeviceBean>>> batchFuncOpenedList(@Query("func_code") String func_code);

    /**
     * 多选设备列表
     */
    @GET("/api/batch/fenceEqList")
    Observable<ResponseEntity<List<MultiSelectDeviceBean>>> batchFenceDeviceList();

    /**
     * 批量设置一键功能
     */
    @POST("/api/batch/checkFunc")
    Observable<ResponseEntity> batchFuncCheck(@Body BatchFuncReq funcReq);

    /**
     * 设置设备模式
     */
    @FormUrlEncoded
    @POST("/api/equipment/eqCheckMode")
    Observable<ResponseEntity<DeviceModeBean>> setDeviceMode(@Field("eq_id") String equipment_id, @Field("mode") String modeId);

    /**
     * 一键设置
     */
    @FormUrlEncoded
    @POST("/api/equipment/eqFuncChangeStatus")
    Observable<ResponseEntity> setDeviceQuick(@Field("eq_id") String equipment_id, @Field("device_func_id") String code, @Field("device_func_status") int status);

    /**
     * 列出设备开启一键设置功能的数量
     */
    @GET("/api/batch/funcList")
    Observable<ResponseEntity<List<BatchFuncNumberBean>>> batchFuncNumber();

    /**
     * 一键设置列表
     */
    @GET("/api/equipment/eqFuncList")
    Observable<ResponseEntity<List<QuickListBean>>> getQuickList(@Query("eq_id") String device_id);

    /**
     * 批量设置设备模式
     */
    @POST("/api/batch/checkMode")
    Observable<ResponseEntity> batchModeCheck(@Body BatchModeReq batchModeReq);

    /**
     * 删除用户
     */
    @POST("/api/user/cancelInfo")
    Observable<ResponseEntity> deleteUser();


    /**
     * 消息列表
     */
    @GET("/api/user/messageList")
    Observable<ResponseEntity<MessagesPageModel>> getMessageList(@QueryMap Map<String, String> map);

    /**
     * 实时跟踪多选设备列表
     */
    @GET("/api/batch/realTrackEqList")
    Observable<ResponseEntity<List<MultiSelectDeviceBean>>> batchTrackingDeviceList();

    /**
     * 添加设置实时跟踪时长
     */
    @FormUrlEncoded
    @POST("/api/device/addRealTrack")
    Observable<ResponseEntity> addTracking(@Field("eq_id") String equipment_id, @Field("track_time_length") String track_time_length);

    /**
     * 添加设置批量实时跟踪时长
     */
    @POST("/api/batch/addRealTrack")
    Observable<ResponseEntity> addBatchTrack(@Body BatchTrackingReq batchTrackingReq);

    /**
     * 获取实时跟踪信息
     */
    @GET("/api/device/getRealTrack")
    Observable<ResponseEntity<DeviceTrackingBean>> getTracking(@Query("eq_id") String equipment_id);

    /**
     * 删除实时跟踪
     */
    @FormUrlEncoded
    @POST("/api/device/delRealTrack")
    Observable<ResponseEntity> deleteTracking(@Field("track_id") String track_id);

    /**
     * 区域报警列表
     */
    @GET("/api/device/electricFenceList")
    Observable<ResponseEntity<FenceListBean>> getFenceList(@Query("fence_type") String fence_type, @Query("eq_id") String device_id, @Query("limit") String limit, @Query("page") String page);

    /**
     * 添加区域报警
     */
    @FormUrlEncoded
    @POST("/api/device/addElectricFence")
    Observable<ResponseEntity> addFence(@Field("fence_type") String fence_type, @Field("eq_id") String equipment_id,
                                        @Field("name") String name, @Field("c_lat") String c_lat,
                                        @Field("c_lon") String c_lon, @Field("radius") String radius,
                                        @Field("desc") String desc, @Field("c_wifi_mac") String c_wifi_mac,
                                        @Field("c_wifi_name") String c_wifi_name);

    /**
     * 添加批量设备区域报警
     */
    @POST("/api/batch/addFence")
    Observable<ResponseEntity> addBatchFence(@Body BatchFenceReq batchFenceReq);

    /**
     * 删除区域报警
     */
    @FormUrlEncoded
    @POST("/api/device/delElectricFence")
    Observable<ResponseEntity> deleteFence(@Field("fence_id") String fence_id);

    /**
     * 编辑区域报警
     */
    @FormUrlEncoded
    @POST("/api/device/editElectricFence")
    Observable<ResponseEntity> editFence(@Field("fence_id") String fence_id,
                                         @Field("name") String name, @Field("c_lat") String c_lat,
                                         @Field("c_lon") String c_lon, @Field("radius") String radius,
                                         @Field("desc") String desc, @Field("c_wifi_mac") String c_wifi_mac,
                                         @Field("c_wifi_name") String c_wifi_name);

    /**
     * 添加上课守护
     */
    @FormUrlEncoded
    @POST("/api/device/addSchoolGuard")
    Observable<ResponseEntity> addGuardSchool(@Field("guard_type") String guard_type, @Field("eq_id") String equipment_id,
                                              @Field("time_length") String time_length, @Field("start_time") String start_time,
                                              @Field("end_time") String end_time);

    /**
     * 取得上课守护
     */
    @GET("/api/device/schoolGuardList")
    Observable<ResponseEntity<List<GuardSchoolBean>>> guardSchool(@Query("eq_id") String equipment_id);

    /**
     * 修改上课守护
     */
    @FormUrlEncoded
    @POST("/api/device/editSchoolGuard")
    Observable<ResponseEntity> editGuardSchool(@Field("guard_id") String guard_id, @Field("status") String status,
                                               @Field("time_length") String time_length, @Field("start_time") String start_time,
                                               @Field("end_time") String end_time);

    /**
     * 设备运动健康详情
     */
    @GET("/api/equipment/sportHealthDetail")
    Observable<ResponseEntity<DeviceHealthListBean>> deviceHealth(@Query("eq_id") String equipment_id);

    /**
     * 设备OTA检测
     */
    @GET("/api/device/checkNewOta")
    Observable<ResponseEntity<OtaInfoBean>> getOtaInfo(@Query("device_mac") String device_mac);

    /**
     * 设备修改备注名接口
     */
    @FormUrlEncoded
    @POST("/api/equipment/eqEdit")
    Observable<ResponseEntity> editDeviceInfo(@Field("eq_id") String device_id, @Field("another_name") String another_name);

    /**
     * 设备添加定时开关机
     */
    @FormUrlEncoded
    @POST("/api/device/addPowerTimer")
    Observable<ResponseEntity> addPowerTimer(@Field("eq_id") String equipment_id, @Field("off_time") String off_time,
                                             @Field("on_time") String on_time, @Field("status") String status);

    /**
     * 设备定时开关机列表
     */
    @GET("/api/device/powerTimerList")
    Observable<ResponseEntity<PowerTimerPageModel>> powerTimer(@Query("eq_id") String equipment_id, @Query("limit") String limit, @Query("page") String page);

    /**
     * 设备定时开关机详情
     */
    @FormUrlEncoded
    @POST("/api/device/powerTimerInfo")
    Observable<ResponseEntity> powerTimerDetail(@Field("timer_id") String timer_id);

    /**
     * 编辑设备定时开关机
     */
    @FormUrlEncoded
    @POST("/api/device/editPowerTimer")
    Observable<ResponseEntity> editPowerTimer(@Field("timer_id") String timer_id, @Field("off_time") String off_time,
                                              @Field("on_time") String on_time, @Field("status") String status);

    /**
     * 删除设备定时开关机
     */
    @FormUrlEncoded
    @POST("/api/device/delPowerTimer")
    Observable<ResponseEntity> deletePowerTimer(@Field("timer_id") String timer_id);
}
