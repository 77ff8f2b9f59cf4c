// Stand-in for AAChartCore's AAGradientColor: builds a Highcharts linear-gradient colour object.
package com.github.AAChartModel.AAChartCore.AATools;

import java.util.HashMap;
import java.util.Map;

public class AAGradientColor {

    /** {"linearGradient": {x1, y1, x2, y2}, "stops": [[0, start], [1, end]]} */
    public static Map<String, Object> linearGradient(AALinearGradientDirection direction,
                                                     String startColor, String endColor) {
        Map<String, Object> vector = new HashMap<>();
        vector.put("x1", direction.x1);
        vector.put("y1", direction.y1);
        vector.put("x2", direction.x2);
        vector.put("y2", direction.y2);
        Map<String, Object> gradient = new HashMap<>();
        gradient.put("linearGradient", vector);
        gradient.put("stops", new Object[][]{{0, startColor}, {1, endColor}});
        return gradient;
    }
}
