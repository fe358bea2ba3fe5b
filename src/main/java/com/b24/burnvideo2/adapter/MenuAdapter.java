package com.b24.burnvideo2.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Side menu entries, one text row each.
 */
public class MenuAdapter extends ArrayAdapter<String> {

    public MenuAdapter(Context context, ArrayList<String> items) {
        // Each string fills the platform's one-TextView row layout.
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
