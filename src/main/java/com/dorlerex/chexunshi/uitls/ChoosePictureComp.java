package com.dorlerex.chexunshi.uitls;

import android.view.View;
import android.widget.TextView;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.base.BaseComponent;

import com.luck.picture.lib.model.FunctionConfig;
import com.luck.picture.lib.model.PictureConfig;
import com.dorlerex.chexunshi.R;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.List;

/**
 * 图片选取组件: pick one photo from the album (its path goes to the listener) or take one with
 * the camera (the path comes back through the activity's media image listener).
 */
public class ChoosePictureComp extends BaseComponent {
    private TextView selectPhoto;
    private TextView takingPicture;
    private TextView cancle;

    public ChoosePictureListener mListener;

    public ChoosePictureComp(BasicActivity activity) {
        super(activity);
    }

    public interface ChoosePictureListener {
        public void ChoosePictureListener(String imgPath);
    }

    @Override
    public int onCreate() {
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
                //相册选一张
                onChoose();
                activity.popModalView();
                FunctionConfig config = new FunctionConfig();
                config.setEnableCrop(false);
                config.setMaxSelectNum(1);
                config.setCompress(true);
                config.setCompressFlag(2);
                config.setSelectMode(2);
                config.setType(1);
                PictureConfig.init(config);
                PictureConfig.getPictureConfig().openPhoto(activity, resultCallback);
            }
        });

        takingPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍照
                onChoose();
                activity.popModalView();
                activity.startCamera();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.popModalView();
            }
        });
    }

    @Override
    public void initData() {

    }

    /** Called when the user goes to the album or the camera. */
    protected void onChoose() {
    }

    public void setListener(ChoosePictureListener mListener) {
        this.mListener = mListener;
    }

    private PictureConfig.OnSelectResultCallback resultCallback =
            new PictureConfig.OnSelectResultCallback() {
                @Override
                public void onSelectSuccess(List<LocalMedia> resultList) {
                    if (resultList == null || resultList.isEmpty() || mListener == null) {
                        return;
                    }
                    LocalMedia media = resultList.get(0);
                    // The compressed file wins over a cropped one; else the original.
                    String path;
                    if (media.isCompressed()) {
                        path = media.getCompressPath();
                    } else if (media.isCut()) {
                        path = media.getCutPath();
                    } else {
                        path = media.getPath();
                    }
                    mListener.ChoosePictureListener(path);
                }
            };
}
