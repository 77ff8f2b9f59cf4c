/*
 * Lets the user name a scanned Bluetooth tracker, choose its avatar and register it with the
 * server, then writes the server's device number back to the tracker over BLE. The DeviceInfo
 * arrives in the "device" intent extra. Confirming asks the server whether the MAC is already
 * bound, then either connects or reuses an existing link. Both routes end in getDeviceBindInfo,
 * which reads ICCID and IMEI frames and hands them to bindRequest. selectedAvatarUrl is shared
 * state: the default grid, a tile tap or an upload sets it, and the bind request reads it.
 * initAvatarData has to run before initViews, which reads the lists it builds.
 */
package com.elrovan.into_android.ui.devices.bind;

import com.elrovan.into_android.utils.net.NetConfig;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elrovan.into_android.MainApplication;
import com.elrovan.into_android.R;
import com.elrovan.into_android.bean.BindDeviceBean;
import com.elrovan.into_android.bean.DeviceCheckBindBean;
import com.elrovan.into_android.bean.UploadImageBean;
import com.elrovan.into_android.databinding.ActivityBindDeviceBinding;
import com.elrovan.into_android.utils.DelayUtils;
import com.elrovan.into_android.utils.GlideEngine;
import com.elrovan.into_android.utils.Toast.LottieLoadingDialog;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.ble.BleDeviceExtension;
import com.elrovan.into_android.utils.ble.BleError;
import com.elrovan.into_android.utils.ble.BleManager;
import com.elrovan.into_android.utils.ble.BleTask;
import com.elrovan.into_android.utils.ble.CentralSendManager;
import com.elrovan.into_android.utils.ble.callbacks.BleCallbacks;
import com.elrovan.into_android.utils.navigation.BaseActivity;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;
import com.elrovan.into_android.utils.permission.PermissionHelper;
import com.elrovan.into_android.utils.tooltips.TooltipsFragment;
import com.elrovan.into_android.utils.upload.DeviceUpload;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindDeviceActivity extends BaseActivity {

    ActivityBindDeviceBinding binding;
    /**
     * Null when the launching intent has no "device" extra; the confirm button checks for this
     * before using it.
     */
    DeviceInfo deviceInfo;
    /**
     * Shared BleManager instance; after a fresh connect, the connection listener installed here is
     * what moves the bind forward.
     */
    private BleManager bleManager;
    private EditText nameInput;
    private ImageButton currentAvatarView;      // 当前大头像
    private RadioGroup categoryGroup;
    private RadioButton rbElder, rbChildren, rbPet;
    private RecyclerView avatarRecycler;
    private AvatarAdapter  avatarAdapter;
    private TextView bindConfirmBtn;

    // 三类默认头像
    private final String[] avatarArray = {

            "app_default_avatar_elder",
            "app_default_avatar_children",
            "app_default_avatar_pet",
    };

    /**
     * One list of six server-relative image paths per category, in avatarArray order, so index 0
     * is elder, 1 children and 2 pet, the same indices switchCategory receives.
     */
    private final List<List<String>> dataArray = new ArrayList<>();

    /**
     * Read only for the first grid load; switchCategory updates it afterwards.
     */
    private int currentCategoryIndex = 0;
    /**
     * Holds a server-relative path with no NetConfig.BASEURL prefix; the prefix is added only for
     * display, and this raw value is what bindRequest sends as the avatar.
     */
    private String selectedAvatarUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBindDeviceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setTitleText("绑定设备");
        bleManager = BleManager.getInstance(this);

        // getParcelableExtra returns null when the extra is missing, which leaves deviceInfo null.
        deviceInfo = getIntent().getParcelableExtra("device");

        // Registered before any connect call, so a connection started from checkDeviceState
        // reports back to this listener.
        bleManager.setConnectionListener(new BleCallbacks.OnConnectionListener() {
            @Override
            public void onConnecting(BluetoothDevice device) {
                Log.e("搜索类 -> ", "蓝牙连接中");
            }

            @Override
            public void onConnected(BluetoothDevice device) {
                // A successful connect leads straight into reading the device's bind info, the
                // same step taken when the device was already connected.
                Log.e("搜索类 -> ", "蓝牙连接成功");
                // 读取设备绑定信息
                getDeviceBindInfo(device);

            }

            @Override
            public void onDisconnected(BluetoothDevice device) {
                ToastUtils.showShort("蓝牙断开连接");
            }

            @Override
            public void onConnectFailed(BluetoothDevice device, int errorCode) {
                ToastUtils.showShort("连接失败，请稍后重试");
            }
        });
        // Order matters: initViews reads dataArray and selectedAvatarUrl as filled here, and
        // initEvents attaches listeners to the views that initViews looks up.
        initAvatarData();
        initViews();
        initEvents();
    }

    /**
     * 在设备断开连接之前去掉连接监听器，防止回调执行
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bleManager.setConnectionListener(null);
    }

    /**
     * 注册设备绑定
     * @param device
     * @param did
     * @param iccid
     * @param imei
     * @param avatar
     * @param name
     */
    private void bindRequest(BluetoothDevice device,String did,String iccid,String imei,String avatar,String name){
        // Sends the MAC as did, together with the ICCID and IMEI read over BLE; results are
        // delivered on the main thread, so the observer can touch the UI.
        NetWorkHelper.getService().bindDevice(did,iccid,imei,avatar,name)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<BindDeviceBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the loading dialog shown by getDeviceBindInfo is closed and
                        // the BLE link is dropped, so a later attempt goes through connect again.
                        LottieLoadingDialog.dismissLoading();
                        BleManager.getInstance(getApplicationContext()).disconnect(device);
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseEntity<BindDeviceBean> bindDeviceBeanResponseEntity) {
                        // Closes this screen and any ScanDeviceActivity found in the application's
                        // activity stack, removing it from that stack, so the user leaves the
                        // whole bind flow.
                        finish();
                        ArrayList<Activity> activityStack = MainApplication.getActivityStack();
                        for (int i = 0; i < activityStack.size(); i++) {
                            Activity activity = activityStack.get(i);
                            if (activity.getClass() == ScanDeviceActivity.class){
                                MainApplication.removeActivity(activity);
                                activity.finish();
                            }
                        }

                        // The server-assigned device number is packed big-endian into four bytes,
                        // followed by a trailing 0x01; for example, 258 becomes 00 00 01 02 01.
                        // The location upload is scheduled one second after this write is issued.
                        int did_int = bindDeviceBeanResponseEntity.getData().getDevice_number();
                        byte[] payload = new byte[]{
                                (byte) (did_int >> 24 & 0xFF),
                                (byte) (did_int >> 16 & 0xFF),
                                (byte) (did_int >> 8 & 0xFF),
                                (byte) (did_int & 0xFF),
                                0x01
                        };
                        // 绑定设备
                        CentralSendManager.getInstance().operation(device, CentralSendManager.OperationType.BIND_DID,payload,null);

                        // 延迟1秒钟
                        DelayUtils.delay(new Runnable() {
                            @Override
                            public void run() {
                                // 上传设备位置信息
                                DeviceUpload.getInstance().uploadLocation(device);
                            }
                        },1000);
                    }
                });
    }

    /**
     * 读取设备绑定信息,获取iccid,imei
     * @param device
     */
    private void getDeviceBindInfo(BluetoothDevice device){
        // Single-element arrays serve as mutable holders the callback can write to; they keep
        // their values across responses within one call, and each new call starts with empty
        // holders.
        final String[] iccid_temp = {""};
        final String[] imei_temp = {""};
        // This spinner is closed on a null response or when bindRequest fails.
        LottieLoadingDialog.showLoading(BindDeviceActivity.this);
        // The BIND query goes out with an empty payload 5000 ms after this call. Each response
        // fills at most one holder, so a bind request can only follow once frames of both types
        // have reached this same callback.
        DelayUtils.delay(()->{
            CentralSendManager.getInstance().operation(device, CentralSendManager.OperationType.BIND, new byte[0], new BleTask.BleTaskCallback() {
                @Override
                public void onResponse(BluetoothDevice device, String response, BleError error) {
                    // A null response aborts the whole bind: close the spinner, disconnect and
                    // toast.
                    if (response == null) {
                        LottieLoadingDialog.dismissLoading();
                        BleManager.getInstance(getApplicationContext()).disconnect(device);
                        ToastUtils.showShort("绑定失败，请稍后重试");
                        return;
                    }
                    if (response != null){
                        // The markers are matched at the frame's type byte, hex characters 4 to 5,
                        // case-insensitively; the other bytes may hold either by chance.
                        if (response.toLowerCase().startsWith("0f", 4)) {
                            // The ICCID spans indices 8 to 27, so the frame needs at least 28
                            // characters; a shorter 0f frame leaves iccid_temp unchanged.
                            int startIndex = 8; // 跳过前4个字节的头部
                            int endIndex = startIndex + 20; // iccid 占20个字符
                            // 确保 endIndex 不超过 response 的长度
                            if (endIndex <= response.length()) {
                                iccid_temp[0] = response.substring(startIndex, endIndex);
                            }
                        }
                        else if (response.toLowerCase().startsWith("06", 4)) {
                            // The IMEI spans indices 8 to 23, so the frame needs at least 24
                            // characters; a shorter 06 frame leaves imei_temp unchanged.
                            int startIndex = 8; // 跳过前4个字节的头部
                            int endIndex = startIndex + 16; // imei 占16个字符
                            // 确保 endIndex 不超过 response 的长度
                            if (endIndex <= response.length()) {
                                imei_temp[0] = response.substring(startIndex, endIndex);
                            }
                        }
                    }
                    // Checked after every non-null response; an empty holder never passes the
                    // over-10-characters test. The name field is read at this moment, not when
                    // confirm was tapped.
                    if(iccid_temp[0].length() >10 && imei_temp[0].length()>10) {
                        // 请求绑定设备
                        bindRequest(device, BleDeviceExtension.getMac(device), iccid_temp[0], imei_temp[0], selectedAvatarUrl, nameInput.getText().toString());
                    }
                }
            });
        },5000);
    }

    // 初始化数据（三类各 6 张默认头像）
    private void initAvatarData() {
        // Builds paths such as /public/image/device/default_avatar/app_default_avatar_elder1.png
        // through app_default_avatar_pet6.png, numbered 1 to 6 within each category.
        for (int i = 0; i < avatarArray.length; i++) {
            List<String> item = new ArrayList<>();
            for (int j = 0; j < 6; j++) {
                item.add("/public/image/device/default_avatar/"+avatarArray[i] + (j+1) + ".png");
            }
            dataArray.add(item);
        }
        // 默认选中第一张
        selectedAvatarUrl = dataArray.get(0).get(0);
    }

    // 初始化视图
    private void initViews() {

        nameInput = binding.editTextTextPersonName;
        currentAvatarView = binding.imageButton5;
        categoryGroup = binding.rgCategories;
        rbElder = binding.rbElder;
        rbChildren = binding.rbChildren;
        rbPet = binding.rbPet;
        avatarRecycler = binding.rvAvatarGrid;
        bindConfirmBtn = binding.btnBindConfirm;
        // Prefills a default name, so the empty-name check on confirm fires only if the user
        // clears the field.
        nameInput.setText("Tracker-Max");


        // 默认大头像
        refreshAvatar(NetConfig.BASEURL+selectedAvatarUrl);
        // 初始化头像适配器
        avatarAdapter = new AvatarAdapter();
        // Three columns, so each six-image category fills two rows.
        avatarRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        avatarRecycler.setAdapter(avatarAdapter);
        // 默认加载第一类数据
        avatarAdapter.setData(dataArray.get(currentCategoryIndex));
    }

    // 初始化事件
    private void initEvents() {

        // 分类切换
        rbElder.setOnClickListener(v -> switchCategory(0));
        rbChildren.setOnClickListener(v -> switchCategory(1));
        rbPet.setOnClickListener(v -> switchCategory(2));


        // 点击当前头像，打开相册选择相册
        currentAvatarView.setOnClickListener(v -> {
            openGalleryWithCheck();
        });

        // 点击绑定按钮
        bindConfirmBtn.setOnClickListener(v -> {
            // A missing intent extra stops here with a toast, before any dialog is shown.
            if(deviceInfo != null){
                if(nameInput.getText().length() == 0){
                    ToastUtils.showShort("请输入设备名称");
                    return;
                }
                // The dialog shows the Bluetooth name, not the typed name; the typed name is read
                // later in getDeviceBindInfo.
                String device_name = deviceInfo.getDevice().getName();

                TooltipsFragment tooltipsFragment = new TooltipsFragment();
                tooltipsFragment.setContent("绑定设备","是否确认绑定"+device_name+"设备？\n当前绑定成功后可以在设备设置中取消绑定。");
                tooltipsFragment.setIConImage(R.mipmap.tp_bind);
                tooltipsFragment.setActions("确认", "取消");
                tooltipsFragment.setOnSelectedListener(index -> {
                    // Index 0 is the first action, "确认"; choosing cancel does nothing.
                    if(index == 0){
                        // 检查设备绑定状态
                        checkDeviceState(deviceInfo);
                    }
                });
                tooltipsFragment.show(getSupportFragmentManager(),"tooltips");
            }else{
                ToastUtils.showShort("设备信息缺失");
            }
        });
    }

    // 切换分类
    private void switchCategory(int index) {
        // Only the grid contents and button colours change; selectedAvatarUrl keeps the last
        // choice, even one from another category, until a tile is tapped.
        currentCategoryIndex = index;
        avatarAdapter.setData(dataArray.get(index));
        rbElder.setBackgroundResource(index == 0 ? R.drawable.corners_blue : R.drawable.corners_light_gray);
        rbElder.setTextColor(getResources().getColor(index == 0 ? R.color.white : R.color.black));
        rbChildren.setBackgroundResource(index == 1 ? R.drawable.corners_blue : R.drawable.corners_light_gray);
        rbChildren.setTextColor(getResources().getColor(index == 1 ? R.color.white : R.color.black));
        rbPet.setBackgroundResource(index == 2 ? R.drawable.corners_blue : R.drawable.corners_light_gray);
        rbPet.setTextColor(getResources().getColor(index == 2 ? R.color.white : R.color.black));
    }

    // 权限申请

    /**
     * 权限校验打开相册
     */
    private void openGalleryWithCheck(){
        // Storage is checked before camera. Each missing permission triggers a request and ends
        // this call, so the user taps the avatar again after granting.
        if (!PermissionHelper.checkStoragePermission(this)) {
            PermissionHelper.requestStoragePermission(this);
            // 如果权限未授予，不继续执行上传逻辑
            return;
        }
        if (!PermissionHelper.checkCameraPermission(this)) {
            PermissionHelper.requestCameraAndStoragePermission(this);
            return;
        }
        // Single-image picker that loads thumbnails through Glide; an empty result list is
        // ignored, and only the first item is uploaded.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if(result.size() > 0){
                            uploadImage(result.get(0));
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 上传图片
     * @param imageBean
     */
    private void uploadImage(LocalMedia imageBean){
        // getRealPath must name an existing local file; a missing file stops with a toast and
        // sends no request.
        File imageFile = new File(imageBean.getRealPath());
        if(imageFile.exists() == false){
            ToastUtils.showShort("文件不存在");
            return;
        }
        // The part's content type comes from the picker's MIME string, and the form field is named
        // "file" with the file's own name.
        RequestBody imageBody = RequestBody.create(MediaType.parse(imageBean.getMimeType()), imageFile);
        MultipartBody.Builder partBuilder =new MultipartBody.Builder().setType(MultipartBody.FORM);
        partBuilder.addPart(MultipartBody.Part.createFormData("file",imageFile.getName(),imageBody));
        NetWorkHelper.getService().uploadImage(partBuilder.build()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<UploadImageBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed upload keeps the previous selectedAvatarUrl.
                        ToastUtils.showShort("上传失败,请稍后重试");
                    }

                    @Override
                    public void onNext(ResponseEntity<UploadImageBean> uploadImageBeanResponseEntity) {
                        // 将图片的url
                        selectedAvatarUrl = uploadImageBeanResponseEntity.getData().getUrl();
                        // The server's URL is stored unprefixed as the new avatar; only the
                        // displayed copy gets NetConfig.BASEURL.
                        String image_url = NetConfig.BASEURL + selectedAvatarUrl;
                        refreshAvatar(image_url);
                        ToastUtils.showShort("上传成功");
                    }
                });
    }


    /**
     * 验证设备状态
     * @param info
     */
    private void checkDeviceState(DeviceInfo info) {
        // Queries the server by the device's MAC; isResult() false counts as unbound and the flow
        // continues, while true stops with a toast.
        NetWorkHelper.getService().checkDeviceState(BleDeviceExtension.getMac(info.getDevice()))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<DeviceCheckBindBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseEntity<DeviceCheckBindBean> deviceCheckBindBeanResponseEntity) {
                        if(deviceCheckBindBeanResponseEntity.getData().isResult() == false){
                            // 连接蓝牙
                            BluetoothDevice bluetoothDevice = deviceInfo.getDevice();
                            // A device BleManager already lists as connected goes straight to
                            // reading bind info; otherwise connect, and the listener set in
                            // onCreate calls getDeviceBindInfo once connected.
                            if(bleManager.getConnectedDevices().contains(bluetoothDevice)){
                                getDeviceBindInfo(bluetoothDevice);
                            }else{
                                // 去绑定设备
                                bleManager.connect(bluetoothDevice);
                            }
                        }else{
                            ToastUtils.showShort("设备已被绑定");
                        }
                    }
                });
    }



    /**
     *  刷新大头像，圆角矩形（12dp）
     * @param url
     */
    private void refreshAvatar(String url){
        // 获取设备的密度（density），将 dp 转换为 px
        int cornerDp = 12; // 圆角为 12dp
        float density = getResources().getDisplayMetrics().density;
        // Density 3.0 gives 36 px corners; the int cast truncates, so density 2.625 gives 31 px.
        int cornerPx = (int) (cornerDp * density);

        // Center-crop runs before rounding, so the corners are cut from the cropped image; the
        // load is tied to the application context, not this activity.
        Glide.with(getApplicationContext())
                .load(url)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(),
                                new RoundedCorners(cornerPx)))
                .into(currentAvatarView);
    }

    // ---------------- 简单 RecyclerView Adapter ----------------
    private class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.VH> {
        /**
         * The adapter's own list; setData clears and refills it, so the lists in dataArray are
         * never modified.
         */
        private final List<String> items = new ArrayList<>();

        void setData(List<String> data) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView iv = new ImageView(parent.getContext());
            iv.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // 8 dp padding on every side, converted with the same truncating density math as
            // refreshAvatar.
            int paddingPx = (int) (parent.getContext().getResources().getDisplayMetrics().density * 8.0F);
            iv.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
            return new VH(iv);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            String avatarUrl = items.get(position);
            String image_url = NetConfig.BASEURL + avatarUrl;
            Glide.with(holder.itemView.getContext())
                    .load(image_url)
                    .into(holder.iv);
            // Tapping a tile records its relative path for the bind request and shows the full URL
            // in the large avatar view.
            holder.itemView.setOnClickListener(v -> {
                selectedAvatarUrl = avatarUrl;
                refreshAvatar(image_url);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class VH extends RecyclerView.ViewHolder {
            ImageView iv;

            VH(@NonNull View itemView) {
                super(itemView);
                iv = (ImageView) itemView;
            }
        }
    }
}
