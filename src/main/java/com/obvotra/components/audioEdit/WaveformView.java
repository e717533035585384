/*
 * Draws an audio waveform from a SoundFile as one vertical line per pixel column, with a
 * highlighted selection, a scroll offset, a playback marker and grid lines on whole seconds.
 * computeGains smooths, scales and normalizes the frame gains, halving them until they fit the
 * measured width. The first draw after the height cache is cleared turns them into pixel heights.
 * Touches go to a scale detector and a gesture detector first; what the gesture detector leaves is
 * passed to the WaveformListener.
 */
package com.obvotra.components.audioEdit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.obvotra.components.ColorResourceIds;
import com.obvotra.components.util.Utils;

public class WaveformView extends View {
    private Paint gridPaint;
    private Paint selectedPaint;
    private Paint unselectedPaint;
    private Paint unselectedBackgroundPaint;
    private Paint selectionBorderPaint;
    private Paint playbackPaint;
    float touchPosition;
    /**
     * Becomes true once computeGains has built the gain arrays.
     */
    private boolean ready;
    private SoundFile soundFile;
    /**
     * Per zoom level, the number of columns, which is the frame count after any halving.
     */
    private int[] frameGains;
    /**
     * Cached half-heights in pixels for the current level; null means they are rebuilt on the next
     * draw.
     */
    private int[] lineHeights;
    private int zoomLevel;
    /**
     * Per zoom level, pixels per original frame; it stays 1.0 unless frames were halved to fit.
     */
    private double[] zoomFactors;
    private int zoomLevels;
    private int sampleRate;
    private int numSamples;
    private int offset;
    private int playbackPosition;
    /**
     * start and end bound the selection in columns at the current zoom, start inclusive and end
     * exclusive.
     */
    private int start;
    private int end;
    /**
     * Per zoom level, one gain from 0 to 1 for each column.
     */
    private double[][] normalizedGains;
    WaveformListener listener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public WaveformView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        setFocusable(false);
        gridPaint = new Paint();
        gridPaint.setAntiAlias(false);
        gridPaint.setColor(getResources().getColor(ColorResourceIds.grid_line));
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(false);
        selectedPaint.setColor(getResources().getColor(ColorResourceIds.waveform_selected));
        unselectedPaint = new Paint();
        unselectedPaint.setAntiAlias(false);
        unselectedPaint.setColor(getResources().getColor(ColorResourceIds.waveform_unselected));
        unselectedBackgroundPaint = new Paint();
        unselectedBackgroundPaint.setAntiAlias(false);
        unselectedBackgroundPaint.setColor(getResources().getColor(ColorResourceIds.waveform_unselected_bkgnd_overlay));
        selectionBorderPaint = new Paint();
        selectionBorderPaint.setAntiAlias(true);
        selectionBorderPaint.setStrokeWidth(1.5F);
        selectionBorderPaint.setPathEffect(new DashPathEffect(new float[] { 3F, 2.0F }, 0.0F));
        selectionBorderPaint.setColor(getResources().getColor(ColorResourceIds.selection_border));
        playbackPaint = new Paint();
        playbackPaint.setAntiAlias(false);
        playbackPaint.setStrokeWidth(5F);
        playbackPaint.setColor(getResources().getColor(ColorResourceIds.playback_indicator));
        gestureDetector = new GestureDetector(context, new GestureListener(this));
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        soundFile = null;
        frameGains = null;
        normalizedGains = (double[][]) null;
        lineHeights = null;
        offset = 0;
        playbackPosition = -1;
        start = 0;
        end = 0;
        ready = false;
    }

    public boolean onTouchEvent(MotionEvent motionevent) {
        // The scale detector sees every event; the listener hears only events the gesture detector
        // did not consume, and it must be set before any touch arrives.
        scaleDetector.onTouchEvent(motionevent);
        if (gestureDetector.onTouchEvent(motionevent))
            return true;
        switch(motionevent.getAction()) {
        default:
            break;

        // Action codes 0, 2 and 1 are ACTION_DOWN, ACTION_MOVE and ACTION_UP; other actions are
        // ignored but still reported as handled.
        case 0:
            listener.onTouchStart(motionevent.getX());
            break;

        case 2:
            listener.onTouchMove(motionevent.getX());
            break;

        case 1:
            listener.onTouchEnd();
            break;
        }
        return true;
    }

    public boolean hasSoundFile() {
        return soundFile != null;
    }

    /**
     * The file must not be null; gains are computed at once from the current measured width, and
     * onMeasure recomputes them after layout.
     */
    public void setSoundFile(SoundFile soundfile) {
        soundFile = soundfile;
        numSamples = soundFile.getNumSamples();
        sampleRate = soundFile.getSampleRate();
        computeGains();
        lineHeights = null;
    }

    public boolean isReady() {
        return ready;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(int i) {
        // Steps one level at a time, so each step rescales start, end and offset.
        for (; zoomLevel > i; zoomOut());
        for (; zoomLevel < i; zoomIn());
    }

    public boolean canZoomOut() {
        return zoomLevel > 0;
    }

    public void zoomOut() {
        if (!canZoomOut())
            return;
        zoomLevel--;
        start *= 2;
        end *= 2;
        lineHeights = null;
        // Keeps the centre column steady: width 400 and offset 100 put the centre at 300, which
        // doubles to 600, giving offset 400; negative results clamp to 0.
        offset = (offset + getMeasuredWidth() / 2) * 2 - getMeasuredWidth() / 2;
        if (offset < 0)
            offset = 0;
        invalidate();
    }

    public boolean canZoomIn() {
        return zoomLevel < zoomLevels - 1;
    }

    public void zoomIn() {
        if (!canZoomIn())     return;
        zoomLevel++;
        start /= 2;
        end /= 2;
        // With width 400 and offset 500, the centre 700 halves to 350, giving offset 150.
        offset = (offset + getMeasuredWidth() / 2) / 2 - getMeasuredWidth() / 2;
        if (offset < 0)
            offset = 0;
        lineHeights = null;
        invalidate();
    }

    public int getFrameCount() {
        return frameGains[zoomLevel];
    }

    public int secondsToPixels(double d) {
        // Pixels are zoom factor times seconds times numSamples over sampleRate, and adding 0.5
        // before truncation rounds to the nearest pixel; e.g. factor 0.5, 3 s and equal counts
        // give 1.5 + 0.5, so 2.
        return (int)(zoomFactors[zoomLevel] * d * (double)numSamples / sampleRate + 0.5D);
    }

    public double pixelsToSeconds(int i) {
        double d1 = zoomFactors[zoomLevel];
        // The inverse of secondsToPixels without rounding, so pixelsToSeconds(1) is the time one
        // column spans.
        return ((double)i * (double)sampleRate) / ((double)numSamples * d1);
    }

    public int millisToPixels(int i) {
        return (int)(zoomFactors[zoomLevel] * ((double)i * 1.0D * (double)numSamples) / (1000D * (double)sampleRate) + 0.5D);
    }

    public int pixelsToMillis(int i) {
        double d1 = zoomFactors[zoomLevel];
        double d2 = i;
        double d3 = 1000D * (double)sampleRate;
        return (int)((d2 * d3) / ((double)numSamples * d1) + 0.5D);
    }

    /**
     * Takes pixel values at the current zoom and does not invalidate, so the change shows on the
     * next draw.
     */
    public void setSelection(int i, int j, int k) {
        start = i;
        end = j;
        offset = k;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getOffset() {
        return offset;
    }

    public void setPlayback(int i) {
        playbackPosition = i;
    }

    public void setListener(WaveformListener wavefromlistener) {
        listener = wavefromlistener;
    }

    /**
     * Drops the cached heights so the next draw rebuilds them from the current height.
     */
    public void clearLineCache(float f) {
        lineHeights = null;
        invalidate();
    }

    protected void drawLine(Canvas canvas, int i, int j, int k, Paint paint) {
        canvas.drawLine(i, j, i, k, paint);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (soundFile == null)
            return;
        if (lineHeights == null)
            computeLineHeights();
        int i = getMeasuredWidth();
        int j = getMeasuredHeight();
        int k = offset;
        // Columns remaining after the offset; only the smaller of this and the width carry
        // waveform, and the rest get the overlay.
        int l = lineHeights.length - k;
        int i1 = j / 2;
        int j1 = l;
        if (j1 > i)
            j1 = i;
        boolean flag;
        double d;
        double d1;
        int l1;
        // Seconds per column; above 0.02 s, i.e. fewer than 50 columns per second, only multiples
        // of five seconds get a line.
        d = pixelsToSeconds(1);
        if (d > 0.02D)
            flag = true;
        else
            flag = false;
        d1 = (double)offset * d;
        l1 = (int)d1;
        int j2 = 0;
        // Grid lines at each whole second (every fifth second when zoomed out)
        while (j2 < j1) {
            j2++;
            d1 += d;
            // d1 is the running time at column j2; a line goes at the first column whose
            // whole-second value differs from the last one seen.
            int k2 = (int)d1;
            if (k2 != l1) {
                if (!flag || k2 % 5 == 0) {
                    canvas.drawLine(j2, 0.0F, j2, j, gridPaint);
                }
                l1 = k2;
            }
        }
        int i2 = 0;
        while (i2 < j1) {
            Paint paint;
            // Columns outside [start, end) get the unselected colour with the dimming overlay
            // drawn behind them.
            if ((i2 + k < start) || (i2 + k >= end))  {
                paint = unselectedPaint;
                drawLine(canvas, i2, 0, j, unselectedBackgroundPaint);
            } else {
                paint = selectedPaint;
            }
            // Each line is centred on the middle row and reaches the cached height up and one
            // pixel further down.
            drawLine(canvas, i2, (i1 - lineHeights[k + i2]), (1 + (i1 + lineHeights[k + i2])), paint);
            if (i2 + k == playbackPosition)
                canvas.drawLine(i2, 0.0F, i2, j, playbackPaint);
            i2++;
        }
        int j3 = j1;
        for (; j3 < i; j3++)
            drawLine(canvas, j3, 0, j, unselectedBackgroundPaint);
        // Borders are offset half a pixel onto column centres; the start border leaves 30 px clear
        // at the top, and the end border leaves 30 px clear at the bottom.
        canvas.drawLine(0.5F + (start - offset), 30F, 0.5F + (start - offset), j, selectionBorderPaint);
        canvas.drawLine(0.5F + (end - offset), 0.0F, 0.5F + (end - offset), j - 30, selectionBorderPaint);
        if (listener != null)
            listener.onDrawn();
    }

    private void computeGains() {
        int i = soundFile.getNumFrames();
        int[] gains = soundFile.getFrameGains();
        double[] gainValues = new double[i];
        // Smooths with a three-point average and a two-point one at the ends; e.g. gains 3, 6, 9
        // become 4.5, 6, 7.5.
        if (i == 1) {
            gainValues[0] = gains[0];
        } else if (i == 2) {
            gainValues[0] = gains[0];
            gainValues[1] = gains[1];
        } else if (i > 2) {
            gainValues[0] = gains[0] / 2D + gains[1] / 2D;
            for (int j1 = 1; j1 < i - 1; j1++)
                gainValues[j1] = gains[j1 - 1] / 3D + gains[j1] / 3D + gains[j1 + 1] / 3D;
            gainValues[i - 1] = gains[i - 2] / 2D + gains[i - 1] / 2D;
        }
        double d = 1.0D;
        for (int l1 = 0; l1 < i; l1++)
            if (gainValues[l1] > d)
                d = gainValues[l1];
        double d1;
        double d2;
        // Scales so the largest smoothed gain maps to 255; maxima up to 255 are left unscaled.
        if (d > 255D)
            d1 = 255D / d;
        else
            d1 = 1.0D;
        int ai[] = new int[256];
        double d3 = 0.0D;
        int i2 = 0;
        int j2;
        int k2;
        for (j2 = 0; j2 < i; j2 = k2) {
            // Builds a histogram of scaled gains clamped to 0 to 255, tracking the highest bucket
            // used in d3.
            k2 = (int)(gainValues[j2] * d1);
            if (k2 < 0)
                i2 = 0;
            else if (k2 > 255)
                i2 = 255;
            else
                i2 = k2;
            if (i2 > d3)
                d3 = i2;
            ai[i2] = 1 + ai[i2];
            k2 = j2 + 1;
        }

        d2 = 0.0D;
        int k1;
        double d4;
        int i3;
        double d7;
        double d8;
        int j3;
        // Low cut: walks up the histogram until about 5% of frames are counted; d2 ends one bucket
        // past the last one added.
        for (k1 = 0; (d2 < 255D) && (k1 < i / 20);) {
            i3 = ai[(int)d2];
            d7 = d2 + 1.0D;
            k1 += i3;
            d2 = d7;
        }

        d4 = d3;
        // High cut: walks down from the top bucket until about 1% of frames are counted, stopping
        // at 2.
        for (j3 = 0; (d4 > 2D) && (j3 < i / 100);) {
            d8 = d4 - 1.0D;
            j3 += ai[(int)d4];
            d4 = d8;
        }

        double ad[] = new double[i];
        double d5 = d4 - d2;
        for (int l3 = 0; l3 < i; l3++) {
            // Maps the range from the low cut to the high cut onto 0 to 1, clamps it, then squares
            // it; e.g. low 10, high 210 and a scaled gain of 110 give 0.5, stored as 0.25.
            double d9 = (gainValues[l3] * d1 - d2) / d5;
            double d6;
            if (d9 < 0.0D)
                d6 = 0.0D;
            else if (d9 > 1.0D)
                d6 = 1.0D;
            else
                d6 = d9;
            ad[l3] = d6 * d6;
        }

        // A single zoom level is built, and each call resets the level to 0.
        zoomLevel = 0;
        zoomLevels = 1;
        frameGains = new int[zoomLevels];
        zoomFactors = new double[zoomLevels];
        normalizedGains = new double[zoomLevels][];
        frameGains[0] = i;
        normalizedGains[0] = new double[frameGains[0]];
        zoomFactors[0] = 1.0D;
        for (int i4 = 0; i4 < frameGains[0]; i4++)
            normalizedGains[0][i4] = ad[i4];

        int j4 = getMeasuredWidth();
        // Halving happens only after layout, when the width is above 0 and the frames outnumber
        // the columns.
        if (((double)0 < (double)j4 / (double)i) && ((double)((double)j4 / (double)i) < 1.0D)) {
            Utils.logDebug("WaveformView", "width: " + j4);
            Utils.logDebug("WaveformView", "factor: " + zoomFactors[0]);
            Utils.logDebug("WaveformView", "numFrames: " + i);
            // Halve the frames until the waveform fits the view width
            while ((double)i * zoomFactors[0] > (double)j4) {
                // Averages neighbouring pairs: 1000 frames in width 300 go to 500 at factor 0.5,
                // then to 250 at factor 0.25, which fits; an odd count drops its last value.
                frameGains[0] = frameGains[0] / 2;
                double ad1[] = new double[frameGains[0]];
                zoomFactors[0] = zoomFactors[0] / 2.0D;
                Utils.logDebug("WaveformView", "factor: " + zoomFactors[0]);
                Utils.logDebug("WaveformView", "numFrames * factor: " + (double)i * zoomFactors[0]);
                for (int k4 = 0; k4 < frameGains[0]; k4++)
                    ad1[k4] = 0.5D * (normalizedGains[0][k4 * 2] + normalizedGains[0][1 + k4 * 2]);

                normalizedGains[0] = ad1;
            }

        }
        ready = true;
    }

    protected void onMeasure(int i, int j) {
        super.onMeasure(i, j);
        // Each measure pass refits the gains to the new width, which also resets the zoom level
        // and clears the height cache.
        if (soundFile != null) {
            computeGains();
            lineHeights = null;
        }
    }

    private void computeLineHeights() {
        // The tallest half-line leaves one pixel spare: height 201 gives 99, and a gain of 0.25
        // becomes 24 px.
        int i = getMeasuredHeight() / 2 - 1;
        lineHeights = new int[frameGains[zoomLevel]];

        for (int j = 0; j < frameGains[zoomLevel]; j++)
            lineHeights[j] = (int)((double)i * normalizedGains[zoomLevel][j]);

    }
}
