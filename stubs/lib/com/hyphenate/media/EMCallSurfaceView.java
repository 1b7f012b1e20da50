// Stand-in for the Hyphenate IM SDK (com.hyphenate.media): the view a call's video is drawn on.
package com.hyphenate.media;

import android.content.Context;

import com.superrtc.sdk.VideoView;

public class EMCallSurfaceView extends VideoView {
    public EMCallSurfaceView(Context context) {
        super(context);
    }
}
