/*
 * Holds one positioned piece of text with its anchoring and fitting flags, a settable text length,
 * and an optional list of rotations on which the text is visible.
 */
package com.valrovex.cardgame.svgutil.elements;

import java.util.ArrayList;

public class Textstring {
    public final float x, y;
    public final String string;
    protected ArrayList<Integer> mVisibleOnRotations;
    public final boolean mAnchorRight;
    public final boolean mSizeToFitTextLength;
    private boolean mAnchorBottom; // Not currently used
    private int mTextLength = 0;

    /**
     * Copies length chars of str starting at srcPos into a new String; a range outside the array
     * throws.
     */
    public Textstring(float _x, float _y, char[] str, int srcPos, int length, boolean anchorRight, boolean sizeToFitTextLength) {
        x = _x;
        y = _y;
        string = new String(str, srcPos, length);
        mAnchorRight = anchorRight;
        mSizeToFitTextLength = sizeToFitTextLength;
    }

    public void setTextLength(int l) {
        mTextLength = l;
    }

    public int getTextLength() {
        return mTextLength;
    }

    /**
     * Null or empty lists are ignored, the list is only created on the first non-empty add, and
     * duplicates are kept.
     */
    public void addVisibleOnRotations(ArrayList<Integer> r) {
        if (r != null && r.size() > 0) {
            if (mVisibleOnRotations == null)
                mVisibleOnRotations = new ArrayList<>();
            mVisibleOnRotations.addAll(r);
        }
    }

    /**
     * With no rotations ever added the text is visible on every rotation; after adding [0, 180],
     * rotation 90 returns false.
     */
    public boolean getVisibleOnRotation(int rotation) {
        return mVisibleOnRotations == null || mVisibleOnRotations.contains(rotation);

    }
}
