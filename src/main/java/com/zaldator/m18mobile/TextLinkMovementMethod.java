package com.zaldator.m18mobile;

import android.view.View;
import android.widget.TextView;

/**
 * {@link ScrollableMovementMethod} under the name some fields use for their label or value.
 */
public class TextLinkMovementMethod extends ScrollableMovementMethod {

    public TextLinkMovementMethod(View field, TextView textView) {
        super(field, textView);
    }
}
