/*
 * Shows a modal notice, inflated from a layout looked up by name, whose single button closes the
 * tracked activities and then terminates the process.
 */
package com.dorrivan.achive;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrivan.integrate.util.LifecycleCallbacks;
import com.dorrivan.integrate.util.ResourceUtil;

public class InitializeTimeoutDialog extends Dialog {

    // view
    private TextView mConfirmTv;

    // 变量
    private Activity mContext;

    public InitializeTimeoutDialog(Activity context) {
        super(context);

        mContext = context;
        initView();
    }

    // 初始化view
    private void initView() {
        // Must precede setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 创建主容器
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        View mainLayout = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "dyb_initialize_timeout_dlg"), null);
        mainLayout.setLayoutParams(mainParams);


        // 按钮
        mConfirmTv = mainLayout.findViewById(ResourceUtil.getId(mContext, "dyb_initialize_timeout_dlg_confirm"));
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LifecycleCallbacks.getInstance().closeAllActivity();
                System.exit(0);
            }
        });

        // 设置
        setCancelable(false);
        // Neither back nor an outside touch can close it, so the confirm button, which ends the
        // app, is the only way out.
        setCanceledOnTouchOutside(false);

        // 配置
        setContentView(mainLayout);
    }

    @Override
    public void show() {
        super.show();
    }
}
