/*
 * Splits a server reply into its fields once, in the constructor, and serves them through getters
 * that never return null.
 */
package com.welrinia.numeroscerteros;

import android.content.Context;

/**
 * A server reply, "status|field1|field2|...": the status is "OK" or "ER".
 */
public class ServerResponses {
    private final String[] fields;
    private final String respComp;
    private final String smsResp;

    public ServerResponses(String text, Context context) {
        // The -1 limit keeps empty trailing fields, so "OK|a|" has three fields. Any index past
        // the end reads as "" through field.
        fields = text.split("\\|", -1);
        int i = text.indexOf('|');
        // Everything after the first "|", or "" when the reply has none. For example, "OK|5|7"
        // gives "5|7".
        respComp = i < 0 ? "" : text.substring(i + 1);
        smsResp = context.getString(R.string.app_name);
    }

    private String field(int i) {
        return i < fields.length ? fields[i] : "";
    }

    public String getResp() {
        return field(0);
    }

    public String getP1() {
        return field(1);
    }

    public String getP2() {
        return field(2);
    }

    public String getP3() {
        return field(3);
    }

    /**
     * The fields after the status, still joined by "|".
     */
    public String getRespComp() {
        return respComp;
    }

    /**
     * The title of a dialog that shows the reply.
     */
    public String getSmsResp() {
        return smsResp;
    }
}
