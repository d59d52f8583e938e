// Stand-in for the Baidu map SDK's MassTransitRouteResult (the app only searches walking routes).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
