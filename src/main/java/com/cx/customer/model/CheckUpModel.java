/*
 * Plain holder for one update-check record: version, download link, changelog, an importance int
 * and publish time.
 */
package com.cx.customer.model;

public class CheckUpModel {
    public String version;
    public String download_url;
    public String changelog;
    public int important;
    public String publish_time;
}
