/*
 * Groups a function name and device_func_code with openNum. All three are kept as strings with no
 * validation, so a caller must parse openNum before using it as a number.
 */
package com.elrovan.into_android.bean;

public class BatchFuncNumberBean {

    private String func_name;
    private String device_func_code;
    private String openNum;

    public String getFunc_name() {
        return func_name;
    }

    public void setFunc_name(String func_name) {
        this.func_name = func_name;
    }

    public String getDevice_func_code() {
        return device_func_code;
    }

    public void setDevice_func_code(String device_func_code) {
        this.device_func_code = device_func_code;
    }

    public String getOpenNum() {
        return openNum;
    }

    public void setOpenNum(String openNum) {
        this.openNum = openNum;
    }
}
