/*
 * Draws an adjustable horizontal band and rebuilds an effect mask from it on every frame. Sizes
 * are half-heights measured from centerY: innerHalf for the sharp band, outerHalf where the
 * transition ends, and maxHalf as the limit derived from the view size. configure supplies the
 * starting size, the bitmap and the ImageView that applyBlurMask needs. Touches then move the
 * centre or one edge and call invalidate, and onDraw draws the handles and calls applyBlurMask.
 * After each gesture a ValueAnimator fades the handles out.
 */
package com.mibenex.image.photo.super_.editor.shape.dslrcamera.blureffects;

import com.mibenex.image.photo.super_.editor.shape.dslrcamera.capture.BitmapUtils;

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

/**
 * The linear twin of DrawerCircleView: a horizontal band across the full width with solid inner
 * edges, dashed outer edges and a centre grip. On each redraw it pushes a masked copy of
 * sourceBitmap into imageView, sharp inside the band and the effect outside.
 */
public class DrawerRectView extends View {

    /**
     * Half-height of the dashed outer edges from centerY; configure and the touch rules keep it at
     * least 30 px beyond innerHalf.
     */
    int outerHalf;
    /**
     * Half-height of the solid inner edges; its distance to outerHalf is the mask's blur radius.
     */
    int innerHalf;
    /**
     * Upper bound for outerHalf during a drag, computed in onSizeChanged.
     */
    int maxHalf;
    Paint strokePaint, fillPaint, dashedPaint;
    /**
     * At most one of these three modes is chosen at ACTION_DOWN, and all are cleared at ACTION_UP.
     */
    boolean isCenterDragging = false;
    boolean isOuterTouched = false;
    boolean isInnerTouched = false;
    Context context;
    /**
     * Vertical centre of the band in view pixels; set to half the height in onSizeChanged, then it
     * follows the centre drag.
     */
    float centerY = 0;
    /**
     * The picture the mask is cut from; applyBlurMask does nothing while it is null.
     */
    Bitmap sourceBitmap;
    ImageView imageView;
    /**
     * The running fade, kept so a new touch can cancel it.
     */
    ValueAnimator fadeAnimator;

