/*
 * Checks the job page under the home tab through its views. It covers which jobs the list shows
 * for the user's major or saved career objective, the tiles and their résumé completeness,
 * delivering and keeping jobs from the detail screens, and the login links a visitor gets. Jobs,
 * profiles and résumés are put on the test server through JobRoutes and MeRoutes before the
 * screens open. Helpers then walk view trees to collect visible texts or to find a view by its
 * text, laying lists out first so their rows exist. Errors routed through RxJava's global handler
 * are gathered and must be empty when each test ends.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.common.ResumeContainerActivity;
import com.belnevia.solrifen.plus.ui.login.MultiLoginFragment;
import com.belnevia.solrifen.server.JobRoutes;
import com.belnevia.solrifen.server.MeRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindJobHolderTest {

    private Screens screens;
    /** What the pages' answers threw (a crash on a device). */
    private final List<Throwable> crashes = new ArrayList<>();

    @Before
    public void setUp() {
        // Installed before any screen starts, so errors that RxJava routes to its global handler
        // land in crashes; tearDown resets the handler and then requires the list to be empty.
        RxJavaPlugins.setErrorHandler(crashes::add);
        screens = new Screens();
        // A job under a major unique to this run: a major-filtered list must leave it out, and the
        // visitor's unfiltered list must show it.
        JobRoutes.publishJob("会计助理", "6k", "南湖会计事务所", "fin-" + System.nanoTime(), "杭州");
    }

    @After
    public void tearDown() {
        screens.closeAll();
        RxJavaPlugins.reset();
        // Checked after the reset, so a failure here still leaves the global handler restored.
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    /**
     * The home tab's job page shows the tiles and the jobs for the user's major; the career
     * objective saved from it makes the list follow the objective, and the resume tile shows how
     * complete the résumé is (the objective is no part of it).
     */
    @Test
    public void jobPageFollowsMajorThenSavedObjective() {
        LoggedInUser me = LoggedInUser.logIn("程小远", "blu");
        // nanoTime makes the major unique, so jobs published under other majors stay out of this
        // user's filtered list.
        String major = "cs-" + System.nanoTime();
        MeRoutes.profileOf(me.identity.userId).majorId = major;
        JobRoutes.publishJob("Java开发工程师", "15k", "北岭软件", major, "杭州");
        JobRoutes.publishJob("Java实习生", "4k", "西溪科技", major, "上海");
        JobRoutes.publishJob("前端开发工程师", "12k", "北岭软件", major, "杭州");

        HomeActivity home = screens.launch(new Intent(screens.app, HomeActivity.class));
        // The tab is picked by its shown title; the job page then loads in the background, and
        // settle lets that work finish.
        home.switchHomeTopTab("求职");
        AppWorld.settle();
        RecyclerView list = (RecyclerView) jobPage(home).findViewById(R.id.rv_list);
        // Rows arrive only after the server answers, so the test waits for one row of this major
        // before reading the list.
        assertTrue(Screens.until(() -> texts(list).contains("前端开发工程师")));
        assertEquals("已根据您的所学专业精选", Screens.text(home, R.id.choose_job_txt));
        List<String> rows = texts(list);
        // Jobs of the user's major are in the list, and the job published in setUp under another
        // major is out.
        assertTrue(rows.contains("Java开发工程师") && rows.contains("Java实习生") && !rows.contains("会计助理"));
        List<String> tiles = tiles((ViewPager) home.findViewById(R.id.find_job_view_page));
        // Completeness is 0% because this user has no résumé on the server.
        assertTrue(tiles.toString(), tiles.contains("职场测评") && tiles.contains("我的简历") && tiles.contains("完整度0%") && tiles.contains("我的工作"));

        Screens.tap(home, R.id.modify_intention_job);
        Intent objectiveIntent = screens.awaitNext(home);
        assertEquals(ResumeContainerActivity.class.getName(), objectiveIntent.getComponent().getClassName());
        Activity objective = screens.launch(objectiveIntent);
        Screens.type(objective, R.id.et_intent_position, "Java");
        Screens.type(objective, R.id.et_intent_city, "杭州");
        Screens.type(objective, R.id.et_intent_salary, "10k-15k");
        find(objective.getWindow().getDecorView(), "保存").performClick();
        AppWorld.settle();
        // Saving finishes the objective screen. Robolectric does not carry a finished activity's
        // result back to its caller, so the next line hands it to home with the same request
        // Intent.
        assertTrue(objective.isFinishing());
        shadowOf(home).receiveResult(objectiveIntent, shadowOf(objective).getResultCode(), null);

        // After the result, the heading switches to the objective wording and the list reloads
        // from the saved objective.
        assertTrue(Screens.until(() -> "已根据您的求职意向精选".equals(Screens.text(home, R.id.choose_job_txt))));
        assertTrue(Screens.until(() -> !texts(list).contains("前端开发工程师")));
        rows = texts(list);
        // Of the three jobs for the major, the test requires the Java developer job to remain and
        // the Java intern job to be gone; the intern job differs from the typed objective in city
        // and salary.
        assertTrue(rows.toString(), rows.contains("Java开发工程师") && !rows.contains("Java实习生"));
        assertTrue(tiles((ViewPager) home.findViewById(R.id.find_job_view_page)).contains("完整度0%"));
    }

    /**
     * The resume tile shows the résumé the server holds, complete by its sections filled in; a
     * job of the list opens its detail, where it is delivered to (once), and its company's page
     * with the description; another is kept, and the "my work" page lists each.
     */
    @Test
    public void jobDetailDeliversAndKeepsJobs() {
        LoggedInUser me = LoggedInUser.logIn("程小远", "blu");
        String major = "ee-" + System.nanoTime();
        MeRoutes.profileOf(me.identity.userId).majorId = major;
        // descr is set on the published job, so its detail header can show the company followed by
        // this description.
        JobRoutes.publishJob("硬件工程师", "14k", "东港电子", major, "宁波").descr = "负责电路设计";
        JobRoutes.publishJob("测试工程师", "9k", "东港电子", major, "宁波");
        JobRoutes.describeCompany("东港电子", "宁波的电子元件厂");
        JobRoutes.writeResume(me.identity.userId, 2, "南湖大学 电子工程 本科");
        HomeActivity home = screens.launch(new Intent(screens.app, HomeActivity.class));
        home.switchHomeTopTab("求职");
        AppWorld.settle();
        RecyclerView list = (RecyclerView) jobPage(home).findViewById(R.id.rv_list);
        assertTrue(Screens.until(() -> texts(list).contains("硬件工程师")));

        tapTile(home, "我的简历");
        Activity resume = screens.follow(home);
        // The résumé screen lists what writeResume stored; the header then shows the completeness
        // the screen derives from it.
        assertTrue(Screens.until(() -> rows(resume).contains("南湖大学 电子工程 本科")));
        assertEquals("简历完整度 9%", Screens.text(resume, R.id.tv_header));

        // findContainingItemView climbs from the title text to its row, and the row's click opens
        // the job detail.
        list.findContainingItemView(find(list, "硬件工程师")).performClick();
        Activity detail = screens.follow(home);
        // The detail header shows the company, a blank line, then the job's description.
        assertTrue(Screens.until(() -> Screens.text(detail, R.id.tv_header).contains("东港电子\n\n负责电路设计")));
        // The first delivery confirms. The same tap again answers that the job was already
        // delivered, so a second delivery is never recorded.
        assertEquals("投递成功", tapRow(detail, "投递简历"));
        assertEquals("您已投递过该职位", tapRow(detail, "投递简历"));
        ((ListView) detail.findViewById(R.id.lv_list)).performItemClick(null, 2, 0);
        // Row 2 of the detail list opens the company page; follow reads the next Intent from
        // detail, not from home.
        Activity company = screens.follow(detail);
        assertTrue(Screens.until(() -> "宁波的电子元件厂".equals(Screens.text(company, R.id.tv_header))));
        list.findContainingItemView(find(list, "测试工程师")).performClick();
        Activity other = screens.follow(home);
        assertTrue(Screens.until(() -> Screens.text(other, R.id.tv_header).startsWith("测试工程师")));
        assertEquals("收藏成功", tapRow(other, "收藏职位"));

        tapTile(home, "我的工作");
        Activity records = screens.follow(home);
        // The default records view shows only the delivered job, as its title followed by "company
        // · salary · city".
        assertTrue(Screens.until(() -> rows(records).equals(java.util.Arrays.asList("硬件工程师", "东港电子 · 14k · 宁波"))));
        Screens.tapText(records.getWindow().getDecorView(), "收藏");
        // The kept view shows only the job kept from the second detail, with its own salary.
        assertTrue(Screens.until(() -> rows(records).equals(java.util.Arrays.asList("测试工程师", "东港电子 · 9k · 宁波"))));
    }

    /**
     * A logged-out visitor sees every job and a login link instead of what the list follows;
     * the link and the tiles lead to the login page.
     */
    @Test
    public void loggedOutVisitorSeesAllJobsAndLoginLinks() {
        HomeActivity home = screens.launch(new Intent(screens.app, HomeActivity.class));
        home.switchHomeTopTab("求职");
        AppWorld.settle();
        RecyclerView list = (RecyclerView) jobPage(home).findViewById(R.id.rv_list);
        assertTrue(Screens.until(() -> texts(list).contains("会计助理")));
        // A visitor gets the login prompt instead of a major or objective heading, and the tip
        // view is gone.
        assertEquals("想要更精准的推荐？", Screens.text(home, R.id.choose_job_txt));
        assertEquals(View.GONE, home.findViewById(R.id.job_tip).getVisibility());

        Screens.tap(home, R.id.choose_job_login_txt);
        Intent login = screens.awaitNext(home);
        assertEquals(MultiLoginFragment.class.getName(), login.getStringExtra(ContainerActivity.FRAGMENT_CLASS));
        // The resume tile's click target sits two levels above its label text, as in tapTile.
        View resumeTile = find(home.findViewById(R.id.find_job_view_page), "我的简历");
        ((View) resumeTile.getParent().getParent()).performClick();
        AppWorld.settle();
        // Settled first, so the Intent from the tile's click is already pending when it is read.
        assertEquals(MultiLoginFragment.class.getName(), screens.awaitNext(home).getStringExtra(ContainerActivity.FRAGMENT_CLASS));
    }

    /** The job page (the home tab's second page); the news page has views with the same ids. */
    private static View jobPage(HomeActivity home) {
        // Looks the page up by the tag "home_tab_0" and then by the child tag "job"; if either
        // lookup misses, the null it returns makes this line throw, failing the test.
        return home.getSupportFragmentManager().findFragmentByTag("home_tab_0")
                .getChildFragmentManager().findFragmentByTag("job").getView();
    }

    /**
     * Finds the tile by its label anywhere in the pager, clicks the view two parents up, and
     * settles so the next Intent is ready to read.
     */
    private static void tapTile(HomeActivity home, String name) {
        ((View) find(home.findViewById(R.id.find_job_view_page), name).getParent().getParent()).performClick();
        AppWorld.settle();
    }

    /** The texts of the rows of the screen's list. */
    private static List<String> rows(Activity screen) {
        // Builds every row from the adapter, with a null convertView, instead of reading attached
        // children, so rows that are off screen are collected too.
        ListView lv = screen.findViewById(R.id.lv_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            collect(lv.getAdapter().getView(i, null, lv), out);
        }
        return out;
    }

    /** Taps the row of the screen's list that shows the text, and waits for the toast it answers with. */
    private static String tapRow(Activity screen, String text) {
        // Reset first, so the toast awaited below is the one this tap raised and not an earlier
        // one.
        ShadowToast.reset();
        ListView lv = screen.findViewById(R.id.lv_list);
        // The position is the text's index among all collected texts, so it names the right row
        // only while each earlier row yields exactly one visible text; a text that is not found
        // gives -1.
        lv.performItemClick(null, rows(screen).indexOf(text), 0);
        // The result of until is not checked: if no toast comes, this returns null and the
        // caller's assertEquals fails.
        Screens.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<String> texts(RecyclerView list) {
        // Measured up to 20000 px tall, so the RecyclerView lays out far more rows than one screen
        // holds before they are collected.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        List<String> out = new ArrayList<>();
        collect(list, out);
        return out;
    }

    /**
     * Reads every tile from each grid's adapter, across the pager pages that are attached as
     * children; pages the pager has not created are not seen.
     */
    private static List<String> tiles(ViewPager pager) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = pager.getChildAt(i).findViewById(R.id.circle_grid_view);
            for (int j = 0; j < grid.getAdapter().getCount(); j++) {
                collect(grid.getAdapter().getView(j, null, grid), out);
            }
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Only text views that are themselves VISIBLE count; a parent's visibility is not checked.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Depth-first search that returns the first text view whose whole text equals the argument, or
     * null if none does; callers use the result directly, so a miss fails with an exception.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
