/*
 * Metric-affecting span that moves text vertically by half the paint's ascent plus descent, plus a
 * fixed offset, both when drawing and when measuring.
 */
package app.util;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import kotlin.jvm.internal.Intrinsics;

public class BaselineShiftSpan extends MetricAffectingSpan {
    private final int shift;

    public BaselineShiftSpan(int shift) {
        this.shift = shift;
    }

    private final int computeBaselineShift(android.text.TextPaint tp) {
        // Ascent is negative and descent positive: ascent -20 and descent 5 give -15/2 = -7.5,
        // truncated to -7; with shift 3 the result is -4.
        return (int) ((tp.ascent() + tp.descent()) / 2) + this.shift;
    }

    public void updateDrawState(android.text.TextPaint textPaint) {
        // Adds to any shift already on the paint instead of replacing it; a null paint is ignored
        // here, while updateMeasureState rejects null.
        if (textPaint != null) textPaint.baselineShift += this.computeBaselineShift(textPaint);
    }

    public void updateMeasureState(android.text.TextPaint textPaint) {
        Intrinsics.checkNotNullParameter(textPaint, "textPaint");
        textPaint.baselineShift += this.computeBaselineShift(textPaint);
    }

}
