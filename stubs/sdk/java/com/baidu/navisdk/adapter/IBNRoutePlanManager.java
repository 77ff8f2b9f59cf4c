// Stand-in for the Baidu navi SDK's IBNRoutePlanManager: plans a route between nodes.
package com.baidu.navisdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import java.util.List;

public interface IBNRoutePlanManager {
    /** Message.what sent to the handler when the route is planned and guidance can start. */
    int MSG_NAVI_ROUTE_PLAN_TO_NAVI = 8000;
    /** Message.what sent to the handler when no route could be planned. */
    int MSG_NAVI_ROUTE_PLAN_FAILED = 1003;

    boolean routePlan(List<BNRoutePlanNode> nodes, int preference, Bundle params, Handler handler);

    Bundle getRoutePlanInfo();
}
