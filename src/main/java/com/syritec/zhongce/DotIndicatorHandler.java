/*
 * Rebuilds the home screen when it receives message 0 on its thread. It installs a new NewsAdapter
 * over activity.newsItems, refreshes the banner pager and recreates one dot view per banner. The
 * old dots and their container are cleared first, so repeated messages do not pile up dots. The
 * default top image is visible only when there are no banners.
 */
package com.syritec.zhongce;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.syritec.zhongce.model.NewsAdapter;
import com.syritec.zhongce.model.UserSession;

class DotIndicatorHandler extends Handler
{
    final MainActivity activity;

    DotIndicatorHandler( MainActivity activity )
    {
        this.activity = activity ;
    }

    @Override
    public void handleMessage( Message msg )
    {

        switch( msg.what )
        {
            case 0:
            {
                activity.newsAdapter  = new NewsAdapter( activity, R.layout.helper_news , activity.newsItems );
                activity.newsList.setAdapter(activity.newsAdapter );
                activity.dotViews.clear();
                activity.adDotContainer.removeAllViews();
                activity.adPagerAdapter.notifyDataSetChanged();
                int count = UserSession.getInstance().getHomeData().banners.size();
                if ( count > 0 )
                {
                    activity.findViewById( R.id.img_top_default ).setVisibility( View.GONE );
                }
                else if ( count == 0 )
                {
                    activity.findViewById( R.id.img_top_default ).setVisibility( View.VISIBLE );
                }
                // One dot per real banner, not per adapter position: e.g. 4 banners give 4 dots
                // even though the banner adapter reports an endless count.
                for ( int i = 0; i < count; i++ )
                {
                    View dotView = LayoutInflater.from( activity ).inflate( R.layout.dot_view, null );
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
                    // Margins are in pixels, so neighbouring dots end up 6 px apart (3 on each
                    // side).
                    params.setMargins( 3, 0, 3, 0 );
                    dotView.setLayoutParams( params );
                    activity.dotViews.add( dotView );
                    activity.adDotContainer.addView( dotView, dotView.getLayoutParams() );
                }
                break ;
            }
        }

    }
}
