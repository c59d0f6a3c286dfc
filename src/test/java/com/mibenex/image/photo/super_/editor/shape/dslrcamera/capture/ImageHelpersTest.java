/*
 * Checks the image helpers on bitmaps built in memory. BlurBitmapMaker.makeBlur must leave its
 * source untouched, turn a black-to-white edge grey, keep a flat colour exact and scale the output
 * width by its factor. ZoomBlurFilter.applyZoomBlur must keep its centre pixel and smear a dark
 * disc outward. readExifRotation must turn a JPEG's orientation tag into degrees and give 0 for a
 * null or missing path.
 */
package com.mibenex.image.photo.super_.editor.shape.dslrcamera.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The rules the effects and the picture loading rest on. */
@RunWith(RobolectricTestRunner.class)
public class ImageHelpersTest {

    /** Left half black, right half white. */
    private static Bitmap halves() {
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // Columns 0 to 59 are painted black, so the black-to-white boundary falls between x = 59
        // and x = 60, in the middle of the 120-pixel width.
        for (int y = 0; y < 80; y++) for (int x = 0; x < 60; x++) bitmap.setPixel(x, y, Color.BLACK);
        return bitmap;
    }

    @Test
    public void blurSpreadsEdgesKeepsFlatAreasAndLeavesTheSourceAlone() {
        Bitmap source = halves();
        // The copy is taken before the call so that sameAs can prove makeBlur did not draw into
        // its source.
        Bitmap copy = source.copy(Bitmap.Config.ARGB_8888, false);
        Bitmap blurred = BlurBitmapMaker.makeBlur(source, 1.0f, 30);
        assertTrue(source.sameAs(copy));
        assertEquals(120, blurred.getWidth());
        // (60, 40) is the first white column beside the edge. A blur of radius 30 mixes black into
        // it, so its red channel must drop from 255 into the open range 60 to 200.
        int edge = Color.red(blurred.getPixel(60, 40));
        assertTrue("the edge turns grey: " + edge, edge > 60 && edge < 200);
        Bitmap flat = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        flat.eraseColor(0xFF336699);
        // A uniform picture averages to itself, so the centre pixel must come back exactly, alpha
        // included.
        assertEquals(0xFF336699, BlurBitmapMaker.makeBlur(flat, 1.0f, 60).getPixel(20, 20));
        // A scale of 0.5 on the 120-pixel source gives a 60-pixel-wide result.
        assertEquals(60, BlurBitmapMaker.makeBlur(source, 0.5f, 60).getWidth());
    }

    @Test
    public void zoomBlurKeepsTheCentreAndStreaksOutwards() {
        // A black disc of radius 20 in the middle of a white picture.
        Bitmap source = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.WHITE);
        for (int y = 0; y < 80; y++)
            for (int x = 0; x < 120; x++)
                if ((x - 60) * (x - 60) + (y - 40) * (y - 40) < 400) source.setPixel(x, y, Color.BLACK);
        // As in the plain blur, the copy lets sameAs show that the source was not changed.
        Bitmap copy = source.copy(Bitmap.Config.ARGB_8888, false);
        Bitmap zoomed = ZoomBlurFilter.applyZoomBlur(source, 60, 40, 0.02f);
        assertTrue(source.sameAs(copy));
        // The centre is the zoom's origin, so it must stay pure black.
        assertEquals(Color.BLACK, zoomed.getPixel(60, 40));
        // Just outside the disc the pixel gathers black from between itself and the centre.
        int ring = Color.red(zoomed.getPixel(85, 40));
        // (85, 40) lies 25 pixels from the centre, 5 beyond the disc's edge. The wide range 20 to
        // 235 only requires some mixing, not a particular weight.
        assertTrue("grey just outside the disc: " + ring, ring > 20 && ring < 235);
        // The corner lies far from the disc, so nothing dark reaches it and it stays pure white.
        assertEquals(Color.WHITE, zoomed.getPixel(0, 0));
    }

    @Test
    public void exifRotationReadsTheOrientationAndFallsBackToZero() throws Exception {
        // Both a null path and a nonexistent file must give 0 rather than throw.
        assertEquals(0, BlurBitmapMaker.readExifRotation(null));
        assertEquals(0, BlurBitmapMaker.readExifRotation("/no/such/file.jpg"));
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rotated.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            // A real JPEG is written first so that ExifInterface has a file it can tag.
            halves().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        // ORIENTATION_ROTATE_90 must come back from readExifRotation as 90 degrees.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        assertEquals(90, BlurBitmapMaker.readExifRotation(jpeg.getPath()));
        assertFalse(jpeg.length() == 0);
    }
}
