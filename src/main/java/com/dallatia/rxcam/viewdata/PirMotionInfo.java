/*
 * Holds six int values as a Serializable mutable bean. Each getter or setter reads or writes one
 * field with no checks, and every field is 0 until it is set.
 */
package com.dallatia.rxcam.viewdata;

import java.io.Serializable;

public class PirMotionInfo implements Serializable {
    /**
     * This is fixed, so fields can change without breaking reads of older serialized instances.
     * Changing the number makes those instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1234567890L;

    private int channelmask;
    private int PIRFlag;
    private int PIRTestEnable;
    private int Sensitivity;
    private int SensitivityMode;
    private int Structsize;

    public int getChannelmask() {
        return channelmask;
    }

    public int getPIRFlag() {
        return PIRFlag;
    }

    public int getPIRTestEnable() {
        return PIRTestEnable;
    }

    public int getSensitivity() {
        return Sensitivity;
    }

    public int getSensitivityMode() {
        return SensitivityMode;
    }

    public int getStructsize() {
        return Structsize;
    }

    public void setChannelmask(int channelmask) {
        this.channelmask = channelmask;
    }

    /**
     * The parameter pirFlag differs from the field PIRFlag in case, and that difference is what
     * keeps this assignment, written without this., from writing a variable to itself.
     */
    public void setPIRFlag(int pirFlag) {
        PIRFlag = pirFlag;
    }

    public void setPIRTestEnable(int pirTestEnable) {
        PIRTestEnable = pirTestEnable;
    }

    public void setSensitivity(int sensitivity) {
        Sensitivity = sensitivity;
    }

    public void setSensitivityMode(int sensitivityMode) {
        SensitivityMode = sensitivityMode;
    }

    public void setStructsize(int structsize) {
        Structsize = structsize;
    }
}
