/*
 * Adds the version's code, name, description and url to GameType's status envelope.
 */
package com.sysato.service.types;

/**
 * The newest client version and the path it is downloaded from.
 */
public class VersionInfo extends GameType {
    public int versionCode;
    public String versionName;
    public String description;
    public String url;
}
