/*
 * Mutable state of one file download: source url, length, progress, a cancel flag, local path and
 * a status code.
 */
package com.cx.customer.model;

public class DownloadModel {
    public String url;
    public int fileLength;
    public int progress;
    public boolean isCancelDown;
    public String filePath;
    public int downloadStatus;
}
