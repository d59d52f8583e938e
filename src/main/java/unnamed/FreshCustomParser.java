/*
 * Builds a link preview for a shared page. fetchFreshCustom downloads the page, getTitle takes the
 * first title text, and getImgStr collects img src values in page order. Each of the first ten
 * candidates is resolved against the page address and measured through getImageWH. The first image
 * at least 300 wide and 200 high becomes the preview. Measuring loads whole bitmaps synchronously,
 * so a fetch holds its thread until it is done.
 */
package unnamed;

import android.graphics.Bitmap;

import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.system.net.HttpResult;
import com.module.basis.system.net.OkHTTPHelper;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.net.NetWorkUtil;
import com.module.basis.util.sp.SPCacheUtil;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class FreshCustomParser {

    /**
     * 获取新建号分享链接的图片和标题
     *
     * @param url 新建号分享的链接地址
     * @return FreshCustomRes
     */
    public static FreshCustomRes fetchFreshCustom(String url) {
        // Returned on every path. If no candidate passes the size test and none throws, img and
        // title stay as a new FreshCustomRes has them.
        FreshCustomRes res = new FreshCustomRes();
        try {
            OkHTTPHelper helper = new OkHTTPHelper();
            Map<String, String> header = new HashMap<>();
            header.put("tenantId", SPCacheUtil.getString("tenant_id", ""));
            header.put("User-Agent", NetWorkUtil.getDefaultConfigUserAgent());
            header.put("CpdailyStandAlone", ModuleCommImpl.getInstance().getBuildPackageType());
            // Headers carry the cached tenant id (empty when unset), the default user agent and
            // the build package type. A null result or any status other than 200 skips parsing.
            HttpResult httpResult = helper.get(url, header, null);
            if (httpResult != null && httpResult.code == 200) {
                String title = getTitle(httpResult.data);
                Set<String> imgStr = getImgStr(httpResult.data);
                // Counts attempted candidates, not accepted ones: with 12 sources the first 10 are
                // measured and the rest are passed over.
                int maxCount = 0;

                for (String tmp : imgStr) {
                    if (maxCount < 10) {
                        maxCount++;
                        try {
                            URI baseUri = new URI(url);
                            String resourceUrl = tmp;
                            URI resolve = baseUri.resolve(resourceUrl);
                            URL resourceUrl1 = resolve.toURL();
                            JSONObject imageWH = getImageWH(resourceUrl1.toString());
                            // A failed or empty load gives an empty JSON object, so optInt yields
                            // 0 and the candidate is rejected.
                            if (imageWH.optInt("width") >= 300 && imageWH.optInt("height") >= 200) {
                                res.img = resourceUrl1.toString();
                                res.title = title;
                                return res;
                            }
                        } catch (Exception e) {
                            // A malformed src leaves an empty img and the title set, and the
                            // search moves on to later candidates.
                            if (LogUtil.DEBUG_MODE)
                                LogUtil.e(e.getMessage(), e);
                            res.img = "";
                            res.title = title;
                            continue;
                        }
                    }

                }
            }
        } catch (Exception e) {
            // A failure outside the per-image block leaves an empty img and a fixed fallback
            // title.
            e.printStackTrace();
            res.img = "";
            res.title = "链接";
        }
        return res;
    }
    /**
     * 获取网络图片的宽高
     *
     * @param uri 网络图片地址
     * @return JSONObject
     */
    public static JSONObject getImageWH(String uri) {
        // Keys are added only when a bitmap comes back, so callers must read them with defaults.
        JSONObject jsonObject = new JSONObject();
        try {
            // loadImageSync blocks the calling thread until the bitmap is decoded or the load
            // fails.
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(uri, DisplayOptions.NORMAL_OPTIONS);
            if (bitmap != null) {
                jsonObject.put("width", bitmap.getWidth());
                jsonObject.put("height", bitmap.getHeight());
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE)
                LogUtil.e(e.getMessage(), e);
        }
        return jsonObject;
    }

    /**
     * 获取HTML文本中标题内容
     *
     * @param string HTML文本
     * @return String
     */
    public static String getTitle(String string) {
        String title1 = "";
        List<String> list = new ArrayList<>();
        // Without DOTALL, "." stops at line breaks, so a title element split across lines is not
        // matched. Matching is also case-sensitive.
        String regex = "<title.*?>.*?</title>";
        Matcher ma = Pattern.compile(regex).matcher(string);
        while (ma.find()) {
            list.add(ma.group());
        }
        // Leaves the first match, or "" when there is none; e.g. "<title>A &amp; B</title>" ends
        // up as "A & B" after the cleanup below.
        for (int i = 0; i < list.size(); i++) {
            title1 = list.get(0);
        }
        // Strips inner tags and decodes only &amp;; other entities stay as they are.
        return title1.replaceAll("<.*?>", "").replace("&amp;", "&");
    }
    /**
     * 返回所有图片的地址
     *
     * @param htmlStr HTML文本
     * @return Set<String>
     */
    public static Set<String> getImgStr(String htmlStr) {
        // LinkedHashSet keeps first-seen order and drops repeated sources, and that order decides
        // which candidates fetchFreshCustom tries.
        Set<String> pics = new LinkedHashSet<String>();

        String img = "";
        Pattern p_image;
        Matcher m_image;
        // The greedy ".*" can stretch one match across several img tags on the same line. The
        // inner loop below still finds each src in that text.
        String regEx_img = "<img.*src\\s*=\\s*(.*?)[^>]*?>"; // 图片链接地址
        p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
        m_image = p_image.matcher(htmlStr);
        while (m_image.find()) {
            // 得到<img />数据
            img = m_image.group();
            // 匹配<img>中的src数据
            Matcher m = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(img);
            while (m.find()) {
                pics.add(m.group(1));
            }
        }
        return pics;
    }
}
