/*
 * Shows a colour palette as a fragment, passes each picked colour (a String) to a listener the
 * host supplies, and then removes itself through its parent fragment manager. setupView connects
 * the palette to notifyColorChanged. Both the back view and the back press go through onBackClick
 * for removal.
 */
package com.zaldator.m18base.custom.richEditor;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldator.m18base.R;
import com.zaldator.m18base.base.BaseFragment;
import com.zaldator.m18base.custom.richEditor.widget.ColorPaletteView;

public class FontColorFragment extends BaseFragment {

    @BindView(2759) public ColorPaletteView cpvColor;

    public ColorPaletteView.OnColorChangeListener colorChangeListener;

    @Override public int getLayoutId() {
        return R.layout.m18base_fragment_font_color;
    }

    @Override public void setupView(View view) {
        cpvColor.setOnColorChangeListener(this::notifyColorChanged);
    }

    /**
     * With no listener set, the pick is dropped and the fragment stays open.
     */
    private void notifyColorChanged(String s) {
        if(colorChangeListener != null) {
            colorChangeListener.onColorChanged(s);
            onBackClick();
        }
    }

    @Override public boolean handleBack() {
        onBackClick();
        return true;
    }

    @OnClick(2944) public void onBackClick() {
        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        ft.remove(this);
        ft.commit();
    }

    public void setOnColorChangeListener(ColorPaletteView.OnColorChangeListener listener) {
        colorChangeListener = listener;
    }
}
