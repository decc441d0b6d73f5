package com.fenroro.hptonaapp.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.fenroro.hptonaapp.detall.ECDetall;

import java.util.ArrayList;

/**
 * One row per team in competition, shown by ECDetall.toString(), which EquipsFragment also parses.
 */
public class ItemListSelectorAdapter extends ArrayAdapter<ECDetall> {

    public ItemListSelectorAdapter(Context context, ArrayList<ECDetall> equips) {
        super(context, android.R.layout.simple_list_item_1, equips);
    }
}
