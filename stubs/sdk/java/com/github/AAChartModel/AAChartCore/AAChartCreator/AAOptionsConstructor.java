// Stand-in for AAChartCore's AAOptionsConstructor: turns a chart model into full options.
package com.github.AAChartModel.AAChartCore.AAChartCreator;

import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAOptions;
import com.github.AAChartModel.AAChartCore.AAOptionsModel.AATooltip;

public class AAOptionsConstructor {

    /** The model's tooltip settings become the options' AATooltip; the rest is copied over. */
    public static AAOptions configureChartOptions(AAChartModel model) {
        AAOptions options = new AAOptions();
        options.chartType = model.chartType;
        options.backgroundColor = model.backgroundColor;
        options.markerRadius = model.markerRadius;
        options.yAxisTitle = model.yAxisTitle;
        options.xAxisVisible = model.xAxisVisible;
        options.legendEnabled = model.legendEnabled;
        options.categories = model.categories;
        options.series = model.series;
        return options.tooltip(new AATooltip()
                .enabled(model.tooltipEnabled)
                .valueSuffix(model.tooltipValueSuffix));
    }
}
