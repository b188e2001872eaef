/*
 * Checks for the piano package by asking the package manager for its info. NameNotFoundException
 * means the package is absent, and flags 0 request no extra details.
 */
package ru.minonix.pear.view.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the piano app, which plays sounds from its samples, is installed.
 */
public class SampleSupport {
    public static boolean isInstalled(Context ctx) {
        try {
            ctx.getPackageManager().getPackageInfo("ru.minonix.ppiano", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
