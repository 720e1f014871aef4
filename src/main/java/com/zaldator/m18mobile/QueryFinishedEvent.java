package com.zaldator.m18mobile;

/** Every WmsLookupWorker thread of an offline download has finished. */
public class QueryFinishedEvent {
}
