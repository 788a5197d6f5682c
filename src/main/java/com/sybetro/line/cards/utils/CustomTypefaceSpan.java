/*
 * Applies a given Typeface object to a span of text, faking bold or italic when the paint's
 * previous style had them and the new face does not. Both the draw and the measure callbacks call
 * applyTypeface, so measured widths match what is drawn.
 */
package com.sybetro.line.cards.utils;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Style a {@link android.text.Spannable} with a custom {@link android.graphics.Typeface}.
 */
@SuppressLint("ParcelCreator")
public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }

    private static void applyTypeface(Paint paint, Typeface tf) {
        final int oldStyle;

        final Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // Styles the old paint had that tf lacks. Example: old BOLD_ITALIC (3), tf BOLD (1) gives
        // 3 & ~1 = 2, so only the italic skew is added. A paint with no typeface counts as style 0
        // and fakes nothing.
        final int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }

    @Override
    public void updateDrawState(TextPaint drawState) {
        applyTypeface(drawState, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }
}
