/*
 * Declares the Retrofit endpoints for the app-service list and the task center. Every method
 * returns ObservableUtil around a WrapperAmp. There are two groups: app-service calls (guest,
 * recommended, stored and by-category lists, plus store, unstore and save-position) and
 * task-center calls (to-do, done, process trace, comments). The task-center calls come in two
 * forms: POST endpoints that take a form map as a JSON body, and GET ".do" endpoints paged or
 * keyed by query parameters. Relative paths resolve against the base URL of whichever Retrofit
 * instance builds this interface.
 */
package com.belnevia.solrifen.plus.api;

import com.belnevia.solrifen.campus.mvp.model.bean.AppGroupByCategory;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.plus.model.CommentPublic;
import com.belnevia.solrifen.plus.model.DataQueryDoneTask;
import com.belnevia.solrifen.plus.model.DataQueryProcessTrace;
import com.belnevia.solrifen.plus.model.DataQueryTodoTask;
import com.belnevia.solrifen.plus.model.DataShowComments;
import com.belnevia.solrifen.plus.model.ProcessTracePublic;
import com.belnevia.solrifen.plus.model.QueryPageRows;
import com.belnevia.solrifen.plus.model.WrapperAmp;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import unnamed.ObservableUtil;

public interface AmpApi {

    /**
     * The page size is fixed at 1000 in the path itself, so callers cannot page this list.
     */
    @GET("guestAppList.json?pageSize=1000")
    ObservableUtil<WrapperAmp<List<AppService>>> getGuestAppServiceList();

    @GET("recommendAppList")
    ObservableUtil<WrapperAmp<List<AppService>>> getRecommendAppServiceList();

    @GET("userStoreAppList")
    ObservableUtil<WrapperAmp<List<AppService>>> getStoreAppServiceList();

    @GET("userAppListGroupByCategory?pageSize=1000")
    ObservableUtil<WrapperAmp<List<AppGroupByCategory>>> getAppGroupByCategoryList();


    /**
     * url 为完整路径
     */
    @GET
    ObservableUtil<WrapperAmp<List<AppGroupByCategory>>> getOpenTenantAppGroupByCategoryList(@Url String url);

    /**
     * The app id travels as the appId query parameter. For example, an id of "42" requests
     * "storeApp?appId=42".
     */
    @GET("storeApp")
    ObservableUtil<WrapperAmp<Object>> favoriteAppService(@Query("appId") String appId);

    /**
     * Takes the same appId query parameter as the store call, but hits the cancel path.
     */
    @GET("cancelStoreApp")
    ObservableUtil<WrapperAmp<Object>> cancelFavAppService(@Query("appId") String appId);

    /**
     * 保存用户收藏的菜单的位置信息
     */
    @FormUrlEncoded
    @POST("saveStoreAppPosition")
    ObservableUtil<WrapperAmp<Object>> saveFavAppPosition(@Field("userFavApps") String userFavApps);

    /**
     * The form map is sent as the request body, and the fixed Accept header replaces the default
     * for this call only. The response data stays an untyped Object.
     */
    @POST("taskCenter/todoTask/getTodoTask")
    @Headers({"Accept: text/html,application/xhtml+xml,application/xml,application/json;q=0.9,*/*;q=0.8"})
    ObservableUtil<WrapperAmp<Object>> getTodoTaskPublic(@Body Map<String, String> formdata);  //待办任务

    /**
     * Paged by query parameters. For example, getTodoTask(1, 10) requests
     * "...queryTodoTask.do?pageNumber=1&pageSize=10".
     */
    @GET("taskcenterapp/sys/taskCenter/modules/todoTask/queryTodoTask.do")
    ObservableUtil<WrapperAmp<DataQueryTodoTask>> getTodoTask(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize); //待办任务

    @GET("taskcenterapp/sys/taskCenter/modules/doneTask/queryDoneTask.do")
    ObservableUtil<WrapperAmp<DataQueryDoneTask>> getDoneTask(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize); //已办任务

    /**
     * The body form mirrors getTodoTaskPublic, but the result is parsed as QueryPageRows of
     * ProcessTracePublic.
     */
    @POST("taskCenter/processTrack/getProcessTrack")
    @Headers({"Accept: text/html,application/xhtml+xml,application/xml,application/json;q=0.9,*/*;q=0.8"})
    ObservableUtil<WrapperAmp<QueryPageRows<ProcessTracePublic>>> getProcessTrackPublic(@Body Map<String, String> formdata); //流程跟踪

    @GET("taskcenterapp/sys/taskCenter/modules/processTrack/queryProcessTrack.do")
    ObservableUtil<WrapperAmp<DataQueryProcessTrace>> getProcessTrack(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize); //流程跟踪

    /**
     * Sends the same Accept header and body form as the other task-center POSTs, with the rows
     * parsed as CommentPublic.
     */
    @POST("taskCenter/processTrack/showComments")
    @Headers({"Accept: text/html,application/xhtml+xml,application/xml,application/json;q=0.9,*/*;q=0.8"})
    ObservableUtil<WrapperAmp<QueryPageRows<CommentPublic>>> getCommentsPublic(@Body Map<String, String> formdata); // 沟通记录

    /**
     * The app id and process instance id go out as the APP_ID and PROCESS_INSTANCE_ID query
     * parameters.
     */
    @GET("taskcenterapp/sys/taskCenter/modules/doneTask/showComments.do")
    ObservableUtil<WrapperAmp<DataShowComments>> getComments(@Query("APP_ID") String appId, @Query("PROCESS_INSTANCE_ID") String processInstanceId);

}
