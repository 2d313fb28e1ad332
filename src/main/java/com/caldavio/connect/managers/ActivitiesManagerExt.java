package com.caldavio.connect.managers;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.caldavio.connect.Constants;
import com.caldavio.connect.schema.Activity;

public final class ActivitiesManagerExt {
    /** Opens Discord's share screen with the current activity's join secret; false when there is none or no Discord. */
    public static boolean shareAction(ActivitiesManager manager, android.app.Activity activity,
                                      ActivitiesManager.ActionType type) {
        Activity current = manager.get();
        if (activity == null || current == null || current.secrets == null || current.secrets.join == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(Constants.DISCORD_PACKAGE_NAME)
                .putExtra(Intent.EXTRA_TEXT, current.secrets.join);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private ActivitiesManagerExt() {
    }
}
