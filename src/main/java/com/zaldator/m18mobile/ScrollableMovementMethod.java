package com.zaldator.m18mobile;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

/**
 * Lets a field's text view scroll its own text when it is longer than the view, inside a scrolling list: while a
 * gesture starts on text that can scroll, the list above the field does not take it. A tap on a link in the text
 * opens the link.
 */
public class ScrollableMovementMethod extends ScrollingMovementMethod {

    private final View field;
    private final TextView textView;

    public ScrollableMovementMethod(View field, TextView textView) {
        this.field = field;
        this.textView = textView;
    }

    private boolean canScroll() {
        return textView.canScrollVertically(1) || textView.canScrollVertically(-1)
                || textView.canScrollHorizontally(1) || textView.canScrollHorizontally(-1);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        ViewParent parent = field.getParent();
        int action = event.getActionMasked();
        if (parent != null) {
            if (action == MotionEvent.ACTION_DOWN && canScroll()) {
                parent.requestDisallowInterceptTouchEvent(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        if (action == MotionEvent.ACTION_UP) {
            ClickableSpan link = linkAt(widget, buffer, event);
            if (link != null) {
                link.onClick(widget);
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private static ClickableSpan linkAt(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) return null;
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
        return links.length > 0 ? links[0] : null;
    }
}
