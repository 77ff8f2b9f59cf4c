/*
 * Holds one device location report together with status readings from the same report: coordinates
 * with their source and accuracy, an address split from province down to street, battery, charging
 * and signal values, activity and sleep counters, protocol and firmware codes, and record
 * timestamps. The class has no logic. Each private field is paired with a getter that returns it
 * and a setter that overwrites it. Every value starts at the Java default (0 for int, null for
 * String) until it is set, and nothing checks ranges or formats.
 */
package com.elrovan.into_android.bean;

public class DeviceTrackBean {

    /**
     * id int 主键
     * tcp_data_id int 原始数据id
     * device_mac string 设备mac
     * task_type int 任务类型
     * location_type int 定位方式
     * latitude string 纬度
     * longitude string 经度
     * position_source 定位设备信息
     * position_accuracy string 定位精度
     * province string 省
     * city string 市
     * district string 区县
     * township string 乡镇
     * address string 详细地址
     * electric int 电量等级
     * bat int
     * chg int 充电状态
     * signal int 信号强度
     * als string
     * hot_point int 热点个数
     * sport_steps int 运动步数
     * sport_length int 运动公里数
     * calorie int 卡路里
     * run_time int 跑步时间
     * walk_time int 行走时间
     * static_time int 静止时间
     * walk_pace int 行走平均步速
     * light_sleep_time int 浅睡时间
     * deep_sleep_time int 深睡时间
     * serial_code string 自定义协议代码
     * protocol_code string 通用协议代码
     * fw_version int 固件版本号
     * fv_name_version int 固件更新版本
     * log string 日志
     * loc_status int
     * is_del int 是否删除
     * location_time string 定位时间
     * create_time string 创建时间
     * update_time string 修改时间
     */

    private int id;
    /**
     * Integer keys and counters use int, so an unset value reads as 0 and cannot be told apart
     * from a real 0 through this bean.
     */
    private int tcpDataId;
    private String deviceMac;
    private int taskType;
    private int locationType;
    /**
     * Coordinates are kept as text, just as they were set. Callers must parse them, and a null or
     * non-numeric string passes through unchanged.
     */
    private String latitude;
    private String longitude;
    private String positionSource;
    /**
     * Accuracy is also a String, so comparing or sorting by it needs parsing first.
     */
    private String positionAccuracy;
    /**
     * The address parts run from coarsest (province) to finest (township), with address as free
     * text. Each is set on its own, and none is derived from or checked against the others.
     */
    private String province;
    private String city;
    private String district;
    private String township;
    private String address;
    /**
     * electric, bat, chg and signal are raw integers with no enforced scale or range. Their
     * meaning comes entirely from whoever fills them.
     */
    private int electric;
    private int bat;
    private int chg;
    private int signal;
    /**
     * Unlike the neighbouring device readings, als is a String rather than an int.
     */
    private String als;
    private int hotPoint;
    /**
     * The activity and sleep figures below are stored exactly as given. No unit conversion,
     * summing or consistency check between them happens here.
     */
    private int sportSteps;
    private int sportLength;
    private int calorie;
    private int runTime;
    private int walkTime;
    private int staticTime;
    private int walkPace;
    private int lightSleepTime;
    private int deepSleepTime;
    /**
     * Both protocol codes are text, while the two firmware values that follow are ints.
     */
    private String serialCode;
    private String protocolCode;
    private int fwVersion;
    private int fvNameVersion;
    private String log;
    private int locStatus;
    /**
     * isDel is an int flag rather than a boolean, so any value, including one other than 0 or 1,
     * is stored as given.
     */
    private int isDel;
    /**
     * Only this field keeps snake_case, and its accessors follow it
     * (getLocation_time/setLocation_time). Renaming it changes those public method names and the
     * name any name-based mapping would see, which differs from the camelCase createTime and
     * updateTime.
     */
    private String location_time;
    /**
     * Timestamps are plain Strings. They are not parsed or validated, so their format is whatever
     * the source provided.
     */
    private String createTime;
    private String updateTime;


    /**
     * Accessors copy nothing and validate nothing. A setter replaces the stored value outright,
     * including with null for String fields.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTcpDataId() {
        return tcpDataId;
    }

    public void setTcpDataId(int tcpDataId) {
        this.tcpDataId = tcpDataId;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPositionSource() {
        return positionSource;
    }

    public void setPositionSource(String positionSource) {
        this.positionSource = positionSource;
    }

    public String getPositionAccuracy() {
        return positionAccuracy;
    }

    public void setPositionAccuracy(String positionAccuracy) {
        this.positionAccuracy = positionAccuracy;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTownship() {
        return township;
    }

    public void setTownship(String township) {
        this.township = township;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getElectric() {
        return electric;
    }

    public void setElectric(int electric) {
        this.electric = electric;
    }

    public int getBat() {
        return bat;
    }

    public void setBat(int bat) {
        this.bat = bat;
    }

    public int getChg() {
        return chg;
    }

    public void setChg(int chg) {
        this.chg = chg;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public String getAls() {
        return als;
    }

    public void setAls(String als) {
        this.als = als;
    }

    public int getHotPoint() {
        return hotPoint;
    }

    public void setHotPoint(int hotPoint) {
        this.hotPoint = hotPoint;
    }

    public int getSportSteps() {
        return sportSteps;
    }

    public void setSportSteps(int sportSteps) {
        this.sportSteps = sportSteps;
    }

    public int getSportLength() {
        return sportLength;
    }

    public void setSportLength(int sportLength) {
        this.sportLength = sportLength;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public int getRunTime() {
        return runTime;
    }

    public void setRunTime(int runTime) {
        this.runTime = runTime;
    }

    public int getWalkTime() {
        return walkTime;
    }

    public void setWalkTime(int walkTime) {
        this.walkTime = walkTime;
    }

    public int getStaticTime() {
        return staticTime;
    }

    public void setStaticTime(int staticTime) {
        this.staticTime = staticTime;
    }

    public int getWalkPace() {
        return walkPace;
    }

    public void setWalkPace(int walkPace) {
        this.walkPace = walkPace;
    }

    public int getLightSleepTime() {
        return lightSleepTime;
    }

    public void setLightSleepTime(int lightSleepTime) {
        this.lightSleepTime = lightSleepTime;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public void setDeepSleepTime(int deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public String getSerialCode() {
        return serialCode;
    }

    public void setSerialCode(String serialCode) {
        this.serialCode = serialCode;
    }

    public String getProtocolCode() {
        return protocolCode;
    }

    public void setProtocolCode(String protocolCode) {
        this.protocolCode = protocolCode;
    }

    public int getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(int fwVersion) {
        this.fwVersion = fwVersion;
    }

    public int getFvNameVersion() {
        return fvNameVersion;
    }

    public void setFvNameVersion(int fvNameVersion) {
        this.fvNameVersion = fvNameVersion;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public int getLocStatus() {
        return locStatus;
    }

    public void setLocStatus(int locStatus) {
        this.locStatus = locStatus;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public String getLocation_time() {
        return location_time;
    }

    public void setLocation_time(String location_time) {
        this.location_time = location_time;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
