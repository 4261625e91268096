/*
 * Host stand-in: plays the part of the Android device and the player. It starts the stand-in backend,
 * launches the app's launcher activity under Robolectric, walks the launch chain and prints what each
 * screen shows (texts, dialogs, toasts). The README's start command and the tests drive the app through it.
 */
package com.dorrivan.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrivan.integrate.util.Encrypt;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class AppRun {
    public final StubBackend backend;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> toasts = new ArrayList<>();
    private final Set<Dialog> dialogsSeen = new HashSet<>();

    /** Starts the stand-in backend with the app's own config (assets/developer_config.properties). */
    public AppRun() throws Exception {
        StringBuilder plain = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(app.getAssets().open("developer_config.properties"), "UTF-8"))) {
            String line;
            while ((line = in.readLine()) != null) {
                plain.append(Encrypt.decrypt(line)).append('\n');
            }
        }
        Properties config = new Properties();
        config.load(new StringReader(plain.toString()));
        backend = new StubBackend(config);
        backend.start();
    }

    /** Splash, privacy prompt (an unticked confirm first), then the game activity until the SDK reports init. */
    public Activity launch() {
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(main);
        Activity privacy = next(splash, 5000);
        Dialog prompt = dialogWith("同意");
        if (prompt != null) {
            View screen = prompt.getWindow().getDecorView();
            click(find(screen, "同意"));
            click(find(screen, CheckBox.class));
            click(find(screen, "同意"));
        }
        Activity game = next(privacy, 5000);
        waitForToast("初始化", 10000);
        return game;
    }

    /** Starts the activity that handles the intent, as the system resolves it, and prints its screen. */
    public Activity start(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> type;
        try {
            type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        print("== " + type.getSimpleName() + " ==\n  " + describe(controller.get().getWindow().getDecorView()));
        controller.start().postCreate(null).resume().visible();
        idle();
        return controller.get();
    }

    /** Waits (advancing the clock) for the activity to start another one, then starts that one. */
    public Activity next(Activity from, long millis) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, millis);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new IllegalStateException(from.getClass().getSimpleName() + " started no activity");
        }
        return start(intent);
    }

    /** Runs what is due on the main looper, advancing its clock a little, and prints new dialogs and toasts. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialogsSeen.add(dialog)) {
                print("  dialog: " + describe(dialog.getWindow().getDecorView()));
            }
        }
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (int i = toasts.size(); i < shown.size(); i++) {
            String text = ReflectionHelpers.getField(shadowOf(shown.get(i)), "text");
            toasts.add(text);
            print("  toast: " + text);
        }
    }

    /** Idles until the condition holds or the time is up; HTTP answers arrive on other threads meanwhile. */
    public boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** The first toast since the start that contains the text, or null when none came in time. */
    public String waitForToast(String part, long millis) {
        waitFor(() -> toastWith(part) != null, millis);
        return toastWith(part);
    }

    public String toastWith(String part) {
        for (String toast : toasts) {
            if (toast != null && toast.contains(part)) {
                return toast;
            }
        }
        return null;
    }

    public List<String> toasts() {
        return toasts;
    }

    /** The newest showing dialog whose views hold the text. */
    public Dialog dialogWith(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    public void click(View view) {
        view.performClick();
        idle();
    }

    public static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The first visible view whose own text is the given text, searched depth first. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static <T extends View> T find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What a player sees in the view tree: texts, [buttons], check boxes, fields, images and web pages. */
    public static String describe(View root) {
        List<String> parts = new ArrayList<>();
        describe(root, parts);
        return String.join(" | ", parts);
    }

    private static void describe(View view, List<String> parts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof CheckBox) {
            parts.add((((CheckBox) view).isChecked() ? "[x] " : "[ ] ") + ((CheckBox) view).getText());
        } else if (view instanceof EditText) {
            parts.add("<" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + ">");
        } else if (view instanceof Button) {
            parts.add("[" + ((Button) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            parts.add(((TextView) view).getText().toString());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            Drawable image = ((ImageView) view).getDrawable();
            parts.add("(image " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight() + ")");
        } else if (view instanceof WebView) {
            parts.add("(web page " + ((WebView) view).getUrl() + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), parts);
            }
        }
    }

    private static void print(String line) {
        System.out.println(line);
    }

    public void stop() {
        backend.stop();
    }
}
