/*
 * Screen for creating an event, or a test-drive event when launched with type 2. The form collects
 * a main image, text fields, two date-times and, for test drives, car models, then submits them
 * through ActivityCreateService. Picking the image is a chain: a tap fetches an upload token into
 * AppModel, then opens a picture chooser or asks for camera permission. The chosen file is
 * uploaded to Qiniu, and the returned key becomes mainImage. Saving checks required fields in
 * order and refuses while mainImage is empty, so the upload must finish first; the voice buttons
 * set type so that onVoiceComplete knows which field receives the recognised text.
 */
package com.dorlerex.chexunshi.my.active;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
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
import com.dorlerex.service.request.ActivityCreateRequest;
import com.dorlerex.service.request.UploadTokenRequest;
import com.dorlerex.service.response.ActivityCreateResponse;
import com.dorlerex.service.response.UploadTokenResponse;
import com.dorlerex.service.service.ActivityCreateService;
import com.dorlerex.service.service.UploadTokenService;

import java.io.File;
import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 活动添加
 */
public class ActiveAddActivity extends NActivity implements View.OnClickListener, VoiceCompleteListener {
    private ScrollView mScrollView;
    private Button mSavebutton;
    private ImageView mPicimageview;
    private EditText mTitleedittext;
    private EditText mCompanynameedittext;
    private EditText mAddressedittext;
    private EditText mContacttypeedittext;
    private RelativeLayout mCartyperelativelayout;
    private TextView mCartypnumtextview;
    private View mCartypeview;
    private RelativeLayout mEntrydaterelativelayout;
    private TextView mEntrydatetextview;
    private RelativeLayout mActivestartdaterelativelayout;
    private TextView mActivestartdatetextview;
    private ImageView mEntrynoticevoiceimageview;
    private EditText mEntrynoticeedittext;
    private ImageView mActiveintroducevoiceimageview;
    private EditText mActiveintroduceedittext;
    private ImageView mCompanyintroducevoiceimageview;
    private EditText mCompanyintroduceedittext;
    private EditText mWechatedittext;
    private LinearLayout mCompanyintroducevoicelinearlayout;
    private LinearLayout mActiveintroducevoicelinearlayout;
    private LinearLayout mEntrynoticevoicelinearlayout;
    private RelativeLayout mContacttypelinearlayout;
    private RelativeLayout mAddresslinearlayout;
    private RelativeLayout mCompanynameinearlayout;
    private RelativeLayout mTitlelinearlayout;

    /**
     * 进度条视图
     */
    private LinearLayout mProgressLayout;
    private AlertDialog alertDialog;
    private DatePicker datePicker;
    private TimePicker timePicker;

    /**
     * Read from the launching intent's "type" extra in initData; it sets the title, the car-model
     * row's visibility, whether car models are required, and req.type.
     */
    private int addtype=1; // 1活动  2试驾
    public static int REQUEST_CODE=14;
    public static int RESULT_CODE=14;