    public DrawerRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        fillPaint = newPaint(Paint.Style.FILL);
        strokePaint = newPaint(Paint.Style.STROKE);
        dashedPaint = newPaint(Paint.Style.STROKE);
        // Dashes of 5 px on and 5 px off, starting 1 px into the pattern.
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 1));
        int stroke = BitmapUtils.dpToPx(context, 3);
        strokePaint.setStrokeWidth(stroke);
        dashedPaint.setStrokeWidth(stroke);
    }

    private static Paint newPaint(Paint.Style style) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.RED);
        paint.setStyle(style);
        return paint;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division: an odd height puts the centre half a pixel above the exact middle.
        centerY = h / 2;
        // Same limit as the circle's maxRadius: half the larger side minus 10 dp.
        maxHalf = Math.max(w, h) / 2 - BitmapUtils.dpToPx(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        // Each line spans the full width, at centerY ± innerHalf (solid) and centerY ± outerHalf
        // (dashed).
        canvas.drawLine(0, centerY - innerHalf, w, centerY - innerHalf, strokePaint);
        canvas.drawLine(0, centerY + innerHalf, w, centerY + innerHalf, strokePaint);
        canvas.drawLine(0, centerY - outerHalf, w, centerY - outerHalf, dashedPaint);
        canvas.drawLine(0, centerY + outerHalf, w, centerY + outerHalf, dashedPaint);
        canvas.drawCircle(w / 2, centerY, BitmapUtils.dpToPx(context, 10), fillPaint);
        // Every redraw, fade frames included, rebuilds the masked bitmap.
        applyBlurMask();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the vertical distance from the centre matters; the band has no horizontal limit.
        float dist = Math.abs(event.getY() - centerY);
        int tolerance = BitmapUtils.dpToPx(context, 10);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (fadeAnimator != null)
                    fadeAnimator.cancel();
                setHandleAlpha(255);
                // As in the circle view: the centre grip first, then the outer edge; anything
                // else moves the inner edge.
                isCenterDragging = dist < 25 + tolerance;
                // A touch near both edges goes to the inner one: outer is chosen only when the
                // inner edge is at least tolerance away.
                isOuterTouched = !isCenterDragging && Math.abs(dist - outerHalf) < tolerance
                        && Math.abs(dist - innerHalf) >= tolerance;
                // Everything else, including a touch far from any line, resizes the inner edge,
                // which jumps to the touch's distance on the first move if that distance fits.
                isInnerTouched = !isCenterDragging && !isOuterTouched;
                break;
            case MotionEvent.ACTION_MOVE:
                setHandleAlpha(255);
                if (isCenterDragging) {
                    // The centre follows the finger's position directly rather than by steps.
                    centerY = event.getY();
                } else if (isInnerTouched) {
                    // The inner edge must stay more than 30 px inside the outer one: with
                    // outerHalf 130 it can reach at most 99. A move that breaks the rule is
                    // dropped, not clamped.
                    if (outerHalf - 30 > (int) dist)
                        innerHalf = (int) dist;
                } else if (maxHalf > (int) dist && (int) dist > innerHalf + 30) {
                    // The outer edge must stay below maxHalf and more than 30 px beyond the inner
                    // edge; moves outside that range are ignored.
                    outerHalf = (int) dist;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // All modes end with the gesture, and the fade then hides the handles.
                isCenterDragging = isInnerTouched = isOuterTouched = false;
                startFadeAnimation();
                break;
        }
        return true;
    }

    public void configure(int size, Bitmap bitmap, ImageView imageView, float blurRadius, float canvasWidth) {
        this.innerHalf = size;
        // The outer edges start 30 px out, so the first blur radius is 30 (BlurMaskFilter needs > 0).
        this.outerHalf = size + 30;
        this.sourceBitmap = bitmap;
        this.imageView = imageView;
        // Redraws at once so the mask reflects the new size and bitmap.
        invalidate();
    }

    public void setSourceBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        // Swaps the picture but keeps the band sizes and centre.
        invalidate();
    }

    // View coordinates are bitmap pixels, as in DrawerCircleView.applyBlurMask.
    private void applyBlurMask() {
        // Without a bitmap the ImageView is left as it was.
        if (sourceBitmap == null)
            return;
        // The gap between the edges becomes the blur radius, for example inner 100 and outer 130
        // give 30 px.
        float blurRadius = outerHalf - innerHalf;
        Paint mask = new Paint();
        mask.setStyle(Paint.Style.FILL);
        mask.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        mask.setAntiAlias(true);
        // A fresh full-size ARGB bitmap on every call, transparent until drawn on.
        Bitmap masked = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(masked);
        Path path = new Path();
        // The band runs past both sides so its blurred ends stay outside the picture.
        path.addRect(-2 * blurRadius, centerY - outerHalf, sourceBitmap.getWidth() + 2 * blurRadius,
                centerY + outerHalf, Path.Direction.CW);
        // Paints the band through the blur filter: opaque in the middle and fading across its
        // outer edges over blurRadius.
        maskCanvas.drawPath(path, mask);
        // SRC_OUT keeps the source only where the band left the canvas transparent. The picture
        // stays outside the band, is cleared inside it and is partly kept across the blurred rim;
        // the mask filter is removed so the bitmap draws unblurred.
        mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        mask.setMaskFilter(null);
        maskCanvas.drawBitmap(sourceBitmap, 0, 0, mask);
        // The ImageView receives a new bitmap on every redraw.
        imageView.setImageBitmap(masked);
    }

    private void setHandleAlpha(int alpha) {
        // One alpha for all three paints, so every handle fades together.
        strokePaint.setAlpha(alpha);
        dashedPaint.setAlpha(alpha);
        fillPaint.setAlpha(alpha);
    }

    // The handles fade from 255 to 0 over 2 s; ACTION_DOWN cancels the fade.
    private void startFadeAnimation() {
        // Each call makes a new animator, and only the latest one is kept in fadeAnimator for
        // cancelling.
        fadeAnimator = ValueAnimator.ofInt(255, 0);
        fadeAnimator.setDuration(2000);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHandleAlpha((Integer) animation.getAnimatedValue());
                // Each frame redraws the view, which also rebuilds the mask.
                invalidate();
            }
        });
        fadeAnimator.start();
    }
}
