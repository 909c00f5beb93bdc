package com.elnorex.phonelocation.net.net.constants;

/**
 * Features the login data may unlock.
 */
public enum FeatureEnum {
    LOCATION
}
