/*
 * Lets the user edit a company's served car series, its introduction (typed or dictated by voice)
 * and its logo, then save them to the server. initComp reads the current values from the launching
 * intent and binds the views, initListener wires the taps, and initData fills the fields and loads
 * the logo. Tapping the logo first fetches an upload token, then opens a picture chooser, and
 * uploads the chosen file to Qiniu storage. A successful upload replaces faceUrl, and the save
 * button later sends faceUrl together with both text fields in one gRPC task. The upload token
 * travels from the token callback to updataQiNiu through AppModel.
 */
package com.dorlerex.chexunshi.carareamy;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.enums.ModalDirection;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.toolkit.Lg;
import cn.pelsanex.toolkit.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.Zone;
import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.ChooseHeadPictureComp;
import com.dorlerex.chexunshi.uitls.VoiceCompleteListener;
import com.dorlerex.grpcnet.AsyncGrpcTaskFinish;
import com.dorlerex.grpcnet.SnsSaveCompanyInfoGrpcTask;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.request.UploadTokenRequest;
import com.dorlerex.service.response.UploadTokenResponse;
import com.dorlerex.service.service.UploadTokenService;

import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

import proto.SnsOuterClass;

public class MyEditCarareaActivity extends NActivity implements VoiceCompleteListener {
    public static int REQUEST_CODE = 2;
    /**
     * Passed to setResult only after a save the server accepts, so the caller can tell an edit
     * happened.
     */
    public static int RESULT_CODE = 2;
    private ChooseHeadPictureComp choosePictureComp;
    private EditText mCompanyintroduceedittext;  //公司介绍
    private ImageView mCompanyintroducevoiceimageview;//公司介绍语音
    private LinearLayout mCompanyintroducevoicelinearlayout;
    private EditText mServicenumedittext;  //服务的车系
    private TextView mServicenumtextview;
    private RelativeLayout mServicenumlinearlayout;
    private TextView mLogotextview; //logo
    private ImageView mLogoimageview;
    private Button mSavebtn;
    private Intent intent;
    private String servicenum="";
    private String companyintro="";
    /**
     * Logo URL. It starts as the intent extra and is replaced after each successful upload;
     * asyncSaveCompanyInfo sends whatever value it holds at that moment. When it is empty,
     * initData shows the default logo instead.
     */
    private String faceUrl="";

    private Random r = new Random();

