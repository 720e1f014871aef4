package com.zaldator.m18mobile;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This device on the network: its address, the cookie manager and the thread pool the HTTP
 * client uses.
 */
public class IpAddress {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void setCookieManager(CookieManager cookieManager) {
        CookieHandler.setDefault(cookieManager);
    }

    public static ExecutorService executor() {
        return executor;
    }

    /** The first IPv4 address that is not loopback, else "". */
    public static String getLocalIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }
}
