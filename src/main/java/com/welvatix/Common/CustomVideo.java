package com.welvatix.Common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The splash video view of PermissionsDialog's video layout: a VideoView whose surface takes the video's size.
 */
public class CustomVideo extends VideoView {
    public CustomVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SetVideoSize(int width, int height) {
        getHolder().setFixedSize(width, height);
        requestLayout();
    }
}
