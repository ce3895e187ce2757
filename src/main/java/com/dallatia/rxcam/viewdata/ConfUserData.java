/*
 * Holds one device user's configuration as raw values: name and password byte arrays, status and
 * permission integers, per-capability channel arrays and a rights object. Plain getters and
 * setters move these values with no checks or conversion. The class is Serializable, so the whole
 * object can be passed on as one value. Every reference field is stored and returned as the same
 * array or object the caller handed in, so the caller and this object share that data.
 */
package com.dallatia.rxcam.viewdata;

import com.dallatia.rxcam.network.UserRightParam;

import java.io.Serializable;

/**
 * 设备用户配置数据。
 */
public class ConfUserData implements Serializable {
    /**
     * Fixed serial version; changing it makes instances serialized with the old value fail to
     * deserialize.
     */
    private final static long serialVersionUID = 1234567890L;

    /**
     * 结构体大小
     */
    private int structSize;
    /**
     * 有无该用户对应的用户项
     */
    private int haveUser;
    /**
     * 有无从机存在
     */
    private int haveSwitch;
    /**
     * 用户名称
     */
    private byte[] userName;
    /**
     * 用户密码
     */
    private byte[] password;
    /**
     * 用户密码2
     */
    private byte[] password2;
    /**
     * 用户状态
     */
    private int userStatus;
    /**
     * 用户权限值
     */
    private int userMask;
    /**
     * 可预览通道
     */
    public long[] PreviewChannelEX;
    /**
     * 可回放通道
     */
    public long[] PlayBackChannelEX;
    /**
     * 可备份录像通道
     */
    public long[] BackupChannelEX;
    /**
     * 可控制云台通道
     */
    public long[] PtzControlChannelEX;
    /**
     * 用户权限参数
     */
    private UserRightParam userRights;
    /**
     * 32字节密码
     */
    private byte[] c32Password;
    /**
     * 32字节密码2
     */
    private byte[] c32Password2;

    /**
     * Static accessor for the serial version constant; it reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Returns the stored array itself, not a copy. The four channel arrays are also public fields,
     * so code can read or replace them directly without these accessors.
     */
    public long[] getBackupChannelEX() {
        return BackupChannelEX;
    }

    public byte[] getC32Password() {
        return c32Password;
    }

    public byte[] getC32Password2() {
        return c32Password2;
    }

    public int getHaveSwitch() {
        return haveSwitch;
    }

    public int getHaveUser() {
        return haveUser;
    }

    /**
     * Password bytes come back exactly as stored; nothing here copies, clears or encodes them, so
     * a caller holding the array sees later changes to its elements.
     */
    public byte[] getPassword() {
        return password;
    }

    public byte[] getPassword2() {
        return password2;
    }

    public long[] getPlayBackChannelEX() {
        return PlayBackChannelEX;
    }

    public long[] getPreviewChannelEX() {
        return PreviewChannelEX;
    }

    public long[] getPtzControlChannelEX() {
        return PtzControlChannelEX;
    }

    public int getStructSize() {
        return structSize;
    }

    public int getUserMask() {
        return userMask;
    }

    public byte[] getUserName() {
        return userName;
    }

    /**
     * Null until setUserRights is called, since the field has no initializer.
     */
    public UserRightParam getUserRights() {
        return userRights;
    }

    public int getUserStatus() {
        return userStatus;
    }

    /**
     * Setters store the given reference with no null or length check; any size the device expects
     * has to be ensured before calling them.
     */
    public void setBackupChannelEX(long[] backupChannelEX) {
        BackupChannelEX = backupChannelEX;
    }

    public void setC32Password(byte[] c32Password) {
        this.c32Password = c32Password;
    }

    public void setC32Password2(byte[] c32Password2) {
        this.c32Password2 = c32Password2;
    }

    public void setHaveSwitch(int haveSwitch) {
        this.haveSwitch = haveSwitch;
    }

    public void setHaveUser(int haveUser) {
        this.haveUser = haveUser;
    }

    public void setPassword(byte[] password) {
        this.password = password;
    }

    public void setPassword2(byte[] password2) {
        this.password2 = password2;
    }

    public void setPlayBackChannelEX(long[] playBackChannelEX) {
        PlayBackChannelEX = playBackChannelEX;
    }

    public void setPreviewChannelEX(long[] previewChannelEX) {
        PreviewChannelEX = previewChannelEX;
    }

    public void setPtzControlChannelEX(long[] ptzControlChannelEX) {
        PtzControlChannelEX = ptzControlChannelEX;
    }

    public void setStructSize(int structSize) {
        this.structSize = structSize;
    }

    public void setUserMask(int userMask) {
        this.userMask = userMask;
    }

    public void setUserName(byte[] userName) {
        this.userName = userName;
    }

    public void setUserRights(UserRightParam userRights) {
        this.userRights = userRights;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

}
