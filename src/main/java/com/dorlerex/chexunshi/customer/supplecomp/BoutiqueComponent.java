/*
 * Binds the product section of a customer form: price and remark fields, a voice button, and a
 * read-only tag strip drawn by BoutiqueTagItemComponent. Tags are edited in
 * BoutiqueTagAddActivity, which the add-tag image opens. setData seeds the shared
 * AppModel.mBoutiqueTagItemData list from a server response and draws it.
 */
package com.dorlerex.chexunshi.customer.supplecomp;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.base.BaseComponent;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.MyLinearLayout;
import com.dorlerex.service.response.CustomerAdditionGetResponse;

public class BoutiqueComponent extends BaseComponent {

	/**
	 * 精品备注
	 */
	public EditText mRemarkscontentedittext;
	/**
	 * 精品播放
	 */
	public ImageView mRemarksvoiceimageview;

	/**
	 * 精品价格
	 */
	public EditText mBoutiquepricetextview;

	/**
	 * 精品标签
	 */
	private RelativeLayout mBoutiquetagrelativelayout;
	/**
	 * 添加标签
	 */
	public ImageView mAddtagimageview;

	/**
	 * 精品标签控件
	 */
	public BoutiqueTagItemComponent itemdata;

	public ScrollView mScrollView;

	/**
	 * 语音文本
	 */
	public String mVoiceContent;

	public BoutiqueComponent(BasicActivity activity, View view) {
		super(activity, view);
	}

	public BoutiqueComponent(BasicActivity activity, int rootLayoutResId) {
		super(activity, rootLayoutResId);
	}

	public BoutiqueComponent(BasicActivity activity) {
		super(activity);
	}

	@Override
	public int onCreate() {
		return R.layout.component_boutique;
	}

	@Override
	public void initComp() {
		/**
		 * 精品备注
		 */
		mRemarkscontentedittext = (EditText) findViewById(R.id.component_boutique_remarkscontentedittext);
		/**
		 * 精品播放
		 */
		mRemarksvoiceimageview = (ImageView) findViewById(R.id.component_boutique_remarksvoiceimageview);

		/**
		 * 精品价格
		 */
		mBoutiquepricetextview = (EditText) findViewById(R.id.component_boutique_boutiquepricetextview);

		/**
		 * 精品标签
		 */
		mBoutiquetagrelativelayout = (RelativeLayout) findViewById(R.id.component_boutique_boutiquetagrelativelayout);
		/**
		 * 添加标签
		 */
		mAddtagimageview = (ImageView) findViewById(R.id.component_boutique_addtagimageview);
		
		// The tag strip uses the same relative layout held in mBoutiquetagrelativelayout as its
		// root view.
		itemdata = new BoutiqueTagItemComponent(activity, findViewById(R.id.component_boutique_boutiquetagrelativelayout));
		
		mScrollView =(ScrollView) findViewById(R.id.component_boutique_scrollview);
		
		// MyLinearLayout is given the scroll view and the remark editor it works with.
		MyLinearLayout mMyLinearLayout = (MyLinearLayout) findViewById(R.id.component_boutique_mylinearlayout);
		mMyLinearLayout.setParentScrollview(mScrollView);
		mMyLinearLayout.setEditeText(mRemarkscontentedittext);
	}

	@Override
	public void initListener() {
		// A drag on the scroll view hides the keyboard; returning false lets the scroll itself go
		// on.
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg1.getAction()==MotionEvent.ACTION_MOVE) {
					activity.closeSoftInput();
				}
				return false;
			}
		});
		
		mAddtagimageview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				activity.pushActivity(BoutiqueTagAddActivity.class);
			}
		});
	}

	@Override
	public void initData() {
	}

    /**
     * Price and remark are written only when they are non-empty and not "0"; otherwise the field
     * keeps what it already shows.
     */
    public void setData(CustomerAdditionGetResponse response){
        if(!activity.isEmpty(response.addition.ProductMoney)&&!response.addition.ProductMoney.equals("0")){
            mBoutiquepricetextview.setText(response.addition.ProductMoney);
        }
        if(!activity.isEmpty(response.addition.ProductRemark)&&!response.addition.ProductRemark.equals("0")){
            mRemarkscontentedittext.setText(response.addition.ProductRemark);
        }
        // Product names are appended to the shared committed tag list without clearing it, so
        // anything it already holds stays ahead of them, and the whole list is then drawn.
        if(response.addition.ProductDetails!=null){
            for(int i=0;i<response.addition.ProductDetails.size();i++){
                AppModel.getInstance().mBoutiqueTagItemData.add(response.addition.ProductDetails.get(i).Name);
            }

        }
        itemdata.setData(AppModel.getInstance().mBoutiqueTagItemData);
    }

}
