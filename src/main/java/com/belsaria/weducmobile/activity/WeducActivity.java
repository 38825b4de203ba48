/*
 * Tracks in one static flag, shared by all instances, whether a WeducActivity is in the
 * foreground: resuming sets it and pausing clears it.
 */
package com.belsaria.weducmobile.activity;

import android.app.Activity;

public class WeducActivity extends Activity {

    private static boolean active;

    public static boolean activityIsActive() {
        return active;
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    protected void onPause() {
        active = false;
        super.onPause();
    }

}
