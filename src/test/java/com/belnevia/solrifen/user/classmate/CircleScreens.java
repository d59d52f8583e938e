package com.belnevia.solrifen.user.classmate;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevia.solrifen.AppWorld;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.Screens;
import com.belnevia.solrifen.campus.LoggedInUser;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.server.ServerData;
import com.belnevia.solrifen.widget.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the circle tests share: a school of their own (so each test's feed holds only its posts),
 * its users, and the circle tab of the main screen with its feed.
 */
public final class CircleScreens {

    private static int serial;

    public final ServerData.School school;
    public final LoggedInUser me;
    public HomeActivity home;

    /** A new school whose tenant info the app has loaded, and a user of it logged in. */
    public CircleScreens(String ybSwitch) {
        synchronized (CircleScreens.class) {
            serial++;
        }
        school = ServerData.get().school("circle" + serial, "circle" + serial, "圈子学院" + serial, "CLOUD", 0, 0);
        school.listed = false;
        school.ybSwitch = ybSwitch;
        me = LoggedInUser.logIn("我", school.id);
        SystemManager.getInstance().refreshTenantInfoAndTags(false);
        AppWorld.settle();
    }

    /** Another user of the school. */
    public String other(String name) {
        ServerData.Person p = ServerData.get().person("1370000" + String.format("%04d", serial * 10 + name.length()), name);
        return ServerData.get().identity(p, school.id, "STUDENT", name, null).userId;
    }

    /** The main screen on the circle tab. */
    public ClassmateCircleFragment open(Screens screens) {
        home = screens.launch(new Intent(screens.app, HomeActivity.class));
        Screens.tapTab(home, 1);
        return (ClassmateCircleFragment) home.getSupportFragmentManager().findFragmentByTag("home_tab_1");
    }

    public SchoolCircleFragment feed() {
        for (Fragment f : home.getSupportFragmentManager().findFragmentByTag("home_tab_1").getChildFragmentManager().getFragments()) {
            if (f instanceof SchoolCircleFragment) {
                return (SchoolCircleFragment) f;
            }
        }
        return null;
    }

    public RecyclerView list() {
        return (RecyclerView) feed().getView().findViewById(R.id.rv_list);
    }

    /** The feed's rows (posts, local rows and the circle strip), headers left out. */
    public List<FreshItem> rows() {
        return ReflectionHelpers.getField(feed(), "freshItemList");
    }

    /** The view the feed shows at this position of its list (headers counted). */
    public View row(int position) {
        RecyclerView list = list();
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public int headers() {
        return ((HeaderAndFooterWrapper) list().getAdapter()).getHeadersCount();
    }

    /** The row or button of the dialog shown last that reads this text. */
    public static View sheetItem(String text) {
        View found = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no " + text + " in the dialog");
        }
        return found;
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
