package com.dorronor.common.utils;

import android.app.Activity;
import android.content.Intent;

import com.dorronor.common.activity.Login2Activity;
import com.orhanobut.hawk.Hawk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /** the server's error code for a missing or expired login */
    public static final String NOT_LOGIN = "401";

    /** 0 for text that is not a number */
    public static double parseDouble(String text) {
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            return 0;
        }
    }

    /** On the server's not-logged-in code: forgets the saved login and opens the login screen. */
    public static void exit(Activity activity, String error) {
        if (NOT_LOGIN.equals(error)) {
            Hawk.delete(Api.TOKEN);
            activity.startActivity(new Intent(activity, Login2Activity.class));
        }
    }

    public static String formatTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** seconds since the epoch, as text */
    public static String convertDate(String seconds, String pattern) {
        return formatTime(new Date((long) (parseDouble(seconds) * 1000)), pattern);
    }
}
