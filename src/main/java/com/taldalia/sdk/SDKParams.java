/*
 * Reads SDK settings from a Properties object. getString returns null for a missing key, while
 * getInt uses "0" for a missing key, trims spaces and throws NumberFormatException for non-numeric
 * text, so " 12 " gives 12.
 */
package com.taldalia.sdk;

import java.util.Properties;

/**
 * SDK参数, 来自assets中的配置文件
 */
public class SDKParams {

    private final Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties;
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }

    public int getInt(String key) {
        return Integer.parseInt(properties.getProperty(key, "0").trim());
    }
}
