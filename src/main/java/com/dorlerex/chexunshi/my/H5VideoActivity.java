/*
 * Plays a video from the URI given in the intent's "filepath" extra in a VideoView with a
 * MediaController, and shows a toast when playback completes. Playback starts as soon as initComp
 * runs. A WebView in the same layout is looked up and has JavaScript enabled. onDestroy stops the
 * video if it is still playing.
 */
package com.dorlerex.chexunshi.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;

public class H5VideoActivity extends NActivity {
	private ImageView mBigimage;
	private Bitmap bmp;
	private VideoView videoview;
	private Intent intent;

	private String name;
	private String filepath;
	
	/**
	 * Non-static inner class so the toast can use the enclosing activity as its context.
	 */
	class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {  
	        @Override  
	        public void onCompletion(MediaPlayer mp) {  
	         Toast.makeText(H5VideoActivity.this, "播放完成了", Toast.LENGTH_SHORT).show();  
	        }     
	   } 

	WebView webview = null;  
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_web);
	}

	@Override
	protected void initComp() {
		intent = getIntent();
		filepath = intent.getStringExtra("filepath");

		navigationBar.setTitle("文件详情");

		videoview = (VideoView) findViewById(R.id.videoview);
		// filepath must be present, since Uri.parse is given the raw extra.
		Uri uri = Uri.parse(filepath);
        //设置视频控制器 
		videoview.setMediaController(new MediaController(this));  
        //播放完成回调 
		videoview.setOnCompletionListener(new MyPlayerOnCompletionListener());  
        //设置视频路径 
		videoview.setVideoURI(uri);  
        //开始播放视频 
		videoview.start(); 
 
		
		webview = (WebView) findViewById(R.id.webView); 
		webview.getSettings().setJavaScriptEnabled(true);  
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {

	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops playback only while the video is playing, after the superclass has run its own
		// teardown.
		if (videoview != null && videoview.isPlaying()) {
			videoview.stopPlayback();
		}
	}
}
