/*
 * A mutable, serializable record of one device's login and connection details: its name, host,
 * port, user, password, channel and alarm settings, identifiers, and the server and peer addresses
 * and ports used to reach it. Callers fill it through setters and read values back through
 * getters. No method checks a value or derives one field from another; each accessor reads or
 * writes exactly one field.
 */
package syririo.device;

import com.sydefen.comm.SydeFenPack;

import java.io.Serializable;

/**
 * No field is marked transient, so default Java serialization writes every field, the password
 * included.
 */
public class EyeDeviceInfo implements Serializable{
    // 登录信息：ip、user、password、port

    private String mName = null;
    private String mHost = null;
    private int  mPort = 0;
    private String mUser = null;
    private String mPassword = null;
    /**
     * The named constructor does not set this, so it stays 0 unless setChanDefault is called.
     */
    private byte mDefaultChan = 0;
    private byte mChanTotal = 0;
    private int mAlarmOpen = 0x00;
    private int mAlarmCount = 0;
    private String mDeviceID = null;
	private int mVeri = 0x00;
	private int mVersion = 0x00;
	
	/**
	 * Starts as an empty string, not null, in both constructors, unlike the other string fields
	 * under the no-argument constructor.
	 */
	private String uid = "";
	private int status = 0;
	private int serverIndex = 0;
    //-----服务器连接模式-----
    protected int connMode; // ConnectMode
    protected String sydeFenIp; // GooLink的IP地址
    protected int sydeFenPort; // GooLink端口号
    private String localextIp; // 自己外网IP地址
    private int localextPort; // 自己外网端口号
    private int peerintPort; // 设备内网端口号
    private int peerextPort; // 设备外网端口号
    private int peerintUdpPort; // 设备内网UDP端口号
    private String peerextIp; // 设备外网IP地址
    private String peerintIp; // 设备内网IP地址
    private String udpPacketIp; //UDP包中得到的IP
    private int udpPacketPort; //UDP包中得到的端口
    private SydeFenPack sydeFenPack = null;
    private boolean wlanSearch; // 是否使用WLAN搜索

    /**
     * Null until setNetMode is called, since neither constructor assigns it.
     */
    private SydeFenPack.NetMode netMode; // 网络模式
    
    /**
     * The assert runs only when assertions are enabled; without them a null name reaches new
     * String(null) and throws NullPointerException. Every login string starts as an empty string
     * and every number as zero. The connection fields are not touched and keep Java defaults:
     * null, 0 and false.
     */
    public EyeDeviceInfo(String deviceName)
    {
        assert deviceName != null;

        mName = new String(deviceName);
        mHost = new String("");
        mPort = 0;
        mUser = new String("");
        mPassword = new String("");
        mChanTotal = 0;
        mAlarmOpen = 0x00;
        mAlarmCount = 0;
        mDeviceID = new String("");
        mVeri = 0x00;
        mVersion = 0x00;
    }

    /**
     * Leaves name, host, user, password and device ID null, so callers that use this constructor
     * must handle null from those getters.
     */
    public EyeDeviceInfo()
    {
    }

    /**
     * Returns the same field as getHost.
     */
    public String getHost2() {
    	return this.mHost;
    }

    public int getAlarmCount()
    {
        return mAlarmCount;
    }

    public int getAlarmOpen()
    {
        return mAlarmOpen;
    }

    public byte getChanDefault()
    {
        return mDefaultChan;
    }

    public byte getChanTotal()
    {
        return mChanTotal;
    }

    public int getConnectMode() {
        return connMode;
    }

    /**
     * Returns the device ID field set by setDeviceInfo.
     */
    public String getDeviceInfo()
    {
        return mDeviceID;
    }

    public String getDeviceName()
    {
        return mName;
    }

    public String getSydeFenIp() {
        return sydeFenIp;
    }

    public SydeFenPack getSydeFenPack() {
        return sydeFenPack;
    }

    public int getSydeFenPort() {
        return sydeFenPort;
    }

    public String getHost()
    {
        return mHost;
    }

    public String getLocalextIp() {
        return localextIp;
    }

    public int getLocalextPort() {
        return localextPort;
    }

    public SydeFenPack.NetMode getNetMode() {
        return netMode;
    }

    public String getPassword()
    {
        return mPassword;
    }

    public String getPeerextIp() {
        return peerextIp;
    }

    public int getPeerextPort() {
        return peerextPort;
    }

    public String getPeerintIp() {
        return peerintIp;
    }

    public int getPeerintPort() {
        return peerintPort;
    }

