/*
 * Stand-in for the Facebook Audience Network SDK's AdSettings, which no registry here serves.
 * It keeps only what the project calls: the test devices it names.
 */
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> testDevices = new HashSet<>();

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }
}
