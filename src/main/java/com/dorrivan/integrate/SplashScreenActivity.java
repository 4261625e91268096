/*
 * Plays every image found under the assets folder splash as a full-screen slideshow, then hands
 * over to the subclass through jumpMainActivity. onCreate decodes all images up front into the
 * splash list, and startAnimation shows one at a time, chaining the next from each animation's end
 * callback. The list and the single ImageView are therefore shared state that must stay intact
 * until the last image finishes. With no images, jumpMainActivity runs at once from onCreate.
 */
package com.dorrivan.integrate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public abstract class SplashScreenActivity extends Activity {

    private PowerManager.WakeLock mWakeLock;

    /**
     * Always this activity; SplashActivity uses it to start the next screen and to finish.
     */
    protected SplashScreenActivity instance;
    private ArrayList<Bitmap> splash;
    private ImageView view;
    public final static String TAG = SplashActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        view = new ImageView(instance);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(view, layoutParams);

        String[] fileNames = null;
        splash = new ArrayList<>();
        try {
            // Each listed name is opened relative to splash/, so an image named a.png is read from
            // splash/a.png; an IOException on any file ends the loop, keeping the images already
            // decoded.
            fileNames = instance.getAssets().list("splash");
            for (int i = 0; i < fileNames.length; i++) {
                // 将每一张背景图片添加到背景数组当中
                try (InputStream in = instance.getAssets().open("splash/" + fileNames[i])) {
                    splash.add(BitmapFactory.decodeStream(in));
                }
                Log.e(TAG, "闪屏 " + (i + 1) + " ==== " + fileNames[i]);
            }
        } catch (IOException e) {
            Log.e(TAG, "读取 config_intergrate.properties 错误");
        }
        startAnimation(0);
    }

    private void startAnimation(final int index) {
        Log.e(TAG, "开始动画" + index);
        if (splash.size() == 0) {
            jumpMainActivity();

            return;
        }
        AnimationSet animationSet = getAnimation();
        // index must lie within splash; it starts at 0 and only rises by one while it is below the
        // last index.
        view.setImageBitmap(splash.get(index));
        view.setAnimation(animationSet);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e(TAG, "完成动画" + index);

                // With three images the chain runs 0, 1, 2, and only at index 2 is the list
                // cleared, the view hidden and the next screen opened.
                if (index == splash.size() - 1) {
                    splash.clear();
                    view.setVisibility(View.INVISIBLE);
                    jumpMainActivity();
                } else {
                    startAnimation(index + 1);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Each image fades in over 500 ms, stays shown until the fade-out begins at 1500 ms, and is
     * gone at 2000 ms, so three images take about 6 seconds; AnimationSet(false) keeps each fade's
     * own interpolator.
     */
    private AnimationSet getAnimation() {
        AnimationSet animationSet = null;
        Animation alphaAnimation1 = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation1.setInterpolator(new DecelerateInterpolator());
        //设置动画时长
        alphaAnimation1.setDuration(500);

        //创建一个由完全不透明到完全透明的动画，即淡出
        Animation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation2.setInterpolator(new AccelerateInterpolator());

        //设置开始时间
        alphaAnimation2.setStartOffset(1500);
        //设置动画的时长
        alphaAnimation2.setDuration(500);
        //创建动画集合
        animationSet = new AnimationSet(false);
        //逐一添加
        animationSet.addAnimation(alphaAnimation1);
        animationSet.addAnimation(alphaAnimation2);
        return animationSet;
    }

    /*  动画结束执行  此方法 */
    protected abstract void jumpMainActivity();

}
