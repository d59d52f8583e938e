// Stand-in for the Baidu map SDK's BikingRouteResult (the app only searches walking routes).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
