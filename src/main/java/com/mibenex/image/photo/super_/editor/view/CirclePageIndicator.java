/*
 * Draws one circle per page of a bound ViewPager, plus a filled circle marking the current page,
 * in a row or a column. The constructor reads colours, radius, stroke, orientation, centering and
 * snap from styled attributes with resource defaults. After setViewPager registers the view as the
 * pager's page-change listener, the scroll and selection callbacks update currentPage,
 * selectedPage and positionOffset and then invalidate, so onDraw places the marker from those
 * fields. Each callback is also passed on to an optional listener, and currentPage survives state
 * saving through SavedState.
 */
package com.mibenex.image.photo.super_.editor.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.mibenex.img.photo.superpic.editor.R;

public class CirclePageIndicator extends View implements PageIndicator {
    /**
     * The circle edges are smoothed.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Outline paint for the unselected circles; it is drawn only when its stroke width is above
     * zero.
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fill paint for the single marker circle of the current page.
     */
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean centered;
    /**
     * Page the marker is drawn at, updated both during scrolls and on selection.
     */
    private int currentPage;
    /**
     * Optional listener that receives every pager callback after this view has handled it.
     */
    private ViewPager.OnPageChangeListener listener;
    private ViewPager pager;
    /**
     * 0 lays the circles out horizontally and 1 vertically; setOrientation rejects other values.
     */
    private int orientation;
    /**
     * Fraction of the way from currentPage to the next page, as reported by onPageScrolled.
     */
    private float positionOffset;
    private float radius;
    private int scrollState;
    /**
     * Page the marker is drawn at when snap is on; set only on selection and on restore.
     */
    private int selectedPage;
    /**
     * When true, the marker jumps between pages instead of following the scroll offset.
     */
    private boolean snap;
    private int touchSlop;

    static class SavedStateCreator implements Parcelable.Creator<SavedState> {
        SavedStateCreator() {
        }

        @Override
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    }

