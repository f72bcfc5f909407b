package com.galronix.app.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class FormatUtil {

    /**
     * float to string 保留一位小数
     *
     * @param number
     * @return
     */
    public static String float2String(float number) {
        // "#.#" keeps at most one decimal and drops a trailing zero: 2.0f gives "2", 2.46f gives
        // "2.5".
        DecimalFormat df = new DecimalFormat("#.#");
        return df.format(number);
    }


    public static double latLngFormat(double number) {
        // Rounds to at most 13 decimal places by formatting then parsing back; US symbols give the
        // "." that Double.valueOf reads.
        DecimalFormat df = new DecimalFormat("#.#############", new DecimalFormatSymbols(Locale.US));
        String format = df.format(number);
        return Double.valueOf(format);
    }


    public static String list2String(List<String> lists) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < lists.size(); i++) {
            buffer.append(lists.get(i) + FileUtil.SEPARATOR);
        }
        return StringUtil.clearLastString(buffer.toString(), FileUtil.SEPARATOR);
    }

    /**
     * 将数值除以1024, 保留两位小数
     *
     * @param totalSpace
     * @return
     */
    public static String b2MBUnit(String totalSpace) {
        // Divides by 1024 with two decimals: "2048" gives "2.00", "512" gives "0.50".
        return new DecimalFormat("##0.00").format(Float.valueOf(totalSpace) / 1024);
    }

}
