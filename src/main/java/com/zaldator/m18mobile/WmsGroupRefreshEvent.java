package com.zaldator.m18mobile;

/** A group's rows or status changed: the group list redraws. */
public class WmsGroupRefreshEvent {
}
