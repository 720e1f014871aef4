package com.zaldator.m18mobile;

/**
 * Receives the server's answer to a file send (StringEchoFunction passes it on).
 */
public interface SendFileNoService {

    void handleResult(String result);
}
