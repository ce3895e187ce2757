/*
 * Holds the app's build-time switches and fixed values: which screens and buttons show, which
 * login and P2P modes are on, server addresses, default login values and password bounds. It also
 * holds a few mutable static fields and the storage directory paths. Each path field starts as
 * null and is filled by its setter, which joins the external-storage or data-directory root with a
 * caller-given folder and a fixed subfolder; the getters only return what was stored. DBOpenHelper
 * reads the database directory once, so setEyehomedbdir has to run before that class is first
 * used. All of this state is static and shared by the whole process.
 */
package com.dallatia.rxcam.db;

import android.os.Environment;

/**
 * desc:APP 程序的各种参数设置，如果要修改只要修改以下参数常量即可
 */
public class ApplicationAttr {

    /**
     * Like the other static final flags, codes and strings here that are set from literals, this
     * is a compile-time constant. Java copies its value into each class that reads it when that
     * class is compiled, so changing it means rebuilding those classes, not just this one.
     */
    public static final int LoginClientType = 0;

    //** 不同应用UI 显示差异的几个开光 **/
    public static final boolean useRXCamViewUI = false;     // true 表示使用RXCamKit 的UI (RXCamViewUI)； false 录视app Ui
    public static final boolean isShowFavoriteBtn = true;

    public static final boolean isShowLiveAllPlayTypeBtn = false;
    public static final boolean isShowPlaybackTypeBtn = true;
    public static final boolean isShowLivePlayTypeBtn = true;

    public static final boolean isShowLiveVideoScale = false;   // 显示视频比例调节功能

    public static final boolean isShowLiveStopAllBtn = true;
    public static final boolean isShowLiveStopBtn = false;
    public static final boolean isShowLiveGoBackBtn = true;
    public static final boolean isShowLivePTZBtn = true;
    public static final boolean isShowAlarmBtn = false;
    public static final boolean isShowDVR = true;               //是否显示DVR录制
    public static final boolean isShowFullVideoWindow = true;   // 在全屏视频播放界面，隐藏其他view 组件，保留视频播放窗口

    //** 是否使用RXCamKit 中 UserManager **/
    public static final boolean isUseUserManager = false;
    public static final boolean isUseCustomStreamSet = true;    // 设置默认流
    public static final boolean isUseRemoteSetting = true;      // 设置远程设置
    public static final boolean isUseSeeInPhotoAlbum = false;   // 使用相册查看本地视频
    public static final boolean isUseShareFunction = true;
    public static final boolean isSupportShareExportLog = true;

    // 将设备搜索的图标换成二维码搜索的图标
    public static final boolean isUseQRLogin = true;        //是否使用二维码登录
    public static final boolean isUseOnlyIpLogin = false;    // 使用IP 直接登录的方式
    public static final boolean isUseDefaultSubStream = false; // 使用默认子码流
    public static final boolean isUseFishEyes = true;       //是否使用鱼眼的模式
    public static final boolean isUseHiviewAd = false; // 使用广告
    public static final boolean isUseVideoActive = false;   // 使用视频作为广告
    public static final String AD_URL = "http://203.0.113.10/adImages/app_ad.jpg";
    public static final String WEB_URL = "http://www.vendor-site.example/index.php?mo=3&art=42339014";

