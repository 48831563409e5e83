/*
 * Holds app-wide session values, navigation flags and cached server responses in one lazily
 * created object that screens read and write through public fields. getInstance builds the object
 * on its first call and returns that same object afterwards, so values carry across screens for as
 * long as that object lives. Nothing here validates or resets a value: a flag or cached object
 * keeps whatever was last written until some caller overwrites it. Most strings start empty,
 * responses and lists start as fresh empty objects, and a few single-item fields start null.
 */
package com.dorlerex.chexunshi.uitls;

import com.amap.api.services.core.PoiItem;
import com.dorlerex.chexunshi.model.Managers;
import com.dorlerex.service.response.AutoLoginResponse;
import com.dorlerex.service.response.CustomerAdditionGetResponse;
import com.dorlerex.service.response.CustomerCheckPhoneResponse;
import com.dorlerex.service.response.CustomerListResponse;
import com.dorlerex.service.response.FollowTaskByDateResponse;
import com.dorlerex.service.response.LoginResponse;
import com.dorlerex.service.response.TaskCustomerResponse;
import com.dorlerex.service.response.TodayFollowTaskSunmmaryResponse;
import com.dorlerex.service.response.UserMemberListResponse;
import com.dorlerex.service.response.UserProfileResponse;

import java.util.ArrayList;

import proto.SnsOuterClass;

/**
 * app数据model
 */
public class AppModel {
    /**
     * Null until getInstance first runs.
     */
    private static AppModel instance;

    /**
     * Creates the object only when none exists yet and returns the stored one otherwise; the class
     * declares no constructor, so state is shared only among callers that go through this method.
     */
    public static AppModel getInstance() {
        if (instance == null) {
            instance = new AppModel();
        }
        return instance;
    }

    /**
     * Preset message text; unlike most strings here it is non-empty from the start.
     */
    public String mToast7 = "暂不支持7.0系统版本";


    public String mApplyPhone = "";
    public String mLoginPhone = "";
    /**
     * Session strings such as this start as empty strings rather than null and stay so until code
     * elsewhere assigns them.
     */
    public String token = "";
    public String mUploadtoken = "";
    public String userId = "";
    public String companyId = "";
    public String userName = "";
    public String OrganizationName = "";
    public String OrganizationId = "";
    public String FollowConsultantName = "";
    public String FollowConsultantId = "";
    public String pathId = "";


    /**
     * Starts as the text 全部 (all), while the matching id fields below start empty.
     */
    public String mConsultantName = "全部";
    public String mRedistributionConsultantid = "";
    public String mConsultantId = "";

    public String mCustomerName = "";
    //快速添加客户姓名
    public String mCustomerAddName = "";
    //快速添加客户手机号
    public String mCustomerAddPhone = "";

    //    客户ID
    public String mCustomerId = "";

    public String mTasknow = "";
    public String mTodayTasknow = "";

    public String channelId = "";

    public String mTaskLovercarName = "";
    public String mTaskLovercarId = "";

    public String mShareContent = "";


    public String mAddressSelect = "";

    public String place = "";

    public String address = "";
    /**
     * Coordinates are stored as text, so callers must parse them before any arithmetic; an empty
     * value means none has been set.
     */
    public String longitude = "";
    public String latitude = "";


    /**
     * Times are kept as plain strings; no format is checked here.
     */
    public String mIntime = "";
    public String mOutTime = "";

    public String mPhoneNum = "";

    public String mActivityName = "";

    public String mManageIds = "";

    /**
     * A single String, not a list; how several values would be split inside it is up to the code
     * that builds it.
     */
    public String mCarColors = "";
    public String mPhoneNums = "";

    public String mPaizhao = "";

    public String mHeadImagePath = "";

    public String mActiveContent = "";

    public String tximidentifier = "";
    public String tximtoken = "";

    public String type = "";

    public String headimage = "";

    public String startTime = "";
    public String stopTime = "";

    /**
     * 1:销售员 2:组长 3:经理 4: 总监
     */
    public String role = "1";

    /** 0:关闭轮播 1：开启轮播 */
    public String OpenSns = "1";
    /**
     * true：跳转到addcar页面
     */
    public boolean isCallAdd = false;
    /**
     * true：更新了头像
     */
    public boolean isUpdatePhoto = false;
    /**
     * 初始化首页设置taskbox position=0,游客预约看车active为第一个并展开箭头
     */
    public boolean isFristTask = true;
    /**
     * true:待办提醒从设置优化界面接收新消息也通知 notice
     */
    public boolean isNoticeSettings = false;


    /**
     * false:非首页 main
     */
    public boolean isMain = false;

    public boolean isFirstIn = false;
    /**
     * 用于标识用户是否功能已开通,false：
     * 1,2,4未审核,3审核不通过,true:已审核通过,已开通
     * main
     */
    public boolean isWaitReview = false;

