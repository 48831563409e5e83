/*
 * Plays a video packaged in the app's raw resources as this fragment's whole view, looping it.
 * onCreateView builds the video view, points it at the resource URI and starts playback. Once the
 * player is ready, onPrepared turns on looping and attaches buffering feedback. onDestroyView
 * stops playback when the view is torn down. The view field is shared across these callbacks.
 */
package com.dorlerex.chexunshi.loginapply;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.Toast;

import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.R;

/**
 * Acts as its own prepare listener, so looping is set on the player the video view creates
 * internally.
 */
public class GuildFragment extends Fragment implements MediaPlayer.OnPreparedListener {
    public CustomVideoView customVideoView;
    public MediaController con;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        customVideoView = new CustomVideoView(getActivity());

        getArguments().getInt("index");

        Uri uri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.guide_video);
        customVideoView.setOnPreparedListener(this);

        if (uri != null) {
            customVideoView.setVideoURI(uri);
        } else {
            throw new IllegalArgumentException("Uri can not be null");
        }
        customVideoView.start();
        customVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so the video view shows no error
                // dialog and no completion callback follows.
                return true;
            }
        });
        return customVideoView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Lg.print("videodestroy");
        if (customVideoView != null) {
            // Stopping playback releases the underlying media player, so the video does not
            // outlive its view.
            customVideoView.stopPlayback();
        }
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        // With looping on, the video restarts at its end instead of completing.
        mp.setLooping(true);
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                // Each buffering update shows a toast and logs the current playback position in
                // milliseconds.
                Toast.makeText(getActivity(), customVideoView.getCurrentPosition() + "===", Toast.LENGTH_SHORT).show();
                Lg.print("positon", customVideoView.getCurrentPosition() + "=====");
            }
        });

    }

}
