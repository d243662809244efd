// Stands in for the device's media demuxer (MediaExtractor), which is native and can't run here: it reads the
// takes that the stand-in camera (ShadowCameraRecorder) writes, as two tracks: "video/avc" with one picture per
// sample and "audio/mp4a-latm" with one packet per sample, each sample stamped with its time. Samples of the
// selected tracks come in time order. A file that holds no take has no tracks.
package com.welmero.android.stub.device;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@Implements(MediaExtractor.class)
public class ShadowTakeExtractor {

    private Take take;
    private final List<MediaFormat> formats = new ArrayList<MediaFormat>();
    private boolean[] selected = new boolean[0];
    /** The next sample of each track. */
    private int[] next = new int[0];

    @Implementation
    protected void setDataSource(String path) throws IOException {
        take = Take.read(path);
        formats.clear();
        if (take != null) {
            MediaFormat video = MediaFormat.createVideoFormat("video/avc", take.width, take.height);
            video.setInteger(MediaFormat.KEY_FRAME_RATE, take.frameRate);
            video.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, take.frameSize());
            video.setInteger("rotation-degrees", take.rotation);
            formats.add(video);
            MediaFormat audio = MediaFormat.createAudioFormat("audio/mp4a-latm", take.sampleRate, take.channels);
            audio.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, take.packetSize);
            formats.add(audio);
        }
        selected = new boolean[formats.size()];
        next = new int[formats.size()];
    }

    @Implementation
    protected int getTrackCount() {
        return formats.size();
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) {
        return formats.get(index);
    }

    @Implementation
    protected void selectTrack(int index) {
        selected[index] = true;
    }

    @Implementation
    protected void unselectTrack(int index) {
        selected[index] = false;
    }

    private int count(int track) {
        return track == 0 ? take.frames : take.audioPackets;
    }

    private long time(int track, int sample) {
        return track == 0 ? sample * 1000000L / take.frameRate : sample * 100000L;
    }

    /** The selected track whose next sample comes first, or -1 at the end. */
    @Implementation
    protected int getSampleTrackIndex() {
        int best = -1;
        for (int t = 0; t < formats.size(); t++) {
            if (selected[t] && next[t] < count(t) && (best < 0 || time(t, next[t]) < time(best, next[best]))) {
                best = t;
            }
        }
        return best;
    }

    @Implementation
    protected long getSampleTime() {
        int t = getSampleTrackIndex();
        return t < 0 ? -1 : time(t, next[t]);
    }

    @Implementation
    protected int getSampleFlags() {
        return getSampleTrackIndex() < 0 ? 0 : MediaExtractor.SAMPLE_FLAG_SYNC;
    }

    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        int t = getSampleTrackIndex();
        if (t < 0) {
            return -1;
        }
        int size = t == 0 ? take.frameSize() : take.packetSize;
        int start = t == 0 ? next[t] * size : take.frames * take.frameSize() + next[t] * size;
        buffer.clear();
        buffer.position(offset);
        buffer.put(take.data, start, size);
        buffer.limit(offset + size);
        buffer.position(offset);
        return size;
    }

    @Implementation
    protected boolean advance() {
        int t = getSampleTrackIndex();
        if (t < 0) {
            return false;
        }
        next[t]++;
        return getSampleTrackIndex() >= 0;
    }
}
