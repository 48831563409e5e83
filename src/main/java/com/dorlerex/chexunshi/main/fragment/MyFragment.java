/*
 * Shows the signed-in user's profile page and sends each tap to another screen or action. Name,
 * company, member, car model, file and activity counts, remaining call minutes and notice status
 * all come from the shared AppModel singleton. initData reads whichever login response is active
 * (autologinResponse when isAutoLogin is true, otherwise loginResponse), and onResume refreshes
 * the counts from userprofileResponse. Changing the avatar is a chain: asyncUploadToken fetches an
 * upload token and opens the picker, updataQiNiu uploads the chosen file to Qiniu storage, and
 * asyncUserChangeface saves the resulting URL. Switching company calls asyncUserSwitch, then
 * asyncUserProfile and asyncAutoLogin, each of which redraws the page through onResume.
 */
package com.dorlerex.chexunshi.main.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.enums.ModalDirection;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.listener.IMediaImageListener;
import cn.pelsanex.core.ui.listener.IMediaPicturesListener;
import cn.pelsanex.toolkit.CacheUtil;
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
import com.dorlerex.chexunshi.NFragment;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.carareamy.MyCarareaActivity;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.my.ActiveActivity;
import com.dorlerex.chexunshi.my.ChangePasswordActivity;
import com.dorlerex.chexunshi.my.CompanysBottomComponent;
import com.dorlerex.chexunshi.my.FileActivity;
import com.dorlerex.chexunshi.my.MoreActivity;
import com.dorlerex.chexunshi.my.NoticeSettingActivity;
import com.dorlerex.chexunshi.my.UseHelpActivity;
import com.dorlerex.chexunshi.my.cartype.CarTypeManageActivity;
import com.dorlerex.chexunshi.my.member.MemberManageActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.ChooseHeadPictureComp;
import com.dorlerex.chexunshi.uitls.Config;
import com.dorlerex.chexunshi.uitls.ShowDialog;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.request.AutoLoginRequest;
import com.dorlerex.service.request.UploadTokenRequest;
import com.dorlerex.service.request.UserChangefaceRequest;
import com.dorlerex.service.request.UserLogoutRequest;
import com.dorlerex.service.request.UserProfileRequest;
import com.dorlerex.service.request.UserSwitchRequest;
import com.dorlerex.service.response.AutoLoginResponse;
import com.dorlerex.service.response.UploadTokenResponse;
import com.dorlerex.service.response.UserChangefaceResponse;
import com.dorlerex.service.response.UserLogoutResponse;
import com.dorlerex.service.response.UserProfileResponse;
import com.dorlerex.service.response.UserSwitchResponse;
import com.dorlerex.service.service.AutoLoginService;
import com.dorlerex.service.service.UploadTokenService;
import com.dorlerex.service.service.UserChangefaceService;
import com.dorlerex.service.service.UserLogoutService;
import com.dorlerex.service.service.UserProfileService;
import com.dorlerex.service.service.UserSwitchService;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.qcloud.timchat.utils.ChatMode;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Acts as the click listener for the rows that initListener registers, and onClick dispatches on
 * the view id.
 */
public class MyFragment extends NFragment implements View.OnClickListener {

    /*下载图片路径*/
    public static String filepath = Environment.getExternalStorageDirectory().getPath() + "/" + "chexunshi" + "/" + "download" + "/";

    /*个人信息布局*/
    private RelativeLayout mUserinforelativelayout;

    /*点击头像修改头像*/
    private ImageView mHeadimageview;
    /**
     * Each picker callback overwrites this path twice: first with the picked file, then with the
     * thumbnail that the host NActivity creates. Its extension becomes the upload suffix.
     */
    private String imgpath = "";

    /*用户姓名*/
    private TextView mNametextview;

    /*公司*/
    private TextView mCompanytextview;

    /*详情布局*/
    private RelativeLayout mChangepasswordrelativelayout;//修改密码
    private RelativeLayout mUsehelprelativelayout;//使用帮助

    /*管理设置布局*/
    private LinearLayout mManagelinearlayout;

    /*成员设置*/
    private RelativeLayout mMemberrelativelayout;
    private TextView mMembernumtextview;//成员数量

    /*车款设置*/
    private RelativeLayout mCartyperelativelayout;
    private TextView mCartypenumtextview;//车款数量

    /*文件设置*/
    private RelativeLayout mFilerelativelayout;
    private TextView mFilenumtextview;//文件数量

    /*电话设置*/
    private RelativeLayout mPhonerelativelayout;
    /**
     * Filled in onResume from availableMinutes; for example, 30 shows as 剩余30分钟.
     */
    private TextView mPhonenumtextview;//电话数量

    /*消息设置*/
    private RelativeLayout mNoticesetrelativelayout;
    /**
     * Shows 已设置 or 未设置. initData sets it from company.Topic, onResume sets it from
     * isNoticeSettings, and onActivityResult sets it when NoticeSettingActivity reports a result.
     */
    private TextView mNoticesettextview;//消息设置

    /*活动*/
    private RelativeLayout mActiverelativelayout;
    private TextView mActiveNumtextview;//活动数量

