/*
 * Scans QR codes with the camera or from a gallery photo and, for codes containing m_bd, sends the
 * last |-separated field to a join-family request. Both paths meet in analysisResult, which pauses
 * the camera; a wrong code or a failed request resumes it, while success shows a toast and
 * finishes the screen after one second. The gallery path needs storage and then camera permission,
 * asked in a chain that continues in onRequestPermissionsResult, and opens only while openGallery
 * is true. onPause and onResume stop and restart the camera, and onDestroy unsubscribes and waits
 * for the camera to stop.
 */
package com.elrovan.into_android.ui.scan;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.elrovan.into_android.R;
import com.elrovan.into_android.utils.DelayUtils;
import com.elrovan.into_android.utils.GlideEngine;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.navigation.BaseActivity;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;
import com.elrovan.into_android.utils.permission.PermissionHelper;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScanActivity extends BaseActivity {

    private ImageView backBtn;
    private RadioButton photoBtn;
    private DecoratedBarcodeView barcodeView;

    /**
     * Gates openGallery(): set only by the photo button and cleared on each resume, so a
     * permission answer that reaches openGallery() opens the picker only after a tap.
     */
    private Boolean openGallery =false;

    /** Set when onResume has asked for the permissions once, so a denial is not asked again. */
    private boolean permissionsAsked = false;

    /** The join request in flight; onDestroy drops it, as its callbacks use barcodeView. */
    private Subscription joinSubscription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        barcodeView=findViewById(R.id.zxing_barcode_scanner);
        photoBtn =findViewById(R.id.photo_btn);

        barcodeView.setStatusText("");
        // Codes are reported while the camera runs: analysisResult pauses it for each code, and a
        // failed or wrong code resumes it for further scans.
        barcodeView.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                // Results without text are ignored and the camera keeps scanning, since nothing
                // has paused it.
                if (result == null|| result.getText() == null){
                    return;
                }
                analysisResult(result.getText());
            }
        });

        photoBtn.setOnClickListener(v -> {
            openGallery =true;
            checkPermissionsAndOpenGallery();
        });


        backBtn=findViewById(R.id.pre_v_back);
        backBtn.setOnClickListener(v -> finish());
    }

    /**解析二维码的内容*/
    private void analysisResult(String resultStr) {
        // Paused first so the continuous decoder sends no further codes while this one is handled;
        // each branch below either resumes it or leaves it paused for the join request it starts.
        barcodeView.pause();

        if(resultStr.contains("m_bd")){
            // Tracing "x|m_bd|AB12": the split gives ["x", "m_bd", "AB12"], and the last field,
            // AB12, is the value sent to the server.
            String[] data = resultStr.split("\\|");
            if(data.length==0){
                barcodeView.resume();
                return;
            }

            String macStr = data[data.length-1];
            // m_bd_b also contains m_bd, so the batch check has to sit inside the m_bd branch;
            // otherwise batch codes would go to the single join.
            if(resultStr.contains("m_bd_b")){
                /**批量加入家庭*/
                batchJoinFamilyRequest(macStr);
            }else {
                joinFamilyRequest(macStr);
            }

        }else {
            ToastUtils.showShort("请选择正确的二维码");
            barcodeView.resume();
        }


    }

    /**加入家庭请求*/
    private void joinFamilyRequest(String mac) {
        // Runs on a new thread and calls back on the main thread, where toasts and barcodeView are
        // touched; the Subscription is kept so onDestroy can unsubscribe.
        joinSubscription = NetWorkHelper.getService()
                .joinMember(mac)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed join shows the error text and resumes the camera so the user can scan
                // again.
                ToastUtils.showShort(e.getMessage());
                barcodeView.resume();
            }

            @Override
            public void onNext(ResponseEntity responseEntity) {
                // The camera stays paused after success, so no second code is sent during the
                // one-second wait before finish.
                ToastUtils.showShort("加入家庭成功");
                DelayUtils.delay(()->{
                    finish();
                },1000);
            }
        });
    }

    /**批量加入家庭请求*/
    private void batchJoinFamilyRequest(String mac) {
        // Same flow as joinFamilyRequest but calls joinMembers; both write joinSubscription, so
        // onDestroy drops whichever request was started last.
        joinSubscription = NetWorkHelper.getService()
                .joinMembers(mac)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                        barcodeView.resume();
                    }

                    @Override
                    public void onNext(ResponseEntity responseEntity) {
                        ToastUtils.showShort("加入家庭成功");
                        DelayUtils.delay(()->{
                            finish();
                        },1000);
                    }
                });
    }


    /**拍照加相册读取权限*/
    private void checkPermissionsAndOpenGallery() {
        // Storage is checked before camera; each missing permission starts a request and returns,
        // and onRequestPermissionsResult picks up the chain from the user's answer.
        if (!PermissionHelper.checkStoragePermission(this)) {
            PermissionHelper.requestStoragePermission(this);
            return;
        }

        if (!PermissionHelper.checkCameraPermission(this)) {
            PermissionHelper.requestCameraAndStoragePermission(this);
            return;
        }

        openGallery();
    }


    /**权限判断*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 4：存储权限请求
        if (requestCode == 4) {
            // Only the first grant result is read; an empty array, as when the request is
            // interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 存储权限已授予，现在检查相机权限
                if (!PermissionHelper.checkCameraPermission(this)) {
                    // Storage is granted but camera is still missing, so a second request follows
                    // and its answer comes back through this method.
                    PermissionHelper.requestCameraAndStoragePermission(this);
                } else {
                    openGallery();
                }
            } else {
                Toast.makeText(this, "需要存储权限才能访问相册", Toast.LENGTH_SHORT).show();
            }
        // 3：相机权限请求
        } else if (requestCode == 3) {
            // The camera answer leads straight to openGallery(), which still returns early unless
            // the photo button set the flag.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                Toast.makeText(this, "需要相机权限才能拍照", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**打开相册图片*/
    private void openGallery() {
        if(openGallery ==false){
            return;
        }

        // Picks at most one image; the result callback decodes it and feeds the text to
        // analysisResult, the same path camera scans take.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if(result.size()>0){
                            String path=result.get(0).getRealPath();
                            try {
                                // decodeFile returns null for an unreadable file. The null
                                // dereference that follows, like a failed zxing decode, lands in
                                // the catch below. A large photo is read at a power-of-two
                                // fraction of its size, at most 2000 px a side.
                                BitmapFactory.Options options=new BitmapFactory.Options();
                                // This first decode reads only the size into outWidth and
                                // outHeight, without allocating pixels.
                                options.inJustDecodeBounds=true;
                                BitmapFactory.decodeFile(path,options);
                                options.inJustDecodeBounds=false;
                                options.inSampleSize=1;
                                // For a 4000x3000 photo: 4000/1 is above 2000, so the sample
                                // doubles to 2; then 4000/2 = 2000 is not above the limit, so the
                                // image decodes at 2000x1500.
                                while(Math.max(options.outWidth,options.outHeight)/options.inSampleSize>2000){
                                    options.inSampleSize*=2;
                                }
                                Bitmap bitmap=BitmapFactory.decodeFile(path,options);

                                int width=bitmap.getWidth();
                                int height=bitmap.getHeight();
                                // One int per pixel, so a 2000x1500 image needs 3,000,000 ints,
                                // about 12 MB.
                                int[] pixels=new int[width*height];
                                bitmap.getPixels(pixels,0,width,0,0,width,height);
                                // zxing reads the packed ARGB ints as luminance, and
                                // HybridBinarizer turns that into the black-and-white bitmap the
                                // reader decodes.
                                RGBLuminanceSource source=new RGBLuminanceSource(width,height,pixels);
                                BinaryBitmap binaryBitmap=new BinaryBitmap(new HybridBinarizer(source));
                                MultiFormatReader multiFormatReader=new MultiFormatReader();
                                // decode throws when no code is found, which lands in the catch; a
                                // decoded text still goes through the m_bd check like a camera
                                // scan.
                                analysisResult(multiFormatReader.decode(binaryBitmap).getText());
                            }catch (Exception e){
                                e.printStackTrace();
                                ToastUtils.showShort("未识别到二维码");
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }


    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released while the screen is hidden and reopened in onResume.
        barcodeView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
        // Clear the flag before checking again, so this call only asks for permissions and the
        // gallery opens only after a fresh tap. It asks once: the request itself pauses and
        // resumes the screen, and a denied permission is not asked for on every resume.
        openGallery =false;
        if (!permissionsAsked) {
            permissionsAsked = true;
            checkPermissionsAndOpenGallery();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(joinSubscription != null){
            joinSubscription.unsubscribe();
        }
        if(barcodeView !=null){
            // pauseAndWait blocks until the camera is closed, so it is not left open after the
            // screen is gone.
            barcodeView.pauseAndWait();
            barcodeView =null;
        }
    }
}
