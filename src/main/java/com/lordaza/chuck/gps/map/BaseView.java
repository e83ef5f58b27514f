/*
 * Minimal view contract through which presenters report an error message.
 */
package com.lordaza.chuck.gps.map;

public interface BaseView {
   void onRespondError(String content);
}
