package com.zaldator.m18mobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18core.bean.Account;
import com.zaldator.m18core.bean.UserModules;
import com.zaldator.m18core.model.MobileModuleSetting;
import com.zaldator.m18core.model.Module;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's presenter. The module list is built from what is stored for the account (the
 * server's module settings, or none: then from the configs the AppConfig classes register), and
 * once per screen asked of the server again (ModuleRegistry.loadModulesForAccount); when that
 * answer is in, HomeStateEvent.REFRESHED makes the home screens show it.
 */
public class HomePresenter implements BasePresenter {

    public final HomeView view;
    /** Whether the modules were asked of the server since this screen opened. */
    public boolean loaded;

    public HomePresenter(HomeView view) {
        this.view = view;
    }

    @Override
    public void init(Bundle bundle) {
    }

    /**
     * Without a keyword, the tiles at the top of the tree (modules and groups); with one, every
     * visible module whose name holds it, wherever it sits.
     */
    public List<Module> getModules(String keyword) {
        List<Module> modules = new ArrayList<>();
        List<Module> source = TextUtils.isEmpty(keyword)
                ? SessionManager.INSTANCE.getModuleTree().get(ModuleNode.ROOT.getCode())
                : SessionManager.INSTANCE.getModules();
        if (source != null) {
            for (Module module : source) {
                if (module.isVisible()) modules.add(module);
            }
        }
        return ModuleRegistry.INSTANCE.filterModules(modules, keyword);
    }

    /** Builds the module list again from the stored data, and the first time asks the server. */
    public void reloadModules() {
        Context context = view.getContext();
        Account account = AppSession.getAccount();
        List<MobileModuleSetting> settings = new ArrayList<>();
        if (account.getUrl() != null) {
            UserModules stored = UserDataStore.getUserModules(account.getUrl(), account.getUid());
            if (stored != null && stored.getModuleSettings() != null) settings = stored.getModuleSettings();
        }
        List<Module> modules = ModuleRegistry.INSTANCE.buildModuleList(context, settings);
        SessionManager.INSTANCE.setModules(modules);
        SessionManager.INSTANCE.setModuleTree(ModuleRegistry.INSTANCE.groupModulesByParent(context, modules));
        if (!loaded) {
            loaded = true;
            loadModulesFromServer();
        }
    }

    /** After a re-login the account's modules are asked of the server again. */
    public void handleReLogin() {
        loaded = true;
        loadModulesFromServer();
    }

    @SuppressLint("CheckResult")
    public void loadModulesFromServer() {
        Account account = AppSession.getAccount();
        if (!AppSession.isAccountLoggedIn(account)) return;
        ModuleRegistry.INSTANCE.loadModulesForAccount(view.getContext().getApplicationContext(), account)
                .compose(view.getProviderHelper().ioScheduler())
                .compose(RxSchedulers.mainThread())
                .subscribe(done -> EventBus.getDefault().post(HomeStateEvent.REFRESHED), new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) {
                        // The list built from the stored data stays.
                        throwable.printStackTrace();
                    }
                });
    }
}
