/*
 * Lazily created singleton between the SDK and the channel's account component. init() fetches the
 * component, then init(activity) lets it set up with the game activity. When the component is
 * null, most calls take a local path: SimulateDialog for login and exit, SDKHelper.onLogout for
 * switch and logout, SDKHelper.checkWxAuthFailed for the WeChat check, a FloatView in the
 * activity's content view, and the SDK backend or RegisterRealNameDialog for real name. The
 * remaining calls do nothing or return false.
 */
package com.dorrivan.integrate.manager;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorrivan.achive.FloatView;
import com.dorrivan.achive.RegisterRealNameDialog;
import com.dorrivan.achive.SimulateDialog;
import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.adapter.DYBUserAdapter;
import com.dorrivan.integrate.api.IUser;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.helper.SDKHelper;

import org.json.JSONObject;

/**
 * Passes account calls to the channel's user component. Without one the SDK simulates the
 * channel: test dialogs for login and exit, a FloatView for the float window.
 */
public class DYBUserComponent {
    private static DYBUserComponent instance;
    /**
     * Null before init() and when the channel has no account component; every simulate path
     * depends on this.
     */
    private IUser userComponent;

    private DYBUserComponent() {
    }

    public static DYBUserComponent getInstance() {
        if (instance == null) {
            instance = new DYBUserComponent();
        }
        return instance;
    }

    /**
     * Fetches the channel's component (type 1); null when the channel has none.
     */
    public void init() {
        // Must run before the other methods, or every call takes the simulate path.
        userComponent = (IUser) ComponentFactory.getInstance().initComponent(1);
    }

    public void init(Activity activity) {
        if (userComponent != null) {
            userComponent.init(activity);
        }
    }

    public void login(Activity activity, String extra) {
        if (userComponent == null) {
            // Without a channel, login is only simulated by a test dialog, and the extra argument
            // is not used on this path.
            new SimulateDialog(activity, 0, "登录接口测试",
                    "模拟渠道登录：点击登录使用测试账号登录，点击取消会收到loginFail回调", "登录", "取消").show();
            return;
        }
        userComponent.login(activity, extra);
    }

    public void switchAccount(Activity activity) {
        if (userComponent == null) {
            // Without a channel, switching account is handled the same way as logging out.
            SDKHelper.onLogout();
            return;
        }
        userComponent.switchAccount(activity);
    }

    public void setData(Activity activity, SubmitExtraDataParams params) {
        if (userComponent != null) {
            userComponent.setData(activity, params);
        }
    }

    public void exit(Activity activity) {
        if (userComponent == null) {
            // As with login, exit is simulated by a test dialog rather than ending the game here.
            new SimulateDialog(activity, 7, "退出接口测试",
                    "模拟渠道退出确认：点击退出会收到didExit回调，点击取消会收到cancelExit回调", "退出", "取消").show();
            return;
        }
        userComponent.exit(activity);
    }

    public void logout(Activity activity) {
        if (userComponent == null) {
            SDKHelper.onLogout();
            return;
        }
        userComponent.logout(activity);
    }

    public void doAntiAddiction(Activity activity) {
        if (userComponent != null) {
            userComponent.antiAddiction(activity);
        }
    }

    /**
     * Without a component the simulated FloatView is added to (or removed from) the game
     * activity's content, a FrameLayout.
     */
    public void setFloatVisible(boolean visible) {
        if (userComponent != null) {
            userComponent.setFloatVisible(visible);
            return;
        }
        // The activity comes from SDKDYB rather than from a parameter.
        Activity activity = SDKDYB.getInstance().getContext();
        FloatView floatView = FloatView.getInstance(activity);
        // A non-null parent means the view is already shown, so repeated calls are idempotent:
        // showing twice adds it once, and hiding twice removes it once.
        ViewGroup parent = (ViewGroup) floatView.getParent();
        if (visible && parent == null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            // android.R.id.content is a FrameLayout, so FrameLayout params with wrap-content size
            // place the view at its top-left by default.
            content.addView(floatView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        } else if (!visible && parent != null) {
            parent.removeView(floatView);
        }
    }

    public boolean isLoginByQQ() {
        // The short-circuit keeps the null component from being called, so no channel means false.
        return userComponent != null && userComponent.isLoginByQQ();
    }

    public boolean isSupportRealName() {
        return userComponent != null && userComponent.isSupportRealName();
    }

    /**
     * Channels without real name use the SDK backend's record.
     */
    public void getRealNameInfo(Activity activity) {
        // isSupportRealName already returns false for a null component, so userComponent is
        // non-null in this branch.
        if (isSupportRealName()) {
            userComponent.getRealNameInfo(activity);
        } else {
            UserManager.getInstance().getRealNameInfo(activity);
        }
    }

    public void registerRealName(Activity activity) {
        if (isSupportRealName()) {
            userComponent.registerRealName(activity);
        } else {
            // Without channel real name, the SDK's own dialog collects the registration.
            new RegisterRealNameDialog(activity).show();
        }
    }

    public boolean isSupportForum() {
        return userComponent != null && userComponent.isSupportForum();
    }

    public void openForum(Activity activity) {
        if (userComponent != null) {
            userComponent.openForum(activity);
        }
    }

    public void checkWxAuth() {
        if (userComponent == null) {
            // No channel means no WeChat authorization, so the game hears of the failure at once.
            SDKHelper.checkWxAuthFailed();
            return;
        }
        userComponent.checkWxAuth();
    }

    /**
     * reportCustomEvent is not an IUser method; only DYBUserAdapter components receive it.
     */
    public void reportCustomEvent(Activity activity, String eventName, JSONObject eventParam) {
        // instanceof is false for null, so this also covers the missing component.
        if (userComponent instanceof DYBUserAdapter) {
            ((DYBUserAdapter) userComponent).reportCustomEvent(activity, eventName, eventParam);
        }
    }
}
