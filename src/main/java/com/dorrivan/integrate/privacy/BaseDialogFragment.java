/*
 * Serves as the base for the privacy dialogs. onStart sizes the dialog window to a fraction of the
 * default display, and showDlg adds the fragment to a manager under a tag. The subclasses here
 * call super.onStart and then set their own size.
 */
package com.dorrivan.integrate.privacy;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.util.DisplayMetrics;

import com.dorrivan.integrate.util.DeviceUtil;

public class BaseDialogFragment extends DialogFragment {
    /**
     * Fractions of the display used by onStart; landscape keeps the full height.
     */
    public static final double LANDSCAPE_WIDTH_RATIO = 0.55;
    public static final double LANDSCAPE_HEIGHT_RATIO = 1;

    public static final double PORTRAIT_WIDTH_RATIO = 0.95;
    public static final double PORTRAIT_HEIGHT_RATIO = 0.55;

    protected static final int DLG_MARGIN_TOP = 40;

    private static final double PORTRAIT_SCREEN_SIZE = 0.95;
    private static final double LANDSCAPE_SCREEN_SIZE = 0.5;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width;
            int height;
            DisplayMetrics dm = new DisplayMetrics();
            // Example: a 1920x1080 landscape display gives (int)(1920*0.55)=1056 wide by 1080
            // high.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            if (DeviceUtil.isScreenLandscape(getActivity())) {
                width = (int) (dm.widthPixels * LANDSCAPE_WIDTH_RATIO);
                height = (int) (dm.heightPixels * LANDSCAPE_HEIGHT_RATIO);
            } else {
                width = (int) (dm.widthPixels * PORTRAIT_WIDTH_RATIO);
                height = (int) (dm.heightPixels * PORTRAIT_HEIGHT_RATIO);
            }
            dialog.getWindow().setLayout(width, height);
        }
    }

    public void showDlg(FragmentManager fragmentManager, String tag) {
        try {
            // A null manager falls back to the activity's manager. Any exception, including one
            // from that fallback, is only printed, so callers cannot tell the dialog was not
            // added.
            FragmentManager fm = fragmentManager != null ? fragmentManager : getActivity().getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(this, tag);
            // Commits even after onSaveInstanceState, where a plain commit would throw.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (getDialog() != null) {
            // Also hides the dialog window if the fragment still holds it after the dismiss call.
            getDialog().hide();
        }
    }

}
