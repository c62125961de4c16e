/*
 * Takes the resultStatus value out of a semicolon-separated payment result string and strips its
 * braces.
 */
package app.util;

/**
 * 支付结果：PayTask.pay 返回的文本形如 resultStatus={9000};memo={...};result={...}，
 * resultStatus 为 9000 表示支付成功
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // For resultStatus={9000};memo={} the first part yields 9000. When the key is absent or
        // the input is null, getResultStatus returns null.
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus=")) {
                resultStatus = part.substring("resultStatus=".length()).replace("{", "").replace("}", "");
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
