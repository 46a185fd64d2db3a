/*
 * Declares native routines for string splitting, number, coordinate and colour parsing, and path
 * tokenising, all implemented in the cardHelper library; the static block loads that library when
 * the class is first initialised.
 */
package com.valrovex.cardgame.svgutil;

public class SVGJniHelper {
    public static native String[] split(String s, char delim);
    public static native float parseFloat(String s);
    public static native float parseCoordinate(String s);
    public static native int parseColour(String s);
    public static native void setPathString(String pathString);
    public static native char getTokenCommand();
    public static native float getTokenFloat();
    public static native int getNextTokenType();
    public static native float getNextTokenFloat();
    public static native void clearTokens();
    static {
        System.loadLibrary("cardHelper");
    }
}
