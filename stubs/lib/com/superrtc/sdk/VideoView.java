// Stand-in for the Hyphenate call SDK's video view (com.superrtc.sdk.VideoView): a SurfaceView that draws
// nothing (no video frames here).
package com.superrtc.sdk;

import android.content.Context;
import android.view.SurfaceView;

public class VideoView extends SurfaceView {

    public enum EMCallViewScaleMode {
        EMCallViewScaleModeAspectFill
    }

    /** Draws the frames; released with its view. */
    public static class Renderer {
        public void dispose() {
        }
    }

    private Renderer renderer = new Renderer();

    public VideoView(Context context) {
        super(context);
    }

    public void setScaleMode(EMCallViewScaleMode scaleMode) {
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public void release() {
        renderer = null;
    }
}
