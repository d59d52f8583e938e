/*
 * Keeps the tab style bundle in step with the tenant's settings. applyTabStyle compares the
 * tenant's style URL and version with the values cached in shared preferences. When they differ,
 * downloadStyle fetches the zip on a background pool, checks its entries, unzips it into
 * TabPaths.JS_TAB_PATH and only then records the new URL and version. readTabConfig later parses
 * theme/conf.json from that directory. The cached keys tab_style_version_id, tab_style_res_url and
 * tab_is_new are the state these steps share.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.comm.publicclazz.DownloadSuccess;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.util.sp.SPCacheUtil;
import com.belnevia.solrifen.campus.application.ApplicationOpenHelper;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.user.bean.TabResBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class TabStyleHelper {
	public static void applyTabStyle(TenantInfo tenant) {
		if(tenant != null) {
			final String appStyleVersionId = tenant.appStyleVersionId;
			final String appStyleResUrl = tenant.appStyleResUrl;
			String tabStyleVersionId = CacheFactory.loadSpCache("tab_style_version_id", String.class, "");
			String tabStyleResUrl = CacheFactory.loadSpCache("tab_style_res_url", String.class, "");
			// An empty URL means no custom style: the tenant values are stored with tab_is_new
			// false and nothing is downloaded.
			if(TextUtils.isEmpty(appStyleResUrl)) {
				SPCacheUtil.getSharedPreferences().edit().putString("tab_style_version_id", appStyleVersionId)
					.putString("tab_style_res_url", appStyleResUrl).putBoolean("tab_is_new", false).apply();
				return;
			}
			// A download starts when the URL changed, or when it is the same but the version
			// differs; a matching URL and version do nothing.
			if(appStyleResUrl.equals(tabStyleResUrl)) {

				if(!appStyleVersionId.equals(tabStyleVersionId)){
					if(appStyleResUrl.contains("/")) {
						String[] split = appStyleResUrl.split("/");
						if(split != null) {
							File file = new File(TabPaths.JS_TAB_PATH);
							if(file != null && !file.exists()) {
								file.mkdirs();
							}
							// The file is named by the last URL segment: ".../a/style.zip" is
							// saved as style.zip under the tab directory.
							downloadStyle(appStyleResUrl, TabPaths.JS_TAB_PATH + split[split.length-1], appStyleVersionId, TabPaths.JS_TAB_PATH);
						}
					}
				}
			}else {
				if(appStyleResUrl.contains("/")) {
					String[] split = appStyleResUrl.split("/");
					if(split != null) {
						File file = new File(TabPaths.JS_TAB_PATH);
						if(file != null && !file.exists()) {
							file.mkdirs();
						}
						downloadStyle(appStyleResUrl, TabPaths.JS_TAB_PATH + split[split.length-1], appStyleVersionId, TabPaths.JS_TAB_PATH);
					}
				}
			}
		}
	}

	public static void downloadStyle(final String url, final String savePath,
			final String versionId, final String unzipDir) {
		ThreadManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				ModuleCommImpl.getInstance().download(url, savePath, new DownloadSuccess(){
					@Override
					public void success(String finalSavePath, String possibleExtension) {
						try {
							if (!entriesStayInside(finalSavePath, unzipDir)) {
								return;
							}
							ApplicationOpenHelper.unzip(finalSavePath, unzipDir);
							// The cache is written only after a successful check and unzip, so a
							// failed or rejected download is tried again on the next
							// applyTabStyle.
							SPCacheUtil.getSharedPreferences().edit().putString("tab_style_version_id", versionId)
							.putString("tab_style_res_url", url).putBoolean("tab_is_new", true).apply();
						} catch (Exception e) {
						}
					}
				}, new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		});
	}

	/**
	 * Canonicalizes every entry path against the base directory: with base /data/tab, entry "../x"
	 * resolves to /data/x and fails. The trailing separator stops a sibling such as /data/tabs
	 * from passing the prefix test.
	 */
	private static boolean entriesStayInside(String zipPath, String dir) throws IOException {
		File baseDir = new File(dir).getCanonicalFile();
		String basePath = baseDir.getPath();
		String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		ZipFile zip = new ZipFile(zipPath);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				String target = new File(baseDir, entries.nextElement().getName()).getCanonicalPath();
				if (!target.equals(basePath) && !target.startsWith(basePrefix)) {
					return false;
				}
			}
		} finally {
			zip.close();
		}
		return true;
	}

	public static TabResBean readTabConfig() {
		String json = "";
		TabResBean tabInfo = null;
		BufferedReader reader = null;
		try {
			// Returns null when the file is missing or its JSON does not parse; lines are joined
			// without newlines before parsing.
			FileInputStream fis = new FileInputStream(TabPaths.JS_TAB_PATH + "theme/conf.json");
			reader = new BufferedReader(new InputStreamReader(fis));
			String str = null;
			while((str = reader.readLine()) != null) {
				json += str;
			}
			JSONObject parseObject = JSON.parseObject(json);
			tabInfo = JSON.toJavaObject(parseObject, TabResBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return tabInfo;
	}

}
