/*
 * Stand-in for the Baidu search SDK's RouteLine (com.baidu.mapapi.search.core): one route between two nodes,
 * with its steps, length (m) and duration (s).
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RouteLine<T extends RouteStep> {

    private RouteNode starting;
    private RouteNode terminal;
    private String title;
    private int distance;
    private int duration;
    private List<T> steps = new ArrayList<T>();

    /** Fills a straight line from start to end, travelled at the given speed (m/s), as one step. */
    public void set(LatLng start, LatLng end, String title, double speed, T step) {
        starting = new RouteNode(start);
        terminal = new RouteNode(end);
        this.title = title;
        distance = (int) Math.round(DistanceUtil.getDistance(start, end));
        duration = (int) Math.round(distance / speed);
        step.distance = distance;
        step.duration = duration;
        step.wayPoints = Arrays.asList(start, end);
        steps.add(step);
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public String getTitle() {
        return title;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public List<T> getAllStep() {
        return steps;
    }
}
