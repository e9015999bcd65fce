/*
 * Shows short toasts through a static context that init must set before either show overload runs;
 * the int overload resolves the string resource first.
 */
package com.dorronor.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Context context;

    /** Called by MyApplication at start with the app context. */
    public static void init(Context appContext) {
        context = appContext;
    }

    public static void show(int resId) {
        show(context.getString(resId));
    }

    public static void show(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
