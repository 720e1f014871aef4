// Stand-in for the maker's DropDownMenuView module (no registry serves it): see ../../../../../../README.md.
package com.zaldator.dropdownmenuview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** A menu panel that drops down over the screen and folds up again. Starts folded. */
public class DropDownMenuView extends FrameLayout {

    public DropDownMenuView(Context context) {
        this(context, null);
    }

    public DropDownMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void close() {
        setVisibility(View.GONE);
    }

    /** Told each time the menu opens, before it shows. */
    public interface OpenListener {
        void onOpen();
    }

    private OpenListener openListener;

    public void setOpenListener(OpenListener openListener) {
        this.openListener = openListener;
    }

    public void open() {
        if (openListener != null) {
            openListener.onOpen();
        }
        show();
    }

    public boolean isOpen() {
        return isShowing();
    }

    public void openMenu() {
        open();
    }

    public void showMenu() {
        open();
    }

    public void closeMenu() {
        close();
    }

    public boolean isMenuShowing() {
        return isShowing();
    }

    public boolean isMenuOpen() {
        return isShowing();
    }
}
