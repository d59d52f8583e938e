// Stand-in for the Alibaba Baichuan IM SDK (wxlib): holds the application.
package com.alibaba.wxlib.util;

import android.app.Application;

public class SysUtil {
    private static Application application;

    private SysUtil() {
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
