/*
 * Declares the v5 login and identity endpoints as Retrofit POST calls that each return
 * ObservableUtil around a Wrapper. Password validation, the two campus unified logins, third-party
 * login, identity switch and forced bind all parse their data as LoginV5Result. The identity list
 * parses a list of LoginV5Result.
 */
package com.belnevia.solrifen.plus.api;

import com.belnevia.solrifen.plus.model.BindAccount;
import com.belnevia.solrifen.plus.model.LoginV5Result;
import com.belnevia.solrifen.plus.model.ThirdAccount;
import com.belnevia.solrifen.plus.model.Wrapper;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import unnamed.ObservableUtil;

/**
 * Each method with a body takes a String-to-String map sent as JSON. The account-list and
 * identity-list calls send no body.
 */
public interface LoginV5Api {

    /**
     * 账号密码校验
     */
    @POST("v5/authentication/validation")
    ObservableUtil<Wrapper<LoginV5Result>> validation(@Body Map<String, String> body);

    /**
     * CAS统一登录
     */
    @POST("v5/campus/cas/login")
    ObservableUtil<Wrapper<LoginV5Result>> casLogin(@Body Map<String, String> body);

    /**
     * IDS统一登录
     */
    @POST("v5/campus/ids/login")
    ObservableUtil<Wrapper<LoginV5Result>> idsLogin(@Body Map<String, String> body);

    /**
     * 第三方登录
     */
    @POST("v5/authentication/thirdPartyLogin")
    ObservableUtil<Wrapper<LoginV5Result>> thirdLogin(@Body Map<String, String> body);

    /**
     * 第三方账号绑定
     */
    @POST("v5/thirdPartyAccount/bind")
    ObservableUtil<Wrapper<BindAccount>> accountBind(@Body Map<String, String> body);

    /**
     * 第三方账号列表
     */
    @POST("v5/thirdPartyAccount/list")
    ObservableUtil<Wrapper<List<ThirdAccount>>> thirdAccountList();

    /**
     * 第三方账号解绑
     */
    @POST("v5/thirdPartyAccount/unbind")
    ObservableUtil<Wrapper<Object>> accountUnBind(@Body Map<String, String> body);

    /**
     * 身份列表
     */
    @POST("v5/identity/list")
    ObservableUtil<Wrapper<List<LoginV5Result>>> identityList();

    /**
     * 删除身份
     */
    @POST("v5/identity/untieIdentity")
    ObservableUtil<Wrapper<Object>> delIdentity(@Body Map<String, String> body);

    /**
     * 切换身份
     */
    @POST("v5/identity/switchIdentity")
    ObservableUtil<Wrapper<LoginV5Result>> switchIdentity(@Body Map<String, String> body);

    /**
     * 强制绑定
     */
    @POST("v5/authentication/bind")
    ObservableUtil<Wrapper<LoginV5Result>> forceBind(@Body Map<String, String> body);

}
