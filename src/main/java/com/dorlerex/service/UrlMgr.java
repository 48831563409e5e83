/*
 * Holds the client's endpoint addresses and related constants as public static strings. The base
 * address, host, upload address and port come from JVM system properties, with built-in defaults.
 * Every URL_ field is built once, at class initialisation, by appending a fixed path to Server.
 * Those strings are computed in declaration order from the value Server has at that moment. So the
 * properties must be set before the class is first touched, and a later assignment to Server
 * leaves every URL_ field pointing at the old base.
 */
package com.dorlerex.service;

/**
 * The class has only static members and no constructor, so callers use it through the class name.
 * Every field is public, and all but the last four are non-final, so any code can reassign them.
 */
public class UrlMgr
{
	// 通用配置
	public static String Server                 = System.getProperty("chexunshi.server", "https://api.dealer-app.example");
	/**
	 * Read from its own property and not derived from Server. Overriding the base address does not
	 * change this host, so the two must be set together to stay consistent.
	 */
	public static String ServerHost             = System.getProperty("chexunshi.host", "api.dealer-app.example");
	/**
	 * Unlike Server, this default ends with a slash, and nothing in this class appends to it. Code
	 * that joins a key onto it should not add another slash.
	 */
	public static String Server_upload          = System.getProperty("chexunshi.upload", "https://qns.dealer-app.example/");
	/**
	 * Integer.getInteger returns 50051 when the property is missing or does not decode as an
	 * integer. A bad value therefore falls back silently instead of failing.
	 */
	public static int    mProt                  = Integer.getInteger("chexunshi.grpcport", 50051);
	//在线客服端组名
	public static String Server_companychat       = "COMPANY_tx_";
	// 图片裁剪后缀
	public static String mixImg             = "?imageView2/2/h/150";
	public static String mixheadImg         = "?imageView2/2/h/100";
	public static int	netErrCode			=	1011;
	public static String  netErrMsg			= "无法连接到网络，请检查您的网络设置";
	/**
	 * Plain text constant, separate from netErrMsg. It has the same spelling as the UNAVAILABLE
	 * status name used by gRPC, which matches the grpcport property read above.
	 */
	public static String netError= "UNAVAILABLE";
    
	// 用户
	public static String URL_VerifyCode       = Server + "/v1/user/verifycode";               // 获取验证码
	public static String URL_CompanyPending   = Server + "/v1/company/pending";				// 短信审批申请
	public static String URL_Login            = Server + "/v1/user/login";                    // 登录
	public static String URL_AutoLogin        = Server + "/v1/user/autologin";                // 自动登录
	
	public static String URL_ForgetPassword   = Server + "/v1/user/password/forget";          // 忘记密码
	public static String URL_ChangePassword   = Server + "/v1/user/password/change";          // 修改密码
	public static String URL_UserProfile      = Server + "/v1/user/profile";                   // 员工个人信息统计
	public static String URL_ModelList        = Server + "/v1/base/model/list";               // 车型列表
	public static String URL_DictionaryList   = Server + "/v1/base/dictionary/list";          //字典数据列表
    public static String URL_BrandList        = Server + "/v1/base/brand/list";               // 品牌列表
	public static String URL_SeriesList       = Server + "/v1/base/series/list";              // 车系列表
	public static String URL_CompanyModelList = Server + "/v1/company/model/list";            // 企业车型列表
	public static String URL_CompanyModelAdd  = Server + "/v1/company/model/add";             // 企业车型添加
	public static String URL_CompanyModelDelete = Server + "/v1/company/model/delete";        // 企业车型删除
	public static String URL_UserLogout       = Server + "/v1/user/logout";                    // 退出登录
	public static String URL_UserAddMember    = Server + "/v1/user/add";                       // 添加管理员或员工
	public static String URL_UserMemberList   = Server + "/v1/user/list";                      // 员工在线情况
	public static String URL_DeptList         = Server + "/v1/dept/list";                      // 部门列表
	public static String URL_DeptDelete       = Server + "/v1/dept/delete";                    // 删除部门
	public static String URL_DeptAdd          = Server + "/v1/dept/add";                       // 添加部门    
	public static String URL_DeptEdit         = Server + "/v1/dept/edit";                      // 部门修改
	public static String URL_UserManagerEdit  = Server + "/v1/user/manager/edit";              // 工作地点修改 
	public static String URL_UserpasswordReset= Server + "/v1/user/password/reset";            // 重置密码
	public static String URL_UserEditMember   = Server + "/v1/user/edit";                      // 编辑用户
	public static String URL_UserOutoffice    = Server + "/v1/user/outoffice";                 // 用户离职
	public static String URL_TopicEdit        = Server +"/v1/company/topic/edit";              //修改話题
	public static String URL_FeedBack         = Server +"/v1/base/feedback";                   //反馈
	
