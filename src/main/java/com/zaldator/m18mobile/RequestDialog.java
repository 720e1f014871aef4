package com.zaldator.m18mobile;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog the storage request activities show their choices in.
 */
public class RequestDialog extends Dialog {
    public RequestDialog(Context context) {
        super(context);
    }
}
