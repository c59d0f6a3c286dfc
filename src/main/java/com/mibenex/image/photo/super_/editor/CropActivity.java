/*
 * Loads a picture from the Uri in the starting intent, fits it into CropView and lets the user
 * shape a crop rectangle over it. onCreate hands the decoded bitmap to CropView.setBitmap.
 * CropView keeps two rectangles in view coordinates: where the picture is shown, and the crop,
 * which touch events reshape. On Done, getCroppedBitmap maps the crop back to bitmap pixels and
 * stores the result in the static croppedImage before the activity finishes, so the caller reads
 * that field after a RESULT_OK.
 */
package com.mibenex.image.photo.super_.editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.mibenex.image.photo.super_.editor.shape.dslrcamera.capture.BitmapUtils;
import com.mibenex.img.photo.superpic.editor.R;

/**
 * Loads the picture named by "key_uri" ("from" is true for a camera shot) and lets the user drag
 * a crop rectangle over it. Done puts the cropped area in croppedImage and returns RESULT_OK.
 */
public class CropActivity extends Activity implements View.OnClickListener {

    /**
     * Static so the caller can read the crop after this activity is gone; it keeps the last Done
     * result until the next Done overwrites it, and Cancel leaves it unchanged.
     */
    public static Bitmap croppedImage;
    CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropView = (CropView) findViewById(R.id.cropView);
        findViewById(R.id.btnCropDone).setOnClickListener(this);
        findViewById(R.id.btnCropCancel).setOnClickListener(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtils.loadRotatedBitmap(getIntent().getBooleanExtra("from", false), this,
                    (Uri) getIntent().getParcelableExtra("key_uri"), metrics.widthPixels, metrics.heightPixels);
        } catch (Exception e) {
            // The uri could not be opened; handled like an undecodable picture below.
            e.printStackTrace();
        }
        // A null bitmap and a thrown exception both end here: the user sees the message and the
        // activity closes without setting a result, so the caller gets RESULT_CANCELED.
        if (bitmap == null) {
            Toast.makeText(this, R.string.crop_load_failed, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // onCreate runs before layout, so the view still has zero size here and the actual fit
        // happens later in onSizeChanged.
        cropView.setBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        // Done stores the crop and sets RESULT_OK; any other click (Cancel here) only finishes and
        // leaves the default RESULT_CANCELED.
        if (v.getId() == R.id.btnCropDone) {
            croppedImage = cropView.getCroppedBitmap();
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Shows the bitmap fitted into the view and a crop rectangle in view coordinates. Dragging
     * near an edge or corner moves those edges; dragging inside moves the whole rectangle.
     */
    public static class CropView extends View {
        /**
         * The picture being cropped; onDraw draws nothing until it is set.
         */
        Bitmap bitmap;
        /**
         * Where the whole bitmap appears in the view after fit; the crop is kept inside these
         * bounds.
         */
        final RectF shown = new RectF();
        /**
         * The user's selection in view coordinates, kept inside shown.
         */
        final RectF crop = new RectF();
        final Paint paint = new Paint();
        /**
         * Which edges the current gesture drags, fixed at ACTION_DOWN; moving means the whole
         * rectangle is dragged. Two can be true at once, such as left and top for a corner.
         */
        boolean left, top, right, bottom, moving;
        /**
         * Position of the previous touch event, so ACTION_MOVE works with the step since then.
         */
        float lastX, lastY;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // A 2 dp white outline marks the crop rectangle.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(BitmapUtils.dpToPx(context, 2));
        }

        void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            fit();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Runs once the view has a size, which also covers a bitmap set earlier; a later
            // resize refits and resets the crop to the full picture.
            fit();
        }

        // Centres the bitmap at the largest size that fits and selects all of it.
        private void fit() {
            // Without a bitmap or before layout there is nothing to fit; the next setBitmap or
            // onSizeChanged retries.
            if (bitmap == null || getWidth() == 0) return;
            // The smaller ratio keeps both sides inside the view. For a 2000x1000 bitmap in a
            // 1080x1920 view: min(0.54, 1.92) = 0.54, so the picture shows at 1080x540.
            float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
            float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
            // Equal margins on both sides: for the example above, shown becomes (0, 690, 1080,
            // 1230).
            shown.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            // Each fit resets the selection to the whole picture.
            crop.set(shown);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null) return;
            // A null source rectangle draws the whole bitmap scaled into shown.
            canvas.drawBitmap(bitmap, null, shown, null);
            canvas.save();
            // Only the area outside crop is darkened; save and restore remove the clip so the
            // outline below is drawn in full.
            canvas.clipRect(crop, Region.Op.DIFFERENCE);
            canvas.drawColor(0x99000000);
            canvas.restore();
            canvas.drawRect(crop, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // grab is 24 dp in pixels, for example 48 px at a density of 2. It is the touch
            // tolerance for edges and, doubled, the minimum size of the crop.
            float x = event.getX(), y = event.getY();
            float grab = BitmapUtils.dpToPx(getContext(), 24);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // An edge only counts when the touch lies within its span plus grab, so a
                    // touch far along the line of an edge does not catch it.
                    boolean inY = y > crop.top - grab && y < crop.bottom + grab;
                    boolean inX = x > crop.left - grab && x < crop.right + grab;
                    left = inY && Math.abs(x - crop.left) < grab;
                    // If both vertical edges are within reach, left wins; right is taken only when
                    // left is not.
                    right = inY && !left && Math.abs(x - crop.right) < grab;
                    top = inX && Math.abs(y - crop.top) < grab;
                    // Top wins over bottom by the same rule. A touch near a corner sets one
                    // vertical and one horizontal flag and drags both edges.
                    bottom = inX && !top && Math.abs(y - crop.bottom) < grab;
                    // A touch inside the rectangle and away from the edges drags the whole
                    // rectangle; a touch outside it does nothing.
                    moving = !(left || right || top || bottom) && crop.contains(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // dx and dy are the step since the previous event, because lastX and lastY
                    // hold that event's position.
                    float dx = x - lastX, dy = y - lastY;
                    if (moving) {
                        // The step is cut so the rectangle stops at the picture's border. With
                        // crop.left 100 and shown.left 0, a step of -150 becomes -100.
                        dx = Math.max(shown.left - crop.left, Math.min(shown.right - crop.right, dx));
                        dy = Math.max(shown.top - crop.top, Math.min(shown.bottom - crop.bottom, dy));
                        crop.offset(dx, dy);
                    }
                    // Each edge stays inside the picture and at least two grab widths from its opposite.
                    if (left) crop.left = Math.max(shown.left, Math.min(crop.right - 2 * grab, crop.left + dx));
                    // Example with grab 48: with the left edge at 300, the right edge cannot go
                    // below 300 + 96 = 396, however far it is dragged.
                    if (right) crop.right = Math.min(shown.right, Math.max(crop.left + 2 * grab, crop.right + dx));
                    if (top) crop.top = Math.max(shown.top, Math.min(crop.bottom - 2 * grab, crop.top + dy));
                    if (bottom) crop.bottom = Math.min(shown.bottom, Math.max(crop.top + 2 * grab, crop.bottom + dy));
                    // Redraws after every move, even when nothing changed.
                    invalidate();
                    break;
            }
            // Updated for every action, ACTION_DOWN included, so the first move measures from the
            // touch-down point.
            lastX = x;
            lastY = y;
            // Returning true keeps the view receiving the rest of the gesture.
            return true;
        }

        // Maps the crop rectangle back to bitmap pixels.
        Bitmap getCroppedBitmap() {
            // One scale serves both axes, since fit scaled the bitmap uniformly. For the 2000-wide
            // bitmap shown 1080 wide it is about 1.852 bitmap pixels per view pixel.
            float scale = bitmap.getWidth() / shown.width();
            // A crop starting 108 px right of shown.left gives x = round(108 * 1.852) = 200;
            // max(0) catches rounding below the first pixel.
            int x = Math.max(0, Math.round((crop.left - shown.left) * scale));
            int y = Math.max(0, Math.round((crop.top - shown.top) * scale));
            // Width and height are at least 1 and no more than what remains after x or y, so
            // createBitmap gets a region inside the bitmap.
            int w = Math.max(1, Math.min(bitmap.getWidth() - x, Math.round(crop.width() * scale)));
            int h = Math.max(1, Math.min(bitmap.getHeight() - y, Math.round(crop.height() * scale)));
            return Bitmap.createBitmap(bitmap, x, y, w, h);
        }
    }
}
