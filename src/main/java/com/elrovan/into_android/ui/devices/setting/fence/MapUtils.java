/*
 * Static helpers for a Baidu map that fit the camera around a set of points and add a device
 * marker. The marker icon comes from an explicit image path if one is given, then from the
 * device's avatar in the application's cached device list, then from a bundled default icon. When
 * an image URL is found, Glide loads, sizes and rounds it asynchronously, and the marker is added
 * later from its callbacks. The method therefore returns before that marker exists. The
 * default-icon path adds its marker at once.
 */
package com.elrovan.into_android.ui.devices.setting.fence;

import com.elrovan.into_android.utils.net.NetConfig;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.elrovan.into_android.MainApplication;
import com.elrovan.into_android.R;
import com.elrovan.into_android.bean.DeviceListBean;

import java.util.List;

public class MapUtils {

    /**
     * Moves the camera at once, without animation, to the smallest bounds that hold every point.
     * Null or empty input leaves the map as it is.
     */
    public static void showAllMarkers(BaiduMap map, List<LatLng> points) {
        if (points == null || points.isEmpty()) return;

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }

        LatLngBounds bounds = builder.build();

        map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
    }

    //加载多点之后，将所有marker都显示在地图上，需要传入map边缘padding值
    public static void showAllMarkers(BaiduMap map, List<LatLng> points, int padding) {
        // Uses the same padding on all four sides.
        showAllMarkers(map, points, padding, padding, padding, padding);
    }

    //加载多点之后，将所有marker都显示在地图上，需要传入map边缘padding值
    public static void showAllMarkers(BaiduMap map, List<LatLng> points, int left, int top, int right, int bottom) {
        if (points == null || points.isEmpty()) return;

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }

        LatLngBounds bounds = builder.build();

        // Same fit as the two-argument version, but keeps the given left, top, right and bottom
        // padding clear of markers.
        map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds, left, top, right, bottom));
    }


    /**
     * Picks the image path, then adds one marker at point. When infoWindow is given, it is shown
     * after the marker on every path, including a failed load.
     */
    public static void addRoundedMarker(Context context, BaiduMap map, LatLng point, @Nullable InfoWindow infoWindow,
                                        @Nullable String headImgUrl , @Nullable String eq_id, int sizeDp, int radiusDp, int yOffset) {

        // Convert dp to pixels
        float density = context.getResources().getDisplayMetrics().density;
        // Example: at density 2.0, sizeDp 44 gives 88 px and radiusDp 22 gives 44 px. The corner
        // radius is then half the side, so the icon becomes a circle.
        int sizePx = Math.round(sizeDp * density);       // 图标尺寸
        int radiusPx = Math.round(radiusDp * density);   // 圆角半径

        // 未传入头像时，取设备列表中该设备的头像
        if (headImgUrl!= null && headImgUrl.length() > 0){
            // A given relative path is prefixed with the server base URL.
            headImgUrl = NetConfig.BASEURL+headImgUrl;
        } else {
            headImgUrl = null;
            if (eq_id != null){
                List<DeviceListBean.DeviceItem> deviceList = MainApplication.getDevices();
                if (deviceList != null){
                    // Takes the first device with this eq_id whose head image is non-empty.
                    // Matching entries without an image are passed over, and no match leaves
                    // headImgUrl null.
                    for (DeviceListBean.DeviceItem deviceItem : deviceList) {
                        if (eq_id.equals(deviceItem.getEq_id())) {
                            if (deviceItem.getGet_equipment() != null){
                                if (deviceItem.getGet_equipment().getHead_img() != null && deviceItem.getGet_equipment().getHead_img().length() > 0){
                                    headImgUrl = NetConfig.BASEURL+deviceItem.getGet_equipment().getHead_img();
                                    break;
                                }

                            }
                        }
                    }
                }
            }
        }
        // No image found: adds the default icon synchronously and returns without any network
        // load.
        if (headImgUrl == null){
            BitmapDescriptor defaultBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.device_map_icon);
            OverlayOptions markerOptions = new MarkerOptions()
                    .position(point)
                    .icon(defaultBitmap).yOffset(yOffset);
            map.addOverlay(markerOptions);
            if (infoWindow != null) {
                map.showInfoWindow(infoWindow);
            }
            return;
        }
        // Crops to a square of sizePx before rounding the corners, so the rounding applies at the
        // final icon size.
        Glide.with(context)
                .asBitmap()
                .load(headImgUrl)
                .apply(new RequestOptions()
                        .override(sizePx, sizePx)
                        .transform(
                                new CenterCrop(),
                                new RoundedCorners(radiusPx)
                        ))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Bitmap> target, boolean isFirstResource) {
                        BitmapDescriptor defaultBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.device_map_icon);
                        OverlayOptions markerOptions = new MarkerOptions()
                                .position(point)
                                .icon(defaultBitmap).yOffset(yOffset);  // 显示默认头像
                        map.addOverlay(markerOptions);
                        if (infoWindow != null) {
                            map.showInfoWindow(infoWindow);
                        }
                        // Returning true marks the event as handled, so Glide does not pass it on
                        // to the target below.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull DataSource dataSource, boolean isFirstResource) {

                        // Wraps the rounded bitmap as the marker icon, with the same y offset as
                        // the default path.
                        BitmapDescriptor pointBitmap = BitmapDescriptorFactory.fromBitmap(resource);
                        OverlayOptions markerOptions = new MarkerOptions()
                                .position(point)
                                .icon(pointBitmap)
                                .yOffset(yOffset);

                        map.addOverlay(markerOptions);
                        if (infoWindow != null) {
                            map.showInfoWindow(infoWindow);
                        }
                        return true;

                    }
                })
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

}
