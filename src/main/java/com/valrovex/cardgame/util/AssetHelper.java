/*
 * Reads a text asset into one string, joining its lines with '\n' so the result has no trailing
 * newline, and turns any I/O failure into an Error after logging it.
 */
package com.valrovex.cardgame.util;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetHelper {
	private static final String LOGTAG = "AssetHelper";

	public static String loadAssetTextAsString(AssetManager assets, String name) {
		BufferedReader in = null;
		try {
			StringBuilder buf = new StringBuilder();
			InputStream is;
			try {
				is = assets.open(name);
				in = new BufferedReader(new InputStreamReader(is));
			} catch (IOException e) {
				Log.e(LOGTAG, "Error opening asset " + name);
				throw new Error(e);
			}
			
			String str;
			// isFirst keeps a separator off the first line: lines "a" and "b" give "a\nb".
			// readLine strips terminators, so "\r\n" endings also come out as "\n".
			boolean isFirst = true;
			try {
				while ((str = in.readLine()) != null) {
					if (isFirst) {
						isFirst = false;
					} else {
						buf.append('\n');
					}
					buf.append(str);
				}				
			} catch (IOException e) {
				Log.e(LOGTAG, "Error opening asset " + name);
				throw new Error(e);
			}
			
			return buf.toString();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e(LOGTAG, "Error closing asset " + name);
					throw new Error(e);
				}
			}
		}
	}
}
