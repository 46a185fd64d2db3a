/*
 * Parses an SVG stream once, in the constructor, and keeps the recorded Picture for getImage.
 */
package com.valrovex.cardgame.svgutil;

import android.content.Context;
import android.graphics.Picture;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one SVG document with AndroidSVG and records it as a Picture.
 */
public class SVGParser {
    private final Picture image;

    public SVGParser(Context context, InputStream in) throws IOException {
        try {
            image = SVG.getFromInputStream(in).renderToPicture();
        } catch (SVGParseException e) {
            // A parse error reaches the caller as an IOException, so one catch handles both read
            // and parse failures.
            throw new IOException(e);
        }
    }

    public Picture getImage() {
        return image;
    }
}
