/*
 * Turns a video file into a smaller H.264 mp4 in one synchronous call: the video track is decoded,
 * each picture reduced by keeping every step-th pixel, re-encoded and written to an MPEG-4 muxer,
 * and the audio track, when present, is copied sample by sample afterwards. convertVideo sets up
 * the extractors, codecs and muxer and hands the video loop to Transcoder, which shares the muxer
 * with it. The audio track has to be added before Transcoder starts the muxer on the encoder's
 * first format report. All native objects are released in one place, and the output file is
 * deleted on any failure.
 */
package com.welmero.android.videoprofile.video;

import android.graphics.Rect;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.welmero.android.videoprofile.file.FileUtils;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Re-encodes a recorded video into a smaller H.264 mp4 for upload. The picture is shrunk by a whole
 * factor until its longer side is at most MAX_SIDE pixels and encoded at TARGET_BITRATE; the audio
 * track is copied unchanged. The result is always written to
 * FileUtils.compressedVideosDir()/vedioCompressed.mp4, the file UploadVedio sends.
 */
public class MediaController {

    private static final String TAG = "MediaController";
    public static final String COMPRESSED_FILE_NAME = "vedioCompressed.mp4";
    private static final String OUTPUT_MIME = "video/avc";
    private static final int MAX_SIDE = 640;
    private static final int TARGET_BITRATE = 450000;
    private static final int FRAME_RATE = 25;
    private static final int I_FRAME_INTERVAL = 2;
    /**
     * Wait in microseconds for each dequeue; a miss gives a negative index and the loops simply
     * try again.
     */
    private static final long TIMEOUT_US = 2500;
    /**
     * Track format key for the recorded rotation; when a track lacks it, the rotation is taken as
     * 0.
     */
    private static final String KEY_ROTATION = "rotation-degrees";

    /**
     * Volatile so a thread that sees the reference also sees the finished object; the class keeps
     * no other state, so one instance serves every caller.
     */
    private static volatile MediaController Instance = null;

