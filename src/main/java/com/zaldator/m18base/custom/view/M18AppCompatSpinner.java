/*
 * Forwards item-selection callbacks only after a user click, so selections made in code or during
 * the first layout never reach the listener. performClick raises userTouched. The wrapping
 * listener installed by setOnItemSelectedListener uses up that flag on the next selection callback
 * and only then calls the caller's listener.
 */
package com.zaldator.m18base.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

public class M18AppCompatSpinner extends AppCompatSpinner {

    public M18AppCompatSpinner(Context context) {
        super(context);
    }

    public M18AppCompatSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public M18AppCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set by performClick and cleared by the next selection callback. If the popup closes without
     * a change, no callback fires, so the flag stays set and the next selection made in code is
     * forwarded.
     */
    public boolean userTouched = false;

    @Override
    public boolean performClick() {
        userTouched = true;
        return super.performClick();
    }

    @Override
    public void setOnItemSelectedListener(@Nullable OnItemSelectedListener onItemSelectedListener) {
        // The wrapper is always installed, even for a null argument. The null checks inside mean
        // callbacks are then simply dropped.
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The flag is cleared before forwarding, so one click forwards at most one
                // callback.
                if (userTouched) {
                    userTouched = false;
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(parent, view, position, id);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (userTouched) {
                    userTouched = false;
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onNothingSelected(parent);
                    }
                }
            }
        });
    }
}
