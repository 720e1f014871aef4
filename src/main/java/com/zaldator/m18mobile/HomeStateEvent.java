package com.zaldator.m18mobile;

/**
 * Posted on the EventBus when the module list of the session changed; the home screens show it
 * again.
 */
public enum HomeStateEvent {
    REFRESHED
}
