/*
 * Builds one row of the permission list by inflating the item layout and filling its name and
 * description from a PrivacyConfig.PowerConfig.
 */
package com.dorrivan.integrate.privacy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivan.integrate.util.ResourceUtil;

public class PermissionInfoView extends LinearLayout {

    private Context mContext;
    /**
     * Set only by the config constructor. initView dereferences it outside edit mode, so the other
     * two constructors need edit mode to avoid a NullPointerException.
     */
    private PrivacyConfig.PowerConfig mConfig;

    private ImageView permissionImage;
    private TextView permissionName;
    private TextView permissionDesc;

    public PermissionInfoView(Context context) {
        super(context);
        mContext = context;
        // initView runs at the end of each constructor, so any field it reads must be assigned
        // before the call.
        initView();
    }

    public PermissionInfoView(Context context, PrivacyConfig.PowerConfig config) {
        super(context);
        mContext = context;
        mConfig = config;
        initView();
    }

    public PermissionInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }


    private void initView() {
        // Inflated without a parent, so the layout root's own params are dropped; the MATCH_PARENT
        // params below stand in before addView.
        View view = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "dyb_permission_item"), null);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        view.setLayoutParams(layoutParams);
        // In the layout editor no config exists, so the row is added unbound.
        if(isInEditMode()){
            addView(view);
            return;
        }
        permissionImage = view.findViewById(ResourceUtil.getId(mContext, "dyb_permissions_icon"));
        permissionName = view.findViewById(ResourceUtil.getId(mContext, "dyb_permissions_name"));
        permissionDesc = view.findViewById(ResourceUtil.getId(mContext, "dyb_permissions_desc"));

        permissionName.setText(mConfig.name);
        permissionDesc.setText(mConfig.desc);

        addView(view);
    }
}
