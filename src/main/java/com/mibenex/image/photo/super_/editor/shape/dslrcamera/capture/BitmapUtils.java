/*
 * Bitmap sizing helpers. loadRotatedBitmap decodes an image from a content Uri in two passes,
 * first reading only its bounds and then decoding with an integer sample size from
 * computeSampleSize. It then shrinks the image by computeScaledOptions and rotates it by the EXIF
 * or provider orientation in one Matrix. scaleBitmap fits an in-memory bitmap into a view size,
 * and dpToPx converts dp to pixels.
 */
package com.mibenex.image.photo.super_.editor.shape.dslrcamera.capture;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Fits the longer side to destMax and scales the other by the same ratio, rounding to nearest;
     * e.g. 4000x3000 with destMax 1000 gives 1000x750. Only outWidth and outHeight are set, read
     * as target sizes.
     */
    private static BitmapFactory.Options computeScaledOptions(final int srcWidth, final int srcHeight,
                                                              final int destMax) {
        float destWidth = destMax;
        float destHeight = destMax;
        if (srcWidth > srcHeight) {
            destHeight = destWidth / srcWidth * srcHeight;
        } else if (srcHeight > srcWidth) {
            destWidth = destHeight / srcHeight * srcWidth;
        } else {
            destWidth = destHeight / srcHeight * srcWidth;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = (int) (destWidth + 0.5f);
        options.outHeight = (int) (destHeight + 0.5f);
        return options;
    }

    /**
     * Finds the largest n with n * destMax <= srcMax: for srcMax 3500 and destMax 1000 the loop
     * stops at n = 4 (4000 > 3500) and steps back to 3. BitmapFactory rounds inSampleSize down to
     * a power of two, so 3 decodes at half size and the Matrix finishes the reduction.
     */
    private static int computeSampleSize(final int srcWidth, final int srcHeight,
                                         final int destMax) {
        final int srcMax = Math.max(srcWidth, srcHeight);
        int sampleSize;
        for (sampleSize = 1; sampleSize < Integer.MAX_VALUE; sampleSize++) {
            if (sampleSize * destMax > srcMax) {
                sampleSize--;
                break;
            }
        }
        // When destMax exceeds the image, the loop stops at n = 1 and steps back to 0, so this
        // restores 1.
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        return sampleSize;
    }

    /**
     * Fits the bitmap inside viewW x viewH keeping its aspect ratio. A side larger than the view
     * is fitted first; otherwise a small image is scaled up to the view's width, or to its height
     * when more than 1.5 times taller than wide. Each case then clamps the other side. Example:
     * 500x400 into 1080x1920 has ratio 1.25 > 0.75, giving 1080x864.
     */
    public static Bitmap scaleBitmap(Bitmap bit, int viewW, int viewH) {
        if (bit == null)
            return null;
        float width = viewW;
        float height = viewH;
        float bw = bit.getWidth();
        float bh = bit.getHeight();
        float bw_bh = bw / bh;
        float bh_bw = bh / bw;
        float scaleW, scaleH;
        if (bw > width) {
            scaleW = width;
            scaleH = width * bh_bw;
            if (scaleH > height) {
                scaleH = height;
                scaleW = height * bw_bh;
            }
        } else if (bh > height) {
            scaleW = height * bw_bh;
            scaleH = height;
            if (scaleW > width) {
                scaleW = width;
                scaleH = width * bh_bw;
            }
        } else if (bw_bh > 0.75f) {
            scaleW = width;
            scaleH = width * bh_bw;
            if (scaleH > height) {
                scaleH = height;
                scaleW = height * bw_bh;
            }
        } else if (bh_bw > 1.5f) {
            scaleW = height * bw_bh;
            scaleH = height;
            if (scaleW > width) {
                scaleW = width;
                scaleH = width * bh_bw;
            }
        } else {
            scaleW = width;
            scaleH = width * bh_bw;
            if (scaleH > height) {
                scaleH = height;
                scaleW = height * bw_bh;
            }
        }

        // Sizes are truncated, and filter false means nearest-neighbour sampling.
        return Bitmap.createScaledBitmap(bit, (int) scaleW, (int) scaleH, false);

    }

    /**
     * Uses the system display density, not the context's, and truncates, so 10dp at density 2.625
     * gives 26 px.
     */
    public static int dpToPx(Context context, int dp) {
        context.getResources();
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        int pixels = (int) (dp * scale);
        return pixels;
    }

    /**
     * Returns the decoded, shrunk and rotated bitmap, whose longer side ends no larger than
     * max(maxWidth, maxHeight) before rotation. It returns null on OutOfMemoryError or when a null
     * descriptor or failed decode raises NullPointerException. An IOException from opening the Uri
     * escapes unchecked.
     */
    public static Bitmap loadRotatedBitmap(boolean isPhotoFromCamera, Context context, Uri uri, float maxWidth,
                                           float maxHeight) {

        Bitmap bitmap = null;
        ParcelFileDescriptor descriptor = null;
        try {

            final ContentResolver resolver = context.getContentResolver();
            descriptor = resolver.openFileDescriptor(uri,
                    "r");

            final FileDescriptor fileDescriptor = descriptor.getFileDescriptor();

            // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
            final BitmapFactory.Options optionsBounds = new BitmapFactory.Options();
            optionsBounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, optionsBounds);

            final BitmapFactory.Options optionsDecode = new BitmapFactory.Options();

            int maxSide = maxHeight > maxWidth ? (int) maxHeight : (int) maxWidth;
            optionsDecode.inSampleSize = computeSampleSize(optionsBounds.outWidth, optionsBounds.outHeight,
                    maxSide);

            final Bitmap decodeBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null,
                    optionsDecode);

            final Matrix matrix = new Matrix();

            // Sampling alone can leave the image above maxSide; the resize goes into the same
            // Matrix ahead of the rotation, since postRotate appends after it.
            if (decodeBitmap.getWidth() > maxSide || decodeBitmap.getHeight() > maxSide) {

                final BitmapFactory.Options optionsResize = computeScaledOptions(
                        decodeBitmap.getWidth(), decodeBitmap.getHeight(), maxSide);

                final float scaleWidth = optionsResize.outWidth / (float) decodeBitmap.getWidth();
                final float scaleHeight = optionsResize.outHeight / (float) decodeBitmap.getHeight();
                matrix.postScale(scaleWidth, scaleHeight);
            }

            int orientation;
            // Camera photos take orientation from the EXIF of the helper's stored photo path;
            // other images ask the content provider first and fall back to EXIF of the resolved
            // path when it reports 0.
            if (isPhotoFromCamera)
                orientation = BlurBitmapMaker.readExifRotation(CameraHelper.getInstance().getPhotoPath());
            else {
                String mPhotoPath = CameraHelper.getInstance().getPathFromUri(context, uri);
                orientation = CameraHelper.getInstance().getImageOrientation(context, uri);
                if (orientation == 0) {
                    orientation = BlurBitmapMaker.readExifRotation(mPhotoPath);
                }

            }
            if (orientation != 0) {
                matrix.postRotate(orientation);
            }

            bitmap = Bitmap.createBitmap(decodeBitmap, 0, 0, decodeBitmap.getWidth(),
                    decodeBitmap.getHeight(), matrix, true);

            // The finally block also closes the descriptor, covering the error paths.
            descriptor.close();
            return bitmap;
        } catch (final OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (final NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (final IOException e) {
            // The RuntimeException type argument hides the checked IOException from the compiler;
            // sneakyThrow always throws, so this throw statement itself is never reached.
            throw BitmapUtils.<RuntimeException>sneakyThrow(e);
        } finally {
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
