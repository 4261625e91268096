package com.dorrivan.integrate.choose;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.widget.ListView;

/**
 * A dialog listing the listener's items; picking one closes it (ChooseAdapter calls dismiss).
 */
public class ChooseView {
    private Dialog mDialog;
    private ListView mListView;
    private ChooseAdapter mAdapter;

    public ChooseView(Context context) {
        mAdapter = new ChooseAdapter(context, this);
        mListView = new ListView(context);
        mListView.setBackgroundColor(Color.WHITE);
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mListView);
    }

    public void setListener(ChooseListener listener) {
        mAdapter.setListener(listener);
    }

    /**
     * The adapter is attached here, since it needs the listener for its count.
     */
    public void show() {
        mListView.setAdapter(mAdapter);
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
