/*
 * Lets the user pick one of two app themes with radio buttons and apply it. initViews reads the
 * current theme from AppSession to preselect a button and seed themeKey, and the radio listener
 * then keeps themeKey in step with the selection. On Save, an AppTheme is built from that key and
 * stored both in SessionManager and in persisted AppSettings. Then every activity is finished,
 * ThemeHelper is refreshed and HomeActivity is started again. The fragment has no presenter.
 */
package com.zaldator.m18core.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldator.m18core.R;
import com.zaldator.m18core.R2;
import com.zaldator.m18core.activity.HomeActivity;
import com.zaldator.m18core.bean.AppTheme;
import com.zaldator.m18mobile.ActivityCleaner;
import com.zaldator.m18mobile.AppSession;
import com.zaldator.m18mobile.AppSettings;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.zaldator.m18mobile.BasePresenter;
import com.zaldator.m18mobile.SessionManager;
import com.zaldator.m18mobile.ThemeHelper;

public class ThemeFragment extends BaseMobileFragment {

    @BindView(R2.id.iv_back)
    public ImageView ivBack;
    @BindView(R2.id.tv_title)
    public TextView tvTitle;
    @BindView(R2.id.rg_theme)
    public RadioGroup rgTheme;
    @BindView(R2.id.rb_simple)
    public RadioButton rbSimple;
    @BindView(R2.id.rb_fashion)
    public RadioButton rbFashion;
    @BindView(R2.id.btn_save)
    public Button btnSave;

    /**
     * Holds either "simpleTheme" or "fashionTheme". initViews sets it before any listener is
     * attached, so Save always sees one of the two.
     */
    public String themeKey;

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.m18core_fragment_theme;
    }

    @Override
    public void initViews() {
        ivBack.setOnClickListener(this::onBackClick);
        tvTitle.setText(getString(R.string.m18core_title_theme));

        // The button is checked before the change listener is installed below, so onThemeChecked
        // does not fire here, and themeKey is set by hand to match.
        if (AppSession.usesDefaultTheme()) {
            themeKey = "simpleTheme";
            rbSimple.setChecked(true);
        } else {
            themeKey = "fashionTheme";
            rbFashion.setChecked(true);
        }

        rgTheme.setOnCheckedChangeListener(this::onThemeChecked);
        btnSave.setOnClickListener(this::onSaveClick);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Any other id, such as -1 when the group is cleared, leaves themeKey unchanged.
     */
    private void onThemeChecked(RadioGroup group, int checkId) {
        if (checkId == R.id.rb_simple) {
            themeKey = "simpleTheme";
        } else if (checkId == R.id.rb_fashion) {
            themeKey = "fashionTheme";
        }
    }

    private void onSaveClick(View view) {
        saveTheme();
    }

    /**
     * The theme is written to the session and to the settings before the activities are finished
     * and ThemeHelper refreshed. HomeActivity is then started from hostContext to rebuild the
     * screen stack.
     */
    public final void saveTheme() {
        AppTheme theme = new AppTheme(themeKey);
        SessionManager.INSTANCE.setAppTheme(theme);
        AppSettings.getInstance(getContext()).setAppTheme(theme);
        ActivityCleaner.finishAll();
        ThemeHelper.refresh();
        startActivity(new Intent(hostContext, HomeActivity.class));
    }
}
