/*
 * Formats epoch times and compact update dates as display strings in the China locale.
 */
package cc.garneren.tv.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtils {

    public static String getStringDate(long millis) {
        // A new SimpleDateFormat is made per call because that class is not thread-safe; the time
        // is shown in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 更新日期 yyyyMMdd 显示为 yyyy-MM-dd；无法解析时原样返回
     */
    public static String getUpdateDate(String ymd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects a value such as month 13 instead of rolling it into the next
        // year, so such input is returned unchanged.
        format.setLenient(false);
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(format.parse(ymd));
        } catch (ParseException e) {
            return ymd;
        }
    }
}
