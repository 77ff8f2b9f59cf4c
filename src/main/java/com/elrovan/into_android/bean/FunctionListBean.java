/*
 * Describes one entry in a device function menu: an icon and background image resource id, a
 * title, a description, an enabled flag and the Activity class to open. The static factory builds
 * the fixed menu by pairing parallel arrays index by index.
 */
package com.elrovan.into_android.bean;

import com.elrovan.into_android.R;
import com.elrovan.into_android.ui.batch.BatchActivity;
import com.elrovan.into_android.ui.devices.setting.guard.DeviceGuardActivity;
import com.elrovan.into_android.ui.devices.setting.info.DeviceInfoActivity;
import com.elrovan.into_android.ui.devices.setting.members.DeviceMembersActivity;
import com.elrovan.into_android.ui.devices.setting.power_timer.DevicePowerTimerActivity;
import com.elrovan.into_android.ui.devices.setting.tracking.DeviceTrackingActivity;

import java.util.ArrayList;
import java.util.List;

public class FunctionListBean {
    private int icon;
    private int bgIcon;
    private String type;
    private String des;
    private boolean enable;
    /**
     * A raw Class reference to the screen this entry opens. It is stored and returned without
     * being checked.
     */
    private Class aClass;

    public FunctionListBean() {
    }

    /**
     * This constructor leaves enable at its default of false. An entry built here stays disabled
     * until setEnable(true) is called, as the factory does.
     */
    public FunctionListBean(int icon, int bgIcon, String type, String des, Class aClass) {
        this.icon = icon;
        this.type = type;
        this.des = des;
        this.bgIcon = bgIcon;
        this.aClass = aClass;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getType() {
        return type;
    }


    public void setType(String type) {
        this.type = type;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getBgIcon() {
        return bgIcon;
    }

    public void setBgIcon(int bgIcon) {
        this.bgIcon = bgIcon;
    }

    public Class getaClass() {
        return aClass;
    }

    public void setaClass(Class aClass) {
        this.aClass = aClass;
    }

    /**
     * Builds a new list on each call. The loop length comes from functionTypeArray, which has six
     * titles, so the other four arrays must each have at least that many elements or an
     * ArrayIndexOutOfBoundsException is thrown. For example, index 2 pairs "实时追踪" and its
     * description and icons with DeviceTrackingActivity.
     */
    public static List<FunctionListBean> functionListBeanList() {
        List<FunctionListBean> functionListBeanList = new ArrayList<>();
        String[] functionTypeArray = {"定时开关机", "安全守护", "实时追踪", "家庭成员", "批量设置", "设备设置"};
        String[] functionDesArray = {"定时设置，节能省电", "专属时段贴心守护，安全时刻在线", "即查即看，踪迹可寻", "快速添加，共享设备", "统一设置，方便快捷", "设备信息，一览无余", "安全加密，保护数据"};
        // The values are R.mipmap resource ids, so reordering any array without reordering the
        // others silently swaps icons between menu entries.
        int[] functionIconArray = {R.mipmap.devic_icon_special_powertimer, R.mipmap.devic_icon_special_guard,
                R.mipmap.devic_icon_special_timerower, R.mipmap.devic_icon_special_home,
                R.mipmap.device_illustration_special_batch, R.mipmap.devic_icon_special_set,
                R.mipmap.devic_icon_special_info};
        int[] functionBgIconArray = {R.mipmap.device_illustration_special_powertimer, R.mipmap.device_illustration_special_guard,
                R.mipmap.device_illustration_special_timeower, R.mipmap.device_illustration_special_home,
                R.mipmap.device_illustration_special_batch_bg, R.mipmap.device_illustration_special_setup, R.mipmap.device_illustration_special_description};
        Class[] aClasses = {DevicePowerTimerActivity.class, DeviceGuardActivity.class, DeviceTrackingActivity.class, DeviceMembersActivity.class, BatchActivity.class, DeviceInfoActivity.class, DeviceInfoActivity.class};
        FunctionListBean functionListBean;
        for (int i = 0; i < functionTypeArray.length; ++i) {
            functionListBean = new FunctionListBean(functionIconArray[i], functionBgIconArray[i], functionTypeArray[i], functionDesArray[i], aClasses[i]);
            // Every entry the factory produces is enabled. Callers that want some disabled must
            // switch them off afterwards.
            functionListBean.setEnable(true);
            functionListBeanList.add(functionListBean);
        }
        return functionListBeanList;
    }
}
