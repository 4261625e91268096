/*
 * Builds a non-cancelable form in code with a title, a name field, an ID-card field and a submit
 * button. Submit passes the text of both fields and a completion callback to
 * UserManager.registerRealName. The dialog stays open until that callback's onFinish runs, and
 * onFinish dismisses it.
 */
package com.dorrivan.achive;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivan.integrate.api.UserManager;

/**
 * The SDK's own real-name form, used when the channel has no real name. The answer reaches the
 * game through UserManager.registerRealName; a success closes the form.
 */
public class RegisterRealNameDialog extends Dialog {

    /**
     * Completion hook handed to registerRealName; the only implementation here dismisses this
     * dialog.
     */
    public interface onCommitFinish {
        void onFinish();
    }

    public RegisterRealNameDialog(final Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back cannot cancel the form. A Dialog closes on an outside touch only while it is
        // cancelable, so outside taps cannot close it either.
        setCancelable(false);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(activity);
        title.setText("实名认证");
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        root.addView(title);

        // Both fields are final because the submit listener reads them when it is clicked.
        final EditText name = new EditText(activity);
        name.setHint("请输入真实姓名");
        name.setTextColor(Color.BLACK);
        name.setSingleLine();
        root.addView(name);

        final EditText idCard = new EditText(activity);
        idCard.setHint("请输入身份证号码");
        idCard.setTextColor(Color.BLACK);
        idCard.setSingleLine();
        root.addView(idCard);

        Button submit = new Button(activity);
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is sent untrimmed and unchecked, so an empty field is sent as an
                // empty string. Each tap sends a new request while the dialog is still open.
                UserManager.getInstance().registerRealName(activity, name.getText().toString(),
                        idCard.getText().toString(), new onCommitFinish() {
                            @Override
                            public void onFinish() {
                                dismiss();
                            }
                        });
            }
        });
        root.addView(submit);
        setContentView(root);
    }
}
