package com.lw.iosdialer.callscreen.util;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid of the wallpaper list and the contacts list.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        // A plain GridLayoutManager, vertical by default, with spanCount columns.
        super(context, spanCount);
    }
}
