/*
 * Shared string constants: broadcast action names, SharedPreferences keys for stored login data,
 * and the addresses of web pages shown in the app.
 */
package com.velbevo.bases;

public class Contacts {
    public static final String LOGIN_BROCAST = "uc.login"; // 登录广播
    public static final String LOGOUT_BROCAST = "uc.logout"; // 退出广播
    public static final String USER_INFO = "uc.login.name";// 用于记录sp中用户名
    public static final String PASSWORD_INFO = "uc.login.password";// 用于记录sp中密码
    public static final String PASSWORD_TOKEN = "uc.login.token";// 用于记录sp中TOKEN
    public static final String PASSWORD_UID = "uc.login.uid";// 用于记录sp中UID
    public static final String LOGIN_USER_INFO = "uc.login.info";// 用于记录sp中用户信息
    /**
     * A broadcast action that shares the uc.login prefix with the preference keys above, so new
     * keys and actions must not reuse its value.
     */
    public static final String LOGOUT_AGAIN_BROCAST = "uc.login.again";
    public static final String HTML_SERVER_PROTOCAL = "http://www.app-host.example/APP/User/protocol.html";// 服务协议
    public static final String HTML_ABOUT_US = "http://www.app-host.example/APP/Home/aboutus.html";// 关于我们
    public static final String HTML_EVENT = "http://www.app-host.example/APP/Active";// 活动页面
}
