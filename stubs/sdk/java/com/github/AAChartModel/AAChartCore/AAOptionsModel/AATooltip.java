// Stand-in for AAChartCore's AATooltip: the tooltip part of chart options.
package com.github.AAChartModel.AAChartCore.AAOptionsModel;

public class AATooltip {
    public Boolean enabled;
    public Boolean useHTML;
    public String formatter;
    public String valueSuffix;

    public AATooltip enabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public AATooltip useHTML(Boolean useHTML) {
        this.useHTML = useHTML;
        return this;
    }

    /** A JavaScript function, as text, that makes the tooltip's HTML. */
    public AATooltip formatter(String formatter) {
        this.formatter = formatter;
        return this;
    }

    public AATooltip valueSuffix(String valueSuffix) {
        this.valueSuffix = valueSuffix;
        return this;
    }
}
