/*
 * Holds one device entry: its address, port, login name and password, channel count, DDNS and push
 * settings, and its connection and login state. It also keeps data filled in after login, such as
 * the login reply, abilities, channel names and channel status list. Every accessor only reads or
 * assigns one field. The accessors for address, name, port, credentials, DDNS settings and
 * logged-in flag are synchronized on the object, while the rest, except getChannelNum, are not.
 * clone is the shallow Object.clone, and Serializable lets the whole object and the objects it
 * refers to be written out.
 */
package com.dallatia.rxcam.db;

import com.dallatia.rxcam.network.UserRightParam;
import com.dallatia.rxcam.viewdata.DevAbility;
import com.dallatia.rxcam.viewdata.LoginRsp;
import com.dallatia.rxcam.viewdata.RemoteChnStatusRptData;

import java.io.Serializable;
import java.util.ArrayList;

public class EyeHomeDevice implements Cloneable, Serializable {
    /**
     * A fixed value, so Java serialization keeps accepting copies written before compatible field
     * changes. Writing an object only works if each non-transient field's type, including
     * UserRightParam, LoginRsp, DevAbility and RemoteChnStatusRptData, is Serializable or the
     * field is null.
     */
    public static final long serialVersionUID = 123456789L;
    /**
     * Starts at -1, the same as the default of the indexid column that DBOpenHelper adds to
     * dvr_usr.
     */
    private long indexid = -1;    // 数据库中的索引号
    private int dvrId = 0; //设备ID
    private String deviceName = ""; //设备名称
    private String deviceIP = ""; //设备ip
    /**
     * Starts at 0, while the dvr_usr table defaults deviceport to 9000 and
     * ApplicationAttr.PORT_DEF_VALUE is "9000".
     */
    private int devicePort = 0;  //设备端口
    private int p2pLocalPort = 0;    // p2p 本地端口
    /**
     * Empty by default, whereas the dvr_usr table defaults usrname to admin.
     */
    private String usrName = ""; //登录名
    private String usrPassword = ""; // 密码
    private int channelNum = 0; //通道数
    private String ddnsid = ""; // DDNSID 设备名称
    private boolean isUseDDNSid = false;
    private boolean logined = false;
    private int loginType = 0; // 登录类型
    private int connectCount = 0;   // 连接错误数
    private int deviceType = 0; //设备类型(NVR/IPC)
    private int connectStatus = -1;
    private UserRightParam usrRight = null;
    /**
     * Starts at -1, which matches none of the P2P_TYPE_ or TYPE_ codes in ApplicationAttr.
     */
    private int p2pType = -1;     // p2p的模式
    private boolean isUsedPush = false;   // 是否使用推送功能
    private String pushId = ""; // 推送ID
    private int connectionStart = -1;
    private int portMapping = -1;
    private int p2pConnectStatus = -1;   // p2p 的连接状态

    /**
     * 自定义参数*
     */
    private boolean isLoginThreadRunning = false;
    private boolean isLoginThreadStop = false;
    private boolean isResetPort = false; // 是否服务器重置了port
    private LoginRsp loginRsp;
    private String[] channelNameArr;    // 通道名称

    private long flag = 0;

    private DevAbility devAbility; // 设备能力集

    /**
     * Starts as an empty list, not null. getChnStatusList hands out this list itself, so changes
     * made through it show up here, and setChnStatusList swaps in the caller's list.
     */
    private ArrayList<RemoteChnStatusRptData> chnStatusList = new ArrayList<RemoteChnStatusRptData>(); // 设备通道状态信息

    private String macAddr = ""; // 设备的MAC 地址
    private String loginLogPath = ""; // 登录日志的详细路径
    private String loginLogName = ""; // 登录日志的名称

    /**
     * Starts at -1, like the pushtype column that DBOpenHelper adds.
     */
    private int pushType = -1;     // 推送类型

    /**
     * Object.clone copies each field one to one, so the clone shares chnStatusList,
     * channelNameArr, loginRsp, devAbility and usrRight with the original. A change to one of
     * those objects through either copy is seen by both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns the stored array itself, so writes to its elements reach this object.
     */
    public String[] getChannelNameArr() {
        return channelNameArr;
    }

    /**
     * This getter locks on the object, but setChannelNum does not.
     */
    public synchronized int getChannelNum() {
        return channelNum;
    }

    public ArrayList<RemoteChnStatusRptData> getChnStatusList() {
        return chnStatusList;
    }

