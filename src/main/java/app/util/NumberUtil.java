/*
 * Converts strings to int, double or float, and returns 0 for empty input, the literal null or
 * NULL, or text that fails to parse; parse errors are printed, never thrown.
 */
package app.util;

import android.text.TextUtils;

/***************************************************************
 * NumberUtil: 字符串到数字转换助手
 ***************************************************************/
public class NumberUtil {

    /**
     * 把整数类型的字符串转换为整数
     *
     * @return 原始字符串为null/"null"/"NULL"时候返回0
     */
    public static int parseInt(String source) {

        int result = 0;

        // Only the exact spellings null and NULL are screened here; other text such as Null still
        // ends at 0 through the caught parse error.
        if (!TextUtils.isEmpty(source)
                && !TextUtils.equals("null", source)
                && !TextUtils.equals("NULL", source)) {

            try {
                // 如果是小数，先解析为小数在进行四舍五入
                if (source.contains(".")) {
                    result = Math.round(Float.valueOf(source));
                } else {
                    result = Integer.valueOf(source);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 把双精度类型的字符串转换为双精度数
     *
     * @return 原始字符串为null/"null"/"NULL"时候返回0
     */
    public static double parseDouble(String source) {
        double result = 0f;
        if (!TextUtils.isEmpty(source)
                && !TextUtils.equals("null", source)
                && !TextUtils.equals("NULL", source)) {
            try {
                // Double.valueOf accepts forms such as 1e3 and surrounding whitespace, so these
                // parse here although parseInt returns 0 for them.
                result = Double.valueOf(source);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 把单精度浮点类型字符串转换为浮点类型 数字
     */
    public static float parseFloat(String source) {
        float result = 0f;
        if (!TextUtils.isEmpty(source)
                && !TextUtils.equals("null", source)
                && !TextUtils.equals("NULL", source)) {
            try {
                result = Float.valueOf(source);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
