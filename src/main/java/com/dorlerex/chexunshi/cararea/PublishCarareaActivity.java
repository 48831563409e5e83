/*
 * Lets the user write a post, pick one of five categories and attach up to nine pictures, then
 * submits it through a gRPC task. Adding pictures first fetches an upload token into AppModel and
 * then opens the picture picker. Each picked file is uploaded to Qiniu cloud storage under a
 * random key, and each successful upload adds a pair of local path and remote URL to picList.
 * selectMedia holds the picked files shown in the grid, picList holds the finished uploads, and
 * the progress layout stays visible until the two lists are the same size. Submitting joins the
 * remote URLs with commas and sends them with the text and the chosen category.
 */
package com.dorlerex.chexunshi.cararea;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.toolkit.Lg;

import com.luck.picture.lib.model.FunctionConfig;
import com.luck.picture.lib.model.PictureConfig;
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
import com.dorlerex.chexunshi.uitls.CarareaMenuData;
import com.dorlerex.chexunshi.uitls.CarareaPicsData;
import com.dorlerex.grpcnet.AsyncGrpcTaskFinish;
import com.dorlerex.grpcnet.SnsAddInfoGrpcTask;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.request.UploadTokenRequest;
import com.dorlerex.service.response.UploadTokenResponse;
import com.dorlerex.service.service.UploadTokenService;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

import proto.Common;

import zoompic.FullyGridLayoutManager;

/**
 * 发布车友圈
 */
public class PublishCarareaActivity extends NActivity{

