/*
 * Caches a news row's title and content views; NewsAdapter stores it as the row's tag.
 */
package com.syritec.zhongce.model;

import android.widget.TextView;

class NewsViewHolder
{
    final NewsAdapter adapter;
    public TextView  titleView ;
    public TextView contentView;

    NewsViewHolder(NewsAdapter adapter)
    {
        this.adapter = adapter;
    }
}
