/*
 * Converts a "yyyy-MM-dd" date into Chinese numerals. The year is spelled digit by digit through
 * DIGITS. The month and day go through number(), which writes the tens with 十.
 */
package com.dalnoto.utils;

/** "2024-05-17" to 二〇二四年五月十七日. */
public class DateToUpperChinese {
    private static final String[] DIGITS = {"〇", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public static String getUpperDate(String date) {
        String[] parts = date.split("-");
        StringBuilder sb = new StringBuilder();
        for (char c : parts[0].toCharArray()) {
            sb.append(DIGITS[c - '0']);
        }
        return sb.append("年").append(number(Integer.parseInt(parts[1]))).append("月")
                .append(number(Integer.parseInt(parts[2]))).append("日").toString();
    }

    /** 1..31 in Chinese numerals. */
    private static String number(int n) {
        if (n < 10) {
            return DIGITS[n];
        }
        // For 17, n / 10 is 1, so the tens digit is left out and the result is 十七; 20 gives 二十 and
        // 10 gives just 十.
        return (n / 10 == 1 ? "" : DIGITS[n / 10]) + "十" + (n % 10 == 0 ? "" : DIGITS[n % 10]);
    }
}
