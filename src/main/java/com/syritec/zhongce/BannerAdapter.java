/*
 * Supplies banner images from the session's home data to a Gallery-style widget, and repeats the
 * banner list endlessly when it holds more than one entry. getCount reports a huge count in that
 * case, and getItem, getItemId and getView fold each incoming position back into the list with a
 * modulo, so the widget can keep scrolling forward. Each image is loaded through Picasso, with one
 * drawable used both while loading and on error.
 */
package com.syritec.zhongce;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.syritec.zhongce.model.BannerItem;
import com.syritec.zhongce.model.UserSession;
import com.squareup.picasso.Picasso;

public class BannerAdapter extends BaseAdapter
{
    final MainActivity activity;
    public BannerAdapter( MainActivity activity )
    {
        this.activity = activity;
    }
    @Override
    public int getCount()
    {
        // With two or more banners the count is Integer.MAX_VALUE so scrolling never runs out.
        // With one or zero banners it is the real size, so a single banner does not repeat.
        return UserSession.getInstance().getHomeData().banners.size() > 1 ? Integer.MAX_VALUE : UserSession.getInstance().getHomeData().banners.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the folded index rather than the BannerItem itself; e.g. with 3 banners,
        // position 7 gives 7 % 3 = 1.
        return position >= UserSession.getInstance().getHomeData().banners.size() ? position % UserSession.getInstance().getHomeData().banners.size() : position;
    }

    @Override
    public long getItemId(int position)
    {
        // Uses the same folding as getItem, but when there are no banners it returns the raw
        // position unchanged.
        return UserSession.getInstance().getHomeData().banners.size() > 0 ? position >= UserSession.getInstance().getHomeData().banners.size() ? position % UserSession.getInstance().getHomeData().banners.size() : position : position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent)
    {
        // A recycled view is reused as is; a new ImageView is created only when none is passed in.
        if ( contentView == null )
        {
            contentView = new ImageView( activity.getApplicationContext() );
        }

        if ( UserSession.getInstance().getHomeData().banners.size() > 0 )
        {
            // Maps the virtual position onto a real banner, e.g. 3 banners and position 5 give
            // index 2.
            position = position >= UserSession.getInstance().getHomeData().banners.size() ? position % UserSession.getInstance().getHomeData().banners.size() : position;
            ImageView imageView = ( ImageView )contentView;
            imageView.setAdjustViewBounds( true );
            imageView.setLayoutParams( new Gallery.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
            imageView.setScaleType( ImageView.ScaleType.CENTER_CROP );
            Picasso.with( activity.getApplicationContext() ).load( ( ( BannerItem ) UserSession.getInstance().getHomeData().banners.get(position) ).imageUrl ).placeholder(R.drawable.branddistributeadplace).error(R.drawable.branddistributeadplace).into(imageView);
        }

        return contentView;
    }

}
