package com.dallatia.rxcam.viewdata;

/**
 * A spinner item: the value sent to the device and the name shown in the list.
 */
public class PairData {
    private int value;
    private String name;

    public PairData(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    /** ArrayAdapter shows this text. */
    @Override
    public String toString() {
        return name;
    }
}
