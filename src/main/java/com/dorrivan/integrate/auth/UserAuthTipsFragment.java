/*
 * Shows an anti-addiction tip as a non-cancelable dialog fragment built in code. The message, mode
 * and verified flag travel in the arguments Bundle, so they survive re-creation of the fragment.
 * onCreateView picks the buttons by mode, and each button maps to an action. onAction dismisses
 * the tip first, then either exits, opens real-name auth through UserAuthManage, or logs in and
 * starts the play timer.
 */
package com.dorrivan.integrate.auth;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.util.LifecycleCallbacks;

/**
 * 防沉迷提示. Modes: 0 time used up, 1 unverified with time left, 2 verified with time left,
 * 3 five-minute warning.
 */
public class UserAuthTipsFragment extends DialogFragment {
    /**
     * Keys of the arguments Bundle; forUserTipsFragment writes them, and onCreateView and onAction
     * read them.
     */
    private static final String ARG_MSG = "msg";
    private static final String ARG_MODE = "mode";
    private static final String ARG_VERIFIED = "verified";

    /**
     * Button actions. ACTION_CLOSE has no branch in onAction, so its button only dismisses the
     * tip.
     */
    private static final int ACTION_EXIT = 0;
    private static final int ACTION_AUTH = 1;
    private static final int ACTION_ENTER = 2;
    private static final int ACTION_CLOSE = 3;

    /**
     * Only mode 1 means an unverified user here; mode 0 callers pass verified themselves.
     */
    public static void forUserTipsFragment(Activity activity, String msg, int mode) {
        // For example, mode 1 gives verified false. Mode 0 gives true, so a mode 0 tip created
        // through this overload shows only the exit button.
        forUserTipsFragment(activity, msg, mode, mode != 1);
    }

    /**
     * verified is false for an unverified user (type "0"); in mode 0 that adds the real-name button.
     */
    public static void forUserTipsFragment(Activity activity, String msg, int mode, boolean verified) {
        UserAuthTipsFragment fragment = new UserAuthTipsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_MSG, msg);
        bundle.putInt(ARG_MODE, mode);
        bundle.putBoolean(ARG_VERIFIED, verified);
        fragment.setArguments(bundle);
        // The fragment is not cancelable, so back presses and outside taps leave it up and only a
        // button can close it.
        fragment.setCancelable(false);
        // commitAllowingStateLoss lets the tip be added even after the activity has saved its
        // state.
        activity.getFragmentManager().beginTransaction().add(fragment, "").commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Activity activity = getActivity();
        int mode = getArguments().getInt(ARG_MODE);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(activity);
        title.setText("健康游戏提示");
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        root.addView(title);

        TextView message = new TextView(activity);
        message.setText(getArguments().getString(ARG_MSG));
        message.setTextColor(Color.DKGRAY);
        message.setTextSize(16);
        message.setPadding(0, padding, 0, padding);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(activity);
        root.addView(buttons);
        // Any mode other than 0, 1 or 2 falls to the last branch and gets the single close button.
        if (mode == 0) {
            addButton(buttons, "退出游戏", ACTION_EXIT);
            if (!getArguments().getBoolean(ARG_VERIFIED)) {
                addButton(buttons, "去实名认证", ACTION_AUTH);
            }
        } else if (mode == 1) {
            addButton(buttons, "去实名认证", ACTION_AUTH);
            addButton(buttons, "进入游戏", ACTION_ENTER);
        } else if (mode == 2) {
            addButton(buttons, "进入游戏", ACTION_ENTER);
        } else {
            addButton(buttons, "知道了", ACTION_CLOSE);
        }
        return root;
    }

    private void addButton(LinearLayout parent, String text, final int action) {
        Button button = new Button(getActivity());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction(action);
            }
        });
        // Width 0 with weight 1 splits the row evenly, so two buttons each get half of it.
        parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private void onAction(int action) {
        Activity activity = getActivity();
        // The activity is read before dismissing, because the fragment leaves its activity once
        // the dismiss is carried out. The arguments stay readable after the dismiss.
        dismissAllowingStateLoss();
        if (action == ACTION_EXIT) {
            // The SDK is told of the failure before every tracked activity is closed.
            SDKHelper.onFailAndExit();
            LifecycleCallbacks.getInstance().closeAllActivity();
        } else if (action == ACTION_AUTH) {
            UserAuthManage.showDybOrChannels(activity, getArguments().getString(ARG_MSG));
        } else if (action == ACTION_ENTER) {
            UserAuthManage.invokeLogin(activity);
            UserAuthManage.startTimer(activity);
        }
    }
}
