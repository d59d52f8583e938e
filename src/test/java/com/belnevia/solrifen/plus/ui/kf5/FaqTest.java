/*
 * Checks the help centre's question list and one question's detail. open, which is public and
 * static so other tests can reuse it, reaches the page the way a user does: HomeActivity on tab
 * index 5, then the feedback row. The test compares the list with FeedbackRoutes.POSTS, clicks the
 * second entry, and checks that the detail intent carries that post's id and that the launched
 * detail shows its title.
 */
package com.belnevia.solrifen.plus.ui.kf5;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.server.FeedbackRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.belnevia.solrifen.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The help centre from the me page's feedback row: its questions, and one question's answer. */
@RunWith(RobolectricTestRunner.class)
public class FaqTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** The help centre as a logged-in user reaches it: the me tab, then its feedback row. */
    public static Activity open(Screens screens) {
        Activity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("home_index", 5));
        home.findViewById(R.id.re_my_option).performClick();
        return screens.follow(home);
    }

    @Test
    public void questionsAreListedAndOneOpensWithItsAnswer() {
        // The user is logged in before open starts HomeActivity.
        LoggedInUser.logIn("唐小舟", "blu");
        FeedbackRoutes.Post post = FeedbackRoutes.POSTS.get(1);
        Activity faq = open(screens);
        RecyclerView list = faq.findViewById(R.id.rv_faq);
        // One child per post is expected, so child index 1 is the second post, the one fetched
        // above.
        assertTrue(Screens.until(() -> list.getChildCount() == FeedbackRoutes.POSTS.size()));
        assertEquals(post.title, ((android.widget.TextView) list.getChildAt(1)).getText().toString());

        list.getChildAt(1).performClick();
        Intent detailIntent = screens.next(faq);
        // The id travels as a string extra, so the post's number is converted with String.valueOf
        // before comparing.
        assertEquals(String.valueOf(post.id), detailIntent.getStringExtra("id"));
        Activity detail = screens.launch(detailIntent);
        assertTrue(Screens.until(() -> post.title.equals(text(detail, R.id.kf5_detail_title))));
    }
}
