/*
 * Draws a round countdown button and drives it from a Handler on the main looper. startCountdown
 * resets remainingSeconds from totalSeconds and posts tick. Each tick subtracts one second and
 * redraws, then either posts itself again or runs the finished listener. onDraw reads the same two
 * counters: the ring sweeps the elapsed share of totalSeconds, and the centre shows the number
 * while seconds remain and an X after that. The size and colour setters take effect at the next
 * draw; only setBackgroundColor redraws by itself.
 */
package com.adsdk.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Round skip button: shows the seconds left while a ring fills, then a close icon. The finished
 * listener runs once the count reaches zero; a click then runs the skip listener.
 */
public class SkipCountdownView extends View {

    /**
     * Bound to the main looper, so tick and the finished listener it calls run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Paint is restyled before each shape in onDraw, so each shape must set the style, colour
     * and size it depends on.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private int totalSeconds;
    /**
     * Counts down from totalSeconds; once it is 0 or less, onDraw draws the X instead of the
     * number.
     */
    private int remainingSeconds;
    private float textSize = 32f;
    private int iconSize = 24;
    private int progressColor;
    private int backgroundColor;
    private int textColor;
    private int iconColor;
    private Runnable onCountdownFinished;

    /**
     * A 3 second count runs this three times, about 1000 ms apart, and the listener fires on the
     * third run, about 3000 ms after startCountdown.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            invalidate();
            if (remainingSeconds > 0) {
                handler.postDelayed(this, 1000L);
            } else if (onCountdownFinished != null) {
                onCountdownFinished.run();
            }
        }
    };

    public SkipCountdownView(Context context) {
        super(context);
    }

    /**
     * Sets both counters so the number shows before the count starts; it neither redraws nor
     * starts the timer.
     */
    public void setTotalSeconds(int totalSeconds) {
        this.totalSeconds = totalSeconds;
        this.remainingSeconds = totalSeconds;
    }

    public void setTextSize(float textSizePx) {
        this.textSize = textSizePx;
    }

    public void setIconSize(int iconSizePx) {
        this.iconSize = iconSizePx;
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
    }

    /**
     * Fills the round background drawn under the ring, not the view's rectangle.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setIconColor(int color) {
        this.iconColor = color;
    }

    public void setOnCountdownFinishedListener(Runnable listener) {
        this.onCountdownFinished = listener;
    }

    public void setOnSkipClickListener(Runnable listener) {
        // The runnable is called without a null check, so a null listener throws only when the
        // view is clicked.
        setOnClickListener(v -> listener.run());
    }

    /**
     * Counts down one second at a time from totalSeconds; zero seconds finish at once.
     */
    public void startCountdown() {
        // Drops a pending tick so that a second start restarts the count, instead of two timers
        // each subtracting a second.
        handler.removeCallbacks(tick);
        remainingSeconds = totalSeconds;
        invalidate();
        // With totalSeconds 0 no tick is posted, and the finished listener runs synchronously
        // inside this call.
        if (remainingSeconds > 0) {
            handler.postDelayed(tick, 1000L);
        } else if (onCountdownFinished != null) {
            onCountdownFinished.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the count when the view leaves the window; a later attach does not resume it, so
        // startCountdown has to be called again.
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The ring width is 1/15 of the shorter side: a 120 x 90 view gets a stroke of 6.
        float stroke = Math.min(getWidth(), getHeight()) / 15f;
        // Pulls in half a stroke so the ring's outer edge touches the shorter side: for 120 x 90,
        // cy is 45 and radius is 45 - 3 = 42.
        float radius = Math.min(cx, cy) - stroke / 2f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        canvas.drawCircle(cx, cy, radius, paint);

        // The ring fills clockwise from the top as the seconds pass.
        float elapsed = totalSeconds > 0 ? (float) (totalSeconds - remainingSeconds) / totalSeconds : 1f;
        // elapsed is 1 when totalSeconds is 0, so a zero-length count draws a full ring instead of
        // dividing by zero.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(progressColor);
        ringBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The sweep starts at -90 degrees, the top. With 5 total and 2 remaining, elapsed is 0.6
        // and the sweep is 216 degrees.
        canvas.drawArc(ringBounds, -90f, 360f * elapsed, false, paint);

        if (remainingSeconds > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // ascent is negative, so this moves the baseline below cy by half the glyph height.
            // With ascent -30 and descent 8, the baseline is cy + 11.
            float baseline = cy - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(String.valueOf(remainingSeconds), cx, baseline, paint);
        } else {
            // Close icon: an X of iconSize.
            float half = iconSize / 2f;
            // The lines keep the ring's stroke width set above; only the colour changes.
            paint.setColor(iconColor);
            canvas.drawLine(cx - half, cy - half, cx + half, cy + half, paint);
            canvas.drawLine(cx - half, cy + half, cx + half, cy - half, paint);
        }
    }
}
