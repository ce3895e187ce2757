/*
 * Mutable public fields describing one channel snapshot and its image path.
 */
package com.dallatia.rxcam.viewdata;

public class SnapshotInfo {

    public String devName;

    public int dvrId;

    public int channel;

    public boolean gotPic;

    public String imagepath;

}