    /**
     * Carries currentPage across a save and restore, after the state of the base View.
     */
    static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new SavedStateCreator();
        int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the fields back in the order writeToParcel wrote them: base state first, then the
         * page.
         */
        private SavedState(Parcel in) {
            super(in);
            this.currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.currentPage);
        }
    }

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        // Uses a theme attribute as the default style, so a theme can style every indicator at
        // once.
        this(context, attrs, com.mibenex.img.photo.superpic.editor.R.attr.vpiCirclePageIndicatorStyle);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In a layout editor preview nothing is read, so radius stays 0 and the paints keep their
        // defaults.
        if (!isInEditMode()) {
            Resources res = getResources();
            int defaultPageColor = ContextCompat.getColor(context, R.color.default_circle_indicator_page_color);
            int defaultFillColor = ContextCompat.getColor(context, R.color.default_circle_indicator_fill_color);
            int defaultOrientation = res.getInteger(R.integer.default_circle_indicator_orientation);
            int defaultStrokeColor = ContextCompat.getColor(context, R.color.default_circle_indicator_stroke_color);
            float defaultStrokeWidth = res.getDimension(R.dimen.default_circle_indicator_stroke_width);
            float defaultRadius = res.getDimension(R.dimen.default_circle_indicator_radius);
            boolean defaultCentered = res.getBoolean(R.bool.default_circle_indicator_centered);
            boolean defaultSnap = res.getBoolean(R.bool.default_circle_indicator_snap);
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, defStyle, 0);
            // Attributes are fetched by their index in the styleable array, so these indices must
            // match its order.
            this.centered = a.getBoolean(2, defaultCentered);
            this.orientation = a.getInt(0, defaultOrientation);
            this.fillPaint.setStyle(Paint.Style.FILL);
            this.fillPaint.setColor(a.getColor(4, defaultPageColor));
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.strokePaint.setColor(a.getColor(7, defaultStrokeColor));
            this.strokePaint.setStrokeWidth(a.getDimension(8, defaultStrokeWidth));
            this.selectedPaint.setStyle(Paint.Style.FILL);
            this.selectedPaint.setColor(a.getColor(3, defaultFillColor));
            this.radius = a.getDimension(5, defaultRadius);
            this.snap = a.getBoolean(6, defaultSnap);
            Drawable background = a.getDrawable(1);
            if (background != null) {
                // Before API 16 only setBackgroundDrawable exists, so the version check picks the
                // available setter.
                if (Build.VERSION.SDK_INT < 16) {
                    setBackgroundDrawable(background);
                } else {
                    setBackground(background);
                }
            }
            // The TypedArray is recycled only after every attribute, the background included, has
            // been read.
            a.recycle();
            this.touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
        }
    }

    public int getOrientation() {
        return this.orientation;
    }

    /**
     * Changing orientation swaps which measure spec sets the length, so a new layout pass is
     * requested.
     */
    public void setOrientation(int orientation) {
        switch (orientation) {
            case 0:
            case 1:
                this.orientation = orientation;
                requestLayout();
                return;
            default:
                throw new IllegalArgumentException("Orientation must be either HORIZONTAL or VERTICAL.");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dX;
        float dY;
        super.onDraw(canvas);
        if (this.pager != null) {
            int count = this.pager.getAdapter().getCount();
            if (count != 0) {
                // A page index past the end, for example after the adapter shrank, is clamped to
                // the last page; this draw is skipped, and the invalidate in setCurrentItem draws
                // again.
                if (this.currentPage >= count) {
                    setCurrentItem(count - 1);
                    return;
                }
                // Sizes along the long axis, which depends on the orientation
                int longSize;
                int paddingLeft;
                int paddingRight;
                int paddingTop;
                if (this.orientation == 0) {
                    longSize = getWidth();
                    paddingLeft = getPaddingLeft();
                    paddingRight = getPaddingRight();
                    paddingTop = getPaddingTop();
                } else {
                    longSize = getHeight();
                    paddingLeft = getPaddingTop();
                    paddingRight = getPaddingBottom();
                    paddingTop = getPaddingLeft();
                }
                // Circle centres are spaced three radii apart, leaving one radius of gap between
                // neighbours.
                float threeRadius = this.radius * 3.0f;
                float shortOffset = ((float) paddingTop) + this.radius;
                float longOffset = ((float) paddingLeft) + this.radius;
                if (this.centered) {
                    // Example: longSize 300, padding 10 on each side, radius 5 and 4 pages give
                    // longOffset 15 + (280/2 - 4*15/2) = 125, so the centres fall at 125, 140, 155
                    // and 170.
                    longOffset += (((float) (longSize - paddingLeft - paddingRight)) / 2.0f) - ((((float) count) * threeRadius) / 2.0f);
                }
                // Inner fill radius leaves room for the stroke
                float radius = this.radius;
                if (this.strokePaint.getStrokeWidth() > 0.0f) {
                    radius -= this.strokePaint.getStrokeWidth() / 2.0f;
                }
                for (int iLoop = 0; iLoop < count; iLoop++) {
                    float drawLong = (((float) iLoop) * threeRadius) + longOffset;
                    if (this.orientation == 0) {
                        dX = drawLong;
                        dY = shortOffset;
                    } else {
                        dX = shortOffset;
                        dY = drawLong;
                    }
                    // A fully transparent page colour skips the fill draw and leaves only the
                    // outline.
                    if (this.fillPaint.getAlpha() > 0) {
                        canvas.drawCircle(dX, dY, radius, this.fillPaint);
                    }
                    // The outline is drawn whenever the fill shrank, which means any stroke width.
                    if (radius != this.radius) {
                        canvas.drawCircle(dX, dY, this.radius, this.strokePaint);
                    }
                }
                // Without snap the marker slides between dots: currentPage 1 with offset 0.4 and
                // radius 5 gives cx = 15 + 6 = 21 before longOffset is added.
                float cx = (this.snap ? (float) this.selectedPage : (float) this.currentPage) * threeRadius;
                if (!this.snap) {
                    cx += this.positionOffset * threeRadius;
                }
                if (this.orientation == 0) {
                    dX = cx + longOffset;
                    dY = shortOffset;
                } else {
                    dX = shortOffset;
                    dY = cx + longOffset;
                }
                // The marker uses the full radius, so it covers both the fill and the outline of
                // the dot beneath it.
                canvas.drawCircle(dX, dY, this.radius, this.selectedPaint);
            }
        }
    }

    public void setViewPager(ViewPager view) {
        // Rebinding the same object is a no-op. The old one is handed a null listener before the
        // adapter check.
        if (this.pager != view) {
            if (this.pager != null) {
                this.pager.addOnPageChangeListener(null);
            }
            // The adapter is checked here because onDraw and measureWidth call
            // getAdapter().getCount() without a null check.
            if (view.getAdapter() == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }
            this.pager = view;
            this.pager.addOnPageChangeListener(this);
            invalidate();
        }
    }

    /**
     * Moves the pager and the marker together; this throws if no pager is bound yet.
     */
    public void setCurrentItem(int item) {
        if (this.pager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        this.pager.setCurrentItem(item);
        this.currentPage = item;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Kept so onPageSelected can tell whether a scroll is still in progress (a state other
        // than 0).
        this.scrollState = state;
        if (this.listener != null) {
            this.listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Every scroll frame moves the marker when snap is off; with snap on, onDraw ignores these
        // two values.
        this.currentPage = position;
        this.positionOffset = positionOffset;
        invalidate();
        if (this.listener != null) {
            this.listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // With snap off and a scroll under way, onPageScrolled already tracks the position, so
        // selection changes nothing until the state returns to 0.
        if (this.snap || this.scrollState == 0) {
            this.currentPage = position;
            this.selectedPage = position;
            invalidate();
        }
        if (this.listener != null) {
            this.listener.onPageSelected(position);
        }
    }

    /**
     * Only one listener is held; a later call replaces the earlier one, and null turns forwarding
     * off.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.orientation == 0) {
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        } else {
            // For a vertical indicator the length comes from the height spec and the thickness
            // from the width spec.
            setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec));
        }
    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int width = MeasureSpec.getSize(measureSpec);
        // An exact size is used as is, and with no pager bound the count is unknown, so the spec
        // size is returned.
        if (mode == MeasureSpec.EXACTLY || this.pager == null) {
            return width;
        }
        int count = this.pager.getAdapter().getCount();
        // Width is the padding plus count diameters plus count-1 one-radius gaps plus 1: 4 pages,
        // radius 5 and padding 20 give 20 + 40 + 15 + 1 = 76.
        width = (int) (((float) (getPaddingLeft() + getPaddingRight())) + (((float) (count * 2)) * this.radius) + (((float) (count - 1)) * this.radius) + 1.0f);
        // An AT_MOST limit caps the computed width, while UNSPECIFIED returns it unchanged.
        return mode == MeasureSpec.AT_MOST ? Math.min(width, MeasureSpec.getSize(measureSpec)) : width;
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int height = MeasureSpec.getSize(measureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            // Thickness is one diameter plus padding plus 1, for example radius 5 and padding 4
            // give 15.
            height = (int) ((this.radius * 2.0f) + getPaddingTop() + getPaddingBottom() + 1.0f);
            if (mode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(measureSpec));
            }
        }
        return height;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast throws ClassCastException if the state was not produced by onSaveInstanceState
        // here.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.currentPage = savedState.currentPage;
        // Both fields take the saved page, so the marker is restored in either snap mode.
        this.selectedPage = savedState.currentPage;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPage = this.currentPage;
        return savedState;
    }

    /**
     * Every touch is reported as consumed, so none passes through to views underneath; it changes
     * no state.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }
}
