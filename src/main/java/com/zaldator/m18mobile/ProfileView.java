package com.zaldator.m18mobile;

import android.os.Bundle;

import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18erpcore.model.client.ProPhoto;
import com.zaldator.m18erpcore.model.client.User;

import java.util.List;

/**
 * An order history line for its detail screen; whether each getter returns null or empty is left to
 * the implementation.
 */
public interface ProfileView extends BaseView2 {

    String getTitle();

    String getSecondaryText();

    String getSubtitle();

    List<User> getUsers();

    String getClientCode();

    List<ProPhoto> getProPhotos();

    String getCode();

    String getDisplayTitle();

    ModuleNode getModuleNode();

    String getIconUrl();

    String getToken();

    String getThemeName();

    String getName();

    String getDescription();

    String getHelpUrl();

    String getBeDesc();

    String getTimeZone();

    String getVersion();

    void restoreState(Bundle bundle);

    /** Checks that the user may see the line's module; the view hears the answer. */
    void loadModuleSetting();

    @Override
    default void init(Bundle bundle) {
        restoreState(bundle);
    }
}