    public int getConnectCount() {
        return connectCount;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public int getConnectionStart() {
        return connectionStart;
    }

    public synchronized String getDdnsid() {
        return ddnsid;
    }

    public DevAbility getDevAbility() {
        return devAbility;
    }

    public synchronized String getDeviceIP() {
        return deviceIP;
    }

    public synchronized String getDeviceName() {
        return deviceName;
    }

    public synchronized int getDevicePort() {
        return devicePort;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getDvrId() {
        return dvrId;
    }

    public long getFlag() {
        return flag;
    }

    public long getIndexid() {
        return indexid;
    }

    public String getLoginLogName() {
        return loginLogName;
    }

    public String getLoginLogPath() {
        return loginLogPath;
    }

    public LoginRsp getLoginRsp() {
        return loginRsp;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public int getP2pConnectStatus() {
        return p2pConnectStatus;
    }

    public int getP2pLocalPort() {
        return p2pLocalPort;
    }

    public int getP2pType() {
        return p2pType;
    }

    public int getPortMapping() {
        return portMapping;
    }

    public String getPushId() {
        return pushId;
    }

    public int getPushType() {
        return pushType;
    }

    public synchronized String getUsrName() {
        return usrName;
    }

    public synchronized String getUsrPassword() {
        return usrPassword;
    }

    public UserRightParam getUsrRight() {
        return usrRight;
    }

    public boolean isLoginThreadRunning() {
        return isLoginThreadRunning;
    }

    public boolean isLoginThreadStop() {
        return isLoginThreadStop;
    }

    /**
     * Locks on the object, as setLogined does, the same monitor used by the address and credential
     * accessors.
     */
    public synchronized boolean isLogined() {
        return logined;
    }

    public boolean isResetPort() {
        return isResetPort;
    }

    public synchronized boolean isUseDDNSid() {
        return isUseDDNSid;
    }

    public boolean isUsedPush() {
        return isUsedPush;
    }

    /**
     * Keeps the caller's array without copying it.
     */
    public void setChannelNameArr(String[] channelNameArr) {
        this.channelNameArr = channelNameArr;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public void setChnStatusList(ArrayList<RemoteChnStatusRptData> chnStatusList) {
        this.chnStatusList = chnStatusList;
    }

    public void setConnectCount(int connectCount) {
        this.connectCount = connectCount;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public void setConnectionStart(int connectionStart) {
        this.connectionStart = connectionStart;
    }

    public synchronized void setDdnsid(String ddnsid) {
        this.ddnsid = ddnsid;
    }

    public void setDevAbility(DevAbility devAbility) {
        this.devAbility = devAbility;
    }

    /**
     * Stores the value as given, with no null or format check, so null replaces the empty default.
     */
    public synchronized void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    public synchronized void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public synchronized void setDevicePort(int devicePort) {
        this.devicePort = devicePort;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDvrId(int dvrId) {
        this.dvrId = dvrId;
    }

    public void setFlag(long flag) {
        this.flag = flag;
    }

    /**
     * Accepts any long. -1 is the value a new object starts with.
     */
    public void setIndexid(long indexid) {
        this.indexid = indexid;
    }

    public void setLoginLogName(String loginLogName) {
        this.loginLogName = loginLogName;
    }

    public void setLoginLogPath(String loginLogPath) {
        this.loginLogPath = loginLogPath;
    }

    public void setLoginRsp(LoginRsp loginRsp) {
        this.loginRsp = loginRsp;
    }

    public void setLoginThreadRunning(boolean isLoginThreadRunning) {
        this.isLoginThreadRunning = isLoginThreadRunning;
    }

    public void setLoginThreadStop(boolean isLoginThreadStop) {
        this.isLoginThreadStop = isLoginThreadStop;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public synchronized void setLogined(boolean logined) {
        this.logined = logined;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setP2pConnectStatus(int p2pConnectStatus) {
        this.p2pConnectStatus = p2pConnectStatus;
    }

    public void setP2pLocalPort(int p2pLocalPort) {
        this.p2pLocalPort = p2pLocalPort;
    }

    public void setP2pType(int p2pType) {
        this.p2pType = p2pType;
    }

    public void setPortMapping(int portMapping) {
        this.portMapping = portMapping;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public void setResetPort(boolean isResetPort) {
        this.isResetPort = isResetPort;
    }

    public synchronized void setUseDDNSid(boolean isUseDDNSid) {
        this.isUseDDNSid = isUseDDNSid;
    }

    public void setUsedPush(boolean isUsedPush) {
        this.isUsedPush = isUsedPush;
    }

    public synchronized void setUsrName(String usrName) {
        this.usrName = usrName;
    }

    /**
     * The password is held as plain text and, being a non-transient field, is included when the
     * object is serialized.
     */
    public synchronized void setUsrPassword(String usrPassword) {
        this.usrPassword = usrPassword;
    }

    /**
     * Stores the reference itself, so a clone made afterwards shares it.
     */
    public void setUsrRight(UserRightParam usrRight) {
        this.usrRight = usrRight;
    }
}
