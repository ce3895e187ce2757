/*
 * Records what one channel supports as fifteen independent boolean flags: fourteen named as
 * abilities plus one status flag. All flags are false until set, and each has an is-getter and a
 * setter that stores the value unchanged. No flag affects another, so they can be set in any order
 * and read back exactly as written.
 */
package com.dallatia.rxcam.viewdata;

public class ChannelAbility {
    /**
     * Each flag is explicitly initialised to false, which matches Java's default for boolean
     * fields. A fresh instance therefore reports no capability until a setter marks one.
     */
    private boolean isColorAbility = false;
    private boolean isCoverAbility = false;
    private boolean isFishEyeAbility = false;
    private boolean isIOAbility = false;
    private boolean isImageAbility = false;
    private boolean isMainStreamAbility = false;
    private boolean isMotionAreaAbility = false;
    private boolean isMotionSetAbility = false;
    private boolean isOSDAbility = false;
    private boolean isPTZAbility = false;
    private boolean isSnapStreamAbility = false;
    /**
     * isStatus is the only flag not named as an ability, but its getter isStatus() and setter
     * setStatus(...) follow the same pattern as the rest.
     */
    private boolean isStatus = false;
    private boolean isSubStreamAbility = false;
    private boolean isTIIPCAbility = false;
    private boolean isTimeAbility = false;

    /**
     * The fields carry an is prefix and the accessors drop it. Bean-style tools therefore see
     * properties such as colorAbility, IOAbility and TIIPCAbility, not isColorAbility.
     */
    public boolean isColorAbility() {
        return this.isColorAbility;
    }

    public boolean isCoverAbility() {
        return this.isCoverAbility;
    }

    public boolean isFishEyeAbility() {
        return this.isFishEyeAbility;
    }

    public boolean isIOAbility() {
        return this.isIOAbility;
    }

    public boolean isImageAbility() {
        return this.isImageAbility;
    }

    public boolean isMainStreamAbility() {
        return this.isMainStreamAbility;
    }

    public boolean isMotionAreaAbility() {
        return this.isMotionAreaAbility;
    }

    public boolean isMotionSetAbility() {
        return this.isMotionSetAbility;
    }

    public boolean isOSDAbility() {
        return this.isOSDAbility;
    }

    public boolean isPTZAbility() {
        return this.isPTZAbility;
    }

    public boolean isSnapStreamAbility() {
        return this.isSnapStreamAbility;
    }

    public boolean isStatus() {
        return this.isStatus;
    }

    public boolean isSubStreamAbility() {
        return this.isSubStreamAbility;
    }

    public boolean isTIIPCAbility() {
        return this.isTIIPCAbility;
    }

    public boolean isTimeAbility() {
        return this.isTimeAbility;
    }

    public void setColorAbility(boolean colorAbility) {
        this.isColorAbility = colorAbility;
    }

    public void setCoverAbility(boolean coverAbility) {
        this.isCoverAbility = coverAbility;
    }

    public void setFishEyeAbility(boolean fishEyeAbility) {
        this.isFishEyeAbility = fishEyeAbility;
    }

    /**
     * Parameter names keep the capitalised form of the accessor (IOAbility, OSDAbility,
     * PTZAbility, TIIPCAbility). They do not clash with the fields, which all start with is.
     */
    public void setIOAbility(boolean IOAbility) {
        this.isIOAbility = IOAbility;
    }

    public void setImageAbility(boolean imageAbility) {
        this.isImageAbility = imageAbility;
    }

    public void setMainStreamAbility(boolean mainStreamAbility) {
        this.isMainStreamAbility = mainStreamAbility;
    }

    public void setMotionAreaAbility(boolean motionAreaAbility) {
        this.isMotionAreaAbility = motionAreaAbility;
    }

    public void setMotionSetAbility(boolean motionSetAbility) {
        this.isMotionSetAbility = motionSetAbility;
    }

    public void setOSDAbility(boolean OSDAbility) {
        this.isOSDAbility = OSDAbility;
    }

    public void setPTZAbility(boolean PTZAbility) {
        this.isPTZAbility = PTZAbility;
    }

    public void setSnapStreamAbility(boolean snapStreamAbility) {
        this.isSnapStreamAbility = snapStreamAbility;
    }

    public void setStatus(boolean status) {
        this.isStatus = status;
    }

    public void setSubStreamAbility(boolean subStreamAbility) {
        this.isSubStreamAbility = subStreamAbility;
    }

    public void setTIIPCAbility(boolean TIIPCAbility) {
        this.isTIIPCAbility = TIIPCAbility;
    }

    public void setTimeAbility(boolean timeAbility) {
        this.isTimeAbility = timeAbility;
    }
}
