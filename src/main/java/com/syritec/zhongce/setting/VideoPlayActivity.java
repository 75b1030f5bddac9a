/*
 * Plays a video on a SurfaceView: onCreate reads the path extra and registers this activity as
 * surface callback, the MediaPlayer is created and prepared only once the surface exists, and it
 * is released when the surface goes away. Play/pause, surface taps, the next button and playback
 * completion are handed to listener classes that receive this activity.
 */
package com.syritec.zhongce.setting;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.syritec.zhongce.R;

public class VideoPlayActivity extends Activity implements SurfaceHolder.Callback
{
    MediaPlayer mediaPlayer;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ffmpeg_preview_new);
        videoPath = getIntent().getStringExtra("path");
        surfaceView = (SurfaceView) findViewById(R.id.surface);

        surfaceHolder = surfaceView.getHolder();// 取得holder
        // PUSH_BUFFERS is needed on older Android versions for MediaPlayer to draw into the
        // surface; newer versions set it themselves and ignore this call.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);

        findViewById(R.id.previre_play).setOnClickListener(new VideoPlayPauseListener(this));
        surfaceView.setOnClickListener(new VideoTapPauseListener(this));
        findViewById(R.id.play_next).setOnClickListener(new VideoPlayCloseListener(this));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        try
        {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new VideoPlayCompletionListener(this));

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDisplay(surfaceHolder);
            // Without a path extra, a resource URI built from the package name is played instead.
            if (videoPath != null)
            {
                mediaPlayer.setDataSource(videoPath);
            } else
            {
                String url = "android.resource://" + getPackageName() + "";//本地视频播放
                mediaPlayer.setDataSource(this, Uri.parse(url));
            }
            // prepare is synchronous; any failure in setup is only printed, leaving mediaPlayer
            // created but unprepared.
            mediaPlayer.prepare();
        } catch (Exception e)
        {
            System.out.println("AMMS Exception e:" + e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // Release runs whether or not preparing worked; a later surfaceCreated builds a fresh
        // player.
        if (mediaPlayer != null)
        {
            if (mediaPlayer.isPlaying())
            {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }
}
