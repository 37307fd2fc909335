/*
 * Provides a null-safe emptiness check and masks nicknames for display.
 */
package cc.garneren.tv.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 隐藏昵称中间部分，如 "张三丰" 显示为 "张*丰"，两个字以内只留第一个字
     */
    public static String getHiddenName(String name) {
        if (isEmpty(name)) {
            return "";
        }
        if (name.length() <= 2) {
            return name.charAt(0) + "*";
        }
        StringBuilder builder = new StringBuilder().append(name.charAt(0));
        // Adds one star for each character between the first and the last, so "abcde" gets three
        // stars and becomes "a***e". A two-character "ab" gives "a*", dropping the second
        // character.
        for (int i = 2; i < name.length(); i++) {
            builder.append('*');
        }
        return builder.append(name.charAt(name.length() - 1)).toString();
    }
}
