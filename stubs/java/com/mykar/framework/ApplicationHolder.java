// Stand-in for the mykar framework (com.mykar.framework): holds the running Application as a global Context.
package com.mykar.framework;

import android.app.Application;

public class ApplicationHolder {
    private static Application mApplication;

    public static Application getmApplication() {
        return mApplication;
    }

    public static void setmApplication(Application application) {
        mApplication = application;
    }
}
