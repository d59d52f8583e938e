package com.belnevia.solrifen.plus.ui.irobot;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.application.MyApplication;
import com.belnevia.solrifen.plus.model.RobotSession;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.server.ImRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.UrlRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IRobotFragmentTest {

    private Screens screens;

    @Before
    public void setUp() {
        screens = new Screens();
        LoggedInUser.logIn("陆川", "blu");
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    /**
     * With the school's robot address (from its refreshed info), mamp://robotChat opens the
     * chatbot; a question gets the stand-in's answer, and the talk is kept in RobotSession, so a
     * second visit shows it again.
     */
    @Test
    public void questionGetsTheRobotsAnswerAndTheSessionIsKept() {
        ImRoutes.putRobotAnswer("图书馆", "图书馆开放时间为 8:00-22:00");
        HomeActivity home = screens.launch(new Intent(screens.app, HomeActivity.class).putExtra("freshConfigEvent", true));
        assertTrue(Screens.until(() -> screens.app.getSharedPreferences("preference_configs", 0)
                .getString("robot_url", "").startsWith("http://127.0.0.1:")));

        UrlRouter.jumpByUrl(home, "mamp://robotChat");
        Activity robot = screens.follow(home);
        ListView list = (ListView) content(robot).findViewById(R.id.lv_list);
        // Before any question the list holds only the greeting.
        assertEquals(list("你好，请问有什么可以帮助你的吗?"), contents(list));
        Screens.type(robot, R.id.et_robot_input, "图书馆几点关门?");
        Screens.tap(robot, R.id.tv_robot_send);
        // Each question adds two items, the question and its reply, so the count goes from 1 to 3
        // and then to 5.
        assertTrue(Screens.until(() -> contents(list).size() == 3));
        assertEquals(list("你好，请问有什么可以帮助你的吗?", "图书馆几点关门?", "图书馆开放时间为 8:00-22:00"), contents(list));
        Screens.type(robot, R.id.et_robot_input, "食堂在哪");
        Screens.tap(robot, R.id.tv_robot_send);
        assertTrue(Screens.until(() -> contents(list).size() == 5));
        // The second question has no registered answer and gets the reply asserted at index 4.
        assertEquals("抱歉，这个问题我还不会回答", contents(list).get(4));

        List<RobotSession> kept = MyApplication.getApplication().getDaoSession().getRobotSessionDao().loadAll();
        // All five messages, greeting included, are stored in the RobotSession table.
        assertEquals(5, kept.size());
        UrlRouter.jumpByUrl(home, "mamp://robotChat");
        Activity again = screens.follow(home);
        ListView againList = (ListView) content(again).findViewById(R.id.lv_list);
        assertTrue(Screens.until(() -> contents(againList).size() == 5));
        // The second visit must show the same texts in the same order as the first.
        assertEquals(contents(list), contents(againList));
    }

    private static android.view.View content(Activity container) {
        return ((ContainerActivity) container).getSupportFragmentManager().findFragmentById(R.id.fl_container).getView();
    }

    private static List<String> contents(ListView list) {
        List<String> out = new ArrayList<>();
        // The loop starts at the header count because a ListView's adapter positions include its
        // header views.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            out.add(((RobotSession) list.getAdapter().getItem(i)).getContent());
        }
        return out;
    }

    private static List<String> list(String... items) {
        List<String> out = new ArrayList<>();
        for (String s : items) {
            out.add(s);
        }
        return out;
    }
}
