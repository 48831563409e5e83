/*
 * Shows one local image file full screen in a PinchImageView. It reads the path from the intent's
 * "filepath" extra. getImage first reads only the bounds, then picks a target size from the screen
 * and a power-of-two sample size, and decodes. It then scales and rotates the result by the EXIF
 * orientation in a single matrix. The decoded bitmap is kept in bmp and recycled in onDestroy.
 */
package com.dorlerex.chexunshi.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.widget.ImageView;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;

import java.io.IOException;

import zoompic.PinchImageView;
import zoompic.TileDrawable;

public class FileBigImageActivity extends NActivity {
	private ImageView mBigimage;
	private Bitmap bmp;

	private TileDrawable mTileDrawable;
	private Intent intent;

	private String name;
	private String filepath;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_big_image);
	}

	@Override
	protected void initComp() {
		intent = getIntent();
		name = intent.getStringExtra("name");
		filepath = intent.getStringExtra("filepath");

		navigationBar.setTitle("文件详情");

		PinchImageView mbigimageview = (PinchImageView) findViewById(R.id.activity_file_big_image_bigimage);

		// When decoding fails getImage has already called finish() and returns null, so no image
		// is set.
		bmp = getImage(filepath);

		if (bmp != null) {
			mbigimageview.setImageBitmap(bmp);
		}

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {

	}

	/**
	 * Returns the image scaled to fill the screen along its longer side and rotated upright, or
	 * null when the file cannot be decoded or its EXIF cannot be read.
	 */
	private Bitmap getImage(String imagePath) {
		//从文件加载一个Bitmap对象
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		//只读取图片尺寸，把options.inJustDecodeBounds 设为true
		newOpts.inJustDecodeBounds = true;
		// 此时返回bm为空
		BitmapFactory.decodeFile(imagePath, newOpts);

		//获取原始大小
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		
		//区分横竖图片，按屏幕宽或高计算目标尺寸
		if(w > h){
			// Landscape images fit the screen width and portrait images fit the screen height,
			// keeping the aspect ratio; for example a 4000x3000 image on a 1080-wide screen gives
			// w=1080 and h=1080*3000/4000=810.
			w = getWindowManager().getDefaultDisplay().getWidth();
			h = (w*h) /newOpts.outWidth;
		}else{
			h = getWindowManager().getDefaultDisplay().getHeight();
			w = (w*h) /newOpts.outHeight;
		}
		

		//想要缩放的目标尺寸
		int hh = h;
		int ww = w;
		int be = 1;

		//图片超过目标宽高时，进行缩放处理
		if (newOpts.outHeight > hh || newOpts.outWidth > ww) { 				
			//比例即子采样大小
			be = 1;
			// Doubles be while both sampled sides still exceed the target; for 4000x3000 against
			// 1080x810, be goes 1, 2, 4 and stops because 4000/4=1000 is not above 1080.
			while (newOpts.outHeight / be > hh && newOpts.outWidth / be > ww) {
				be = be * 2;// 在这里设置比例，你可以将这个比例设置小一点，这样解码出来的图片更清晰
			}
		}

		try {
			newOpts.inSampleSize = be;
			
			//有了压缩比，将它设回false来加载Bitmap
			newOpts.inJustDecodeBounds = false;
			
			//计算缩放比例
			float scaleWidth = ((float) w) / (newOpts.outWidth / be);
			float scaleHeight = ((float) h) / (newOpts.outHeight / be);
	
			//创建操作图片用的matrix对象 
			Matrix matrix = new Matrix();
	
			//缩放图片动作 
			matrix.postScale(scaleWidth, scaleHeight);

			Bitmap bitmap = BitmapFactory.decodeFile(imagePath, newOpts);// 从给定路径按采样比例加载图片
			
			if (bitmap == null) {
				finish();
				return null;
			}

			ExifInterface exif = new ExifInterface(imagePath);
			int digree = 0; 
			
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (ori) { 
			// Only 90, 180 and 270 degrees are handled; the mirrored orientations are shown as
			// stored.
			case ExifInterface.ORIENTATION_ROTATE_270:
				digree = 270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				digree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				digree = 180; 
				break;
			}
			if (digree != 0) {
				// Rotation is appended after the scale, so the scale acts on the decoded axes
				// before the image is turned.
				matrix.postRotate((float)digree);
			}
				
					
					
			// 重新组合bitmap
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); 
			
			return bitmap;

		} catch (IOException e) {
			return null;
		}

	}


	@Override
	protected void onDestroy() {
		if (bmp != null) {
			// Frees the bitmap's memory before the activity is torn down; the field is cleared so
			// it is not used again.
			bmp.recycle();
			bmp = null;
		}
		super.onDestroy();
	}
}
