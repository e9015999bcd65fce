package com.dorronor.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/** One progress dialog at a time, shown over an activity that is still open. */
public class ProgressDialogUtil {
    private static ProgressDialog dialog;

    public static void showProgressDialog(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dismiss(context);
        dialog = new ProgressDialog(context);
        dialog.show();
    }

    public static void dismiss(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
