// Stands in for the device's camera and microphone recording (MediaRecorder), which can't run here: Robolectric's
// ShadowMediaRecorder keeps the recorder's settings and states but writes nothing. Under this shadow a take is
// written when the recording stops, to the output file, as the camera would have filmed it: one picture per frame
// (YUV 4:2:0, planar) at the size and frame rate of the recorder's profile, and the microphone's sound in packets of
// a tenth of a second, for as long as the app's clock ran between start() and stop(). The file is laid out as
// {@link Take} reads it, so that {@link ShadowTakeExtractor} (the device's demuxer) can read it back.
package com.welmero.android.stub.device;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.IOException;

@Implements(MediaRecorder.class)
public class ShadowCameraRecorder extends ShadowMediaRecorder {

    private long startedAt;
    private int orientationHint;

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = SystemClock.uptimeMillis();
    }

    @Implementation
    protected void setOrientationHint(int degrees) {
        orientationHint = degrees;
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        long millis = SystemClock.uptimeMillis() - startedAt;
        Take take = new Take(getVideoWidth(), getVideoHeight(), Math.max(1, getVideoFrameRate()), orientationHint,
                Math.max(1, getAudioSamplingRate()), Math.max(1, getAudioChannels()), Math.max(8, getAudioEncodingBitRate()));
        take.frames = (int) Math.max(1, millis * take.frameRate / 1000);
        take.audioPackets = (int) Math.max(1, (millis + 99) / 100);
        try {
            take.write(getOutputPath());
        } catch (IOException e) {
            throw new IllegalStateException("the take could not be written to " + getOutputPath(), e);
        }
    }
}
