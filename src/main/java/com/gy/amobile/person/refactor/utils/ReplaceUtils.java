/*
 * Static helpers that mask parts of strings with asterisks for display. Each keeps a prefix and/or
 * a suffix, with the rules chosen by arguments or by a type code. The separator in replaceBy and
 * replaceByNew is passed to String.split, so it is read as a regular expression.
 */
package com.gy.amobile.person.refactor.utils;

public class ReplaceUtils {
    public static String replaceBy(String str, int start, String end) {
        String[] strs = str.split(end, 2);
        StringBuilder build = new StringBuilder(str.substring(0, start));
        for (int i = 0; i < strs[0].length() - start; i++) {
            build.append("*");
        }
        build.append(end);
        build.append(strs[1]);
        return build.toString();
    }

    /**
     * @param str 字符串
     * @param end "@"截取符号
     */
    public static String replaceByNew(String str, String end) {
        String[] strs = str.split(end, 2);
        StringBuilder build = new StringBuilder();
        // If str does not split into exactly two parts, it is returned unchanged.
        if (strs != null && strs != null && strs.length == 2) {
            if (strs[0].length() >= 2) {
                //邮箱截取前面两个字符
                build = new StringBuilder(str.substring(0, 2));
            } else if (strs[0].length() > 0) {
                //邮箱截取前面第一个字符
                build = new StringBuilder(str.substring(0, 1));
            }
            //取三个*
            for (int i = 0; i < 3; i++) {
                build.append("*");
            }
            build.append(end);
            build.append(strs[1]);
            str = build.toString();
        }

        return str;
    }

    // 保留前 begin 个字符和从 end-1 起的内容，中间换成 step 个*
    private static String replaceString(String str, int begin, int end, int step) {
        StringBuilder build = new StringBuilder(str.substring(0, begin));
        // The suffix starts at end - 1, not end, so callers pass one past the suffix start.
        StringBuilder build1 = new StringBuilder(str.substring(end - 1, str.length()));
        for (int i = 0; i < step; i++) {
            build.append("*");
        }
        build.append(build1);

        return build.toString();
    }

    public static String replaceString(String str, int type) {
        String resultStr = "";
        try {
            if (type == 1) {
                // Example for type 1: an 18-character string gives begin 6, a suffix from index 14
                // and 8 stars, which is 6 + 8 + 4 = 18. Type 2 keeps 3 plus the last 2, type 3
                // keeps 1 plus the last 2, and type 5 keeps 3 plus the last 4. The masked string
                // always has the input's length.
                resultStr = replaceString(str, 6, str.length() - 3, str.length() - 10);
            } else if (type == 2) {
                resultStr = replaceString(str, 3, str.length() - 1, str.length() - 5);
            } else if (type == 3) {
                resultStr = replaceString(str, 1, str.length() - 1, str.length() - 3);
            } else if (type == 5) {
                resultStr = replaceString(str, 3, str.length() - 3, str.length() - 7);
            } else if (type == 6) {
                // Strings of 8 characters or fewer are returned whole. Longer ones become the
                // first 4, a fixed " **** **** " and the last 4.
                if (str.length() < 9)
                    resultStr = str;
                else {
                    String subStr1 = str.substring(0, 4);
                    String subStr2 = str.substring(str.length() - 4, str.length());
                    resultStr = subStr1 + " **** **** " + subStr2;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unknown type codes, and strings too short for a substring call (the exception is
        // caught), give "".
        return resultStr;
    }

    public static String replaceSubStr(String s, int i) {
        // Keeps the last i characters and puts i stars in front. Example: ("123456", 2) gives
        // "**56", so the length is 2i whatever the input's length.
        StringBuffer sb = new StringBuffer(s.substring(s.length() - i));
        for (int j = 0; j < i; j++)
            sb.insert(j, "*");
        return sb.toString();
    }

    public static String replaceSubString(String str, int num) {
        // Keeps the first num characters and stars the rest. Example: ("abcdef", 2) gives
        // "ab****".
        StringBuilder build = new StringBuilder(str.substring(0, num));
        for (int i = 0; i < str.length() - num; i++) {
            build.append("*");
        }
        return build.toString();
    }
}
