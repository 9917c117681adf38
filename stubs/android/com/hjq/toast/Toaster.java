/*
 * Stand-in for Toaster (com.hjq.toast, not served): init keeps the Application, show makes a short
 * system Toast from it.
 */
package com.hjq.toast;

import android.app.Application;
import android.widget.Toast;

public final class Toaster {

    private static Application application;

    private Toaster() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void show(CharSequence text) {
        if (application == null) return;
        Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Object object) {
        show(object != null ? object.toString() : "null");
    }
}
