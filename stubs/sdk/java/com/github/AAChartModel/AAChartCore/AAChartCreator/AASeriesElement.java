// Stand-in for AAChartCore's AASeriesElement: one data series of a chart.
package com.github.AAChartModel.AAChartCore.AAChartCreator;

public class AASeriesElement {
    public String name;
    public Object color;
    public Float fillOpacity;
    public Object[] data;

    public AASeriesElement name(String name) {
        this.name = name;
        return this;
    }

    public AASeriesElement color(Object color) {
        this.color = color;
        return this;
    }

    public AASeriesElement fillOpacity(Float fillOpacity) {
        this.fillOpacity = fillOpacity;
        return this;
    }

    public AASeriesElement data(Object[] data) {
        this.data = data;
        return this;
    }
}
