/*
 * Callbacks through which LoginHelper reports a login's success or failure.
 */
package com.lordaza.chuck.gps.login;

/*
设置登录成功失败的接口
 */

public interface Loginlistener {
    public void onLoginSuccess();

    public void onLoginFailed();

}
