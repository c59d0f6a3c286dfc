/*
 * Custom overlay view that lets the user place and size a soft-edged circle over a photo. It draws
 * a red center dot, a solid inner ring and a dashed outer ring. Each change re-renders a copy of
 * the source bitmap, with a feathered hole cut at the circle, into the attached ImageView. On
 * ACTION_DOWN, onTouchEvent decides whether the gesture moves the center, resizes the inner ring
 * or resizes the outer ring, and ACTION_MOVE then updates centerX/centerY, innerRadius or
 * outerRadius. configure supplies the source bitmap, target ImageView and starting radii; until it
 * runs, sourceBitmap is null and applyBlurMask does nothing. On ACTION_UP the rings fade out over
 * two seconds.
 */
package com.mibenex.image.photo.super_.editor.shape.dslrcamera.blureffects;

import com.mibenex.image.photo.super_.editor.shape.dslrcamera.capture.BitmapUtils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class DrawerCircleView extends View {

    /**
     * Radius of the dashed ring and outer edge of the feathered circle; ACTION_MOVE only accepts
     * values below maxRadius and more than 30 px beyond innerRadius.
     */
    int outerRadius;
    /**
     * Radius of the solid ring; the gap outerRadius - innerRadius becomes the blur radius and
     * stays at least 30 px, since configure starts it at 30 and drags only widen past it.
     */
    int innerRadius;
    /**
     * Upper bound for outerRadius: half the view's larger side minus 10dp.
     */
    int maxRadius;
    Paint strokePaint, fillPaint, dashedPaint;
    /**
     * Gesture mode flags: ACTION_DOWN sets exactly one of them true and ACTION_UP clears all
     * three.
     */
    boolean isCenterDragging = false;
    boolean isOuterTouched = false;
    boolean isInnerTouched = false;
    Context context;
    float blurRadius;
    float centerX = 0, centerY = 0;
    float extraSize;
    /**
     * Touch point of the latest event; a zero coordinate is treated by onDraw and onTouchEvent as
     * no touch recorded yet.
     */
    float touchX = 0, touchY = 0;
    Path path;
    Bitmap sourceBitmap;
    /**
     * View-sized bitmap allocated in onSizeChanged; applyBlurMask renders into its own local
     * bitmap of the source's size.
     */
    Bitmap offscreenBitmap;
    ImageView imageView;
    /**
     * Fade started on ACTION_UP and cancelled on the next ACTION_DOWN, so its updates stop
     * overwriting the restored alpha.
     */
    ValueAnimator fadeAnimator;


    public DrawerCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        path = new Path();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(Color.RED);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);

        dashedPaint = new Paint();
        dashedPaint.setAntiAlias(true);
        dashedPaint.setDither(true);
        dashedPaint.setColor(Color.RED);
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 1));
        dashedPaint.setStyle(Paint.Style.STROKE);

        // Both rings share a 3dp stroke, converted with the system display density.
        int stroke = BitmapUtils.dpToPx(context, 3);
        strokePaint.setStrokeWidth(stroke);
        dashedPaint.setStrokeWidth(stroke);

        // Width and height are still zero while the constructor runs, so these values only hold
        // until onSizeChanged sets them from the laid-out size.
        centerX = this.getWidth() / 2;
        centerY = this.getHeight() / 2;

        int xStart = this.getWidth() / 2;
        int yStart = this.getHeight() / 2;

        if (xStart > yStart) {
            maxRadius = xStart - BitmapUtils.dpToPx(context, 10);
        } else {
            maxRadius = yStart - BitmapUtils.dpToPx(context, 10);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);


        offscreenBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        centerX = this.getWidth() / 2;
        centerY = this.getHeight() / 2;

        // Example: a 1080x1920 view at density 3 gives xStart 540 and yStart 960, so maxRadius =
        // 960 - 30 = 930.
        int xStart = this.getWidth() / 2;
        int yStart = this.getHeight() / 2;

        if (xStart > yStart) {
            maxRadius = xStart - BitmapUtils.dpToPx(context, 10);
        } else {
            maxRadius = yStart - BitmapUtils.dpToPx(context, 10);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // During a center drag the rings follow the raw touch point, which is one event ahead of
        // centerX/centerY, while the mask is still cut at the stored center.
        if (isCenterDragging && !isInnerTouched && !isOuterTouched) {

            // A zero coordinate means no touch yet, so the rings fall back to the stored center.
            if (touchX == 0 || touchY == 0) {
                canvas.drawCircle(centerX, centerY, BitmapUtils.dpToPx(context, 10), fillPaint);
                canvas.drawCircle(centerX, centerY, innerRadius, strokePaint);
                canvas.drawCircle(centerX, centerY, outerRadius, dashedPaint);
                applyBlurMask(centerX, centerY);
            } else {
                canvas.drawCircle(touchX, touchY, BitmapUtils.dpToPx(context, 10), fillPaint);
                canvas.drawCircle(touchX, touchY, innerRadius, strokePaint);
                canvas.drawCircle(touchX, touchY, outerRadius, dashedPaint);
                applyBlurMask(centerX, centerY);
            }

        } else {

            canvas.drawCircle(centerX, centerY, BitmapUtils.dpToPx(context, 10), fillPaint);
            canvas.drawCircle(centerX, centerY, innerRadius, strokePaint);
            canvas.drawCircle(centerX, centerY, outerRadius, dashedPaint);
            applyBlurMask(centerX, centerY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The center adopts the previous event's touch point before the new one is read, so during
        // a center drag it trails the finger by one event.
        if (touchX != 0 && touchY != 0) {
            if (isCenterDragging) {
                centerX = touchX;
                centerY = touchY;
            }

        }
        touchX = event.getX();
        touchY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Cancelling the fade and restoring full alpha makes the rings reappear at once
                // when a new gesture starts.
                if (fadeAnimator != null)
                    fadeAnimator.cancel();
                strokePaint.setAlpha(255);
                dashedPaint.setAlpha(255);
                fillPaint.setAlpha(255);

                float xx = touchX - centerX;
                float yy = touchY - centerY;
                double dist = Math.sqrt((xx * xx) + (yy * yy));

                // Hit test by distance from the center with 10dp tolerance bands. Near the center
                // (25 px + 10dp, 55 px at density 3) starts a center drag, and the band around
                // outerRadius grabs the outer ring. Any other distance resizes the inner ring.
                // Example at density 3 with inner 100 and outer 200: dist 40 moves the center, 190
                // grabs the outer ring, and 105 or 150 grabs the inner ring.
                if (dist >= 25 + (BitmapUtils.dpToPx(context, 10))) {
                    if ((dist <= innerRadius - BitmapUtils.dpToPx(context, 10))
                            || (dist >= innerRadius + BitmapUtils.dpToPx(context, 10))) {

                        if (dist > outerRadius - BitmapUtils.dpToPx(context, 10)
                                && dist < outerRadius + BitmapUtils.dpToPx(context, 10)
                                ) {
                            isCenterDragging = false;
                            isOuterTouched = true;
                            isInnerTouched = false;
                        } else {

                            isCenterDragging = false;
                            isInnerTouched = true;
                            isOuterTouched = false;

                        }

                    } else {
                        isCenterDragging = false;
                        isInnerTouched = true;
                        isOuterTouched = false;
                    }
                } else {
                    // A center drag moves the center to the touch point immediately.
                    centerX = touchX;
                    centerY = touchY;
                    isCenterDragging = true;
                    isInnerTouched = false;
                    isOuterTouched = false;
                }

                break;
            case MotionEvent.ACTION_MOVE:

                strokePaint.setAlpha(255);
                dashedPaint.setAlpha(255);
                fillPaint.setAlpha(255);

                float x = touchX - centerX;
                float y = touchY - centerY;
                double distance = Math.sqrt((x * x) + (y * y));

                // The inner ring follows the finger's distance from the center only while it stays
                // more than 30 px inside outerRadius; rejected moves leave radius and image
                // unchanged.
                if (isInnerTouched) {
                    if (outerRadius - 30 > (int) distance) {

                        innerRadius = (int) distance;

                        applyBlurMask(centerX, centerY);
                        invalidate();
                    }

                } else if (!isOuterTouched && isCenterDragging) {


                    // The center was already moved at the top of this method, so only the mask and
                    // view are refreshed.
                    applyBlurMask(centerX, centerY);
                    invalidate();

                } else {
                    // Remaining case, outer ring resizing: the new radius must stay below
                    // maxRadius and more than 30 px outside innerRadius.
                    if (maxRadius > (int) distance && (int) distance > innerRadius + 30) {
                        outerRadius = (int) distance;
                        applyBlurMask(centerX, centerY);
                        invalidate();
                    }
                }


                break;
            case MotionEvent.ACTION_UP:
                if (isCenterDragging) {
                    isCenterDragging = false;

                }
                if (isInnerTouched) {
                    isInnerTouched = false;
                }
                if (isOuterTouched) {
                    isOuterTouched = false;
                }

                startFadeAnimation();
                break;
        }

        // Returning true keeps this view receiving the MOVE and UP events of the gesture.
        return true;
    }

    /**
     * Starts with a 30 px feather band (outer = radius + 30) and stores the bitmap and ImageView
     * that applyBlurMask reads.
     */
    public void configure(int radius, Bitmap bitmap, ImageView imageView, float blurRadius, float extraSizePixel) {
        this.innerRadius = radius;
        this.outerRadius = radius + 30;
        this.sourceBitmap = bitmap;
        this.imageView = imageView;
        this.extraSize = extraSizePixel;
        invalidate();
    }


    public void setSourceBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        invalidate();

    }

    /**
     * A filled circle of outerRadius at (x, y), blurred by outerRadius - innerRadius px, is drawn
     * into a transparent bitmap of the source's size. The source is then drawn with SRC_OUT, which
     * keeps source pixels only where that circle is transparent. The ImageView receives the source
     * with a soft-edged hole, and the unchanged source is returned.
     */
    private Bitmap applyBlurMask(float x, float y) {

        if (sourceBitmap != null) {
            blurRadius = outerRadius - innerRadius;
            Paint mask = new Paint();
            mask.setStyle(Paint.Style.FILL);
            mask.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
            mask.setAntiAlias(true);
            Bitmap offscreenBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas offscreenCanvas = new Canvas(offscreenBitmap);
            Path path = new Path();
            path.addCircle(x, y, outerRadius, Path.Direction.CW);
            offscreenCanvas.drawPath(path, mask);

            mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            // Clearing the mask filter draws the source itself unblurred; only the circle's alpha
            // is feathered.
            mask.setMaskFilter(null);
            offscreenCanvas.drawBitmap(sourceBitmap, 0, 0, mask);
            imageView.setImageBitmap(offscreenBitmap);
        }

        return sourceBitmap;
    }

    private void startFadeAnimation() {
        // Alpha runs from 255 to 0 over 2000 ms, and each frame updates all three paints and
        // redraws.
        fadeAnimator = ValueAnimator.ofInt(255, 0);
        fadeAnimator.setDuration(2000);
        fadeAnimator.addUpdateListener(new AlphaUpdateListener());
        fadeAnimator.start();
        fadeAnimator.addListener(new EmptyAnimatorListener());
    }

    class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            strokePaint.setAlpha((Integer) animation.getAnimatedValue());
            dashedPaint.setAlpha((Integer) animation.getAnimatedValue());
            fillPaint.setAlpha((Integer) animation.getAnimatedValue());
            DrawerCircleView.this.invalidate();
        }
    }

    class EmptyAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }


}
