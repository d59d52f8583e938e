/*
 * Posts account and password as a JSON body to the school-number login endpoint and returns any
 * text that comes back. The success JSON and the server's error text both arrive as a String, so
 * only the status code, checked through isSuccess, tells them apart.
 */
package com.belnevia.solrifen.campus.mvp.model.net;

/**
 * 用户登录
 */
public class UserProtocol extends BaseCpdailyProtocol {

    /**
     * 学号(邮箱)和密码登录。成功时(mLastRequestCode 为 200 或 0)返回登录结果的 JSON，
     * 失败时返回服务端的提示文字，网络失败时为 null。
     */
    public String schoolNumberLogin(String account, String password) {
        Object result = doPost("v5/campus/schoolNumber/login", params("account", account, "password", password), null, false);
        // Only a non-String result, such as after a network failure or an exception, becomes null.
        return result instanceof String ? (String) result : null;
    }
}
