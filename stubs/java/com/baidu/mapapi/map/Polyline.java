// Stand-in for the Baidu map SDK (not available here): a line on the map (none are drawn by the app).
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {
}
