/*
 * Bundles one device's network settings: ports, the RTSP authentication mode, UPNP and encryption
 * switches, the wired interface addresses, and the wireless, PPPoE and 4G dial credentials.
 * Numbers are held as ints, and every address, name and password is held as a raw byte array, so
 * no parsing, encoding or validation happens here. Each setter stores the value as given and each
 * getter returns the stored reference, so the arrays are shared with whoever set or read them. Int
 * fields start at 0 and array fields at null.
 */
package com.dallatia.rxcam.viewdata;

import java.io.Serializable;

public class ConfNetworkData implements Serializable {
    /**
     * Kept fixed so serialized instances still deserialize after fields are added, with the new
     * fields reading as 0 or null.
     */
    private static final long serialVersionUID = 1234567890L;

    //结构体大小
    private int structSize;
    //服务端口号
    private int port;
    //信令端口
    private int webPort;
    //音视频端口
    private int ipKBPort;
    //RTSP用户验证方式
    private int rtspAuthType;
    /**
     * Stored and returned as given, like the other int switches; no value is interpreted here.
     */
    private int useVideoPwd;
    //是否开启UPNP
    private int useUPNP;
    //网口1IP
    private byte[] ipAddress;
    //网口1子网掩码
    private byte[] netMask;
    //网口1网关
    private byte[] gateway;
    //网口1主DNS
    private byte[] dns1;
    //网口1备DNS
    private byte[] dns2;
    //有线网配置类型
    private int networkMode;
    //无线网ST模式
    private int wANWkIn;
    //无线网ST模式的用户名
    private byte[] wirelessUser;
    //无线网ST模式的密码
    private byte[] wirelessPwd;
    //pppoe状态
    private int pPPoEState;
    //pppoe用户名
    private byte[] pPPOEuser;
    //pppoe密码
    private byte[] password;
    //pppoe拨号IP
    private byte[] pPPoEIPaddr;
    //手机端口
    private int mobilePort;
    //4G 拨号码
    private byte[] dialCode;
    //4G APN名称
    private byte[] apn;
    /**
     * No unit or range is enforced here; the int is kept exactly as set.
     */
    private int bandWidth;
    //视音频数据流加密功能
    private int encodeFlag;

    public byte[] getApn() {
        return apn;
    }

    public int getBandWidth() {
        return bandWidth;
    }

    public byte[] getDialCode() {
        return dialCode;
    }

    public byte[] getDns1() {
        return dns1;
    }

    public byte[] getDns2() {
        return dns2;
    }

    public int getEncodeFlag() {
        return encodeFlag;
    }

    public byte[] getGateway() {
        return gateway;
    }

    /**
     * Returns the stored array itself, so changing its bytes changes this object's address. The
     * result is null if no address was ever set.
     */
    public byte[] getIpAddress() {
        return ipAddress;
    }

    public int getIpKBPort() {
        return ipKBPort;
    }

    public int getMobilePort() {
        return mobilePort;
    }

    public byte[] getNetMask() {
        return netMask;
    }

    public int getNetworkMode() {
        return networkMode;
    }

    /**
     * Returns the same array that setPassword stored, so edits to it show through in this object.
     */
    public byte[] getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }

    public int getRtspAuthType() {
        return rtspAuthType;
    }

    public int getStructSize() {
        return structSize;
    }

    public int getUseUPNP() {
        return useUPNP;
    }

    public int getUseVideoPwd() {
        return useVideoPwd;
    }

    public int getWebPort() {
        return webPort;
    }

    public byte[] getWirelessPwd() {
        return wirelessPwd;
    }

    public byte[] getWirelessUser() {
        return wirelessUser;
    }

    public byte[] getpPPOEuser() {
        return pPPOEuser;
    }

    public byte[] getpPPoEIPaddr() {
        return pPPoEIPaddr;
    }

    public int getpPPoEState() {
        return pPPoEState;
    }

    public int getwANWkIn() {
        return wANWkIn;
    }

    public void setApn(byte[] apn) {
        this.apn = apn;
    }

    public void setBandWidth(int bandWidth) {
        this.bandWidth = bandWidth;
    }

    public void setDialCode(byte[] dialCode) {
        this.dialCode = dialCode;
    }

    public void setDns1(byte[] dns1) {
        this.dns1 = dns1;
    }

    public void setDns2(byte[] dns2) {
        this.dns2 = dns2;
    }

    public void setEncodeFlag(int encodeFlag) {
        this.encodeFlag = encodeFlag;
    }

    public void setGateway(byte[] gateway) {
        this.gateway = gateway;
    }

    /**
     * Stores the reference without checking length or contents, so a short, long or null array is
     * kept exactly as given.
     */
    public void setIpAddress(byte[] ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setIpKBPort(int ipKBPort) {
        this.ipKBPort = ipKBPort;
    }

    public void setMobilePort(int mobilePort) {
        this.mobilePort = mobilePort;
    }

    public void setNetMask(byte[] netMask) {
        this.netMask = netMask;
    }

    public void setNetworkMode(int networkMode) {
        this.networkMode = networkMode;
    }

    public void setPassword(byte[] password) {
        this.password = password;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setRtspAuthType(int rtspAuthType) {
        this.rtspAuthType = rtspAuthType;
    }

    public void setStructSize(int structSize) {
        this.structSize = structSize;
    }

    public void setUseUPNP(int useUPNP) {
        this.useUPNP = useUPNP;
    }

    public void setUseVideoPwd(int useVideoPwd) {
        this.useVideoPwd = useVideoPwd;
    }

    public void setWebPort(int webPort) {
        this.webPort = webPort;
    }

    public void setWirelessPwd(byte[] wirelessPwd) {
        this.wirelessPwd = wirelessPwd;
    }

    public void setWirelessUser(byte[] wirelessUser) {
        this.wirelessUser = wirelessUser;
    }

    public void setpPPOEuser(byte[] pPPOEuser) {
        this.pPPOEuser = pPPOEuser;
    }

    public void setpPPoEIPaddr(byte[] pPPoEIPaddr) {
        this.pPPoEIPaddr = pPPoEIPaddr;
    }

    public void setpPPoEState(int pPPoEState) {
        this.pPPoEState = pPPoEState;
    }

    /**
     * The name follows the field's own capitalization, so getwANWkIn and setwANWkIn must stay
     * spelled alike for callers that use both.
     */
    public void setwANWkIn(int wANWkIn) {
        this.wANWkIn = wANWkIn;
    }
}
