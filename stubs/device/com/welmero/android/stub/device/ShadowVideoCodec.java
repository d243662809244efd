// Stands in for the device's hardware video codecs (MediaCodec), which are native and can't run here. Robolectric's
// ShadowMediaCodec passes buffers through a codec function but has no pictures (Image) and only small buffers.
// Under this shadow the device's H.264 ("video/avc") encoder and decoder take one picture per buffer, up to the
// 720x480 of the stand-in camera (ShadowCameraRecorder), and keep it as it is: the stand-in camera's frames are
// plain YUV 4:2:0 pictures, so decoding and encoding them is a copy. getInputImage and getOutputImage give the
// picture in a buffer as an Image with three planes (Y, U, V), of the size of the codec's input or output format.
package com.welmero.android.stub.device;

import android.graphics.ImageFormat;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;

import java.nio.ByteBuffer;

@Implements(MediaCodec.class)
public class ShadowVideoCodec extends ShadowMediaCodec {

    static final String AVC = "video/avc";
    /** One 720x480 picture. */
    static final int PICTURE_BYTES = 720 * 480 * 3 / 2;

    @Implementation
    @Override
    protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
        CodecConfig copy = new CodecConfig(PICTURE_BYTES, PICTURE_BYTES, new CodecConfig.Codec() {
            @Override
            public void process(ByteBuffer in, ByteBuffer out) {
                out.put(in);
            }
        });
        ShadowMediaCodec.addEncoder(AVC, copy);
        ShadowMediaCodec.addDecoder(AVC, copy);
        super.__constructor__(name, nameIsType, encoder);
    }

    @Implementation
    protected Image getImage(boolean input, int index) {
        MediaFormat format = input ? getInputFormat() : getOutputFormat();
        return new Picture(getBuffer(input, index), format.getInteger(MediaFormat.KEY_WIDTH),
                format.getInteger(MediaFormat.KEY_HEIGHT));
    }

    /** A YUV 4:2:0 planar picture over a codec buffer. */
    static final class Picture extends Image {
        private final int width;
        private final int height;
        private final Plane[] planes;

        Picture(ByteBuffer buffer, int width, int height) {
            this.width = width;
            this.height = height;
            int luma = width * height;
            planes = new Plane[]{new PicturePlane(buffer, 0, luma, width),
                    new PicturePlane(buffer, luma, luma / 4, width / 2),
                    new PicturePlane(buffer, luma + luma / 4, luma / 4, width / 2)};
            mIsImageValid = true;
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return 0;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        @Override
        public void close() {
            mIsImageValid = false;
        }
    }

    static final class PicturePlane extends Image.Plane {
        private final ByteBuffer buffer;
        private final int rowStride;

        PicturePlane(ByteBuffer codecBuffer, int offset, int length, int rowStride) {
            ByteBuffer view = codecBuffer.duplicate();
            view.clear();
            view.position(offset);
            view.limit(offset + length);
            this.buffer = view.slice();
            this.rowStride = rowStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return 1;
        }

        @Override
        public ByteBuffer getBuffer() {
            return buffer;
        }
    }
}