	// 客户
	public static String URL_CustomerAdd      = Server + "/v160/customer/add";                 // 客户添加
	/**
	 * Uses the v1 path. URL_CustomerListNew below targets the v160 path of the same resource, and
	 * both constants remain, so choose the one matching the server API in use.
	 */
	public static String URL_CustomerList     = Server + "/v1/customer/list";                  // 客户列表
	public static String URL_CompanyVerifyCode = Server + "/v1/company/verifycode";            // 手机注册验证
	public static String URL_CustomerCheckPhone = Server + "/v1/customer/checkphone";          //检测手机号
	
	
	// 跟进流程
	public static String URL_TaskCustomer       = Server + "/v1/follow/task/customer";         // 客户资料信息
	public static String URL_CustomFollowHandle  = Server + "/v1/follow/handle";               // 线索客户/意向客户/核心客户
	public static String URL_CustomerFollowBooking= Server + "/v1/follow/booking";             // 预约看车
	public static String URL_CustomerFollowDeliver= Server + "/v1/follow/deliver";             // 分配
	public static String URL_CustomerFollowRemark = Server + "/v1/follow/remark";              // 撰写点评
	public static String URL_CustomerFollowReply  = Server + "/v1/follow/reply";               // 回访
	public static String URL_CustomerFollowFail   = Server + "/v1/follow/fail";                // 废弃
	public static String URL_CustomerFollowRelive  = Server + "/v1/follow/relive";             // 废弃复活
	public static String URL_CustomerFollowRecall  = Server + "/v1/follow/recall";             // 添加召回
	public static String URL_CustomerGet            = Server + "/v1/customer/get";             // 获取指定的客户
	public static String URL_CustomerReassign       = Server + "/v1/customer/reassign";        // 客户重新分配
	public static String URL_CustomerUpdate         = Server + "/v1/customer/update";          // 客户资料更新
	public static String URL_UserSign               = Server + "/v1/user/sign";                // 签到接口
	public static String URL_TodayFollowTaskSunmmary = Server + "/v1/follow/task/summary";     // 今日跟进统计
	public static String URL_FollowTaskToday        = Server + "/v1/follow/task/today";        // 今日跟进分页列表
	/**
	 * Has no label. Its v160 counterpart is URL_V160FollowTaskAll further down.
	 */
	public static String URL_TaskAll                = Server + "/v1/follow/task/all";
	public static String URL_CallStart              = Server + "/v1/call/start";               // 开始通话
	/**
	 * Same resource path as URL_VersionsCheck, but under v1 rather than v160.
	 */
	public static String URL_Versions               = Server + "/v1/base/versions";            // 版本管理
	public static String URL_CustomerCallList       =  Server + "/v1/customer/call/list";      // 拨打电话记录
	public static String URL_UserChannel            =  Server + "/v1/user/channel";            //获取聊天列表
	public static String URL_UserAlerts             =  Server + "/v1/user/alerts";             //获取系统信息
	public static String URL_UserManagerList        =  Server + "/v1/user/manager/list";       //获取部门成员(新)
	public static String URL_FollowUpdatebooking    =  Server + "/v1/follow/updatebooking";    //修改看车
	public static String URL_UploadToken            =  Server + "/v1/file/token";              //获取上传凭证
	public static String URL_FileList               =  Server + "/v1/file/list";               //获取附件样式
	public static String URL_FileAdd                =  Server + "/v1/file/add";                //添加附件
	public static String URL_FileDelete             =  Server + "/v1/file/delete";             //删除附件
	public static String URL_ShareApp                =  Server + "/v1/base/share";             //分享App
	public static String URL_ActivityList            =  Server + "/v1/activity/list";            //工作手机微信活动列表
	public static String URL_ActivityUpdate          =  Server + "/v1/activity/update";         //更新微信活动
	public static String URL_ActivityCreate          =  Server + "/v1/activity/create";         //创建微信活动
	public static String URL_FollowStoprecall        =  Server + "/v1/follow/stoprecall";         //停止召回
	public static String URL_FollowStartrecall       =  Server + "/v1/follow/startrecall";       //继续召回
	public static String URL_ActivityShare           =  Server + "/v1/activity/share";              //获取活动分享URL
	public static String URL_ActivityCustomers       =  Server + "/v1/activity/customers";              //获取报名客户
	public static String URL_ActivityQuestions       =  Server + "/v1/activity/questions";              //获取留言
	public static String URL_ActivityAnswer          =  Server + "/v1/activity/answer";              //回复活动留言
	public static String URL_UserTodaySign         =  Server + "/v1/user/todaysign";                 //员工今日签到/未签到列
	public static String URL_UserSign2             =  Server + "/v1/user/sign2";                 //员工签到
	public static String URL_CarModelSearch        =  Server + "/v1/base/model/search";                 //搜索车型
	public static String URL_CustomerAdditionGet   =  Server + "/v1/customer/addition/get";                 //成交附加信息获取
	public static String URL_CustomerAdditionSave  =  Server + "/v1/customer/addition/save";                 //添加/编辑成交附加信息
	public static String URL_ModelSeries           =  Server + "/v1/company/model/series";                 //已选车型列表
	public static String URL_UserChangeface        =  Server + "/v1/user/changeface";                 //修改用户头像
	public static String URL_GetCustomerGroudUsers        =  Server + "/v1/customer/users";                 //获取客户相关用户
	public static String URL_ArticleGet        =  Server + "/v1/base/article/get";                 //获取文章
	/**
	 * The v1 version. URL_V160FollowTaskTotal targets the v160 path of the same name.
	 */
	public static String URL_FollowTaskTotal        =  Server + "/v1/follow/task/total";                 //跟进任务数量统计
	public static String URL_FollowTaskBydate       =  Server + "/v1/follow/task/bydate";                 //按日期查询意向客户跟进任务
	public static String URL_UserGroup             =  Server + "/v1/user/group";                 // 根据Ucode获取用户分组通讯列表
	public static String URL_SMSList               =  Server + "/v1/company/sms/list";                 // 群发短信列表接口
	/**
	 * Lives under /v1/company/series, not under /sms like its neighbours. It is also distinct from
	 * URL_ModelSeries at /v1/company/model/series.
	 */
	public static String URL_SMSSeries             =  Server + "/v1/company/series";                 // 群发短信次数统计接口
	/**
	 * The path is /v1/customer/smslist, with no slash inside smslist. URL_SMSCustomerList uses
	 * /v1/customer/sms/list, and the two are separate endpoints.
	 */
	public static String URL_SMSNum                =  Server + "/v1/customer/smslist";                 // 参与群发短信的客户
	public static String URL_SMSTemplates          =  Server + "/v1/base/sms/templates";                 // 短信模板列表
	public static String URL_SMSCancel             =  Server + "/v1/company/sms/cancel";                 // 群发短信取消接口
	public static String URL_SMSSend               =  Server + "/v1/company/sms/send";                    // 群发短信
	public static String URL_SMSGet                =  Server + "/v1/company/sms/get";                    // 群发短信详情
	public static String URL_SMSCustomerSend       =  Server + "/v1/customer/sms/send";                   // 资料信息群发短信
	public static String URL_SMSCustomerList       =  Server + "/v1/customer/sms/list";                   // 资料短信群发列表
	public static String URL_UserGroupList          =  Server + "/v1/user/grouplist";                      // 获取涉及到的用户列表
	public static String URL_UserSwitch              =  Server + "/v1/user/switch";                        // 获取快速切换帐号列表
	public static String URL_VersionsCheck               =  Server + "/v160/base/versions";                        // 版本更新验证
	public static String URL_CustomerListNew            =  Server + "/v160/customer/list";                              // 客户列表
     
