// Stand-in for AAChartCore's AAOptions: the full options a chart is drawn from.
package com.github.AAChartModel.AAChartCore.AAOptionsModel;

import com.github.AAChartModel.AAChartCore.AAChartCreator.AASeriesElement;

public class AAOptions {
    public String chartType;
    public String backgroundColor;
    public Float markerRadius;
    public String yAxisTitle;
    public Boolean xAxisVisible;
    public Boolean legendEnabled;
    public String[] categories;
    public AATooltip tooltip;
    public AASeriesElement[] series;

    public AAOptions tooltip(AATooltip tooltip) {
        this.tooltip = tooltip;
        return this;
    }
}
