/*
 * Holds one device entry for a grouped list: device ID and name, favorite and selected flags, and
 * that device's child entries.
 */
package com.dallatia.rxcam.viewdata;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo {
    /**
     * 设备ID
     */
    private int dvrId;
    private String deviceName;
    private boolean isFavorite = false;
    private boolean isSelect = false;

    /**
     * 设备对应通道列表
     */
    private List<ChildInfo> listChilds = new ArrayList<>();

    /**
     * Only the name is set here; dvrId stays 0 and both flags stay false until their setters run,
     * and the child list starts empty.
     */
    public GroupInfo(String name) {
        deviceName = name;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDvrId() {
        return dvrId;
    }

    public List<ChildInfo> getListChilds() {
        return listChilds;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDvrId(int dvrId) {
        this.dvrId = dvrId;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

}
