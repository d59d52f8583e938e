package com.belnevia.solrifen.campus;

import android.content.Context;

import com.module.basis.util.net.NetWorkUtil;
import com.belnevia.solrifen.server.ServerData;

import org.robolectric.RuntimeEnvironment;

/**
 * A user the server stand-in holds (a new person with a student identity at a school, and a
 * session), saved on the device the way a login saves it (LoginV5Helper: user_id, tenant_id,
 * is_login, ...; the session token as sessionToken), on the app version already installed.
 */
public final class LoggedInUser {

    private static int serial;

    public final ServerData.Person person;
    public final ServerData.Identity identity;
    public final ServerData.Session session;

    private LoggedInUser(String name, String tenantId, String userType) {
        ServerData data = ServerData.get();
        synchronized (LoggedInUser.class) {
            serial++;
        }
        person = data.person(String.format("1390000%04d", serial), name);
        identity = data.identity(person, tenantId, userType, name, String.format("2020%04d", serial));
        session = data.newSession(person, identity);
    }

    /** A new user of the school, logged in on the device (Screens has cleared the settings). */
    public static LoggedInUser logIn(String name, String tenantId) {
        return logIn(name, tenantId, "STUDENT");
    }

    /** The same with another role (TEACHER, or a campus account such as MEDIA). */
    public static LoggedInUser logIn(String name, String tenantId, String userType) {
        LoggedInUser u = new LoggedInUser(name, tenantId, userType);
        RuntimeEnvironment.getApplication().getSharedPreferences("preference_configs", Context.MODE_PRIVATE).edit()
                .putString("person_id", u.person.personId)
                .putString("user_id", u.identity.userId)
                .putString("open_id", u.identity.openId)
                .putString("tenant_id", tenantId)
                .putBoolean("is_student", "STUDENT".equals(userType))
                .putBoolean("is_vister", false)
                .putBoolean("is_login", true)
                .putString("sessionToken", u.session.token)
                .putString("app_version_name", NetWorkUtil.getVersionName())
                .commit();
        return u;
    }

    /** Another user the server holds, not logged in here (a visitor, a fan ...). */
    public static ServerData.Identity other(String name) {
        return new LoggedInUser(name, "blu", "STUDENT").identity;
    }
}
