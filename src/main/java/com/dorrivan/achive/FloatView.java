/*
 * Shows a round, draggable button over an activity that opens a simulated account-switch dialog
 * when tapped. One shared instance is kept while its activity is alive. A touch listener moves the
 * view by rewriting its margin layout params, clamped near the screen edges recorded at
 * construction, and docks it at the left edge on release. The click listener opens the dialog only
 * after a release that moved less than 10 px, and only one second or more after the previous click
 * that passed the time check.
 */
package com.dorrivan.achive;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FloatView extends LinearLayout {

    /**
     * This static field holds the activity until getInstance replaces the view after that activity
     * is destroyed.
     */
    private static FloatView mInstance;
    private Activity mContext;
    private ImageView mFloatImage;
    /**
     * Updated on every click that passes the one-second check, even when showDialog then ignores
     * it as a drag.
     */
    private long mLastClickTime;  // 记录按钮最后点击时间

    /**
     * The first activity passed is used and kept until it is destroyed; then the view is built
     * again on the activity passed.
     */
    public static FloatView getInstance(Activity activity) {
        if (mInstance == null || mInstance.mContext.isDestroyed()) {
            mInstance = new FloatView(activity);
        }
        return mInstance;
    }

    private FloatView(Activity context) {
        super(context);
        mContext = context;

        // 创建悬浮按钮
        LayoutParams buttonParams = new LayoutParams(dip2px(50), dip2px(50));
        int radius = dip2px(50);
        int backColor = Color.parseColor("#819FF7");
        int butColor = Color.parseColor("#819FF7");
        GradientDrawable background = new GradientDrawable();
        background.setColor(butColor);
        background.setCornerRadius(radius);
        background.setStroke(5, backColor);

        mFloatImage = new ImageView(context);
        mFloatImage.setClickable(true);
        // Fill and stroke share one colour, and a corner radius equal to the full 50 dp size makes
        // the square button a circle.
        mFloatImage.setBackgroundDrawable(background);
        mFloatImage.setLayoutParams(buttonParams);

        addView(mFloatImage);

        mFloatImage.setOnTouchListener(onTouchListener);
        mFloatImage.setOnClickListener(onClickListener);

        WindowManager wm = context.getWindowManager();

        // 保存屏幕尺寸
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;
        // Screen size is read only here, and the drag clamps below compare against these values.
        mScreenHeight = displayMetrics.heightPixels;
    }

    private boolean isTap;
    private float currentX;
    private float currentY;
    /**
     * Press position, kept to decide on release whether the gesture was a tap. currentX and
     * currentY instead track the previous event during a drag.
     */
    float startX = 0;
    float startY = 0;
    private int mScreenWidth;
    private int mScreenHeight;


    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            long curTimeMillis = System.currentTimeMillis();
            if (curTimeMillis - mLastClickTime < 1000) return; // 连续点击
            mLastClickTime = System.currentTimeMillis();
            showDialog();
        }
    };

    private OnTouchListener onTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // The cast requires the view's parent to give it MarginLayoutParams, as FrameLayout or
            // RelativeLayout params do. Any other params type throws ClassCastException on the
            // first touch.
            MarginLayoutParams params = (MarginLayoutParams) FloatView.this.getLayoutParams();
            switch (action) {
                //按下事件
                case MotionEvent.ACTION_DOWN:
                    currentX = event.getRawX();
                    currentY = event.getRawY();
                    startX = currentX;
                    startY = currentY;
                    break;
                //移动事件
                case MotionEvent.ACTION_MOVE:
                    float deltaX = event.getRawX() - currentX;
                    float deltaY = event.getRawY() - currentY;
                    // The new margin is the current position plus the movement since the previous
                    // event. The checks below then test the position from before this move.
                    params.leftMargin = getLeft() + (int) deltaX;
                    params.topMargin = getTop() + (int) deltaY;
                    if (getTop() < 10) {
                        params.topMargin = 10;
                    }
                    if (getLeft() < 0) {
                        params.leftMargin = 10;
                    }
                    // Example: with a screen height of 1920 and a view height of 150, a bottom
                    // edge past 1900 pins topMargin at 1920 - 20 - 150 = 1750.
                    if (getBottom() > mScreenHeight - 20) {
                        params.topMargin = mScreenHeight - 20 - getHeight();
                    }
                    if (getRight() > mScreenWidth - 20) {
                        params.leftMargin = mScreenWidth - 20 - getWidth();
                    }
                    FloatView.this.setLayoutParams(params);
                    currentX = event.getRawX();
                    currentY = event.getRawY();
                    break;
                //抬起事件
                case MotionEvent.ACTION_UP:
                    // A tap is a release within 10 px of the press in both directions; any longer
                    // drag, leftward or vertical too, is not a click.
                    if (Math.abs(event.getRawX() - startX) < 10 && Math.abs(event.getRawY() - startY) < 10) {
                        isTap = true;
                    } else {
                        isTap = false;
                    }
                    // Applies the vertical movement since the last move event, while the left
                    // margin is reset to 1 so the button docks at the left edge.
                    deltaY = event.getRawY() - currentY;
                    params.topMargin = getTop() + (int) deltaY;
                    params.leftMargin = 1;
                    FloatView.this.setLayoutParams(params);
                    break;
            }
            // Returning false leaves the event unconsumed, so the ImageView's own click handling
            // still runs and reaches onClickListener.
            return false;
        }
    };

    private void showDialog() {
        // isTap is set on ACTION_UP, which arrives before onClick.
        if (!isTap) return;
        if (null != mContext) {
            // Posted to the activity's UI thread so the dialog is created there whatever thread
            // calls this.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String content = "模拟渠道SDK有悬浮窗，然后用户在悬浮窗内退出或切换账号时游戏会接收到DYBSDK.switchListener的doSwitch回调，此时应该马上退出当前账号，回到登录页面";
                    new SimulateDialog(mContext, 11,
                            "游戏中切换账号测试", content, "退出", "算了").show();
                }
            });
        }
    }

    public static int dip2px(int dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 50 dp at density 2.75 gives
        // 137.5 + 0.5 = 138 px.
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
