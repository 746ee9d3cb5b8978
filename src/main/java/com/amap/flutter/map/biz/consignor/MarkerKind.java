/*
 * Names the three marker roles: start, end and car.
 */
package com.amap.flutter.map.biz.consignor;

public enum MarkerKind {
    START, END, CAR
}
