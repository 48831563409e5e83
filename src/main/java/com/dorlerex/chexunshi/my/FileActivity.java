/*
 * Lists the user's server-stored files page by page and lets the user download, pause, resume and
 * open them, upload new files, and delete checked files in an edit mode. filedatalist is the one
 * list the adapter shows: pending uploads sit at its head, then server entries. uploaddatalist
 * holds the same pending uploads in the same order, and both are trimmed together from index 0
 * when an upload finishes. An upload runs through asyncUploadToken, a name dialog, doUpload and
 * uploadFile, then asyncFileAdd registers the stored key and reloads the list. Download states
 * come from the JDownload singleton's task list and delegate callbacks, which post to the handler
 * to redraw.
 */
package com.dorlerex.chexunshi.my;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.enums.ModalDirection;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.ListViewComponent;
import cn.pelsanex.core.ui.listener.IMediaImageListener;
import cn.pelsanex.core.ui.listener.IMediaPicturesListener;
import cn.pelsanex.toolkit.Lg;

import com.net.download.JDownload;
import com.net.download.JDownloadDelegate;
import com.net.download.JDownloadTask;
import com.net.download.JDownloadType;
import com.net.download.JDownloadinfo;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.Zone;
import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.ChooseFileComp;
import com.dorlerex.chexunshi.uitls.FileData;
import com.dorlerex.chexunshi.uitls.FileNameDaialog;
import com.dorlerex.chexunshi.uitls.FileSizeUtil;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.request.FileAddRequest;
import com.dorlerex.service.request.FileDeleteRequest;
import com.dorlerex.service.request.FileListRequest;
import com.dorlerex.service.request.UploadTokenRequest;
import com.dorlerex.service.response.FileAddResponse;
import com.dorlerex.service.response.FileDeleteResponse;
import com.dorlerex.service.response.FileListResponse;
import com.dorlerex.service.response.UploadTokenResponse;
import com.dorlerex.service.service.FileAddService;
import com.dorlerex.service.service.FileDeleteService;
import com.dorlerex.service.service.FileListService;
import com.dorlerex.service.service.UploadTokenService;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONObject;

public class FileActivity extends NActivity implements JDownloadDelegate {

	/**
	 * Built once, when the class loads, from the external storage root plus a fixed subfolder.
	 */
	public static String filepath = Environment.getExternalStorageDirectory().getPath() + "/chexunshi/download/";
	private Intent intent;
	private ImageView nav_left_btn;
	private TextView title, editorcompele, add, backOrcancleTextView;
	private ChooseFileComp choosePictureView;

	private LinearLayout backOrcancleLayout, mProgreeLayout, allSelectLayout;
	/**
	 * start is the paging offset and count the page size sent with each list request.
	 * checkItemsNum counts checked rows in edit mode and decides whether the delete button opens
	 * the confirm dialog or only shows a prompt.
	 */
	private int start = 0, count = 10, checkItemsNum;

	private ArrayList<FileListResponse.Data> listData;
	/**
	 * filedatalist backs the adapter. uploaddatalist is the upload queue; its head is the upload
	 * in progress, and its entries mirror the first rows of filedatalist.
	 */
	private ArrayList<FileData> filedatalist, uploaddatalist;// 下载项目
	private RelativeLayout mEditrelativelayout;
	private FileListAdapter mAdapter;
	private ListViewComponent listComp;
	/**
	 * The last successful list response; its total restores the title when edit mode ends.
	 */
	private FileListResponse res;
	private CheckBox all_chenkbox;
	private UploadManager uploadManager;
	/**
	 * The most recently picked file. filedialog cuts fileName down to its stem before showing it.
	 */
	private String imgpath = "", fileName = "", filesize = "";
	private Random r = new Random();
	/**
	 * today hides the edit and add buttons. isUpdate is true while an upload runs and blocks
	 * pull-to-refresh and paging.
	 */
	private boolean isEdit = false, isCheckedAll = false, today = false, isUpdate = false;

