/*
 * Stand-in for the UC game SDK's entry point: a plain sign-in/billing service that answers every
 * call with the event the real one sends, posted to the main looper and delivered to the registered
 * receivers' @Subscribe(event = N) methods.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class UCGameSdk {
    private static final UCGameSdk sInstance = new UCGameSdk();

    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private boolean initialized;
    private String accountId = "70001";
    private int sessions;
    private boolean payCreatesOrder;
    private boolean exitCancelled;
    private SDKParams lastRoleData;

    public static UCGameSdk defaultSdk() {
        return sInstance;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    /** Event 1 (init succeeded). */
    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        initialized = true;
        post(1);
    }

    /** Event 4 with the session id "uc.<accountId>.<n>". */
    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        sessions++;
        post(4, "uc." + accountId + "." + sessions);
    }

    /** Event 13 (logged out). */
    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        post(13);
    }

    /** Event 15 (exit confirmed), or 16 when the player cancels. */
    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        if (exitCancelled) {
            post(16, "exit cancelled");
        } else {
            post(15, "exit confirmed");
        }
    }

    /**
     * Event 8 (the player left without paying), or 7 (order created) when the test hook says so, with an
     * order for the "cpOrderId" and "amount" params. A missing or non-numeric amount is an IllegalArgumentException.
     */
    public void pay(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        Object amount = params.get("amount");
        if (amount == null) {
            throw new IllegalArgumentException("amount is required");
        }
        OrderInfo order = new OrderInfo((String) params.get("cpOrderId"), Float.parseFloat(amount.toString()), 0);
        post(payCreatesOrder ? 7 : 8, order);
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        lastRoleData = params;
    }

    /** Test hook: true makes pay create the order (event 7). */
    public void setPayCreatesOrder(boolean payCreatesOrder) {
        this.payCreatesOrder = payCreatesOrder;
    }

    /** Test hook: true makes the player cancel the exit (event 16). */
    public void setExitCancelled(boolean exitCancelled) {
        this.exitCancelled = exitCancelled;
    }

    /** Test hook: the account that the next logins sign in. */
    public void setAccount(String accountId) {
        this.accountId = accountId;
    }

    /** Test hook: the params of the last submitRoleData call. */
    public SDKParams lastRoleData() {
        return lastRoleData;
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        if (!initialized) {
            throw new AliNotInitException();
        }
    }

    private void post(final int event, final Object... args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe != null && subscribe.event() == event) {
                            method.setAccessible(true);
                            try {
                                method.invoke(receiver, args);
                            } catch (ReflectiveOperationException e) {
                                throw new IllegalStateException("event " + event, e);
                            }
                        }
                    }
                }
            }
        });
    }
}
