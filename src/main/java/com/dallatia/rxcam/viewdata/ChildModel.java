/*
 * Pairs a checked flag with a text label in package-visible fields with accessors. The no-argument
 * constructor leaves the label null and the flag false.
 */
package com.dallatia.rxcam.viewdata;

public class ChildModel {
    boolean isCheck;
    String typeText;

    public ChildModel() {
    }

    public ChildModel(boolean isCheck, String typeText) {
        this.isCheck = isCheck;
        this.typeText = typeText;
    }

    public String getTypeText() {
        return this.typeText;
    }

    public boolean isCheck() {
        return this.isCheck;
    }

    public void setCheck(boolean check) {
        this.isCheck = check;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }
}
