package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.kf5.sdk.im.ui.KF5ChatActivity;
import com.kf5.sdk.ticket.ui.LookFeedBackActivity;
import com.module.basis.comm.publicclazz.CallActivityResult;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.widget.utils.permission.PermissionHelper;
import com.belnevia.widget.zxing.ScanUtils;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.activity.ScanDetailActivity;
import com.belnevia.solrifen.campus.activity.ScanPopActivity;
import com.belnevia.solrifen.campus.application.ApplicationOpenHelper;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.im.tribe.TribeActivity;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ExchangeHeadWearClickEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SecondHandClickEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;
import com.belnevia.solrifen.campus.mvp.model.bean.Circle;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.campus.mvp.model.net.AppProtocol;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.plus.api.YouZanApi;
import com.belnevia.solrifen.plus.model.MakerDetail;
import com.belnevia.solrifen.plus.model.MakerOrder;
import com.belnevia.solrifen.plus.model.TaoCategory;
import com.belnevia.solrifen.plus.model.TodayTao;
import com.belnevia.solrifen.plus.model.YouZanLoginToken;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.headwear.HeadWearFragment;
import com.belnevia.solrifen.plus.ui.irobot.IRobotFragment;
import com.belnevia.solrifen.plus.ui.job.company.CompanyFragment;
import com.belnevia.solrifen.plus.ui.job.jobdetail.JobDetailFragment;
import com.belnevia.solrifen.plus.ui.job.search.JobSearchFragment;
import com.belnevia.solrifen.plus.ui.kf5.KF5SDKManager;
import com.belnevia.solrifen.plus.ui.kf5.faq.FAQFragment;
import com.belnevia.solrifen.plus.ui.kf5.faqdetail.FAQDetailFragment;
import com.belnevia.solrifen.plus.ui.level.MyLevelActivity;
import com.belnevia.solrifen.plus.ui.todaytao.makerdetail.MakerDetailFragment;
import com.belnevia.solrifen.plus.ui.todaytao.makermylist.MakerMyOrderListFragment;
import com.belnevia.solrifen.plus.ui.todaytao.makermylist.my.MakerMyListFragment;
import com.belnevia.solrifen.plus.ui.todaytao.makerorder.MakerOrderFragment;
import com.belnevia.solrifen.plus.ui.todaytao.makerorderdetail.MakerOrderDetailFragment;
import com.belnevia.solrifen.plus.ui.todaytao.taocategorylist.TaoCategoryListFragment;
import com.belnevia.solrifen.plus.ui.todaytao.taodetail.TaoDetailFragment;
import com.belnevia.solrifen.plus.ui.todaytao.taomylist.TaoMyListFragment;
import com.belnevia.solrifen.plus.ui.todaytao.taopublish.TaoPublishFragment;
import com.belnevia.solrifen.plus.ui.todaytao.taosearch.TaoSearchFragment;
import com.belnevia.solrifen.plus.ui.todaytao.today.TodayHomeListFragment;
import com.belnevia.solrifen.plus.ui.unknown.UnknownFragment;
import com.belnevia.solrifen.plus.ui.userlist.UserListFragment;
import com.belnevia.solrifen.user.activity.MuduVideoActivity;
import com.belnevia.solrifen.user.activity.MyQrCodeActivity;
import com.belnevia.solrifen.user.feedback.FeedBackFragment;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 跳转入口路由
 */
public class UrlRouter {

