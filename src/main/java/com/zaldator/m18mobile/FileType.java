package com.zaldator.m18mobile;

/** The kinds of place a file can be saved to, by what it holds (StorageFacade.getFileTypes). */
public enum FileType {
    PICTURE, AUDIO, VIDEO, DOWNLOAD, OTHER
}
