/*
 * Shows an AlertDialog whose stock OK and Cancel buttons call the two given listeners.
 */
package com.youzu.bcore.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Stand-in for the host framework's ButtonDialog: an AlertDialog with a confirm and a cancel button.
 */
public class ButtonDialog {

    public interface onDefineListener {
        void onClick();
    }

    public interface onCancelListener {
        void onClick();
    }

    public static void show(Activity activity, String title, String message,
            final onDefineListener defineListener, final onCancelListener cancelListener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        defineListener.onClick();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelListener.onClick();
                    }
                })
                .show();
    }
}
