/*
 * Shows a sales record dashboard with a line chart of four count series, six summary tiles and a
 * four-page ranking pager. initComp binds the views and the tile clicks, and initListener wires
 * the pager, the arrow buttons and the error layout. initData starts two requests, both with
 * dateType "2". The summary callback builds the chart through setType, setData and setLine, then
 * fills the tiles. The ranking callback installs a new ViewPagerAdapter. pos and preDot keep the
 * arrows, the indicator dots and the title in step with the pager, and both requests share one
 * error layout whose tap reloads everything.
 */
package com.dorlerex.chexunshi.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavobex.alib.base.GlideRoundTransform;
import cn.quavobex.alib.network.IRequester;
import cn.quavobex.service.RequesterRank;
import cn.quavobex.service.RequesterSummary;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.dorlerex.chexunshi.NFragment;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The fragment is itself the click listener for the six summary tiles; the arrows, pager and error
 * layout get anonymous listeners in initListener.
 */
public class RecordNew2Fragment extends NFragment implements OnClickListener {
	private LineChart mCharttall;
	/**
	 * Set VISIBLE when either request returns errCode 1011 or 1012, and set GONE again by any
	 * later response that passes the error checks.
	 */
	private LinearLayout mNetErrorLayout;// 网络错误时隐藏变显示
	// 今日总结
	private TextView mSignnumtext;// 签到
	private TextView mDefeatnumtext;// 战败
	private TextView mCrossnumtext;// 交车
	private TextView mOrdernumtext;// 订车
	private TextView mFollownumtext;// 跟进
	private TextView mCreatnumtext;// 建档
	// 排名
	public ViewPager mRankviewpager;
	/**
	 * Child i is the dot for page i, so this container needs at least four children for
	 * onPageSelected to find a dot on every page.
	 */
	private LinearLayout mContainer;
	private ImageView mRankright;// 右
	private ImageView mRankleft;// 左
	private TextView mRankinfotext;// title 信息

	// 今日总结
	private LinearLayout mSignnumlayout;// 签到
	private LinearLayout mDefeatnumlayout;// 战败
	private LinearLayout mCrossnumlayout;// 交车
	private LinearLayout mOrdernumlayout;// 订车
	private LinearLayout mFollownumlayout;// 跟进
	private LinearLayout mCreatnumlayout;// 建档
	// 今日总结数量对比
	private ImageView mSignnumimg;// 签到
	private ImageView mDefeatnumimg;// 战败
	private ImageView mCrossnumimg;// 交车
	private ImageView mOrdernumimg;// 订车
	private ImageView mFollownumimg;// 跟进
	private ImageView mCreatnumimg;// 建档
	// 动态圆点 预设数据
	private ImageView preDot;
	private ViewPagerAdapter mAdapter;
	// 动态圆点需要控制的变量
	private int pos = 0;

