/*
 * Shows picked local media as a RecyclerView grid, followed by an add tile while there are fewer
 * than selectMax items. Item count and view type both come from the list size: positions below it
 * are pictures, and the position equal to it is the add tile. Taps on the add tile report type 0,
 * and taps on a picture's delete area report type 1, to the listener given at construction, each
 * with the holder's current adapter position. Whole-item taps go to an optional
 * OnItemClickListener.
 */
package com.dorlerex.chexunshi.cararea;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelsanex.toolkit.Lg;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * View types returned by getItemViewType for the add tile and for a picture.
     */
    public final int TYPE_CAMERA = 1;
    public final int TYPE_PICTURE = 2;
    private LayoutInflater mInflater;
    protected OnItemClickListener mItemClickListener;
    private onAddPicClickListener mOnAddPicClickListener;

    /**
     * setList swaps this reference without notifying the RecyclerView, so the caller has to notify
     * it after a change.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Upper bound on pictures; once the list reaches it, the add tile is no longer counted.
     */
    private int selectMax = 9;
    private Context mContext;

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }


    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, four pictures give five items, the last being the add tile, and nine
        // pictures give nine items and no add tile.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.gv_filter_image, viewGroup, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // The item listener is read only when a holder is created, so it must be set before the
        // grid builds its holders. getAdapterPosition at tap time gives the current position, not
        // the position at creation.
        if (mItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(viewHolder.getAdapterPosition(), v);
                }
            });
        }

        return viewHolder;
    }

    private boolean isShowAddItem(int position) {
        // The add tile sits just past the last picture; when the list is full, getItemCount stops
        // at the list size, so no position reaches it.
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        //列表末尾的位置显示继续添加的图标
        int viewType = getItemViewType(position);
        if (viewType == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.drawable.addimg_1x);
            viewHolder.mImg.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mOnAddPicClickListener.onAddPicClick(0, viewHolder.getAdapterPosition());
                        }
                    });
            viewHolder.mImg.setScaleType(ImageView.ScaleType.FIT_XY);
            viewHolder.ll_del.setVisibility(View.GONE);
        } else {
            viewHolder.ll_del.setVisibility(View.GONE);
            viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnAddPicClickListener.onAddPicClick(1, viewHolder.getAdapterPosition());
                }
            });
            viewHolder.mImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LocalMedia media = list.get(position);
            int pictureType = media.getType();
            String picsPath = "";
            //只切割未压缩时用切割后的路径，压缩过则用压缩后的路径，否则用原图路径
            if (media.isCut() && !media.isCompressed()) {
                picsPath = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                picsPath = media.getCompressPath();
            } else {
                picsPath = media.getPath();
            }

            Lg.print("picsPath==", picsPath + "===");
            // Type 1 loads as a center-cropped bitmap with full disk caching, type 2 loads with a
            // half-size thumbnail first, and any other type leaves the image view unchanged.
            switch (pictureType) {
                case 1:
                    // 加载图片
                    if (media.isCompressed()) {
                        // Logs the compressed file size in whole kilobytes; for example, 204800
                        // bytes prints as 200k.
                        Log.i("compress image result", new File(media.getCompressPath()).length() / 1024 + "k");
                    }
                    Glide.with(mContext)
                            .load(picsPath)
                            .asBitmap()
                            .centerCrop()
                            .placeholder(R.color.color_f6)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(viewHolder.mImg);
                    break;
                case 2:
                    Glide.with(mContext)
                            .load(picsPath)
                            .thumbnail(0.5f)
                            .into(viewHolder.mImg);
                    break;
            }
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        LinearLayout ll_del;
        RelativeLayout fiv_layout;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
            fiv_layout = (RelativeLayout) view.findViewById(R.id.fiv_layout);

            // 按屏幕宽度的1/3设置图片及其外层布局的尺寸
            ViewGroup.LayoutParams linearParams = mImg.getLayoutParams();
            // mContext must be an NActivity. With a 1080 px screen where dip2px(30) is 90 px at
            // density 3, the image is 360 by 270, and the wrapper, using 3 and 27 dp, is 369 by
            // 279.
            linearParams.width = (int) ((NActivity) mContext).SCREEN_WIDTH / 3;
            linearParams.height = (int) ((NActivity) mContext).SCREEN_WIDTH / 3 - ((NActivity) mContext).dip2px(30);
            mImg.setLayoutParams(linearParams);

            ViewGroup.LayoutParams linearParams1 = fiv_layout.getLayoutParams();
            linearParams1.width = (int) ((NActivity) mContext).SCREEN_WIDTH / 3 + ((NActivity) mContext).dip2px(3);
            linearParams1.height = (int) ((NActivity) mContext).SCREEN_WIDTH / 3 - ((NActivity) mContext).dip2px(27);
            fiv_layout.setLayoutParams(linearParams1);
        }
    }



    /**
     * type is 0 when the add tile was tapped and 1 when a picture's delete area was tapped.
     */
    public interface onAddPicClickListener {
        void onAddPicClick(int type, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
