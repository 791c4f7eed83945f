/*
 * Stand-in for the Baidu search SDK's TransitRouteLine (com.baidu.mapapi.search.route): a route by public
 * transport, whose steps say what to do.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    public static class TransitStep extends RouteStep {

        String instructions;

        public String getInstructions() {
            return instructions;
        }
    }
}
