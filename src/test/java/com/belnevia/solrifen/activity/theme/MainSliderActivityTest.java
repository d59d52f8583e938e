/*
 * Checks the main tab screen's FragmentTabHost. The screen is launched with a "currentTab" extra
 * and must show that tab, switching tabs by tag must swap the page, and after recreate() the same
 * tab and page must come back. page() looks up the current tab's fragment by the tab tag. It
 * asserts that the fragment's view sits directly in the tab content frame and is shown, and
 * returns that view's text for comparison with the tab's title string.
 */
package com.belnevia.solrifen.activity.theme;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainSliderActivityTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** The screen opens on the tab its Intent names, each tab shows its page in the tab content frame, and the tab shown survives a restart. */
    @Test
    public void tabsOpenTheirPagesAndTheTabSurvivesARestart() {
        String find = screens.app.getString(R.string.tab_new_find);
        String me = screens.app.getString(R.string.tab_new_me);
        // The extra carries the tab title string, which the test also uses as the tab tag.
        Intent intent = new Intent(screens.app, MainSliderActivity_.class).putExtra("currentTab", find);
        ActivityController<MainSliderActivity_> c = Robolectric.buildActivity(MainSliderActivity_.class, intent).setup();
        AppWorld.settle();
        assertEquals(find, page(c.get()));

        tabs(c.get()).setCurrentTabByTag(me);
        AppWorld.settle();
        assertEquals(me, page(c.get()));

        // recreate() destroys the activity and builds a new one from its saved state; c.get() then
        // returns the new instance, so tabs and page are read again from it.
        c.recreate();
        AppWorld.settle();
        assertEquals(me, tabs(c.get()).getCurrentTabTag());
        assertEquals(me, page(c.get()));
        c.pause().stop().destroy();
    }

    private static FragmentTabHost tabs(MainSliderActivity a) {
        return (FragmentTabHost) a.findViewById(R.id.navigation_bottom);
    }

    /** The current tab's page, which must be attached in the tab content frame and shown. */
    private static String page(MainSliderActivity a) {
        // Casting the fragment's root view to TextView means each tab page here is a single text
        // view whose text equals the tab's title.
        TextView page = (TextView) a.getSupportFragmentManager().findFragmentByTag(tabs(a).getCurrentTabTag()).getView();
        assertEquals(R.id.realtabcontent, ((View) page.getParent()).getId());
        assertTrue(page.isShown());
        return page.getText().toString();
    }
}
