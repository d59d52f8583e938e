/*
 * A Robolectric test that starts the city picker through the JavaScript bridge of a web page.
 * setUp fixes the device location through system properties and grants the location permissions,
 * and tearDown clears those properties again. The test captures the picker intent that the bridge
 * call starts, runs it, and checks the city list, the search filter and the located city. It then
 * hands the picker's result back to the page and checks the JavaScript callback. rows reads the
 * list's items, and find locates the WebView in the view tree.
 */
package com.belnevia.solrifen.plus.ui.welcomenew.citypicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.activity.chooseSchool.SortModel;
import com.belnevia.solrifen.plus.model.Region;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.settings.SettingsTest;

import org.apache.cordova.CordovaWebViewImpl;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.belnevia.solrifen.Screens.text;
import static com.belnevia.solrifen.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web page's chooseHomeTown opens the city picker: the cities of the bundled job.db (the
 * region table the hometown picker reads too) in
 * pinyin order, search, the located city; the chosen city_id goes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
        // These properties supply the position and the city name that the picker is expected to
        // show as the located city.
        System.setProperty("baidu.location.latitude", "22.54");
        System.setProperty("baidu.location.longitude", "114.06");
        System.setProperty("baidu.location.city", "深圳市");
        shadowOf(screens.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        screens.closeAll();
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
        System.clearProperty("baidu.location.city");
    }

    @Test
    public void citiesInPinyinOrderSearchAndTheLocatedCityGoBackToThePage() {
        LoggedInUser.logIn("董小满", "blu");
        Activity page = screens.launch(new Intent(screens.app, BrowsePageActivity.class)
                .putExtra("title", "我的家乡").putExtra("url", AppWorld.server().url() + "hometown"));
        // The WebView is found by searching the activity's whole decor view, since the test has no
        // id for it.
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        // The test takes the interface registered under _cordovaNative and calls exec on it, as
        // the page's script would, with callback id home1 and an empty argument array.
        CordovaWebViewImpl.NativeBridge bridge =
                (CordovaWebViewImpl.NativeBridge) shadowOf(web).getJavascriptInterface("_cordovaNative");
        bridge.exec("CpDailyImpl", "chooseHomeTown", "home1", "[]");
        // The bridge call must start an activity for result, with request code 20007, on a
        // ContainerActivity that hosts CityPickerFragment.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(20007, started.requestCode);
        Intent intent = started.intent;
        assertEquals(CityPickerFragment.class.getName(), intent.getStringExtra(ContainerActivity.FRAGMENT_CLASS));

        Activity picker = screens.launch(intent);
        ListView list = picker.findViewById(R.id.schoolListView);
        // Header views are counted by the adapter, so the wait lasts until at least one city row
        // follows them.
        assertTrue(Screens.until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount()));
        // The list must hold 54 rows, each one a sort letter followed by the city name, in exactly
        // this order.
        assertEquals(Arrays.asList("B 保定", "B 北京", "B 宝鸡", "C 成都", "C 重庆", "C 长沙", "D 大理", "D 东莞",
                "F 佛山", "F 福州", "G 广州", "H 邯郸", "H 杭州", "J 济南", "J 荆州", "K 开封", "K 昆明", "L 丽江", "L 洛阳",
                "M 绵阳", "N 宁波", "N 南充", "N 南京", "N 南阳", "Q 青岛", "Q 曲靖", "Q 泉州", "S 上海", "S 石家庄", "S 绍兴",
                "S 苏州", "S 深圳", "T 天津", "T 唐山", "W 潍坊", "W 武汉", "W 无锡", "W 温州", "X 西安", "X 厦门", "X 湘潭",
                "X 襄阳", "X 咸阳", "X 徐州", "Y 延安", "Y 宜宾", "Y 宜昌", "Y 烟台", "Y 岳阳", "Y 扬州", "Z 珠海", "Z 株洲",
                "Z 郑州", "Z 漳州"), rows(list));
        assertTrue(Screens.until(() -> "深圳市".equals(text(picker, R.id.locate_city))));

        // Typing 州 keeps only the 11 names containing it, in the same order as the full list.
        type(picker, R.id.searchEdit, "州");
        assertEquals(Arrays.asList("F 福州", "G 广州", "H 杭州", "J 荆州", "Q 泉州", "S 苏州", "W 温州", "X 徐州",
                "Y 扬州", "Z 郑州", "Z 漳州"), rows(list));
        picker.findViewById(R.id.searchEditCancel).performClick();
        assertEquals(54, rows(list).size());

        // Tapping the located city chooses it, and 完成 in the title bar finishes the picker with
        // city_id 802.
        picker.findViewById(R.id.relative_locate_city).performClick();
        SettingsTest.find(picker.findViewById(R.id.titleBar), "完成").performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("802", result.getStringExtra("city_id"));

        // The result goes back to the page. After settle, the last evaluated script must hold both
        // the callback id and the city id as quoted strings.
        shadowOf(page).receiveResult(intent, Activity.RESULT_OK, result);
        AppWorld.settle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"home1\"") && js.contains("\"802\""));
    }

    /**
     * Header positions are skipped, and each remaining item is read as a SortModel of Region and
     * rendered as its sort letter, a space and its name.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            @SuppressWarnings("unchecked")
            SortModel<Region> row = (SortModel<Region>) list.getAdapter().getItem(i);
            out.add(row.sortLetters + " " + row.name);
        }
        return out;
    }

    /**
     * Searches depth first, checking the root before its children in child order. It returns the
     * first view of the given type, or null if none is found.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
