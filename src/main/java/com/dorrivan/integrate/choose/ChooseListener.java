package com.dorrivan.integrate.choose;

import android.content.Context;
import android.view.View;

/**
 * Supplies the rows of a ChooseView and hears which one was picked.
 */
public interface ChooseListener {

    int onItemCount();

    /**
     * @return the name of the row layout, looked up through ResourceUtil
     */
    String onCreateItem(Context context);

    void onModifyItem(Context context, View view, int position);

    void onItemClick(Context context, int position);
}
