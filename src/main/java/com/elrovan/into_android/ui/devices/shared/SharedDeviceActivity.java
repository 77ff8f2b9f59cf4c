/*
 * Turns the device MAC addresses passed in the intent into a QR code for sharing and lets the user
 * save it to the photo gallery. onCreate joins the addresses with colons, asks the server for a
 * key, and renders the prefixed key as a 200 dp bitmap that the save button later writes out.
 * Saving first checks storage permission; when it has to be requested, onRequestPermissionsResult
 * resumes the save once the grant arrives. An empty address list, a failed key request or a
 * missing key closes the screen.
 */
package com.elrovan.into_android.ui.devices.shared;

import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.elrovan.into_android.bean.CreartQRBean;
import com.elrovan.into_android.databinding.ActivitySharedDeviceBinding;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.converter.DimensionConverter;
import com.elrovan.into_android.utils.navigation.BaseActivity;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;
import com.elrovan.into_android.utils.permission.PermissionHelper;
import com.elrovan.into_android.utils.qrcode.QRCodeGenerator;

import java.io.OutputStream;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SharedDeviceActivity extends BaseActivity {
    /**
     * Generated QR image; null until the key request succeeds, and the save button refuses to act
     * while it is.
     */
    private Bitmap bitmap;
    private ActivitySharedDeviceBinding binding;
    private List<String> macs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySharedDeviceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitleText("共享设备");
        macs = getIntent().getStringArrayListExtra("macs");
        if (macs.size() > 0) {
            // Addresses are joined with ':' between entries and none after the last, e.g. [A, B,
            // C] becomes "A:B:C".
            StringBuilder mac = new StringBuilder("");
            for (int i = 0; i < macs.size(); i++) {
                String temp_mac = macs.get(i);
                if (i == (macs.size() - 1)) {
                    mac.append(temp_mac);
                } else {
                    mac.append(temp_mac).append(":");
                }
            }
            NetWorkHelper.getService()
                    .creatQrKey(mac.toString())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseEntity<CreartQRBean>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort("生成二维码失败，请稍后重试");
                            finish();
                        }

                        @Override
                        public void onNext(ResponseEntity<CreartQRBean> responseEntity) {
                            CreartQRBean bean = responseEntity.getData();
                            String secretKey = bean.getSecretKey();
                            // A missing key counts as a failure just like a network error, and the
                            // screen closes.
                            if (secretKey == null) {
                                ToastUtils.showShort("生成二维码失败，请稍后重试");
                                finish();
                                return;
                            }
                            // 200 dp is converted to pixels so the QR bitmap matches the screen
                            // density.
                            int width = DimensionConverter.dp2px(SharedDeviceActivity.this, 200);
                            int height = DimensionConverter.dp2px(SharedDeviceActivity.this, 200);
                            // The prefix marks whether the code covers one device or several; the
                            // key follows it directly.
                            String qrPrex = macs.size() > 1 ? "m_bd_b|" : "m_bd|";
                            bitmap = QRCodeGenerator.generateQRCode(qrPrex + secretKey, width, height);
                            binding.shareCode.setImageBitmap(bitmap);
                        }
                    });
        } else {
            finish();
        }
        binding.shardSave.setOnClickListener(v -> {
            if (bitmap == null) {
                ToastUtils.showShort("二维码生成失败");
                return;
            }
            // Without permission the save is deferred until onRequestPermissionsResult reports the
            // user's choice.
            if (PermissionHelper.checkStoragePermission(this)) {
                saveQRCodeToGallery();
            } else {
                PermissionHelper.requestStoragePermission(this);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 4 are handled here; a grant resumes the pending save.
        if (requestCode == 4) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveQRCodeToGallery();
            } else {
                ToastUtils.showShort("需要存储权限才能保存图片");
            }
        }
    }

    private void saveQRCodeToGallery() {
        // The current millisecond time keeps each saved file name distinct, giving names of the
        // form qrcode_<millis>.png.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String fileName = "qrcode_" + timestamp + ".png";

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 指定保存到图片目录
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }

        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A null uri means the gallery entry could not be created, and the save ends without a
        // message.
        if (uri != null) {
            try {
                OutputStream outputStream = getContentResolver().openOutputStream(uri);
                if (outputStream != null) {
                    // PNG is lossless, so the quality value 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.close();
                    ToastUtils.showShort("保存成功");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure opening, writing or closing the stream lands here and reports the
                // save as failed.
                ToastUtils.showShort("保存失败");
            }
        }
    }
}