	/**
	 * Assigned from JDownload.shared().tasks in initData, so it refers to the downloader's own
	 * task list.
	 */
	public ArrayList<JDownloadTask> datalist;
	public ArrayList<JDownloadinfo> downFinishList;
	/**
	 * Scratch value that is overwritten for each server item while the list is built, and again
	 * when a finished file is opened.
	 */
	public String filePahtName;
	/**
	 * While true, asyncFileList skips the full-screen progress layout because the list shows its
	 * own pull indicator. It is reset when a page after the first arrives.
	 */
	private boolean isRefershOrNextPage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file);
	}

	@Override
	protected void initComp() {
		intent = getIntent();
		// When the caller passes today=true, the edit and add buttons are hidden below, but
		// downloading and opening still work.
		today = intent.getBooleanExtra("today", false);
		View navigationBarView = inflater.inflate(R.layout.navigationbar_cartype, null);
		navigationBar.layout_2.removeAllViews();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(55));
		navigationBar.layout_2.addView(navigationBarView, layoutParams);
		nav_left_btn = (ImageView) navigationBarView.findViewById(R.id.nav_left_btn);
		title = (TextView) navigationBarView.findViewById(R.id.navigationbar_cartype_titletextview);
		editorcompele = (TextView) navigationBarView.findViewById(R.id.navigationbar_cartype_editorcompeletextview);
		add = (TextView) navigationBarView.findViewById(R.id.navigationbar_cartype_addtextview);
		backOrcancleTextView = (TextView) navigationBarView.findViewById(R.id.navigationbar_cartype_backorcancletextview);
		backOrcancleLayout = (LinearLayout) navigationBarView.findViewById(R.id.navigationbar_cartype_backorcanclelinearlayout);

		allSelectLayout = (LinearLayout) findViewById(R.id.activity_file_allselectlinearlayout);
		all_chenkbox = (CheckBox) findViewById(R.id.all_chenkbox);
		mEditrelativelayout = (RelativeLayout) findViewById(R.id.activity_file_editrelativelayout);
		mProgreeLayout = (LinearLayout) findViewById(R.id.activity_file_progress_layout);
		title.setText("文件(-)");

		listComp = new ListViewComponent(getActivity(), findViewById(R.id.activity_file_relativelayout));
		listComp.listview.setDivider(null);

		listData = new ArrayList<>();
		filedatalist = new ArrayList<>();
		uploaddatalist = new ArrayList<>();
		// The adapter gets the filedatalist reference itself, so changes to that list show after a
		// notify or setList call.
		mAdapter = new FileListAdapter(getActivity(), filedatalist, mOnClick);
		listComp.setAdapter(mAdapter);
		listComp.removeFooterView();
		choosePictureView = new ChooseFileComp(this);

		if (today) {
			editorcompele.setVisibility(View.GONE);
			add.setVisibility(View.GONE);
		} else {
			editorcompele.setVisibility(View.VISIBLE);
			add.setVisibility(View.VISIBLE);
		}
	}

	private View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Handles only the status area of a row. The row index is read from a tag keyed by the
			// view's own id, which the adapter is expected to set.
			switch (v.getId()) {
			case R.id.adapter_active_downloanlayout:// 点击状态
				// In edit mode, taps on the status area are ignored so that row clicks only toggle
				// checkboxes.
				if (isEdit) {
					return;
				}

				int position = (int) v.getTag(v.getId());

				// A failed upload is retried with its stored path or File. The suffix is the text
				// after the first dot, e.g. "a.b.pdf" gives ".b.pdf".
				if (filedatalist.get(position).isUploadFail()) {
					String filetype = filedatalist.get(0).getFileName().substring(filedatalist.get(0).getFileName().indexOf(".") + 1);
					uploadFile(filedatalist.get(position).getObj(), filedatalist.get(position).getFileName(), "." + filetype, filedatalist.get(position).getFileSize());
				}
				// Rows that are uploading, or waiting to upload, never reach the download states
				// below.
				if (filedatalist.get(position).isUpload()) {
					return;
				}

				// State codes set by isdownloadType and notifyData: 0 not started, 1 downloading,
				// 2 paused or stopped, 3 finished.
				int downloadType = 0;
				downloadType = filedatalist.get(position).getDownloadType();

				if (downloadType == 0) {
					try {

						// The task name is the last URL segment, e.g. ".../files/a.pdf" gives
						// "a.pdf". With no network only a toast is shown; on mobile data the user
						// must confirm first.
						String filename = filedatalist.get(position).getFileUrl().substring(filedatalist.get(position).getFileUrl().lastIndexOf("/") + 1);
						if (!isNetActive()) {
							toast(netWorkErrorMsg);
						} else if (!isWifiActive(getActivity())) {
							showWifiDialog(filename, filedatalist.get(position).getFileUrl());
						} else {
							JDownload.shared().submit(filename, filedatalist.get(position).getFileUrl());
						}

					} catch (MalformedURLException e1) {
						e1.printStackTrace();
					}
				} else if (downloadType == 1) {
					pauseDownload(filedatalist.get(position).getFileUrl(), position);
				} else if (downloadType == 2) {
					restartDownload(filedatalist.get(position).getFileUrl(), position);
				} else if (downloadType == 3) {

					/** 有下载的文件 */

					filePahtName = JDownload.shared().getFilePath(filedatalist.get(position).getFileUrl(), AppModel.getInstance().userId);
					// The type is the text after the last dot of the URL's last segment, e.g.
					// "report.final.PDF" gives "PDF", and is compared ignoring case.
					String filetype = filedatalist.get(position).getFileUrl().substring(filedatalist.get(position).getFileUrl().lastIndexOf("/") + 1);
					filetype = filetype.substring(filetype.lastIndexOf(".") + 1);

					if ("pdf".equalsIgnoreCase(filetype)) {
						if (Build.VERSION.SDK_INT >= 24) {
							toast(AppModel.getInstance().mToast7);
							return;
						}
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Uri uri = Uri.fromFile(new File(filePahtName));
						intent.setDataAndType(uri, "application/*");
						startActivity(intent);
					} else if ("mp4".equalsIgnoreCase(filetype) || "3gp".equalsIgnoreCase(filetype)) {
						if (Build.VERSION.SDK_INT >= 24) {
							toast(AppModel.getInstance().mToast7);
							return;
						}
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri uri = Uri.fromFile(new File(filePahtName));
						intent.setDataAndType(uri, "video/*");
						startActivity(intent);
					} else if ("doc".equalsIgnoreCase(filetype) || "dot".equalsIgnoreCase(filetype) || "docx".equalsIgnoreCase(filetype)) {
						if (Build.VERSION.SDK_INT >= 24) {
							toast(AppModel.getInstance().mToast7);
							return;
						}
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri uri = Uri.fromFile(new File(filePahtName));
						intent.setDataAndType(uri, "application/msword");
						startActivity(intent);
					} else if ("xls".equalsIgnoreCase(filetype) || "xlt".equalsIgnoreCase(filetype) || "xlsx".equalsIgnoreCase(filetype)) {
						if (Build.VERSION.SDK_INT >= 24) {
							toast(AppModel.getInstance().mToast7);
							return;
						}
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri uri = Uri.fromFile(new File(filePahtName));
						intent.setDataAndType(uri, "application/vnd.ms-excel");
						startActivity(intent);
					} else if ("ppt".equalsIgnoreCase(filetype) || "pot".equalsIgnoreCase(filetype) || "pps".equalsIgnoreCase(filetype)) {
						if (Build.VERSION.SDK_INT >= 24) {
							toast(AppModel.getInstance().mToast7);
							return;
						}
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri uri = Uri.fromFile(new File(filePahtName));
						intent.setDataAndType(uri, "application/*");
						startActivity(intent);
					} else if ("jpg".equalsIgnoreCase(filetype) || "png".equalsIgnoreCase(filetype)) {
						// jpg and png files open in FileBigImageActivity with the local path and
						// display name, so this branch has no API level check.
						Intent intent = new Intent(getActivity(), FileBigImageActivity.class);
						intent.putExtra("filepath", filePahtName);
						intent.putExtra("name", filedatalist.get(position).getFileName());
						startActivity(intent);
					} else if ("apk".equalsIgnoreCase(filetype)) {
						if (Build.VERSION.SDK_INT >= 24) {
							toast(AppModel.getInstance().mToast7);
							return;
						}
						Intent mintent = new Intent();
						mintent.setAction(Intent.ACTION_VIEW);
						mintent.setDataAndType(Uri.fromFile(new File(filePahtName)), "application/vnd.android.package-archive");
						startActivity(mintent);
					} else {
						getActivity().toast("目前暂不支持该格式");
					}
				}
				break;
			}

		}
	};

	/** 弹出流量使用弹窗 的弹窗 */
	private void showWifiDialog(final String fileName, final String DownUrl) {
		// The positive button submits the download in the same way as the direct path. The
		// negative button does nothing, so the row keeps its state.
		showDialog("下载提示", "接下来的操作需要消耗流量，是否继续下载？", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					JDownload.shared().submit(fileName, DownUrl);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}

			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

	}

	@Override
	protected void initListener() {
		backOrcancleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignored while a modal view, such as the file picker, is displayed.
				if (isModalFragmentDisplay) {
					return;
				}
				// In edit mode this button acts as cancel and only leaves edit mode. Otherwise it
				// closes the activity.
				if (!normalState(isEdit)) {
					popActivity();
				}
			}
		});

		editorcompele.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isModalFragmentDisplay) {
					return;
				}
				// Edit mode starts only when there are rows. Once in edit mode, the same button
				// becomes delete.
				if (!isEdit && filedatalist.size() > 0) {// 编辑状态
					add.setVisibility(View.GONE);
					mEditrelativelayout.setVisibility(View.VISIBLE);
					editorcompele.setCompoundDrawables(null, null, null, null);
					editorcompele.setText(getResources().getString(R.string.delete));
					backOrcancleTextView.setText(getResources().getString(R.string.cancle));
					title.setText("文件编辑");
					nav_left_btn.setVisibility(View.GONE);
					isEdit = true;
					mAdapter.editStart();
				} else {
					if (checkItemsNum > 0) {// 删除
						deleteDialog();
					} else {// 提示删除
						toast("请选择要删除文件");
					}
				}
			}
		});

		add.setOnClickListener(new View.OnClickListener() {// 添加

			@Override
			public void onClick(View v) {
				// The upload token is fetched first; the picker only appears from that request's
				// callback.
				asyncUploadToken();
			}
		});

		allSelectLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isEdit) {
					// Toggles select-all. checkItemsNum is set to the full row count, which
					// includes rows still uploading.
					if (!isCheckedAll) {
						isCheckedAll = true;
						all_chenkbox.setChecked(true);
						checkItemsNum = filedatalist.size();

					} else {
						all_chenkbox.setChecked(false);

						isCheckedAll = false;
						checkItemsNum = 0;
					}
					mAdapter.setCheckedAll(isCheckedAll);
				}
			}
		});

		setMediaPictureListener(new IMediaPicturesListener() {

			@Override
			public void mediaPicturePath(String imgPath) {
				// Records the path, name and size, takes the extension after the last dot (e.g.
				// "/sdcard/img_01.jpg" gives "jpg"), and opens the name dialog.
				imgpath = imgPath;
				File file = new File(imgpath);
				fileName = file.getName();
				filesize = FileSizeUtil.getFileOrFilesSize1(imgpath, 1) + "";
				r.nextBoolean();
				String path = imgpath;
				if (isEmpty(path)) {
					toast("图片路径无效");
					return;
				}
				String filetype = path.substring(path.lastIndexOf(".") + 1);
				filedialog(path, filetype, filesize);
			}
		});
		setMediaImageListener(new IMediaImageListener() {

			@Override
			public void mediaImagePath(String imgPath) {
				// Same steps as the picture listener, for a single image result.
				imgpath = imgPath;
				File file = new File(imgpath);
				fileName = file.getName();
				filesize = FileSizeUtil.getFileOrFilesSize1(imgpath, 1) + "";
				r.nextBoolean();
				String path = imgpath;
				if (isEmpty(path)) {
					toast("图片路径无效");
					return;
				}
				String filetype = path.substring(path.lastIndexOf(".") + 1);
				filedialog(path, filetype, filesize);
			}
		});

		listComp.setListener(new ListViewComponent.IListViewComponent() {

			@Override
			public void onRefersh() {
				// While an upload runs, the pull indicator is stopped at once without reloading.
				if (isUpdate) {
					listComp.onComplete();
				} else {
					isRefershOrNextPage = true;
					start = 0;
					count = 10;
					asyncFileList(true);
				}
			}

			@Override
			public void nextPage() {
				// Paging is ignored while isUpdate is true.
				if (isUpdate) {
				} else {
					isRefershOrNextPage = true;
					// Appends the next page. After the first load has already fetched offset 10,
					// the first nextPage asks for offset 20.
					start += 10;
					count = 10;
					asyncFileList(false);
				}
			}
		});
		listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The checkbox flips for every row, but only rows that are not uploading update
				// the adapter's selection map and checkItemsNum.
				if (isEdit) {
					FileListAdapter.HolderView holder = (FileListAdapter.HolderView) view.getTag();
					holder.checked.toggle();// reverse
											// 上传时不进行删除操作
					if (filedatalist.get(position).isUpload()) {
					} else {
						mAdapter.setIsChecked(filedatalist.get(position).getId(), holder.checked.isChecked());
						if (holder.checked.isChecked()) {
							checkItemsNum += 1;
						} else {
							checkItemsNum -= 1;
						}
					}
				}
			}
		});
	}

	@Override
	protected void initData() {
		try {
			// resume is called before the task list is read, and the first list load comes after,
			// so isdownloadType runs against that list.
			JDownload.shared().resume();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		datalist = JDownload.shared().tasks;
		asyncFileList(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void asyncFileList(final boolean isClear) {
		// The full-screen progress layout shows only for loads not started by a pull or page
		// request.
		if (!isRefershOrNextPage) {

			mProgreeLayout.setVisibility(View.VISIBLE);

		}
		FileListRequest request = new FileListRequest();
		request.token = AppModel.getInstance().token;
		request.start = "" + start;
		request.count = "" + count;

		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {
				// Both loading indicators are cleared before any result check, so a null or error
				// result still ends the spinner.
				mProgreeLayout.setVisibility(View.GONE);
				hiddenProgressBar();
				if (!isClear) {
					listComp.removeFooterView();
				}
				listComp.onComplete();
				if (result == null) {
					return;
				}

				res = (FileListResponse) result;
				// For error codes -1, 1012 and 1011 the server message is toasted and the list is
				// left as it was.
				if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
					toast(res.errMsg);
				} else if (!isEmpty(res.errCode) && res.errCode.equals("1012")) {
					toast(res.errMsg);
				} else if (!isEmpty(res.errCode) && res.errCode.equals("1011")) {
					toast(res.errMsg);
				} else {
					title.setText("文件(" + res.total + ")");
					// A clearing load empties both lists before rebuilding, so entries are not
					// duplicated.
					if (isClear) {
						filedatalist.clear();
						listData.clear();
					}

					/** 上传中的文件 */
					if (start == 0 && uploaddatalist.size() > 0) {
						for (int i = 0; i < uploaddatalist.size(); i++) {
							FileData data = new FileData();
							data.setId(uploaddatalist.get(i).getId());
							data.setFileName(uploaddatalist.get(i).getFileName());
							data.setFileUrl(uploaddatalist.get(i).getFileUrl());
							data.setCreatedAt(uploaddatalist.get(i).getCreatedAt());
							data.setObj(uploaddatalist.get(i).getObj());
							data.setFileSize(uploaddatalist.get(i).getFileSize());
							data.setUpload(true);
							data.setWaitUpload(true);
							filedatalist.add(data);
						}
					}

					for (int i = 0; i < res.data.size(); i++) {
						FileData data = new FileData();
						data.setId(res.data.get(i).Id);
						data.setFileName(res.data.get(i).FileName);
						data.setFileUrl(res.data.get(i).FileUrl);
						data.setCreatedAt(res.data.get(i).CreatedAt);
						data.setFileSize(res.data.get(i).FileSize);
						// A file with a local path is shown as finished (3). Otherwise its state
						// is looked up in the download task list.
						filePahtName = JDownload.shared().getFilePath(res.data.get(i).FileUrl, AppModel.getInstance().userId);
						if (isEmpty(filePahtName)) {
							data.setDownloadType(isdownloadType(res.data.get(i).FileUrl));
						} else {
							data.setDownloadType(3);
						}

						filedatalist.add(data);
					}
					listData.addAll(res.data);
					mAdapter.setList(filedatalist);

					// After a reload, the head of the queue is started. This is how the next
					// queued upload begins once asyncFileAdd has removed the finished one.
					if (start == 0 && uploaddatalist.size() > 0) {
						String filetype = filedatalist.get(0).getFileName().substring(filedatalist.get(0).getFileName().indexOf(".") + 1);
						uploadFile(filedatalist.get(0).getObj(), filedatalist.get(0).getFileName(), "." + filetype, filedatalist.get(0).getFileSize());
					}
					// A first-page response requests the next page at once: offset 0 loads, start
					// becomes 10, and a non-clearing request for offset 10 follows. Only later
					// pages reset isRefershOrNextPage and return before the empty-list check.
					if (start == 0) {
						start += 10;
						asyncFileList(false);
					} else {
						isRefershOrNextPage = false;
						return;
					}

					if (isClear) {
						// The empty placeholder is checked only on a clearing first-page response.
						if (filedatalist == null || filedatalist.size() <= 0) {
							listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
						} else {
							listComp.listview.setVisibility(View.VISIBLE);
							listComp.pull_noinfor_ll.setVisibility(View.GONE);
						}
					}
				}
			}

		}, request, new FileListService());

	}

	/** 判断listview中的资源文件状态 */
	private int isdownloadType(String FileUrl) {
		// Uses the first task whose URL matches. LODDING gives 1; PAUSE, STOP, NORMAL and END give
		// 2; FINISHED gives 3; any other type, or no match, gives 0.
		for (int i = 0; i < datalist.size(); i++) {
			if (datalist.get(i).getUrlPath().equals(FileUrl)) {
				if (datalist.get(i).type == JDownloadType.LODDING) {

					return 1;// 正在下载中
				} else if (datalist.get(i).type == JDownloadType.PAUSE || datalist.get(i).type == JDownloadType.STOP || datalist.get(i).type == JDownloadType.NORMAL || datalist.get(i).type == JDownloadType.END) {
					return 2;// 暂停下载
				} else if (datalist.get(i).type == JDownloadType.FINISHED) {
					return 3;// 下载完成
				} else {
					return 0;// 开始下载
				}
			}
		}

		return 0;
	}

	private void notifyData(JDownloadTask task) {

		// Updates every row whose URL matches the task. Percent becomes e.g. "45%", and a loading
		// task that reports "100" counts as finished. It does not redraw; callers post to the
		// handler.
		for (int i = 0; i < filedatalist.size(); i++) {

			if (filedatalist.get(i).getFileUrl().equals(task.getUrlPath())) {
				filedatalist.get(i).setPercent(task.getpercent() + "%");
				if (task.getType() == JDownloadType.LODDING) {
					if (task.getpercent().equals("100")) {
						filedatalist.get(i).setDownloadType(3);
					} else {
						filedatalist.get(i).setDownloadType(1);// 正在下载
					}

				} else if (task.getType() == JDownloadType.PAUSE || task.getType() == JDownloadType.STOP || task.getType() == JDownloadType.NORMAL || task.getType() == JDownloadType.END) {
					filedatalist.get(i).setDownloadType(2);// 暂停下载

				} else if (task.getType() == JDownloadType.FINISHED) {
					filedatalist.get(i).setDownloadType(3);// 下载完成
				} else {
					filedatalist.get(i).setDownloadType(0);// 开始下载
				}
			}

		}

	}

	/** 重新开始下载 */
	private void restartDownload(String url, int position) {

		for (int i = 0; i < datalist.size(); i++) {
			if (datalist.get(i).getUrlPath().equals(url)) {

				// The network is checked before Wi-Fi. On mobile data the confirm dialog submits
				// the download again by name and URL instead of calling restart.
				if (!isNetworkAvailable()) {
					toast(netWorkErrorMsg);
					return;
				}
				if (!isWifiActive(getActivity())) {
					showWifiDialog(datalist.get(i).getName(), url);
					return;
				}
				datalist.get(i).restart();
				// The row is marked downloading at once, so the view changes before any delegate
				// callback arrives.
				filedatalist.get(position).downloadType = 1;
				mAdapter.notifyDataSetChanged();

			}
		}
	}

	/** 暂停下载 */
	private void pauseDownload(String url, int position) {

		for (int i = 0; i < datalist.size(); i++) {
			if (datalist.get(i).getUrlPath().equals(url)) {

				// Pauses every task with this URL and marks the row paused (2) straight away.
				datalist.get(i).pause();
				filedatalist.get(position).downloadType = 2;
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/***
	 * 获取上传凭证
	 */
	private void asyncUploadToken() {

		displayProgressBar();
		UploadTokenRequest request = new UploadTokenRequest();
		request.token = AppModel.getInstance().token;

		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result == null) {
					return;
				}
				UploadTokenResponse res = (UploadTokenResponse) result;

				if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
					toast(res.errMsg);
				} else if (!isEmpty(res.errCode) && res.errCode.equals("1012")) {
					toast(res.errMsg);
				} else if (!isEmpty(res.errCode) && res.errCode.equals("1011")) {
					toast(res.errMsg);
				} else {
					// Stored on AppModel so that uploadFile can read it later.
					AppModel.getInstance().mUploadtoken = res.token;
					// If camera permission is missing, only the request (code 1) is made, and the
					// picker is not shown in this call.
					if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.CAMERA }, 1);
					} else {
						// The picker slides up from the bottom at 150dp; its choice follows the
						// same path and dialog flow as the media listeners.
						pushModalView(choosePictureView.getView(), ModalDirection.BOTTOM, dip2px(150));
						choosePictureView.setListener(new ChooseFileComp.ChooseFileListener() {

							@Override
							public void ChooseFileListener(String path) {
								imgpath = path;
								File file = new File(imgpath);
								fileName = file.getName();
								filesize = FileSizeUtil.getFileOrFilesSize1(imgpath, 1) + "";
								r.nextBoolean();
								String path1 = imgpath;
								if (isEmpty(path1)) {
									toast("图片路径无效");
									return;
								}
								String filetype = path1.substring(path1.lastIndexOf(".") + 1);
								filedialog(path1, filetype, filesize);
							}
						});
					}

				}
			}

		}, request, new UploadTokenService());

	}

	/***
	 * 文件上传dialog
	 */
	private void filedialog(final Object obj, final String filetype, final String filesize) {

		final FileNameDaialog dialog = new FileNameDaialog(this);
		final EditText editText = (EditText) dialog.getEditText();
		// The name is cut at the first dot, e.g. "photo.edit.jpg" shows "photo"; the extension is
		// passed separately.
		if (fileName.indexOf(".") >= 0) {
			fileName = fileName.substring(0, fileName.indexOf("."));
		}
		editText.setText(fileName);
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// The soft keyboard is requested one second later from a Timer thread, after the dialog
		// has been shown.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
			}
		}, 1000);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All spaces are removed, e.g. "my file" becomes "myfile". An empty result is
				// rejected, and with no network the dialog just closes.
				String name = editText.getText().toString().replace(" ", "");
				if (isEmpty(name)) {
					toast("文件名不能为空");
					return;
				}
				if (!isNetworkAvailable()) {
					dialog.dismiss();
					closeSoftInput();
					toast(netWorkErrorMsg);
					return;
				}

				doUpload(obj, name, filetype, filesize);
				dialog.dismiss();
			}
		});
		dialog.setOnNegativeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/** 上传 */
	private void doUpload(Object obj, String name, String filetype, String filesize) {
		FileData data = new FileData();
		// The display name is the edited stem plus the original extension, e.g. "myfile" and "jpg"
		// give "myfile.jpg".
		data.setFileName(name + "." + filetype);
		data.setFileSize(filesize);
		data.setUpload(true);

		// With an empty queue the row goes to index 0 and the upload starts now. Otherwise it is
		// inserted right after the queued rows (two queued gives index 2) and marked waiting.
		if (uploaddatalist.size() <= 0) {

			data.setPercent("0%");
			data.setWaitUpload(false);
			data.setObj(obj);
			filedatalist.add(0, data);
			uploadFile(obj, name + "." + filetype, "." + filetype, filesize);
		} else {

			data.setObj(obj);
			data.setWaitUpload(true);
			filedatalist.add(uploaddatalist.size(), data);
		}

		// Added to the queue last, so the emptiness check above sees the queue as it was before
		// this file.
		uploaddatalist.add(data);
		mAdapter.notifyDataSetChanged();
		listComp.listview.setVisibility(View.VISIBLE);
		listComp.pull_noinfor_ll.setVisibility(View.GONE);

	}

	/** 文件上传到七牛 */
	private void uploadFile(final Object obj, final String fileName, String filetype, String filesize) {
		// Blocks refresh and paging until the upload fails or asyncFileAdd finishes.
		isUpdate = true;
		Configuration config = new Configuration.Builder().zone(Zone.zone0).build();
		// The storage key is a random UUID plus the suffix, e.g. "<uuid>.jpg".
		String key = UUID.randomUUID().toString() + filetype;

		uploadManager = new UploadManager(config);

		// 文件路径
		if (obj instanceof String) {
			uploadManager.put((String) obj, key, AppModel.getInstance().mUploadtoken, new UpCompletionHandler() {

				@Override
				public void complete(String responseKey, ResponseInfo info, JSONObject res) {

					// info.error中包含了错误信息，可打印调试
					// 上传成功后将key值上传到自己的服务器
					String key = getKey(responseKey, res);
					// A null response body counts as failure: the head row shows "失败" and is
					// flagged for retry, and isUpdate is cleared.
					if (res == null) {
						isUpdate = false;
						toast("上传失败");
						filedatalist.get(0).setPercent("失败");
						filedatalist.get(0).setUploadFail(true);
						handler.sendEmptyMessage(0);
						return;
					} else {
						// On success the file is registered under Server_upload plus the key, and
						// the head entry is dropped from both lists together.
						if (uploaddatalist.size() != 0) {
							asyncFileAdd(fileName, UrlMgr.Server_upload + key, uploaddatalist.get(0).getFileSize());
							filedatalist.remove(0);
							uploaddatalist.remove(0);
						}
					}
				}
			}, new UploadOptions(null, null, false, new UpProgressHandler() {

				@Override
				public void progress(String key, double percent) {
					// percent runs from 0 to 1 and is truncated, e.g. 0.437 gives "43%". Each tick
					// clears the waiting and failed flags.
					filedatalist.get(0).setPercent((int) (percent * 100) + "%");
					filedatalist.get(0).setWaitUpload(false);
					filedatalist.get(0).setUploadFail(false);
					handler.sendEmptyMessage(0);
				}
			}, null));
		} else if (obj instanceof File) {
			// Same handling as the path branch, for a File chosen via onActivityResult.
			uploadManager.put((File) obj, key, AppModel.getInstance().mUploadtoken, new UpCompletionHandler() {

				@Override
				public void complete(String responseKey, ResponseInfo info, JSONObject res) {
					String key = getKey(responseKey, res);

					if (res == null) {
						isUpdate = false;
						toast("上传失败");
						filedatalist.get(0).setPercent("失败");
						filedatalist.get(0).setUploadFail(true);
						handler.sendEmptyMessage(0);
						return;
					} else {
						if (uploaddatalist.size() != 0) {
							asyncFileAdd(fileName, UrlMgr.Server_upload + key, uploaddatalist.get(0).getFileSize());
							filedatalist.remove(0);
							uploaddatalist.remove(0);
						}
					}
				}
			}, new UploadOptions(null, null, false, new UpProgressHandler() {

				@Override
				public void progress(String key, double percent) {
					filedatalist.get(0).setPercent((int) (percent * 100) + "%");
					filedatalist.get(0).setWaitUpload(false);
					filedatalist.get(0).setUploadFail(false);
					handler.sendEmptyMessage(0);
				}
			}, null));
		}

	}

	/***
	 * 文件添加接口调用
	 */
	private void asyncFileAdd(String filename, String fileurl, String filesize) {
		FileAddRequest request = new FileAddRequest();
		request.token = AppModel.getInstance().token;
		request.fileName = filename;
		request.fileUrl = fileurl;
		request.fileSize = filesize;

		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {
				// A null result only clears isUpdate; the list is not reloaded.
				if (result == null) {
					isUpdate = false;
					return;
				}

				FileAddResponse res = (FileAddResponse) result;
				if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
					toast(res.errMsg);
				} else if (!isEmpty(res.errCode) && res.errCode.equals("1012")) {
					toast(res.errMsg);
				} else if (!isEmpty(res.errCode) && res.errCode.equals("1011")) {
					toast(res.errMsg);
				} else {
					// Reloads from the first page, which also starts the next queued upload, and
					// refreshes the profile.
					isUpdate = false;
					start = 0;
					count = 10;
					asyncFileList(true);
					asyncUserProfile();// 更新个人信息
				}

			}

		}, request, new FileAddService());

	}

	/** 获取上传key */
	private String getKey(String key, JSONObject res) {
		// Prefers the key passed to the callback, then the response's "key" field, and falls back
		// to a placeholder text.
		if (key != null) {
			return key;
		}
		return res.optString("key", "<获取key失败>");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Request code 21 carries a picked content URI, which getPath turns into a file path; any
		// exception is printed and the pick is dropped.
		if (requestCode == 21 && resultCode == RESULT_OK) {

			if (data == null || data.getData() == null) {
				return;
			}
			Uri sourceUri = data.getData();
			String srcImgPath;
			try {
				srcImgPath = getPath(this, sourceUri);
				String filetype = srcImgPath.substring(srcImgPath.lastIndexOf(".") + 1);
				File file = new File(srcImgPath);
				fileName = file.getName();
				filesize = FileSizeUtil.getFileOrFilesSize1(srcImgPath, 1) + "";
				filedialog(file, filetype, filesize);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/***
	 * 回归普通态
	 */
	private boolean normalState(boolean isEdit) {
		// Returns true only when edit mode was actually left; the back handlers use this to decide
		// whether to close the activity.
		if (isEdit) {
			this.isEdit = false;
			isCheckedAll = false;
			mEditrelativelayout.setVisibility(View.GONE);
			add.setVisibility(View.VISIBLE);
			all_chenkbox.setChecked(false);
			Drawable drawable = getResources().getDrawable(R.drawable.cartype_editicon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			editorcompele.setCompoundDrawables(drawable, null, null, null);
			editorcompele.setText("");
			backOrcancleTextView.setText("");
			// The title falls back to 0 when no list has loaded yet.
			if (res != null) {
				title.setText("文件(" + res.total + ")");
			} else {
				title.setText("文件(0)");
			}
			nav_left_btn.setVisibility(View.VISIBLE);// 返回键
			checkItemsNum = 0;
			mAdapter.editEnd();
			mAdapter.setCheckedAll(false);
			return true;
		} else {
			return false;
		}
	}

	/***
	 * 是否删除文件
	 * */
	public void deleteDialog() {
		new AlertDialog.Builder(this).setTitle("").setMessage("是否删除选中的文件?").setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				asyncFileDelete();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).show();
	}

	/***
	 * 文件删除接口调用
	 */
	private void asyncFileDelete() {

		// Joins the ids whose adapter entry is true with commas, e.g. {7:true, 9:false, 12:true}
		// gives "7,12", in HashMap iteration order.
		HashMap<String, Boolean> map = mAdapter.getItemsStatus();
		String mapstring = "";
		Iterator<String> it = map.keySet().iterator();
		// 遍历map
		while (it.hasNext()) {
			String val = it.next();
			if (map.get(val)) {
				if (isEmpty(mapstring)) {
					mapstring = val;
				} else {
					mapstring += "," + val;
				}

			}

		}

		FileDeleteRequest request = new FileDeleteRequest();
		request.token = AppModel.getInstance().token;
		request.ids = mapstring;

		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {
				if (result == null) {
					return;
				}

				FileDeleteResponse res = (FileDeleteResponse) result;
				// Code -100 closes the main activity and opens the login screen.
				if (!isEmpty(res.errCode) && res.errCode.equals("-100")) {
					MainActivity.mainact.finish();

					pushActivity(LoginActivity.class, true);
				} else if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
					toast(res.errMsg);
				} else if (!isEmpty(res.errCode) && res.errCode.equals("1012")) {
					toast(res.errMsg);
				} else if (!isEmpty(res.errCode) && res.errCode.equals("1011")) {
					toast(res.errMsg);
				} else {
					// After a delete, edit mode is left, the list reloads from the first page and
					// the profile is refreshed.
					normalState(isEdit);
					start = 0;
					count = 10;
					asyncFileList(true);
					asyncUserProfile();// 更新个人信息
				}

			}

		}, request, new FileDeleteService());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In edit mode, back is consumed and only leaves edit mode.
			if (normalState(isEdit)) {// 回到normal
				return true;
			}
			popActivity();
			// Clears the upload token on leaving, so the next add fetches a new one; the key event
			// still goes on to super.
			AppModel.getInstance().mUploadtoken = "";
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The activity is the downloader's delegate only between onResume and onPause.
		JDownload.shared().setDelegate(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JDownload.shared().setDelegate(this);
	}

	@Override
	public void finish() {
		// Download state is saved before the activity finishes.
		JDownload.shared().save();
		Lg.print("file....", " finish()11111111 ");
		super.finish();
	}

	@Override
	public void downloadStart(JDownloadTask task) {
		Lg.print("download", task + " downloadStart()");
		// Each delegate callback updates the matching rows and then posts message 0 for a redraw.
		notifyData(task);
		handler.sendEmptyMessage(0);
	}

	@Override
	public void downloadProgress(JDownloadTask task, float percent, float speed) {
		Lg.print("download", task.type + "====" + task.getUrl() + " downloadProgress()  " + percent + "%  speed:" + speed);
		notifyData(task);
		handler.sendEmptyMessage(0);
	}

	@Override
	public void downloadEnd(JDownloadTask task, float percent) {
		Lg.print("download", task + " downloadEnd() " + percent);
		notifyData(task);
		handler.sendEmptyMessage(0);
	}

	/**
	 * Download and upload callbacks only set data and send a message. The list is redrawn here, on
	 * the thread that created the handler.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mAdapter.setList(filedatalist);
		}
	};

}
