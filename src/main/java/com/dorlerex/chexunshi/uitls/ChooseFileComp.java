/*
 * Shows a modal sheet with four choices: one gallery photo, the camera, any file through the
 * system chooser, or cancel. Each choice first closes the sheet with popModalView. A gallery pick
 * is turned by the picture selector callback into one file path for the listener given to
 * setListener; the camera and file choices hand off to the host activity, and the file chooser
 * result returns there under request code 21. Unlike the three-choice picture sheet, it leaves the
 * isUpdatePhoto flag in AppModel untouched. initComp must run before initListener, which uses the
 * views it finds.
 */
package com.dorlerex.chexunshi.uitls;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.base.BaseComponent;

import com.luck.picture.lib.model.FunctionConfig;
import com.luck.picture.lib.model.PictureConfig;
import com.dorlerex.chexunshi.R;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 相机，相册选取组建
 */
public class ChooseFileComp extends BaseComponent {
    private TextView selectPhoto;
    private TextView takingPicture;
    private TextView file;
    private TextView cancle;

    /**
     * Called directly from the gallery callback, so it has to be set before a photo is picked.
     */
    public ChooseFileListener mListener;


    /**
     * 构造函数
     *
     * @param activity
     */
    public ChooseFileComp(BasicActivity activity) {
        super(activity);
    }

    public interface ChooseFileListener {
        public void ChooseFileListener(String content);
    }

    @Override
    public int onCreate() {
        // Layout inflated for this component; it must contain the four view ids looked up in
        // initComp.
        return R.layout.view_choose_file_layout;
    }

    @Override
    public void initComp() {
        selectPhoto = (TextView) findViewById(R.id.select_a_photo_tv);
        takingPicture = (TextView) findViewById(R.id.taking_picture_tv);
        file = (TextView) findViewById(R.id.taking_file_tv);
        cancle = (TextView) findViewById(R.id.taking_file_cancle);

    }

    @Override
    public void initListener() {
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                activity.popModalView();
            }
        });
        selectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择一张图片
                activity.popModalView();
                // Same selector settings as the picture sheet: no crop, one image, compression on;
                // the other numeric options pass through as given.
                FunctionConfig config = new FunctionConfig();
                config.setEnableCrop(false);
                config.setMaxSelectNum(1);
                config.setCompress(true);
                config.setCompressFlag(2);
                config.setSelectMode(2);
                config.setType(1);
                // init is called first so the following openPhoto runs with this config.
                PictureConfig.init(config);
                PictureConfig.getPictureConfig().openPhoto(activity, resultCallback);

            }
        });

        takingPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍照上传
                activity.popModalView();
                activity.startCamera();
            }
        });
        file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择文件
                activity.popModalView();
                showFileChooser();
            }
        });
    }

    @Override
    public void initData() {

    }

    public void setListener(ChooseFileListener mListener) {
        this.mListener = mListener;
    }

    private List<LocalMedia> selectMedia = new ArrayList<>();
    private PictureConfig.OnSelectResultCallback resultCallback =
            new PictureConfig.OnSelectResultCallback() {
                @Override
                public void onSelectSuccess(List<LocalMedia> resultList) {
                    selectMedia = resultList;
                    Log.i("callBack_result", selectMedia.size() + "");
                    if (selectMedia != null) {
                        // Only the first item is read, matching the one-image limit.
                        LocalMedia media = selectMedia.get(0);
                        int type = media.getType();
                        String path = "";
                        // Cropped but uncompressed gives the crop path, any compressed item the
                        // compressed path, else the original path; for example a compressed,
                        // uncropped photo yields getCompressPath.
                        if (media.isCut() && !media.isCompressed()) {
                            // 裁剪过
                            path = media.getCutPath();
                        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                            path = media.getCompressPath();
                        } else {
                            // 原图
                            path = media.getPath();
                        }

                        mListener.ChooseFileListener(path);


                    }

                }
            };

    /**
     * The picked file is not returned here: the host activity must handle request code 21 in its
     * onActivityResult to get it.
     */
    private void showFileChooser() {
        //这里调用系统的文件管理器
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is allowed, and the openable category keeps results to content that can be
        // opened as a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(Intent.createChooser(intent, "请选择一个要上传的文件"), 21);
        } catch (ActivityNotFoundException ex) {
            // When no app can handle the intent, a short toast asks the user to install a file
            // manager instead of the launch failing.
            Toast.makeText(activity, "请安装文件管理器", Toast.LENGTH_SHORT).show();
        }
    }

}
