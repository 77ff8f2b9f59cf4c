/*
 * Shows health trends for the device whose id arrives in the "eq_id" intent extra. onCreate checks
 * the id and starts deviceHealthRequest. That request fetches on a new thread and returns to the
 * main thread, where it hands each non-null section of the response (steps, sleep, calories,
 * distance) to its own setup method. Each setup method turns the section's string values into
 * numbers, using zero for any that do not parse, and pairs them by position with the section's
 * date labels on the x axis. It then draws a filled spline into its own chart view. Only the sleep
 * chart replaces the default tooltip, grading each point instead of printing its value.
 */
package com.elrovan.into_android.ui.devices.setting.health;

import android.os.Bundle;

import com.github.AAChartModel.AAChartCore.AAChartCreator.AAChartModel;
import com.github.AAChartModel.AAChartCore.AAChartCreator.AAOptionsConstructor;
import com.github.AAChartModel.AAChartCore.AAChartCreator.AASeriesElement;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAOptions;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AATooltip;
import com.github.AAChartModel.AAChartCore.AATools.AAGradientColor;
import com.github.AAChartModel.AAChartCore.AATools.AALinearGradientDirection;
import com.elrovan.into_android.bean.DeviceHealthBean;
import com.elrovan.into_android.bean.DeviceHealthListBean;
import com.elrovan.into_android.databinding.ActivityDeviceHealthBinding;
import com.elrovan.into_android.utils.Toast.ToastUtils;
import com.elrovan.into_android.utils.navigation.BaseActivity;
import com.elrovan.into_android.utils.net.NetWorkHelper;
import com.elrovan.into_android.utils.net.ResponseEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceHealthActivity extends BaseActivity {

    /**
     * Inflated in onCreate before the request starts, so the chart views exist by the time the
     * network callback draws into them.
     */
    private ActivityDeviceHealthBinding binding;
    /**
     * Read once from the intent; the health request is keyed by it.
     */
    private String eq_id;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeviceHealthBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        
        eq_id = getIntent().getStringExtra("eq_id");
        
        // 设置返回按钮点击事件
        binding.helthBack.setOnClickListener(v -> {
            finish();
        });

        // finish() only schedules the close, so the return is what stops onCreate from sending a
        // request with a null id.
        if (eq_id == null) {
            finish();
            return;
        }

        // 请求健康数据
        deviceHealthRequest();
    }

    /**
     * Draws the step chart from one section of the response. Example: data ["1200", "n/a", "900"]
     * with dates ["Mon", "Tue", "Wed"] plots 1200, 0 and 900 against those three labels, filled
     * with a vertical gradient between white and the chart's blue.
     */
    private void setupStepsChart(DeviceHealthBean bean) {
        // 创建渐变色
        Map<String,Object> gradientColorDic=AAGradientColor.linearGradient(
                AALinearGradientDirection.ToTop,
                "#FFFFFF", "#007AFF"
        );
        
        // 将字符串数据解析为数值
        List<Integer> integers = new ArrayList<>();
        // A failed parse is replaced rather than skipped, so the values stay in the same order and
        // count as the date labels they are paired with.
        for (String s : bean.getData()) {
            try {
                integers.add(Integer.parseInt(s));
            } catch (NumberFormatException e) {
                // 如果解析失败，使用0作为默认值
                integers.add(0);
            }
        }
        
        // The model is drawn directly, so the chart's built-in tooltip shows the raw value
        // followed by the step suffix.
        AAChartModel chartModel = new AAChartModel()
                .chartType("areaspline")
                .backgroundColor("#ffffff")
                .markerRadius(4f)
                .yAxisTitle("")
                .xAxisVisible(true)
                .legendEnabled(false)
                .categories(bean.getDate().toArray(new String[0]))
                .tooltipEnabled(true)
                .tooltipValueSuffix(" 步")
                .series(new AASeriesElement[]{
                        new AASeriesElement()
                                .name("运动步数")
                                .color(gradientColorDic)
                                .fillOpacity(0.2f)
                                .data(integers.toArray())
                });

        binding.stepsChart.aa_drawChartWithChartModel(chartModel);
    }

    /**
     * Draws the sleep chart with the same parsing and styling as the others, but renders from an
     * options object so a custom tooltip can be attached.
     */
    private void setupSleepChart(DeviceHealthBean bean) {
        // 创建渐变色
        Map<String,Object> gradientColorDic=AAGradientColor.linearGradient(
                AALinearGradientDirection.ToTop,
                "#FFFFFF", "#3CB5BE"
        );
        
        // 创建 tooltip
        AATooltip tooltip = new AATooltip()
                .useHTML(true)
                .formatter("function() { " +
                        "var quality = ''; " +
                        "if(this.y >= 7) { quality = '优'; } " +
                        "else if(this.y >= 6) { quality = '良'; } " +
                        "else { quality = '差'; } " +
                        "return '日期：' + this.x + '<br/>' + '睡眠质量：' + quality; }");
        
        // 将字符串数据解析为数值
        List<Object> values = new ArrayList<>();
        for (String s : bean.getData()) {
            try {
                values.add(Integer.parseInt(s));
            } catch (NumberFormatException e) {
                // 如果解析失败，使用0作为默认值
                values.add(0f);
            }
        }
        
        Object[] chartSeriesData = values.toArray();
        
        AAChartModel chartModel = new AAChartModel()
                .chartType("areaspline")
                .backgroundColor("#ffffff")
                .markerRadius(4f)
                .yAxisTitle("")
                .xAxisVisible(true)
                .legendEnabled(false)
                .categories(bean.getDate().toArray(new String[0]))
                .tooltipEnabled(true)
                .series(new AASeriesElement[]{
                        new AASeriesElement()
                                .name("睡眠时长")
                                .color(gradientColorDic)
                                .fillOpacity(0.2f)
                                .data(chartSeriesData)
                });

        // configureChartOptions expands the model into the full options object; this step is what
        // allows the tooltip, which has no matching model setter here, to be swapped before
        // drawing.
        AAOptions aaOptions = AAOptionsConstructor.configureChartOptions(chartModel);
        // The new tooltip overrides the one generated from the model. Its JavaScript formatter
        // shows the date plus a grade from the y value: 7 or more gets the first grade, from 6 up
        // to 7 the second, anything lower the third. Example: y = 6 gives the second grade, and an
        // unparseable entry, plotted as 0, gets the third.
        aaOptions.tooltip(tooltip);

        // Drawing from the model instead would rebuild the options without the custom tooltip.
        binding.sleepChart.aa_drawChartWithChartOptions(aaOptions);
    }

    /**
     * Draws the calorie chart the same way as the step chart, differing only in accent colour,
     * series name and a kcal tooltip suffix.
     */
    private void setupCaloriesChart(DeviceHealthBean bean) {
        // 创建渐变色
        Map<String,Object> gradientColorDic=AAGradientColor.linearGradient(
                AALinearGradientDirection.ToTop,
                "#FFFFFF", "#FF5768"
        );
        
        // 将字符串数据解析为数值
        List<Integer> integers = new ArrayList<>();
        for (String s : bean.getData()) {
            try {
                integers.add(Integer.parseInt(s));
            } catch (NumberFormatException e) {
                // 如果解析失败，使用0作为默认值
                integers.add(0);
            }
        }
        
        Object[] chartSeriesData = integers.toArray();
        
        AAChartModel chartModel = new AAChartModel()
                .chartType("areaspline")
                .backgroundColor("#ffffff")
                .markerRadius(4f)
                .yAxisTitle("")
                .xAxisVisible(true)
                .legendEnabled(false)
                .categories(bean.getDate().toArray(new String[0]))
                .tooltipEnabled(true)
                .tooltipValueSuffix(" kcal")
                .series(new AASeriesElement[]{
                        new AASeriesElement()
                                .name("卡路里")
                                .color(gradientColorDic)
                                .fillOpacity(0.2f)
                                .data(chartSeriesData)
                });

        binding.caloriesChart.aa_drawChartWithChartModel(chartModel);
    }

    /**
     * Draws the distance chart; values are plotted as received and the tooltip labels them in
     * metres.
     */
    private void setupDistanceChart(DeviceHealthBean bean) {
        // 创建渐变色
        Map<String,Object> gradientColorDic=AAGradientColor.linearGradient(
                AALinearGradientDirection.ToTop,
                "#FFFFFF", "#FFC36B"
        );
        
        // 将字符串数据解析为数值
        List<Object> integers = new ArrayList<>();
        for (String s : bean.getData()) {
            try {
                integers.add(Integer.parseInt(s));
            } catch (NumberFormatException e) {
                // 如果解析失败，使用0作为默认值
                integers.add(0f);
            }
        }
        
        Object[] chartSeriesData = integers.toArray();
        
        AAChartModel chartModel = new AAChartModel()
                .chartType("areaspline")
                .backgroundColor("#ffffff")
                .markerRadius(4f)
                .yAxisTitle("")
                .xAxisVisible(true)
                .legendEnabled(false)
                .categories(bean.getDate().toArray(new String[0]))
                .tooltipEnabled(true)
                .tooltipValueSuffix(" m")
                .series(new AASeriesElement[]{
                        new AASeriesElement()
                                .name("运动距离")
                                .color(gradientColorDic)
                                .fillOpacity(0.2f)
                                .data(chartSeriesData)
                });

        binding.distanceChart.aa_drawChartWithChartModel(chartModel);
    }

    /**
     * Fetches all four health sections in one call. The work runs on a new thread and the
     * callbacks on the main thread, since onNext touches the chart views.
     */
    private void deviceHealthRequest() {
        NetWorkHelper.getService().deviceHealth(eq_id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<DeviceHealthListBean>>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Errors only surface as a toast of the throwable's message; no chart is
                        // drawn and nothing retries.
                        ToastUtils.showShort(e.getMessage());
                    }
                    @Override
                    public void onNext(ResponseEntity<DeviceHealthListBean> responseEntity) {
                        // A response with no data leaves every chart undrawn. Otherwise each
                        // section is handled on its own, so a missing section leaves only its own
                        // chart empty.
                        DeviceHealthListBean bean = responseEntity.getData();
                        if (bean != null) {
                            DeviceHealthBean sport_Steps = bean.getSport_Steps();
                            DeviceHealthBean sleep_quality = bean.getSleep_quality();
                            DeviceHealthBean calorie = bean.getCalorie();
                            DeviceHealthBean sport_length = bean.getSport_length();

                            if (sport_Steps != null) {
                                setupStepsChart(sport_Steps);
                            }

                            if (sleep_quality != null) {
                                setupSleepChart(sleep_quality);
                            }

                            if (calorie != null) {
                                setupCaloriesChart(calorie);
                            }

                            if (sport_length != null) {
                                setupDistanceChart(sport_length);
                            }
                        }
                    }
                });
    }
}
