package com.fenroro.hptonaapp.adapter;

/**
 * Type of ECClassificacioFragment's ada field, which nothing assigns: the standings are drawn
 * straight into a TableLayout.
 */
public class ItemClassifAdapter {
}
