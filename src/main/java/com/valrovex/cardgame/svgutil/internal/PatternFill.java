package com.valrovex.cardgame.svgutil.internal;

/**
 * The pattern paint an SvgStyle may carry for its fill or stroke.
 */
public class PatternFill {
}
