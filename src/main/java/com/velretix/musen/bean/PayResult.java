/*
 * Parses an Alipay result string into its resultStatus and result parts with one regular
 * expression, keeping them as text; every other key in the string is ignored.
 */
package com.velretix.musen.bean;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果, parsed from "resultStatus={9000};memo={...};result={...}".
 */
public class PayResult {

    /**
     * A key is one or more word characters followed by "={"; the lazy value stops only at a "}"
     * that is followed by ";key={" or by the end of the input. DOTALL lets values span lines. For
     * example, "resultStatus={9000};memo={};result={ok}" yields 9000 and ok.
     */
    private static final Pattern ITEM = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // On null or empty input both fields stay null, and so does any key that is absent from
        // the string.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        Matcher m = ITEM.matcher(rawResult);
        // A repeated key overwrites the earlier match, so the last occurrence wins.
        while (m.find()) {
            if ("resultStatus".equals(m.group(1))) {
                resultStatus = m.group(2);
            } else if ("result".equals(m.group(1))) {
                result = m.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
