/*
 * Collects a company login application (company, contact name, contact phone, email, optional
 * recommender code and a license picture) and submits it with CompanyPendingService. Picture paths
 * arrive through three callbacks that each store into imgpath, which the submit step requires. On
 * success the screen moves to WaitReviewActivity.
 */
package com.dorlerex.chexunshi.loginapply;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import cn.pelsanex.core.enums.ModalDirection;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.listener.IMediaImageListener;
import cn.pelsanex.core.ui.listener.IMediaPicturesListener;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.ApplyAddChoosePictureComp;
import com.dorlerex.service.request.CompanyPendingRequest;
import com.dorlerex.service.response.CompanyPendingResponse;
import com.dorlerex.service.service.CompanyPendingService;

import java.io.File;

/**
 * 填写登录申请页面
 */

public class ApplyAddActivity extends NActivity {
	
	private ImageView mPicImageView;
	private Button mCommit;
	private EditText mCompanyEdit;
	private EditText mNameEdit;
	private EditText mContactPhoneEdit;
	private EditText mEmailEdit;
	private EditText mRecommendPhoneEdit;
	/**
	 * Stays empty until a picture callback runs; asyncCompanyPending refuses to submit while it is
	 * empty.
	 */
	private String imgpath = "";
	private ScrollView mScrollView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applyadd);
		
		  navigationBar.setTitle(getActivity().getResources().getString(R.string.applyaddtitle));
	}

	protected void initComp() {
		mScrollView = (ScrollView)findViewById(R.id.activity_applyadd_scrollview);
		mCompanyEdit = (EditText) findViewById(R.id.activity_applyadd_companyedittext);
		mNameEdit = (EditText) findViewById(R.id.activity_applyadd_nameedittext);
		mContactPhoneEdit = (EditText) findViewById(R.id.activity_applyadd_contactphoneedittext);
		mEmailEdit = (EditText) findViewById(R.id.activity_applyadd_emailedittext);
		mRecommendPhoneEdit = (EditText) findViewById(R.id.activity_applyadd_recommendedittext);
		mPicImageView = (ImageView) findViewById(R.id.footview_applyadd_picimageview);
		mCommit = (Button) findViewById(R.id.footview_applyadd_commitbutton);
		// Prefills the contact phone with the applying number held in AppModel; the request still
		// sends that AppModel value as applyPhone even if this field is edited.
		mContactPhoneEdit.setText(AppModel.getInstance().mApplyPhone);
	}

	protected void initListener() {
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the keyboard while dragging; returning false lets the ScrollView keep
				// scrolling.
				if (event.getAction() == event.ACTION_MOVE) {
					closeSoftInput();
				}
				return false;
			}
		});

		/**
		 * 选择图片
		 */
		mPicImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without camera permission this click only requests it with request code 1 and
				// opens nothing; the picker opens on a later click once permission is granted.
				if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
					ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.CAMERA},1);
				}else {
					ApplyAddChoosePictureComp picComp = new ApplyAddChoosePictureComp(ApplyAddActivity.this);
					
					pushModalView(picComp.getView(), ModalDirection.BOTTOM,
							dip2px(100));
					
					picComp.setListener(new ApplyAddChoosePictureComp.ApplyAddChoosePictureListener() {
						
						@Override
						public void ApplyAddChoosePictureListener(String path) {
							imgpath = path; 
							mPicImageView.setImageBitmap(readBitmap(path));
						}
					});
				}
			}
		});

		/**
		 * 提交申请
		 */
		mCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				asyncCompanyPending();
			}
		});
		setMediaPictureListener(new IMediaPicturesListener() {
			
			@Override
			public void mediaPicturePath(String path) {
				imgpath = path; 
				File file = new File(path);
				mPicImageView.setImageBitmap(readBitmap(path));
			}
		});
		setMediaImageListener(new IMediaImageListener() {
			
			@Override
			public void mediaImagePath(String path) {
				imgpath = path;
				File file = new File(path);
				// imgpath ends as the thumbnail path returned by createImageThumbnail while the
				// preview still decodes the original file, so the request carries the thumbnail.
				imgpath = createImageThumbnail(path, file.getName(), ApplyAddActivity.this);
				mPicImageView.setImageBitmap(readBitmap(path));
				Lg.print("pic", imgpath);
			}
		});

	}
	
	protected void initData() {
	}
	
	/**
	 * 申请
	 */
	private void asyncCompanyPending() {
		
		// Checks run in form order and stop at the first failure with a toast: company, contact
		// name, contact phone, email format, picture; the recommender field is never checked.
		if (this.isEmpty(mCompanyEdit)) {
			toast(getResources().getString(R.string.company_noempty));
			return;
		}
		if (this.isEmpty(mNameEdit)) {
			toast(getResources().getString(R.string.name_noempty));
			return;
		}
		if (this.isEmpty(mContactPhoneEdit)) {
			toast(getResources().getString(R.string.contactsphone_noempty));
			return;
		}
		if (!isEmail(mEmailEdit.getText().toString())) {
			toast("请输入有效邮箱地址");
			return;
		}
		if (this.isEmpty(imgpath)) {
			toast(getResources().getString(R.string.input_pic));
			return;
		}
		
		displayProgressBar();
		
		CompanyPendingRequest re = new CompanyPendingRequest();
		re.applyPhone = AppModel.getInstance().mApplyPhone;
		re.name = mCompanyEdit.getText().toString();
		re.contactName = mNameEdit.getText().toString();
		re.contactPhone = mContactPhoneEdit.getText().toString();
		re.applyEmail = mEmailEdit.getText().toString();
		// ucode takes the recommender field as typed, which may be empty.
		re.ucode = mRecommendPhoneEdit.getText().toString();
		if (!isEmpty(imgpath)) {
			re.licenseImage ="file://" + imgpath;
		}
		
		this.async(new IBasicAsyncTask() {

			public void callback(Object object) {
				hiddenProgressBar();
				if (object == null)
					return;
				CompanyPendingResponse response = (CompanyPendingResponse) object;
				// An empty errCode counts as success; "-1" shows errMsg and stays on this screen;
				// any other code also falls through to the review screen. A null result ends after
				// hiding the progress bar.
				if (isEmpty(response.errCode)) {
				
				} else if (response.errCode.equals("-1")) {
					toast(response.errMsg);
					return;
				}
				pushActivity(WaitReviewActivity.class, true);
				
			}
		}, re, new CompanyPendingService());

	}

}
