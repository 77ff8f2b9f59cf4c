/*
 * Account settings screen that shows the user's avatar and a two-row list of nickname and phone,
 * all read from the cached user bean. Tapping the nickname row opens SetInfoActivity, and onResume
 * pushes the cached nickname back into the list afterwards. Tapping the avatar runs storage and
 * camera permission checks, opens a one-image picker and uploads the chosen file as multipart form
 * data. It then sends the returned url as the new avatar and, once that succeeds, caches it and
 * reloads the image. Each network call runs on a new thread and reports back on the main thread.
 */
package com.elrovan.into_android.ui.me.user;

import com.elrovan.into_android.utils.net.NetConfig;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.elrovan.into_android.R;
import com.elrovan.into_android.bean.UploadImageBean;
import com.elrovan.into_android.bean.UserInfoBean;
import com.elrovan.into_android.databinding.ActivityUserSetBinding;
import com.elrovan.into_android.ui.me.setInfo.SetInfoActivity;
import com.elrovan.into_android.ui.me.user.adapter.UserSetAdapter;
import com.elrovan.into_android.ui.me.user.model.UserSetItem;
import com.elrovan.into_android.utils.GlideEngine;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.navigation.BaseActivity;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;
import com.elrovan.into_android.utils.permission.PermissionHelper;
import com.elrovan.into_android.utils.user_data.PubSharedPreferences;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserSetActivity extends BaseActivity {
    private ActivityUserSetBinding binding;
    private ImageButton portraitBtn;
    private static final int PERMISSION_REQUEST_CODE = 100;
    private UserSetAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUserSetBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // portraitBtn must be set before initSetList runs, because initSetList loads the avatar
        // into it.
        portraitBtn = binding.userSetHeadImage;
        setTitleText("账号管理");
        binding.userSetHeadImage.setOnClickListener(view -> {
            checkPermissionsAndOpenGallery();

        });

        initSetList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter is created in initSetList during onCreate. This refresh picks up a nickname
        // saved by SetInfoActivity, because onResume runs again when that screen finishes.
        if(adapter != null) {
            String nickname = PubSharedPreferences.getInstance().getUserBean().getNickname();
            adapter.updateItem(1,nickname);
        }
    }

    /**
     * Builds the rows from the cached bean. Each UserSetItem gets a label, its value and a type
     * number, 1 for nickname and 2 for phone, and the click listener switches on that number.
     */
    private void initSetList() {
        UserInfoBean userBean = PubSharedPreferences.getInstance().getUserBean();

        // 准备设置列表数据
        List<UserSetItem> setItems = new ArrayList<>();

        // 用户名
        setItems.add(new UserSetItem("用户名", userBean.getNickname(), 1));

        // 手机号
        setItems.add(new UserSetItem("手机号", userBean.getPhone(), 2));

        // The bean's avatar is a path joined onto NetConfig.BASEURL. circleCrop clips the image
        // round, and the placeholder shows while it loads.
        Glide.with(getApplicationContext())
                .load(NetConfig.BASEURL+userBean.getAvatar())
                .placeholder(R.mipmap.user_head) // 添加占位图
                .circleCrop()
                .into(portraitBtn);

        // 创建并设置适配器
        adapter = new UserSetAdapter(setItems);
        binding.setRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.setRecycler.setAdapter(adapter);

        // 设置点击事件
        adapter.setOnItemClickListener(item -> {
            // Only type 1 opens a screen, so taps on the phone row (type 2) match no case and do
            // nothing.
            switch (item.getType()) {
                case 1: // 用户名
                    startActivity(new Intent(getApplicationContext(), SetInfoActivity.class));
                    break;
            }
        });
    }

    /**
     * Storage is checked first, then camera. When either is missing the method requests it and
     * returns, and onRequestPermissionsResult continues the chain once the user answers.
     */
    private void checkPermissionsAndOpenGallery() {
        // 检查存储权限
        if (!PermissionHelper.checkStoragePermission(this)) {
            PermissionHelper.requestStoragePermission(this);
            return;
        }

        // 检查摄像头权限（如果需要拍照）
        if (!PermissionHelper.checkCameraPermission(this)) {
            PermissionHelper.requestCameraAndStoragePermission(this);
            return;
        }

        // 权限都已授予，打开相册
        openGallery();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is checked. A grant on code 4 leads to the camera check and
        // then the gallery, a grant on code 3 opens the gallery, and any other code is ignored
        // here.
        if (requestCode == 4) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 存储权限已授予，检查是否需要相机权限
                if (!PermissionHelper.checkCameraPermission(this)) {
                    PermissionHelper.requestCameraAndStoragePermission(this);
                } else {
                    openGallery();
                }
            } else {
                Toast.makeText(this, "需要存储权限才能访问相册", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                Toast.makeText(this, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens a picker limited to one image that loads previews through GlideEngine. A cancel does
     * nothing, and an empty result skips the upload.
     */
    private void openGallery() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if(result.size() > 0) {
                            uploadImage(result.get(0));

                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }


    private void uploadImage(LocalMedia localMedia) {
        // 获取文件路径
        String filePath = localMedia.getRealPath();
        File file = new File(filePath);

        if (!file.exists()) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }

        // 创建RequestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse(localMedia.getMimeType()), file);


        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // The file goes into a form part named file, under its own file name.
        builder.addPart(MultipartBody.Part.createFormData(
                "file",
                file.getName(),
                requestFile));

        // 执行上传请求
        NetWorkHelper.getService()
                .uploadImage(builder.build())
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
                    public void onNext(ResponseEntity<UploadImageBean> imageBeanResponseEntity) {
                        ToastUtils.showShort("上传成功");
                        // Upload and avatar change are two separate requests, and the url from the
                        // upload response becomes the avatar value. If the second request fails,
                        // the profile avatar stays unchanged even after the upload success toast.
                        setUserHeadRequest(imageBeanResponseEntity.getData().getUrl());
                    }
                });


    }


    /**
     * Sends a one-entry map whose avatar key holds the uploaded url.
     */
    private void setUserHeadRequest(String avatar) {
        NetWorkHelper.getService()
                .editUserInfo(Map.of("avatar", avatar))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("修改失败,请稍后重试");
                    }

                    @Override
                    public void onNext(ResponseEntity responseEntity) {
                        ToastUtils.showShort("修改成功");
                        // The cached bean is updated too, so the screen opened again shows the new
                        // avatar.
                        UserInfoBean userBean = PubSharedPreferences.getInstance().getUserBean();
                        userBean.setAvatar(avatar);
                        PubSharedPreferences.getInstance().saveUserBean(userBean);
                        // Reloads the button from BASEURL plus the new path, the same way
                        // initSetList loads it.
                        Glide.with(getApplicationContext())
                                .load(NetConfig.BASEURL+avatar)
                                .placeholder(R.mipmap.user_head) // 添加占位图
                                .circleCrop()
                                .into(portraitBtn);

                    }
                });


    }

}