    public int getPeerintUdpPort() {
        return peerintUdpPort;
    }

    public int getPort()
    {
        return mPort;
    }

    public int getServerIndex()
    {
    	return this.serverIndex;
    }
    
    public int getStatus()
    {
        return this.status;
    }

    public String getUID()
    {
        return this.uid;
    }

    public String getUdpPacketIp()
    {
        return udpPacketIp;
    }

    public int getUdpPacketPort()
    {
        return udpPacketPort;
    }

    public String getUser()
    {
        return mUser;
    }

    public int getVeri()
    {
        return mVeri;
    }

    public int getVersion()
    {
        return mVersion;
    }

    public boolean getWlanSearch() {
        return wlanSearch;
    }

    public void setAlarmCount(int value)
    {
        mAlarmCount = value;
    }

    public void setAlarmOpen(int value)
    {
        mAlarmOpen = value;
    }

    public void setChanDefault(byte value)
    {
         mDefaultChan = value;
    }

    /**
     * Java bytes are signed, so a total of 200 cast to byte is stored and read back as -56.
     */
    public void setChanTotal(byte value)
    {
        mChanTotal = value;
    }

    public void setConnectMode(int connMode) {
        this.connMode = connMode;
    }

    /**
     * Stores a new String copy of the value; null is passed through as null rather than being
     * rejected.
     */
    public void setDeviceInfo(String value)
    {
        if(value == null) {
            mDeviceID = null;
        } else {
            mDeviceID = new String(value);
        }
    }

    /**
     * Spelled with a capital IP, unlike its getter getSydeFenIp.
     */
    public void setSydeFenIP(String sydeFenIp) {
        this.sydeFenIp = sydeFenIp;
    }

    /**
     * Stores the given reference itself, so later changes to that object are seen through
     * getSydeFenPack.
     */
    public void setSydeFenPack(SydeFenPack sydeFenPack) {
        this.sydeFenPack = sydeFenPack;
    }

    public void setSydeFenPort(int sydeFenPort) {
        this.sydeFenPort = sydeFenPort;
    }

    /**
     * Same copy-or-null rule as setDeviceInfo; getHost and getHost2 both see the result.
     */
    public void setHost(String newHost)
    {
        if(newHost == null) {
            mHost = null;
        } else {
            mHost = new String(newHost);
        }
    }

    public void setLocalextIp(String localextIp) {
        this.localextIp = localextIp;
    }

    public void setLocalextPort(int localextPort) {
        this.localextPort = localextPort;
    }

    public void setNetMode(SydeFenPack.NetMode netMode) {
        this.netMode = netMode;
    }

    /**
     * Copies the password into a new String, or stores null when given null.
     */
    public void setPassword(String newPassword)
    {
        if(newPassword == null){
            mPassword = null;
        } else {
            mPassword = new String(newPassword);
        }
    }

    public void setPeerextIp(String peerextIp) {
        this.peerextIp = peerextIp;
    }

    public void setPeerextPort(int peerextPort) {
        this.peerextPort = peerextPort;
    }

    public void setPeerintIp(String peerintIp) {
        this.peerintIp = peerintIp;
    }

    public void setPeerintPort(int peerintPort) {
        this.peerintPort = peerintPort;
    }

    public void setPeerintUdpPort(int peerintUdpPort) {
        this.peerintUdpPort = peerintUdpPort;
    }

    /**
     * No range check, so values outside 0 to 65535 are stored as given.
     */
    public void setPort(int mPort)
    {
        this.mPort = mPort;
    }

    public void setServerIndex(int newIndex)
    {
    	this.serverIndex = newIndex;
    }
    
    public void setStatus(int status)
    {
        this.status = status;
    }

    /**
     * Stores the reference as given, so null replaces the empty-string default.
     */
    public void setUID(String uid)
    {
        this.uid = uid;
    }

    public void setUdpPacketIp(String udpPacketIp)
    {
        this.udpPacketIp = udpPacketIp;
    }

    public void setUdpPacketPort(int udpPacketPort)
    {
        this.udpPacketPort = udpPacketPort;
    }

    /**
     * Same copy-or-null rule as setHost and setPassword.
     */
    public void setUser(String newUser)
    {
        if(newUser == null) {
            mUser = null;
        } else {
            mUser = new String(newUser);
        }
    }

    public void setVeri(int value)
    {
        mVeri = value;
    }

    public void setVersion(int value)
    {
        this.mVersion = value;
    }

    /**
     * Defaults to false until this is called.
     */
    public void setWlanSearch(boolean wlanSearch) {
        this.wlanSearch = wlanSearch;
    }
}
