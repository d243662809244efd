/*
 * Shows a single TextView in a PopupWindow on one side of an anchor view, placed from the anchor's
 * screen rectangle and the text's measured size. Builder only collects settings; make wraps it in
 * a TooltipPopup that keeps the Builder itself, reading text, style, width limit and outside
 * touchability once at construction, and anchor, gravity, fit, duration, animation and callback
 * each time they are used. Closing by touch, by timeout or by hide all end in PopupWindow
 * dismissal, whose listener stops the floating animation and reports to the Callback, with a flag
 * that keeps a touch close from being reported twice.
 */
package com.welmero.android.videoprofile.tooltip;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A text tooltip shown in a popup next to an anchor view. Built with {@link Builder} and shown
 * through the {@link TooltipView} that {@link #make(Context, Builder)} returns.
 */
public class Tooltip {

    /**
     * Side of the anchor on which the tooltip is placed.
     */
    public enum Gravity {
        /**
         * CENTER falls to the default branch in show and puts the tooltip's centre on the anchor's
         * centre, over the anchor.
         */
        LEFT, RIGHT, TOP, BOTTOM, CENTER
    }

    /**
     * Which touches close the tooltip.
     */
    public static final class ClosePolicy {
        /**
         * Both flags false: no touch closes it, so only hide or a positive show duration can.
         */
        public static final ClosePolicy TOUCH_NONE = new ClosePolicy(false, false);
        public static final ClosePolicy TOUCH_INSIDE = new ClosePolicy(true, false);
        /**
         * Outside touches reach the interceptor at all only because the popup is made
         * outside-touchable from this same flag.
         */
        public static final ClosePolicy TOUCH_ANYWHERE = new ClosePolicy(true, true);

        /**
         * Checked for ACTION_DOWN events that land within the text view's bounds.
         */
        final boolean inside;
        /**
         * Checked for ACTION_OUTSIDE and for downs beyond the bounds; it also decides whether the
         * popup receives outside touches.
         */
        final boolean outside;

        ClosePolicy(boolean inside, boolean outside) {
            this.inside = inside;
            this.outside = outside;
        }
    }

    /**
     * A slow back and forth movement of the shown tooltip, radius in pixels.
     */
    public static final class AnimationBuilder {
        /**
         * Moves 8 px each way, 400 ms per leg.
         */
        public static final AnimationBuilder DEFAULT = new AnimationBuilder(8, 400);

        /**
         * The text moves from -radius to +radius along one axis, so the full swing is twice this:
         * 16 px with DEFAULT.
         */
        final int radius;
        /**
         * Milliseconds for one leg; the animation reverses and repeats until the popup is
         * dismissed.
         */
        final long duration;

        public AnimationBuilder(int radius, long duration) {
            this.radius = radius;
            this.duration = duration;
        }
    }

    /**
     * For one showing: onTooltipShown once the popup is up, then on close onTooltipClose followed
     * by onTooltipHidden. onTooltipFailed replaces all of these when show finds no attached
     * anchor.
     */
    public interface Callback {
        void onTooltipClose(TooltipView tooltipView, boolean fromUser, boolean containsTouch);

        void onTooltipFailed(TooltipView tooltipView);

        void onTooltipShown(TooltipView tooltipView);

        void onTooltipHidden(TooltipView tooltipView);
    }

    public interface TooltipView {
        void show();

        void hide();

        boolean isShown();
    }

    /**
     * build returns the same instance and the popup keeps a reference to it, so setters called
     * after make still change anchor, gravity, fit, duration, animation and callback for the next
     * show.
     */
    public static final class Builder {
        /**
         * Only positive values are applied, both to the TextView and to its measurement in show.
         */
        int maxWidth = -1;
        View anchor;
        Gravity gravity = Gravity.BOTTOM;
        ClosePolicy closePolicy = ClosePolicy.TOUCH_ANYWHERE;
        /**
         * Zero, the default, schedules no automatic hide.
         */
        long showDuration;
        CharSequence text;
        boolean fitToScreen;
        AnimationBuilder animation;
        /**
         * 0 means no style is read; otherwise a style resource whose textColor, background and
         * padding are applied to the text.
         */
        int styleId;
        Callback callback;

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder anchor(View anchor, Gravity gravity) {
            this.anchor = anchor;
            this.gravity = gravity;
            return this;
        }

        /**
         * @param showDuration milliseconds until the tooltip hides itself; 0 keeps it shown
         */
        public Builder closePolicy(ClosePolicy policy, long showDuration) {
            this.closePolicy = policy;
            this.showDuration = showDuration;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder fitToScreen(boolean fitToScreen) {
            this.fitToScreen = fitToScreen;
            return this;
        }

        public Builder floatingAnimation(AnimationBuilder animation) {
            this.animation = animation;
            return this;
        }

        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder withCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    /**
     * Each call builds a new popup and TextView; nothing appears until show is called.
     */
    public static TooltipView make(Context context, Builder builder) {
        return new TooltipPopup(context, builder);
    }

    private static final class TooltipPopup implements TooltipView {
        private final Builder builder;
        private final TextView textView;
        private final PopupWindow popup;
        /**
         * Main-looper handler used only for the timed hide.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private ValueAnimator animator;
        /**
         * Set when a touch closes the tooltip so the dismiss listener doesn't report that close
         * again; reset on each show.
         */
        private boolean closedByUser;

        TooltipPopup(Context context, Builder builder) {
            this.builder = builder;
            textView = new TextView(context);
            textView.setText(builder.text);
            if (builder.maxWidth > 0) {
                textView.setMaxWidth(builder.maxWidth);
            }
            if (builder.styleId != 0) {
                // Sorted by attribute id, as obtainStyledAttributes needs.
                int[] attrs = {android.R.attr.textColor, android.R.attr.background,
                        android.R.attr.padding};
                TypedArray a = context.obtainStyledAttributes(builder.styleId, attrs);
                // The text colour changes only when the style defines one, and the background only
                // when the style yields a drawable.
                if (a.hasValue(0)) {
                    textView.setTextColor(a.getColorStateList(0));
                }
                Drawable background = a.getDrawable(1);
                if (background != null) {
                    textView.setBackground(background);
                }
                // Padding defaults to 0 and is set on all four sides even then, replacing the
                // TextView's current padding.
                int padding = a.getDimensionPixelSize(2, 0);
                textView.setPadding(padding, padding, padding, padding);
                // The TypedArray must be recycled once the values are read.
                a.recycle();
            }
            popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent popup background, so only the TextView's own drawable is visible.
            popup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // ACTION_OUTSIDE events arrive only when this is true, so with TOUCH_INSIDE or
            // TOUCH_NONE outside touches never close the tooltip.
            popup.setOutsideTouchable(builder.closePolicy.outside);
            popup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN
                            || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        // A down counts as inside only within the view's own bounds: for a 200x80
                        // view, (50, 30) is inside while (-5, 30) and (50, 80) are outside.
                        // ACTION_OUTSIDE is always outside.
                        boolean inside = event.getAction() == MotionEvent.ACTION_DOWN
                                && event.getX() >= 0 && event.getY() >= 0
                                && event.getX() < v.getWidth() && event.getY() < v.getHeight();
                        if ((inside && TooltipPopup.this.builder.closePolicy.inside)
                                || (!inside && TooltipPopup.this.builder.closePolicy.outside)) {
                            // Set before hide so the dismiss listener skips its own
                            // onTooltipClose; the callback gets fromUser true and whether the
                            // touch was inside.
                            closedByUser = true;
                            if (TooltipPopup.this.builder.callback != null) {
                                TooltipPopup.this.builder.callback.onTooltipClose(TooltipPopup.this, true, inside);
                            }
                            hide();
                            // Consuming the event keeps it from the text view; touches that don't
                            // close the tooltip fall through with false.
                            return true;
                        }
                    }
                    return false;
                }
            });
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs for every dismissal, whether from a touch, the timeout or hide, and
                    // stops the animation even when no callback is set.
                    stopAnimation();
                    if (TooltipPopup.this.builder.callback != null) {
                        // Timeout and programmatic hides are reported as not from the user and not
                        // containing the touch.
                        if (!closedByUser) {
                            TooltipPopup.this.builder.callback.onTooltipClose(TooltipPopup.this, false, false);
                        }
                        TooltipPopup.this.builder.callback.onTooltipHidden(TooltipPopup.this);
                    }
                }
            });
        }

        @Override
        public void show() {
            final View anchor = builder.anchor;
            // Without a window token the anchor isn't attached to a window and can't host the
            // popup, so only onTooltipFailed is reported.
            if (anchor == null || anchor.getWindowToken() == null) {
                if (builder.callback != null) {
                    builder.callback.onTooltipFailed(this);
                }
                return;
            }
            // Measured first to get its size for placement: capped at maxWidth when positive,
            // otherwise as wide as the text needs; height is always unconstrained.
            int widthSpec = builder.maxWidth > 0
                    ? View.MeasureSpec.makeMeasureSpec(builder.maxWidth, View.MeasureSpec.AT_MOST)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            textView.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int w = textView.getMeasuredWidth();
            int h = textView.getMeasuredHeight();
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // Anchor rectangle in screen coordinates, the same space the popup is placed in below.
            Rect a = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
                    location[1] + anchor.getHeight());
            int x, y;
            // For an anchor at (100, 400) of size 200x50 and a 120x40 tooltip, BOTTOM gives x =
            // 200 - 60 = 140, y = 450, and LEFT gives x = 100 - 120 = -20, y = 425 - 20 = 405.
            switch (builder.gravity) {
                case LEFT:
                    x = a.left - w;
                    y = a.centerY() - h / 2;
                    break;
                case RIGHT:
                    x = a.right;
                    y = a.centerY() - h / 2;
                    break;
                case TOP:
                    x = a.centerX() - w / 2;
                    y = a.top - h;
                    break;
                case BOTTOM:
                    x = a.centerX() - w / 2;
                    y = a.bottom;
                    break;
                default:
                    x = a.centerX() - w / 2;
                    y = a.centerY() - h / 2;
                    break;
            }
            // Keeps the whole tooltip on the display: with a 1080 px wide display and w = 120, x =
            // 1000 becomes 960 and x = -20 becomes 0. When the tooltip is wider than the display,
            // the outer max wins and it starts at the left edge.
            if (builder.fitToScreen) {
                DisplayMetrics dm = anchor.getResources().getDisplayMetrics();
                x = Math.max(0, Math.min(x, dm.widthPixels - w));
                y = Math.max(0, Math.min(y, dm.heightPixels - h));
            }
            // Reset so a touch close from an earlier showing doesn't suppress the close report for
            // this one.
            closedByUser = false;
            // With NO_GRAVITY, x and y are offsets from the top-left corner, matching the screen
            // coordinates computed above.
            popup.showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, x, y);
            startAnimation();
            if (builder.callback != null) {
                builder.callback.onTooltipShown(this);
            }
            // The pending hide is cleared by hide when the tooltip closes earlier, so it can't
            // close a later showing.
            if (builder.showDuration > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                    }
                }, builder.showDuration);
            }
        }

        @Override
        public void hide() {
            // Removes every pending auto-hide before dismissing.
            handler.removeCallbacksAndMessages(null);
            // Dismisses only while showing, so the dismiss listener and its callbacks run once per
            // showing.
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }

        @Override
        public boolean isShown() {
            return popup.isShowing();
        }

        private void startAnimation() {
            if (builder.animation == null) {
                return;
            }
            // LEFT and RIGHT float sideways; TOP, BOTTOM and CENTER float up and down.
            String property = (builder.gravity == Gravity.LEFT || builder.gravity == Gravity.RIGHT)
                    ? "translationX" : "translationY";
            // Moves the TextView inside the popup, not the popup window; the animator is kept so
            // stopAnimation can cancel it.
            animator = ObjectAnimator.ofFloat(textView, property,
                    -builder.animation.radius, builder.animation.radius);
            animator.setDuration(builder.animation.duration);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        }

        /**
         * Called from the dismiss listener; clearing the field makes a later call do nothing.
         */
        private void stopAnimation() {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }
    }
}
