package com.zaldator.m18core.bean;

/**
 * The server the app talks to. serverType 1 is a SaaS code, 2 a server URL and 3 an M18 ID; url is
 * the base URL resolved from it.
 */
public class Server {
    private int serverType;
    private String saaSCode;
    private String serverUrl;
    private String m18Id;
    private String url;
    private boolean enableRegDevice;

    public int getServerType() {
        return serverType;
    }

    public String getSaaSCode() {
        return saaSCode;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getM18Id() {
        return m18Id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnableRegDevice() {
        return enableRegDevice;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    public void setSaaSCode(String saaSCode) {
        this.saaSCode = saaSCode;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setM18Id(String m18Id) {
        this.m18Id = m18Id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEnableRegDevice(boolean enableRegDevice) {
        this.enableRegDevice = enableRegDevice;
    }
}
