/*
 * Builds and sends the app's HTTP calls to one host through xUtils. Each public method fills a
 * matching inner RequestParams subclass, passes it to x.http().get or post with the caller's
 * CacheCallback, and returns the Cancelable so the caller can abort the call. Each inner class
 * carries an @HttpRequest annotation that names HOST, an endpoint path and CheckedParamsBuilder,
 * and its fields hold the values sent as request parameters. The inner classes are non-static, so
 * every request object is created from an XUtilsParams instance, normally the one getInstance
 * creates lazily. The response reaches the caller only through the callback.
 */
package com.velbevo.http;

import android.util.Log;

import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.xutils.common.Callback.CacheCallback;
import org.xutils.common.Callback.Cancelable;
import org.xutils.http.RequestParams;
import org.xutils.http.annotation.HttpRequest;
import org.xutils.http.app.DefaultParamsBuilder;
import org.xutils.x;

public class XUtilsParams {

    /**
     * The one shared instance; it stays null until the first getInstance call creates it.
     */
    private static XUtilsParams xUtilsParams = null;
    private Vector properties = null;

    /**
     * Private so outside code must go through getInstance; code inside the class can still create
     * instances.
     */
    private XUtilsParams() {
    }

    public Vector getProperties() {
        return properties;
    }

    // 创建同步方法
    private synchronized static void syncInit() {
        // Checked again under the class lock. Two threads can both see null in getInstance and
        // both enter here one after the other; this second test lets only the first construct the
        // object, so the later thread keeps the same instance.
        if (xUtilsParams == null) {
            xUtilsParams = new XUtilsParams();
        }
    }

    public static XUtilsParams getInstance() {
        // 第一次调用才初始化,避免内存浪费
        if (xUtilsParams == null) {
            // The lock is taken only while the instance is still null; once it exists, getInstance
            // returns the field without synchronizing.
            syncInit();
        }
        return xUtilsParams;
    }

    public void updateProperties() {
        XUtilsParams xUtilsParams = new XUtilsParams();
        this.properties = xUtilsParams.getProperties();
    }

    /**
     * Every request class below names this host in its annotation, and xUtils combines it with
     * that class's path to form the request URL.
     */
    public static final String HOST = "https://www.usedcar.example";

    // xUtils的DefaultParamsBuilder默认信任任何证书，这里改用系统信任库校验服务器证书
    public static class CheckedParamsBuilder extends DefaultParamsBuilder {
        /**
         * Every request class in this file names this builder, so they all use the socket factory
         * returned here.
         */
        @Override
        public SSLSocketFactory getSSLSocketFactory() {
            return HttpsURLConnection.getDefaultSSLSocketFactory();
        }
    }

    /**
     * Search request: copies all twenty-one filter values into one CarParams and sends it by GET
     * to searchCars. The parameter spelled disance_l feeds the field distance_l. Values pass
     * through unchanged, and this method does not decide which filters apply.
     */
    public Cancelable getCarData(String province_id, String make_id, String model_id, String trim_id,
                                 String k, String price_l, String disance_l, String year_l, String output_volume_l,
                                 String price_u, String distance_u, String year_u, String output_volume_u, String sort, String method,
                                 int page, String agencyNo, String form, String transmission, String admission_method, String color, CacheCallback<String> cacheCallback) {

        //        加载网络参数
        CarParams carParams = new CarParams();
            carParams.province_id = province_id;
            carParams.make_id = make_id;
            carParams.model_id = model_id;
        carParams.trim_id = trim_id;
        carParams.k = k;
        carParams.price_l = price_l;
        // The argument disance_l lands in the field distance_l, and the field name is what becomes
        // the parameter key.
        carParams.distance_l = disance_l;
        carParams.year_l = year_l;
        carParams.output_volume_l = output_volume_l;
        carParams.price_u = price_u;
        carParams.distance_u = distance_u;
        carParams.year_u = year_u;
        carParams.output_volume_u = output_volume_u;
        carParams.sort = sort;
        carParams.method = method;
            // p is a String field, so the int page is turned into its decimal text; for example,
            // page 2 is sent as p=2.
            carParams.p = page + "";
        carParams.agencyNo = agencyNo;
        carParams.form = form;
        carParams.transmission = transmission;
        carParams.admission_method = admission_method;
        carParams.color = color;
        // The GET runs asynchronously. The Cancelable lets the caller stop it, and the response
        // text is delivered to cacheCallback.
        Cancelable cancelable = x.http().get(carParams, cacheCallback);
        return cancelable;
    }