    public static MediaController getInstance() {
        // Double-checked: the lock is taken only while no instance exists, and the second read
        // inside it stops two threads from each creating one.
        MediaController localInstance = Instance;
        if (localInstance == null) {
            synchronized (MediaController.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new MediaController();
                }
            }
        }
        return localInstance;
    }

    /**
     * Converts the video at sourcePath. Returns true when the compressed file was written; on any
     * failure the partial output is removed and false is returned.
     */
    public boolean convertVideo(String sourcePath) {
        FileUtils.createApplicationFolder();
        File cacheFile = new File(FileUtils.compressedVideosDir(), COMPRESSED_FILE_NAME);
        // Removed first so that after a failed run no earlier result is left at the fixed path.
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
        MediaExtractor videoExtractor = null;
        MediaExtractor audioExtractor = null;
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        boolean converted = false;
        try {
            // One extractor per track: this one is consumed by Transcoder, and the audio one is
            // read afterwards from its own position.
            videoExtractor = new MediaExtractor();
            videoExtractor.setDataSource(sourcePath);
            int videoIndex = selectTrack(videoExtractor, "video/");
            if (videoIndex < 0) {
                Log.e(TAG, "No video track in " + sourcePath);
                return false;
            }
            videoExtractor.selectTrack(videoIndex);
            MediaFormat inputFormat = videoExtractor.getTrackFormat(videoIndex);
            int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
            int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
            // Passed to the muxer as an orientation hint; the pixels themselves are not turned.
            int rotation = inputFormat.containsKey(KEY_ROTATION) ? inputFormat.getInteger(KEY_ROTATION) : 0;

            // Whole-number shrink factor, e.g. 1280x720 gives 2 (640x360).
            int step = 1;
            // For 1920x1080 the loop stops at 3, since 1920 / 3 = 640; for 720x1280 it stops at 2.
            while (Math.max(width, height) / step > MAX_SIDE) {
                step++;
            }
            // Encoders want sizes that are multiples of 16.
            int outWidth = Math.max(16, (width / step) & ~15);
            int outHeight = Math.max(16, (height / step) & ~15);

            muxer = new MediaMuxer(cacheFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            muxer.setOrientationHint(rotation);

            audioExtractor = new MediaExtractor();
            audioExtractor.setDataSource(sourcePath);
            int audioIndex = selectTrack(audioExtractor, "audio/");
            int muxerAudioTrack = -1;
            MediaFormat audioFormat = null;
            if (audioIndex >= 0) {
                audioExtractor.selectTrack(audioIndex);
                audioFormat = audioExtractor.getTrackFormat(audioIndex);
                // Added now because MediaMuxer takes tracks only before start, and Transcoder
                // starts it as soon as the video track is known.
                muxerAudioTrack = muxer.addTrack(audioFormat);
            }

            MediaFormat outputFormat = MediaFormat.createVideoFormat(OUTPUT_MIME, outWidth, outHeight);
            // Flexible YUV 420 on both codecs lets Transcoder reach the pictures as Image planes
            // through getOutputImage and getInputImage.
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, TARGET_BITRATE);
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
            encoder = MediaCodec.createEncoderByType(OUTPUT_MIME);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();

            inputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            // The decoder type follows the source track's own MIME type.
            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(inputFormat, null, null, 0);
            decoder.start();

            Transcoder transcoder = new Transcoder(videoExtractor, decoder, encoder, muxer, step,
                    outWidth, outHeight);
            transcoder.run();
            // Without a format report from the encoder no video track was added and the muxer
            // never started; this return still runs the finally block, which deletes the file.
            if (!transcoder.muxerStarted) {
                Log.e(TAG, "The encoder produced no output");
                return false;
            }

            if (muxerAudioTrack >= 0) {
                // Sample buffer sized from the track's largest sample when the format gives it,
                // otherwise 256 KiB.
                int size = audioFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                        ? audioFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024;
                ByteBuffer buffer = ByteBuffer.allocate(size);
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                while (true) {
                    info.offset = 0;
                    // A negative size marks the end of the audio track.
                    info.size = audioExtractor.readSampleData(buffer, 0);
                    if (info.size < 0) {
                        break;
                    }
                    info.presentationTimeUs = audioExtractor.getSampleTime();
                    // Only the sync flag is carried over, as the muxer's key-frame flag.
                    info.flags = (audioExtractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(muxerAudioTrack, buffer, info);
                    audioExtractor.advance();
                }
            }
            // Stopping finishes the mp4; the run counts as converted only once this returns.
            muxer.stop();
            converted = true;
        } catch (Exception e) {
            // Any failure from setup, codecs or muxer ends here with converted still false, so the
            // finally block deletes the partial file.
            Log.e(TAG, "Video conversion failed: " + e);
        } finally {
            release(videoExtractor, audioExtractor, decoder, encoder, muxer);
            if (!converted && cacheFile.exists()) {
                cacheFile.delete();
            }
        }
        return converted;
    }

    /**
     * Returns the first track whose MIME type starts with the prefix, such as video/avc for
     * video/; tracks without a MIME type are skipped, and -1 means none matched.
     */
    private static int selectTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Any argument may be null when setup failed before it was created.
     */
    private static void release(MediaExtractor videoExtractor, MediaExtractor audioExtractor,
                                MediaCodec decoder, MediaCodec encoder, MediaMuxer muxer) {
        try {
            if (videoExtractor != null) {
                videoExtractor.release();
            }
            if (audioExtractor != null) {
                audioExtractor.release();
            }
            if (decoder != null) {
                // stop is wrapped on its own so release still runs when stop throws.
                try {
                    decoder.stop();
                } catch (Exception e) {
                    Log.e(TAG, "Decoder stop failed: " + e);
                }
                decoder.release();
            }
            if (encoder != null) {
                try {
                    encoder.stop();
                } catch (Exception e) {
                    Log.e(TAG, "Encoder stop failed: " + e);
                }
                encoder.release();
            }
            if (muxer != null) {
                muxer.release();
            }
        } catch (Exception e) {
            Log.e(TAG, "Release failed: " + e);
        }
    }

    /**
     * Decodes every video sample, copies each decoded picture shrunk into an encoder input image
     * and writes the encoded samples to the muxer. The muxer is started when the encoder reports
     * its output format.
     */
    private static final class Transcoder {
        private final MediaExtractor extractor;
        private final MediaCodec decoder;
        private final MediaCodec encoder;
        private final MediaMuxer muxer;
        private final int step;
        private final int outWidth;
        private final int outHeight;
        private final MediaCodec.BufferInfo decoderInfo = new MediaCodec.BufferInfo();
        private final MediaCodec.BufferInfo encoderInfo = new MediaCodec.BufferInfo();
        /**
         * Index returned by the muxer for the encoder's output format; -1 until then.
         */
        private int muxerVideoTrack = -1;
        /**
         * Package-visible so convertVideo can tell whether the muxer was ever started.
         */
        boolean muxerStarted = false;
        /**
         * Set by the encoder's end-of-stream output; it ends run and turns further drains into
         * no-ops.
         */
        private boolean encoderDone = false;

        Transcoder(MediaExtractor extractor, MediaCodec decoder, MediaCodec encoder, MediaMuxer muxer,
                   int step, int outWidth, int outHeight) {
            this.extractor = extractor;
            this.decoder = decoder;
            this.encoder = encoder;
            this.muxer = muxer;
            this.step = step;
            this.outWidth = outWidth;
            this.outHeight = outHeight;
        }

        /**
         * Each pass does at most one step of each stage: one sample into the decoder, one decoded
         * picture into the encoder, one encoded sample out. The loop ends only when the encoder
         * emits end of stream, which follows the flag passed down from the extractor through the
         * decoder.
         */
        void run() {
            boolean inputDone = false;
            boolean decoderDone = false;
            while (!encoderDone) {
                if (!inputDone) {
                    int inIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = decoder.getInputBuffer(inIndex);
                        int size = extractor.readSampleData(buffer, 0);
                        if (size < 0) {
                            // An empty buffer with the end-of-stream flag tells the decoder no
                            // samples follow.
                            decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                if (!decoderDone) {
                    int outIndex = decoder.dequeueOutputBuffer(decoderInfo, TIMEOUT_US);
                    if (outIndex >= 0) {
                        boolean endOfStream = (decoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                        // Buffers with no data give no picture; unless they carry end of stream
                        // they are only released.
                        Image frame = decoderInfo.size > 0 ? decoder.getOutputImage(outIndex) : null;
                        if (frame != null || endOfStream) {
                            int encIndex = dequeueEncoderInput();
                            if (frame != null) {
                                Image target = encoder.getInputImage(encIndex);
                                copyShrunk(frame, target);
                                frame.close();
                                // Size of one 4:2:0 picture: for 640x352, 225280 luma plus 112640
                                // chroma bytes, 337920 in all. The decoder's timestamp is kept for
                                // the encoded sample.
                                encoder.queueInputBuffer(encIndex, 0, outWidth * outHeight * 3 / 2,
                                        decoderInfo.presentationTimeUs,
                                        endOfStream ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                            } else {
                                // End of stream without a picture is passed on as an empty buffer.
                                encoder.queueInputBuffer(encIndex, 0, 0, decoderInfo.presentationTimeUs,
                                        MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            }
                        }
                        // Released without rendering, since no output surface is configured.
                        decoder.releaseOutputBuffer(outIndex, false);
                        if (endOfStream) {
                            decoderDone = true;
                        }
                    }
                }
                // Draining on every pass keeps encoder output moving, and once the decoder is done
                // this is what finally sees the encoder's end of stream.
                drainEncoder();
            }
        }

        /**
         * Waits for a free encoder input, writing finished output meanwhile so the encoder can't
         * stall.
         */
        private int dequeueEncoderInput() {
            int index = encoder.dequeueInputBuffer(TIMEOUT_US);
            // Keeps trying until an input frees up, with no limit on attempts.
            while (index < 0) {
                drainEncoder();
                index = encoder.dequeueInputBuffer(TIMEOUT_US);
            }
            return index;
        }

        private void drainEncoder() {
            if (encoderDone) {
                return;
            }
            int outIndex = encoder.dequeueOutputBuffer(encoderInfo, TIMEOUT_US);
            // Reported once before the first encoded sample; the video track can be added only
            // now, joining the audio track added earlier, and the muxer is started with both.
            // Other negative results, such as try-again, are ignored.
            if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                muxerVideoTrack = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
                muxerStarted = true;
            } else if (outIndex >= 0) {
                if ((encoderInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Already part of the output format.
                    encoderInfo.size = 0;
                }
                // Samples produced before the muxer started are dropped rather than written.
                if (encoderInfo.size > 0 && muxerStarted) {
                    ByteBuffer encoded = encoder.getOutputBuffer(outIndex);
                    // Narrows the buffer to this sample's own bytes before writing.
                    encoded.position(encoderInfo.offset);
                    encoded.limit(encoderInfo.offset + encoderInfo.size);
                    muxer.writeSampleData(muxerVideoTrack, encoded, encoderInfo);
                }
                encoder.releaseOutputBuffer(outIndex, false);
                if ((encoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    encoderDone = true;
                }
            }
        }

        /**
         * Copies the three YUV planes, taking every step-th pixel of every step-th row.
         */
        private void copyShrunk(Image src, Image dst) {
            Rect crop = src.getCropRect();
            Image.Plane[] srcPlanes = src.getPlanes();
            Image.Plane[] dstPlanes = dst.getPlanes();
            for (int p = 0; p < 3; p++) {
                // Y is full size while U and V are half width and height, so shift 1 halves both
                // the sizes and the crop offsets: for outWidth 640 the chroma planes get 320
                // columns.
                int shift = p == 0 ? 0 : 1;
                int dstWidth = outWidth >> shift;
                int dstHeight = outHeight >> shift;
                int left = crop.left >> shift;
                int top = crop.top >> shift;
                ByteBuffer in = srcPlanes[p].getBuffer();
                ByteBuffer out = dstPlanes[p].getBuffer();
                int inRowStride = srcPlanes[p].getRowStride();
                int inPixelStride = srcPlanes[p].getPixelStride();
                int outRowStride = dstPlanes[p].getRowStride();
                int outPixelStride = dstPlanes[p].getPixelStride();
                for (int row = 0; row < dstHeight; row++) {
                    // Source row and column advance by step per output pixel: with step 3, output
                    // row 2, column 5 of Y reads source row top + 6, column left + 15. Row and
                    // pixel strides cover padded rows and interleaved chroma, where the pixel
                    // stride is 2.
                    int inRow = (top + row * step) * inRowStride;
                    int outRow = row * outRowStride;
                    for (int col = 0; col < dstWidth; col++) {
                        int inPos = inRow + (left + col * step) * inPixelStride;
                        // Positions past the end of the source buffer are skipped, leaving that
                        // output byte as it was.
                        if (inPos < in.limit()) {
                            // Absolute get and put leave the positions of both buffers unchanged.
                            out.put(outRow + col * outPixelStride, in.get(inPos));
                        }
                    }
                }
            }
        }
    }
}
