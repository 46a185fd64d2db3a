/*
 * Distance between two points, given as Points or as coordinates.
 */
package com.valrovex.cardgame.util;

import android.graphics.Point;

/**
 * Geometry helpers, in plain Java.
 */
public class JniUtil {
    public static double distance(Point from, Point to) {
        return distance(from.x, from.y, to.x, to.y);
    }

    public static double distance(float x1, float y1, float x2, float y2) {
        // Math.hypot avoids overflow in the squares.
        return Math.hypot(x2 - x1, y2 - y1);
    }
}
