package com.fenroro.hptonaapp.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.fenroro.hptonaapp.detall.PlantillaInfoDetall;

import java.util.ArrayList;

/**
 * One row per squad, shown by PlantillaInfoDetall.toString(), which PlantillesFragment also parses.
 */
public class ItemListPlantillesAdapter extends ArrayAdapter<PlantillaInfoDetall> {

    public ItemListPlantillesAdapter(Context context, ArrayList<PlantillaInfoDetall> plantilles) {
        super(context, android.R.layout.simple_list_item_1, plantilles);
    }
}
