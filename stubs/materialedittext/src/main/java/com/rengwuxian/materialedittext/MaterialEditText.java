// Stand-in for MaterialEditText (com.rengwuxian.materialedittext): the served build needs the pre-AndroidX support
// library, so this is a plain AppCompat edit text with the constructors the app uses.
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaterialEditText extends AppCompatEditText {

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean hideUnderline;

    /** Hides (true) or shows the line under the text. */
    public void setHideUnderline(boolean hideUnderline) {
        this.hideUnderline = hideUnderline;
        invalidate();
    }

    public boolean isHideUnderline() {
        return hideUnderline;
    }
}