	public static String URL_V160FollowTaskTotal           = Server + "/v160/follow/task/total";        // 获取资料信息未完成的跟进列表
	public static String URL_V160FollowTaskAll             = Server + "/v160/follow/task/all";          // 资料信息中的分页列表
	public static String URL_V160SeriesSearch             =  Server + "/v160/base/series/search";          //搜索车系

	
	/**
	 * Built at class initialisation like the entries above. It shares the /v160/follow/task prefix
	 * with the total, all and delay endpoints.
	 */
	public static String URL_V160FollowTaskCount=Server+"/v160/follow/task/count";
	
	public static String URL_V160FollowTaskDelay=Server+"/v160/follow/task/delay";
	
	/**
	 * 客户资料查看单个模块数据
	 */
	public static String URL_V200CustomerGetWidget = Server+"/v200/customer/get4widget";
	
	/**
	 * 模糊搜索客户
	 */
	public static final String URL_customersearch=Server+"/v1/customer/search";
	
	/**
	 * 获取相册列表
	 */
	public static final String URL_customerimagelist=Server+"/v1/customer/image/list";
	    
	
	public static final String URL_customerimagedelete=Server+"/v1/customer/image/delete";
	
	public static final String URL_customerimageadd=Server+"/v1/customer/image/add";
	
}
