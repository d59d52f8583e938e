/*
 * Declares the Retrofit endpoints for job finding: recommendations, delivery, favorites, company
 * pages, job search and detail, job intent, and resume sections. Every method returns
 * ObservableUtil around a Wrapper. Paged calls put their page number and size either in path
 * segments or in query parameters, depending on the endpoint. Search and the update calls send a
 * Gson JsonObject as the request body.
 */
package com.belnevia.solrifen.plus.api;

import com.google.gson.JsonObject;
import com.belnevia.solrifen.job.model.JobBean;
import com.belnevia.solrifen.plus.model.CheckJobIntent;
import com.belnevia.solrifen.plus.model.CompanyDetail;
import com.belnevia.solrifen.plus.model.Job;
import com.belnevia.solrifen.plus.model.JobDetail;
import com.belnevia.solrifen.plus.model.JobIntent;
import com.belnevia.solrifen.plus.model.ResumeAll;
import com.belnevia.solrifen.plus.model.Wrapper;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import unnamed.ObservableUtil;

public interface JobApi {

    /**
     * String codes kept as interface constants, so they are implicitly public static final. Their
     * order of declaration does not follow their values: SCJN is "9" while JNZS is "10".
     */
    String SCJN = "9";
    String JBXX = "1";
    String JYJL = "2";
    String SXJL = "3";
    String YYNL = "4";
    String XMJY = "5";
    String XNZW = "6";
    String XNJL = "7";
    String XNHD = "8";
    String JNZS = "10";
    String JLTX = "11";
    String ALL = "0";
    String DATA = "data";

    /**
     * 校招职务推荐
     */
    @GET("v3/jobfind/job/recommend/check")
    ObservableUtil<Wrapper<JobBean>> checkCareerObjective();

    /**
     * Calls the same GET path as checkCareerObjective, but parses the data as CheckJobIntent
     * instead of JobBean.
     */
    @GET("v3/jobfind/job/recommend/check")
    ObservableUtil<Wrapper<CheckJobIntent>> checkJobIntent();

    /**
     * 检测用户是否可以投递该工作
     *
     * @param jobId 工作ID
     */
    @POST("v3/jobfind/resume/deliver/check/{jobId}")
    ObservableUtil<Wrapper<Object>> checkIsCanDeliver(@Path("jobId") String jobId);

    /**
     * 获取首页投递记录
     *
     * @param pageNum  页码
     * @param pageSize 页大小
     */
    @GET("v3/jobfind/job/deliver/record/{pageNum}/{pageSize}")
    ObservableUtil<Wrapper<List<Job>>> getJobDeliver(@Path("pageNum") int pageNum, @Path("pageSize") int pageSize);

    /**
     * 获取收藏列表
     *
     * @param pageNum  页码
     * @param pageSize 页大小
     */
    @GET("v3/jobfind/job/favorite/list/{pageNum}/{pageSize}")
    ObservableUtil<Wrapper<List<Job>>> getJobFavorite(@Path("pageNum") int pageNum, @Path("pageSize") int pageSize);

    /**
     * 删除工作收藏
     *
     * @param jobId 工作Id
     */
    @POST("v3/jobfind/job/favorite/delete/{jobId}")
    ObservableUtil<Wrapper<Object>> deleteFavorite(@Path("jobId") String jobId);

    /**
     * 添加工作收藏
     *
     * @param jobId 工作Id
     */
    @POST("v3/jobfind/job/favorite/add/{jobId}")
    ObservableUtil<Wrapper<Object>> addFavorite(@Path("jobId") String jobId);

    /**
     * 获取公司招聘工作列表
     *
     * @param id       公司Id
     * @param pageNum  页码
     * @param pageSize 页大小
     */
    @GET("v3/jobfind/company/home/jobs")
    ObservableUtil<Wrapper<List<Job>>> getPublishJobs(@Query("id") String id, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 获取工作列表
     */
    @POST("v3/jobfind/job/search")
    ObservableUtil<Wrapper<List<Job>>> getJobs(@Body JsonObject queryDto);

    /**
     * 获取公司信息
     */
    @GET("v3/jobfind/company/home/{id}")
    ObservableUtil<Wrapper<CompanyDetail>> getCompanyDetail(@Path("id") String id);

    /**
     * 获取简历
     */
    @GET("v3/jobfind/resume/section/{sectionId}")
    ObservableUtil<Wrapper<ResumeAll>> getResume(@Path("sectionId") String sectionId);

    /**
     * 获取求职意向
     */
    @GET("v3/jobfind/job/intent")
    ObservableUtil<Wrapper<JobIntent>> getJobIntent();

    /**
     * 更新求职意向
     */
    @POST("v3/jobfind/job/intent/update")
    ObservableUtil<Wrapper<Object>> updateJobIntent(@Body JsonObject query);

    /**
     * 删除某段简历
     *
     * @param sectionId 简历的类型
     * @param seqNum 简历分组内部的顺序号
     */
    @POST("v3/jobfind/resume/delete/{sectionId}/{seqNum}")
    ObservableUtil<Wrapper<Object>> deleteResume(@Path("sectionId") String sectionId, @Path("seqNum") String seqNum);

    /**
     * 新增或更新简历信息
     */
    @POST("v3/jobfind/resume/update")
    ObservableUtil<Wrapper<Object>> updateResume(@Body JsonObject query);

    /**
     * 投递工作
     */
    @POST("v3/jobfind/resume/deliver/{jobId}")
    ObservableUtil<Wrapper<Object>> deliverJob(@Path("jobId") String jobId);

    /**
     * 根据Id获取工作信息
     */
    @GET("v3/jobfind/job/detail/{id}")
    ObservableUtil<Wrapper<JobDetail>> getJobDetail(@Path("id") String id);


    /**
     * The page number and size fill path segments. For example, getJobListByMajor(1, 20) requests
     * "v3/jobfind/job/recommend/major/1/20".
     */
    @GET("v3/jobfind/job/recommend/major/{num}/{size}")
    ObservableUtil<Wrapper<List<JobBean>>> getJobListByMajor(@Path("num") int num, @Path("size") int size);

    /**
     * Same path layout as the major list, under the "loginout" segment.
     */
    @GET("v3/jobfind/job/recommend/loginout/{num}/{size}")
    ObservableUtil<Wrapper<List<JobBean>>> getJobListNoLogin(@Path("num") int num, @Path("size") int size);

    /**
     * Same two-segment paging as the other recommendation lists, under the "intent" segment.
     */
    @GET("v3/jobfind/job/recommend/intent/{pageNum}/{pageSize}")
    ObservableUtil<Wrapper<List<JobBean>>> getJobListByObjective(@Path("pageNum") int pageNum, @Path("pageSize") int pageSize);

}
