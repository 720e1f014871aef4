package com.zaldator.m18mobile;

import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18erpcore.model.client.ProPhoto;
import com.zaldator.m18erpcore.model.client.User;

import java.util.List;

/**
 * Declares only getters; whether each returns null or empty is left to the implementation.
 */
public interface ProfileView extends BaseView2 {

    String getTitle();

    String getSecondaryText();

    String getSubtitle();

    List<User> getUsers();

    String getCompanyName();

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

    String getLanguage();

    String getTimeZone();

    String getVersion();
}
