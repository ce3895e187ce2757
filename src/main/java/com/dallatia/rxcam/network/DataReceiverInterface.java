package com.dallatia.rxcam.network;

/**
 * Callbacks that MobileAPI forwards from the native layer: event updates, render requests, LAN
 * search results and the thumbnail folder.
 */
public interface DataReceiverInterface {

    void getThumbnailDir(String thumbnailDir);

    void onlineUpdate(int languagetype, int sn, byte[] devicename, byte[] camname, byte[] devicetype,
            byte[] uuid, byte[] ip, byte[] storagetype, byte[] location, byte[] url);

    void update(int msgstutic, int msgtype, int RXDevMsg1, int RXDevMsg2, int RXDevMsg3, long RXDevMsg4);

    void viewUpdate(int iFrames, int nBufferSize, long RXDevMsg);
}
