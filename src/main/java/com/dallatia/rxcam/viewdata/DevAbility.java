/*
 * Records which feature groups a device supports, as boolean flags plus a list of per-channel
 * abilities, so callers can check a flag before offering a setting. Every flag starts false, so a
 * feature counts as unsupported until a setter marks it. The class does no parsing of its own;
 * whatever fills it decides each flag. Unlike the neighbouring data classes, it is not
 * Serializable.
 */
package com.dallatia.rxcam.viewdata;

import java.util.ArrayList;
import java.util.List;

public class DevAbility {

    /**
     * 主码流能力
     */
    private boolean isMainStreamAbility = false;

    /**
     * 子码流能力
     */
    private boolean isSubStreamAbility = false;

    /**
     * 抓图码流能力
     */
    private boolean isSnapStreamAbility = false;

    /**
     * OSD能力
     */
    private boolean isOSDAbility = false;

    /**
     * 图像参数能力
     */
    private boolean isColorAbility = false;

    /**
     * 摄像头时间能力
     */
    private boolean isTimeAbility = false;

    /**
     * 遮蔽能力
     */
    private boolean isCoverAbility = false;

    /**
     * 移动侦测能力
     */
    private boolean isMotionSetAbility = false;

    /**
     * 移动侦测区域能力
     */
    private boolean isMotionAreaAbility = false;

    /**
     * 告警能力
     */
    private boolean isIOAbility = false;

    /**
     * PTZ
     */
    private boolean isPTZAbility = false;

    /**
     * Image Control
     */
    private boolean isImageAbility = false;

    /**
     * TI IPC
     */
    private boolean isTIIPCAbility = false;
    
    /**
     * A further flag with no description; like the others, it defaults to false and is reached
     * only through isStatus and setStatus.
     */
    private boolean isStatus = false;

    /**
     * 通道能力列表
     */
    private List<ChannelAbility> chnAbilityList = new ArrayList<>();

    /**
     * Returns the live list, which starts empty rather than null; adding to the returned list
     * changes this object directly.
     */
    public List<ChannelAbility> getChnAbilityList() {
        return chnAbilityList;
    }

    public boolean isColorAbility() {
        return isColorAbility;
    }

    public boolean isCoverAbility() {
        return isCoverAbility;
    }

    public boolean isIOAbility() {
        return isIOAbility;
    }

    public boolean isImageAbility() {
        return isImageAbility;
    }

    public boolean isMainStreamAbility() {
        return isMainStreamAbility;
    }

    public boolean isMotionAreaAbility() {
        return isMotionAreaAbility;
    }

    public boolean isMotionSetAbility() {
        return isMotionSetAbility;
    }

    public boolean isOSDAbility() {
        return isOSDAbility;
    }

    public boolean isPTZAbility() {
        return isPTZAbility;
    }

    public boolean isSnapStreamAbility() {
        return isSnapStreamAbility;
    }

    public boolean isStatus() {
        return isStatus;
    }

    public boolean isSubStreamAbility() {
        return isSubStreamAbility;
    }

    public boolean isTIIPCAbility() {
        return isTIIPCAbility;
    }

    public boolean isTimeAbility() {
        return isTimeAbility;
    }

    /**
     * Replaces the whole list reference; passing null makes getChnAbilityList return null
     * afterwards, losing the empty-list default.
     */
    public void setChnAbilityList(List<ChannelAbility> chnAbilityList) {
        this.chnAbilityList = chnAbilityList;
    }

    /**
     * Each setter only assigns its own flag, with no side effects, so flags can be set in any
     * order and any number of times; the last value wins.
     */
    public void setColorAbility(boolean colorAbility) {
        isColorAbility = colorAbility;
    }

    public void setCoverAbility(boolean coverAbility) {
        isCoverAbility = coverAbility;
    }

    public void setIOAbility(boolean IOAbility) {
        isIOAbility = IOAbility;
    }

    public void setImageAbility(boolean imageAbility) {
        isImageAbility = imageAbility;
    }

    public void setMainStreamAbility(boolean mainStreamAbility) {
        isMainStreamAbility = mainStreamAbility;
    }

    public void setMotionAreaAbility(boolean motionAreaAbility) {
        isMotionAreaAbility = motionAreaAbility;
    }

    public void setMotionSetAbility(boolean motionSetAbility) {
        isMotionSetAbility = motionSetAbility;
    }

    public void setOSDAbility(boolean OSDAbility) {
        isOSDAbility = OSDAbility;
    }

    public void setPTZAbility(boolean PTZAbility) {
        isPTZAbility = PTZAbility;
    }

    public void setSnapStreamAbility(boolean snapStreamAbility) {
        isSnapStreamAbility = snapStreamAbility;
    }

    public void setStatus(boolean status) {
        isStatus = status;
    }

    public void setSubStreamAbility(boolean subStreamAbility) {
        isSubStreamAbility = subStreamAbility;
    }

    public void setTIIPCAbility(boolean TIIPCAbility) {
        isTIIPCAbility = TIIPCAbility;
    }

    public void setTimeAbility(boolean timeAbility) {
        isTimeAbility = timeAbility;
    }
}