    /**
     * Local path of the last picked image; the media listeners replace it with a thumbnail path,
     * so the thumbnail is what those paths upload.
     */
    private String imgpath = ""; // 上传图片路径
    /**
     * Stays empty until a Qiniu upload succeeds, then holds UrlMgr.Server_upload plus the returned
     * key; asyncActivityCreate rejects the form while it is empty.
     */
    private String mainImage=""; // 主图片
    /**
     * Filled from the "ids" extra returned by ActiveTestCarTypeActivity and sent back to it as
     * "modelIds" on each launch; it must be non-empty only when addtype is 2.
     */
    private String modelIds=""; // 车型ids
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; view lookup, listeners and data setup are in initComp,
        // initListener and initData, which depend on the ids in this layout.
        setContentView(R.layout.activity_activeadd);
    }

    @Override
    protected void initComp() {
        // Each cast assumes the layout id refers to a widget of the matching class; a mismatch
        // fails here with a ClassCastException.
        mScrollView=(ScrollView)findViewById(R.id.activity_activeadd_scrollview);
        mPicimageview = (ImageView)findViewById(R.id.activity_activeadd_picimageview);
        mTitleedittext = (EditText) findViewById(R.id.activity_activeadd_titleedittext);
        mCompanynameedittext = (EditText) findViewById(R.id.activity_activeadd_companynameedittext);
        mAddressedittext = (EditText) findViewById(R.id.activity_activeadd_addressedittext);
        mContacttypeedittext = (EditText) findViewById(R.id.activity_activeadd_contacttypeedittext);
        mCartyperelativelayout = (RelativeLayout)findViewById(R.id.activity_activeadd_cartyperelativelayout);
        mCartypnumtextview = (TextView) findViewById(R.id.activity_activeadd_cartypnumtextview);
        mCartypeview=findViewById(R.id.activity_activeadd_cartypeview);
        mEntrydaterelativelayout = (RelativeLayout)findViewById(R.id.activity_activeadd_entrydaterelativelayout);
        mEntrydatetextview = (TextView) findViewById(R.id.activity_activeadd_entrydatetextview);
        mActivestartdaterelativelayout = (RelativeLayout) findViewById(R.id.activity_activeadd_activestartdaterelativelayout);
        mActivestartdatetextview = (TextView) findViewById(R.id.activity_activeadd_activestartdatetextview);
        mEntrynoticevoiceimageview = (ImageView)findViewById(R.id.activity_activeadd_entrynoticevoiceimageview);
        mEntrynoticeedittext = (EditText) findViewById(R.id.activity_activeadd_entrynoticeedittext);
        mActiveintroducevoiceimageview = (ImageView)findViewById(R.id.activity_activeadd_activeintroducevoiceimageview);
        mActiveintroduceedittext = (EditText) findViewById(R.id.activity_activeadd_activeintroduceedittext);
        mCompanyintroducevoiceimageview = (ImageView)findViewById(R.id.activity_activeadd_companyintroducevoiceimageview);
        mCompanyintroduceedittext = (EditText) findViewById(R.id.activity_activeadd_companyintroduceedittext);
        mWechatedittext = (EditText) findViewById(R.id.activity_activeadd_wechatedittext);
        mSavebutton = (Button)findViewById(R.id.activity_activeadd_savebutton);
        // Overlay made visible while a Qiniu upload runs and hidden again in the upload's
        // completion handler.
        mProgressLayout = (LinearLayout) findViewById(R.id.frame_progresslayout);
        mCompanyintroducevoicelinearlayout=(LinearLayout)findViewById(R.id.activity_activeadd_companyintroducevoicelinearlayout);
        mActiveintroducevoicelinearlayout=(LinearLayout)findViewById(R.id.activity_activeadd_activeintroducevoicelinearlayout);
        mEntrynoticevoicelinearlayout=(LinearLayout)findViewById(R.id.activity_activeadd_entrynoticevoicelinearlayout);
        mContacttypelinearlayout = (RelativeLayout)findViewById(R.id.activity_activeadd_contacttypelinearlayout);
        mAddresslinearlayout = (RelativeLayout)findViewById(R.id.activity_activeadd_addresslinearlayout);
        mCompanynameinearlayout = (RelativeLayout)findViewById(R.id.activity_activeadd_companynameinearlayout);
        mTitlelinearlayout = (RelativeLayout)findViewById(R.id.activity_activeadd_titlelinearlayout);
    }

    @Override
    protected void initListener() {
        // Every registered view routes to this activity's onClick, which dispatches on the view
        // id.
        mPicimageview.setOnClickListener(this);
        mCartyperelativelayout.setOnClickListener(this);
        mEntrydaterelativelayout.setOnClickListener(this);
        mActivestartdaterelativelayout.setOnClickListener(this);
        mSavebutton.setOnClickListener(this);
        mEntrynoticevoiceimageview.setOnClickListener(this);
        mActiveintroducevoiceimageview.setOnClickListener(this);
        mCompanyintroducevoiceimageview.setOnClickListener(this);
        mCompanyintroducevoicelinearlayout.setOnClickListener(this);
        mActiveintroducevoicelinearlayout.setOnClickListener(this);
        mEntrynoticevoicelinearlayout.setOnClickListener(this);
        mContacttypelinearlayout.setOnClickListener(this);
        mAddresslinearlayout.setOnClickListener(this);
        mCompanynameinearlayout.setOnClickListener(this);
        mTitlelinearlayout.setOnClickListener(this);


        // The preview shows the original file, while imgpath is replaced by a thumbnail made from
        // it, and only that thumbnail is uploaded, and only when the network is available.
        setMediaPictureListener(new IMediaPicturesListener() {
            @Override
            public void mediaPicturePath(String path) {
                imgpath = path;

                File f = new File(path);

                // The thumbnail is named after the source file, e.g. /sdcard/a/b.jpg passes b.jpg.
                imgpath = ActiveAddActivity.this.createImageThumbnail(path, f.getName(), ActiveAddActivity.this);

                mPicimageview.setImageBitmap(readBitmap(path));

                Lg.print("pic", imgpath);

                // With no network the preview still changes but nothing is uploaded, so mainImage
                // keeps its previous value and saving can still be blocked.
                if (isNetworkAvailable() == false) {
                    toast(BasicActivity.netWorkErrorMsg);
                    return;
                }
                uploadQiNiu(imgpath);
            }
        });


        // Same handling as the listener above, for the base class's other image callback.
        setMediaImageListener(new IMediaImageListener() {
            @Override
            public void mediaImagePath(String path) {
                imgpath = path;

                File f = new File(path);

                imgpath = ActiveAddActivity.this.createImageThumbnail(path, f.getName(), ActiveAddActivity.this);

                mPicimageview.setImageBitmap(readBitmap(path));

                Lg.print("pic", imgpath);

                if (isNetworkAvailable() == false) {
                    toast(BasicActivity.netWorkErrorMsg);
                    return;
                }
                uploadQiNiu(imgpath);
            }
        });


        // Any drag on the scroll view hides the keyboard; returning false leaves the event
        // unconsumed so scrolling still works.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    closeSoftInput();
                }
                return false;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Code 1 is the camera permission asked for in asyncUploadToken; its result is ignored
        // here, so after granting, the user has to tap the picture again to open the chooser.
        switch (requestCode) {
            case 1:
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    String s1;
    String s2;
    Date date;

    @Override
    public void onClick(View view) {
        // One-element arrays let the delayed Runnables below assign these locals, which Java
        // requires to be effectively final when captured; this local s1 hides the field of the
        // same name.
        final String[] s1={""};
        final TimePickerView.Type[] type={null};
        switch (view.getId()) {
            // The chooser is not opened here; it opens only from the token request's callback once
            // a token is stored.
            case R.id.activity_activeadd_picimageview: {//上传图片
                asyncUploadToken();
                break;
            }
            case R.id.activity_activeadd_entrynoticevoiceimageview: {//报名须知
                // type 1, 2 and 3 select the sign-up notice, event intro and company intro fields
                // for onVoiceComplete; the field's current text is saved before voice starts.
                this.type=1;
                mEntryVoiceContent=mEntrynoticeedittext.getText().toString();
                voice(getActivity(),mEntrynoticeedittext);
                break;
            }
            case R.id.activity_activeadd_activeintroducevoiceimageview: {//活动简介
                this.type=2;
                mActiveIntroVoiceContent=mActiveintroduceedittext.getText().toString();
                voice(getActivity(), mActiveintroduceedittext);
                break;
            }
            case R.id.activity_activeadd_companyintroducevoiceimageview: {//企业简介
                this.type=3;
                mCompanyIntroVoiceContent=mCompanyintroduceedittext.getText().toString();
                voice(getActivity(), mCompanyintroduceedittext);
                break;
            }
            case R.id.activity_activeadd_cartyperelativelayout: {//车型
                // The current selection goes out as "modelIds", and onActivityResult reads the
                // picker's reply.
                Intent intent=new Intent(getActivity(),ActiveTestCarTypeActivity.class);
                intent.putExtra("modelIds",modelIds);
                startActivityForResult(intent,ActiveTestCarTypeActivity.REQUEST_CODE);
                break;
            }
            case R.id.activity_activeadd_entrydaterelativelayout: {//报名截止时间
                // The keyboard close is requested first, and the picker is shown through handler h
                // only after Utils.mPostdelayTime has passed.
                closeSoftInput();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //时间选择
                        type[0] = TimePickerView.Type.ALL;
                        // The picker uses type ALL with format yyyy-MM-dd HH:mm and starts from
                        // the field's current text; the picked string is written back as is and
                        // later sent as stopTime.
                        s1[0] = "yyyy-MM-dd HH:mm";
                        Util.alertTimerPicker(ActiveAddActivity.this.getActivity(), type[0], s1[0], mEntrydatetextview.getText().toString(), new Util.TimerPickerCallBack() {
                            @Override
                            public void onTimeSelect(String time) {
                                mEntrydatetextview.setText(time);
                            }
                        });
                    }
                }, Utils.mPostdelayTime);
                break;
            }
            // Same flow as the deadline picker, writing to the start-time field; nothing here
            // compares the two times.
            case R.id.activity_activeadd_activestartdaterelativelayout: {//活动开始时间
                closeSoftInput();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //时间选择
                        type[0] = TimePickerView.Type.ALL;
                        s1[0] = "yyyy-MM-dd HH:mm";
                        Util.alertTimerPicker(ActiveAddActivity.this.getActivity(), type[0], s1[0], mActivestartdatetextview.getText().toString(), new Util.TimerPickerCallBack() {
                            @Override
                            public void onTimeSelect(String time) {
                                mActivestartdatetextview.setText(time);
                            }
                        });
                    }
                }, Utils.mPostdelayTime);
                break;
            }
            case R.id.activity_activeadd_savebutton: {//保存
                // All validation and submission happen in asyncActivityCreate.
                asyncActivityCreate();
                break;
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, otherwise nothing changes; "ids" replaces modelIds and "idsnum"
        // (0 if absent) is shown as a count, e.g. 3 gives 已选择3款.
        if(requestCode==ActiveTestCarTypeActivity.REQUEST_CODE&&resultCode==ActiveTestCarTypeActivity.RESULT_CODE){
            modelIds=data.getStringExtra("ids");
            int idsnum=data.getIntExtra("idsnum",0);
            mCartypnumtextview.setText("已选择"+idsnum+"款");
        }
    }
    @Override
    protected void onPause() {
        super.onPause();

        // The keyboard is closed whenever the screen leaves the foreground.
        closeSoftInput();
    }
    @Override
    protected void initData() {
        intent=getIntent();
        // A missing extra defaults to 1. Values other than 1 or 2 leave the title and car-model
        // row as the layout defines them, but are still sent as req.type.
        addtype=intent.getIntExtra("type",1);
        if(addtype==1){
            navigationBar.setTitle("新建活动");
            mCartyperelativelayout.setVisibility(View.GONE);
            mCartypeview.setVisibility(View.GONE);
        }else if(addtype==2){
            navigationBar.setTitle("新建试驾活动");
            mCartyperelativelayout.setVisibility(View.VISIBLE);
            mCartypeview.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 活动创建
     * */
    private void asyncActivityCreate(){
        // Checks run in a fixed order and stop at the first failure with a toast: main image,
        // title, address, contact, car models (type 2 only), sign-up deadline, start time. Company
        // name, the three intros and the wxid field are optional and are sent as typed.
        if(isEmpty(mainImage)){
            toast("请添加有效主图");
            return;
        }
        if(isEmpty(mTitleedittext)){
            toast("请输入有效标题");
            return;
        }
        if(isEmpty(mAddressedittext)){
            toast("请输入有效地址");
            return;
        }
        if(isEmpty(mContacttypeedittext)){
            toast("请输入有效联系方式");
            return;
        }
        if(addtype==2&&isEmpty(modelIds)){
            toast("需添加试驾车型");
            return;
        }
        if(isEmpty(mEntrydatetextview)){
            toast("请选择有效报名截止时间");
            return;
        }
        if(isEmpty(mActivestartdatetextview)){
            toast("请选择有效活动开始时间");
            return;
        }
        // The progress bar stays up until the callback, which hides it first whatever the outcome.
        displayProgressBar();

        ActivityCreateRequest req = new ActivityCreateRequest();
        req.token = AppModel.getInstance().token;
        // addtype is sent as a string, e.g. 2 becomes "2"; both times go as the picker's text in
        // yyyy-MM-dd HH:mm form.
        req.type=""+addtype;
        req.mainImage=mainImage;
        req.name=mTitleedittext.getText().toString();
        req.companyName=mCompanynameedittext.getText().toString();
        req.address=mAddressedittext.getText().toString();
        req.contact=mContacttypeedittext.getText().toString();
        req.stopTime=mEntrydatetextview.getText().toString();
        req.activityTime=mActivestartdatetextview.getText().toString();
        req.signNote=mEntrynoticeedittext.getText().toString();
        req.activityIntro=mActiveintroduceedittext.getText().toString();
        req.companyIntro=mCompanyintroduceedittext.getText().toString();
        req.wxid=mWechatedittext.getText().toString();
        req.modelIds=modelIds;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object data) {
                hiddenProgressBar();

                // A null result ends quietly, with no toast and the form left open.
                if (data == null) {
                    return;
                }
                ActivityCreateResponse resp = (ActivityCreateResponse) data;

                // -100 closes the main screen through its static MainActivity.mainact reference
                // and then opens the login screen.
                if (isEmpty(resp.errCode) == false && resp.errCode.equals("-100")) { // 未登录
                    MainActivity.mainact.finish();
                    pushActivity(LoginActivity.class, true);
                    return;
                }
                // For -1, 1012 and 1011 the server's errMsg is shown and the form stays open for
                // another try; any other code, or none, is treated as success.
                if (isEmpty(resp.errCode) == false && resp.errCode.equals("-1")) {
                    toast(resp.errMsg);
                    return;
                }
                if(isEmpty(resp.errCode) == false && resp.errCode.equals("1012")) {
                    toast(resp.errMsg);
                    return;
                }
                if(isEmpty(resp.errCode) == false && resp.errCode.equals("1011")) {
                    toast(resp.errMsg);
                    return;
                }
                // Success raises the shared AppModel.isEditActive flag before this screen closes.
                AppModel.getInstance().isEditActive=true;
                finish();
            }
        }, req ,new ActivityCreateService());
    }
    /**
     * 上传
     * */
    private void uploadQiNiu(String filePath) {

        // The overlay is shown for the whole upload; only the completion handler hides it, so a
        // request that never calls back leaves it visible.
        mProgressLayout.setVisibility(View.VISIBLE);

        // Keeps only the text after the last "/", e.g. /x/y/photo.jpg gives photo.jpg; a path
        // without a slash stays whole, because lastIndexOf returns -1 and substring(0) is the full
        // string.
        String newFilePath = filePath;
        int pos = newFilePath.lastIndexOf("/");
        newFilePath = newFilePath.substring(pos + 1);

        // Zone.zone0 fixes the Qiniu region, and a new UploadManager is built on each call.
        Configuration config = new Configuration.Builder()
                .zone(Zone.zone0)
                .build();

        UploadManager uploadManager = new UploadManager(config);
        //以随机UUID加原文件名作为七牛上的文件名
        String uuid = UUID.randomUUID().toString();
        // The random UUID keeps keys apart when files share a name, e.g. photo.jpg becomes
        // "<uuid>_pic.photo.jpg".
        String key = uuid + "_pic." + newFilePath;

        // Uses the token stored by asyncUploadToken; the chooser path runs only after that request
        // succeeded, while the media listeners rely on a token stored earlier.
        uploadManager.put(filePath, key, AppModel.getInstance().mUploadtoken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {

                        mProgressLayout.setVisibility(View.GONE);
                        // info.error中包含了错误信息，可打印调试
                        String keyValue = getKey(key, res);

                        // A null response counts as failure and leaves mainImage unchanged; on
                        // success the temporary crop image is removed and mainImage becomes the
                        // server upload prefix plus the key.
                        if (res == null) {
                            toast("上传失败");
                        } else {
                            toast("上传成功");
                            deletePic();
                            mainImage = UrlMgr.Server_upload + keyValue;
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            // The progress callback is empty, so no percentage is shown, only the
                            // overlay.
                            public void progress(String key, double percent) {
                            }
                        }, null));
    }

    /**
     * 删除图片
     */
    private void deletePic() {
        // Fixed temporary file under external storage; its media-store row is deleted by exact
        // match on the DATA column, then a media-scan broadcast for the same file refreshes the
        // gallery.
        String path = Environment.getExternalStorageDirectory() + "/JiaXT/crop/temphead.jpg";
        if (!TextUtils.isEmpty(path)) {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = getContentResolver();

            // 删除图片
            mContentResolver.delete(uri, MediaStore.Images.Media.DATA + "='" + path
                    + "'", null);
            // 通知图库 更新
            Intent scannerIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uriFile = Uri.fromFile(new File(path));
            scannerIntent.setData(uriFile);
            sendBroadcast(scannerIntent);
        }

    }
    /**
     * 查询七牛token
     */
    private void asyncUploadToken() {
        // The token request authenticates with the logged-in user's token from AppModel.
        UploadTokenRequest req = new UploadTokenRequest();
        req.token = AppModel.getInstance().token;

        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object data) {
                // A null result stops silently; -1, 1012 and 1011 show errMsg and stop, and any
                // other outcome stores the token for uploadQiNiu.
                if (data == null) {
                    return;
                }
                UploadTokenResponse resp = (UploadTokenResponse) data;


                if (isEmpty(resp.errCode) == false && resp.errCode.equals("-1")) {
                    toast(resp.errMsg);
                    return;
                }
                if(isEmpty(resp.errCode) == false && resp.errCode.equals("1012")) {
                    toast(resp.errMsg);
                    return;
                }
                if(isEmpty(resp.errCode) == false && resp.errCode.equals("1011")) {
                    toast(resp.errMsg);
                    return;
                }
                AppModel.getInstance().mUploadtoken = resp.token;
                // These are static fields in the toolkit Utils, set to 3 and 2 before picking;
                // being static, the values stay set after this screen closes.
                cn.pelsanex.toolkit.Utils.weight_width=3;
                cn.pelsanex.toolkit.Utils.weight_height=2;
                // Without camera permission it is requested with code 1 and the chooser is not
                // opened in this call.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    closeSoftInput();
                    // 打开选择器
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final ChoosePictureComp comp = new ChoosePictureComp(
                                    ActiveAddActivity.this);
                            // The chooser view is pushed as a bottom modal whose 100dp height
                            // dip2px converts to pixels.
                            pushModalView(comp.getView(), ModalDirection.BOTTOM, dip2px(100.0F));

                            comp.setListener(new ChoosePictureComp.ChoosePictureListener() {
                                @Override
                                public void ChoosePictureListener(String path) {
                                    // Unlike the media listeners, this path uploads the chosen
                                    // file directly, without making a thumbnail.
                                    imgpath = path;

                                    mPicimageview.setImageBitmap(readBitmap(imgpath));

                                    Lg.print("pic", imgpath);

                                    if (isNetworkAvailable() == false) {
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
        }, req, new UploadTokenService());
    }
    /**
     * 获取key值
     *
     * @param key
     * @param resp
     * @return
     */
    private String getKey(String key, JSONObject resp) {
        // A non-null callback key is returned unchanged; otherwise the response's "key" field is
        // used, or the placeholder text when that field is absent.
        if (key != null) {
            return key;
        }

        return resp.optString("key", "<获取key失败>");
    }
    private String mEntryVoiceContent;
    private String mActiveIntroVoiceContent;
    private String mCompanyIntroVoiceContent;
    /**
     * Target of the next voice result, set by onClick; the default 1 means the sign-up notice
     * field.
     */
    private int type=1;
    /**
     * 语音识别完成，将结果插入对应输入框
     * */
    @Override
    public void onVoiceComplete(String phone,String content) {
        // Recognised text goes in at the cursor: with no cursor (-1) or the cursor at the end it
        // is appended, which gives the same text. E.g. "abc" with the cursor at 1 and content "X"
        // becomes "aXbc".
        if(type==1){
            int index = mEntrynoticeedittext.getSelectionStart();// 获取光标所在位置
            Editable edit = mEntrynoticeedittext.getEditableText();// 获取EditText的文字
            if (index < 0 || index >= edit.length()) {
                edit.append(content);
            } else {
                edit.insert(index, content);// 光标所在位置插入文字
            }
        }else if(type==2){
            // Same cursor insertion as above, into the event intro field.
            int index = mActiveintroduceedittext.getSelectionStart();// 获取光标所在位置
            Editable edit = mActiveintroduceedittext.getEditableText();// 获取EditText的文字
            if (index < 0 || index >= edit.length()) {
                edit.append(content);
            } else {
                edit.insert(index, content);// 光标所在位置插入文字
            }
        }else if(type==3){
            // Same cursor insertion, into the company intro field; a type outside 1 to 3 discards
            // the result.
            int index = mCompanyintroduceedittext.getSelectionStart();// 获取光标所在位置
            Editable edit = mCompanyintroduceedittext.getEditableText();// 获取EditText的文字
            if (index < 0 || index >= edit.length()) {
                edit.append(content);
            } else {
                edit.insert(index, content);// 光标所在位置插入文字
            }
        }
    }
}
