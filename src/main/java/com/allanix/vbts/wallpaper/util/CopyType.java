/*
 * Picks CopyFileAsynctask's target: the internal temp file or the pictures folder.
 */
package com.allanix.vbts.wallpaper.util;

public enum  CopyType {
    COPY_TEMP_FILE,
    COPY_TO_SDCARD
}
