package com.belnevia.solrifen.activity.v5.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.belnevia.njxzxy.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.activity.H5Page;
import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.belnevia.solrifen.server.SccRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Scanner;

import unnamed.MessageDetailFragment;
import unnamed.MovementDetailFragment;
import unnamed.MovementListFragment;
import unnamed.NotifyMessageFragment;
import unnamed.PractiseListFragment;
import unnamed.SystemMessageFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fragment hosts of the older generation, started by the address in their Intent's data. */
@RunWith(RobolectricTestRunner.class)
public class AddressedScreensTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
        // Each host here opens with a stored session.
        LoggedInUser.logIn("郑小川", "blu");
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /** Each address selects its page, which shows the id the address carries; a practice detail opens its web page, which the server makes from the item. */
    @Test
    public void eachAddressSelectsItsPage() throws Exception {
        // An empty text means the page shows no id; a detail page shows the number taken from the
        // end of the address, as in "messageId: 42" for .../message/42.
        assertEquals("", page(MessageActivity_.class, "scc://belnevia.com/sys-message/1", SystemMessageFragment.class));
        assertEquals("messageId: 42", page(MessageActivity_.class, "scc://belnevia.com/message/42", MessageDetailFragment.class));
        // With no address the message host falls back to its notify list; the movement and
        // practise hosts fall back to their list pages.
        assertEquals("", page(MessageActivity_.class, null, NotifyMessageFragment.class));
        assertEquals("movementId: 17", page(MovementActivity_.class, "scc://belnevia.com/movement/17", MovementDetailFragment.class));
        assertEquals("", page(MovementActivity_.class, null, MovementListFragment.class));
        assertEquals("", page(PractiseActivity_.class, null, PractiseListFragment.class));
        // The club host is only checked for having a content frame.
        assertTrue(screens.launch(new Intent(screens.app, ClubActivity_.class)).findViewById(R.id.content_frame) != null);

        // The id returned for the created item is used in both the address and the expected URL.
        long id = SccRoutes.practise("暑期软件开发实习", "蓝海科技", "每周实习四天，地点在高新区");
        Activity practise = screens.launch(new Intent(screens.app, PractiseActivity_.class)
                .setData(Uri.parse("scc://belnevia.com/practise/" + id)));
        // For a practise detail the host does not stay on screen; it starts the web page and
        // finishes.
        assertTrue(practise.isFinishing());
        BrowsePageActivity web = screens.follow(practise);
        String url = shadowOf(H5Page.webView(web)).getLastLoadedUrl();
        // For an id of 5, the expected URL is appBasisUrl() followed by "practise/detail/5".
        assertEquals(HttpUrlManger.appBasisUrl() + "practise/detail/" + id, url);
        // The \A delimiter makes the whole stream a single token, so next() returns the entire
        // page as UTF-8 text.
        String page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        // Passing the page as the message shows its full text if the check fails.
        assertTrue(page, page.contains("暑期软件开发实习") && page.contains("蓝海科技") && page.contains("每周实习四天"));
    }

    /** An address whose id is not a number names nothing, and the screen closes. */
    @Test
    public void addressWithoutNumberCloses() {
        Activity message = screens.launch(new Intent(screens.app, MessageActivity_.class)
                .setData(Uri.parse("scc://belnevia.com/message/abc")));
        assertTrue(message.isFinishing());
        Activity movement = screens.launch(new Intent(screens.app, MovementActivity_.class)
                .setData(Uri.parse("scc://belnevia.com/movement/abc")));
        assertTrue(movement.isFinishing());
        Activity practise = screens.launch(new Intent(screens.app, PractiseActivity_.class)
                .setData(Uri.parse("scc://belnevia.com/practise/abc")));
        assertTrue(practise.isFinishing());
    }

    /**
     * Launches host with the address as data when there is one, asserts that the fragment in
     * content_frame has exactly the expected class (a subclass would fail), and returns the text
     * of that fragment's root view.
     */
    private String page(Class<? extends Activity> host, String address, Class<? extends Fragment> expected) {
        Intent intent = new Intent(screens.app, host);
        if (address != null) {
            intent.setData(Uri.parse(address));
        }
        FragmentActivity screen = screens.launch(intent);
        // A host that placed no fragment gives null here, and the getClass call then fails the
        // test.
        Fragment page = screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(expected, page.getClass());
        // The fragment's root view must be a TextView; any other view fails the test with a
        // ClassCastException.
        return ((TextView) page.getView()).getText().toString();
    }
}
