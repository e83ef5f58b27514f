/*
 * Marker view interface adding nothing to BaseView's error callback.
 */
package com.lordaza.chuck.gps.map;

public interface WorkSerView extends BaseView{
}