    //进度条
    private LinearLayout mProgresslayout;
    private LinearLayout mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_edit_cararea);
        navigationBar.setTitle("修改信息");
    }

    @Override
    protected void initComp() {
        // The extras overwrite the "" defaults above; a missing extra yields null rather than "".
        intent = getIntent();
        servicenum = intent.getStringExtra("servicenum");
        companyintro=intent.getStringExtra("companyintro");
        faceUrl=intent.getStringExtra("faceUrl");
        mCompanyintroduceedittext = (EditText) findViewById(R.id.activity_my_edit_cararea_companyintroduceedittext);
        mCompanyintroducevoiceimageview = (ImageView) findViewById(R.id.activity_my_edit_cararea_companyintroducevoiceimageview);
        mCompanyintroducevoicelinearlayout = (LinearLayout) findViewById(R.id.activity_my_edit_cararea_companyintroducevoicelinearlayout);
        mServicenumedittext = (EditText) findViewById(R.id.activity_my_edit_cararea_servicenumedittext);
        mServicenumtextview = (TextView) findViewById(R.id.activity_my_edit_cararea_servicenumtextview);
        mServicenumlinearlayout = (RelativeLayout) findViewById(R.id.activity_my_edit_cararea_servicenumlinearlayout);
        mLogotextview = (TextView) findViewById(R.id.activity_my_edit_cararea_logotextview);
        mLogoimageview = (ImageView) findViewById(R.id.activity_my_edit_logoimageview);
        mSavebtn = (Button) findViewById(R.id.activity_my_edit_savebtn);

        //进度条
        mProgresslayout = (LinearLayout) findViewById(R.id.frame_progresslayout);

        //图片上传
        choosePictureComp = new ChooseHeadPictureComp(getActivity());
        mScrollView= (LinearLayout) findViewById(R.id.activity_my_edit_scrollview);
    }

    @Override
    protected void initListener() {
        // Any touch on the outer container hides the keyboard. Returning false leaves the event
        // unconsumed, so normal touch handling of the container still runs.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeSoftInput();
                return false;
            }
        });
        mCompanyintroducevoiceimageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recognized text comes back through onVoiceComplete below, which writes it into
                // this same introduction field.
                voice(getActivity(),mCompanyintroduceedittext);
            }
        });

        mSavebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                asyncSaveCompanyInfo();
            }
        });

        mServicenumlinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mServicenumedittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mServicenumedittext.setCursorVisible(true);
            }
        });

        mCompanyintroduceedittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCompanyintroduceedittext.setCursorVisible(true);
            }
        });

        mCompanyintroducevoicelinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mLogoimageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The token request comes first; the picker only opens from inside its callback once
              // a token has arrived.
              asyncUploadToken();
            }
        });
    }

    @Override
    protected void initData() {
        mServicenumedittext.setText(servicenum);
        mCompanyintroduceedittext.setText(companyintro);
        // Without a stored logo, an image under the base from the "chexunshi.web" system property
        // is used, with the listed fallback. Both branches append UrlMgr.mixImg to the URL.
        if(isEmpty(faceUrl)){
            ImageLoader.getInstance().displayImage(System.getProperty("chexunshi.web", "https://img.example") + "/logo_circle.png" + UrlMgr.mixImg, mLogoimageview);
        }else {
            ImageLoader.getInstance().displayImage(faceUrl + UrlMgr.mixImg, mLogoimageview);
        }

    }

    //语音
    @Override
    public void onVoiceComplete(String voiceId, String text) {
        // Inserts at the cursor, or appends when the cursor is not inside the text. Example: for
        // "abcd" with the cursor at 2, "XY" gives "abXYcd". A cursor at 4 (end) or -1 fails the
        // range check and appends, giving "abcdXY".
        int start = mCompanyintroduceedittext.getSelectionStart();
        Editable editable = mCompanyintroduceedittext.getEditableText();
        if(start >=0 && start < editable.length()){
            editable.insert(start, text);
        }else{
            editable.append(text);
        }
    }

    //保存
    private void asyncSaveCompanyInfo(){
        // The progress bar stays up until the finish listener hides it, whatever the outcome.
        displayProgressBar();
        SnsSaveCompanyInfoGrpcTask saveInfoTask = new SnsSaveCompanyInfoGrpcTask(
                AppModel.getInstance().token,
                mServicenumedittext.getText().toString(),
                faceUrl,
                mCompanyintroduceedittext.getText().toString()
        );
        saveInfoTask.execute();
        saveInfoTask.addAsyncFinishListener(new AsyncGrpcTaskFinish() {
            @Override
            public void asyncGrpcTaskFinish(Object object) {
                hiddenProgressBar();
                // A null result ends silently, with no toast and no result set.
                if(object==null){
                    return;
                }
                // An Integer result is an error code; only UrlMgr.netErrCode produces a toast, and
                // other codes are dropped without feedback.
                if(object instanceof Integer){
                    if((Integer)object==UrlMgr.netErrCode){
                        toast(UrlMgr.netErrMsg);
                    }
                }else {
                    SnsOuterClass.SnsSaveCompanyInfoReply replyInfo=(SnsOuterClass.SnsSaveCompanyInfoReply)object;
                    // Only errCode -1 is treated as a failure and keeps the screen open. Any other
                    // value falls through to success: a toast, setResult(RESULT_CODE) and finish.
                    if(!isEmpty(replyInfo.getErrCode())){
                        if(replyInfo.getErrCode()==-1){
                            toast(replyInfo.getErrMsg());
                            return;
                        }
                    }
                    toast("修改成功");
                    setResult(RESULT_CODE);
                    finish();
                    Lg.printJson(replyInfo);
                }
            }
        });
    }

    //图片上传
    private UploadManager uploadManager;
    /**
     * Local path of the most recently chosen picture.
     */
    private String imgpath = "";//图片路径

    private void asyncUploadToken() {
        displayProgressBar();

        UploadTokenRequest request = new UploadTokenRequest();
        request.token = AppModel.getInstance().token;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object object) {
                hiddenProgressBar();

                if (object == null) {
                    return;
                }
                UploadTokenResponse response = (UploadTokenResponse) object;
                // The codes -1, 1012 and 1011 each just show the server's message. An empty code
                // or any other code counts as success.
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);
                } else if (!isEmpty(response.errCode) && response.errCode.equals("1012")) {
                    toast(response.errMsg);
                } else if (!isEmpty(response.errCode) && response.errCode.equals("1011")) {
                    toast(response.errMsg);
                } else {
                    // Static fields on Utils, set to 1 and 1 before the chooser opens. Other
                    // screens that read them see these values too.
                    Utils.weight_width = 1;
                    Utils.weight_height = 1;

                    // Kept on the AppModel singleton because updataQiNiu reads the token from
                    // there rather than from this response.
                    AppModel.getInstance().mUploadtoken = response.token;
                    // If camera permission is missing, it is requested with request code 1 and
                    // this callback opens no chooser. Tapping the logo again fetches a fresh token
                    // and repeats the check.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
                    } else {
                        // The chooser slides up from the bottom as a modal, sized with
                        // dip2px(100f).
                        pushModalView(choosePictureComp.getView(), ModalDirection.BOTTOM, dip2px(100f));
                        choosePictureComp.setListener(new ChooseHeadPictureComp.ChooseHeadPictureListener() {
                            @Override
                            public void ChooseHeadPictureListener(String imgpath1) {
                                imgpath = imgpath1;
                                // The preview is shown from the local file before any upload. If
                                // the upload then fails, the preview stays but faceUrl keeps its
                                // old value.
                                mLogoimageview.setImageBitmap(((NActivity) getActivity()).readBitmap(imgpath));

                                //随机数
                                r.nextBoolean();
                                //后缀名abc.jpg
                                String suffix = imgpath.substring(imgpath.lastIndexOf(".")+1);

                                // The suffix above is everything after the last dot: "abc.jpg"
                                // gives lastIndexOf 3 and suffix "jpg". A path with no dot gives
                                // -1 and the whole path. Without a network connection the upload
                                // is skipped, although the preview has already changed.
                                if (!isNetworkAvailable()) {
                                    toast(BasicActivity.netWorkErrorMsg);
                                    return;
                                }else {
                                    updataQiNiu(imgpath,suffix);
                                }
                            }
                        });
                    }
                }
            }
        }, request, new UploadTokenService());
    }


    private void updataQiNiu(String sp,String suffix) {
        mProgresslayout.setVisibility(View.VISIBLE);
        // The configuration pins the upload to Zone.zone0.
        Configuration config = new Configuration.Builder().zone(Zone.zone0).build();
        // A random UUID gives each object a unique name, so repeated uploads never overwrite one
        // another. The original extension is kept, for example "<uuid>.jpg".
        String key = UUID.randomUUID().toString()+"." + suffix;
        // Each upload builds a new UploadManager, replacing the one stored by the previous upload.
        uploadManager = new UploadManager(config);
        uploadManager.put(sp, key, AppModel.getInstance().mUploadtoken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // The progress layout is hidden on every completion, success or failure.
                        mProgresslayout.setVisibility(View.GONE);
                        //res包含hash、key等信息，具体字段取决于上传策略的设置。
                        String keyText = getKey(key,res);
                        // A null response body is treated as failure, and faceUrl is left
                        // unchanged. On success only the local faceUrl changes; the server sees it
                        // only after the user presses save.
                        if(res==null){
                            toast("头像上传失败，请重试");
                        }else {
                            faceUrl = UrlMgr.Server_upload + keyText;
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {

                            }
                        }, null));

    }
    /**
     * Returns the key reported by the completion callback, falling back to the "key" field of the
     * response JSON, and then to a placeholder text when that field is absent.
     */
    private String getKey(String key, JSONObject res) {

        return key != null ? key : res.optString("key", "<获取key失败>");
    }
}
