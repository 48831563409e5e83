/*
 * Renders FileData rows into the adapter_active layout, like a list adapter with selection, and
 * adds a formatted file size and a clickable download area to each row. That area is tagged with
 * its row position and shares one click listener given to the constructor. Upload rows show
 * waiting, failed or percent text with no date. Other rows show a download action by download type
 * plus a formatted creation date. isCheckeds maps file id to checked state and is rebuilt all
 * unchecked on every setList. editStart/editEnd switch the check boxes on and off and refresh the
 * list.
 */
package com.dorlerex.chexunshi.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.FileData;
import com.dorlerex.chexunshi.uitls.FileSizeUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FileListAdapter extends BasicAdapter {
	
	private HashMap<String, Boolean> isCheckeds;
	private boolean isEdit;
	/**
	 * Shared by every row's download area; it stays null with the two-argument constructor, so
	 * those areas then get no click handling.
	 */
	private View.OnClickListener mListener;

	public FileListAdapter(Context cxt, List<?> list) {
		super(cxt, list);
	}

	public FileListAdapter(Context cxt, List<?> list, View.OnClickListener listener) {
		super(cxt, list);
		this.mListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_active, null);
			holder = new HolderView();
			holder.mMessagetextview = (TextView) convertView.findViewById(R.id.adapter_active_messagetextview);
			holder.mTitletextview = (TextView) convertView.findViewById(R.id.adapter_active_titletextview);
			holder.mBtntextview = (TextView) convertView.findViewById(R.id.adapter_active_btntextview);
			holder.checked = (CheckBox) convertView.findViewById(R.id.adapter_active_chenkbox);
			holder.mFiletxtlayout = (RelativeLayout) convertView.findViewById(R.id.adapter_active_filetxtlayout);
			holder.mDownLoadLayout = (RelativeLayout) convertView.findViewById(R.id.adapter_active_downloanlayout);
			holder.mFileSize = (TextView) convertView.findViewById(R.id.adapter_active_filesizetextview);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		
		FileData localFile = (FileData) list.get(position);

		if (!isEdit){
			holder.checked.setVisibility(View.GONE);
		}else {
			//上传的文件不显示选择框
			if(localFile.isUpload()){
				holder.checked.setChecked(false);
				holder.checked.setVisibility(View.INVISIBLE);
			}else{
				// Unboxes the stored Boolean, so the file's id must already be in isCheckeds, or
				// this throws NullPointerException.
				holder.checked.setChecked(isCheckeds.get(localFile.getId()));
				holder.checked.setVisibility(View.VISIBLE);
			}
		}
		
		// A size of "0" hides the size text while still reserving its space. Other values are
		// parsed with Long.valueOf, so they must be decimal digits, and are formatted by
		// FileSizeUtil.
		if (localFile.getFileSize().equals("0")) {
			holder.mFileSize.setVisibility(View.INVISIBLE);
		} else {
			holder.mFileSize.setVisibility(View.VISIBLE);
			if(!((NActivity) cxt).isEmpty(localFile.getFileSize())){
				holder.mFileSize.setText(FileSizeUtil.FormetFileSize(Long.valueOf(localFile.getFileSize())));
			}
		}
		
		//选择框不拦截点击，由列表项处理
		holder.checked.setClickable(false);  

		// The position is stored under the layout's own id as key, so the shared listener can read
		// it back with getTag(R.id.adapter_active_downloanlayout) to find which row was tapped.
		holder.mDownLoadLayout.setTag(R.id.adapter_active_downloanlayout, position);
		holder.mDownLoadLayout.setOnClickListener(mListener);

		holder.mMessagetextview.setText(localFile.getFileName());

		if (localFile.isUpload()) {
			if (localFile.isWaitUpload()) {
				holder.mBtntextview.setText("等待上传");
			} else if(localFile.isUploadFail()){
				holder.mBtntextview.setText("上传失败");
			} else{
				// A bare "%" is shown as "上传中0%", while "30%" is shown as "上传中30%".
				if(localFile.getPercent().equals("%")){
					holder.mBtntextview.setText("上传中" + "0" + localFile.getPercent());
				}else{
					holder.mBtntextview.setText("上传中" + localFile.getPercent());
				}
			}
			holder.mTitletextview.setText("");
		} else {

			// Download type 0 shows the download action, 1 the progress, 2 the paused state and 3
			// the open action.
			if (localFile.getDownloadType() == 0) {
				holder.mBtntextview.setText("下载");
			} else if (localFile.getDownloadType() == 1) {
				if(localFile.getPercent().equals("%")){
					holder.mBtntextview.setText("下载中" + "0" + localFile.getPercent());
				}else{
					holder.mBtntextview.setText("下载中" + localFile.getPercent());
				}
			} else if (localFile.getDownloadType() == 2) {
				holder.mBtntextview.setText("下载暂停");
			} else if (localFile.getDownloadType() == 3) {
				holder.mBtntextview.setText("打开");
			}
			// cxt must be an NActivity for this cast; it formats the creation date text.
			holder.mTitletextview.setText(((NActivity) cxt).changeDatatype(localFile.getCreatedAt()));
		}

		return convertView;
	}

	/**
	 * 初始化MAP结构
	 */
	private void initMaps() {
		// Reuses the existing map when there is one, so any reference returned earlier by
		// getItemsStatus stays the same object.
		if (isCheckeds == null)
			isCheckeds = new HashMap<String, Boolean>();
		else
			isCheckeds.clear();

		Iterator<?> i = list.iterator();
		while (i.hasNext()) {
			FileData localFile = (FileData) i.next();
			isCheckeds.put(localFile.Id, false);
		}
	}

	/**
	 * 获取当前选择数据
	 */
	public boolean getIsChecked(String key) {
		// The key must be present in the map; unboxing a missing entry throws
		// NullPointerException.
		return isCheckeds.get(key);
	}

	/**
	 * 设置选择数据
	 */
	public void setIsChecked(String key, boolean isCheck) {
		isCheckeds.put(key, isCheck);
	}

	public HashMap<String, Boolean> getItemsStatus() {
		// Returns the live map rather than a copy, so callers can read the checked ids directly or
		// change them.
		return isCheckeds;
	}

	/**
	 * 全选和反选
	 */
	public void setCheckedAll(boolean flag) {
		// Only values of existing keys are replaced, which is not a structural change, so putting
		// while iterating keySet does not fail.
		Iterator<String> i = isCheckeds.keySet().iterator();
		while (i.hasNext())
			isCheckeds.put(i.next(), flag);// 修改HashMap集合的值

		notifyDataSetChanged();
	}

	/**
	 * 开始编辑模式
	 */
	public void editStart() {
		// Refreshes only when the mode actually changes.
		if (!isEdit) {
			isEdit = true;
			notifyDataSetChanged();
		}
	}

	/**
	 * 结束编辑模式
	 */
	public void editEnd() {
		if (isEdit) {
			isEdit = false;
			notifyDataSetChanged();
		}
	}

	@Override
	public void setList(List<?> list) {
		super.setList(list);
		// super.setList must run first so initMaps walks the new list and every new id starts
		// unchecked.
		initMaps();
	}

	/**
	 * Caches the row's views on the convert view's tag so recycled rows skip findViewById.
	 */
	public class HolderView {
		private TextView mMessagetextview;
		private TextView mTitletextview;
		public TextView mBtntextview;
		public CheckBox checked;
		public TextView mFileSize;
		public RelativeLayout mFiletxtlayout;
		public RelativeLayout mDownLoadLayout;
	}
}