    /**
     * Entry point for links from anywhere. isOpenWhiteList matters only for ordinary web links,
     * where it chooses the remote-whitelist path over a plain web page. An empty or null url does
     * nothing.
     */
    public static void openUrl(Context context, String url, boolean isOpenWhiteList) {
        if (!TextUtils.isEmpty(url)) {
            // Only http and https links are routed here; every other scheme goes to jumpByUrl. So
            // from this method http links never reach the tao, thirdapp or robotChat branches
            // handled there.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                // A link carrying needLogin=true anywhere in its text shows the login page instead
                // when no user is logged in. The link itself is dropped, not resumed after login.
                if (url.contains("needLogin=true") && !SystemManager.getInstance().isLogin()) {
                    PageHelper.openLoginPage();
                    return;
                }
                // Static fresh links are caught before the video and web checks. The return below
                // means they never open in a web view, even when parseFreshUrlParts returns null
                // and nothing opens.
                if (FreshUrlUtil.isFreshStaticUrl(url)) {
                    String[] parts = FreshUrlUtil.parseFreshUrlParts(url);
                    if (parts != null) {
                        // parts[0] is passed on as the id and parts[1] picks the screen; any kind
                        // other than FRESH or INFO is silently ignored.
                        if ("FRESH".equals(parts[1])) {
                            ActivityNavigator.openFreshDetail(context, parts[0]);
                        } else if ("INFO".equals(parts[1])) {
                            ActivityNavigator.openConsultDetailById(context, "", parts[0]);
                        }
                    }
                    return;
                }
                // Links containing the live-video host open the dedicated video player, with the
                // full link passed as the live_url extra.
                if (url.contains("mudu.tv") || url.contains("mudu.tv/")) {
                    Intent intent = new Intent(context, MuduVideoActivity.class);
                    intent.putExtra("live_url", url);
                    context.startActivity(intent);
                } else {
                    // With the whitelist flag the page opens only after the remote config answers,
                    // so it appears asynchronously; without it the page opens at once with an
                    // empty title.
                    if (isOpenWhiteList) {
                        openWebPageWithWhiteList(url);
                    } else {
                        BrowsePageActivity.open("", url);
                    }
                }
            } else {
                jumpByUrl(context, url);
            }
        }
    }


    /**
     * 带顶部白名单允许分享的页面跳转
     *
     * @param url
     */
    public static void openWebPageWithWhiteList(final String url) {
        // Fetches a remote JSON config whose whiteList array lists domains, and opens the page
        // from the callback. The flag passed to the browser tells it whether this host is on the
        // list.
        ApiManager.getInstance().requestDynamic("https://img.cpdaily.com/appconfig/webview.json", new ApiSubscriber<Object>() {
            @Override
            public void onNextDo(Object obj) {
                try {
                    // The response arrives as a generic object, so it is reserialized with
                    // fastjson and reparsed as org.json to read the array.
                    JSONObject configObj = new JSONObject(JSON.toJSONString(obj));
                    JSONArray whiteList;
                    // A config without whiteList yields an empty array, which leaves the flag
                    // false.
                    if (configObj.has("whiteList")) {
                        whiteList = configObj.getJSONArray("whiteList");
                    } else {
                        whiteList = new JSONArray();
                    }
                    // The host comes from the original url. A domain matches either exactly or as
                    // a parent: domain foo matches host foo and sub.foo but not barfoo, because
                    // the suffix test includes the leading dot.
                    String host = Uri.parse(url).getHost();
                    boolean isOpenWhiteList = false;
                    if (whiteList != null && whiteList.length() > 0) {
                        for (int i = 0; i < whiteList.length(); i++) {
                            String domain = whiteList.getString(i);
                            if (host.equals(domain) || host.endsWith("." + domain)) {
                                isOpenWhiteList = true;
                                break;
                            }
                        }
                    }
                    // Reached only when parsing succeeds; any exception jumps to the catch, which
                    // prints the trace and opens nothing.
                    BrowsePageActivity.openWithPermission("", url, isOpenWhiteList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // When the config request fails the page still opens, with whitelist privileges
                // off.
                BrowsePageActivity.openWithPermission("", url, false);
            }
        });
    }

    /**
     * Same web handling as openUrl, but it shows the caller's title and has no whitelist step. It
     * also resolves quancun and payment_code links itself, so those carry the caller's title
     * rather than the fixed titles jumpByUrl uses.
     */
    public static void openUrlWithTitle(Context context, String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                if (url.contains("needLogin=true") && !SystemManager.getInstance().isLogin()) {
                    PageHelper.openLoginPage();
                    return;
                }
                if (FreshUrlUtil.isFreshStaticUrl(url)) {
                    String[] parts = FreshUrlUtil.parseFreshUrlParts(url);
                    if (parts != null) {
                        if ("FRESH".equals(parts[1])) {
                            ActivityNavigator.openFreshDetail(context, parts[0]);
                        } else if ("INFO".equals(parts[1])) {
                            ActivityNavigator.openConsultDetailById(context, "", parts[0]);
                        }
                    }
                    return;
                }
                if (url.contains("mudu.tv") || url.contains("mudu.tv/")) {
                    Intent intent = new Intent(context, MuduVideoActivity.class);
                    intent.putExtra("live_url", url);
                    context.startActivity(intent);
                } else {
                    // Ordinary web links open directly in the web page with the given title.
                    BrowsePageActivity.open(title, url);
                }
            } else {
                // The real target of this link is a value cached under ecard_quan_cun; an empty
                // cache opens nothing.
                if (url.startsWith("mamp://quancun")) {
                    String url1 = CacheFactory.loadSpCache("ecard_quan_cun", String.class, "");
                    if (!TextUtils.isEmpty(url1)) {
                        if (url1.startsWith("mamp://")) {
                            ApplicationOpenHelper.showAppCheck(title, url1);
                        } else {
                            BrowsePageActivity.open(title, url1);
                        }
                    }
                } else if (url.startsWith("mamp://payment_code")) {
                    // Payment-code links likewise resolve to the cached ecard_pay_code address,
                    // which is always shown as a web page; nothing happens when it is empty.
                    String url1 = CacheFactory.loadSpCache("ecard_pay_code", String.class, "");
                    if (!TextUtils.isEmpty(url1)) {
                        BrowsePageActivity.open(title, url1);
                    }
                } else {
                    // All other non-web links fall through to the prefix chain.
                    jumpByUrl(context, url);
                }
            }
        }
    }

    /**
     * 跳转到对应的url
     */
    public static void jumpByUrl(Context context, String url) {
        // Branches are tested top to bottom with startsWith and the first hit wins. A new prefix
        // must therefore go before any shorter prefix that it also starts with. Unmatched links
        // open the unknown-page fragment at the end.
        if (!TextUtils.isEmpty(url)) {
            // Same cache lookup as in openUrlWithTitle, but with a fixed title.
            if (url.startsWith("mamp://quancun")) {
                String url1 = CacheFactory.loadSpCache("ecard_quan_cun", String.class, "");
                if (!TextUtils.isEmpty(url1)) {
                    if (url1.startsWith("mamp://")) {
                        ApplicationOpenHelper.showAppCheck("圈存", url1);
                    } else {
                        BrowsePageActivity.open("圈存", url1);
                    }
                }
            } else if (url.startsWith("mamp://payment_code")) {
                String url1 = CacheFactory.loadSpCache("ecard_pay_code", String.class, "");
                if (!TextUtils.isEmpty(url1)) {
                    BrowsePageActivity.open("付款码", url1);
                }
            } else if (url.startsWith("mamp://qrcoder")) {
                // Opens the user's own QR code screen.
                Intent intent = new Intent(context, MyQrCodeActivity.class);
                context.startActivity(intent);
            } else if (url.startsWith("mamp://scan")) {
                // Scanning starts only after the camera permission group is granted; the grant
                // callback drives the whole scan flow.
                PermissionHelper.requestPermissions(new PermissionHelper.OnPermissionGrantedListener() {
                    @Override
                    public void onPermissionGranted() {
                        // The scan result returns to whichever BaseActivity is in the foreground,
                        // so the result callback is registered on that activity before the scanner
                        // starts.
                        final BaseActivity currentActivity = BaseActivity.getForegroundActivity();
                        currentActivity.setCallActivityResult(new CallActivityResult() {
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                // Only a successful result for the scanner's own request code is
                                // handled; cancelled scans and other requests are ignored.
                                if (resultCode == Activity.RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {
                                    IntentResult result = IntentIntegrator.parseActivityResult(resultCode, data);
                                    String contents = result.getContents();
                                    if (contents.contains("https://www.cpdaily.com/CampusNext/?")) {
                                        String url = contents.replace("https://www.cpdaily.com/CampusNext/?", "");
                                        jumpByUrl(currentActivity, url);
                                    } else if (contents.contains("v3/campusmedia/login/mobile/bindLoginId")) { //扫码登录
                                        // Login-binding codes are requested as they are, which
                                        // binds the session. Success shows a toast.
                                        ApiManager.getInstance().requestDynamic(contents, new ApiSubscriber<Object>() {
                                            @Override
                                            public void onNextDo(Object o) {
                                                Toast.makeText(currentActivity, "登录成功", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onError(Throwable t) {
                                                super.onError(t);
                                                // getApiErrorMsg turns the failure into text; when
                                                // it is empty no toast appears.
                                                String apiErrorMsg = getApiErrorMsg(t);
                                                if (!TextUtils.isEmpty(apiErrorMsg)) {
                                                    Toast.makeText(currentActivity, apiErrorMsg, Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        });
                                    } else if (contents.startsWith("http") || contents.startsWith("mamp")) {
                                        // Other http or mamp contents are routed recursively
                                        // through this same method.
                                        jumpByUrl(currentActivity, contents);
                                    } else {
                                        // Anything else is treated as plain text and shown on the
                                        // scan detail screen under the result key.
                                        Intent intent = new Intent(currentActivity, ScanDetailActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("result", contents);
                                        intent.putExtras(bundle);
                                        currentActivity.startActivity(intent);
                                    }
                                }
                            }
                        });

                        // Started after the callback is set so the result is not lost; a
                        // ScanPopActivity that launched the scan is then closed.
                        ScanUtils.startScan(currentActivity);
                        if (context instanceof ScanPopActivity) {
                            ((ScanPopActivity) context).finish();
                        }

                    }
                }, null, true, "相机", new String[]{"android.permission-group.CAMERA"});
            } else if (url.startsWith("mamp://tao") || url.startsWith("http://tao") ||
                    url.startsWith("https://tao")) {
                String productId = Uri.parse(url).getQueryParameter("productId");
                if (!TextUtils.isEmpty(productId)) {
                    openTaoDetail(context, productId);
                } else {
                    openTodayHome(context);
                }
            } else if (url.startsWith("mamp://makerProduct") || url.startsWith("http://makerProduct") ||
                    url.startsWith("https://makerProduct")) {
                // The publish sub-path is checked first because it also starts with the
                // makerProduct prefix and would otherwise be read as a detail link.
                if (url.startsWith("mamp://makerProduct/publish")) {
                    openMakerProductPublish(context);
                } else {
                    // Without a productId a maker link falls back to the same home list as tao
                    // links.
                    String productId = Uri.parse(url).getQueryParameter("productId");
                    if (!TextUtils.isEmpty(productId)) {
                        openMakerDetail(context, productId);
                    } else {
                        openTodayHome(context);
                    }
                }
            } else if (url.startsWith("mamp://makerOrder")) {
                // An order link needs an orderId query; without one only a toast is shown.
                String orderId = Uri.parse(url).getQueryParameter("orderId");
                if (!TextUtils.isEmpty(orderId)) {
                    openMakerOrderById(context, orderId);
                } else {
                    Toast.makeText(context, "缺少订单id", Toast.LENGTH_SHORT).show();
                }
            } else if (url.startsWith("mamp://robotChat") || url.startsWith("http://robotChat")) {
                // Only the mamp and plain http forms are matched here, so an https robotChat link
                // falls through to the generic web branch.
                context.startActivity(ContainerActivity.getIntent(context, IRobotFragment.class));
            } else if (url.startsWith("http://thirdapp") || url.startsWith("https://thirdapp") || url.startsWith("mamp://thirdapp")) {
                // The android query names the package to launch; install names a page to open when
                // that package is absent.
                Uri uri = Uri.parse(url);
                String androidPkg = uri.getQueryParameter("android");
                String errorUrl = uri.getQueryParameter("install");
                // Presence is judged by isAvailable; when the package is absent a toast appears,
                // and the install page opens only if one was given.
                if (isAvailable(androidPkg)) {
                    SystemUtils.launchApp(context, androidPkg);
                } else {
                    Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
                    if (!TextUtils.isEmpty(errorUrl)) {
                        BrowsePageActivity.open("应用下载", errorUrl);
                    }
                }
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                // Generic web links reached here get the same login gate, fresh-link catch and
                // video check as in openUrl, then open without a title or whitelist.
                if (url.contains("needLogin=true") && !SystemManager.getInstance().isLogin()) {
                    PageHelper.openLoginPage();
                    return;
                }
                if (FreshUrlUtil.isFreshStaticUrl(url)) {
                    String[] parts = FreshUrlUtil.parseFreshUrlParts(url);
                    if (parts != null) {
                        if ("FRESH".equals(parts[1])) {
                            ActivityNavigator.openFreshDetail(context, parts[0]);
                        } else if ("INFO".equals(parts[1])) {
                            ActivityNavigator.openConsultDetailById(context, "", parts[0]);
                        }
                    }
                    return;
                }
                if (url.contains("mudu.tv") || url.contains("mudu.tv/")) {
                    Intent intent = new Intent(context, MuduVideoActivity.class);
                    intent.putExtra("live_url", url);
                    context.startActivity(intent);
                } else {
                    BrowsePageActivity.open("", url);
                }
            } else if (url.equalsIgnoreCase("mamp://qrcoder")) {
                context.startActivity(new Intent(context, MyQrCodeActivity.class));
            } else if (url.startsWith("mamp://fresh")) { //打开新鲜事动态
                Matcher matcher = Pattern.compile("mamp://fresh/(.+)").matcher(url);
                if (matcher.find()) {
                    Logger.d("jumpByUrl", "matcher.group(1)=" + matcher.group(1));
                    ActivityNavigator.openFreshDetail(context, matcher.group(1));
                } else {
                    Toast.makeText(context, "缺少新鲜事id", Toast.LENGTH_SHORT).show();
                }
            } else if (url.startsWith("mamp://consult")) { //打开资讯详情
                // Consult links use the same id extraction as fresh links and open the consult
                // detail with an empty first argument.
                Matcher matcher = Pattern.compile("mamp://consult/(.+)").matcher(url);
                if (matcher.find()) {
                    Logger.d("jumpByUrl", "matcher.group(1)=" + matcher.group(1));
                    ActivityNavigator.openConsultDetailById(context, "", matcher.group(1));
                } else {
                    Toast.makeText(context, "缺少资讯id", Toast.LENGTH_SHORT).show();
                }
            } else if (url.startsWith("mamp://hotlist")) { //打开热榜主页面
                // Opens the hot list with the fixed flag NO.
                ActivityNavigator.openRedList(context, "NO");
            } else if (url.startsWith("mamp://homepage")) { //打开用户主页
                // id selects the user; tenantId, when given, must equal the current user's tenant.
                Uri uri = Uri.parse(url);
                String userId = uri.getQueryParameter("id");
                // 非本校用户时，弹框提示您无权查看非本校用户
                String tenantId = uri.getQueryParameter("tenantId");//判定是否是同一所学校
                if (!TextUtils.isEmpty(userId)) {
                    // When a tenant is given and differs from the logged-in tenant, the page is
                    // blocked by a non-cancelable dialog; an absent tenantId skips the check.
                    if (!TextUtils.isEmpty(tenantId) && !SystemManager.getInstance().getTenantId().equals(tenantId)) {
                        // The dialog is built on the foreground activity rather than the passed
                        // context.
                        ConfirmDialog confirmDialog = new ConfirmDialog(BaseActivity.getForegroundActivity());
                        confirmDialog.builder();
                        confirmDialog.setTitle("查看失败");
                        confirmDialog.setMsg("您无权查看非本校用户");
                        confirmDialog.setPositiveButton("我知道了", null);
                        confirmDialog.setCancelable(false);
                        confirmDialog.show();
                    } else {
                        ActivityNavigator.openHomePage(context, userId);
                    }
                } else {
                    // Without an id the logged-in user's own home page opens.
                    ActivityNavigator.openHomePage(context, SystemManager.getInstance().getUserId());
                }
            } else if (url.startsWith("mamp://job")) { //打开职位详情
                // Job and company links carry their id as the path after the prefix; it is passed
                // to the container fragment as job or company_id.
                Matcher matcher = Pattern.compile("mamp://job/(.+)").matcher(url);
                if (matcher.find()) {
                    Logger.d("jumpByUrl", "matcher.group(1)=" + matcher.group(1));
                    context.startActivity(ContainerActivity.getIntent(context, JobDetailFragment.class).putExtra("job", matcher.group(1)));
                } else {
                    Toast.makeText(context, "缺少职位详情id", Toast.LENGTH_SHORT).show();
                }
            } else if (url.startsWith("mamp://company")) { //打开公司详情
                Matcher matcher = Pattern.compile("mamp://company/(.+)").matcher(url);
                if (matcher.find()) {
                    Logger.d("jumpByUrl", "matcher.group(1)=" + matcher.group(1));
                    context.startActivity(ContainerActivity.getIntent(context, CompanyFragment.class).putExtra("company_id", matcher.group(1)));
                } else {
                    Toast.makeText(context, "缺少公司详情id", Toast.LENGTH_SHORT).show();
                }
            } else if (url.startsWith("mamp://searchjob")) { //自定义职位搜索
                Uri uri = Uri.parse(url);
                // keyword and every name extra are blank. Only the ids and the type come from the
                // cities, industries, categories and type queries, and a missing query gives a
                // null extra.
                context.startActivity(ContainerActivity.getIntent(context, JobSearchFragment.class)
                        .putExtra("keyword", "")
                        .putExtra("city_names", "")
                        .putExtra("city_ids", uri.getQueryParameter("cities"))
                        .putExtra("industry_names", "")
                        .putExtra("industry_ids", uri.getQueryParameter("industries"))
                        .putExtra("category_names", "")
                        .putExtra("category_ids", uri.getQueryParameter("categories"))
                        .putExtra("job_type", uri.getQueryParameter("type"))
                );
            } else if (url.startsWith("mamp://publishfresh")) { //参照h5打开新鲜事发布
                // All five queries are read up front; which ones are used depends on type.
                Uri uri = Uri.parse(url);
                String type = uri.getQueryParameter("type");
                String input = uri.getQueryParameter("input");
                String freshTitle = uri.getQueryParameter("title");
                String img = uri.getQueryParameter("img");
                String linkUrl = uri.getQueryParameter("url");
                // Type 0 packs input, title, img and url into a FreshCustomRes for
                // openPublishConsult; type 1 passes only url and input to openPublish; any other
                // type does nothing.
                if ("0".equals(type)) { //发动态
                    FreshCustomRes customRes = new FreshCustomRes();
                    customRes.input = input;
                    customRes.title = freshTitle;
                    customRes.img = img;
                    customRes.linkUrl = linkUrl;
                    ActivityNavigator.openPublishConsult(context, customRes);
                } else if ("1".equals(type)) { //发资讯
                    ActivityNavigator.openPublish(context, linkUrl, input);
                }
            } else if (url.startsWith("mamp://circle")) { //打开圈子
                Matcher matcher = Pattern.compile("mamp://circle/(.+)").matcher(url);
                if (matcher.find()) {
                    // The circle id is resolved to a Circle by a protocol call on the long pool,
                    // and the circle home then opens on the main thread. A null result opens
                    // nothing and shows no message.
                    ThreadManager.getLongPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            Circle cicle = new BizProtocol().getCicleById(matcher.group(1));
                            if (cicle != null) {
                                UIUtils.runInMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ActivityNavigator.openCircleHome(context, cicle);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    Toast.makeText(context, "缺少圈子id", Toast.LENGTH_SHORT).show();
                }
            } else if (url.startsWith("mamp://chat")) { //发起聊天
                Uri uri = Uri.parse(url);
                String userId = uri.getQueryParameter("id");
                String userName = uri.getQueryParameter("name");
                // Starts a one-to-one chat with the id and name queries, which are passed on even
                // when absent.
                BaiChuanIMHelper.openP2pChattingPage(userId, userName);
            } else if (url.startsWith("mamp://login")) { //h5用 app打开登录页
                // Users who are already logged in get no action.
                if (!SystemManager.getInstance().isLogin()) {
                    PageHelper.openLoginPage();
                }
            } else if (url.startsWith("mamp://contacts")) { //联系人列表
                Uri uri = Uri.parse(url);
                // The ids query is passed unchanged as openIds to the user list fragment.
                String openIds = uri.getQueryParameter("ids");
                context.startActivity(ContainerActivity.getIntent(context, UserListFragment.class)
                        .putExtra("openIds", openIds)
                );
            } else if (url.startsWith("mamp://groupchat")) {  // 打开会话
                // Opens the group chat list.
                context.startActivity(new Intent(context, TribeActivity.class));
            } else if (url.startsWith("mamp://hybrid") || url.startsWith("mamp://hybird")) {
                // Both spellings, hybrid and hybird, are accepted. A full index.html link is
                // looked up as it is. Otherwise the base up to the app segment is rebuilt with
                // index.html, looked up, and opened with the original link as its path.
                if (isHybridUrl(url)) {
                    // The progress dialog is closed in the main-thread step in both cases, even
                    // when the lookup returns null.
                    MessageManager.showProgressDialog("努力加载中...");
                    ThreadManager.getLongPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The lookup runs off the main thread; the UI work is posted back
                            // through runInMainThread.
                            final AppService appService = new AppProtocol().getAppInfoByOpenUrl(url);
                            UIUtils.runInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    MessageManager.closeProgressDialog();
                                    if (appService != null) {
                                        ApplicationOpenHelper.openApp(appService);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    final String openUrl = extractHybridUrl(url);
                    if (!TextUtils.isEmpty(openUrl)) {
                        MessageManager.showProgressDialog("努力加载中...");
                        ThreadManager.getLongPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                final AppService appService = new AppProtocol().getAppInfoByOpenUrl(openUrl);
                                UIUtils.runInMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MessageManager.closeProgressDialog();
                                        if (appService != null) {
                                            // The original url, not the rebuilt one, is passed on
                                            // so the app can open its inner path.
                                            ApplicationOpenHelper.openAppWithMultiPath(appService, "全部应用页", url);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            } else if (url.startsWith("mamp://youzan") || url.startsWith("campusnextins://mamp://youzan")) { //有赞商城打开
                Uri uri = Uri.parse(url.replace("campusnextins://", ""));
                String action = uri.getQueryParameter("action");
                // action openPage opens the mall page given in openUrl; pick claims the coupon
                // named by code; other actions are ignored.
                if (TextUtils.equals(action, "openPage")) { //打开有赞商城
                    String openUrl = uri.getQueryParameter("openUrl");
                    if (!TextUtils.isEmpty(openUrl)) {
                        ActivityNavigator.openYouZan(context, openUrl);
                    }
                } else if (TextUtils.equals(action, "pick")) { //打开优惠券
                    final String couponId = uri.getQueryParameter("code");
                    // One API instance serves both the login and the coupon call below.
                    final YouZanApi api = ApiManager.getInstance().create2(YouZanApi.class);
                    LoginUserInfo userInfo = SystemManager.getInstance().getLoginUserInfo();
                    // The coupon is requested only for a logged-in user with an id, and only after
                    // the mall login call returns a non-null token. Otherwise nothing happens and
                    // no message is shown.
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.id)) { //先发送请求有赞login，再请求领取优惠券
                        ApiManager.getInstance().requestWrapped(api.youzanLogin(), new ApiSubscriber() {
                            @Override
                            public void onNextDo(Object o) {
                                // The wrapped response is cast to the login token. The coupon call
                                // is nested inside it so it cannot run before login completes.
                                onLoggedIn((YouZanLoginToken) o);
                            }

                            public void onLoggedIn(YouZanLoginToken token) {
                                if (null != token) {
                                    ApiManager.getInstance().requestWrapped(api.takeCoupon(couponId), new ApiSubscriber() {
                                        @Override
                                        public void onNextDo(Object o) {
                                            // The coupon response is treated as the address to
                                            // open; an empty address opens nothing.
                                            openCouponUrl((String) o);
                                        }

                                        public void openCouponUrl(String couponUrl) {
                                            if (!TextUtils.isEmpty(couponUrl)) {
                                                ActivityNavigator.openYouZan(context, couponUrl);
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable t) {
                                            // Failures show the server message; prepending an
                                            // empty string turns a null message into the text
                                            // null.
                                            Toast.makeText(context, "" + getApiErrorMsg(t), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            } else if (url.startsWith("mamp://level")) { //等级主页
                // Opens the user level page.
                context.startActivity(new Intent(context, MyLevelActivity.class));
            } else if (url.startsWith("mamp://openApp")) {//打开以"mamp://openApp"开头的url对应应用的入口，参数不对时提示tips或“参数配置错误”
                Uri uri = Uri.parse(url);
                String openUrl = uri.getQueryParameter("openUrl");
                String tenantId = uri.getQueryParameter("tenantId");
                String tips = uri.getQueryParameter("tips");
                // Without tenantId, an openUrl opens the app. With tenantId, the app opens only
                // when it equals the current tenant and openUrl is set. Otherwise the tips query
                // is shown, or the config-error toast when tips is empty; tenantId t1 with current
                // tenant t2 shows tips.
                if (TextUtils.isEmpty(tenantId)) {
                    if (!TextUtils.isEmpty(openUrl)) {
                        ApplicationOpenHelper.showApp("", openUrl);
                    } else if (TextUtils.isEmpty(tips)) {
                        Toast.makeText(context, "参数配置错误", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (TextUtils.equals(tenantId, SystemManager.getInstance().getTenantId()) && !TextUtils.isEmpty(openUrl)) {
                        ApplicationOpenHelper.showApp("", openUrl);
                    } else if (TextUtils.isEmpty(tips)) {
                        Toast.makeText(context, "参数配置错误", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (url.startsWith("mamp://openActivity")) {
                Uri uri = Uri.parse(url);
                String openActivityClazz = uri.getQueryParameter("android");
                if (!TextUtils.isEmpty(openActivityClazz)) {
                    try {
                        // The android query names a class that is loaded without running its
                        // static initializers. A support Fragment subclass is hosted in the
                        // container, an Activity subclass is started directly, and any other class
                        // does nothing.
                        Class clazz = Class.forName(openActivityClazz, false, UrlRouter.class.getClassLoader());
                        if (Fragment.class.isAssignableFrom(clazz)) {
                            context.startActivity(ContainerActivity.getIntent(context, clazz));
                        } else if (Activity.class.isAssignableFrom(clazz)) {
                            context.startActivity(new Intent(context, clazz));
                        }
                    } catch (Exception e) {
                        // Unknown class names and launch failures show the config-error toast.
                        Toast.makeText(context, "参数配置错误", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Unmatched links open the placeholder unknown page.
                context.startActivity(ContainerActivity.getIntent(context, UnknownFragment.class));
            }
        }
    }

    /**
     * Returns true when the link contains a hybrid or hybird segment followed by a word-character
     * app name and index.html. find searches anywhere in the link, so trailing text such as a hash
     * route still matches.
     */
    public static boolean isHybridUrl(String url) {
        Pattern pattern = Pattern.compile("mamp://hybrid/\\w+/index.html");
        Pattern pattern2 = Pattern.compile("mamp://hybird/\\w+/index.html");

        Matcher matcher = pattern.matcher(url);
        Matcher matcher2 = pattern2.matcher(url);

        return matcher.find() || matcher2.find();
    }

    public static String extractHybridUrl(String url) {
        Pattern pattern = Pattern.compile("mamp://hybrid/\\w+/");
        Pattern pattern2 = Pattern.compile("mamp://hybird/\\w+/");

        Matcher matcher = pattern.matcher(url);
        Matcher matcher2 = pattern2.matcher(url);

        if (matcher.find()) {
            return matcher.group(0) + "index.html";
        } else if (matcher2.find()) {
            return matcher2.group(0) + "index.html";
        }

        return null;
    }

    /**
     * Treats a package as installed when a directory named after it exists under /data/data.
     */
    public static boolean isAvailable(String androidPkg) {
        File file = new File("/data/data/" + androidPkg);
        return file.exists();
    }

    /**
     * 打开今日淘发布
     *
     * @param context
     * @param todayTao
     */
    public static void openTodayTaoPublish(Context context, TodayTao todayTao) {
        // Every publish screen goes through here, with the TodayTao passed as the TODAY_TAO extra.
        context.startActivity(ContainerActivity.getIntent(context, TaoPublishFragment.class).putExtra("TODAY_TAO", todayTao));
    }

    /**
     * Publishes a maker product: a new TodayTao with status MAKER and the inner flag left at its
     * default.
     */
    public static void openMakerProductPublish(Context context) {
        TodayTao todayTao = new TodayTao();
        todayTao.setStatus("MAKER");
        openTodayTaoPublish(context, todayTao);
    }

    /**
     * 校内帮帮发布
     *
     * @param context
     * @param isInner 是否校内帮帮
     */
    public static void openMakerPublish(Context context, boolean isInner) {
        // Same as openMakerProductPublish, but sets the inner flag from the argument.
        TodayTao todayTao = new TodayTao();
        todayTao.setStatus("MAKER");
        todayTao.setInner(isInner);
        openTodayTaoPublish(context, todayTao);
    }

    /**
     * 今币规则说明
     */
    public static void openCurrencyRules() {
        // Opens the rules page from a fixed address in the web view.
        BrowsePageActivity.open("今币规则", "https://microapp.cpdaily.com/commonservices/detail_rules/index.html#/cc");
    }

    /**
     * 打开淘分类列表
     *
     * @param context
     * @param taoCategory
     */
    public static void openTaoCategoryList(Context context, TaoCategory taoCategory) {
        // The category is passed as the tao_category extra.
        context.startActivity(ContainerActivity.getIntent(context, TaoCategoryListFragment.class).putExtra("tao_category", taoCategory));
    }

    /**
     * 打开淘分类搜索
     *
     * @param context
     * @param taoCategory
     */
    public static void openTaoSearch(Context context, TaoCategory taoCategory) {
        // Same extra as the category list, read by the search fragment instead.
        context.startActivity(ContainerActivity.getIntent(context, TaoSearchFragment.class).putExtra("tao_category", taoCategory));
    }

    /**
     * 打开今日淘首页
     *
     * @param context
     */
    public static void openTodayHome(Context context) {
        // Also the fallback for tao and maker links without a productId.
        context.startActivity(ContainerActivity.getIntent(context, TodayHomeListFragment.class));
    }

    /**
     * 打开我的淘列表
     *
     * @param context
     */
    public static void openMyTaoList(Context context) {
        // Records a second-hand click event before opening the list; the label names which entry
        // was clicked.
        ShenCeHelper.track(ShenCeEvent.SECOND_HAND_CLICK.getActionName(),
                new SecondHandClickEventProperty("我的二手淘").toJsonObject());
        context.startActivity(ContainerActivity.getIntent(context, TaoMyListFragment.class));
    }

    /**
     * 打开淘详情
     *
     * @param context
     */
    public static void openTaoDetail(Context context, String productId) {
        // Tracks a detail click, then passes productId as the wid extra.
        ShenCeHelper.track(ShenCeEvent.SECOND_HAND_CLICK.getActionName(),
                new SecondHandClickEventProperty("点击商品详情").toJsonObject());
        context.startActivity(ContainerActivity.getIntent(context, TaoDetailFragment.class).putExtra("wid", productId));
    }

    //---------------------------------------校内帮--------------------------------------------------
    public static void openMakerMyOrderList(Context context) {
        // School-help entries track under the school-help event but reuse the second-hand property
        // class for the label.
        ShenCeHelper.track(ShenCeEvent.SCHOOL_HELP_CLICK.getActionName(),
                new SecondHandClickEventProperty("校内帮订单").toJsonObject());
        context.startActivity(ContainerActivity.getIntent(context, MakerMyOrderListFragment.class));
    }

    public static void openMyMakerList(Context context) {
        ShenCeHelper.track(ShenCeEvent.SCHOOL_HELP_CLICK.getActionName(),
                new SecondHandClickEventProperty("我的校内帮").toJsonObject());
        context.startActivity(ContainerActivity.getIntent(context, MakerMyListFragment.class));
    }


    /**
     * Reached from maker links with a productId; the id goes in the productId extra.
     */
    public static void openMakerDetail(Context context, String productId) {
        ShenCeHelper.track(ShenCeEvent.SCHOOL_HELP_CLICK.getActionName(),
                new SecondHandClickEventProperty("查看校内帮详情").toJsonObject());
        context.startActivity(ContainerActivity.getIntent(context, MakerDetailFragment.class).putExtra("productId", productId));
    }

    /**
     * Opens the order screen from a loaded detail object; openMakerOrderByProduct opens the same
     * fragment from a product id alone.
     */
    public static void openMakerOrder(Context context, MakerDetail makerDetail) {
        context.startActivity(ContainerActivity.getIntent(context, MakerOrderFragment.class).putExtra("makerDetail", makerDetail));
    }

    public static void openMakerOrderByProduct(Context context, String product_id) {
        context.startActivity(ContainerActivity.getIntent(context, MakerOrderFragment.class).putExtra("maker_product_id", product_id));
    }

    public static void openMakerOrderDetail(Context context, MakerOrder makerOrder) {
        context.startActivity(ContainerActivity.getIntent(context, MakerOrderDetailFragment.class).putExtra("makerOrder", makerOrder));
    }

    /**
     * Wraps the bare id in a MakerOrder so the detail screen, which takes an order object, can
     * open from a link.
     */
    public static void openMakerOrderById(Context context, String orderId) {
        MakerOrder makerOrder = new MakerOrder(orderId);
        openMakerOrderDetail(context, makerOrder);
    }

    //-----------------------------------------FAQ-------------------------------------------------------
    public static void openFaq(Context context) {
        context.startActivity(ContainerActivity.getIntent(context, FAQFragment.class));
    }

    /**
     * The FAQ id goes in the id extra.
     */
    public static void openFaqDetail(Context context, String id) {
        context.startActivity(ContainerActivity.getIntent(context, FAQDetailFragment.class).putExtra("id", id));
    }


    ///-------------------------------------------KF5----------------------------------------------------
    public static void openKf5Chat(Context context) {
        // Opens the support chat screen.
        context.startActivity(new Intent(context, KF5ChatActivity.class));
    }

    public static void openFeedbackLookup(Context context) {
        context.startActivity(new Intent(context, LookFeedBackActivity.class));
        // The unread count is cleared after the lookup screen is launched.
        KF5SDKManager.clearMsgCount();
    }

    /**
     * All four values go into extras unchanged; openFeedBackByType fills the app fields with empty
     * strings.
     */
    public static void openFeedBack(Context context, String feedType, String appId, String appName, String appVersion) {
        context.startActivity(ContainerActivity.getIntent(context, FeedBackFragment.class)
                .putExtra("feed_type", feedType)
                .putExtra("appId", appId)
                .putExtra("appName", appName)
                .putExtra("appVersion", appVersion)
        );
    }

    public static void openFeedBackByType(Context context, String type) {
        openFeedBack(context, type, "", "", "");
    }

    /**
     * Tracks entry to the exchange screen before opening the head-wear fragment.
     */
    public static void openHeadWearExchange(Context context) {
        ShenCeHelper.track(ShenCeEvent.EXCHANGE_HEAD_WEAR.getActionName(),
                new ExchangeHeadWearClickEventProperty("进入兑换界面").toJsonObject());
        context.startActivity(ContainerActivity.getIntent(context, HeadWearFragment.class));
    }
    //-------------------------------------------------------------------------------------------------------

}
