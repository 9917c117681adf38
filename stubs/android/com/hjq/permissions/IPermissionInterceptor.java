/*
 * Stand-in for XXPermissions' interceptor (not served): told before the system asks the user.
 */
package com.hjq.permissions;

import android.app.Activity;
import java.util.List;

public interface IPermissionInterceptor {
    default void onRequest(Activity activity, List<String> permissions) {
    }
}
