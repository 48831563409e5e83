/*
 * Lets the user edit an existing posting: the item to edit is read from AppModel, its category is
 * shown as a row of selectable chips, its text goes into the edit box, and its comma-separated
 * image URLs fill a picture grid. Two parallel lists are shared throughout: selectMedia drives the
 * grid, and picList records each image's remote URL. Adding pictures fetches an upload token,
 * opens the photo picker, then uploads each picked file and appends its URL to picList. Submitting
 * joins picList into pics and sends the type, text, pics and item id in an edit task. initData
 * relies on menulist and adapter, which initComp creates.
 */
package com.dorlerex.chexunshi.cararea;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.toolkit.Lg;

import com.luck.picture.lib.model.FunctionConfig;
import com.luck.picture.lib.model.PictureConfig;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.Zone;
import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CarareaListData;
import com.dorlerex.chexunshi.uitls.CarareaMenuData;
import com.dorlerex.chexunshi.uitls.CarareaPicsData;
import com.dorlerex.grpcnet.AsyncGrpcTaskFinish;
import com.dorlerex.grpcnet.SnsEditInfoGrpcTask;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.request.UploadTokenRequest;
import com.dorlerex.service.response.UploadTokenResponse;
import com.dorlerex.service.service.UploadTokenService;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

import proto.Common;

import zoompic.FullyGridLayoutManager;

public class CarareaEditActivity extends NActivity{
	
	//发布框相关
	private LinearLayout mMenulayout,mProgresslayout;
	private EditText mContentedit;
	
	/**
	 * Starts as the edited item's type, changes when a chip is tapped, and is sent unchanged on
	 * submit.
	 */
	private int type=1;//1车源 2寻车 3活动 4资讯 5其他
	private String content="";//详细内容描述
	/**
	 * Rebuilt from picList by addpics on every submit, so it never keeps URLs of removed pictures.
	 */
	private String pics="";//图片地址
	
	/**
	 * The posting being edited; its id tells the edit task which record to change.
	 */
	private CarareaListData data;
	
