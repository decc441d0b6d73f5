/*
 * Turns each ArticleInfoDetall into a platform two-line row, with its title on the first line and
 * its text on the second, and reuses recycled rows.
 */
package com.fenroro.hptonaapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenroro.hptonaapp.detall.ArticleInfoDetall;

import java.util.ArrayList;

/**
 * Shows each article as a row with its title over its text.
 */
public class ItemECAdapter extends ArrayAdapter<ArticleInfoDetall> {

    public ItemECAdapter(Context context, ArrayList<ArticleInfoDetall> articles) {
        // The layout id given to the superclass is only used by ArrayAdapter's own getView, which
        // this class replaces.
        super(context, android.R.layout.simple_list_item_2, articles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View fila = convertView;
        if (fila == null) {
            // attachToRoot is false because the ListView adds the row itself; parent is still
            // passed so the row's layout parameters come from it.
            fila = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ArticleInfoDetall article = getItem(position);
        ((TextView) fila.findViewById(android.R.id.text1)).setText(article.getTitolInfo());
        ((TextView) fila.findViewById(android.R.id.text2)).setText(article.getTextInfo());
        return fila;
    }
}
