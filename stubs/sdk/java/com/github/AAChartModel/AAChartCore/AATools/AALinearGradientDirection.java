// Stand-in for AAChartCore's AALinearGradientDirection: the direction of a linear gradient, as the
// start (x1, y1) and end (x2, y2) of its vector in the unit box.
package com.github.AAChartModel.AAChartCore.AATools;

public enum AALinearGradientDirection {
    /**
     * Unlike the library, only ToTop is defined.
     */
    ToTop(0, 1, 0, 0);

    final int x1, y1, x2, y2;

    AALinearGradientDirection(int x1, int y1, int x2, int y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }
}
