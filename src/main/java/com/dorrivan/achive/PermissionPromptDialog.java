/*
 * Builds a white, non-cancelable dialog in code with a title, a scrollable list of the permissions
 * this app's own package requests, and one confirm button. permissionText reads the requested
 * permissions from the PackageManager once, when the dialog is constructed. The confirm button
 * closes the dialog and then calls the listener's onAgree, so the listener hears nothing until the
 * user taps it.
 */
package com.dorrivan.achive;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrivan.integrate.callback.PrivacyAgreementListener;

/**
 * Shown after AgreementPromptDialog's confirm: lists the permissions the game's manifest asks for,
 * and its confirm tells the game the user agreed.
 */
public class PermissionPromptDialog extends Dialog {

    public PermissionPromptDialog(Activity context, final PrivacyAgreementListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With both turned off, back presses and outside touches leave the dialog up, so the user
        // can only leave it through confirm.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // 16 dp converted to pixels and truncated: at density 2.0 this gives 32 px, and at 1.5 it
        // gives 24 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText("权限申请说明");
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        root.addView(title);

        TextView content = new TextView(context);
        content.setText(permissionText(context));
        content.setTextColor(Color.DKGRAY);
        content.setPadding(0, padding, 0, padding);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(content);
        // A height of 0 with weight 1 gives the scroll view the height that the title and the
        // button leave over.
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is captured from the constructor and called without a check, so it
                // must not be null.
                dismiss();
                listener.onAgree();
            }
        });
        root.addView(confirm);
        setContentView(root);
    }

    /**
     * Each requested permission keeps only the text after its last dot, so
     * android.permission.CAMERA gives the line "· CAMERA". A name with no dot is kept whole,
     * because lastIndexOf returns -1 and the substring then starts at 0. If the package requests
     * no permissions, or its name is not found, only the header line is returned.
     */
    private static String permissionText(Activity context) {
        StringBuilder text = new StringBuilder("为了给您提供完整的游戏服务，本游戏会申请以下权限：\n");
        try {
            String[] permissions = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (permissions != null) {
                for (String permission : permissions) {
                    text.append("\n· ").append(permission.substring(permission.lastIndexOf('.') + 1));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
