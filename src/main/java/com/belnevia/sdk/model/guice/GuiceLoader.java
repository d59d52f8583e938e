package com.belnevia.sdk.model.guice;

import android.content.Context;
import android.view.View;

import com.belnevia.scc.android.sdk.client.Session;
import com.belnevia.solrifen.application.LauncherApplication_;
import com.google.inject.Inject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.SessionManager;

/**
 * Fills the fields marked @Inject of a screen or view (and of its base classes), as the Guice
 * member injection they were written for:
 * - a service's AsyncIface gets a client that makes the call in the background (ServiceProxy);
 * - Session gets the app's SessionManager;
 * - any other class its getInstance(Context), else a new instance.
 */
public final class GuiceLoader {
    private GuiceLoader() {
    }

    public static void inject(Object target) {
        Context context = contextOf(target);
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isAnnotationPresent(Inject.class)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, provide(field.getType(), context));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot inject " + field, e);
                }
            }
        }
    }

    private static Context contextOf(Object target) {
        if (target instanceof Context) {
            return (Context) target;
        }
        if (target instanceof View) {
            return ((View) target).getContext();
        }
        return LauncherApplication_.getInstance();
    }

    static Object provide(Class<?> type, Context context) throws ReflectiveOperationException {
        if (type.isInterface() && "AsyncIface".equals(type.getSimpleName()) && type.getEnclosingClass() != null) {
            return ServiceProxy.create(type.getEnclosingClass(), type);
        }
        if (Session.class.equals(type)) {
            return SessionManager.getInstance(context);
        }
        try {
            Method getInstance = type.getMethod("getInstance", Context.class);
            return getInstance.invoke(null, context);
        } catch (NoSuchMethodException e) {
            return type.newInstance();
        }
    }
}
