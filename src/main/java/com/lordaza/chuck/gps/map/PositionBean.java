package com.lordaza.chuck.gps.map;

/**
 * 定位信息（Information 携带）
 */
public class PositionBean {
}