	@Override
	public void initComp() {
		// Every id here must exist in the layout returned by create(); the tiles are wired below,
		// while the pager, arrows and error layout are wired in initListener.
		mCharttall = (LineChart) findViewById(R.id.fragment_recordnew1_chartTall);
		mNetErrorLayout = (LinearLayout) findViewById(R.id.component_listview_nettimeout);
		mSignnumtext = (TextView) findViewById(R.id.fragment_recordnew1_signnumtext);
		mDefeatnumtext = (TextView) findViewById(R.id.fragment_recordnew1_defeatnumtext);
		mCrossnumtext = (TextView) findViewById(R.id.fragment_recordnew1_crossnumtext);
		mOrdernumtext = (TextView) findViewById(R.id.fragment_recordnew1_ordernumtext);
		mFollownumtext = (TextView) findViewById(R.id.fragment_recordnew1_follownumtext);
		mCreatnumtext = (TextView) findViewById(R.id.fragment_recordnew1_creatnumtext);
		mRankviewpager = (ViewPager) findViewById(R.id.fragment_recordnew1_rankviewpager);
		mContainer = (LinearLayout) findViewById(R.id.fragment_recordnew1_container);
		mRankright = (ImageView) findViewById(R.id.fragment_recordnew1_rankright);
		mRankleft = (ImageView) findViewById(R.id.fragment_recordnew1_rankleft);
		mRankinfotext = (TextView) findViewById(R.id.fragment_recordnew1_rankinfotext);
		mSignnumlayout = (LinearLayout) findViewById(R.id.fragment_recordnew1_signnumlayout);
		mDefeatnumlayout = (LinearLayout) findViewById(R.id.fragment_recordnew1_defeatnumlayout);
		mCrossnumlayout = (LinearLayout) findViewById(R.id.fragment_recordnew1_crossnumlayout);
		mOrdernumlayout = (LinearLayout) findViewById(R.id.fragment_recordnew1_ordernumlayout);
		mFollownumlayout = (LinearLayout) findViewById(R.id.fragment_recordnew1_follownumlayout);
		mCreatnumlayout = (LinearLayout) findViewById(R.id.fragment_recordnew1_creatnumlayout);
		mSignnumimg = (ImageView) findViewById(R.id.fragment_recordnew1_signnumimg);
		mDefeatnumimg = (ImageView) findViewById(R.id.fragment_recordnew1_defeatnumimg);
		mCrossnumimg = (ImageView) findViewById(R.id.fragment_recordnew1_crossnumimg);
		mOrdernumimg = (ImageView) findViewById(R.id.fragment_recordnew1_ordernumimg);
		mFollownumimg = (ImageView) findViewById(R.id.fragment_recordnew1_follownumimg);
		mCreatnumimg = (ImageView) findViewById(R.id.fragment_recordnew1_creatnumimg);
		// 初始化图片指示器部分
		preDot = (ImageView) mContainer.getChildAt(0);// 获取第一个点
		// 图表初始化
		mCharttall.setNoDataText("");
		// With the no-data text set to empty just above, this redraw keeps the chart blank until
		// asyncSummary delivers data.
		mCharttall.invalidate();

		// All six tiles share this fragment as their listener, and onClick tells them apart by
		// view id.
		mCreatnumlayout.setOnClickListener(this);
		mFollownumlayout.setOnClickListener(this);
		mOrdernumlayout.setOnClickListener(this);
		mDefeatnumlayout.setOnClickListener(this);
		mSignnumlayout.setOnClickListener(this);
		mCrossnumlayout.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume: when isEmpty reports the token empty, the loading screen is
		// started in a new task and exitAppWithToast is called right after.
		if (isEmpty(AppModel.getInstance().token)) {
			Intent it = new Intent();
			// The target is named by package and class strings rather than a class literal, so
			// renaming that activity must be mirrored here.
			it.setClassName("com.dorlerex.chexunshi",
					"com.dorlerex.chexunshi.loginapply.LoadingActivity");
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
			exitAppWithToast();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each tile opens RecordMoreActivity with a "type" extra: creation 2, follow-up 5, booking 3,
		// delivery 4, defeat 7 and sign-in 8.
		switch (v.getId()) {
		case R.id.fragment_recordnew1_creatnumlayout:
			intent = new Intent(activity, RecordMoreActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.fragment_recordnew1_follownumlayout:
			intent = new Intent(activity, RecordMoreActivity.class);
			intent.putExtra("type", 5);
			startActivity(intent);
			break;
		case R.id.fragment_recordnew1_ordernumlayout:
			intent = new Intent(activity, RecordMoreActivity.class);
			intent.putExtra("type", 3);
			startActivity(intent);
			break;
		case R.id.fragment_recordnew1_defeatnumlayout:
			intent = new Intent(activity, RecordMoreActivity.class);
			intent.putExtra("type", 7);
			startActivity(intent);
			break;
		case R.id.fragment_recordnew1_signnumlayout:
			intent = new Intent(activity, RecordMoreActivity.class);
			intent.putExtra("type", 8);
			startActivity(intent);
			break;
		case R.id.fragment_recordnew1_crossnumlayout:
			intent = new Intent(activity, RecordMoreActivity.class);
			intent.putExtra("type", 4);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Uses views bound in initComp (preDot, mContainer, the arrows and the error layout), so they
	 * must already be set when this runs.
	 */
	@Override
	protected void initListener() {
		/**
		 * 设置ViewPager的页面切换事件
		 */
		mRankviewpager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// pos follows swipes as well as arrow taps, so the next arrow tap moves on
						// from the page actually on screen.
						pos = position;
						// The previous dot is greyed before preDot is reassigned;
						// getChildAt(position) must return a view for every position from 0 to 3.
						preDot.setImageResource(R.mipmap.record_dotgary);
						preDot = (ImageView) mContainer.getChildAt(position);
						preDot.setImageResource(R.mipmap.record_dotyellow);
						// Titles follow the adapter's page order: 0 newSums, 1 followSums, 2
						// bookingSums, 3 deliverSums.
						if (position == 0) {
							mRankinfotext.setText("建档排名");
						} else if (position == 1) {
							mRankinfotext.setText("跟进排名");
						} else if (position == 2) {
							mRankinfotext.setText("订车排名");
						} else if (position == 3) {
							mRankinfotext.setText("交车排名");
						}

					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
		// 排名左点击，title信息在页面切换时更新
		mRankleft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clamped at the first page, for example pos 0 becomes -1 and then 0, so the pager
				// is never asked for a negative index.
				pos--;
				if (pos < 0) {
					pos = 0;
				}
				mRankviewpager.setCurrentItem(pos, true);// true 平滑滚动
			}
		});
		// 排名右点击，title信息在页面切换时更新
		mRankright.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clamped at 3, the last of the adapter's four pages: pos 3 becomes 4 and then 3.
				pos++;
				if (pos > 3) {
					pos = 3;
				}
				mRankviewpager.setCurrentItem(pos, true);// true 平滑滚动
			}
		});
		mNetErrorLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries both requests with the same dateType that initData uses, so the reload
				// fetches the same data as the first load.
				asyncSummary("2");
				asyncRank("2");
			}
		});
	}

	/**
	 * Each request's callback updates its own views, and both set the visibility of the shared
	 * mNetErrorLayout, so that layout reflects whichever response was handled last.
	 */
	@Override
	protected void initData() {
		// 获取今日总结
		asyncSummary("2");
		// 获取排行榜
		asyncRank("2");
	}

	/********************************
	 * 获取统计信息
	 ********************************/
	private void asyncSummary(String type) {
		// Only the summary request shows the progress bar; the callback hides it before any check,
		// so every outcome, including a null result, clears it.
		displayProgressBar();
		RequesterSummary requester = new RequesterSummary();
		requester.token = AppModel.getInstance().token;
		requester.dateType = type;
		requester.async(new IRequester() {

			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				// A null result is dropped, and the current chart and tiles stay as they were.
				if (result == null) {
					return;
				}
				RequesterSummary.Response res = (RequesterSummary.Response) result;
				// The error codes are checked in order: -100 shows errMsg, -1 returns silently,
				// and 1012 and 1011 show the error layout. Any other code, or an empty one, falls
				// through to the update.
				if (!TextUtils.isEmpty(res.errCode)
						&& res.errCode.equals("-100")) {
					toast(res.errMsg);
					return;
				}
				if (!TextUtils.isEmpty(res.errCode)
						&& res.errCode.equals("-1")) {
					return;
				}
				if (!TextUtils.isEmpty(res.errCode)
						&& res.errCode.equals("1012")) {
					// The toast is shown only when the layout was GONE, so a repeated failure
					// while the error layout is already visible does not toast again.
					if (mNetErrorLayout.getVisibility() == View.GONE) {
						toast(res.errMsg);
					}
					mNetErrorLayout.setVisibility(View.VISIBLE);
					return;
				}
				if (!TextUtils.isEmpty(res.errCode)
						&& res.errCode.equals("1011")) {
					if (mNetErrorLayout.getVisibility() == View.GONE) {
						toast(res.errMsg);
					}
					mNetErrorLayout.setVisibility(View.VISIBLE);
					return;
				}
				// Reaching here means no handled error code was returned, so the error layout is
				// hidden before the chart and tiles are refreshed.
				mNetErrorLayout.setVisibility(View.GONE);
				// setType styles the chart and calls setData; invalidate then redraws with the new
				// data, and setTypeNumData fills the tiles last.
				setType(res);
				mCharttall.invalidate();
				// 今日总结数量
				setTypeNumData(res);

			}

		});
	}

	/********************************
	 * 获取排行榜信息
	 ********************************/
	private void asyncRank(String type) {
		RequesterRank requester = new RequesterRank();
		requester.token = AppModel.getInstance().token;
		requester.dateType = type;
		requester.async(new IRequester() {

			@Override
			public void callback(Object result) {
				// Null results and error codes are handled as in asyncSummary (-100 toast, -1
				// silent, 1011 and 1012 show the error layout), but this request has no progress
				// bar.
				if (result == null) {
					return;
				}
				RequesterRank.Response res = (RequesterRank.Response) result;
				if (!TextUtils.isEmpty(res.errCode)
						&& res.errCode.equals("-100")) {
					toast(res.errMsg);
					return;
				}
				if (!TextUtils.isEmpty(res.errCode)
						&& res.errCode.equals("-1")) {
					return;
				}
				if (!TextUtils.isEmpty(res.errCode)
						&& res.errCode.equals("1012")) {
					if (mNetErrorLayout.getVisibility() == View.GONE) {
						toast(res.errMsg);
					}
					mNetErrorLayout.setVisibility(View.VISIBLE);
					return;
				}
				if (!TextUtils.isEmpty(res.errCode)
						&& res.errCode.equals("1011")) {
					if (mNetErrorLayout.getVisibility() == View.GONE) {
						toast(res.errMsg);
					}
					mNetErrorLayout.setVisibility(View.VISIBLE);
					return;
				}
				mNetErrorLayout.setVisibility(View.GONE);

				// A fresh adapter is built for each successful response, so every page is rebuilt
				// from the latest ranking data.
				mAdapter = new ViewPagerAdapter(activity, res);
				mRankviewpager.setAdapter(mAdapter);
				// Reads the static MainActivity.menu, which must be non-null when this callback
				// runs, and adds the pager to its ignored views.
				MainActivity.menu.addIgnoredView(mRankviewpager);
			}

		});

	}

	/**
	 * 总结战绩文字展示
	 * 
	 * @param res
	 */
	private void setTypeNumData(RequesterSummary.Response res) {
		// 建档
		if (res.newSums.size() >= 2) {
			// For each series, the last Count is compared with the one before it. For example, 5
			// vs 3 sets record_topicon, 3 vs 3 sets record_equalicon and 2 vs 3 sets
			// record_bottomicon, and the tile text becomes 5, 3 or 2. A list with fewer than two
			// entries leaves its tile showing whatever it had before.
			if (res.newSums.get(res.newSums.size() - 1).Count > res.newSums
					.get(res.newSums.size() - 2).Count) {
				mCreatnumimg.setImageResource(R.mipmap.record_topicon);
			} else if (res.newSums.get(res.newSums.size() - 1).Count == res.newSums
					.get(res.newSums.size() - 2).Count) {
				mCreatnumimg.setImageResource(R.mipmap.record_equalicon);
			} else if (res.newSums.get(res.newSums.size() - 1).Count < res.newSums
					.get(res.newSums.size() - 2).Count) {
				mCreatnumimg.setImageResource(R.mipmap.record_bottomicon);
			}
			// Concatenating with an empty string turns the int into text; passing the int straight
			// to setText would make Android look it up as a string resource id.
			mCreatnumtext.setText("" + res.newSums.get(res.newSums.size() - 1).Count);
		}
		// 跟进
		if (res.followSums.size() >= 2) {
			if (res.followSums.get(res.followSums.size() - 1).Count > res.followSums.get(res.followSums.size() - 2).Count) {
				mFollownumimg.setImageResource(R.mipmap.record_topicon);
			} else if (res.followSums.get(res.followSums.size() - 1).Count == res.followSums
					.get(res.followSums.size() - 2).Count) {
				mFollownumimg.setImageResource(R.mipmap.record_equalicon);
			} else if (res.followSums.get(res.followSums.size() - 1).Count < res.followSums
					.get(res.followSums.size() - 2).Count) {
				mFollownumimg.setImageResource(R.mipmap.record_bottomicon);
			}
			mFollownumtext.setText("" + res.followSums.get(res.followSums.size() - 1).Count);
		}
		// 订车
		if (res.bookingSums.size() >= 2) {
			if (res.bookingSums.get(res.bookingSums.size() - 1).Count > res.bookingSums.get(res.bookingSums.size() - 2).Count) {
				mOrdernumimg.setImageResource(R.mipmap.record_topicon);
			} else if (res.bookingSums.get(res.bookingSums.size() - 1).Count == res.bookingSums
					.get(res.bookingSums.size() - 2).Count) {
				mOrdernumimg.setImageResource(R.mipmap.record_equalicon);
			} else if (res.bookingSums.get(res.bookingSums.size() - 1).Count < res.bookingSums
					.get(res.bookingSums.size() - 2).Count) {
				mOrdernumimg.setImageResource(R.mipmap.record_bottomicon);
			}
			mOrdernumtext.setText("" + res.bookingSums.get(res.bookingSums.size() - 1).Count);
		}
		// 交车
		if (res.deliverSums.size() >= 2) {
			if (res.deliverSums.get(res.deliverSums.size() - 1).Count > res.deliverSums.get(res.deliverSums.size() - 2)
					.Count) {
				mCrossnumimg.setImageResource(R.mipmap.record_topicon);
			} else if (res.deliverSums.get(res.deliverSums.size() - 1).Count == res.deliverSums
					.get(res.deliverSums.size() - 2).Count) {
				mCrossnumimg.setImageResource(R.mipmap.record_equalicon);
			} else if (res.deliverSums.get(res.deliverSums.size() - 1).Count < res.deliverSums
					.get(res.deliverSums.size() - 2).Count) {
				mCrossnumimg.setImageResource(R.mipmap.record_bottomicon);
			}
			mCrossnumtext.setText("" + res.deliverSums.get(res.deliverSums.size() - 1).Count);
		}
		// 战败
		if (res.failSums.size() >= 2) {
			// failSums and signSums feed only these tiles; setData plots just the other four
			// series.
			if (res.failSums.get(res.failSums.size() - 1).Count > res.failSums
					.get(res.failSums.size() - 2).Count) {
				mDefeatnumimg.setImageResource(R.mipmap.record_topicon);
			} else if (res.failSums.get(res.failSums.size() - 1).Count == res.failSums
					.get(res.failSums.size() - 2).Count) {
				mDefeatnumimg.setImageResource(R.mipmap.record_equalicon);
			} else if (res.failSums.get(res.failSums.size() - 1).Count < res.failSums
					.get(res.failSums.size() - 2).Count) {
				mDefeatnumimg.setImageResource(R.mipmap.record_bottomicon);
			}
			mDefeatnumtext.setText("" + res.failSums.get(res.failSums.size() - 1).Count);

		}
		// 签到
		if (res.signSums.size() >= 2) {
			if (res.signSums.get(res.signSums.size() - 1).Count > res.signSums
					.get(res.signSums.size() - 2).Count) {
				mSignnumimg.setImageResource(R.mipmap.record_topicon);
			} else if (res.signSums.get(res.signSums.size() - 1).Count == res.signSums
					.get(res.signSums.size() - 2).Count) {
				mSignnumimg.setImageResource(R.mipmap.record_equalicon);
			} else if (res.signSums.get(res.signSums.size() - 1).Count < res.signSums
					.get(res.signSums.size() - 2).Count) {
				mSignnumimg.setImageResource(R.mipmap.record_bottomicon);
			}
			mSignnumtext.setText("" + res.signSums.get(res.signSums.size() - 1).Count);
		}
	}

	/********************************
	 * 获取图表
	 ********************************/
	private void setType(RequesterSummary.Response res) {
		// The styling is reapplied on every summary response before setData loads the new series;
		// touch, drag and zoom are all turned off, so the chart only displays.
		mCharttall.setDrawGridBackground(false);
		// #00000000 has zero alpha, so the chart background and border are fully transparent.
		mCharttall.setBackgroundColor(Color.parseColor("#00000000"));
		// 取消描述
		mCharttall.setDescription("");
		mCharttall.setNoDataTextDescription("");
		mCharttall.setAlpha(1.f);
		mCharttall.setBorderColor(Color.parseColor("#00000000"));
		mCharttall.setTouchEnabled(false);// 设置是否可以触摸
		mCharttall.setDragEnabled(false);// 是否可以拖拽
		mCharttall.setScaleEnabled(false);// 是否可以缩放 x和y轴
		mCharttall.setPinchZoom(false);
		YAxis rightAxis = mCharttall.getAxisRight();
		rightAxis.setEnabled(false);
		XAxis x1Axis = mCharttall.getXAxis();
		// x轴上的格子颜色
		x1Axis.setGridColor(0);
		// Grid and axis-line colors of 0 are transparent ARGB, which hides those lines while the
		// axes stay enabled.
		YAxis yAxis = mCharttall.getAxisLeft();
		yAxis.setGridColor(0);// 左侧属性
		yAxis.setDrawLabels(false);
		yAxis.setTextColor(Color.WHITE);
		yAxis.setAxisLineColor(0);
		x1Axis.setAxisLineColor(0);

		// The font is loaded from assets on each call; createFromAsset throws if
		// OpenSans-Regular.ttf is not in the app's assets.
		Typeface tf = Typeface.createFromAsset(activity.getAssets(),
				"OpenSans-Regular.ttf");
		Legend l = mCharttall.getLegend();
		l.setForm(Legend.LegendForm.CIRCLE);
		l.setFormSize(6f);
		l.setTextColor(Color.WHITE);
		l.setTypeface(tf);
		l.setEnabled(false);
		// getXAxis and getAxisLeft return the same axis objects as x1Axis and yAxis above, so both
		// groups of calls configure one x axis and one left axis.
		XAxis xAxis = mCharttall.getXAxis();
		xAxis.setDrawLabels(true);// 是否绘制每个点X轴上的对应值(字符串)
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTypeface(tf);
		xAxis.setTextSize(8f);
		xAxis.setTextColor(Color.parseColor("#ffffff"));
		xAxis.setDrawGridLines(true);// 设置x轴上每个点对应的线
		xAxis.setSpaceBetweenLabels(1);// 间隔

		YAxis leftAxis = mCharttall.getAxisLeft();
		leftAxis.setDrawTopYLabelEntry(false);// 最顶部不显示
		leftAxis.setTypeface(tf);
		leftAxis.setTextSize(0f);// 设置字体大小
		leftAxis.setStartAtZero(false);// 是否强制为0开始
		leftAxis.setDrawTopYLabelEntry(true);
		leftAxis.setTextColor(Color.parseColor("#ffffff"));
		// setData sets the left axis maximum from the counts and gives the data to the chart; the
		// animations below then play it in over 1000 ms.
		setData(res);

		mCharttall.animateX(1000);
		mCharttall.animateY(1000);
		mCharttall.animateXY(1000, 1000);
		mCharttall.setScaleMinima(0.5f, 1f);// X轴、Y轴方向的最小缩放比例
	}

	/**
	 * 动态赋值，值都从接口返回数据里读取
	 */
	private void setData(RequesterSummary.Response res) {
		// 所有的数量
		ArrayList<Integer> allcountslist = new ArrayList<Integer>();
		// 横坐标的点的名称(动态改变)
		ArrayList<String> xpointName = new ArrayList<String>();
		// 按照横坐标赋好的值
		ArrayList<String> xvalues = new ArrayList<String>();
		ArrayList<String> newvalues = new ArrayList<String>();
		ArrayList<String> followvalues = new ArrayList<String>();
		ArrayList<String> orderingvalues = new ArrayList<String>();
		ArrayList<String> crossvalues = new ArrayList<String>();
		// The x labels come from newSums only. Each Name is split on "-" and its second part is
		// kept, so "a-b" gives the label "b". Every series uses its list index as x, so entry i of
		// each list lines up with label i.
		for (int i = 0; i < res.newSums.size(); i++) {
			xpointName.add(res.newSums.get(i).Name.split("-")[1]);
			xvalues.add(res.newSums.get(i).Name.split("-")[1]);
			// Counts are kept as strings for setLine, which parses them back to floats;
			// allcountslist collects the raw ints of all four plotted series so the axis maximum
			// can be found.
			newvalues.add(res.newSums.get(i).Count + "");
			allcountslist.add(res.newSums.get(i).Count);
		}
		for (int i = 0; i < res.followSums.size(); i++) {
			followvalues.add(res.followSums.get(i).Count + "");
			allcountslist.add(res.followSums.get(i).Count);
		}
		for (int i = 0; i < res.bookingSums.size(); i++) {
			orderingvalues.add(res.bookingSums.get(i).Count + "");
			allcountslist.add(res.bookingSums.get(i).Count);
		}
		for (int i = 0; i < res.deliverSums.size(); i++) {
			crossvalues.add(res.deliverSums.get(i).Count + "");
			allcountslist.add(res.deliverSums.get(i).Count);
		}

		YAxis yAxis = mCharttall.getAxisLeft();
		// 根据最大值设置y轴上方留白
		float bottom;
		// Headroom above the tallest point: a maximum of 75 gives an axis top of 83, 20 gives 23,
		// and exactly 60 takes the smaller margin, giving 63.
		if ((Integer) Collections.max(allcountslist) > 60) {
			bottom = 8;
		} else {
			bottom = 3;
		}
		yAxis.setAxisMaxValue((Integer) Collections.max(allcountslist) + bottom);
		// The series are added in a fixed order, and setLine's num argument picks each one's
		// color: 1 newSums, 2 followSums, 3 bookingSums, 4 deliverSums.
		LineData data = new LineData(xpointName);
		data.addDataSet(setLine(xvalues, newvalues, 1));
		data.addDataSet(setLine(xvalues, followvalues, 2));
		data.addDataSet(setLine(xvalues, orderingvalues, 3));
		data.addDataSet(setLine(xvalues, crossvalues, 4));

		// Point labels are cast to int, so 12.0 prints as 12; the counts start as ints, so nothing
		// is lost.
		data.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value, Entry entry,
					int dataSetIndex, ViewPortHandler viewPortHandler) {
				return "" + (int) value;
			}
		});// 显示节点数据(需要改精度可自行修改)

		// set data
		mCharttall.setData(data);

	}

	/**
	 * 动态设置 xValueName，是X轴的点数 yValueName
	 */
	private LineDataSet setLine(ArrayList<String> list, ArrayList<String> nums,
			int num) {
		// Builds one cubic line series: nums[i] is parsed to a float and becomes an Entry at x
		// index i, so "7" at i = 2 is plotted as 7.0 above the third label.
		ArrayList<String> xValueNameList = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			xValueNameList.add(list.get(i));
		}

		ArrayList<Entry> yValue = new ArrayList<Entry>();
		for (int i = 0; i < nums.size(); i++) {
			yValue.add(new Entry(Float.parseFloat(nums.get(i)), i));
		}
		// The label is empty, and the legend that would show it is disabled in setType.
		LineDataSet set1 = new LineDataSet(yValue, "");
		set1.setDrawCubic(true);
		set1.setCubicIntensity(0.2f);
		set1.setDrawFilled(false);
		set1.setDrawCircles(true);
		set1.setLineWidth(2f);
		set1.setCircleSize(4f);
		set1.setHighLightColor(Color.WHITE);// 设置被选中点的色值
		set1.setValueTextSize(10f);
		set1.setDrawHighlightIndicators(false);
		// Each num from 1 to 4 sets matching circle, line and value colors from one color
		// resource; any other num sets no colors here.
		if (num == 1) {
			set1.setCircleColor(activity.getResources().getColor(R.color.createcolor));
			set1.setColor(activity.getResources().getColor(R.color.createcolor));
			set1.setValueTextColor(activity.getResources().getColor(
					R.color.createcolor));
		} else if (num == 2) {
			set1.setCircleColor(activity.getResources().getColor(R.color.followcolor));
			set1.setColor(activity.getResources().getColor(R.color.followcolor));
			set1.setValueTextColor(activity.getResources().getColor(
					R.color.followcolor));
		} else if (num == 3) {
			set1.setCircleColor(activity.getResources().getColor(R.color.ordercolor));
			set1.setColor(activity.getResources().getColor(R.color.ordercolor));
			set1.setValueTextColor(activity.getResources().getColor(
					R.color.ordercolor));
		} else if (num == 4) {
			set1.setCircleColor(activity.getResources().getColor(R.color.crosscolor));
			set1.setColor(activity.getResources().getColor(R.color.crosscolor));
			set1.setValueTextColor(activity.getResources().getColor(
					R.color.crosscolor));
		}
		return set1;
	}


	@Override
	protected int create() {
		// This layout is inflated for the fragment, and every id looked up in initComp must exist
		// in it.
		return R.layout.fragment_recordnew1;
	}

	/**
	 * 4张 排行信息切换
	 */
	class ViewPagerAdapter extends PagerAdapter {
		/**
		 * These view references are overwritten on each instantiateItem call, so afterwards they
		 * point into the page created most recently.
		 */
		private TextView mRanklefttext;// 左边第一个的排名
		private ImageView mHeadleftimg;// 左边第一个的头像
		private TextView mNumlefttext;// 左边第一个的数据
		private TextView mNamelefttext;// 左边第一个的名字
		private LinearLayout mLeftlayout;

		private TextView mRankcentertext;
		private ImageView mHeadcenterimg;// 中间的头像
		private TextView mNumcentertext;// 中间的数据
		private TextView mNamecentertext;// 中间的名字
		private LinearLayout mCenterlayout;// 中间的布局

		private TextView mRankrighttext;
		private ImageView mHeadrightimg;// 右边第一个的头像
		private TextView mNumrighttext;// 右边第一个的数据
		private TextView mNamerighttext;// 右边第一个的名字
		private LinearLayout mRightlayout;

		/**
		 * Per-page names, counts and face URLs, reset to null at the start of each instantiateItem
		 * call so one page's entries never carry into another.
		 */
		private String mCenterName;
		private String mCenterCounts;
		private String mCenterFaceUrl;
		private String mLeftName;
		private String mLeftCounts;
		private String mLeftFaceUrl;
		private String mRightName;
		private String mRightCounts;
		private String mRightFaceUrl;
		private Context context;
		private RequesterRank.Response resrank;

		/**
		 * Keeps the ranking response for the adapter's lifetime, and pages read from it as the
		 * pager instantiates them.
		 */
		public ViewPagerAdapter(Context context, RequesterRank.Response resrank) {
			this.context = context;
			this.resrank = resrank;
		}

		/**
		 * 显示的数目
		 */
		@Override
		public int getCount() {
			// Fixed at four to match the four ranking lists, the titles in onPageSelected and the
			// 0..3 range of pos.
			return 4;
		}

		/**
		 * view 是否来自 object
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated view itself as the page key, so an identity
			// comparison is enough.
			return view == object;
		}

		/**
		 * 将当前视图添加到ViewGroup中
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Inflated without a parent and attached to the container at the end, once every slot
			// is filled.
			View v = activity.inflater.inflate(
					R.layout.adapter_record_rankitem, null);
			mNumrighttext = (TextView) v
					.findViewById(R.id.adapter_record_rankitem_numrighttext);
			mNamerighttext = (TextView) v
					.findViewById(R.id.adapter_record_rankitem_namerighttext);
			mRankrighttext = (TextView) v
					.findViewById(R.id.adapter_record_rankitem_rankrighttext);
			mHeadrightimg = (ImageView) v
					.findViewById(R.id.adapter_record_rankitem_headrightimg);
			mRightlayout = (LinearLayout) v
					.findViewById(R.id.adapter_record_rankitem_rightlayout);
			mNumcentertext = (TextView) v
					.findViewById(R.id.adapter_record_rankitem_numcentertext);
			mNamecentertext = (TextView) v
					.findViewById(R.id.adapter_record_rankitem_namecentertext);
			mRankcentertext = (TextView) v
					.findViewById(R.id.adapter_record_rankitem_rankcentertext);
			mHeadcenterimg = (ImageView) v
					.findViewById(R.id.adapter_record_rankitem_headcenterimg);
			mCenterlayout = (LinearLayout) v
					.findViewById(R.id.adapter_record_rankitem_centerlayout);
			mNumlefttext = (TextView) v
					.findViewById(R.id.adapter_record_rankitem_numlefttext);
			mNamelefttext = (TextView) v
					.findViewById(R.id.adapter_record_rankitem_namelefttext);
			mRanklefttext = (TextView) v
					.findViewById(R.id.adapter_record_rankitem_ranklefttext);
			mHeadleftimg = (ImageView) v
					.findViewById(R.id.adapter_record_rankitem_headleftimg);
			mLeftlayout = (LinearLayout) v
					.findViewById(R.id.adapter_record_rankitem_leftlayout);
			// 清除上一页留下的数据
			mCenterFaceUrl = null;
			mCenterCounts = null;
			mCenterName = null;
			mLeftFaceUrl = null;
			mLeftCounts = null;
			mLeftName = null;
			mRightFaceUrl = null;
			mRightCounts = null;
			mRightName = null;
			// The page index picks the list (0 newSums, 1 followSums, 2 bookingSums, 3
			// deliverSums). Entry 0 fills the centre slot, entry 1 the left and entry 2 the right,
			// so a two-entry list fills the centre and left and leaves the right empty.
			if (position == 0) {
				// Centre, left and right are filled only when the list is long enough.
				if (resrank.newSums.size() >= 1) {
					mCenterFaceUrl = resrank.newSums.get(0).FaceUrl;
					mCenterCounts = resrank.newSums.get(0).Count + "";
					mCenterName = resrank.newSums.get(0).Name;
				}
				if (resrank.newSums.size() >= 2) {
					mLeftFaceUrl = resrank.newSums.get(1).FaceUrl;
					mLeftCounts = resrank.newSums.get(1).Count + "";
					mLeftName = resrank.newSums.get(1).Name;
				}
				if (resrank.newSums.size() >= 3) {
					mRightFaceUrl = resrank.newSums.get(2).FaceUrl;
					mRightCounts = resrank.newSums.get(2).Count + "";
					mRightName = resrank.newSums.get(2).Name;
				}
			} else if (position == 1) {
				if (resrank.followSums.size() >= 1) {
					mCenterFaceUrl = resrank.followSums.get(0).FaceUrl;
					mCenterCounts = resrank.followSums.get(0).Count + "";
					mCenterName = resrank.followSums.get(0).Name;
				}
				if (resrank.followSums.size() >= 2) {
					mLeftFaceUrl = resrank.followSums.get(1).FaceUrl;
					mLeftCounts = resrank.followSums.get(1).Count + "";
					mLeftName = resrank.followSums.get(1).Name;
				}
				if (resrank.followSums.size() >= 3) {
					mRightFaceUrl = resrank.followSums.get(2).FaceUrl;
					mRightCounts = resrank.followSums.get(2).Count + "";
					mRightName = resrank.followSums.get(2).Name;
				}
			} else if (position == 2) {
				if (resrank.bookingSums.size() >= 1) {
					mCenterFaceUrl = resrank.bookingSums.get(0).FaceUrl;
					mCenterCounts = resrank.bookingSums.get(0).Count + "";
					mCenterName = resrank.bookingSums.get(0).Name;
				}
				if (resrank.bookingSums.size() >= 2) {
					mLeftFaceUrl = resrank.bookingSums.get(1).FaceUrl;
					mLeftCounts = resrank.bookingSums.get(1).Count + "";
					mLeftName = resrank.bookingSums.get(1).Name;
				}
				if (resrank.bookingSums.size() >= 3) {
					mRightFaceUrl = resrank.bookingSums.get(2).FaceUrl;
					mRightCounts = resrank.bookingSums.get(2).Count + "";
					mRightName = resrank.bookingSums.get(2).Name;
				}
			} else if (position == 3) {
				if (resrank.deliverSums.size() >= 1) {
					mCenterFaceUrl = resrank.deliverSums.get(0).FaceUrl;
					mCenterCounts = resrank.deliverSums.get(0).Count + "";
					mCenterName = resrank.deliverSums.get(0).Name;
				}
				if (resrank.deliverSums.size() >= 2) {
					mLeftFaceUrl = resrank.deliverSums.get(1).FaceUrl;
					mLeftCounts = resrank.deliverSums.get(1).Count + "";
					mLeftName = resrank.deliverSums.get(1).Name;
				}
				if (resrank.deliverSums.size() >= 3) {
					mRightFaceUrl = resrank.deliverSums.get(2).FaceUrl;
					mRightCounts = resrank.deliverSums.get(2).Count + "";
					mRightName = resrank.deliverSums.get(2).Name;
				}
			}
			// The centre slot is bound whether or not its fields were filled, with
			// record_rank_headimg as the image placeholder; the left and right slots are bound
			// only when their name is not empty.
			Glide.with(context).load(mCenterFaceUrl)
					.placeholder(R.mipmap.record_rank_headimg)
					.transform(new GlideRoundTransform(context, 5))
					.into(mHeadcenterimg);
			mNamecentertext.setText(mCenterName);
			mNumcentertext.setText(mCenterCounts);
			if (!isEmpty(mLeftName)) {
				Glide.with(context).load(mLeftFaceUrl)
						.placeholder(R.mipmap.record_rank_headimg)
						.transform(new GlideRoundTransform(context, 5))
						.into(mHeadleftimg);
				mNamelefttext.setText(mLeftName);
				mNumlefttext.setText(mLeftCounts);
				mLeftlayout.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE hides the slot but keeps its space in the layout, unlike GONE.
				mLeftlayout.setVisibility(View.INVISIBLE);
			}
			if (!isEmpty(mRightName)) {
				Glide.with(context).load(mRightFaceUrl)
						.placeholder(R.mipmap.record_rank_headimg)
						.transform(new GlideRoundTransform(context, 5))
						.into(mHeadrightimg);
				mNamerighttext.setText(mRightName);
				mNumrighttext.setText(mRightCounts);
				mRightlayout.setVisibility(View.VISIBLE);
			} else {
				mRightlayout.setVisibility(View.INVISIBLE);
			}
			// The page is added to the container, and the same view is returned as the key that
			// isViewFromObject later compares.
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}

}
