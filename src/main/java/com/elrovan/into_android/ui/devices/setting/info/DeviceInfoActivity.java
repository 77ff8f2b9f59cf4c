/*
 * Runs the settings screen for one bound device. Each onResume fetches the device record, and
 * reloadData caches it along with the MAC that the tap handlers rely on. Renaming and avatar
 * changes only go to the server and then call deviceInfoRequest again, so the screen shows what
 * the server returned. The avatar path runs permission checks, a single-image gallery pick and a
 * multipart upload, then sends the returned URL as the new avatar. Unbinding asks for confirmation
 * and unbinds on the server, then removes the device from Bluetooth auto-connect and sends a
 * connected device an unbind command before leaving.
 */
package com.elrovan.into_android.ui.devices.setting.info;

import com.elrovan.into_android.utils.net.NetConfig;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elrovan.into_android.R;
import com.elrovan.into_android.bean.DeviceDetailBean;
import com.elrovan.into_android.bean.DeviceInfoBean;
import com.elrovan.into_android.bean.UploadImageBean;
import com.elrovan.into_android.databinding.ActivityDeviceInfoBinding;
import com.elrovan.into_android.utils.DelayUtils;
import com.elrovan.into_android.utils.GlideEngine;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.ble.BleManager;
import com.elrovan.into_android.utils.ble.CentralSendManager;
import com.elrovan.into_android.utils.navigation.BaseActivity;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;
import com.elrovan.into_android.utils.permission.PermissionHelper;
import com.elrovan.into_android.utils.tooltips.InputTooltipsFragment;
import com.elrovan.into_android.utils.tooltips.TooltipsFragment;
import com.elrovan.into_android.utils.user_data.PubSharedPreferences;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Device settings screen for the device given by the "eq_id" extra. deviceInfoBean stays null
 * until the first successful load, so rename, OTA and detail taps do nothing before then; unbind
 * taps do nothing until the device's MAC is known.
 */
public class DeviceInfoActivity extends BaseActivity {

    private ActivityDeviceInfoBinding binding;
    /**
     * Empty until reloadData sees a record with device details; read by the unbind guard and by
     * every Bluetooth step after unbinding.
     */
    private String deviceMac = "";
    /**
     * Server id from the "eq_id" extra; the info, rename and avatar requests are all keyed by it.
     */
    private String eq_id;
    private TextView deviceNameText;
    private TextView deviceNumText;
    private ImageButton avatarBtn;
    /**
     * Replaced only by a non-null response, so a failed or empty reload keeps the previous record.
     */
    private DeviceInfoBean deviceInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeviceInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        eq_id = getIntent().getStringExtra("eq_id");
        setTitleText("账号设置");
        deviceNameText = binding.infoName;
        deviceNumText = binding.infoNumber;
        avatarBtn = binding.avatarBtn;

