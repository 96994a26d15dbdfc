// Stand-in for MediaMetadataRetrieverCompat (not served by any registry here): hands on to android.media.MediaMetadataRetriever.
package com.dyhdyh.compat.mmrc;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class MediaMetadataRetrieverCompat {
    private final MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();

    public void setDataSource(String path) {
        mRetriever.setDataSource(path);
    }

    public Bitmap getFrameAtTime(long timeUs, int option) {
        return mRetriever.getFrameAtTime(timeUs, option);
    }
}
