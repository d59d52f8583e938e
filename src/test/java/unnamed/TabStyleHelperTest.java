package unnamed;

import android.content.SharedPreferences;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.server.HomeRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TabStyleHelperTest {

    /**
     * A tab style package with an entry that climbs out of the tab folder is not unpacked at all
     * and not recorded, so the next check fetches the package again and takes it once it is clean.
     */
    @Test
    public void packageEscapingTheTabFolderIsRefusedAndFetchedAgainLater() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("preference_configs", 0);
        prefs.edit().clear().commit();
        File tab = new File(TabPaths.JS_TAB_PATH);
        File zip = new File(tab, "slip-3.zip");
        File conf = new File(tab, "theme/conf.json");
        File escaped = new File(tab.getParentFile(), "escaped.js");
        // the tab folder is fixed once per run, so earlier tests may have left a package there
        assertTrue(!conf.exists() || conf.delete());
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("theme/conf.json", "{\"tabs\":[]}".getBytes(StandardCharsets.UTF_8));
        files.put("../escaped.js", "x".getBytes(StandardCharsets.UTF_8));
        HomeRoutes.putTabStyle("slip-3", files);
        TenantInfo school = new TenantInfo();
        school.appStyleVersionId = "3";
        school.appStyleResUrl = AppWorld.server().url() + "tabstyle/slip-3.zip";

        TabStyleHelper.applyTabStyle(school);
        assertTrue(Screens.until(zip::isFile));
        AppWorld.settle();
        assertFalse(escaped.exists());
        assertFalse(conf.exists());
        assertEquals("", prefs.getString("tab_style_version_id", ""));

        files.remove("../escaped.js");
        HomeRoutes.putTabStyle("slip-3", files);
        TabStyleHelper.applyTabStyle(school);
        assertTrue(Screens.until(() -> "3".equals(prefs.getString("tab_style_version_id", ""))));
        assertTrue(conf.isFile());
        assertEquals(school.appStyleResUrl, prefs.getString("tab_style_res_url", ""));
    }
}
