/*
 * Keeps a reference to a ProgressDialog that callers hand over through setDialog.
 */
package com.welrinia.numeroscerteros;

import android.app.ProgressDialog;

/**
 * Holds the progress dialog of a running request.
 */
public class DlgHandler {
    private ProgressDialog dialog;

    public void setDialog(ProgressDialog dialog) {
        this.dialog = dialog;
    }
}
