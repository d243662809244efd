// Part of the stand-ins for the device's camera, microphone and video codecs (see ShadowCameraRecorder): the file
// layout of a take as the stand-in camera writes it and the stand-in demuxer reads it. A header ("TAKE", then
// width, height, frame rate, rotation, frames, audio sample rate, channels, audio packets and packet size as ints),
// the frames (width * height * 3 / 2 bytes each: Y, then U, then V) and the audio packets.
package com.welmero.android.stub.device;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class Take {
    static final int MAGIC = 0x54414b45; // "TAKE"

    public final int width, height, frameRate, rotation, sampleRate, channels, packetSize;
    public int frames, audioPackets;
    /** Frames then audio packets, as stored. */
    byte[] data;

    Take(int width, int height, int frameRate, int rotation, int sampleRate, int channels, int audioBitRate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.rotation = rotation;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.packetSize = Math.max(1, audioBitRate / 80);
    }

    public int frameSize() {
        return width * height * 3 / 2;
    }

    /** The camera's picture: a gradient that moves with each frame; the microphone's sound: a steady tone. */
    void write(String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
        try {
            out.writeInt(MAGIC);
            for (int v : new int[]{width, height, frameRate, rotation, frames, sampleRate, channels, audioPackets, packetSize}) {
                out.writeInt(v);
            }
            byte[] frame = new byte[frameSize()];
            for (int f = 0; f < frames; f++) {
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        frame[y * width + x] = (byte) (x + y + 8 * f);
                    }
                }
                java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
                out.write(frame);
            }
            byte[] packet = new byte[packetSize];
            for (int i = 0; i < packetSize; i++) {
                packet[i] = (byte) (i % 16 < 8 ? 0x40 : 0xC0);
            }
            for (int p = 0; p < audioPackets; p++) {
                out.write(packet);
            }
        } finally {
            out.close();
        }
    }

    /** The take in the file, or null when the file holds no take. */
    static Take read(String path) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
        try {
            if (in.readInt() != MAGIC) {
                return null;
            }
            int[] v = new int[9];
            for (int i = 0; i < v.length; i++) {
                v[i] = in.readInt();
            }
            Take take = new Take(v[0], v[1], v[2], v[3], v[5], v[6], v[8] * 80);
            take.frames = v[4];
            take.audioPackets = v[7];
            take.data = new byte[take.frames * take.frameSize() + take.audioPackets * take.packetSize];
            in.readFully(take.data);
            return take;
        } catch (java.io.EOFException e) {
            return null;
        } finally {
            in.close();
        }
    }
}
