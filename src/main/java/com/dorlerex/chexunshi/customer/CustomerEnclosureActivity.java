/*
 * Shows a customer's attached images in a three-column grid, where the user can view, delete or
 * add images. On start it loads the image list and fetches an upload token. Adding checks
 * permissions, opens a bottom sheet and then a picture picker. The picked files are uploaded one
 * after another to Qiniu storage, and the collected URLs are registered with the server in one
 * request, after which the list is reloaded. The flag isSelect is set for the whole upload batch
 * and blocks taps and the back key until a list reload clears it. The lists imgList, imagedata and
 * addList are shared by all of these steps.
 */
package com.dorlerex.chexunshi.customer;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.enums.CacheType;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.toolkit.Lg;
import cn.pelsanex.toolkit.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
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
import com.dorlerex.chexunshi.model.CustomerImageData;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.Config;
import com.dorlerex.chexunshi.uitls.ShowDialog;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.request.CustomerImageAddRequest;
import com.dorlerex.service.request.CustomerImageDeleteRequest;
import com.dorlerex.service.request.CustomerImageListRequest;
import com.dorlerex.service.request.UploadTokenRequest;
import com.dorlerex.service.response.CustomerImageAddResponse;
import com.dorlerex.service.response.CustomerImageDeteleResponse;
import com.dorlerex.service.response.CustomerImageListResponse;
import com.dorlerex.service.response.CustomerListResponse;
import com.dorlerex.service.response.UploadTokenResponse;
import com.dorlerex.service.service.CustomerImageAddService;
import com.dorlerex.service.service.CustomerImageDeteleService;
import com.dorlerex.service.service.CustomerImageListService;
import com.dorlerex.service.service.UploadTokenService;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 客户附件
 */
public class CustomerEnclosureActivity extends NActivity {

    private ImageView nav_left_btn;
    private TextView title;
    private TextView editorcompele;
    private TextView add;
    private TextView backOrcancleTextView;
    private LinearLayout backOrcancleLayout;

    private RecyclerView mRecyclerview;
    private CellAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    private CustomerListResponse.Data  data;

    /**
     * Marker value that isAddimg looks for in imgList.
     */
    private String addImg = "addimg";
    /**
     * URLs of the customer's images, in the same order as imagedata after a reload; passed to the
     * image viewer and used to cap how many more images the picker may return.
     */
    private ArrayList<String> imgList;
    /**
     * URLs uploaded in the current batch; imageAdd joins them into one request and imageList
     * clears them.
     */
    private ArrayList<String> addList;
    /**
     * Runtime permissions that checkPermission requires before the picture picker is offered.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private List<String> mPermissionList = new ArrayList<>();
    private UploadManager uploadManager;

    /**
     * True while delete badges are shown on the grid cells; onBindViewHolder reads it.
     */
    private boolean isEdite = false;
    /**
     * Holds the cell height computed in the most recent bind.
     */
    private int picHeight;

    //图片
    private ArrayList<CustomerImageData> imagedata = new ArrayList<CustomerImageData>();

