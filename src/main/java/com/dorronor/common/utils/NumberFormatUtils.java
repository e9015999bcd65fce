/*
 * Builds a fresh formatter on each call: US locale for a dot decimal, no grouping, two fixed
 * decimals, half-up, so 1234.5 gives "1234.50" and 0.125 gives "0.13".
 */
package com.dorronor.common.utils;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberFormatUtils {
    /** Money with two decimals: 25 gives "25.00". */
    public static NumberFormat getInstance() {
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        nf.setGroupingUsed(false);
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setRoundingMode(RoundingMode.HALF_UP);
        return nf;
    }
}
