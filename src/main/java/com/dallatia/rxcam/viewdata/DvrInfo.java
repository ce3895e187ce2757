/*
 * Pairs a device ID and name with a list of channel numbers.
 */
package com.dallatia.rxcam.viewdata;

import java.util.ArrayList;

public class DvrInfo {

    /**
     * 设备ID
     */
    private int dvrID;
    /**
     * 设备名称
     */
    private String dvrName;
    
    /**
     * The list is public and has no setter; callers fill it through the field or the getter, which
     * both give the same list, and it is empty, not null, at construction.
     */
    public ArrayList<Integer> channelList = new ArrayList<>();
    
    public ArrayList<Integer> getChannelList() {
        return channelList;
    }

    public int getDvrID() {
        return dvrID;
    }

    public String getDvrName() {
        return dvrName;
    }


    public void setDvrID(int dvrID) {
        this.dvrID = dvrID;
    }

    public void setDvrName(String dvrName) {
        this.dvrName = dvrName;
    }

}