    private Button mLoginOutButton;//退出登录

    /*切换公司*/
    private RelativeLayout mCompanychangeLayout;
    /**
     * Filled in initData with the size of the active response's companys list plus 个; three
     * companies show as 3个.
     */
    private TextView mCompanychangetextview;//公司数量
    /**
     * Divider that initData hides together with the company switch row, so both always share the
     * same visibility.
     */
    private View mCompanyLine;

    //车讯状
    private RelativeLayout mPublishrelativelayout;
    private TextView mPublishNumtextview;//车讯状数量

    /**
     * Layout resource from which initComp looks up every view with findViewById.
     */
    @Override
    protected int create() {
        return R.layout.fragment_my;
    }

    /**
     * Looks up every view field and decides whether the 车讯状 row is shown. initListener, initData
     * and onResume dereference these fields, so this method must have run before any of them.
     */
    @Override
    protected void initComp() {
        // Only warns when there is no network; setup continues either way, and later requests
        // decide for themselves what to do offline.
        if (!isNetworkAvailable()) {
            toast(activity.netWorkErrorMsg);
        }
        // Writes 6 into the static MainActivity.type each time this page's views are set up.
        MainActivity.type = 6;

        // Created once per view setup and reused every time asyncUploadToken opens the picker. The
        // cast requires the host activity to be an NActivity.
        choosePictureComp = new ChooseHeadPictureComp((NActivity) getActivity());

        mUserinforelativelayout = (RelativeLayout) findViewById(R.id.fragment_my_userinforelativelayout);

        mHeadimageview = (ImageView) findViewById(R.id.fragment_my_headimageview);

        mNametextview = (TextView) findViewById(R.id.fragment_my_nametextview);

        mCompanytextview = (TextView) findViewById(R.id.fragment_my_companytextview);

        mChangepasswordrelativelayout = (RelativeLayout) findViewById(R.id.fragment_my_changepasswordrelativelayout);

        mUsehelprelativelayout = (RelativeLayout) findViewById(R.id.fragment_my_usehelprelativelayout);

        mManagelinearlayout = (LinearLayout) findViewById(R.id.fragment_my_managelinearlayout);

        mMemberrelativelayout = (RelativeLayout) findViewById(R.id.fragment_my_memberrelativelayout);
        mMembernumtextview = (TextView) findViewById(R.id.fragment_my_membernumtextview);

        mCartyperelativelayout = (RelativeLayout) findViewById(R.id.fragment_my_cartyperelativelayout);
        mCartypenumtextview = (TextView) findViewById(R.id.fragment_my_cartypenumtextview);

        mFilerelativelayout = (RelativeLayout) findViewById(R.id.fragment_my_filerelativelayout);
        mFilenumtextview = (TextView) findViewById(R.id.fragment_my_filenumtextview);

        mPhonerelativelayout = (RelativeLayout) findViewById(R.id.fragment_my_phonerelativelayout);
        mPhonenumtextview = (TextView) findViewById(R.id.fragment_my_phonenumtextview);

        mNoticesetrelativelayout = (RelativeLayout) findViewById(R.id.fragment_my_noticesetrelativelayout);
        mNoticesettextview = (TextView) findViewById(R.id.fragment_my_noticesettextview);

        mActiverelativelayout = (RelativeLayout) findViewById(R.id.fragment_my_activerelativelayout);
        mActiveNumtextview = (TextView) findViewById(R.id.fragment_my_activenumtextview);

        mLoginOutButton = (Button) findViewById(R.id.fragment_my_loginoutbutton);

        mCompanychangeLayout = (RelativeLayout) findViewById(R.id.fragment_my_companyschangelayout);
        mCompanychangetextview = (TextView) findViewById(R.id.fragment_my_companyschangetextview);

        mCompanyLine = (View) findViewById(R.id.fragment_my_companyschangeview);

        mPublishrelativelayout = (RelativeLayout) findViewById(R.id.fragment_my_publishrelativelayout);
        mPublishNumtextview = (TextView) findViewById(R.id.fragment_my_publishnumtextview);
        // Overlay that is hidden when the avatar upload fails and whenever asyncUserChangeface
        // gets a reply. It is separate from the bar that displayProgressBar controls.
        mProgresslayout = (LinearLayout) findViewById(R.id.frame_progresslayout);
        // OpenSns must be non-null here. Only the exact value "1" shows the 车讯状 row; any other
        // value, including an empty string, hides it.
        if (AppModel.getInstance().OpenSns.equals("1")) {
            mPublishrelativelayout.setVisibility(View.VISIBLE);
        } else {
            mPublishrelativelayout.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws labels from AppModel each time the fragment resumes, and also when asyncAutoLogin or
     * asyncUserProfile call it directly. It sends no requests of its own.
     */
    @Override
    public void onResume() {
        super.onResume();
        // userprofileResponse must be non-null whenever this runs; it is replaced by
        // asyncUserProfile and set to null on logout. An empty name leaves the previous label
        // unchanged.
        if (!isEmpty(AppModel.getInstance().userprofileResponse.user.Name)) {
            mNametextview.setText(AppModel.getInstance().userprofileResponse.user.Name);
        }
        // The company label prefers SimpleName and falls back to Name when it is empty. Which
        // response is read follows isAutoLogin, and asyncAutoLogin sets that flag to true after a
        // company switch.
        if (AppModel.getInstance().isAutoLogin) {
            if (isEmpty(AppModel.getInstance().autologinResponse.company.SimpleName)) {
                mCompanytextview.setText(AppModel.getInstance().autologinResponse.company.Name);
            } else {
                mCompanytextview.setText(AppModel.getInstance().autologinResponse.company.SimpleName);
            }
        } else {
            if (isEmpty(AppModel.getInstance().loginResponse.company.SimpleName)) {
                mCompanytextview.setText(AppModel.getInstance().loginResponse.company.Name);
            } else {
                mCompanytextview.setText(AppModel.getInstance().loginResponse.company.SimpleName);
            }
        }

        // Counts get a unit appended: memberCount 5 shows as 5名 and modelCount 12 as 12款.
        mMembernumtextview.setText(AppModel.getInstance().userprofileResponse.memberCount + "名");//成员数量
        mCartypenumtextview.setText(AppModel.getInstance().userprofileResponse.modelCount + "款");//车款数量

        // Reads the cached flag rather than the profile. initData derives the flag from whether
        // company.Topic is empty.
        if (!AppModel.getInstance().isNoticeSettings) {
            mNoticesettextview.setText("未设置");
        } else {
            mNoticesettextview.setText("已设置");
        }
        mFilenumtextview.setText(AppModel.getInstance().userprofileResponse.fileCount + "个");//文件数量
        mActiveNumtextview.setText(AppModel.getInstance().userprofileResponse.activityCount + "个");//活动数量
        mPhonenumtextview.setText("剩余" + AppModel.getInstance().userprofileResponse.availableMinutes + "分钟");//电话数量
    }

    /**
     * A registered view whose id has no case below is ignored by this switch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /*修改密码*/
            case R.id.fragment_my_changepasswordrelativelayout:
                // Analytics events go through TCAgent only when Lg.DEBUG is false, so debug builds
                // record none of these taps.
                if (!Lg.DEBUG)
                    TCAgent.onEvent(getActivity(), "我的", "修改密码");
                pushActivity(ChangePasswordActivity.class, false);
                break;
            /*使用帮助*/
            case R.id.fragment_my_usehelprelativelayout:
                if (!Lg.DEBUG)
                    TCAgent.onEvent(getActivity(), "我的", "使用帮助");
                pushActivity(UseHelpActivity.class, false);
                break;
            /*车讯状*/
            case R.id.fragment_my_publishrelativelayout:
                Intent publishintent = new Intent(getActivity(), MyCarareaActivity.class);
                // userId and companyId are held in AppModel as strings and parsed here.
                // Integer.valueOf throws NumberFormatException if either is empty or not a number.
                publishintent.putExtra("userId", Integer.valueOf(AppModel.getInstance().userId));
                publishintent.putExtra("companyId", Integer.valueOf(AppModel.getInstance().companyId));
                publishintent.putExtra("type", 0);
                startActivity(publishintent);
                break;
            /*成员设置*/
            case R.id.fragment_my_memberrelativelayout:
                pushActivity(MemberManageActivity.class, false);
                break;
            /*车款设置*/
            case R.id.fragment_my_cartyperelativelayout:
                pushActivity(CarTypeManageActivity.class, false);
                break;
            /*文件设置*/
            case R.id.fragment_my_filerelativelayout:
                pushActivity(FileActivity.class, false);
                break;
            /*消息设置*/
            case R.id.fragment_my_noticesetrelativelayout:
                Intent intent = new Intent(getActivity(), NoticeSettingActivity.class);
                // Started for a result so that onActivityResult can switch the label to 已设置 when
                // the settings screen returns its RESULT_CODE.
                startActivityForResult(intent, NoticeSettingActivity.REQUEST_CODE);
                break;
            /*退出登录*/
            case R.id.fragment_my_loginoutbutton:
                if (!Lg.DEBUG)
                    TCAgent.onEvent(getActivity(), "我的", "退出登录");
                // Logging out only opens a confirmation dialog; nothing is cleared until the user
                // confirms there.
                deleteDialog();
                break;
            /*活动*/
            case R.id.fragment_my_activerelativelayout:
                pushActivity(ActiveActivity.class, false);
                break;
            /*点击头像修改头像*/
            case R.id.fragment_my_headimageview:
                if (!Lg.DEBUG)
                    TCAgent.onEvent(getActivity(), "我的", "修改头像");
                // The tap first requests an upload token rather than opening the picker; the
                // picker opens from that request's callback, so the token is stored before any
                // upload starts.
                asyncUploadToken();
                break;
            /*企业切换*/
            case R.id.fragment_my_companyschangelayout:
                // The company sheet opens only when AllowGroup is "1" and the active response
                // lists more than one company; otherwise the tap does nothing. The two branches
                // differ only in which response they read, and the condition matches the one
                // initData uses to show the row.
                if (AppModel.getInstance().isAutoLogin) {
                    if (AppModel.getInstance().autologinResponse.user.AllowGroup.equals("1")) {
                        if(AppModel.getInstance().autologinResponse.companys.size()>1) {
                            final CompanysBottomComponent component = new CompanysBottomComponent(activity);
                            // The sheet is a third of the screen high. The cast binds before the
                            // division, so a SCREEN_HEIGHT of 1920 gives 1920 / 3 = 640 pixels and
                            // 1000 gives 333.
                            pushModalView(component.getView(), ModalDirection.BOTTOM, 1 * (int) activity.SCREEN_HEIGHT / 3);
                            component.setListener(new CompanysBottomComponent.CompanysBottomListener() {
                                @Override
                                public void sure(String companyId, String companyName) {
                                    // The switch request is sent first, and popModalView then
                                    // closes the sheet straight away without waiting for the
                                    // reply.
                                    asyncUserSwitch(companyId);
                                    popModalView();
                                }
                            });
                        }
                    }
                } else {
                    if (AppModel.getInstance().loginResponse.user.AllowGroup.equals("1")) {
                        if(AppModel.getInstance().loginResponse.companys.size()>1) {
                            final CompanysBottomComponent component = new CompanysBottomComponent(activity);
                            pushModalView(component.getView(), ModalDirection.BOTTOM, 1 * (int) activity.SCREEN_HEIGHT / 3);
                            component.setListener(new CompanysBottomComponent.CompanysBottomListener() {
                                @Override
                                public void sure(String companyId, String companyName) {
                                    asyncUserSwitch(companyId);
                                    popModalView();
                                }
                            });
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is the one asyncUploadToken uses for the camera permission. It is
        // consumed here without calling super, and every other code goes to the base class.
        switch (requestCode) {
            case 1:

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Wires every row to onClick and sets up the two media callbacks. Each call dereferences a
     * field from initComp, so a missing view id in the layout would throw here.
     */
    @Override
    protected void initListener() {
        mChangepasswordrelativelayout.setOnClickListener(this);
        mUsehelprelativelayout.setOnClickListener(this);
        mMemberrelativelayout.setOnClickListener(this);
        mCartyperelativelayout.setOnClickListener(this);
        mPhonerelativelayout.setOnClickListener(this);
        mNoticesetrelativelayout.setOnClickListener(this);
        mLoginOutButton.setOnClickListener(this);
        mFilerelativelayout.setOnClickListener(this);
        mActiverelativelayout.setOnClickListener(this);
        mActiveNumtextview.setOnClickListener(this);

        mHeadimageview.setOnClickListener(this);

        mCompanychangeLayout.setOnClickListener(this);

        mPublishrelativelayout.setOnClickListener(this);

        // rightTextView is a static view owned by MainActivity. Setting a listener replaces any
        // earlier one, so while this listener stands the header's right text opens MoreActivity.
        MainActivity.rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushActivity(MoreActivity.class, false);
            }
        });

        // The gallery callback. The picked path is swapped for a thumbnail, the thumbnail's
        // extension becomes the suffix, and the upload runs only if the network is available.
        setMediaPictureListener(new IMediaPicturesListener() {
            @Override
            public void mediaPicturePath(String path) {
                //选择照片
                imgpath = path;
                final File f = new File(path);
                imgpath = ((NActivity) getActivity()).createImageThumbnail(path, f.getName(), getActivity());

                r.nextBoolean();
                // The suffix is the text after the last dot: /a/b/head.jpg gives jpg. With no dot,
                // lastIndexOf returns -1, so the whole path becomes the suffix.
                String sufile = imgpath.substring(imgpath.lastIndexOf(".") + 1);
                // The network is checked after the thumbnail is made, so a thumbnail file can
                // exist even when the upload is skipped.
                if (!isNetworkAvailable()) {
                    toast(activity.netWorkErrorMsg);
                    return;
                }
                updataQiNiu(imgpath, sufile);
            }
        });
        // The camera callback follows the same steps as the gallery one: thumbnail, suffix after
        // the last dot, network check, then upload.
        setMediaImageListener(new IMediaImageListener() {
            @Override
            public void mediaImagePath(String path) {
                //拍照
                imgpath = path;
                final File f = new File(path);
                imgpath = ((NActivity) getActivity()).createImageThumbnail(path, f.getName(), getActivity());

                r.nextBoolean();
                String sufile = imgpath.substring(imgpath.lastIndexOf(".") + 1);
                if (!isNetworkAvailable()) {
                    toast(activity.netWorkErrorMsg);
                    return;
                }
                updataQiNiu(imgpath, sufile);
            }
        });
    }

    private Random r = new Random();

    /**
     * Uploads a local file using the token that asyncUploadToken stored, under a new object key
     * made of a random UUID, a dot and the suffix, such as <uuid>.jpg. The completion handler
     * either reports failure or passes the stored object's URL on to asyncUserChangeface.
     */
    private void updataQiNiu(String fileL, String suFile) {
        // The storage zone is fixed to Zone.zone0, and the configuration is rebuilt on every call.
        Configuration config = new Configuration.Builder()
                .zone(Zone.zone0)
                .build();

        String fileName = UUID.randomUUID().toString() + "." + suFile;
        // A new UploadManager is built for each upload and kept in the field, replacing the
        // previous one.
        uploadManager = new UploadManager(config);

        String filePath = fileL;
        String key = fileName;
        // Taken from AppModel at call time; it was set in asyncUploadToken's callback before the
        // picker could open.
        String token = AppModel.getInstance().mUploadtoken;

        uploadManager.put(filePath, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                        key = getKey(key, res);
                        // A null res counts as failure: the update flag is cleared, the overlay is
                        // hidden and a retry message is shown, and the server is never told about
                        // a new face.
                        if (res == null) {
                            AppModel.getInstance().isUpdatePhoto = false;
                            mProgresslayout.setVisibility(View.GONE);
                            toast("头像上传失败，请重试");
                        } else {
                            // The local crop file is removed from the media store before the new
                            // URL is sent to the server.
                            deletePic();//删除调用原有库中的照片

                            // The public URL is the Server_upload base joined to the key with no
                            // separator added, so the base itself must supply any slash.
                            asyncUserChangeface(UrlMgr.Server_upload + key);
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
     * 删除调用原有截图库中的照片
     */
    private void deletePic() {
        // 最后通知图库更新
        String path = Environment.getExternalStorageDirectory() + "/JiaXT/crop/temphead.jpg";
        if (!TextUtils.isEmpty(path)) {
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Deletes media store rows whose DATA column equals the path. The path is embedded in
            // the where clause as a quoted literal, and no selection arguments are passed.
            activity.getContentResolver().delete(mImageUri, MediaStore.Images.Media.DATA + "='" + path + "'", null);
            // Asking the scanner to rescan the deleted file lets the media store drop any entry it
            // still holds for it.
            Intent media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            media.setData(Uri.fromFile(new File(path)));
            activity.sendBroadcast(media);
        }
    }

    /**
     * Returns key when the SDK supplied one, otherwise the key field of res, otherwise the
     * placeholder text. When key is null, res must be non-null for optString to be reached.
     */
    private String getKey(String key, JSONObject res) {
        String realKey;
        if (key != null) {
            realKey = key;
        } else {
            realKey = res.optString("key", "<获取key失败>");
        }
        return realKey;
    }

    /**
     * Bottom-sheet picker, built in initComp and shown by asyncUploadToken.
     */
    private ChooseHeadPictureComp choosePictureComp;

    /**
     * 切换公司
     */
    private void asyncUserSwitch(String companyId) {
        // Shows the progress bar and asks the server to make companyId current. A null reply or
        // errCode -1, 1012 or 1011 resets MainActivity.isChange and hides the bar. On success,
        // customNextDate is cached and the profile and auto-login reloads start. That bar stays up
        // until asyncAutoLogin's callback hides it.
        displayProgressBar();
        UserSwitchRequest request = new UserSwitchRequest();
        request.token = AppModel.getInstance().token;
        request.companyId = companyId;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object ret) {
                if (ret == null) {
                    MainActivity.isChange = false;
                    hiddenProgressBar();
                    return;
                }
                UserSwitchResponse response = (UserSwitchResponse) ret;
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    MainActivity.isChange = false;
                    hiddenProgressBar();
                    toast(response.errMsg);
                    return;
                }
                // Codes 1012 and 1011 also end the switch and show the message.
                if (!isEmpty(response.errCode) && response.errCode.equals("1012")) {
                    MainActivity.isChange = false;
                    hiddenProgressBar();
                    toast(response.errMsg);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("1011")) {
                    MainActivity.isChange = false;
                    hiddenProgressBar();
                    toast(response.errMsg);
                    return;
                }

                // Stored with CacheUtil.saveBoolean under Config.CUSTOMER_NEXTDATE before either
                // reload starts.
                CacheUtil.saveBoolean(Config.CUSTOMER_NEXTDATE, response.customNextDate);

                // Both reloads are sent back to back and their replies may arrive in either order.
                // Each reads AppModel.token when it is sent, and asyncAutoLogin replaces that
                // token only in its own callback.
                asyncUserProfile();//我的信息

                asyncAutoLogin();

            }
        }, request, new UserSwitchService());
    }

    /**
     * Found in initComp from frame_progresslayout; this class only ever sets it to GONE.
     */
    private LinearLayout mProgresslayout;

    /**
     * 修改头像
     *
     * @param filePath
     */
    private void asyncUserChangeface(String filePath) {
        // Sends the uploaded image's URL as the new face. The callback hides the overlay before
        // looking at the reply, so the overlay is hidden on every outcome, including a null reply.
        UserChangefaceRequest request = new UserChangefaceRequest();
        request.token = AppModel.getInstance().token;
        request.faceUrl = filePath;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object ret) {
                mProgresslayout.setVisibility(View.GONE);
                if (ret == null) {
                    AppModel.getInstance().isUpdatePhoto = false;
                    return;
                }
                UserChangefaceResponse response = (UserChangefaceResponse) ret;
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("1012")) {
                    toast(response.errMsg);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("1011")) {
                    toast(response.errMsg);
                    return;
                }
                // On success the URL goes into whichever login response is active. headimage is
                // then cleared, so initData loads this remote URL instead of the local bitmap
                // picked earlier.
                AppModel.getInstance().isUpdatePhoto = false;
                if (AppModel.getInstance().isAutoLogin) {
                    AppModel.getInstance().autologinResponse.user.FaceUrl = response.FaceUrl;
                } else {
                    AppModel.getInstance().loginResponse.user.FaceUrl = response.FaceUrl;
                }

                Lg.print("headFaceUrl", response.FaceUrl);
                AppModel.getInstance().headimage = "";


                // Also pushes the URL to the Tencent IM profile. Its result is only logged and
                // does not change the page.
                TIMFriendshipManager.getInstance().setFaceUrl(response.FaceUrl, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e("headimg", "setFaceUrl failed: " + i + " desc" + s);
                    }

                    @Override
                    public void onSuccess() {
                        Log.e("headimg", "setFaceUrl succ");
                    }
                });
            }
        }, request, new UserChangefaceService());
    }


    /**
     * Replaced on every upload by updataQiNiu.
     */
    private UploadManager uploadManager;

    /**
     * 获取上传地址
     */
    private void asyncUploadToken() {
        // Requests an upload token. Only after a reply with no -1, 1012 or 1011 code does it set a
        // 1:1 crop, store the token and then either open the picker or ask for the camera
        // permission. When the permission is missing, this call opens no picker.
        displayProgressBar();
        UploadTokenRequest request = new UploadTokenRequest();
        request.token = AppModel.getInstance().token;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object ret) {
                hiddenProgressBar();
                if (ret == null) {
                    return;
                }
                UploadTokenResponse response = (UploadTokenResponse) ret;
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("1012")) {
                    toast(response.errMsg);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("1011")) {
                    toast(response.errMsg);
                    return;
                }
                // weight_width and weight_height are static fields of Utils, so later crops
                // anywhere stay 1:1 until someone sets them again.
                Utils.weight_width = 1;
                Utils.weight_height = 1;//截图框大小
                // updataQiNiu reads this token, so it has to be stored before the picker can
                // return a path.
                AppModel.getInstance().mUploadtoken = response.token;

                //选择照片
                //动态申请camera

                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                    // Uses request code 1, which onRequestPermissionsResult handles.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1);

                } else {
                    // The picker sheet is 100 dp high, converted to pixels by dip2px.
                    pushModalView(choosePictureComp.getView(), ModalDirection.BOTTOM, dip2px(100));
                    // The listener is set again on every open. When a path comes back it is shown
                    // at once, both here and in MainMenuFragment's static avatar view, before the
                    // upload has even begun.
                    choosePictureComp.setListener(new ChooseHeadPictureComp.ChooseHeadPictureListener() {
                        @Override
                        public void ChooseHeadPictureListener(String imgPath) {
                            imgpath = imgPath;
                            mHeadimageview.setImageBitmap(((NActivity) getActivity()).readBitmap(imgpath));
                            MainMenuFragment.mHeadimageview.setImageBitmap(((NActivity) getActivity()).readBitmap(imgpath));
                            // Keeps the local path so initData shows the local bitmap until
                            // asyncUserChangeface clears it after the server confirms.
                            AppModel.getInstance().headimage = imgpath;
                            r.nextBoolean();
                            // Uses the same suffix rule as the media callbacks: the text after the
                            // last dot.
                            String sufile = imgpath.substring(imgpath.lastIndexOf(".") + 1);
                            if (!isNetworkAvailable()) {
                                toast(activity.netWorkErrorMsg);
                                return;
                            }
                            updataQiNiu(imgpath, sufile);
                        }
                    });
                }
            }
        }, request, new UploadTokenService());
    }

    /**
     * Fills the name, company, company count, management section and avatar from the active login
     * response. The two branches are identical apart from which response they read, and that
     * response and its user, company and companys must be non-null.
     */
    @Override
    protected void initData() {
        if (AppModel.getInstance().isAutoLogin) {
            Lg.printJson(AppModel.getInstance().autologinResponse.companys);
            // The switch row and its divider stay visible only when AllowGroup is "1" and there is
            // more than one company. One company or any other AllowGroup hides both.
            if (AppModel.getInstance().autologinResponse.user.AllowGroup.equals("1")) {
                if(AppModel.getInstance().autologinResponse.companys.size()>1) {
                } else {
                    mCompanyLine.setVisibility(View.GONE);
                    mCompanychangeLayout.setVisibility(View.GONE);
                }
            } else {
                mCompanyLine.setVisibility(View.GONE);
                mCompanychangeLayout.setVisibility(View.GONE);
            }

            mNametextview.setText(AppModel.getInstance().autologinResponse.user.Name);//用户名称
            if (isEmpty(AppModel.getInstance().autologinResponse.company.SimpleName)) {
                mCompanytextview.setText(AppModel.getInstance().autologinResponse.company.Name);//公司名称
            } else {
                mCompanytextview.setText(AppModel.getInstance().autologinResponse.company.SimpleName);//公司名称
            }
            mCompanychangetextview.setText(AppModel.getInstance().autologinResponse.companys.size() + "个");//公司数量
            // Role "1" hides the management section and "2" shows it; any other value leaves the
            // layout's default visibility.
            if (AppModel.getInstance().autologinResponse.user.Role.equals("1")) {//角色
                mManagelinearlayout.setVisibility(View.GONE);
            } else if (AppModel.getInstance().autologinResponse.user.Role.equals("2")) {
                mManagelinearlayout.setVisibility(View.VISIBLE);
            }

            // A non-empty headimage is a locally picked image the server has not confirmed yet, so
            // it takes priority over FaceUrl. When both are empty the view keeps the image from
            // the layout.
            if (isEmpty(AppModel.getInstance().headimage)) {
                if (!isEmpty(AppModel.getInstance().autologinResponse.user.FaceUrl)) {
                    ImageLoader.getInstance().displayImage(AppModel.getInstance().autologinResponse.user.FaceUrl, mHeadimageview);
                }
            } else {
                mHeadimageview.setImageBitmap(readBitmap(AppModel.getInstance().headimage));
            }
        } else {
            if (AppModel.getInstance().loginResponse.user.AllowGroup.equals("1")) {
                if(AppModel.getInstance().loginResponse.companys.size()>1) {
                } else {
                    mCompanyLine.setVisibility(View.GONE);
                    mCompanychangeLayout.setVisibility(View.GONE);
                }
            } else {
                mCompanyLine.setVisibility(View.GONE);
                mCompanychangeLayout.setVisibility(View.GONE);
            }

            mNametextview.setText(AppModel.getInstance().loginResponse.user.Name);//用户名称
            if (isEmpty(AppModel.getInstance().loginResponse.company.SimpleName)) {
                mCompanytextview.setText(AppModel.getInstance().loginResponse.company.Name);//公司名称
            } else {
                mCompanytextview.setText(AppModel.getInstance().loginResponse.company.SimpleName);//公司名称
            }
            mCompanychangetextview.setText(AppModel.getInstance().loginResponse.companys.size() + "个");//公司数量
            if (AppModel.getInstance().loginResponse.user.Role.equals("1")) {//角色
                mManagelinearlayout.setVisibility(View.GONE);
            } else if (AppModel.getInstance().loginResponse.user.Role.equals("2")) {
                mManagelinearlayout.setVisibility(View.VISIBLE);
            }

            if (isEmpty(AppModel.getInstance().headimage)) {
                if (!isEmpty(AppModel.getInstance().loginResponse.user.FaceUrl)) {
                    ImageLoader.getInstance().displayImage(AppModel.getInstance().loginResponse.user.FaceUrl, mHeadimageview);
                }
            } else {
                mHeadimageview.setImageBitmap(readBitmap(AppModel.getInstance().headimage));
            }
        }
        // Only when a profile is loaded does company.Topic decide both the isNoticeSettings flag
        // that onResume reads and the label itself.
        if (!isEmpty(AppModel.getInstance().userprofileResponse)) {
            if (isEmpty(AppModel.getInstance().userprofileResponse.company.Topic)) {
                AppModel.getInstance().isNoticeSettings = false;
                mNoticesettextview.setText("未设置");
            } else {
                AppModel.getInstance().isNoticeSettings = true;
                mNoticesettextview.setText("已设置");
            }
        }
    }

    /**
     * Receive the result from a previous call to
     * {@link #startActivityForResult(Intent, int)}.  This follows the
     * related Activity API as described there in
     * {@link Activity#onActivityResult(int, int, Intent)}.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the notice request with NoticeSettingActivity's RESULT_CODE changes anything. The
        // label changes but isNoticeSettings stays as it was, so onResume still draws from that
        // flag.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NoticeSettingActivity.REQUEST_CODE && resultCode == NoticeSettingActivity.RESULT_CODE) {
            mNoticesettextview.setText("已设置");
        }
    }

    /**
     * 登出
     */
    private void asyncLogout() {
        // Calls the logout service with AppModel.token, which neither caller clears. A null reply
        // only hides the bar. For errCode -100 it finishes MainActivity.mainact and opens
        // LoginActivity through pushActivity. For -1, 1012 or 1011 it only shows the message. On
        // success it opens LoginActivity with isupdate set to false and finishes the host
        // activity.
        displayProgressBar();
        UserLogoutRequest request = new UserLogoutRequest();
        request.token = AppModel.getInstance().token;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object ret) {
                hiddenProgressBar();
                if (ret == null) {
                    return;
                }
                UserLogoutResponse response = (UserLogoutResponse) ret;
                if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
                    MainActivity.mainact.finish();
                    pushActivity(LoginActivity.class, true);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("1012")) {
                    toast(response.errMsg);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("1011")) {
                    toast(response.errMsg);
                    return;
                }
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isupdate", false);
                activity.startActivity(intent);
                activity.finish();

            }
        }, request, new UserLogoutService());
    }

    /**
     * 腾讯云登出
     */
    private void logout() {
        // Logs out of Tencent IM first, and either outcome continues to asyncLogout. Only
        // onSuccess clears the cached login state; onError leaves it as it was.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                //错误码code和错误描述desc，可用于定位请求失败原因
                //错误码code列表请参见错误码表
                Log.d("logout", "logout failed. code: " + code + " errmsg: " + desc);
                asyncLogout();
            }

            @Override
            public void onSuccess() {
                // Mobile is copied before userprofileResponse is set to null, so a loaded profile
                // is required here and the number stays in mLoginPhone afterwards.
                AppModel.getInstance().mLoginPhone = AppModel.getInstance().userprofileResponse.user.Mobile;
                AppModel.getInstance().autologinResponse = null;
                AppModel.getInstance().loginResponse = null;
                AppModel.getInstance().userprofileResponse = null;
                AppModel.getInstance().isAutoLogin = false;
                AppModel.getInstance().isLogin = false;

                asyncLogout();
            }
        });

    }

    /**
     * 对话框
     */
    public void deleteDialog() {
        // Only a confirmed choice acts. When the cached Config.ISSUPER flag is true, the IM logout
        // is skipped and state is cleared directly before the service call; otherwise logout()
        // handles both the IM logout and the clearing.
        new ShowDialog(getActivity(), R.style.dialog, "确定退出登录?", new ShowDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                    if (CacheUtil.getBoolean(Config.ISSUPER)) {
                        // Mirrors the clearing in logout's onSuccess. The profile must still be
                        // loaded because Mobile is read before it is set to null.
                        AppModel.getInstance().mLoginPhone = AppModel.getInstance().userprofileResponse.user.Mobile;
                        AppModel.getInstance().autologinResponse = null;
                        AppModel.getInstance().loginResponse = null;
                        AppModel.getInstance().userprofileResponse = null;
                        AppModel.getInstance().isAutoLogin = false;
                        AppModel.getInstance().isLogin = false;
                        asyncLogout();
                    } else {
                        logout();
                    }
                }
            }
        }).show();
    }

    /**
     * 自动登录
     */
    private void asyncAutoLogin() {
        // Runs auto login again with the current token. The callback first hides the bar and
        // resets MainActivity.isChange, whatever the reply. For -100 it opens LoginActivity; for
        // -1, 1012 or 1011 it shows the message. On success this response becomes the active one
        // and the page redraws.
        AutoLoginRequest request = new AutoLoginRequest();
        request.token = AppModel.getInstance().token;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object ret) {
                hiddenProgressBar();
                MainActivity.isChange = false;
                if (ret == null) {
                    return;
                }
                AutoLoginResponse response = (AutoLoginResponse) ret;
                if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
                    pushActivity(LoginActivity.class, true);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("1012")) {
                    toast(response.errMsg);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("1011")) {
                    toast(response.errMsg);
                    return;
                }

                AppModel.getInstance().mPaizhao = response.company.PaiZhao;
                AppModel.getInstance().mLoginPhone = response.user.Mobile;
                AppModel.getInstance().isAutoLogin = true;
                // The session token from this reply replaces the stored one, so later requests use
                // it.
                AppModel.getInstance().token = response.session.Token;//登录成功，得到token
                AppModel.getInstance().mIntime = response.sign.InTime;
                AppModel.getInstance().mOutTime = response.sign.OutTime;

                AppModel.getInstance().userId = response.user.Id;//userId
                AppModel.getInstance().userName = response.user.Name;//用户名称

                // The chat company id is the literal prefix COMPANY_tx_ plus the user's CompanyId;
                // a CompanyId of 42 gives COMPANY_tx_42.
                ChatMode.getInstance().companyId = "COMPANY" + "_" + "tx" + "_" + response.user.CompanyId;//初始化聊天公司

                // Storing the response and setting isAutoLogin makes onResume and initData read
                // autologinResponse from now on, even if the user originally logged in by hand.
                AppModel.getInstance().autologinResponse = response;
                AppModel.getInstance().isLogin = true;

                // onResume is called directly to redraw the labels. It reads userprofileResponse,
                // which the parallel asyncUserProfile may not have replaced yet.
                onResume();
            }
        }, request, new AutoLoginService());
    }

    /**
     * 获取个人资料
     */
    private void asyncUserProfile() {
        // Loads the profile with the current token. A null reply or errCode -1 resets isChange and
        // hides the bar, and -1 also shows the message. For -100 it additionally finishes
        // MainActivity.mainact and opens LoginActivity. Any other reply, whatever its errCode, is
        // stored as the new profile.
        UserProfileRequest request = new UserProfileRequest();
        request.token = AppModel.getInstance().token;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object ret) {
                if (ret == null) {
                    MainActivity.isChange = false;
                    hiddenProgressBar();
                    return;
                }
                UserProfileResponse response = (UserProfileResponse) ret;
                if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
                    MainActivity.isChange = false;
                    MainActivity.mainact.finish();
                    hiddenProgressBar();
                    pushActivity(LoginActivity.class, true);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    MainActivity.isChange = false;
                    hiddenProgressBar();
                    toast(response.errMsg);
                    return;
                }
                // The bar is not hidden on success; asyncAutoLogin's callback does that, so the
                // bar stays up until both reloads have replied.
                AppModel.getInstance().userprofileResponse = response;
                onResume();
            }
        }, request, new UserProfileService());
    }

}