    /**
     * Its fields map one to one onto the parameters sent to searchCars. It is public and
     * non-static, so creating it needs an enclosing XUtilsParams, which the two search methods
     * supply implicitly.
     */
    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "/APP/Car/searchCars")
    public class CarParams extends RequestParams {
        private String province_id;

        private String make_id;
        private String model_id;
        private String trim_id;
        private String k;
        private String price_l;
        private String distance_l;
        private String year_l;
        private String output_volume_l;
        private String price_u;
        private String distance_u;
        private String year_u;
        private String output_volume_u;
        private String sort;
        private String method;
        private String p;
        private String agencyNo;
        private String form;
        private String transmission;
        private String admission_method;
        private String color;
    }

    /**
     * 获取车行的车源列表
     */

    public Cancelable getAgencyData(String agencyNo, int page, String method, String sort, CacheCallback<String> cacheCallback) {
        //        加载网络参数
        CarParams carParams = new CarParams();
        // Reuses CarParams and the searchCars endpoint for one agency's listing. Only agencyNo,
        // method, sort and p are set here, so the other seventeen fields keep their default of
        // null.
        carParams.agencyNo = agencyNo;
        carParams.method = method;
        carParams.sort = sort;
        // Same int-to-text step as in getCarData; for example, page 1 is sent as p=1.
        carParams.p = page + "";
        Cancelable cancelable = x.http().get(carParams, cacheCallback);
        return cancelable;
    }

    /**
     * 获取汽车信息
     */

    public Cancelable getCarInfoData(String content, CacheCallback<String> cacheCallback) {
        // The content argument is stored in the field uuid, so it is sent under that name to
        // getCarDetail.
        CarInfoParmas carInfoParmas = new CarInfoParmas();
        carInfoParmas.uuid = content;
        Cancelable cancelable = x.http().get(carInfoParmas, cacheCallback);
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/Car/getCarDetail")
    private class CarInfoParmas extends RequestParams {
        private String uuid;
    }

    /**
     * 获取汽车授权信息
     */
    public Cancelable getCarReportData(String uuid, CacheCallback<String> cacheCallback) {
        // Same shape as the car detail call, with a single uuid sent by GET, aimed at
        // getAuthReport; the result arrives as text.
        CarReportParmas carReportParmas = new CarReportParmas();
        carReportParmas.uuid = uuid;
        Cancelable cancelable = x.http().get(carReportParmas, cacheCallback);
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/Car/getAuthReport")
    private class CarReportParmas extends RequestParams {
        private String uuid;
    }

    /**
     * 获取汽车检测结果
     */
    public Cancelable getCarCheckReportData(String uuid, CacheCallback<String> cacheCallback) {
        // Same single-uuid GET, here to getCheckReport; the report comes back as text through the
        // callback.
        CarCheckReportParmas carCheckReportParmas = new CarCheckReportParmas();
        carCheckReportParmas.uuid = uuid;
        Cancelable cancelable = x.http().get(carCheckReportParmas, cacheCallback);
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/Car/getCheckReport")
    private class CarCheckReportParmas extends RequestParams {
        private String uuid;
    }

    /**
     * 获取汽车授权信息图片资源
     */
    public Cancelable getCarAuthReportImageData(String uuid, CacheCallback<byte[]> cacheCallback) {
        // The callback is typed byte[], so xUtils hands over the response body as raw bytes rather
        // than as a String.
        CarAuthReportImageParmas carAuthReportImageParmas = new CarAuthReportImageParmas();
        carAuthReportImageParmas.uuid = uuid;
        Cancelable cancelable = x.http().get(carAuthReportImageParmas, cacheCallback);
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/Car/getAuthReportImage")
    private class CarAuthReportImageParmas extends RequestParams {
        private String uuid;
    }

    /**
     * 下载汽车授权信息图片
     */
    public Cancelable getCarAuthReportData(String uuid, String token, CacheCallback<byte[]> cacheCallback) {
        // Adds token next to uuid and again expects a byte[] response. Neither value is checked
        // here, so a null token is simply passed to xUtils as the field value.
        CarAuthReportParmas carAuthReportParmas = new CarAuthReportParmas();
        carAuthReportParmas.uuid = uuid;
        carAuthReportParmas.token = token;
        Cancelable cancelable = x.http().get(carAuthReportParmas, cacheCallback);
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/Car/downloadAuthReportImage")
    private class CarAuthReportParmas extends RequestParams {
        private String uuid;
        private String token;
    }

    /**
     * 下载汽车检测结果图片
     */
    public Cancelable getCarDownCheckReportData(String uuid, String token, CacheCallback<byte[]> cacheCallback) {
        // Same uuid plus token pair as the authorization image download, sent to
        // downloadCheckReportImage, with the response delivered as bytes.
        CarDownCheckReportParmas carDownCheckReportParmas = new CarDownCheckReportParmas();
        carDownCheckReportParmas.uuid = uuid;
        carDownCheckReportParmas.token = token;
        Cancelable cancelable = x.http().get(carDownCheckReportParmas, cacheCallback);
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/Car/downloadCheckReportImage")
    private class CarDownCheckReportParmas extends RequestParams {
        private String uuid;
        private String token;
    }

    /**
     * 获取用户收藏状态
     */
    public Cancelable getUserFavoriteStatusData(String uuid, String token, CacheCallback<String> cacheCallback) {
        // Sends the car uuid with the user's token; the answer comes back as text, leaving the
        // caller to parse it.
        UserFavoriteStatusParmas userFavoriteStatusParmas = new UserFavoriteStatusParmas();
        userFavoriteStatusParmas.uuid = uuid;
        userFavoriteStatusParmas.token = token;
        Cancelable cancelable = x.http().get(userFavoriteStatusParmas, cacheCallback);
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/Car/getUserFavoriteStatus")
    private class UserFavoriteStatusParmas extends RequestParams {
        private String uuid;
        private String token;
    }

    /**
     * 保存用户收藏
     */
    public Cancelable getUserFavoriteData(String uuid,String token, int action, CacheCallback<String> cacheCallback) {
        // action is an int field, so its value is sent as decimal text; for example, action 1 is
        // sent as action=1. The value is passed through unchanged.
        UserFavoriteParmas userFavoriteParmas = new UserFavoriteParmas();
        userFavoriteParmas.uuid = uuid;
        userFavoriteParmas.token=token;
        userFavoriteParmas.action = action;
        Cancelable cancelable = x.http().get(userFavoriteParmas, cacheCallback);
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/Car/saveFavorite")
    private class UserFavoriteParmas extends RequestParams {
        private String uuid;
        private String token;
        private int action;
    }

    /**
     * 获取汽车图片
     */
    public Cancelable getCarImageData(String uuid, CacheCallback<String> cacheCallback) {
        // Unlike the two report image downloads, this call uses a String callback, so the response
        // arrives as text.
        CarImageParmas carImageParmas = new CarImageParmas();
        carImageParmas.uuid = uuid;
        Cancelable cancelable = x.http().get(carImageParmas, cacheCallback);
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/Car/getCarImage")
    private class CarImageParmas extends RequestParams {
        private String uuid;
    }

    /**
     * 获取品牌列表
     */
    public Cancelable getBrandsData(CacheCallback<String> cacheCallback) {
        // BrandsParmas declares no fields, so the GET to getCarMakes carries only what the
        // annotation and builder supply.
        BrandsParmas brandsParmas = new BrandsParmas();
        Cancelable cancelable = x.http().get(brandsParmas, cacheCallback);
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/Car/getCarMakes")
    private class BrandsParmas extends RequestParams {
    }

    /**
     * 获取系列列表
     */
    public Cancelable getSystemData(String make_id, CacheCallback<String> cacheCallback) {
        SystemParams systemParams = new SystemParams();
        // The one make_id value selects the list requested from getCarModels.
        systemParams.make_id = make_id;
        Cancelable cancelable = x.http().get(systemParams, cacheCallback);
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/Car/getCarModels")
    private class SystemParams extends RequestParams {
        private String make_id;

    }

    /**
     * 根据系列ID获取车型
     */
    public Cancelable getStyleData(String model_id, CacheCallback<String> cacheCallback) {
        StyleParams styleParams = new StyleParams();
        // The one model_id value is sent to getCarTrims; it is the same field name used in
        // CarParams and SubstcribeParams.
        styleParams.model_id = model_id;
        Cancelable cancelable = x.http().get(styleParams, cacheCallback);
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/Car/getCarTrims")
    private class StyleParams extends RequestParams {
        private String model_id;

    }

    /**
     * 根据品牌关键词获取品牌
     */
    public Cancelable getKeyWordBrandsData(String k, CacheCallback<String> cacheCallback) {
        KeyWordBrandsParams keyWordBrandsParams = new KeyWordBrandsParams();
        // The keyword goes out in the field k, the same name CarParams uses for its keyword
        // filter.
        keyWordBrandsParams.k = k;
        Cancelable cancelable = x.http().get(keyWordBrandsParams, cacheCallback);
        Log.i("KEYWORD", keyWordBrandsParams.toString());
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/Car/getcarMakeByKeyword")
    private class KeyWordBrandsParams extends RequestParams {
        private String k;
    }

    /**
     * 获取车行列表
     */
    public Cancelable AgencyReq(int province_id, String type, String name, int p, String market_id, CacheCallback<String> cacheCallback) {
        // province_id and p are int fields here, unlike the String fields of CarParams, so they
        // are sent as decimal text; for example, province 5 on page 3 sends province_id=5 and p=3.
        AgencyParams agencyParams = new AgencyParams();
        agencyParams.province_id = province_id;
        agencyParams.type = type;
        agencyParams.name = name;
        agencyParams.p = p;
        agencyParams.market_id = market_id;
        Cancelable cancelable = x.http().get(agencyParams, cacheCallback);
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/Agency/searchAgency")
    private class AgencyParams extends RequestParams {
        public int province_id;
        public String type;
        public String name;
        public int p;
        public String market_id;
    }

    /**
     * 获取车行详情
     */
    public Cancelable AgencyDetailReq(String agencyNo, CacheCallback<String> cacheCallback) {
        // The annotation path already ends in agencyNo, and the agencyNo field is sent as a
        // parameter as well.
        AgencyDetailParams agencyDetailParams = new AgencyDetailParams();
        agencyDetailParams.agencyNo = agencyNo;
        Cancelable cancelable = x.http().get(agencyDetailParams, cacheCallback);
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/Agency/getAgencyInfo/agencyNo")
    private class AgencyDetailParams extends RequestParams {
        public String agencyNo;
    }

    /**
     * 获取车行用户
     */
    public Cancelable AgencyUserReq(String agencyNo, CacheCallback<String> cacheCallback) {
        // Same agencyNo-only request as the agency detail call, directed to getAgencyUser.
        AgencyUserParams agencyUserParams = new AgencyUserParams();
        agencyUserParams.agencyNo = agencyNo;
        Log.i("URLREN", agencyUserParams.toString());
        Cancelable cancelable = x.http().get(agencyUserParams, cacheCallback);
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/Agency/getAgencyUser/agencyNo")
    private class AgencyUserParams extends RequestParams {
        public String agencyNo;
    }

    /**
     * 获取交易市场列表
     */
    public Cancelable AgencyMarketsReq(CacheCallback<String> cacheCallback) {
        // AgencyMarketsParams has no fields, so this GET sends no values of its own.
        AgencyMarketsParams marketsParams = new AgencyMarketsParams();
        Cancelable cancelable = x.http().get(marketsParams, cacheCallback);
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/Agency/getMarkets")
    private class AgencyMarketsParams extends RequestParams {
    }

    /**
     * 订阅
     */
    public Cancelable SubstcribeReq(String make_id,
                                    String model_id,
                                    String trim_id,
                                    String price_l,
                                    String price_u,
                                    String distance_l,
                                    String distance_u,
                                    String year_l,
                                    String year_u,
                                    String output_volume_l,
                                    String output_volume_u,
                                    String token,
                                    String form,
                                    String transmission,
                                    String admission_method,
                                    String color,
                                    CacheCallback<String> cacheCallback
    ) {
        // Copies fifteen filter values and the token into SubstcribeParams and sends them by GET
        // to subscribe/add. The field order in the class differs from the argument order, but each
        // value is assigned by name, so nothing shifts.
        SubstcribeParams substcribeParams = new SubstcribeParams();
        substcribeParams.make_id = make_id;
        substcribeParams.model_id = model_id;
        substcribeParams.trim_id = trim_id;
        substcribeParams.price_l = price_l;
        substcribeParams.price_u = price_u;
        substcribeParams.distance_l = distance_l;
        substcribeParams.distance_u = distance_u;
        substcribeParams.year_l = year_l;
        substcribeParams.year_u = year_u;
        substcribeParams.output_volume_l = output_volume_l;
        substcribeParams.output_volume_u = output_volume_u;
        substcribeParams.token = token;
        substcribeParams.form = form;
        substcribeParams.transmission = transmission;
        substcribeParams.admission_method = admission_method;
        substcribeParams.color = color;
        Cancelable cancelable = x.http().get(substcribeParams, cacheCallback);
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/subscribe/add")
    private class SubstcribeParams extends RequestParams {
        private String make_id;
        private String model_id;
        private String trim_id;
        private String form;
        private String transmission;
        private String admission_method;
        private String color;
        private String price_l;
        private String price_u;
        private String distance_l;
        private String distance_u;
        private String year_l;
        private String year_u;
        private String output_volume_l;
        private String output_volume_u;
        private String token;
    }

    /**
     * 用户登录
     */
    public Cancelable userLoginReq(String username, String password, CacheCallback<String> cacheCallback) {
        // Sent with POST, as are registration, verification code, password reset and feedback; the
        // lookup calls in this file use GET.
        UserLoginParams userLoginParams = new UserLoginParams();
        userLoginParams.username = username;
        userLoginParams.password = password;
        Cancelable cancelable = x.http().post(userLoginParams, cacheCallback);
        Log.i("Login1", username);
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/User/login")
    private class UserLoginParams extends RequestParams {
        private String username;
        private String password;
    }

    /**
     * 用户退出
     */
    public Cancelable userLogoutReq(String token, CacheCallback<String> cacheCallback) {
        // Only the token is sent; the call goes by GET to applogout.
        UserLogoutParams userLogoutParams = new UserLogoutParams();
        userLogoutParams.token = token;
        Cancelable cancelable = x.http().get(userLogoutParams, cacheCallback);
        Log.i("Login1", "applogout");
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "/APP/User/applogout")
    private class UserLogoutParams extends RequestParams {
        private String token;
    }

    /**
     * 查询手机是否已经注册
     */
    public Cancelable UserRegisterPhoneReq(String phone, CacheCallback<String> callback) {
        // The phone number is the only value sent to checkRegister; the callback receives the
        // server's answer as text.
        UserRegisterPhoneParams userRegisterPhoneParams = new UserRegisterPhoneParams();
        userRegisterPhoneParams.phone = phone;
        Cancelable cancelable = x.http().get(userRegisterPhoneParams, callback);
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/User/checkRegister")
    private class UserRegisterPhoneParams extends RequestParams {
        private String phone;
    }

    /**
     * 注册
     */
    public Cancelable userRegisterReq(String name, String sex, String phone, String active_code, String password, String repassword, CacheCallback<String> callback) {
        // Both password and repassword are sent as given. This method does not compare them, so
        // any match check happens outside it.
        UserRegisterParams userRegisterParams = new UserRegisterParams();
        userRegisterParams.name = name;
        userRegisterParams.sex = sex;
        userRegisterParams.phone = phone;
        userRegisterParams.active_code = active_code;
        userRegisterParams.password = password;
        userRegisterParams.repassword = repassword;
        Cancelable cancelable = x.http().post(userRegisterParams, callback);
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/User/register")
    private class UserRegisterParams extends RequestParams {
        public String name;
        public String sex;
        public String phone;
        public String active_code;
        public String password;
        public String repassword;
    }

    /**
     * 获取验证码
     */
    public Cancelable activeCodeReq(String phone, String type, CacheCallback<String> callback) {
        // Sends phone and type by POST to getActiveCode. The type value is passed through
        // unchanged.
        activeCodeParams codeParams = new activeCodeParams();
        codeParams.phone = phone;
        codeParams.type = type;
        Cancelable cancelable = x.http().post(codeParams, callback);
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/User/getActiveCode")
    private class activeCodeParams extends RequestParams {
        public String phone;
        public String type;
    }

    /**
     * 修改密码
     */
    public Cancelable userAlterPwReq(String phone, String code, String password, String repassword, CacheCallback<String> callback) {
        // Carries the phone, the code the user received, and the new password twice, all sent
        // unchanged by POST to forgetPwd.
        UserAlterPwParams alterPwParams = new UserAlterPwParams();
        alterPwParams.phone = phone;
        alterPwParams.code = code;
        alterPwParams.password = password;
        alterPwParams.repassword = repassword;
        Cancelable cancelable = x.http().post(alterPwParams, callback);
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/User/forgetPwd")
    private class UserAlterPwParams extends RequestParams {
        public String phone;
        public String code;
        public String password;
        public String repassword;
    }


    /**
     * 意见反馈
     */
    public Cancelable FeedbackwReq(String type, String content, String platform_sat, String operation_sat, String search_sat,
                                   String name, String phone, CacheCallback<String> callback) {
        // All seven feedback values, including the three *_sat strings, are copied unchanged into
        // FeedbackParams and sent by POST.
        FeedbackParams feedbackParams = new FeedbackParams();
        feedbackParams.type = type;
        feedbackParams.content = content;
        feedbackParams.platform_sat = platform_sat;
        feedbackParams.operation_sat = operation_sat;
        feedbackParams.search_sat = search_sat;
        feedbackParams.name = name;
        feedbackParams.phone = phone;
        Cancelable cancelable = x.http().post(feedbackParams, callback);
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/Feedback/save")
    private class FeedbackParams extends RequestParams {
        public String type;
        public String content;
        public String platform_sat;
        public String operation_sat;
        public String search_sat;
        public String name;
        public String phone;

    }

    /**
     * 获取用户订阅列表
     */
    public Cancelable subscribeListReq(String token, CacheCallback<String> callback) {
        // The token alone identifies whose subscription list is fetched from subscribe/getList.
        SubscribeList subscribeList = new SubscribeList();
        subscribeList.token = token;
        Cancelable cancelable = x.http().get(subscribeList, callback);
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/subscribe/getList")
    private class SubscribeList extends RequestParams {
        public String token;
    }

    /**
     * 删除用户订阅
     */
    public Cancelable DeleteSubscribeListReq(int id, CacheCallback<String> callback) {
        // id is an int field sent as decimal text; for example, id 12 is sent as id=12. No token
        // is attached to this request.
        DeleteSubscribeList subscribeList = new DeleteSubscribeList();
        subscribeList.id = id;
        Cancelable cancelable = x.http().get(subscribeList, callback);
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/Subscribe/delete")
    private class DeleteSubscribeList extends RequestParams {
        public int id;
    }

    /**
     * 新订阅 消息提醒
     */
    public Cancelable NewSubscribeListReq(String token, CacheCallback<String> callback) {
        // Sends only the token to isNew; the answer reaches the caller as text through the
        // callback.
        NewSubscribeList subscribeList = new NewSubscribeList();
        subscribeList.token = token;
        Cancelable cancelable = x.http().get(subscribeList, callback);
        return cancelable;
    }

    @HttpRequest(builder = CheckedParamsBuilder.class, host = HOST, path = "APP/Subscribe/isNew")
    private class NewSubscribeList extends RequestParams {
        public String token;
    }

}
