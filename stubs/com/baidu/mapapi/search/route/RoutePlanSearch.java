/*
 * Stand-in for the Baidu search SDK's RoutePlanSearch (com.baidu.mapapi.search.route), whose served builds need
 * native libraries that don't load here. It answers each route query with one straight line from the start to
 * the end, its length measured and its time from a plain speed per mode (car 30 km/h, transit 15 km/h, foot
 * 4.3 km/h); ends closer than 10 m give ST_EN_TOO_NEAR. Answers reach the listener on the main thread.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.StandIn;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {

    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (!sendable(option == null ? null : option.from, option == null ? null : option.to)) {
            return false;
        }
        final DrivingRouteLine line = new DrivingRouteLine();
        final SearchResult.ERRORNO error = plan(line, option.from, option.to, "驾车", 30 / 3.6,
                new DrivingRouteLine.DrivingStep());
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(new DrivingRouteResult(error, lines(error, line)));
                }
            }
        });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        if (!sendable(option == null ? null : option.from, option == null ? null : option.to)) {
            return false;
        }
        final TransitRouteLine line = new TransitRouteLine();
        TransitRouteLine.TransitStep step = new TransitRouteLine.TransitStep();
        final SearchResult.ERRORNO error = plan(line, option.from, option.to, "公交", 15 / 3.6, step);
        // Baidu's transit steps carry directions from its service; here each step gets one fixed
        // sentence with the straight-line length, set after plan so that the measured distance is
        // in it.
        step.instructions = "乘车前往终点，约" + step.getDistance() + "米";
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetTransitRouteResult(new TransitRouteResult(error, lines(error, line)));
                }
            }
        });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (!sendable(option == null ? null : option.from, option == null ? null : option.to)) {
            return false;
        }
        final WalkingRouteLine line = new WalkingRouteLine();
        final SearchResult.ERRORNO error = plan(line, option.from, option.to, "步行", 4.3 / 3.6,
                new WalkingRouteLine.WalkingStep());
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(new WalkingRouteResult(error, lines(error, line)));
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static boolean sendable(PlanNode from, PlanNode to) {
        return from != null && to != null && from.location != null && to.location != null;
    }

    private static <T extends RouteStep> SearchResult.ERRORNO plan(RouteLine<T> line, PlanNode from, PlanNode to,
                                                                 String mode, double speed, T step) {
        LatLng start = from.location, end = to.location;
        // Only the ends' distance can fail a plan here, so this stub never answers NETWORK_ERROR,
        // as Baidu's SDK can.
        if (DistanceUtil.getDistance(start, end) < 10) {
            return SearchResult.ERRORNO.ST_EN_TOO_NEAR;
        }
        line.set(start, end, mode, speed, step);
        return SearchResult.ERRORNO.NO_ERROR;
    }

    private static <L> List<L> lines(SearchResult.ERRORNO error, L line) {
        return error == SearchResult.ERRORNO.NO_ERROR ? Collections.singletonList(line) : null;
    }
}
