/*
 * Shows a modal sheet with three choices: pick one gallery photo, take a photo, or cancel. Each
 * choice first closes the sheet with popModalView, and both photo choices also set the
 * isUpdatePhoto flag in AppModel. A gallery pick runs through the picture selector, whose callback
 * turns the chosen item into one file path and passes it to the listener given to setListener; the
 * camera choice hands off to the host activity's startCamera. initListener uses the views found in
 * initComp, so initComp must run first.
 */
package com.dorlerex.chexunshi.uitls;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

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
public class ApplyAddChoosePictureComp extends BaseComponent {
    private TextView selectPhoto;
    private TextView takingPicture;
    private TextView cancle;

    /**
     * The gallery callback calls this directly, so it has to be set before the user picks a photo.
     */
    public ApplyAddChoosePictureListener mListener;


    /**
     * 构造函数
     *
     * @param activity
     */
    public ApplyAddChoosePictureComp(BasicActivity activity) {
        super(activity);
    }

    public interface ApplyAddChoosePictureListener {
        public void ApplyAddChoosePictureListener(String content);
    }

    @Override
    public int onCreate() {
        // Layout inflated for this component; it must contain the three view ids looked up in
        // initComp.
        return R.layout.view_choose_picture_layout;
    }

    @Override
    public void initComp() {
        selectPhoto = (TextView) findViewById(R.id.select_a_photo_tv);
        takingPicture = (TextView) findViewById(R.id.taking_picture_tv);
        cancle = (TextView) findViewById(R.id.taking_picture_cancle);

    }

    @Override
    public void initListener() {
        selectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择一张图片
                AppModel.getInstance().isUpdatePhoto = true;
                activity.popModalView();
                // No cropping, at most one image, compression on; the other numeric options are
                // passed through as given.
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
                AppModel.getInstance().isUpdatePhoto = true;
                activity.popModalView();
                activity.startCamera();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                activity.popModalView();
            }
        });
    }

    @Override
    public void initData() {

    }

    public void setListener(ApplyAddChoosePictureListener mListener) {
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
                        // Only the first item is read, matching the one-image limit set in the
                        // config.
                        LocalMedia media = selectMedia.get(0);
                        int type = media.getType();
                        String path = "";
                        // Chooses the path in order: cropped but not compressed gives the crop
                        // path, any compressed item gives the compressed path, anything else the
                        // original path; so an item reported as compressed yields getCompressPath
                        // whether or not it was cropped.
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

                        mListener.ApplyAddChoosePictureListener(path);


                    }

                }
            };

}
