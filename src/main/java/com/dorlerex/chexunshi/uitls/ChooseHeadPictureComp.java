package com.dorlerex.chexunshi.uitls;

import cn.pelsanex.core.BasicActivity;

/**
 * 头像（logo）选取组件: as ChoosePictureComp; going to the album or the camera also marks
 * AppModel.isUpdatePhoto, which the upload clears.
 */
public class ChooseHeadPictureComp extends ChoosePictureComp {

    public ChooseHeadPictureComp(BasicActivity activity) {
        super(activity);
    }

    public interface ChooseHeadPictureListener {
        public void ChooseHeadPictureListener(String imgPath);
    }

    public void setListener(final ChooseHeadPictureListener listener) {
        setListener(new ChoosePictureListener() {
            @Override
            public void ChoosePictureListener(String imgPath) {
                listener.ChooseHeadPictureListener(imgPath);
            }
        });
    }

    @Override
    protected void onChoose() {
        AppModel.getInstance().isUpdatePhoto = true;
    }
}
