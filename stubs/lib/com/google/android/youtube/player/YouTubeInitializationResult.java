// Stand-in for the YouTube Android Player API's initialization result.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS, INVALID_API_KEY;

    /** Whether the user can fix the error; never in this stand-in. */
    public boolean a() {
        return false;
    }

    public Dialog a(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("The video player can't start (" + name() + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
