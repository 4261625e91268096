/*
 * Shows a dialog only when the manager holds no fragment under its tag, and keeps a static list of
 * tags so dismissAll can close all recorded dialogs at once.
 */
package com.dorrivan.integrate.privacy;

import android.app.DialogFragment;
import android.app.FragmentManager;

import java.util.ArrayList;

public class FragmentManagerDlgUtils {

    /**
     * Never cleared, so dismissAll looks up every tag ever recorded; tags whose fragment is gone
     * return null and are skipped.
     */
    private static ArrayList<String> tagList = new ArrayList<>();

    public static void showDialog(FragmentManager fragmentManager, BaseDialogFragment dlg, String tag) {
        if (fragmentManager.findFragmentByTag(tag) == null) {
            dlg.showDlg(fragmentManager, tag);
            // Recorded even when showDlg has swallowed an exception.
            addTag(tag);
        }
    }

    private static void addTag(String tag) {
        if (!tagList.contains(tag)) {
            tagList.add(tag);
        }
    }

    public static void dismissAll(FragmentManager fragmentManager){
        if (fragmentManager != null) {
            for (String tag : tagList) {
                DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(tag);
                if (dialogFragment != null) {
                    dialogFragment.dismissAllowingStateLoss();
                }
            }
        }
    }
}
