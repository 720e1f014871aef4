package com.zaldator.m18mobile;

/**
 * Posted on the EventBus after the user logged in again with the session's account.
 */
public class ReLoginEvent {
}