    /**
     * Minimum and maximum are both 6, so a check that a length lies between them passes only for
     * exactly 6 characters.
     */
    public static final int PASSWORD_MAX_LENGTH = 6;
    public static final int PASSWORD_MIN_LENGTH = 6;
    public static final boolean PASSWORD_LENGTH_LIMITE = false;
    public static final boolean PASSWD_CAN_NULL = true;
    public static final boolean CHECK_DEVICE_PRODUCT_NAME = false;
    public static final boolean SUPPORT_MULTI_LANGUAGE = true;
    public static final boolean SUPPORT_CONFIG = false;
    public static final boolean CHECK_PASSWD_RIGHT = false;
    public static final boolean AUTHORITY_LIMITE = true;
    /**
     * The P2P codes run from 1 to 5, and TYPE_DDNSID and TYPE_DDNS below take 0 and 6.
     * EyeHomeDevice starts p2pType at -1, which matches none of these codes.
     */
    public static final int P2P_TYPE_LOREX = 1;      // 第三方提供的P2P
    public static final int P2P_TYPE_LANGTAO = 2;    // 多功能版
    public static final int P2P_TYPE_TUTK = 3;       // TK-P2P
    public static final int P2P_TYPE_VVSEE = 4;      // VVSEE-P2P
    public static final int P2P_TYPE_SHANYUN = 5;    // 闪云P2P
    public static final int P2P_TYPE_IVVSEE = 5;    // 与P2P_TYPE_SHANYUN 取值相同
    public static final int TYPE_DDNSID = 0;            //eyeho 原来的DDNS
    public static final int TYPE_DDNS = 6;

    // 登录页面设置隐藏的设置
    public static final boolean isEntryByIDFirst = true;
    public static final boolean SUPPORT_LOREX_P2P = false;  // 支持第三方的P2P 接口
    public static final boolean SUPPORT_LIVEZON_P2P = false; // 支持第三方的P2P 接口
    public static final boolean SUPPORT_LT_P2P = false; // 支持第三方的P2P 接口
    public static final boolean SUPPORT_VVSEE_P2P = true;  // 支持VVSEE的P2P 接口
    public static final boolean SUPPORT_SHANYUN_P2P = false;    // 支持闪云的P2P 接口
    public static final boolean SUPPORT_DDNSID = true;  // 支持DDNSID 登录
    public static final boolean SUPPORT_TK_P2P = true;  // 支持TK的P2P 接口

    /**
     * 查詢的Http Server 地址
     */
    public static final String HttpServerURL = "http://www.ddns-server.example"; // 公司服务器地址
    public static final String HttpServerURL2 = "http://www.ddns-server2.example"; // ivvsee公用的儲存地址
    public final static String HttpServerURL3 = "http://ddns.query-server.example";    // 查询地址

    /**
     * Each *_T flag below is the leading letters of the full flag paired with it, for example KM
     * and KMC or CH and CHA. A startsWith test on the short form therefore also matches the full
     * one.
     */
    public static final String FLAG_SHANYUN_P2P = "KMC";
    public static final String FLAG_SHANYUN_P2P_T = "KM";
    // IVVSEE的唯一标识
    public static final String FLAG_IVV_P2P_T = "RS";
    public static final String FLAG_IVV_P2P = "RSV";
    // SHANYUN2的唯一标识
    public static final String FLAG_SHANYUN2_P2P_T = "KO";
    public static final String FLAG_SHANYUN2_P2P = "KOCG";
    // VVSEE模式
    public static final String FLAG_VV_P2P_T = "CH";
    public static final String FLAG_VV_P2P = "CHA";
    // LUX模式
    public static final String FLAG_VV_P2P_LUX = "LUX";
    //VV_SEE LUV模式
    public static final String FLAG_VV_P2P_LUV_T = "LU";
    public static final String FLAG_VV_P2P_LUV = "LUV";
    //VV_SEE BSC模式
    public static final String FLAG_VV_P2P_BSC_T = "BS";
    public static final String FLAG_VV_P2P_BSC = "BSC";
    //VV_SEE LZV模式
    public static final String FLAG_VV_P2P_LZV_T = "LZ";
    public static final String FLAG_VV_P2P_LZV = "LZV";
    //VV_SEE SAT
    public static final String FLAG_VV_P2P_SAT_T = "SA";
    public static final String FLAG_VV_P2P_SAT = "SAT";
    //VV_SEE RDS
    public static final String FLAG_VV_P2P_RDS_T = "RD";
    public static final String FLAG_VV_P2P_RDS = "RDS";
    //VV_SEE HG模式
    public static final String FLAG_VV_P2P_HGV_T = "HG";
    public static final String FLAG_VV_P2P_HGV = "HGV";