    /**
     * True from the moment picked images start uploading until a later server call clears it;
     * while set, clicks and the back key are ignored so the batch cannot be changed mid-way.
     */
    private boolean isSelect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_enclosure);
    }

    @Override
    protected void initComp() {
        //获取传递的数据
        data = (CustomerListResponse.Data) getIntent().getSerializableExtra("enclosure");

        // Replaces the shared navigation bar content with this screen's own bar, 55dp high.
        View view = inflater.inflate(R.layout.navigationbar_cartype, null);
        navigationBar.layout_2.removeAllViews();
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(55));
        navigationBar.layout_2.addView(view, params1);

        nav_left_btn = (ImageView) view.findViewById(R.id.nav_left_btn);
        title = (TextView) view.findViewById(R.id.navigationbar_cartype_titletextview);
        editorcompele = (TextView) view.findViewById(R.id.navigationbar_cartype_editorcompeletextview);
        add = (TextView) view.findViewById(R.id.navigationbar_cartype_addtextview);
        backOrcancleTextView = (TextView) view.findViewById(R.id.navigationbar_cartype_backorcancletextview);
        backOrcancleLayout = (LinearLayout) view.findViewById(R.id.navigationbar_cartype_backorcanclelinearlayout);

        title.setText("附件");
        backOrcancleTextView.setText("取消");
        // Puts the bar in normal mode, which hides the cancel text until edit mode is entered.
        resetBar();

        mRecyclerview = (RecyclerView) findViewById(R.id.activity_customer_enclosure_recyclerview);
        mRecyclerview.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerview.setLayoutManager(gridLayoutManager);

        adapter = new CellAdapter();
        mRecyclerview.setAdapter(adapter);
        // The lists must exist before imageList's callback runs, because the callback clears and
        // refills them.
        imgList = new ArrayList<String>();
        addList = new ArrayList<String>();
        //添加datas数据
        imageList();

        //获取七牛token
        asyncUploadToken();
    }

    @Override
    protected void initListener() {

        backOrcancleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isSelect) {
                    return;
                }

                // In edit mode this button means cancel: resetBar clears isEdite before the
                // rebind, so the delete badges disappear; otherwise it closes the screen.
                if (isEdite) {
                    resetBar();
                    if (null != adapter) {
                        adapter.updateData(imagedata);
                    }
                }else {
                    finish();
                }
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelect) {
                    return;
                }

                // imagedata holds the images on screen, so at most 6 attachments are allowed.
                if (imagedata.size() >= 6) {
                    toast("最多上传6张");
                    return;
                }

                checkPermission();
            }
        });

        editorcompele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isSelect) {
                    return;
                }

                // Does nothing when there are no images and edit mode is off, so edit mode cannot
                // be entered on an empty grid.
                if (imagedata.size() > 0 || isEdite) {
                    if (isEdite) {
                        resetBar();
                    } else {
                        // Entering edit mode hides add, edit and the back icon and shows the
                        // cancel text, which the back/cancel layout handles.
                        add.setVisibility(View.GONE);
                        editorcompele.setVisibility(View.GONE);
                        nav_left_btn.setVisibility(View.GONE);
                        backOrcancleTextView.setVisibility(View.VISIBLE);
                    }

                    isEdite = !isEdite;
                    // Rebinding every cell applies the new isEdite value to the delete badges.
                    adapter.updateData(imagedata);
                }
            }
        });

        adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
            @Override
            public void onItemClick(int position) {

                if (isSelect) {
                    return;
                }

                // The position indexes imgList, which matches the grid order after a server
                // reload.
                if (imgList.size() > 0) {
                    Intent intent = new Intent(CustomerEnclosureActivity.this, CustomerSeeImageActivity.class);
                    intent.putExtra(Config.CUSTOMER_IMAGES, imgList);
                    intent.putExtra(Config.CUSTOMER_IMAGES_POSITION, position);
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                // Returning false leaves a long press unconsumed.
                return false;
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Grid adapter whose list is the same ArrayList object as imagedata, because updateData stores
     * the reference, so changes to imagedata appear after the next notify.
     */
    public class CellAdapter extends RecyclerView.Adapter {

        private List<CustomerImageData> list;
        private OnRecyclerViewListener onRecyclerViewListener;

        public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
            this.onRecyclerViewListener = onRecyclerViewListener;
        }

        public void updateData(List<CustomerImageData> datas) {
            list = datas;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is inflated from the cell layout and wrapped in a ViewHolder.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_customer_enclosure_cell, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder1, final int position) {
            final ViewHolder viewHolder = (ViewHolder) viewHolder1;
            // The bound position is stored on the holder so its click handlers can report it.
            viewHolder.position = position;
            final CustomerImageData imageData = list.get(position);

            Lg.print("mPic", imageData);

            // The image is loaded into a custom target that sets the drawable and tags the view
            // with the URL; the placeholder shows until loading finishes. Local file paths from
            // freshly picked images load the same way.
            Glide.with(CustomerEnclosureActivity.this).load(imageData.Url)
                    .placeholder(R.mipmap.im_img_background)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            viewHolder.mPic.setTag(imageData.Url);
                            viewHolder.mPic.setImageDrawable(resource);
                        }
                    });

            if (isEdite) {
                viewHolder.mDeleteimg.setVisibility(View.VISIBLE);
            }else {
                viewHolder.mDeleteimg.setVisibility(View.GONE);
            }

            viewHolder.mPic.setVisibility(View.VISIBLE);
            viewHolder.mPiclayout.setBackground(null);

            ViewGroup.LayoutParams params = viewHolder.mPiclayout.getLayoutParams();
            // Cell height is a third of the screen width minus 20, scaled by 189/232, minus 10,
            // using integer division: for a width of 1080, 1060/3 = 353, 353*189 = 66717,
            // 66717/232 = 287, giving 277 px.
            params.height = (getWindowManager().getDefaultDisplay().getWidth() - 20) / 3 * 189 / 232 - 10;

            viewHolder.mPiclayout.setLayoutParams(params);
            picHeight = params.height;

            viewHolder.mDeleteimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion asks for confirmation first; only a confirmed dialog sends the
                    // delete request.
                    ShowDialog showDialog = new ShowDialog(CustomerEnclosureActivity.this, R.style.dialog, "确定删除附件?", new ShowDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                                // The numeric Id is converted to a string because the request
                                // takes a comma-style id string.
                                imageDetele(imageData.Id +"", position);
                            }
                        }
                    });
                    showDialog.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 before the first updateData call, when list is still null.
            return list == null ? 0 : list.size();
        }

        /**
         * Holds one cell's views; the root view forwards clicks and long clicks, with the bound
         * position, to the listener.
         */
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            public int position;
            public View rootView;
            public ImageView mPic;
            public RelativeLayout mPiclayout;
            public ImageView mDeleteimg;

            public ViewHolder(View itemView) {
                super(itemView);

                mPiclayout = (RelativeLayout) itemView.findViewById(R.id.adapter_customer_enclosure_cell_piclayout);
                mPic = (ImageView) itemView.findViewById(R.id.adapter_customer_enclosure_cell_pic);
                mDeleteimg = (ImageView) itemView.findViewById(R.id.adapter_customer_enclosure_cell_deleteimg);
                rootView = itemView.findViewById(R.id.adapter_customer_enclosure_cell_rootview);
                rootView.setOnClickListener(this);
                rootView.setOnLongClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (onRecyclerViewListener != null) {
                    onRecyclerViewListener.onItemClick(position);
                }
            }

            @Override
            public boolean onLongClick(View v) {
                if (onRecyclerViewListener != null) {
                    return onRecyclerViewListener.onItemLongClick(position);
                }
                return false;
            }
        }
    }

    /**
     * Callbacks for cell clicks, reported with the bound adapter position.
     */
    public interface OnRecyclerViewListener {
        void onItemClick(int position);

        boolean onItemLongClick(int position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // During an upload batch the back key is consumed so the screen stays open.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (isSelect) {
                return true;
            }
            popActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the bar to normal mode: clears isEdite, shows add, edit and the back icon, hides the
     * cancel text, and shows the edit button as an icon with no text.
     */
    private void resetBar() {
        isEdite = false;
        add.setVisibility(View.VISIBLE);
        editorcompele.setVisibility(View.VISIBLE);
        nav_left_btn.setVisibility(View.VISIBLE);
        backOrcancleTextView.setVisibility(View.GONE);
        Drawable drawable = getResources().getDrawable(R.drawable.cartype_editicon);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        editorcompele.setCompoundDrawables(drawable, null, null, null);
        editorcompele.setText("");
    }

    /**
     * Loads the customer's images from the server and rebuilds the local lists from the reply.
     * Every reply path clears isSelect, so this call also ends an upload batch.
     */
    private void imageList() {

        CustomerImageListRequest request = new CustomerImageListRequest();
        request.token = AppModel.getInstance().token;
        request.customerId = AppModel.getInstance().mCustomerId;

        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {

                if (null == result) {
                    isSelect = false;
                    return;
                }

                CustomerImageListResponse response = (CustomerImageListResponse) result;
                // Code -1 shows the server message; codes 1012 and 1011 stop without a message; in
                // each case the lists are left unchanged.
                if (!isEmpty(response.errCode) &&
                        response.errCode.equals("-1")) {
                    toast(response.errMsg);

                    isSelect = false;
                    return;
                }
                if (!isEmpty(response.errCode) &&
                        response.errCode.equals("1012")) {
                    isSelect = false;
                    return;
                }
                if (!isEmpty(response.errCode) &&
                        response.errCode.equals("1011")) {
                    isSelect = false;
                    return;
                }

                isSelect = false;

                // With no data in the reply, the existing lists and grid stay as they are.
                if (null != response.data) {
                    // All three lists are cleared together, so that placeholders for picked images
                    // and the last batch's URLs are dropped and imgList and imagedata are rebuilt
                    // in the same order.
                    imgList.clear();
                    imagedata.clear();
                    addList.clear();

                    for (int i = 0; i < response.data.size(); i++) {
                        imgList.add(response.data.get(i).Url);
                        imagedata.add(response.data.get(i));
                    }

                    // The title shows the count, for example "附件(3)" for three images.
                    title.setText("附件(" + response.data.size() + ")");
                    adapter.updateData(imagedata);
                }
            }
        }, request, new CustomerImageListService(), CacheType.DEFAULT_NET);
    }

    /**
     * Registers the URLs uploaded in this batch with the customer, then reloads the list on
     * success.
     */
    private void imageAdd() {
        displayProgressBar();

        String imges = "";
        // Joins addList with commas, for example [a, b, c] becomes "a,b,c"; an empty list gives an
        // empty string.
        for (int i = 0; i < addList.size(); i++) {
            if (0 == i) {
                imges = addList.get(i);
            }else {
                imges = imges + "," + addList.get(i);
            }
        }

        CustomerImageAddRequest request = new CustomerImageAddRequest();
        request.token = AppModel.getInstance().token;
        request.customerId = data.Id;
        request.images = imges;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();

                if (null == result) {
                    isSelect = false;
                    return;
                }

                CustomerImageAddResponse response = (CustomerImageAddResponse) result;
                if (!isEmpty(response.errCode) &&
                        response.errCode.equals("-1")) {
                    toast(response.errMsg);
                    isSelect = false;
                    return;
                }
                if (!isEmpty(response.errCode) &&
                        response.errCode.equals("1012")) {
                    isSelect = false;
                    return;
                }
                if (!isEmpty(response.errCode) &&
                        response.errCode.equals("1011")) {
                    isSelect = false;
                    return;
                }

                // On success isSelect stays set until the reload's callback clears it; on failure
                // it is cleared here.
                if (response.success) {
                    imageList();
                }else {
                    isSelect = false;
                }

                // Reached only past the error checks, so the caller is told attachments may have
                // changed.
                setResult(Config.RNCLOSURE_RESULT_CODE);
            }
        }, request, new CustomerImageAddService(), CacheType.DEFAULT_NET);
    }

    /**
     * Deletes one image on the server, then removes it locally at the given adapter position and
     * reloads the list.
     */
    private void imageDetele(String ids, final int positions) {
        displayProgressBar();
        CustomerImageDeleteRequest request = new CustomerImageDeleteRequest();
        request.token = AppModel.getInstance().token;
        request.customerId = data.Id;
        request.imageIds = ids;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();

                if (null == result) {
                    return;
                }

                CustomerImageDeteleResponse response = (CustomerImageDeteleResponse) result;
                if (!isEmpty(response.errCode) &&
                        response.errCode.equals("-1")) {
                    toast(response.errMsg);
                    return;
                }
                if (!isEmpty(response.errCode) &&
                        response.errCode.equals("1012")) {
                    return;
                }
                if (!isEmpty(response.errCode) &&
                        response.errCode.equals("1011")) {
                    return;
                }

                if (response.success) {
                    // imgList and imagedata are removed at the same index to keep them aligned
                    // until the reload replaces them.
                    imgList.remove(positions);
                    imagedata.remove(positions);

                    imageList();
                }

                setResult(Config.RNCLOSURE_RESULT_CODE);
            }
        }, request, new CustomerImageDeteleService(), CacheType.DEFAULT_NET);
    }

    //获取uploadtoken
    private void asyncUploadToken() {
        displayProgressBar();
        UploadTokenRequest request = new UploadTokenRequest();
        request.token = AppModel.getInstance().token;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (null == result) {
                    return;
                }

                UploadTokenResponse response = (UploadTokenResponse) result;
                // Each error code shows the server message and leaves the previous token in place.
                if (!isEmpty(response.errCode) &&
                        response.errCode.equals("-1")) {
                    toast(response.errMsg);
                    return;
                }
                if (!isEmpty(response.errCode) &&
                        response.errCode.equals("1012")) {
                    toast(response.errMsg);
                    return;
                }
                if (!isEmpty(response.errCode) &&
                        response.errCode.equals("1011")) {
                    toast(response.errMsg);
                    return;
                }

                Utils.weight_width = 1;
                Utils.weight_height = 1;
                AppModel.getInstance().mUploadtoken = response.token;
            }
        }, request, new UploadTokenService());
    }

    /**
     * On API 23 and above, collects the permissions not yet granted and requests them; the bottom
     * sheet opens from this call only when all three are already granted. Below API 23 it opens
     * directly.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            mPermissionList.clear();
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(CustomerEnclosureActivity.this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (!mPermissionList.isEmpty()) {
                String[] proertyList = mPermissionList.toArray(new String[mPermissionList.size()]);
                requestPermissions(proertyList, 1);
            } else {
                openBottomDialog();
            }
        } else {
            openBottomDialog();
        }
    }

    /**
     * Shows a cancellable bottom sheet; its upload entry starts the picture picker and the cancel
     * entry just closes the sheet.
     */
    private void openBottomDialog() {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setCancelable(true);
        View view1 = View.inflate(CustomerEnclosureActivity.this, R.layout.dialog_bottomsheet_choosepicture, null);
        mBottomSheetDialog.setContentView(view1);

        TextView uploadgallery = (TextView) view1.findViewById(R.id.tv_upload);
        final TextView uploadcamera = (TextView) view1.findViewById(R.id.tv_uploadcamera);
        final View cameraView = (View) view1.findViewById(R.id.tv_uploadcameraview);
        TextView cancle = (TextView) view1.findViewById(R.id.tv_cancel);

        uploadgallery.setText("上传附件");

        uploadgallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker uses no cropping and compression on, and limits the count to the free
                // slots: with 4 images in imgList, at most 2 more can be picked.
                FunctionConfig config = new FunctionConfig();
                config.setEnableCrop(false);
                config.setCompress(true);
                config.setMaxSelectNum(6 - imgList.size());
                config.setSelectMode(1);
                config.setCopyMode(32);
                config.setType(1);
                PictureConfig.init(config);

                PictureConfig pictureconfig = PictureConfig.getPictureConfig();
                // Results come back through resultCallback.
                pictureconfig.openPhoto(CustomerEnclosureActivity.this, resultCallback);

                mBottomSheetDialog.dismiss();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog.show();
    }

    /**
     * Uploads the file at selectMedia[position], then from its completion either uploads the next
     * file or signals the handler, so the files go one at a time in order.
     */
    private void updataQiNiu(String filePath, final int position) {
        //上传器
        Configuration config = new Configuration.Builder().zone(Zone.zone0).build();
        // A random UUID key gives every upload a distinct object name ending in .jpeg.
        String keys = UUID.randomUUID().toString() + ".jpeg";
        uploadManager = new UploadManager(config);
        uploadManager.put(filePath, keys, AppModel.getInstance().mUploadtoken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        String key1 = getKey(key, response);

                        // A null response or a non-OK status is treated as a failed upload. The chain stops, isSelect
                        // is cleared and the list is reloaded from the server, which drops the
                        // local placeholder entries added at selection time.
                        if (response == null || info == null || !info.isOK()) {
                            hiddenProgressBar();
                            AppModel.getInstance().isUpdatePhoto = false;
                            toast("附件上传失败，请重试");
                            isSelect = false;
                            imageList();
                        } else {
                            // The public URL is the server upload prefix plus the returned key,
                            // and it goes into both imgList and addList.
                            String imgPath = UrlMgr.Server_upload + key1;
                            Log.d("PutObject", "UploadSuccess===" + imgPath + "   position=" + position);
                            imgList.add(imgPath);
                            addList.add(imgPath);


                            // With 3 picked files the positions run 0, 1, 2; after position 2
                            // succeeds, 2 + 1 equals 3, so the handler is signalled instead of
                            // another upload starting.
                            if (position + 1 == selectMedia.size()) {
                                handler.sendEmptyMessage(0);
                            } else {
                                updataQiNiu(selectMedia.get(position + 1).getCompressPath(), position + 1);
                            }
                        }
                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    public void progress(String key, double percent) {

                    }
                }, null));
    }

    /**
     * Prefers the key given by the upload callback and falls back to the "key" field of the JSON
     * reply, with a fixed placeholder text if that field is absent.
     */
    private String getKey(String key, JSONObject response) {
        String key1 = null;
        if (key != null) {
            key1 = key;
        } else {
            key1 = response.optString("key", "<获取key失败>");
        }
        return key1;
    }

    /**
     * Runs on the thread the Handler is created on; message 0 ends a successful upload chain by
     * sending the add request, and message 1 shows an error and reloads the list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Lg.printJson(imgList);
                hiddenProgressBar();

                //上传图片
                imageAdd();

            } else if (msg.what == 1) {
                toast("网络异常，获取图片失败");
                hiddenProgressBar();

                imageList();
            }
        }
    };

    /**
     * Receives the picker's result list and starts the upload chain.
     */
    private PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            selectMedia.clear();
            // selectMedia becomes the picker's list; updataQiNiu reads the compressed file paths
            // from it by index.
            selectMedia = resultList;
            Log.i("callBack_result", selectMedia.size() + "");

            //处理选中的图片
            if (resultList == null || resultList == null || resultList.size() <= 0) {
            } else {
                // Locks the screen and shows progress before uploading, so no other action can
                // start during the batch.
                isSelect = true;
                displayProgressBar();

                for (int i = 0; i < resultList.size(); i++) {

                    // Each picked file gets a placeholder entry with only its local compressed
                    // path as Url, so it shows in the grid at once; the next list reload replaces
                    // these entries.
                    CustomerImageData imgData = new CustomerImageData();
                    imgData.Url = selectMedia.get(i).getCompressPath();
                    imagedata.add(imgData);
                }
                adapter.updateData(imagedata);

                // The chain starts at index 0 and moves on by itself from each completion.
                updataQiNiu(selectMedia.get(0).getCompressPath(), 0);
            }
        }
    };

    /**
     * Returns false if any entry in imgList equals the addImg marker, otherwise true, including
     * when imgList is empty.
     */
    private boolean isAddimg() {
        for (int i = 0; i < imgList.size(); i++) {
            if (imgList.get(i).equals(addImg)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Files returned by the picker for the current batch, indexed by position in updataQiNiu.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();

}
