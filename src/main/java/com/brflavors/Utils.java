/*
 * Static flags shared across the process; they start as running and not yet confirmed.
 */
package com.brflavors;

/**
 * App-wide flags. The exit prompts' Exit buttons set them before the process ends.
 */
public class Utils {
    public static boolean appRunning = true;
    public static boolean exitConfirmed = false;
}
