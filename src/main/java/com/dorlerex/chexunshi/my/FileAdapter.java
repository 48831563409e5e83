/*
 * Renders FileData rows into the adapter_active layout and shows each file's name plus a status
 * text. Upload rows show waiting, failed or percent text with no date. Other rows show a download
 * action chosen by download type, with a formatted creation date. isCheckeds records the selection
 * per file id. setList rebuilds it with every id unchecked, and editStart/editEnd switch the check
 * boxes on and off. Each toggle refreshes the list through notifyDataSetChanged.
 */
package com.dorlerex.chexunshi.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.FileData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FileAdapter extends BasicAdapter {
	/**
	 * File id to checked state; getView reads it only in edit mode and only for rows that are not
	 * uploads.
	 */
	private HashMap<String, Boolean> isCheckeds;
	private boolean isEdit;
	
	

	public FileAdapter(Context cxt, List<?> list) {
		super(cxt, list);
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
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		
		FileData localFile = (FileData) list.get(position);

		// Outside edit mode GONE removes the box from the layout; for upload rows in edit mode
		// INVISIBLE hides it but still reserves its space.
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
		//选择框不拦截点击，由列表项处理
		holder.checked.setClickable(false);  

		holder.mMessagetextview.setText(localFile.getFileName());
	
		if (localFile.isUpload()) {
			if (localFile.isWaitUpload()) {
				holder.mBtntextview.setText("等待上传");
			} else if(localFile.isUploadFail()){
				holder.mBtntextview.setText("上传失败");
			} else{
				// A bare "%" is shown as "上传中0%", while "45%" is shown as "上传中45%".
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
		// Returns the live map rather than a copy, so changes made through it show after the next
		// refresh.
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
		// Refreshes only when the mode actually changes, so repeated calls cost nothing.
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

	public class HolderView {
		private TextView mMessagetextview;
		private TextView mTitletextview;
		public TextView mBtntextview;
		public CheckBox checked;
	}

	
}
