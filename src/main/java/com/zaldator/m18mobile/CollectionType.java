package com.zaldator.m18mobile;

/**
 * The storage collections CollectionRequestActivity can offer in its dialog.
 */
public enum CollectionType {
    AUDIO, PICTURE, VIDEO, DOWNLOAD, OTHER
}
