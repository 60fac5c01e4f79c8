/*
 * Converts camera Images in YUV 4:2:0 plane form into ARGB bitmaps with the RenderScript
 * YUV-to-RGB intrinsic, rotating them when asked. imageToBitmap first sizes the byte buffers,
 * input allocation, bitmap and output allocation to the image. It then packs the planes into one
 * byte array with luma followed by interleaved chroma, runs the intrinsic into the output
 * allocation and copies that into the bitmap. Buffers and allocations are kept between calls and
 * replaced only when sizes change. The returned bitmap belongs to the converter and is recycled on
 * the next resize or rotation and on close.
 */
package app.mjpeg;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import java.io.Closeable;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class YuvBitmapConverter implements Closeable {

    /**
     * RenderScript context used for all allocations and the intrinsic; destroyed by close.
     */
    public final RenderScript renderScript;
    /**
     * Intrinsic producing 4-byte RGBA elements; its input is set each time the input allocation is
     * recreated.
     */
    public final ScriptIntrinsicYuvToRGB yuvToRgb;

    /**
     * One-dimensional byte allocation sized to the packed YUV frame.
     */
    public Allocation inputAllocation;

    /**
     * Two-dimensional RGBA allocation matching the bitmap, written by the intrinsic.
     */
    public Allocation outputAllocation;
    /**
     * Packed frame with full luma then interleaved chroma; its length equals the frame size
     * computed in prepareBuffers.
     */
    public byte[] yuvBytes;
    /**
     * Scratch row for strided copies, sized to the luma row stride.
     */
    public byte[] rowBytes;

    /**
     * Starts at 1x1, so a first image of any other size makes prepareBuffers create a matching
     * bitmap and output allocation.
     */
    public Bitmap bitmap;

    public YuvBitmapConverter(Context context) {
        this.renderScript = RenderScript.create(context);
        this.yuvToRgb = ScriptIntrinsicYuvToRGB.create(this.renderScript, Element.U8_4(this.renderScript));
        this.yuvBytes = new byte[0];
        this.rowBytes = new byte[0];
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmapCreateBitmap, "createBitmap(...)");
        this.bitmap = bitmapCreateBitmap;
    }

    /**
     * Copies the crop region of each plane row by row into yuvOutput. Chroma planes are halved in
     * both directions by shifting by 1; plane 1 goes to odd offsets after the luma and plane 2 to
     * even ones, giving the V-then-U interleave of NV21. Example: a 640x480 crop puts 307200 luma
     * bytes first, then plane 2 samples at 307200, 307202 and onward and plane 1 samples at
     * 307201, 307203 and onward.
     */
    public static void copyPlanes(Image image, byte[] yuvOutput, byte[] rowBuffer) {
        Rect cropRect = image.getCropRect();
        int iWidth = cropRect.width();
        int iHeight = cropRect.height();
        Image.Plane[] planes = image.getPlanes();
        int length = planes.length;
        int outputOffset = 0;
        int outputStride = 1;
        for (int planeIndex = 0; planeIndex < length; planeIndex++) {
            // Luma is copied first; the two chroma planes are interleaved behind it
            if (planeIndex == 0) {
                outputOffset = 0;
                outputStride = 1;
            } else if (planeIndex == 1) {
                outputOffset = iWidth * iHeight + 1;
                outputStride = 2;
            } else if (planeIndex == 2) {
                outputOffset = iWidth * iHeight;
                outputStride = 2;
            }
            ByteBuffer byteBuffer = planes[planeIndex].getBuffer();
            ((Buffer) byteBuffer).rewind();
            int rowStride = planes[planeIndex].getRowStride();
            int pixelStride = planes[planeIndex].getPixelStride();
            int shift = planeIndex == 0 ? 0 : 1;
            int planeWidth = iWidth >> shift;
            int planeHeight = iHeight >> shift;
            // The start is the crop's top row times row stride plus its left column times pixel
            // stride, both halved for chroma.
            int topOffset = (cropRect.top >> shift) * rowStride;
            ((Buffer) byteBuffer).position((cropRect.left >> shift) * pixelStride + topOffset);
            for (int row = 0; row < planeHeight; row++) {
                int rowLength;
                // Tightly packed luma rows are bulk-copied; otherwise a row is read into rowBuffer
                // and every pixelStride-th byte is scattered with outputStride spacing.
                if (pixelStride == 1 && outputStride == 1) {
                    byteBuffer.get(yuvOutput, outputOffset, planeWidth);
                    outputOffset += planeWidth;
                    rowLength = planeWidth;
                } else {
                    // Reads no further than the last sample's byte: with planeWidth 320 and
                    // pixelStride 2 that is 639 bytes.
                    rowLength = (planeWidth - 1) * pixelStride + 1;
                    byteBuffer.get(rowBuffer, 0, rowLength);
                    for (int column = 0; column < planeWidth; column++) {
                        yuvOutput[outputOffset] = rowBuffer[column * pixelStride];
                        outputOffset += outputStride;
                    }
                }
                // Skips row padding to reach the next row start, except after the last row, where
                // the buffer may end.
                if (row < planeHeight - 1) {
                    ((Buffer) byteBuffer).position(byteBuffer.position() + rowStride - rowLength);
                }
            }
        }
    }

    @Override
    public final synchronized void close() {
        Allocation allocation = this.inputAllocation;
        if (allocation != null) {
            allocation.destroy();
        }
        this.inputAllocation = null;
        Allocation allocation2 = this.outputAllocation;
        if (allocation2 != null) {
            allocation2.destroy();
        }
        this.outputAllocation = null;
        this.yuvToRgb.destroy();
        this.renderScript.destroy();
        this.bitmap.recycle();
        this.yuvBytes = new byte[0];
        this.rowBytes = new byte[0];
    }

    /**
     * Synchronized because the buffers and bitmap are shared instance state. f is the rotation in
     * degrees: any positive value rotates, while zero or a negative value returns the unrotated
     * bitmap.
     */
    public final synchronized Bitmap imageToBitmap(Image image, float f) {
        Bitmap bitmapCreateBitmap;
        prepareBuffers(image);
        copyPlanes(image, this.yuvBytes, this.rowBytes);
        byte[] bArr = this.yuvBytes;
        Bitmap bitmap = this.bitmap;
        Allocation allocation = this.inputAllocation;
        Allocation allocation2 = this.outputAllocation;
        // The packed bytes go into the input allocation, the intrinsic writes RGBA into the
        // output, and that is copied into the bitmap of the same size.
        if (allocation != null && allocation2 != null) {
            allocation.copyFrom(bArr);
            this.yuvToRgb.forEach(allocation2);
            allocation2.copyTo(bitmap);
        }
        if (f > 0.0f) {
            int width = this.bitmap.getWidth();
            int height = this.bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postRotate(f);
            // Rotation creates a new filtered bitmap and recycles the old one. After 90 or 270
            // degrees the stored bitmap has swapped dimensions, so the next prepareBuffers call
            // recreates it along with the output allocation.
            bitmapCreateBitmap = Bitmap.createBitmap(this.bitmap, 0, 0, width, height, matrix, true);
            this.bitmap.recycle();
            Intrinsics.checkNotNull(bitmapCreateBitmap);
            this.bitmap = bitmapCreateBitmap;
        } else {
            bitmapCreateBitmap = this.bitmap;
        }
        Intrinsics.checkNotNull(bitmapCreateBitmap);
        return bitmapCreateBitmap;
    }

    /**
     * The packed size is width times height times bits per pixel, divided by 8; for a 640x480
     * YUV_420_888 frame at 12 bits that is 460800 bytes.
     */
    public final void prepareBuffers(Image image) {
        int width = image.getWidth() * image.getHeight() * ImageFormat.getBitsPerPixel(image.getFormat()) / 8;
        int length = this.yuvBytes.length;
        RenderScript renderScript = this.renderScript;
        // A new input allocation is made only when the packed size changes; the old one is
        // destroyed first, and the temporary Type is destroyed either way.
        if (width != length) {
            this.yuvBytes = new byte[width];
            Type typeCreate = new Type.Builder(renderScript, Element.U8(renderScript)).setX(width).create();
            try {
                if (this.inputAllocation != null) {
                    this.inputAllocation.destroy();
                }
                Allocation allocationCreateTyped = Allocation.createTyped(renderScript, typeCreate, 1);
                this.inputAllocation = allocationCreateTyped;
                this.yuvToRgb.setInput(allocationCreateTyped);
            } finally {
                typeCreate.destroy();
            }
        }
        // Reallocated whenever the luma row stride differs from the current scratch length.
        if (image.getPlanes()[0].getRowStride() != this.rowBytes.length) {
            this.rowBytes = new byte[image.getPlanes()[0].getRowStride()];
        }
        // The bitmap and output allocation follow the image width and height, and the old bitmap
        // is recycled before it is replaced.
        if (image.getWidth() != this.bitmap.getWidth() || image.getHeight() != this.bitmap.getHeight()) {
            this.bitmap.recycle();
            Bitmap bitmapCreateBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            Intrinsics.checkNotNullExpressionValue(bitmapCreateBitmap, "createBitmap(...)");
            this.bitmap = bitmapCreateBitmap;
            Type typeCreate2 = new Type.Builder(renderScript, Element.RGBA_8888(renderScript)).setX(this.bitmap.getWidth()).setY(this.bitmap.getHeight()).create();
            try {
                if (this.outputAllocation != null) {
                    this.outputAllocation.destroy();
                }
                this.outputAllocation = Allocation.createTyped(renderScript, typeCreate2, 1);
            } finally {
                typeCreate2.destroy();
            }
        }
    }
}
