// Stand-in for AAChartCore's AAChartView: a plain view that keeps the last chart it was given
// instead of rendering it; the real view draws Highcharts in a WebView.
package com.github.AAChartModel.AAChartCore.AAChartCreator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.AAChartModel.AAChartCore.AAOptionsModel.AAOptions;

public class AAChartView extends View {
    private AAChartModel chartModel;
    private AAOptions chartOptions;

    public AAChartView(Context context) {
        super(context);
    }

    public AAChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws from the options the model makes, as the real view does. */
    public void aa_drawChartWithChartModel(AAChartModel chartModel) {
        this.chartModel = chartModel;
        this.chartOptions = AAOptionsConstructor.configureChartOptions(chartModel);
    }

    public void aa_drawChartWithChartOptions(AAOptions chartOptions) {
        this.chartModel = null;
        this.chartOptions = chartOptions;
    }

    /** The model of the chart shown, or null when it was drawn from options. */
    public AAChartModel getChartModel() {
        return chartModel;
    }

    /** The options of the chart shown, or null before the first draw. */
    public AAOptions getChartOptions() {
        return chartOptions;
    }
}
