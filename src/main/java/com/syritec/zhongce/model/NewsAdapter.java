/*
 * Array adapter that shows the news list as an endless loop. getCount reports Integer.MAX_VALUE,
 * and getView wraps each position using the list size recorded at construction. Recycled rows
 * reuse their NewsViewHolder tag, so findViewById runs only when a row is first inflated.
 */
package com.syritec.zhongce.model;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syritec.zhongce.R;

import java.util.List;

public class NewsAdapter extends ArrayAdapter
{
	private int layoutResId;
	private int dataSize;
	public NewsAdapter( Context context, int layoutResId, List obj )
	{
		super( context, layoutResId, obj );
		this.layoutResId = layoutResId;

		// The size is recorded once; items added to the list later are not included in the wrap.
		dataSize = obj.size() ;
	}
	@Override
	public int getCount()
	{
		return Integer.MAX_VALUE;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		NewsViewHolder holder;
		View view ;
		if (dataSize != 0)
		{
			// Wraps the virtual position, e.g. with 5 items, position 12 shows item 2.
			NewsItem item = ( NewsItem )getItem( position % dataSize );

			if ( convertView == null )
			{
				holder = new NewsViewHolder(this);
				view = LayoutInflater.from( getContext() ).inflate( layoutResId, null );

				holder.titleView = ( TextView ) view.findViewById( R.id.tv_news_title );
				holder.contentView = ( TextView ) view.findViewById( R.id.tv_news_content );
				view.setTag( holder );
				Log.d("DevTrace", "converView==null");
			}
			else
			{
				view = convertView ;
				holder = (NewsViewHolder) view.getTag();
				Log.d("DevTrace","view=converView");
			}
			holder.titleView.setText( item.getTitle() );
			holder.contentView.setText( item.getContent() );
		}
		else
		{
			// With no data, a freshly inflated row without a holder tag is returned every time.
			Log.d("DevTrace", "adapter_noData");
			view = LayoutInflater.from( getContext() ).inflate( layoutResId, null );
		}


		return view;
	}
}
