/*
 * Supplies the rows of a chooser list whose count, row layout, row content and click handling all
 * come from a ChooseListener, and that listener must be set through setListener before the list
 * asks for rows. Each row dims while pressed. Releasing a row reports its position to the listener
 * and dismisses the owning ChooseView. setItemClickEnable can switch that touch handling off.
 */
package com.dorrivan.integrate.choose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorrivan.integrate.util.ResourceUtil;

public class ChooseAdapter extends BaseAdapter {
    private Context context;
    private ChooseView chooseView;
    private ChooseListener listener;
    /**
     * While false, touches are neither handled nor consumed, so they pass on to the list.
     */
    private boolean itemClickEnabled = true;
    public ChooseAdapter(Context context,ChooseView chooseView) {
        this.context = context;
        this.chooseView = chooseView;
    }

    @Override
    public int getCount() {
        return listener.onItemCount();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView( int position, View convertView, final ViewGroup parent) {
        // Only a fresh row is inflated, from the layout name the listener returns; a recycled row
        // is reused and only refilled by onModifyItem.
        if (convertView == null){
            String layoutName = listener.onCreateItem(context);
            int layoutResId = ResourceUtil.getLayoutId(context, layoutName);
            convertView = LayoutInflater.from(context).inflate(layoutResId, null);
        }
        listener.onModifyItem(context ,convertView, position);
        // The touch listener is replaced on each call so that a recycled row reports the position
        // it now shows.
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (itemClickEnabled){
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                        view.setAlpha(0.5f);
                    }else if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                        view.setAlpha(1.0f);
                        listener.onItemClick(context ,position);
                        chooseView.dismiss();
                    }else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
                        view.setAlpha(1.0f);
                    }
                }
                return itemClickEnabled;
            }
        });
        return convertView;
    }

    public void setItemClickEnable(boolean itemClickEnabled) {
        this.itemClickEnabled = itemClickEnabled;
    }

    public void setListener(ChooseListener listener) {
        this.listener = listener;
    }
}
