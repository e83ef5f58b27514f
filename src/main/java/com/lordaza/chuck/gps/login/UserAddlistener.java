/*
 * Generic result callback for UserAdd requests; failed may receive null.
 */
package com.lordaza.chuck.gps.login;

/*
请求成功失败的回调接口
 */

public interface UserAddlistener<T> {
    public void success(T t);

    public void failed(T t);

}
