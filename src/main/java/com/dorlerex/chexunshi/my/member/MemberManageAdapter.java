/*
 * Binds member rows for the member management list: heading letter, name, subordinate count,
 * activation and account status, and an administrator or group label. The activity passes in its
 * list and later swaps it through updateListView. Rows reuse views through HolderView, so every
 * field that can change is set on each bind.
 */
package com.dorlerex.chexunshi.my.member;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.MemberManageData;

import java.util.List;

public class MemberManageAdapter extends BaseAdapter{

	private List<MemberManageData> listData = null;
	private Context context;

	public MemberManageAdapter(Context context, List<MemberManageData> list) {
		this.listData = list;
		this.context = context;
	}
	
	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list
	 */
	public void updateListView(List<MemberManageData> list){
		// The adapter keeps the caller's list reference, so later changes to that list show up on
		// the next notify.
		this.listData = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable across filtering.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_membermanage, null);
			holder = new HolderView();
			holder.lettertextview = (TextView) convertView.findViewById(R.id.adapter_membermanage_lettertextview);
			holder.nametextview = (TextView) convertView.findViewById(R.id.adapter_membermanage_nametextview);
			holder.accounttextview = (TextView) convertView.findViewById(R.id.adapter_membermanage_acounttypetextview);
			holder.notactivetextview = (TextView) convertView.findViewById(R.id.adapter_membermanage_notactivetextview);
			holder.manageimage = (ImageView) convertView.findViewById(R.id.adapter_membermanage_managerimageview);
			holder.managetext = (TextView) convertView.findViewById(R.id.adapter_membermanage_managertextview);
			holder.controlcounttext = (TextView) convertView.findViewById(R.id.adapter_membermanage_controlcounttextview);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		final MemberManageData mContent = listData.get(position);
		holder.lettertextview.setText(mContent.getFirstHead());
		holder.nametextview.setText(mContent.getName());
		// The subordinate line is hidden when ControlCount is "0" or empty; for example "5" shows
		// as 下属5人.
		if (!mContent.ControlCount.equals("0") && !mContent.ControlCount.equals("")) {
			holder.controlcounttext.setVisibility(View.VISIBLE);
			holder.controlcounttext.setText("下属"+mContent.ControlCount+"人");
		} else {
			holder.controlcounttext.setVisibility(View.GONE);
		}

		if (mContent.getIsActive().equals("1")) {
			//0:未激活  1:已激活
			holder.notactivetextview.setVisibility(View.INVISIBLE);
		} else {
			holder.notactivetextview.setVisibility(View.VISIBLE);
		}

		if (mContent.getStatus().equals("1")) {
			//0:禁用  1:启用
			holder.accounttextview.setText(context.getResources().getString(R.string.normalaccount));
			holder.accounttextview.setTextColor(Color.parseColor("#999999"));
		} else {
			holder.accounttextview.setText(context.getResources().getString(R.string.frozenaccount));
			holder.accounttextview.setTextColor(Color.parseColor("#f87c2e"));
		}

		// An administrator gets the manager icon to the right of the name. The label reads 集团 when
		// AllowGroup is "1" and 管理员 otherwise.
		if (mContent.getRole().equals("2")) {
			//账户类型：1正常2管理员
			Drawable drawable = context.getResources().getDrawable(R.drawable.managericon);
			drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
			holder.nametextview.setCompoundDrawables(null, null, drawable, null);
			holder.managetext.setVisibility(View.VISIBLE);
			if(mContent.getAllowGroup().equals("1")) {
				holder.managetext.setText("集团");
			} else {
				holder.managetext.setText("管理员");
			}
		} else {
			Drawable drawable = context.getResources().getDrawable(R.drawable.managericon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			// The icon is cleared explicitly because a recycled row may still carry it from an
			// administrator row.
			holder.nametextview.setCompoundDrawables(null, null, null, null);

			// Non-administrators still get the 集团 label when AllowGroup is "1"; otherwise the
			// label is hidden.
			if(mContent.getAllowGroup().equals("1")) {
				holder.managetext.setText("集团");
				holder.managetext.setVisibility(View.VISIBLE);
			} else {
				holder.managetext.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Holds a row's child views so that findViewById runs only once for each inflated row.
	 */
	public class HolderView {
		private TextView lettertextview;
		private TextView nametextview;
		private TextView accounttextview;
		private TextView notactivetextview;
		private ImageView manageimage;
		private TextView managetext;
		private TextView controlcounttext;
	}

}