        // The infoBack row opens the rename dialog rather than closing the screen.
        binding.infoBack.setOnClickListener(v -> {
            editDeviceName();
        });
        avatarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGalleryWithCheck();
            }
        });
        binding.otaBack.setOnClickListener(v -> {
            if (deviceInfoBean == null) { return; }
            Intent intent = new Intent(getApplicationContext(), DeviceOTAActivity.class);
            intent.putExtra("deviceMac", deviceInfoBean.getDevice_mac());
            startActivity(intent);
        });
        binding.dinfoBack.setOnClickListener(v -> {
            if (deviceInfoBean == null) { return; }
            Intent detailIntent = new Intent(getApplicationContext(), DeviceDetailActivity.class);
            // The whole cached record is passed, so the detail screen shows the state of the last
            // load rather than a fresh fetch.
            detailIntent.putExtra("device_info", deviceInfoBean);
            startActivity(detailIntent);
        });
        // 解绑
        binding.infoUnbind.setOnClickListener(v -> {
            if (deviceMac == null || deviceMac.isEmpty()) { return; }
            TooltipsFragment tooltipsFragment = new TooltipsFragment();
            tooltipsFragment.setContent(
                    "解绑用户",
                    "是否确认解绑该设备\n解绑该设备后，设备将不会出现在您的页面中，你将无法查看该设备的所有信息。"
            );
            tooltipsFragment.setIConImage(R.mipmap.tp_unbind);
            tooltipsFragment.setActions("确认解绑", "取消");
            // Index 0 is the first action, the confirm button; any other index does nothing here.
            tooltipsFragment.setOnSelectedListener(index -> {
                if (index == 0) {
                    unbindDeviceRequest();
                }
            });
            tooltipsFragment.show(getSupportFragmentManager(), "tooltips");
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume covers the first load, since onResume follows onCreate, and
        // refreshes the screen after returning from the OTA or detail screens.
        deviceInfoRequest();
    }

    private void editDeviceName() {
        if (deviceInfoBean == null) {
            return;
        }

        InputTooltipsFragment dialog = new InputTooltipsFragment();
        dialog.setContent(
                "设备名称",
                "名称限制15个字符，1个汉字是一个字符"
        );
        dialog.setInputHint("请输入设备名称");
        // The current name is pre-filled so the user edits it rather than retyping it.
        dialog.setDefaultText(deviceInfoBean.getAnother_name());
        dialog.setActions("保存", "取消");
        dialog.setOnInputConfirmListener(name -> {
            editDeviceNameRequest(name);
        });
        dialog.show(getSupportFragmentManager(), "input_dialog");
    }

    private void unbindDeviceRequest() {
        // The unbind request carries the signed-in user's id, read from shared preferences, as a
        // string alongside the device MAC.
        int userId = PubSharedPreferences.getInstance().getUserBean().getId();

        NetWorkHelper.getService().unbindDevice(
                this.deviceMac,String.valueOf(userId)
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("解绑失败");
                    }
                    @Override
                    public void onNext(ResponseEntity resp) {
                        // Local cleanup runs only after the server confirms, so a failed request
                        // leaves auto-connect and any connection untouched.
                        ToastUtils.showShort("解绑成功");
                        final BleManager bleManager = BleManager.getInstance(DeviceInfoActivity.this);
                        // The MAC leaves the auto-connect list whether or not the device is
                        // currently found below.
                        bleManager.removeAutoConnectMac(DeviceInfoActivity.this.deviceMac);
                        // A null result skips the Bluetooth command and closes the screen at once.
                        BluetoothDevice target = bleManager.getDeviceWithMac(DeviceInfoActivity.this.deviceMac);
                        if (target != null) {
                            CentralSendManager.getInstance().operation(
                                    target, CentralSendManager.OperationType.UNBIND, null, null
                            );
                            // The screen closes and the link is dropped 1000 ms after the unbind
                            // operation is issued, rather than immediately.
                            DelayUtils.delay(() -> {
                                DeviceInfoActivity.this.finish();
                                if (target != null) {
                                    bleManager.disconnect(target);
                                }
                            }, 1000L);
                        } else {
                            DeviceInfoActivity.this.finish();
                        }
                    }
                });
    }

    private void editDeviceNameRequest(String name) {
        NetWorkHelper.getService().editDeviceInfo(
                eq_id, name
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onNext(ResponseEntity resp) {
                        // Reloading instead of setting the text locally shows the name as the
                        // server stored it.
                        deviceInfoRequest();
                    }
                });
    }

    private void editDeviceAvatarRequest(String avatarUrl) {
        NetWorkHelper.getService().editDeviceAvatar(
                eq_id, avatarUrl
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onNext(ResponseEntity resp) {
                        // The new avatar appears through the reload, which reloadData passes to
                        // Glide.
                        deviceInfoRequest();
                    }
                });
    }

    private void deviceInfoRequest() {
        NetWorkHelper.getService().deviceInfo(eq_id
                ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<DeviceInfoBean>>() {
                    @Override
                    public void onCompleted() {

                    }
                    // A failed load changes nothing, leaving the previous record and any fields
                    // not yet filled.
                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onNext(ResponseEntity<DeviceInfoBean> resp) {
                        reloadData(resp.getData());
                    }
                });
    }

    private void reloadData(DeviceInfoBean dataBean) {
        // A null payload is ignored, keeping the cached record and MAC.
        if (dataBean != null) {
            deviceInfoBean = dataBean;
            deviceNameText.setText(dataBean.getAnother_name());
            DeviceDetailBean device = dataBean.getGet_device();
            if (device != null) {
                deviceNumText.setText(device.getDevice_number());
                // The MAC and the avatar are updated only when the record has device details;
                // without them the previous MAC stays in use.
                deviceMac = dataBean.getDevice_mac();

                // Converts 12 dp to pixels; at density 3.0 this is 36 px.
                int radius = (int) (12 * getResources().getDisplayMetrics().density);
                // head_img is appended to NetConfig.BASEURL. CenterCrop runs before
                // RoundedCorners, so the image first fills the square button and the corners are
                // then cut from the cropped result.
                Glide.with(avatarBtn.getContext())
                        .load(NetConfig.BASEURL + dataBean.getHead_img())
                        .apply(new RequestOptions()
                                .transform(
                                        new CenterCrop(),
                                        new RoundedCorners(radius)
                        )).into(avatarBtn);
            }
        }
    }

    private void openGalleryWithCheck() {
        // 检查存储权限
        if (!PermissionHelper.checkStoragePermission(this)) {
            PermissionHelper.requestStoragePermission(this);
            return;
        }
        // 检查相机权限
        if (!PermissionHelper.checkCameraPermission(this)) {
            PermissionHelper.requestCameraAndStoragePermission(this);
            return;
        }
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // The picker is limited to one image, so only the first result is used; an
                        // empty result does nothing.
                        int count = result.size();
                        if (count > 0) {
                            LocalMedia media = result.get(0);
                            uploadImage(media);
                        }
                    }
                    @Override
                    public void onCancel() {

                    }
                });
    }

    // 上传头像图片
    private void uploadImage(LocalMedia media) {
        // The file is read from its real path on disk; a missing file stops the upload with a
        // toast.
        File file = new File(media.getRealPath());
        if (!file.exists()) {
            ToastUtils.showShort("文件不存在");
            return;
        }

        // The part's content type is the MIME type the picker reported for the image.
        RequestBody requestFile = RequestBody.create(
                MediaType.parse(media.getMimeType()), file);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // The image goes in a form field named "file", with its own file name.
        builder.addPart(MultipartBody.Part.createFormData(
                "file", file.getName(), requestFile));

        NetWorkHelper.getService().uploadImage(builder.build())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<UploadImageBean>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("上传失败,请稍后重试");
                    }
                    @Override
                    public void onNext(ResponseEntity<UploadImageBean> resp) {
                        // Upload and avatar update are chained: the URL returned by the upload
                        // becomes the device's new avatar, which then triggers a reload.
                        String url = resp.getData().getUrl();
                        editDeviceAvatarRequest(url);
                    }
                });
    }

}