    /**
     * Flags like this carry no logic in this class and nothing here clears them, so the code that
     * sets one must also reset it.
     */
    public boolean isAutoLogin = false;

    /**
     * false:为未登录,true:已登录,main
     */
    public boolean isLogin = false;
    /**
     * false:不跳转到AddCarActivity
     */
    public boolean isAddCar = false;
    /**
     * 判断添加部门
     */
    public boolean isAddOrganization = false;

    /**
     * 判断是否添加成员 true:跳到下级组员重新获取数据
     */
    public boolean isAddMember = false;
    /**
     * 判断添加客户
     */
    public boolean isAddCustomer = false;
    /**
     * 判断顾问改变
     */
    public boolean isFollowConsultant = false;
    /**
     * 判断修改客户，jump到客户跟进
     */
    public boolean isCustomerFollow = false;
    /**
     * 判断切换机构
     */
    public boolean isOrganization = false;

    /**
     * 判断跳转消息中心
     */
    public boolean isMessage = false;

    /**
     * 判断是否跳转推送界面
     */
    public boolean isPush = false;


    /**
     * 判断跳转活动界面 true 跳转
     */
    public boolean isActive = false;
    /**
     * 判断跳转添加标签界面
     */
    public boolean isAddTag = false;

    /**
     * 判断是否发布活动 修改活动时用
     */
    public boolean isEditActive = false;
    /** 分享APP页面 */
    public boolean isShareApp = false;
    /** 显示APP升级弹窗页面 */
    public boolean isPopShow = false;
    /** 分享活动 */
    public boolean isActiveShare = false;
    /** 短信分享 */
    public boolean isShortMessageShare = false;

    /** 分享车友圈 */
    public boolean isCarareaDetail = false;
    /** app下载时监控 */
    public boolean isdownloading = false;

    /**
     * 存储缓存数据
     */
    public LoginResponse loginResponse = new LoginResponse();

    /**
     * Response caches are created eagerly, so they are non-null from the start even before any
     * request has filled them.
     */
    public AutoLoginResponse autologinResponse = new AutoLoginResponse();

    public UserProfileResponse userprofileResponse = new UserProfileResponse();

    /**
     * Lists start empty and are handed out by reference, so changes made through one reader are
     * seen by every other reader.
     */
    public ArrayList<CompanModelData> companyModeList = new ArrayList<CompanModelData>();

    public ArrayList<DeptListData> memberdeptList = new ArrayList<DeptListData>();

    /**
     * A separate object from the later member list response of the same type; writing to one does
     * not change the other.
     */
    public UserMemberListResponse usermemberlistResponse = new UserMemberListResponse();
    /**
     * 成员管理对象
     */
    public MemberManageData membermanageData = new MemberManageData();

    /**
     * 客户列表
     */
    public CustomerListResponse mCustomerListResponse = new CustomerListResponse();

    /**
     * Starts null, unlike the response objects, so readers must check it before use.
     */
    public CustomerListResponse.Data mCustomerListItemData = null;

    /**
     * 客户跟进列表
     */
    public TaskCustomerResponse.Data mTaskCustomerItemData = null;

    public TaskCustomerResponse mTaskCustomerResponse = new TaskCustomerResponse();

    /**
     * 手机号码检查
     */
    public ArrayList<Managers> listData = new ArrayList<Managers>();

    public CustomerCheckPhoneResponse mCheckPhoneResponse = new CustomerCheckPhoneResponse();


    /**
     * 日程表总览
     */

    public TodayFollowTaskSunmmaryResponse mTodayFollowTaskSunmmaryResponse = new TodayFollowTaskSunmmaryResponse();


    /**
     * These four string lists are independent ArrayLists; nothing here keeps their sizes or order
     * in step.
     */
    public ArrayList<String> mBoutiqueTagItemData = new ArrayList<String>();

    public ArrayList<String> mmBoutiqueTagItemDataTag = new ArrayList<String>();

    public ArrayList<String> mTagItemData = new ArrayList<String>();


    public ArrayList<String> mTagItemDatatag = new ArrayList<String>();

    /**
     * 详细地址
     **/
    public ArrayList<PoiItem> poiItems = new ArrayList<PoiItem>();


    /**
     * 地域
     **/
    public CustomerAdditionGetResponse mProvincesResponse = new CustomerAdditionGetResponse();


    /**
     * 销售成员
     **/
    public UserMemberListResponse mUserMemberListResponse = new UserMemberListResponse();

    /**
     * 车友圈手机屏幕单条详情数据
     */
    public SnsOuterClass.SnsInfoMessage mCararealistItem = null;
    /**
     * 车友圈详情命令数据
     */
    public CarareaListData mCararealistItemdata = null;

    /**
     * 客户池总数
     */
    public int customerPoolNum = 0;

    /**
     * 工作日程
     */
    public FollowTaskByDateResponse mFollowTaskByDateResponse = new FollowTaskByDateResponse();

}