    /**
     * Only the short form of this flag exists.
     */
    public static final String FLAG_VV_P2P_QR_T = "QR";


    /**
     * These flags are lowercase, unlike the uppercase flags above, so a case-sensitive comparison
     * keeps the two groups apart.
     */
    public static final String FLAG_LT_P2P = "ai";
    public static final String FLAG_DDNSID = "sn";    //eyeho 原来的DDNS
    public static final String FLAG_DDNSID2 = "ur";    //查询地址

    public static final String DEVICE_LOGIN_FINISH_ACTION = "DeviceLoginFinishAction";

    public static final String REG_USER_URL = "https://uat-cs.cloud-services.example/rest/bean/VENDOR/v1/CloudServices/createNewUser";

    public static final boolean SUPPORT_TK_PUSH = true; // 支持TK 的推送
    public static final boolean SUPPORT_VV_PUSH = false; // 支持SHANYUN 的推送

    public static final boolean SUPPORT_BAIDU_PUSH = true; // 支持百度推送服务

    /**
     * The default port is kept as text here. TK_P2P_PORT and the default of the dvr_usr deviceport
     * column in DBOpenHelper hold the same number as an int.
     */
    public static final String LOCATION_IP = "127.0.0.1";
    public final static String PORT_DEF_VALUE = "9000";// 登录默认的port值
    public static final String USER_DEF_VALUE = "admin";// 登录默认的用户名
    public static final String USER_NAME = "";//login用户名
    public static final String PSW_DEF_VALUE = "";// 登录默认的用户密码
    /**
     * Six characters long, the one length that PASSWORD_MIN_LENGTH and PASSWORD_MAX_LENGTH allow.
     */
    public static final String DefaultPassword = "000000"; // 对应固件默认密码
    public static final boolean CHANGE_DEFAULT_PASSWORD = false;       // 要求是否修改默认密码

    public static final boolean isOnlyDeleteQRAddDevice = false;    // 只使用二维码添加设备

    /**
     * This and isUseHardwareDecode are not final, unlike the switches around them, so code can
     * change them while the app runs. Because they are static, every reader in the process sees
     * the one shared value.
     */
    public static boolean isFishEyeMode = false;
    public static boolean isUseHardwareDecode = false;  // 是否使用硬解
    public static final boolean isUsePlaybackDoubleStream = true;  // 是否使用视频回放双流

    public static final String VERSION_INFO = "http://203.0.113.20:8080/myapp/update_version.xml";//版本升级信息

    public static final boolean isUseWiFiLogin = false;

    //** 将消息推送到第三方/获取设备上的通道名称 **/
    public static final boolean isUsePushMsgFormat = false;
    public static final boolean isGoToLive = true;                  //直接跳到Live页面
    public static final boolean isDeleteCodeIcon = true;
    public static final boolean isSupportUpgradeFTP = false;        //是否支持FTP升级
    public static final boolean isSupportLoginOrRepair = false;     // 启动页面是否支持登录和设置
    public static final boolean isSupportAbout = false;
    public static final boolean isImpData = true;
    public static final boolean isExpData = true;

    public static final boolean isTable = false;
    public static final boolean isOWL = false;
    public static final boolean isContact = false;
    public static final boolean isClearVu = false;

    public static final boolean isSupportContacts = false;

    public static final boolean isUseExitAppToast = true;           // 是否确认退出时弹出提示
    public static final boolean isPasswordNotNull = false;          //是否判断密码不为空
    public static final boolean isSupportLoginOut = false;          //是否支持退出
    public static final boolean isPlaybackBGIsWhite = false;        //视屏播放背景是否白色
    public static final boolean isSupportPlaybackMore = false;      //视频回放是否支持全部和多选
    public static final boolean isPlaybackMutex = true;             //视频回放互斥

