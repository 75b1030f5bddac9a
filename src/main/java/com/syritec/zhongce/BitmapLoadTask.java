/*
 * Fetches a video frame from MainActivity on a background thread and shows it when done.
 * loadBitmap stores the frame in activity.videoFrame and returns it; if getVideoFrame throws, the
 * stack trace is printed and whatever videoFrame already held is returned. onPostExecute then runs
 * on the UI thread, sets that bitmap on the video image, hides the progress view and reveals the
 * start image.
 */
package com.syritec.zhongce;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

public class BitmapLoadTask extends AsyncTask
{
    final MainActivity activity;
    Context context;
    public BitmapLoadTask( MainActivity activity , Context context )
    {
        this.activity = activity;
        this.context = context;

    }

    protected Object loadBitmap(Void... a)
    {
        try
        {
            activity.videoFrame = activity.getVideoFrame();
        }
        catch (Throwable e)
        {

            e.printStackTrace();
        }
        return activity.videoFrame;
    }

    @Override
    protected Object doInBackground( Object... params )
    {
        // execute() passes an Object[], which cannot be cast to Void[]; loadBitmap takes nothing
        return loadBitmap();
    }

    @Override
    protected void onPreExecute()
    {
    }
    @Override
    protected void onPostExecute(Object result)
    {
        super.onPostExecute( result );
        activity.guoyueVideoImage.setImageBitmap( ( Bitmap )result );
        activity.guoyueProgress.setVisibility( View.GONE );
        activity.guoyueStartImage.setVisibility(View.VISIBLE);
    }

}
