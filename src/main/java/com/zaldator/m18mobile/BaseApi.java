package com.zaldator.m18mobile;

/**
 * A group of services on the current base URL. Each instance registers with NetworkConfig, which
 * calls refresh() when the base URL changes so the services are built again on the new one.
 */
public abstract class BaseApi {

    protected BaseApi() {
        // Retrofit takes no empty base URL: before a server is set, setBaseUrl builds them later.
        if (!NetworkConfig.getInstance().getBaseUrl().isEmpty()) {
            initServices();
        }
        NetworkConfig.getInstance().registerService(this);
    }

    /** Builds the services on NetworkConfig's base URL. */
    public abstract void initServices();

    public void refresh() {
        initServices();
    }
}
