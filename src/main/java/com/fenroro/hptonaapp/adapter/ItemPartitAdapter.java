package com.fenroro.hptonaapp.adapter;

import android.content.Context;

import com.fenroro.hptonaapp.detall.ArticleInfoDetall;

import java.util.ArrayList;

/**
 * The week's matches: title and text in a row, as ItemECAdapter shows them.
 */
public class ItemPartitAdapter extends ItemECAdapter {

    public ItemPartitAdapter(Context context, ArrayList<ArticleInfoDetall> partits) {
        super(context, partits);
    }
}
