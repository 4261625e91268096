/*
 * Gives the thirteen IActivityListener callbacks empty bodies. A subclass then only has to
 * override the lifecycle, result, permission and back-press calls it handles, and the rest do
 * nothing.
 */
package com.dorrivan.integrate.adapter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dorrivan.integrate.callback.IActivityListener;

/**
 * Empty IActivityListener: a channel overrides only the lifecycle calls it needs.
 */
public class ActivityListenerAdapter implements IActivityListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Unless a subclass overrides this, activity results delivered to this listener are dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Permission results delivered to this listener are ignored unless a subclass overrides this.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Empty here, so a back press reaching this listener has no effect unless a subclass overrides
     * it.
     */
    @Override
    public void onBackPressed() {
    }
}
