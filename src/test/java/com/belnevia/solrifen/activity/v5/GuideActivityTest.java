package com.belnevia.solrifen.activity.v5;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.activity.theme.MainSliderActivity_;
import com.belnevia.solrifen.campus.LoggedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** Only the last intro page leaves; it opens the main screen for a user, the login page for a visitor. */
    @Test
    public void lastPageGoesToTheMainScreenOrTheVisitorCheck() {
        assertNotEquals(MainSliderActivity_.class.getName(), leave().getComponent().getClassName());
        LoggedInUser.logIn("郑小川", "blu");
        assertEquals(MainSliderActivity_.class.getName(), leave().getComponent().getClassName());
    }

    /** Taps each page's button (pages are added before one another, so the last page comes first); returns what was opened. */
    private Intent leave() {
        Activity guide = screens.launch(new Intent(screens.app, GuideActivity_.class));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        assertEquals(GuideActivity.guideImages.length, pager.getAdapter().getCount());
        assertTrue(Screens.tapText(pager.getChildAt(1), "立即体验"));
        assertEquals(null, shadowOf(guide).getNextStartedActivity());
        assertTrue(Screens.tapText(pager.getChildAt(0), "立即体验"));
        assertTrue(guide.isFinishing());
        return screens.next(guide);
    }
}