    public static final boolean isCustomTable = false;              //是否使用自定义表格
    public static final boolean isAbleAddDeviceInChannelSel = true;     //是否可以跳转到加设备界面
    public static final boolean isChangeTabletConfig = false;
    public static final boolean isUseButtonBackground = false;      // 使用按钮背景
    public static final boolean isUseBackgroundPicture = false;     // 使用背景图片
    //开关
    public static final boolean isUsedChangeVideoScale = true;      // 是否使用改变视频比例功能
    public static final boolean isUsedCustomOrientationListener = true;// 是否使用定制的横竖屏切换功能
    public static final boolean isUsedLiveZoom = true;              //使用实时视频电子放大功能
    public static final boolean isShowRealChannelName = true;       //是否显示具体设备的通道号
    public static final boolean isShowHelp = false;                 // 应用开机的时候显示帮助页面
    public static final boolean isNotUseHelp = false;

    public static final boolean isUseLockScreen = false;            // 是否支持锁屏
    public static final boolean isUseMainStreamInFullScreen = false;// 全屏播放时是否切换到主码流
    public static final boolean isUseBugly = true;
    public static final boolean isShowPushCannotBeUseDialog = false;//是否显示推送不能使用的警告对话框
    public static final boolean isSendVideoCount = false;           //发广告　视频计数
    public static final boolean isAddTitleInTab = true;             //是否在列表的最后一项显示视频版本
    public static final boolean isAddTitleNotInTab = false;         //是否在列表外显示视频版本
    public static final boolean isDeletePushIDEdit = true;          //是否删除登录界面的pushIDEdit
    public static final boolean isUsedDeleteBar = true;             //设置界面长按编辑删除是否显示删除栏

    // 使用该参数对App的功能进行控制，true-表示表示开启该功能；false-表示关闭该功能
    public static final boolean isAddHelpItemOfOverview = true;     // 设置页面增加帮助按钮
    public static final boolean isUsedTerms = false;                // 是否使用服务条款
    public static final boolean isUsePrivacyPolicy = false;         // 启动时是否显示隐私保护对话框

    public static final boolean isNotShowPrivacyOfFirstEnter = false;   // 首次进入不显示隐私保护内容
    public static final boolean isShowPushDialog = true;                // 刷新推送失败多次提示开启推送

    public static final boolean isStopPushServer = false;
    public static final boolean isUserSoundBtn = true;
    public static final boolean isSupportDeterrence = false;
    public static final boolean isHelpInMenu = true;

    public static final boolean isUserDualTalkBtn = true;
    public static final boolean isUpdateVersion = false;
    public static final boolean isSupportRelayMode = true;

    //Snapshot的文件路径
    public static String SnapshotImageDir;
    //Record的文件路径
    public static String RecordVideoDir;
    //报警缩略图的文件路径
    public static String AlarmThumbnailsDir;
    //无线设备截图的文件路径
    public static String WirelessSnapshotImageDir;

    //崩溃日志的文件路径
    public static String CrashLogDir;
    //登录设备日志文件路径
    public static String ExportLoginLogDir;
    //P2P库文件路径
    public static String P2PStartupDir;

    /**
     * Holds DataDir followed by the path given to setEyehomedbdir. DBOpenHelper appends its
     * database file name directly to this value.
     */
    public static String EyeHomeDBDir;//数据库路径
    /**
     * Resolved through android.os.Environment once, when this class is initialized, and never
     * re-read afterwards. getAbsolutePath gives no trailing slash, so the setters' paths must
     * start with one.
     */
    public final static String SDCARDPATH = Environment.getExternalStorageDirectory().getAbsolutePath();//存储卡的路径
    public final static String DataDir = Environment.getDataDirectory().getAbsolutePath();//DATA的路径

