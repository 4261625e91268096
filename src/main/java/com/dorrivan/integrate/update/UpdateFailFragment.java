/*
 * Shown after a failed in-app download; it offers to open the download link outside the app or to
 * quit. startFragment passes the link as an argument and onCreate reads it back. onStart sizes the
 * window the same way as the update dialog. onCreateView binds both buttons to one listener, which
 * tells them apart by resource id.
 */
package com.dorrivan.integrate.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.dorrivan.integrate.auth.UserAuthUtils;
import com.dorrivan.integrate.util.ResourceUtil;

public class UpdateFailFragment extends DialogFragment {

    private static final String ARG_PARAM_URL = "url";
    private String openUrl;
    private Button btnUpdate;
    private Button btnCancel;
    /**
     * The same width fractions as UpdateDlgFragment: 0.9 of the screen width upright, 0.6 in
     * landscape.
     */
    private static final double PORTRAIT_SCREEN_SIZE = 0.9;
    private static final double LANDSCAPE_SCREEN_SIZE = 0.6;
    public static void startFragment(Activity activity, String downloadUrl) {
        UpdateFailFragment dlgFragment = new UpdateFailFragment();
        // Not cancelable, so the user must pick either opening the link or quitting.
        dlgFragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PARAM_URL, downloadUrl);
        dlgFragment.setArguments(bundle);
        activity.getFragmentManager().beginTransaction().add(dlgFragment, "").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing argument leaves "".
            openUrl = getArguments().getString(ARG_PARAM_URL, "");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (UserAuthUtils.isScreenLandscape(getActivity())) {
                dialog.getWindow().setLayout((int) (dm.widthPixels * LANDSCAPE_SCREEN_SIZE), ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                dialog.getWindow().setLayout((int) (dm.widthPixels * PORTRAIT_SCREEN_SIZE), ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must run before the dialog gets its content, which is why it sits in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);//背景透明

        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "dyb_update_fail_dlg"), container);

        btnUpdate = view.findViewById(ResourceUtil.getId(getActivity(), "dyb_update_fail_update"));
        btnUpdate.setOnClickListener(onClickListener);
        btnCancel = view.findViewById(ResourceUtil.getId(getActivity(), "dyb_update_fail_cancel"));
        btnCancel.setOnClickListener(onClickListener);
        return view;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == ResourceUtil.getId(getActivity(), "dyb_update_fail_update")) {
                // ACTION_VIEW hands the link to whichever app handles it. This dialog stays open
                // afterwards.
                Uri uri = Uri.parse(openUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else {
                // Any button other than update ends the host process.
                System.exit(0);
            }
        }
    };

}
