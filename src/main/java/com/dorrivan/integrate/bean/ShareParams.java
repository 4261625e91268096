/*
 * Holds a share request's channel code and the bitmap to share; toString calls toString on the
 * bitmap, so it throws NullPointerException when no bitmap was set.
 */
package com.dorrivan.integrate.bean;

import android.graphics.Bitmap;

public class ShareParams {
    private int shareChannel;
    private Bitmap shareBitmap;

    public int getShareChannel() {
        return shareChannel;
    }

    public void setShareChannel(int shareChannel) {
        this.shareChannel = shareChannel;
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // shareChannel reads as 0 when it was never set.
        buffer.append("shareChannel:" + shareChannel)
                .append(";shareBitmap:" + shareBitmap.toString());
        return buffer.toString();
    }
}
