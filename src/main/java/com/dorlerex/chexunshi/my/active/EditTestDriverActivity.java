/*
 * Lets the user edit an existing activity or test-drive listing: it fills a form from the record
 * passed in, lets them change text, dates, car models and the main picture, and sends the result
 * to the server. initComp reads the record and binds the views, and initData later copies that
 * record into them, so initComp must run first. A new picture needs three steps in order: fetch an
 * upload token, let the user choose an image, then upload it to Qiniu, which replaces mainImage.
 * Saving checks the required fields, builds an ActivityUpdateRequest from the form, and closes
 * this screen and the preview screen on success. Speech results are written into whichever of
 * three text fields the last voice tap picked through type.
 */
package com.dorlerex.chexunshi.my.active;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.enums.ModalDirection;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.listener.IMediaImageListener;
import cn.pelsanex.core.ui.listener.IMediaPicturesListener;
import cn.pelsanex.toolkit.Lg;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.Zone;
import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.pickerview.TimePickerView;
import com.dorlerex.chexunshi.pickerview.Util;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.ChoosePictureComp;
import com.dorlerex.chexunshi.uitls.Utils;
import com.dorlerex.chexunshi.uitls.VoiceCompleteListener;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.request.ActivityUpdateRequest;
import com.dorlerex.service.request.UploadTokenRequest;
import com.dorlerex.service.response.ActivityListResponse;
import com.dorlerex.service.response.ActivityUpdateResponse;
import com.dorlerex.service.response.UploadTokenResponse;
import com.dorlerex.service.service.ActivityUpdateService;
import com.dorlerex.service.service.UploadTokenService;

import java.io.File;
import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

/**
 * One onClick switch handles every registered view by id, and onVoiceComplete receives speech
 * results for the field that type selects.
 */
public class EditTestDriverActivity extends NActivity implements View.OnClickListener,VoiceCompleteListener{
	private ScrollView mScrollView;
	private RelativeLayout mRelativelayout;
	private RelativeLayout mCartyperelativelayout;
	private RelativeLayout mEntrydaterelativelayout;
	private RelativeLayout mActivestartdaterelativelayout;
	private ImageView mPicimageview,mEntryvoiceimageview,mActiveintrovoiceimageview,mCompanyintrovoiceimageview;
	private TextView mTitletextview,mCompanynametextview,mAddresstextview,
			mContacttypetextview,mCartypnumtextview,mCartypetextview,
			mEntrydateinfotextview,mEntrydatetextview,mActivestartdateinfotextview,
			mActivestartdatetextview,mWechattextview,mStatetextview;
	private EditText mTitleedittext,mCompanynameedittext,mAddressedittext,mContacttypeedittext,
			mEntrynoticeedittext,mActiveintroduceedittext,mCompanyintroduceedittext,mWechatedittext;
	private TextView mCartypeinfotextview;
	private RadioButton mEffectiveradiobtn,mInvalidradiobtn;
	private Button mSavebutton;
	private View mCarTypeview;
	
	public static int REQUEST_CODE = 14;
	public static int RESULT_CODE = 14;
	private LinearLayout mCompanyintroducevoicelinearlayout,mActiveintroducevoicelinearlayout,mEntrynoticevoicelinearlayout,mProgressLayout;
	private RelativeLayout mContacttypelinearlayout,mAddresslinearlayout,mCompanynamelinearlayout,mTitlelinearlayout;
	
	private AlertDialog alertDialog;
	Date date;
	private DatePicker datePicker;
	private TimePicker timePicker;
	String s1;
	String s2;
	
