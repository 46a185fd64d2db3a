/*
 * Holds the paint state used to draw an SVG element: one Paint set up to fill shapes and one to
 * stroke them, plus three opacities, fill and stroke on/off flags and optional pattern fills. The
 * no-argument constructor builds the default state, and the copy constructor derives a new style
 * from an existing one using new Paint objects, so later changes to the copy leave the source
 * Paints untouched.
 */
package com.valrovex.cardgame.svgutil.elements;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.valrovex.cardgame.svgutil.internal.PatternFill;

public class SvgStyle {
    public Paint fillPaint, strokePaint;
    public float masterOpacity;
    public float fillOpacity;
    public float strokeOpacity;
    public boolean hasFill, hasStroke;
    /**
     * Pattern fills for fill and stroke; neither constructor assigns them, so both start null.
     */
    public PatternFill mFillPattern, mStrokePattern;


    public SvgStyle() {
        fillPaint = new Paint();
        strokePaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setColor(Color.BLACK);
        strokePaint.setColor(Color.BLACK);
        // All three opacities start at full, 1.0; nothing in this class applies them to the Paint
        // alpha.
        masterOpacity = fillOpacity = strokeOpacity = 1.0f;
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(1.0f);
        strokePaint.setStrokeWidth(1.0f);
        fillPaint.setTextAlign (Paint.Align.LEFT);
        strokePaint.setTextAlign (Paint.Align.LEFT);
        fillPaint.setTextSize(0.02f);
        strokePaint.setTextSize(0.02f);
        fillPaint.setTextScaleX(1.0f);
        strokePaint.setTextScaleX(1.0f);
        fillPaint.setTypeface(Typeface.DEFAULT);
        strokePaint.setTypeface(Typeface.DEFAULT);

        hasFill = true;    // Defaults to true according to SVG spec
        hasStroke = false; // As above
    }

    /**
     * Colour, opacities, text alignment, size and scale, and the fill and stroke flags come from
     * the source style, while anti-aliasing, stroke width 1.0 and the default typeface are set
     * afresh.
     */
    public SvgStyle(SvgStyle o) {
        fillPaint = new Paint(o.fillPaint);
        strokePaint = new Paint(o.fillPaint);
        // The style is forced after copying, so each Paint keeps its fill or stroke role whatever
        // style the copied Paint held.
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setColor(o.fillPaint.getColor());
        strokePaint.setColor(o.strokePaint.getColor());
        masterOpacity = o.masterOpacity;
        fillOpacity = o.fillOpacity;
        strokeOpacity = o.strokeOpacity;
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(1.0f);
        strokePaint.setStrokeWidth(1.0f);
        fillPaint.setTextAlign(o.fillPaint.getTextAlign());
        strokePaint.setTextAlign(o.strokePaint.getTextAlign());
        fillPaint.setTextSize(o.fillPaint.getTextSize());
        strokePaint.setTextSize(o.strokePaint.getTextSize());
        fillPaint.setTextScaleX(o.fillPaint.getTextScaleX());
        strokePaint.setTextScaleX(o.strokePaint.getTextScaleX());
        fillPaint.setTypeface(Typeface.DEFAULT);
        strokePaint.setTypeface(Typeface.DEFAULT);
        hasFill = o.hasFill;
        hasStroke = o.hasStroke;
    }
}
