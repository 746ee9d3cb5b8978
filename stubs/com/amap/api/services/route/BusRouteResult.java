// Stand-in for AMap search SDK's BusRouteResult (the route search is a server, not served here); the
// stand-in searches drive routes only.
package com.amap.api.services.route;

public class BusRouteResult {
}