    /**
     * Picked local files shown by the grid adapter; entries are matched to picList by path.
     */
    private ArrayList<LocalMedia> selectMedia;
    /**
     * Finished uploads, each pairing a local path with its remote URL; it grows as uploads
     * complete, so it can be shorter than selectMedia.
     */
    private ArrayList<CarareaPicsData> picList;
    /**
     * Grid capacity passed to the adapter; the picker limit is computed separately from the
     * literal 9 in asyncUploadToken.
     */
    private int maxSelectNum =  9;
    private GridImageAdapter adapter;
    private UploadManager uploadManager;
    private EditText mContentedit;
    private LinearLayout mMenulayout;
    private ArrayList<CarareaMenuData> menulist;
    private String content = "";
    /**
     * Comma-joined remote URLs, rebuilt by addpics right before each submit.
     */
    private String pics = "";
    /**
     * Changed by category taps in menu(); starts at 1 to match the entry preselected in initComp.
     */
    private int type = 1;//类型 1车源 2寻车 3活动 4资讯 5其他
    private RecyclerView recyclerView;
    /**
     * Type 0 from the adapter starts the add flow (token fetch, then picker); type 1 deletes the
     * picture at position.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, int position) {
            switch (type) {
                case 0:
                    // 进入相册
                    asyncUploadToken();
                    break;
                case 1:
                    // 删除图片相对应的bean
                    for (int i=0 ; i < picList.size();i++){
                        // Removes only the first upload whose local path matches the deleted item;
                        // a picture whose upload has not finished has no entry here yet.
                        if (picList.get(i).picPath.equals(selectMedia.get(position).getPath())){
                            picList.remove(i);
                            break;
                        }
                    }
                    // The picList entry is looked up before this removal because the lookup needs
                    // the path at position.
                    selectMedia.remove(position);
                    adapter.notifyItemRemoved(position);
                    break;
            }
        }
    };
    private Random random = new Random();
    /**
     * Starts one upload per picked file, then appends the batch to selectMedia and refreshes the
     * grid.
     */
    private PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            mProgresslayout.setVisibility(View.VISIBLE);
            picsize = resultList.size() - 1;
            for (int i = 0; i < resultList.size(); i++) {
                random.nextBoolean();
                String path = resultList.get(i).getPath();
                // Suffix is the text after the last dot, e.g. "/sdcard/a.b/img.jpg" gives "jpg";
                // with no dot, lastIndexOf returns -1 and the whole path becomes the suffix.
                String suffix = path.substring((path.lastIndexOf(".") +1), path.length());

                // Checked per file; on the first failure the method returns before the batch is
                // added to selectMedia, so nothing from this batch appears in the grid.
                if (isNetworkAvailable()){
                    updataQiNiu(resultList.get(i).getPath(), suffix, i);
                }else{
                    hiddenProgressBar();
                    toast(BasicActivity.netWorkErrorMsg);
                    return;
                }
            }
            Lg.printJson(selectMedia);
            // The batch is appended after its uploads are started; the completion handler compares
            // picList with this list to decide when to hide the progress layout.
            selectMedia.addAll(resultList);
            Lg.printJson(selectMedia);
            if (selectMedia != null) {
                adapter.setList(selectMedia);
                adapter.notifyDataSetChanged();
            }
        }
    };
    private LinearLayout mProgresslayout;
    private int picsize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_publish_cararea);
        navigationBar.setTitle("发布信息");
        navigationBar.displayRightButton();
        navigationBar.rightBtn.setText("提交");
    }

    /**
     * Builds the five category entries with the first one, type 1, selected to match the initial
     * value of type, and sets up a three-column picture grid.
     */
    @Override
    protected void initComp() {
        selectMedia = new ArrayList<>();
        picList = new ArrayList<>();

        mContentedit = (EditText) findViewById(R.id.activity_publish_cararea_contentedit);
        mMenulayout = (LinearLayout) findViewById(R.id.activity_publish_cararea_menulayout);
        recyclerView = (RecyclerView) findViewById(R.id.activity_publish_cararea_picaddrecycler);
        mProgresslayout = (LinearLayout) findViewById(R.id.frame_progresslayout);
        menulist = new ArrayList<>();
        CarareaMenuData o = new CarareaMenuData();
        o.menuName = "车源";
        o.menuType = 1;
        o.isSelect = true;
        menulist.add(o);
        CarareaMenuData o2 = new CarareaMenuData();
        o2.menuName = "寻车";
        o2.menuType = 2;
        o2.isSelect = false;
        menulist.add(o2);
        CarareaMenuData o3 = new CarareaMenuData();
        o3.menuName = "活动";
        o3.menuType = 3;
        o3.isSelect = false;
        menulist.add(o3);
        CarareaMenuData o4 = new CarareaMenuData();
        o4.menuName = "资讯";
        o4.menuType = 4;
        o4.isSelect = false;
        menulist.add(o4);
        CarareaMenuData o5 = new CarareaMenuData();
        o5.menuName = "其他";
        o5.menuType = 5;
        o5.isSelect = false;
        menulist.add(o5);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(getActivity(), onAddPicClickListener);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible progress layout means a token request, an upload batch or an earlier
                // submit is still running, so the tap is ignored.
                if (mProgresslayout.getVisibility()==View.VISIBLE){
                    return;
                }
                if (isEmpty(mContentedit)){
                    toast("请输入发布信息");
                    return;
                }
                // Rebuilds pics from picList only, so pictures whose upload failed or is still
                // pending are not sent.
                addpics();

                displayProgressBar();

                // Sends the session token, the chosen category, the text and the comma-joined
                // URLs.
                SnsAddInfoGrpcTask task=new SnsAddInfoGrpcTask (AppModel.getInstance().token,type,mContentedit.getText().toString(),pics);
                task.execute();
                task.addAsyncFinishListener ( new AsyncGrpcTaskFinish () {
                    @Override
                    public void asyncGrpcTaskFinish(Object result) {

                        hiddenProgressBar ();
                        // A null result only hides the progress layout and shows no message.
                        if(result==null) {
                            return;
                        }
                        // An Integer result is a transport error; only UrlMgr.netErrCode shows a
                        // message, and any other value is dropped without one.
                        if (result instanceof Integer){
                            if (((Integer)result).intValue()==UrlMgr.netErrCode){
                                toast(UrlMgr.netErrMsg);
                            }

                        }else {
                            Common.CommonReply resp= (Common.CommonReply) result;
                            // An error code of -1 keeps the screen open with the server's message;
                            // any other reply counts as success and closes the screen.
                            if (!isEmpty(resp.getErrCode())&&resp.getErrCode()==-1){
                                toast(resp.getErrMsg());
                                return;
                            }
                            Lg.printJson(resp);
                            toast("您的信息提交成功，审核大约需要5分钟~");
                            PublishCarareaActivity.this.finish();
                        }

                    }
                } );
            }
        });

        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // 预览图片
                if (picList.size()!=selectMedia.size()){
                    return;
                }
                Intent intent=new Intent (getActivity(), CarareaPublishBigPicActivity.class);
                    intent.putExtra("position",position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("picList",picList);
                    bundle.putSerializable("selectMedia",selectMedia);
                    intent.putExtras(bundle);
                startActivityForResult(intent,CarareaPublishBigPicActivity.REQUEST_CODE);
            }
        });

    }

    @Override
    protected void initData() {
        menu();
    }

    /**
     * Joins picQPath values in picList order, e.g. two items give "url1,url2"; an empty picList
     * leaves pics empty.
     */
    private void addpics() {
        pics = "";
        for (CarareaPicsData item : picList){
            if (isEmpty(pics)){
                pics = item.picQPath;
            }else{
                pics += ","+item.picQPath;
            }
        }
    }

    /**
     * Rebuilds the whole category row from menulist on every tap; each listener captures its own
     * item, so the row is inflated again after updateMenu replaces the list entries.
     */
    private void menu(){
        mMenulayout.removeAllViews();
        for (final CarareaMenuData item : menulist){
            View view = inflater.inflate(R.layout.cararea_menu_item, null);
            TextView menuText = (TextView) view.findViewById(R.id.cararea_menu_item_menutext);
            menuText.setText(item.menuName);
            if (item.isSelect){
                menuText.setBackgroundResource(R.drawable.view_smstagyesselect_back);
                menuText.setTextColor(Color.parseColor("#ffffff"));
            }else{
                menuText.setBackgroundResource(R.drawable.view_smstagnoselect_back);
                menuText.setTextColor(Color.parseColor("#999999"));
            }
            menuText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = item.menuType;
                    updateMenu(item.menuName);
                    menu();
                }
            });
            mMenulayout.addView(view);
        }
    }

    /**
     * Marks the entry whose name equals text as selected and all others as not, e.g. text "寻车"
     * selects the type-2 entry; matching is by name, so entries sharing a name would all be
     * selected.
     */
    private void updateMenu(String text){
        for (int i =0 ; i < menulist.size(); i++){
            // Each entry is replaced by a new object copying name and type instead of being
            // changed in place.
            CarareaMenuData item = new CarareaMenuData();
            item.menuName = menulist.get(i).menuName;
            if (item.menuName.equals(text)){
                item.isSelect = true;
                item.menuType = menulist.get(i).menuType;
                menulist.set(i, item);
            }else{
                item.isSelect = false;
                item.menuType = menulist.get(i).menuType;
                menulist.set(i , item);
            }
        }
    }

    /**
     * When the preview screen returns its result code, both lists are replaced by the versions it
     * sends back, so they stay edited together; other result codes leave them unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CarareaPublishBigPicActivity.REQUEST_CODE:
                if (resultCode == CarareaPublishBigPicActivity.RESULT_CODE){
                    picList = (ArrayList<CarareaPicsData>) data.getSerializableExtra("picList");
                    selectMedia = (ArrayList<LocalMedia>) data.getSerializableExtra("selectMedia");
                    adapter.setList(selectMedia);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Uploads one file to Qiniu with the token stored by asyncUploadToken; position is not used in
     * the body.
     */
    private void updataQiNiu(String filePath, String suffix, final int position){
        Configuration config = new Configuration.Builder()
                .zone(Zone.zone0)
                .build();
        // The stored key is a random UUID plus the original suffix, e.g. "<uuid>.jpg", so picking
        // the same file twice gives distinct keys.
        final String key = UUID.randomUUID().toString() + "." + suffix;

        // A new UploadManager replaces the field on every call.
        uploadManager = new UploadManager(config);
        uploadManager.put(filePath, key, AppModel.getInstance().mUploadtoken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                        String qiniuKey = getKey(key, res);
                        // A null response counts as failure: the first picked item with the same
                        // path is removed from the grid so the two lists can still become equal in
                        // size.
                        if (res == null){
                           toast("上传失败，请重试");
                            for (int i = 0; i < selectMedia.size(); i++){
                                if (selectMedia.get(i).getPath().equals(filePath)){
                                    selectMedia.remove(i);
                                    adapter.notifyItemRemoved(i);
                                    break;
                                }
                            }
                        } else{
                            CarareaPicsData item = new CarareaPicsData();
                            item.picPath = filePath;
                            // The remote URL is UrlMgr.Server_upload followed by the key.
                            item.picQPath = UrlMgr.Server_upload + qiniuKey;
                            Lg.print("picQPath",UrlMgr.Server_upload + qiniuKey);
                            picList.add(item);
                            Lg.print("picsize==picList",picList.size());
                            Lg.print("picsize==selectMedia",selectMedia.size());
                        }

                        // Hides the progress once every item still in selectMedia has an upload
                        // entry; the layout is hidden directly here rather than through
                        // hiddenProgressBar.
                        if (picList.size() == selectMedia.size()){
                            mProgresslayout.setVisibility(View.GONE);
                        }
                    }
                }, new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    public void progress(String key, double percent) {

                    }
                }, null));
    }

    /**
     * Prefers the key passed to the completion handler and falls back to the key field of the
     * response JSON, or to placeholder text when that field is absent.
     */
    private String getKey(String qinniukey, JSONObject res){
        if (qinniukey != null){
            return qinniukey;
        }
        String key = res.optString("key", "<获取key失败>");
        return key;
    }

    /**
     * Fetches a fresh upload token before each picker session and stores it in AppModel, where
     * updataQiNiu reads it.
     */
    private void asyncUploadToken(){
        displayProgressBar();

        UploadTokenRequest request = new UploadTokenRequest();
        request.token = AppModel.getInstance().token;//token
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object data) {
                hiddenProgressBar();
                if (data == null){
                    return;
                }
                UploadTokenResponse response = (UploadTokenResponse) data;
                // Codes -1, 1012 and 1011 each show the server message and stop before the picker
                // opens.
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")){
                    toast(response.errMsg);
                    return;
                }

                if (!isEmpty(response.errCode) && response.errCode.equals("1012")){
                    toast(response.errMsg);
                    return;
                }


                if (!isEmpty(response.errCode) && response.errCode.equals("1011")){
                    toast(response.errMsg);
                    return;
                }

                AppModel.getInstance().mUploadtoken = response.token;

                // Without camera permission this only requests it with request code 1, and this
                // call does not open the picker.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1);

                }else {
                    FunctionConfig config = new FunctionConfig();
                    config.setEnableCrop(false);
                    // Limits the pick to the remaining slots, e.g. 4 already selected allows 5
                    // more.
                    config.setMaxSelectNum(9-selectMedia.size());
                    config.setCompress(true);
                    config.setCompressFlag(2);
                    config.setSelectMode(1);
                    config.setType(1);
                    PictureConfig.init(config);
                    PictureConfig.getPictureConfig().openPhoto(getActivity(), resultCallback);
                }
            }
        }, request, new UploadTokenService());
    }
}