	//上传相关
	private RecyclerView recyclerView;
	private GridImageAdapter adapter;
	private int maxSelectNum=9;
	/**
	 * Holds both preloaded pictures (whose path is the remote URL) and newly picked local files,
	 * in grid order.
	 */
	private ArrayList<LocalMedia> selectMedia=new ArrayList<>();
	private GridImageAdapter.onAddPicClickListener onAddPicClickListener=new GridImageAdapter.onAddPicClickListener() {
		@Override
		public void onAddPicClick(int type, int position) {
			// The adapter reports 0 for a tap on the add cell and 1 for a delete at the given
			// position.
			switch (type) {
			case 0:
				asyncUploadToken();
				break;
			case 1:
				//删除图片及其上传记录
				for (int i=0;i< picList.size();i++){
					if (picList.get(i).picPath.equals(selectMedia.get(position).getPath())
							|| picList.get(i).picQPath.equals(selectMedia.get(position).getPath())){
						picList.remove(i);
						break;
					}
				}
				selectMedia.remove(position);
				adapter.notifyItemRemoved(position);

			default:
				break;
			}
		}
	};
	//七牛
	private UploadManager uploadManager;
	private Random random=new Random();
	/**
	 * One entry per preloaded or successfully uploaded picture, appended as uploads complete, so
	 * the submitted URL order follows completion order rather than grid order.
	 */
	private ArrayList<CarareaPicsData> picList=new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cararea_edit);
		navigationBar.setTitle("编辑信息");
		navigationBar.displayRightButton();
		navigationBar.rightBtn.setText("提交");
	}

	@Override
	protected void initComp() {
		data=AppModel.getInstance().mCararealistItemdata;
		mContentedit=(EditText) findViewById(R.id.activity_cararea_edit_contentedit);
		mMenulayout=(LinearLayout) findViewById(R.id.activity_cararea_edit_menulayout);
		recyclerView=(RecyclerView) findViewById(R.id.activity_cararea_edit_picaddrecycler);
		mProgresslayout=(LinearLayout) findViewById(R.id.frame_progresslayout);
		
		
		// Builds the five category chips and marks the one equal to the posting's type; a type
		// outside 1 to 5 leaves none selected.
		menulist=new ArrayList<>();
		type=data.type;
		CarareaMenuData m1=new CarareaMenuData();
		m1.menuName="车源";
		m1.menuType=1;
		if(type==1){m1.isSelect=true;}else{m1.isSelect=false;}
		menulist.add(m1);
		CarareaMenuData m2=new CarareaMenuData();
		m2.menuName="寻车";
		m2.menuType=2;
		if(type==2){m2.isSelect=true;}else{m2.isSelect=false;}
		menulist.add(m2);
		CarareaMenuData m3=new CarareaMenuData();
		m3.menuName="活动";
		m3.menuType=3;
		if(type==3){m3.isSelect=true;}else{m3.isSelect=false;}
		menulist.add(m3);
		CarareaMenuData m4=new CarareaMenuData();
		m4.menuName="资讯";
		m4.menuType=4;
		if(type==4){m4.isSelect=true;}else{m4.isSelect=false;}
		menulist.add(m4);
		CarareaMenuData m5=new CarareaMenuData();
		m5.menuName="其他";
		m5.menuType=5;
		if(type==5){m5.isSelect=true;}else{m5.isSelect=false;}
		menulist.add(m5);
		
		// Three-column vertical grid for the picture thumbnails.
		FullyGridLayoutManager manager=new FullyGridLayoutManager(getActivity(),3,GridLayoutManager.VERTICAL,false);
		recyclerView.setLayoutManager(manager);
		adapter=new GridImageAdapter(getActivity(), onAddPicClickListener);
		adapter.setSelectMax(maxSelectNum);
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// addpics runs before the task is built so that pics reflects the current picList.
				if(isEmpty(mContentedit)){toast("请输入发布信息");return;}
				addpics();
				displayProgressBar();
				SnsEditInfoGrpcTask editInfoGrpcTask=new SnsEditInfoGrpcTask(AppModel.getInstance().token, type, mContentedit.getText().toString(), pics,data.id);editInfoGrpcTask.execute();
				editInfoGrpcTask.addAsyncFinishListener(new AsyncGrpcTaskFinish() {
					@Override
					public void asyncGrpcTaskFinish(Object result) {
						hiddenProgressBar();
						// A null result is ignored silently, an Integer equal to the network error
						// code shows the network message, and a reply with errCode -1 shows its
						// message; any other reply counts as success and closes the screen.
						if(result==null) return;
						if(result instanceof Integer){
							if((Integer)result==UrlMgr.netErrCode){
								toast(UrlMgr.netErrMsg);
								return;
							}
						}else{
							Common.CommonReply reply=(Common.CommonReply)result;
							if (!isEmpty(reply.getErrCode()) && reply.getErrCode() == -1) {
								toast(reply.getErrMsg());
							}else {
								Lg.printJson(reply);
								toast("您的信息编辑成功，审核大约需要5分钟~");
								finish();
							}
						}
					}
				});
			}
		});
		
		adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Both lists are passed to the preview screen, which may delete pictures;
                // onActivityResult then replaces both lists with the returned copies.
                Intent intent=new Intent(getActivity(),CarareaPublishBigPicActivity.class);
				intent.putExtra("position",position);
				Bundle bundle=new Bundle();
				bundle.putSerializable("picList",picList);
				bundle.putSerializable("selectMedia",selectMedia);
				intent.putExtras(bundle);
				startActivityForResult(intent,CarareaPublishBigPicActivity.REQUEST_CODE);
            }
        });
	}

	@Override
	protected void initData() {
		menu();
		mContentedit.setText(data.content);
		// For example "u1,u2" becomes two grid entries and two records with an empty local path
		// and picQPath set to the URL; a single URL without a comma takes the else branch.
		if (!isEmpty(data.pics)) {
			//已有图片地址以逗号分隔
			if (data.pics.contains(",")) {
				String[] pics = data.pics.split(",");
				for (int i =0 ;i < pics.length ; i++) {
					LocalMedia _local =new LocalMedia();
					_local.setPath(pics[i]);
		 			_local.setCutPath(pics[i]);
		 			_local.setType(1);
					selectMedia.add(_local);

					CarareaPicsData _pic=new CarareaPicsData();
					_pic.picPath="";
					_pic.picQPath= pics[i];
					picList.add(_pic);
				}
			}else{
				LocalMedia _local =new LocalMedia();
                _local.setPath(data.pics);
                _local.setCutPath(data.pics);
                _local.setType(1);
				selectMedia.add(_local);

				CarareaPicsData _pic=new CarareaPicsData();
				_pic.picPath="";
				_pic.picQPath= data.pics;
				picList.add(_pic);
			}
		}

		adapter.setList(selectMedia);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 发布入库的图片信息
	 */
	private void addpics(){
		// With records u1 and u2 this yields "u1,u2"; with no records pics stays empty.
		pics="";
		for(CarareaPicsData d:picList){
			if(isEmpty(pics)){
				pics=d.picQPath;
			}else{
				pics+=","+d.picQPath;
			}
		}
	}
	
	private ArrayList<CarareaMenuData> menulist;
	
	private void menu(){
		// Rebuilds every chip from menulist, so each tap re-renders the whole row with the new
		// selection.
		mMenulayout.removeAllViews();
		for(CarareaMenuData item:menulist){
			View view=inflater.inflate(R.layout.cararea_menu_item, null);
			TextView tv=(TextView) view.findViewById(R.id.cararea_menu_item_menutext);
			tv.setText(item.menuName);
			if(item.isSelect){
				tv.setBackgroundResource(R.drawable.view_smstagyesselect_back);
				tv.setTextColor(Color.parseColor("#ffffff"));
			}else{
				tv.setBackgroundResource(R.drawable.view_smstagnoselect_back);
				tv.setTextColor(Color.parseColor("#999999"));
			}
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sets the category that submit sends, then marks it in menulist before
					// redrawing.
					type=item.menuType;
					updateMenu(item.menuName);
					menu();
				}
			});
			mMenulayout.addView(view);
		}
	}
	
	private void updateMenu(String menuName){
		for(int i=0;i<menulist.size();i++){
			// Each entry is replaced by a new object and the match is by name, so chip names must
			// be unique for exactly one chip to end up selected.
			CarareaMenuData item=new CarareaMenuData();
			item.menuName=menulist.get(i).menuName;
			if(item.menuName.equals(menuName)){item.isSelect=true;item.menuType=menulist.get(i).menuType;menulist.set(i, item);}
			else{item.isSelect=false;item.menuType=menulist.get(i).menuType;menulist.set(i, item);}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The parameter data shadows the field holding the edited posting; only the two returned
		// lists are read from it.
		if(requestCode==CarareaPublishBigPicActivity.REQUEST_CODE&&resultCode==CarareaPublishBigPicActivity.RESULT_CODE){
			picList=(ArrayList<CarareaPicsData>) data.getSerializableExtra("picList");
			selectMedia=(ArrayList<LocalMedia>) data.getSerializableExtra("selectMedia");
			adapter.setList(selectMedia);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 七牛上传图片方法
	 */
	private void updataQiNiu(String imgPath,String fileType,final int postion){
		// The key is a random UUID plus the file extension, for example "/sdcard/a.jpg" gives
		// "<uuid>.jpg", and the upload uses the token that asyncUploadToken stored in AppModel.
		Configuration config=new Configuration.Builder().zone(Zone.zone0).build();
		UUID uuid=UUID.randomUUID();
		String key = uuid.toString()+"."+fileType;
		uploadManager=new UploadManager(config);
		uploadManager.put(imgPath, key, AppModel.getInstance().mUploadtoken, new UpCompletionHandler() {
			@Override
			public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
				// picsize stays 0 in the shown code, so the progress layout is hidden when the
				// upload started with index 0 completes.
				if (postion == picsize) {
					mProgresslayout.setVisibility(View.GONE);
				}
				String k = getKey(s, jsonObject);
				// A null JSON body is treated as failure: the grid entry with this path is
				// removed, scanning from the end so that the most recently added duplicate goes
				// first, and no record is added.
				if (jsonObject == null) {
					toast("上传失败，请重试");
					for (int j = selectMedia.size() - 1; j >= 0; j--) {
						if (imgPath.equals(selectMedia.get(j).getPath())) {
							selectMedia.remove(j);
							adapter.notifyItemRemoved(j);
							break;
						}
					}
				} else {
					CarareaPicsData _pic = new CarareaPicsData();
					_pic.picPath = imgPath;
					// The stored URL is the server upload prefix followed by the key, and it is
					// what addpics later joins into pics.
					_pic.picQPath = UrlMgr.Server_upload + k;
					picList.add(_pic);
				}
			}
		}, new UploadOptions(null, null, false,
				new UpProgressHandler() {
					@Override
					public void progress(String key, double percent) {

					}
				}, null));
	}
	private String getKey(String s, JSONObject object) {
		// Prefers the key passed to the completion handler and falls back to the "key" field of
		// the response body.
		if (s != null) {
			return s;
		} else {
			return object.optString("key", "<获取key失败>");
		}
	}
	private final int REQUEST_CAMERA = 1;
	
	/**
	 * 获取uploadtoken签名
	 */
	private void asyncUploadToken(){
		// Fetches a fresh upload token on each add tap; error codes -1, 1012 and 1011 show the
		// server message and stop before the picker opens.
		displayProgressBar();
		UploadTokenRequest request=new UploadTokenRequest();
		request.token=AppModel.getInstance().token;
		async(new IBasicAsyncTask(){
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if(result==null)return;
				UploadTokenResponse response=(UploadTokenResponse)result;
				
				if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
		   			toast(response.errMsg);
		   			return;
		   		}
				if (!isEmpty(response.errCode) && response.errCode.equals("1012")) {
		   			toast(response.errMsg);
		   			return;
		   		}
				if (!isEmpty(response.errCode) && response.errCode.equals("1011")) {
		   			toast(response.errMsg);
		   			return;
		   		}
				AppModel.getInstance().mUploadtoken=response.token;
				//检查相机权限后打开图片选择
				int permissionCheck=ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
				// Without camera permission this path only requests it and does not open the
				// picker, so the user has to tap add again.
				if(permissionCheck!=PackageManager.PERMISSION_GRANTED){
					ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.CAMERA},REQUEST_CAMERA);
				}else
				{
					FunctionConfig config=new FunctionConfig();
					config.setEnableCrop(false);
					// Limits the picker to the remaining slots, for example 4 pictures shown
					// allows up to 5 more.
					config.setMaxSelectNum(9-selectMedia.size());
					config.setCompress(true);
					config.setCompressFlag(2);
					config.setSelectMode(1);
					config.setType(1);
					PictureConfig.init(config);
					PictureConfig.getPictureConfig().openPhoto(getActivity(), resultCallback);
				}
			}
		},request,new UploadTokenService());
	}
	
	/**
	 * 多图处理方法
	 * **/
	private int picsize=0;
	private PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
        	// Picked pictures are added to the grid straight away, so thumbnails appear before
        	// their uploads finish.
        	mProgresslayout.setVisibility(View.VISIBLE);
            selectMedia.addAll(resultList);
            Log.i("callBack_result", selectMedia.size() + "");
            if (selectMedia != null) {
                adapter.setList(selectMedia);
                adapter.notifyDataSetChanged();
            }
        	for(int i=0;i<resultList.size();i++){
				random.nextBoolean();
				String path = resultList.get(i).getPath();
        		// "IMG_1.png" gives "png"; a path without a dot makes lastIndexOf return -1, so
        		// the whole path is used.
        		String fileType=path.substring(path.lastIndexOf(".")+1);
        		// A missing network stops the loop: uploads already started continue, and the
        		// remaining picked pictures stay in the grid without records in picList.
        		if (!isNetworkAvailable()) {
                    toast(BasicActivity.netWorkErrorMsg);
                    mProgresslayout.setVisibility(View.GONE);
                    return;
                }
        		
        		// The loop index is passed as the position that the completion handler compares
        		// with picsize.
        		updataQiNiu(resultList.get(i).getPath(), fileType,i);
        	}
        }
    };

}
