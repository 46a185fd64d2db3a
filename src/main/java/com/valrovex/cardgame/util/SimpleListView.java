/*
 * Shows a scrollable single-choice list built from plain TextViews. setArray rebuilds one row per
 * item, showing its toString and tagging the row with the item itself. Tapping a row passes that
 * tag to setSelectedItem, which recolours every row by equals against the item and notifies the
 * listener. Each constructor first fills the list with two placeholder strings, so the view shows
 * rows before real data is set.
 */
package com.valrovex.cardgame.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Arrays;

public class SimpleListView extends ScrollView {
    public interface OnItemSelectedListener {
        void onItemSelected(Object item);
    }

    private String[] sampleData = {"Selection One", "Selection Two"};
    private Iterable<?> list;
    private LinearLayout listLayout;
    /**
     * Survives setArray, so a rebuild whose items include an equal object keeps that row
     * highlighted.
     */
    private Object selectedItem;
    OnItemSelectedListener itemSelectedListener;

    public void setItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    /**
     * The old contents are removed first because a ScrollView takes only one direct child; the new
     * LinearLayout becomes that child.
     */
    public void setArray(Iterable<?> _list) {
        list = _list;
        removeAllViews();
        listLayout = new LinearLayout(getContext());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(25, 15, 25, 15);
        listLayout.setLayoutParams(lp);
        this.addView(listLayout);
        // Each item must be non-null, because toString is called on it to label the row.
        for (Object o : list) {
            TextView tv = new TextView(getContext());
            tv.setTextSize(20.0f);
            tv.setText(o.toString());
            tv.setTag(o);
            setSelectedFormat(tv, selectedItem != null && o.equals(selectedItem));
            tv.setOnClickListener(new SelectedListener());
            listLayout.addView(tv);
        }
    }

    public SimpleListView(Context context) {
        super(context);
        setArray(Arrays.asList(sampleData));
    }

    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setArray(Arrays.asList(sampleData));
    }

    public SimpleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setArray(Arrays.asList(sampleData));
    }

    /**
     * Fires the listener when called from code as well as on taps, even when the item matches no
     * row; with null, or an item not in the list, no row is highlighted.
     */
    public void setSelectedItem(Object item) {
        selectedItem = item;
        for (int i = 0; i < listLayout.getChildCount(); i++) {
            TextView tv = (TextView) listLayout.getChildAt(i);
            setSelectedFormat(tv, tv.getTag().equals(item));
        }
        if (itemSelectedListener != null)
            itemSelectedListener.onItemSelected(selectedItem);
    }

    /**
     * Selected rows are white on blue; all others are dark grey on white.
     */
    private void setSelectedFormat(TextView tv, boolean selected) {
        if (selected) {
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundColor(Color.BLUE);
        } else {
            tv.setTextColor(Color.DKGRAY);
            tv.setBackgroundColor(Color.WHITE);
        }
    }

    private class SelectedListener implements View.OnClickListener {
        @Override
        public void onClick (View v) {
            setSelectedItem(v.getTag());
        }
    }
}
