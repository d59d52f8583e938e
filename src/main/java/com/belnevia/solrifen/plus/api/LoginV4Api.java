package com.belnevia.solrifen.plus.api;

import com.belnevia.solrifen.plus.model.BindAccount;
import com.belnevia.solrifen.plus.model.CountDown;
import com.belnevia.solrifen.plus.model.LoginV4Result;
import com.belnevia.solrifen.plus.model.ThirdAccount;
import com.belnevia.solrifen.plus.model.ValidateV4Result;
import com.belnevia.solrifen.plus.model.Wrapper;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import unnamed.ObservableUtil;

/**
 * 登录接口第四版
 */
public interface LoginV4Api {

    /**
     * 账号密码校验
     */
    @POST("v4/authentication/validation")
    ObservableUtil<Wrapper<ValidateV4Result>> validation(@Body Map<String, String> body);

    /**
     * CAS统一登录
     */
    @POST("v4/campus/cas/login")
    ObservableUtil<Wrapper<LoginV4Result>> casLogin(@Body Map<String, String> body);

    /**
     * IDS统一登录
     */
    @POST("v4/campus/ids/login")
    ObservableUtil<Wrapper<LoginV4Result>> idsLogin(@Body Map<String, String> body);

    /**
     * 退出登录
     */
    @POST("v4/authentication/logout")
    ObservableUtil<Wrapper<Object>> logout();

    /**
     * 发送短信验证码
     */
    @POST("v4/authentication/mobile/messageCode")
    ObservableUtil<Wrapper<CountDown>> sendValidCode(@Body Map<String, String> body);


    /**
     * 发送第三方绑定短信验证码
     */
    @POST("v4/thirdPartyAccount/mobile/messageCode")
    ObservableUtil<Wrapper<CountDown>> sendBindValidCode(@Body Map<String, String> body);

    /**
     * 第三方登录
     */
    @POST("v4/authentication/thirdPartyLogin")
    ObservableUtil<Wrapper<LoginV4Result>> thirdLogin(@Body Map<String, String> body);

    /**
     * 第三方账号绑定
     */
    @POST("v4/thirdPartyAccount/bind")
    ObservableUtil<Wrapper<BindAccount>> accountBind(@Body Map<String, String> body);

    /**
     * 第三方账号列表
     */
    @POST("v4/thirdPartyAccount/list")
    ObservableUtil<Wrapper<List<ThirdAccount>>> thirdAccountList();

    /**
     * 第三方账号解绑
     */
    @POST("v4/thirdPartyAccount/unbind")
    ObservableUtil<Wrapper<Object>> accountUnBind(@Body Map<String, String> body);

}
