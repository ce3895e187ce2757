/*
 * Models one group row of a two-level list: left and right text, whether to show an arrow, and its
 * child rows.
 */
package com.dallatia.rxcam.viewdata;

import java.util.ArrayList;
import java.util.List;

public class GroupModel {

    /**
     * Fields are public and also have accessors, so both paths read and write the same values.
     */
    public String groupLeftText;
    public String grouprightText;
    public boolean showArrow;
    public List<ChildModel> childModeList = new ArrayList<>();

    /**
     * Leaves both texts null and showArrow false; only the child list is pre-filled, as an empty
     * list.
     */
    public GroupModel() {
    }

    public GroupModel(String left, String right, boolean showArrow) {
        this.groupLeftText = left;
        this.grouprightText = right;
        this.showArrow = showArrow;
    }

    public List<ChildModel> getChildModeList() {
        return childModeList;
    }

    public String getGroupLeftText() {
        return groupLeftText;
    }

    public String getGrouprightText() {
        return grouprightText;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public void setChildModeList(List<ChildModel> childModeList) {
        this.childModeList = childModeList;
    }

    public void setGroupLeftText(String groupLeftText) {
        this.groupLeftText = groupLeftText;
    }

    public void setGrouprightText(String grouprightText) {
        this.grouprightText = grouprightText;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

}