	private Intent intent;
	/**
	 * Local path of the image the user chose most recently; it is used for the preview bitmap and
	 * the upload.
	 */
	private String imgpath="";
	/**
	 * Starts as the record's existing image URL and is replaced by UrlMgr.Server_upload plus the
	 * upload key after a successful upload; asyncActivityUpdate sends whatever it holds at save
	 * time, so saving during an upload still sends the old URL.
	 */
	private String mainImage="";
	/**
	 * The record being edited, read from the "item" extra; initData and asyncActivityUpdate both
	 * dereference it.
	 */
	private ActivityListResponse.Data data;
	/**
	 * Comma-separated list, e.g. models 7 and 9 give "7,9". initData fills it and the car-type
	 * screen's "ids" result replaces it entirely.
	 */
	private String modelIds="";//试驾车型id
	/**
	 * "1" or "2", taken from the radio buttons at save time; if neither is checked it keeps its
	 * previous value, initially "".
	 */
	private String status="";
	private boolean isFail=false;
	/**
	 * Picks the field onVoiceComplete edits: 1 entry notice, 2 activity introduction, 3 company
	 * introduction.
	 */
	private int type=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edittestdriver);
	}
	@Override
	protected void initComp() {
		intent=getIntent();
		// The caller must put an ActivityListResponse.Data under "item"; a missing extra gives
		// null here, and initData then throws a NullPointerException when it dereferences it.
		data= (ActivityListResponse.Data) intent.getSerializableExtra("item");
		
		mScrollView=(ScrollView)findViewById(R.id.activity_edittestdriver_scrollview);
		mPicimageview=(ImageView)findViewById(R.id.activity_edittestdriver_picimageview);
		mTitletextview=(TextView)findViewById(R.id.activity_edittestdriver_titletextview);
		mTitleedittext=(EditText)findViewById(R.id.activity_edittestdriver_titleedittext);
		mCompanynametextview=(TextView)findViewById(R.id.activity_edittestdriver_companynametextview);
		mCompanynameedittext=(EditText)findViewById(R.id.activity_edittestdriver_companynameedittext);
		mAddresstextview=(TextView)findViewById(R.id.activity_edittestdriver_addresstextview);
		mAddressedittext=(EditText)findViewById(R.id.activity_edittestdriver_addressedittext);
		mContacttypetextview=(TextView)findViewById(R.id.activity_edittestdriver_contacttypetextview);
		mContacttypeedittext=(EditText)findViewById(R.id.activity_edittestdriver_contacttypeedittext);
		mCartyperelativelayout=(RelativeLayout)findViewById(R.id.activity_edittestdriver_cartyperelativelayout);
		mCartypeinfotextview=(TextView)findViewById(R.id.activity_edittestdriver_cartypeinfotextview);
		mRelativelayout=(RelativeLayout)findViewById(R.id.activity_edittestdriver_relativelayout);
		mCartypnumtextview=(TextView)findViewById(R.id.activity_edittestdriver_cartypnumtextview);
		mCartypetextview=(TextView)findViewById(R.id.activity_edittestdriver_cartypetextview);
		mCarTypeview=  findViewById(R.id.activity_edittestdriver_cartypeview);
		mEntrydaterelativelayout=(RelativeLayout)findViewById(R.id.activity_edittestdriver_entrydaterelativelayout);
		mEntrydateinfotextview=(TextView)findViewById(R.id.activity_edittestdriver_entrydateinfotextview);
		mEntrydatetextview=(TextView)findViewById(R.id.activity_edittestdriver_entrydatetextview);
		mActivestartdaterelativelayout=(RelativeLayout)findViewById(R.id.activity_edittestdriver_activestartdaterelativelayout);
		mActivestartdateinfotextview=(TextView)findViewById(R.id.activity_edittestdriver_activestartdateinfotextview);
		mActivestartdatetextview=(TextView)findViewById(R.id.activity_edittestdriver_activestartdatetextview);
		mEntrynoticeedittext=(EditText)findViewById(R.id.activity_edittestdriver_entrynoticeedittext);
		mActiveintroduceedittext=(EditText)findViewById(R.id.activity_edittestdriver_activeintroduceedittext);
		mCompanyintroduceedittext=(EditText)findViewById(R.id.activity_edittestdriver_companyintroduceedittext);
		mWechattextview=(TextView)findViewById(R.id.activity_edittestdriver_wechattextview);
		mWechatedittext=(EditText)findViewById(R.id.activity_edittestdriver_wechatedittext);
		mStatetextview=(TextView)findViewById(R.id.activity_edittestdriver_statetextview);
		mEffectiveradiobtn=(RadioButton)findViewById(R.id.activity_edittestdriver_effectiveradiobtn);
		mInvalidradiobtn=(RadioButton)findViewById(R.id.activity_edittestdriver_invalidradiobtn);
		mSavebutton=(Button)findViewById(R.id.activity_edittestdriver_savebutton);
		
		mEntryvoiceimageview=(ImageView)findViewById(R.id.activity_edittestdriver_entrynoticevoiceimageview);
		mActiveintrovoiceimageview=(ImageView)findViewById(R.id.activity_edittestdriver_activeintroducevoiceimageview);
		mCompanyintrovoiceimageview=(ImageView)findViewById(R.id.activity_edittestdriver_companyintroducevoiceimageview);
		mProgressLayout=(LinearLayout)findViewById(R.id.frame_progresslayout);
		mCompanyintroducevoicelinearlayout=(LinearLayout)findViewById(R.id.activity_edittestdriver_companyintroducevoicelinearlayout);
		mActiveintroducevoicelinearlayout=(LinearLayout)findViewById(R.id.activity_edittestdriver_activeintroducevoicelinearlayout);
		mEntrynoticevoicelinearlayout=(LinearLayout)findViewById(R.id.activity_edittestdriver_entrynoticevoicelinearlayout);
		
		mContacttypelinearlayout=(RelativeLayout) findViewById(R.id.activity_edittestdriver_contacttypelinearlayout);
		mAddresslinearlayout=(RelativeLayout) findViewById(R.id.activity_edittestdriver_addresslinearlayout);
		mCompanynamelinearlayout=(RelativeLayout) findViewById(R.id.activity_edittestdriver_companynamelinearlayout);
		mTitlelinearlayout=(RelativeLayout) findViewById(R.id.activity_edittestdriver_titlelinearlayout);
	}
	@Override
	protected void initListener() {
		mPicimageview.setOnClickListener(this);
		mCartyperelativelayout.setOnClickListener(this);
		mEntrydaterelativelayout.setOnClickListener(this);
		mActivestartdaterelativelayout.setOnClickListener(this);
		mSavebutton.setOnClickListener(this);
		
		mEntryvoiceimageview.setOnClickListener(this);
		mActiveintrovoiceimageview.setOnClickListener(this);
		mCompanyintrovoiceimageview.setOnClickListener(this);
		
		mCompanyintroducevoicelinearlayout.setOnClickListener(this);
		mActiveintroducevoicelinearlayout.setOnClickListener(this);
		mEntrynoticevoicelinearlayout.setOnClickListener(this);
		
		mContacttypelinearlayout.setOnClickListener(this);
		mAddresslinearlayout.setOnClickListener(this);
		mCompanynamelinearlayout.setOnClickListener(this);
		mTitlelinearlayout.setOnClickListener(this);

		// Both media callbacks do what the ChoosePictureComp callback does: preview the file and,
		// if the network is up, upload it at once; without a network the preview changes but
		// mainImage does not.
		setMediaPictureListener(new IMediaPicturesListener() {
			@Override
			public void mediaPicturePath(String output_path) {
				imgpath=output_path;
				mPicimageview.setImageBitmap(readBitmap(imgpath));
				Lg.print("pic", imgpath);
				if (!isNetworkAvailable()) {
					toast(BasicActivity.netWorkErrorMsg);
					return;
				}
				uploadQiNiu(imgpath);
				
			}
		});

		setMediaImageListener(new IMediaImageListener() {
			@Override
			public void mediaImagePath(String path) {
				imgpath=path;
				mPicimageview.setImageBitmap(readBitmap(path));
				Lg.print("pic", imgpath);
				if (!isNetworkAvailable()) {
					toast(BasicActivity.netWorkErrorMsg);
					return;
				}
				uploadQiNiu(imgpath);
			}
		});
		
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_MOVE closes the keyboard, so taps into fields still open it;
				// returning false lets the ScrollView scroll as usual.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// 隐藏键盘
					closeSoftInput();
				}
				return false;
			}
		});
		
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request code 1 is the camera request made in asyncUploadToken; it returns here without
		// calling super or opening the picker, so the user must tap the picture again after
		// granting.
		switch (requestCode) {
			case 1:{
				return;
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	@Override
	public void onClick(View v) {
		// One-element arrays let the anonymous Runnables below assign values, because Java lambdas
		// and inner classes can only capture effectively final locals.
		final String[] format={""};
		final TimePickerView.Type[] timetype={null};
		switch (v.getId()) {
		
		//保存按钮
		case R.id.activity_edittestdriver_savebutton:
				asyncActivityUpdate();
			break;
		//语音识别(---------开始)
			case R.id.activity_edittestdriver_entrynoticevoiceimageview:
				type=1;
				// The field's current text is saved in the matching voice-content field before
				// recognition starts; the result comes back later through onVoiceComplete.
				mEntryVoiceContent=mEntrynoticeedittext.getText().toString();
				voice(getActivity(),mEntrynoticeedittext);
				break;
			case R.id.activity_edittestdriver_activeintroducevoiceimageview:
				type=2;
				mActiveIntroVoiceContent=mActiveintroduceedittext.getText().toString();
				voice(getActivity(),mActiveintroduceedittext);
				break;
			case R.id.activity_edittestdriver_companyintroducevoiceimageview:
				type=3;
				mCompanyIntroVoiceContent=mCompanyintroduceedittext.getText().toString();
				voice(getActivity(),mCompanyintroduceedittext);
				break;
		//语音识别(---------结束)
	
			case R.id.activity_edittestdriver_cartyperelativelayout:
				// This local intent shadows the field of the same name. It passes the current
				// comma-separated modelIds, and the result comes back in onActivityResult under
				// the same request code.
				Intent intent=new Intent(getActivity(),ActiveTestCarTypeActivity.class);
				intent.putExtra("modelIds", modelIds);
				startActivityForResult(intent,ActiveTestCarTypeActivity.REQUEST_CODE);
				break;
			case R.id.activity_edittestdriver_entrydaterelativelayout:
				closeSoftInput();
				// The picker opens on handler h only after Utils.mPostdelayTime, once the keyboard
				// has been asked to close. It starts from the text view's current value and writes
				// back a time in "yyyy-MM-dd HH:mm" form.
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						timetype[0]= TimePickerView.Type.ALL;
				        format[0] = "yyyy-MM-dd HH:mm";
						Util.alertTimerPicker(getActivity(), timetype[0],format[0], mEntrydatetextview.getText().toString(), new Util.TimerPickerCallBack() {
	        				@Override
	        				public void onTimeSelect(String time) {
	        					mEntrydatetextview.setText(time);
	        				}
	        			});
					}
				}, Utils.mPostdelayTime);
				break;
			case R.id.activity_edittestdriver_activestartdaterelativelayout:
				closeSoftInput();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						timetype[0]= TimePickerView.Type.ALL;
				        format[0] = "yyyy-MM-dd HH:mm";
						Util.alertTimerPicker(getActivity(), timetype[0],format[0], mActivestartdatetextview.getText().toString(), new Util.TimerPickerCallBack() {
	        				@Override
	        				public void onTimeSelect(String time) {
	        					mActivestartdatetextview.setText(time);
	        				}
	        			});
					}
				}, Utils.mPostdelayTime);
				break;
			case R.id.activity_edittestdriver_picimageview:
				// Tapping the picture does not open a chooser straight away; it first fetches an
				// upload token, and asyncUploadToken opens the chooser from that callback.
				asyncUploadToken();
				break;
		
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		closeSoftInput();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Here data is the returned Intent, not the record field. Both codes must match; "idsnum"
		// defaults to 0, so a result without it shows "已选择0款".
		if (requestCode==ActiveTestCarTypeActivity.REQUEST_CODE&&resultCode==ActiveTestCarTypeActivity.RESULT_CODE) {
			modelIds=data.getStringExtra("ids");
			int num=data.getIntExtra("idsnum", 0);
			mCartypnumtextview.setText("已选择"+num+"款");
		}
	}
	@Override
	protected void initData() {
		// Type "1" hides the car-type row and "2" shows it; for any other value the title and
		// visibility stay as the layout set them.
		if (data.Type.equals("1")) {
			//活动
			navigationBar.setTitle("活动编辑");
			mCartyperelativelayout.setVisibility(View.GONE);
			mCarTypeview.setVisibility(View.GONE);
		}else if (data.Type.equals("2")) {
			//试驾
			navigationBar.setTitle("预约试驾编辑");
			mCartyperelativelayout.setVisibility(View.VISIBLE);
			mCarTypeview.setVisibility(View.VISIBLE);
		}
		
		if (!isEmpty(data.ActivityDetail.MainImage)) {
			mainImage=data.ActivityDetail.MainImage;
			// Only a non-empty image URL is loaded, with a "?imageView2/0/w/150" suffix asking the
			// image host for a scaled-down copy at width 150.
			ImageLoader.getInstance().displayImage(data.ActivityDetail.MainImage+"?imageView2/0/w/150", mPicimageview);
		}
		mTitleedittext.setText(data.Name);
		mCompanynameedittext.setText(data.ActivityDetail.CompanyName);
		mAddressedittext.setText(data.ActivityDetail.Address);
		mContacttypeedittext.setText(data.ActivityDetail.Contact);
		mEntrydatetextview.setText(data.ActivityDetail.StopTime);
		mActivestartdatetextview.setText(data.ActivityDetail.ActivityTime);
		mEntrynoticeedittext.setText(data.ActivityDetail.SignNote);
		mActiveintroduceedittext.setText(data.ActivityDetail.ActivityIntro);
		mCompanyintroduceedittext.setText(data.ActivityDetail.CompanyIntro);
		mWechatedittext.setText(data.ActivityDetail.WxId);
		// The count comes from the record's TestModels list, e.g. two models give "已选择2款".
		mCartypnumtextview.setText("已选择"+data.TestModels.size()+"款");
		// A Status other than "1" or "2" leaves both radio buttons unchecked.
		if (data.Status.equals("1")) {
			mEffectiveradiobtn.setChecked(true);
		}else if (data.Status.equals("2")) {
			mInvalidradiobtn.setChecked(true);
		}
		// Joins the model ids with commas, without a leading comma: ids "7" then "9" give "7" and
		// then "7,9". The result is appended to whatever modelIds already holds.
		for (int i = 0; i < data.TestModels.size(); i++) {
			if (isEmpty(modelIds)) {
				modelIds=data.TestModels.get(i).ModelId;
			}else {
				modelIds=modelIds+","+data.TestModels.get(i).ModelId;
			}
		}
	}
	
	/**
	 * 编辑活动
	 */
	private void asyncActivityUpdate() {
		// The checks run in order and stop at the first empty field with its own message; company
		// name, notes, introductions and WeChat id may be empty.
		if (isEmpty(mTitleedittext)) {
			toast("请输入有效标题");
			return;
		}
		if (isEmpty(mAddressedittext)) {
			toast("请输入有效地址");
			return;
		}
		if (isEmpty(mContacttypeedittext)) {
			toast("请输入有效联系方式");
			return;
		}
		if (isEmpty(mEntrydatetextview)) {
			toast("请选择有效报名截止时间");
			return;
		}
		if (isEmpty(mActivestartdatetextview)) {
			toast("请选择有效活动开始时间");
			return;
		}
		
		// The invalid button is checked second, so if both report checked, status ends up "2".
		if (mEffectiveradiobtn.isChecked()) {
			status="1";
		}
		if (mInvalidradiobtn.isChecked()) {
			status="2";
		}
		
		// The progress bar is hidden first thing in the callback, on every path including a null
		// response.
		displayProgressBar();
		ActivityUpdateRequest request = new ActivityUpdateRequest();
		request.token=AppModel.getInstance().token;
		request.type=data.Type;
		request.activityId=data.ActivityDetail.ActivityId;
		request.mainImage=mainImage;
		request.name=mTitleedittext.getText().toString();
		request.companyName=mCompanynameedittext.getText().toString();
		request.address=mAddressedittext.getText().toString();
		request.contact=mContacttypeedittext.getText().toString();
		request.stopTime=mEntrydatetextview.getText().toString();
		request.activityTime=mActivestartdatetextview.getText().toString();
		request.signNote=mEntrynoticeedittext.getText().toString();
		request.activityIntro=mActiveintroduceedittext.getText().toString();
		request.companyIntro=mCompanyintroduceedittext.getText().toString();
		request.wxid=mWechatedittext.getText().toString();
		request.modelIds=modelIds;
		request.status=status;
		
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object response) {
				hiddenProgressBar();
				// A null response ends silently, with no message, and the screen stays open.
				if (response==null)return;
				ActivityUpdateResponse response2=(ActivityUpdateResponse) response;
				// "-100" finishes the main activity through its static reference and then opens
				// the login screen.
				if (!isEmpty(response2.errCode)&&response2.errCode.equals("-100")) {
					//跳转登录
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class, true);
					return;
				}
				// "-1", "1012" and "1011" show the server's errMsg and keep the form open for
				// another try. Any other errCode, empty or not, goes on to the success path.
				if (!isEmpty(response2.errCode)&&response2.errCode.equals("-1")) {
					toast(response2.errMsg);
					return;
				}
				if (!isEmpty(response2.errCode)&&response2.errCode.equals("1012")) {
					toast(response2.errMsg);
					return;
				}
				if (!isEmpty(response2.errCode)&&response2.errCode.equals("1011")) {
					toast(response2.errMsg);
					return;
				}
				
				// The flag is set in AppModel, the preview activity is finished through its static
				// reference, and then this screen is finished.
				AppModel.getInstance().isEditActive=true;
				ActivePreviewActivity.previewActivity.finish();
				
				finish();
			}
		}, request, new ActivityUpdateService());
	}
	
	private void uploadQiNiu(String uppath) 
	{
		mProgressLayout.setVisibility(View.VISIBLE);
		// Takes the text after the last "/": "/sdcard/x/photo.jpg" gives "photo.jpg". A path
		// without "/" gives lastIndexOf -1, so the whole string is used.
		String fname = uppath.substring(uppath.lastIndexOf("/") + 1);
		Configuration config = new Configuration.Builder().zone(Zone.zone0).build();
		// A random UUID keeps keys unique: for "photo.jpg" the key is "<uuid>_pic.photo.jpg".
		String key = UUID.randomUUID().toString() + "_" + "pic" + "." + fname;
		UploadManager m = new UploadManager(config);
		// Uses the token that asyncUploadToken stored in AppModel, so a token fetch must have
		// succeeded earlier; no extra upload options are passed.
		m.put(uppath, key, AppModel.getInstance().mUploadtoken, new UpCompletionHandler() {
			
			@Override
			public void complete(String uploadKey, ResponseInfo info, JSONObject result) {
				mProgressLayout.setVisibility(View.GONE);
				// getKey runs before the null check, so the returned key is used when present and
				// the JSON "key" otherwise.
				String k=getKey(uploadKey, result);
				// A null result counts as failure and leaves mainImage unchanged; success removes
				// the temporary crop image and points mainImage at the uploaded key.
				if (result==null) {
					isFail=true;
					toast("上传失败");
				}else {
					isFail=false;
					toast("上传成功");
					deletePic();
					mainImage=UrlMgr.Server_upload+k;
					Lg.print("mainImage", mainImage+"=====");
				}
				
			}
		}, null);
		
	}
	
	/**
	 * 删除图片
	 */
	private void deletePic()
    {
        // Removes the MediaStore row whose DATA column matches this crop file path, then
        // broadcasts a media-scanner request for the same file so the media index picks up the
        // change.
        String file = Environment.getExternalStorageDirectory()+"/JiaXT/crop/"+"temphead.jpg";
        if(!TextUtils.isEmpty(file))
        {
            // 删除图片
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // DATA为数据库字段
            String where = MediaStore.Images.Media.DATA + "='" + file + "'";
            // 删除图片
            getContentResolver().delete(uri, where, null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri2 = Uri.fromFile(new File(file));
            intent.setData(uri2);
            sendBroadcast(intent);
            
        }
	
    }
	
	/**
	 * 获取上传凭证
	 */
	private void asyncUploadToken() {
		// The request carries only the login token held in AppModel.
		UploadTokenRequest request=new UploadTokenRequest();
		request.token=AppModel.getInstance().token;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object response) {
			// A null response or one of these error codes ends the flow before the picker opens;
			// code "-1", "1012" or "1011" shows errMsg.
			if (response==null)return;
			UploadTokenResponse response2=(UploadTokenResponse) response;
			if (!isEmpty(response2.errCode)&&response2.errCode.equals("-1")) {
				toast(response2.errMsg);
				return;
			}
			if (!isEmpty(response2.errCode)&&response2.errCode.equals("1012")) {
				toast(response2.errMsg);
				return;
			}
			if (!isEmpty(response2.errCode)&&response2.errCode.equals("1011")) {
				toast(response2.errMsg);
				return;
			}
			// Stored in the shared AppModel for uploadQiNiu; other error codes also reach this
			// line and store whatever token they carry.
			AppModel.getInstance().mUploadtoken=response2.token;

			// Stores 3 and 2 in static fields of the toolkit's Utils before the chooser opens;
			// being static, the values stay set for the whole process.
			cn.pelsanex.toolkit.Utils.weight_width = 3;
			cn.pelsanex.toolkit.Utils.weight_height = 2;
			// Without the camera permission this only requests it with code 1 and stops;
			// onRequestPermissionsResult does not continue the flow.
			int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),  Manifest.permission.CAMERA);
	        if (permissionCheck != android.content.pm.PackageManager.PERMISSION_GRANTED)
	        	ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
	        else {
	        	
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
			        	ChoosePictureComp comp = new ChoosePictureComp(EditTestDriverActivity.this);
			        	// The chooser slides in from the bottom as a modal 100 dp tall, converted
			        	// to pixels by dip2px.
			        	pushModalView(comp.getView(), ModalDirection.BOTTOM, dip2px(100.0F));
			        	comp.setListener(new ChoosePictureComp.ChoosePictureListener() {
							@Override
							public void ChoosePictureListener(String output_path) {
								// Same steps as the media listeners: preview, network check, then
								// upload.
								imgpath=output_path;
								mPicimageview.setImageBitmap(readBitmap(imgpath));
								if (!isNetworkAvailable()) {
									toast(BasicActivity.netWorkErrorMsg);
									return;
								}
								uploadQiNiu(imgpath);
							}
						});
					}
				}, Utils.mPostdelayTime);
	        }
			
			
			
			}
		}, request, new UploadTokenService());
	}
	private String getKey(String key, JSONObject response)
	{
		// A non-null key from the upload is preferred; otherwise the JSON "key" is read, with the
		// placeholder text if it is missing.
		if (key != null) return key;
		return response.optString("key", "<获取key失败>");
	}
	
	/**
	 * Each is filled in onClick with its field's text when voice input for that field starts.
	 */
	private String mEntryVoiceContent;//报名注意语音内容
	private String mActiveIntroVoiceContent;//活动介绍语音内容
	private String mCompanyIntroVoiceContent;//公司介绍语音内容
	
	@Override
	public void onVoiceComplete(String filePath, String word) {
		// A type other than 1, 2 or 3 drops the recognized word.
		if (type==1) {
			int index = mEntrynoticeedittext.getSelectionStart();
			Editable edit = mEntrynoticeedittext.getEditableText();
			// getSelectionStart is -1 when there is no selection. An index inside the text inserts
			// there: cursor 3 in "hello" gives "hel" + word + "lo". An index of -1 or one equal to
			// the length appends, which is the same result when the cursor is at the end.
			if (index >= 0 && index < edit.length())
				edit.insert(index, word);
			else
				edit.append(word);
		}else if (type==2) {
			int index = mActiveintroduceedittext.getSelectionStart();
			Editable edit = mActiveintroduceedittext.getEditableText();
			if (index >= 0 && index < edit.length())
				edit.insert(index, word);
			else
				edit.append(word);
		}else if (type==3) {
			int index = mCompanyintroduceedittext.getSelectionStart();
			Editable edit = mCompanyintroduceedittext.getEditableText();
			if (index >= 0 && index < edit.length())
				edit.insert(index, word);
			else
				edit.append(word);
		}
		
	}
	
	
	
	
}
