// Stand-in for the Baidu map SDK's WalkingRouteLine: one walking route, as its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WalkingRouteLine {
    public static class WalkingStep {
        private final List<LatLng> wayPoints;
        private final int distance;

        WalkingStep(List<LatLng> wayPoints, int distance) {
            this.wayPoints = wayPoints;
            this.distance = distance;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }

    private final RouteNode starting;
    private final RouteNode terminal;
    private final List<WalkingStep> steps = new ArrayList<>();
    private final int distance;
    private final int duration;

    /**
     * This route has one step holding just its two ends, whereas the SDK's steps follow the walked
     * path, and its distance and duration have no getters here.
     */
    WalkingRouteLine(RouteNode starting, RouteNode terminal, int distance, int duration) {
        this.starting = starting;
        this.terminal = terminal;
        this.distance = distance;
        this.duration = duration;
        List<LatLng> points = new ArrayList<>();
        points.add(starting.getLocation());
        points.add(terminal.getLocation());
        steps.add(new WalkingStep(Collections.unmodifiableList(points), distance));
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<WalkingStep> getAllStep() {
        return steps;
    }
}