    /**
     * Mutable, like DisabledNeonLibraryPath and TK_P2P_PORT, so startup code can overwrite the
     * default before anything reads it.
     */
    public static boolean CPU_ENABLED_NEON = true; // 作为判断 指令集架构 的值
    public static String DisabledNeonLibraryPath = "ffmpeg"; // 非 neon 版 so 的 文件名

    public static final boolean isSupportLocalSetting = false;  // 是否现实本地设置

    public static int TK_P2P_PORT = 9000;

    /**
     * Returns null until setEyehomedbdir has stored a path.
     */
    public static String getEyehomedbdir() {
        return ApplicationAttr.EyeHomeDBDir;
    }

    /**
     * A null, empty or blank path is ignored and the earlier value kept. The trim is used only for
     * that check; the path itself is stored untrimmed. No separator is added between DataDir and
     * path, and DBOpenHelper appends equipment.db right after, so the path needs a leading and a
     * trailing slash. For example, DataDir "/data" with path "/app/databases/" gives a database
     * name of "/data/app/databases/equipment.db".
     */
    public static void setEyehomedbdir(String path) {
        if (path != null && !path.trim().equals("")) {
            ApplicationAttr.EyeHomeDBDir = DataDir + path;
        }
    }

    /**
     * Returns null until setSnapshotImageDir runs.
     */
    public static String getSnapshotImageDir() {
        return ApplicationAttr.SnapshotImageDir;
    }

    /**
     * Builds SDCARDPATH + path + "/images/", so path "/RXCam" gives "<storage
     * root>/RXCam/images/". Unlike setEyehomedbdir there is no check on path, and a null path is
     * joined as the text "null".
     */
    public static void setSnapshotImageDir(String path) {
        ApplicationAttr.SnapshotImageDir = SDCARDPATH + path + "/images/";
    }

    public static String getRecordVideoDir() {
        return ApplicationAttr.RecordVideoDir;
    }

    /**
     * Same pattern with the subfolder record. Calling this and setSnapshotImageDir with one path
     * puts recordings and images side by side under it.
     */
    public static void setRecordVideoDir(String path) {
        ApplicationAttr.RecordVideoDir = SDCARDPATH + path + "/record/";
    }

    public static String getAlarmThumbnailsDir() {
        return ApplicationAttr.AlarmThumbnailsDir;
    }

    /**
     * Nests under thumbnails, as setWirelessSnapshotImageDir does, so alarm and wireless
     * thumbnails given the same path share one parent folder.
     */
    public static void setAlarmThumbnailsDir(String path) {
        ApplicationAttr.AlarmThumbnailsDir = SDCARDPATH + path + "/thumbnails/alarm/";
    }

    public static String getWirelessSnapshotImageDir() {
        return ApplicationAttr.WirelessSnapshotImageDir;
    }

    public static void setWirelessSnapshotImageDir(String path) {
        ApplicationAttr.WirelessSnapshotImageDir = SDCARDPATH + path + "/thumbnails/wireless/";
    }


    /**
     * Returns CrashLogDir, which stays null until setCrashLogSaveDir runs.
     */
    public static String getCrashLogSaveDir() {
        return ApplicationAttr.CrashLogDir;
    }

    /**
     * Follows the same root-plus-path-plus-subfolder scheme as the other setters. Each call
     * replaces the earlier value.
     */
    public static void setCrashLogSaveDir(String path) {
        ApplicationAttr.CrashLogDir = SDCARDPATH + path + "/crashlog/";
    }

    public static String getExportLoginLogDir() {
        return ApplicationAttr.ExportLoginLogDir;
    }

    /**
     * Like every setter here, this builds the full path at call time. A later change to the path
     * therefore needs another call; the stored value is never rebuilt on its own.
     */
    public static void setExportLoginLogDir(String path) {
        ApplicationAttr.ExportLoginLogDir = SDCARDPATH + path + "/loginlog/";
    }

}
