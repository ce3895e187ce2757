/*
 * Process-wide singleton that receives DataReceiverInterface callbacks and passes each one to a
 * single DataObservable, which notifies the registered DataObserver instances. Device info, status
 * messages and frame buffers all take this one path. Status messages that are crash reports are
 * also written to a file before observers hear of them.
 */
package com.dallatia.rxcam.customwidget;

import com.dallatia.rxcam.network.DataReceiverInterface;
import com.dallatia.rxcam.network.PlayInfo;
import com.dallatia.rxcam.util.CrashHandler;
import com.dallatia.rxcam.util.DataObservable;
import com.dallatia.rxcam.util.DataObserver;

public class DataUpdater implements DataReceiverInterface {

    private static final String TAG = DataUpdater.class.getSimpleName();
    private static DataUpdater dataUpdater = null;

    private DataObservable observable;

    private DataUpdater() {
        observable = new DataObservable();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the instance is never
     * released.
     */
    public synchronized static DataUpdater getInstance() {

        if (dataUpdater == null) {
            dataUpdater = new DataUpdater();
        }
        return dataUpdater;

    }

    @Override
    public void getThumbnailDir(String thumbnailDir) {
        observable.getThumbnailDir(thumbnailDir);
    }

    /**
     * 回调函数,将设备信息转发给观察者
     */
    @Override
    public void onlineUpdate(int languagetype, int sn, byte[] devicename, byte[] camname, byte[] devicetype,
            byte[] uuid, byte[] ip, byte[] storagetype, byte[] location, byte[] url) {
        observable.notifyViewInfo(languagetype, sn, devicename, camname, devicetype, uuid, ip, storagetype, location,
                url);
    }

    /**
     * 回调函数,崩溃报告消息先写入文件,再转发给观察者
     * **/
    @Override
    public void update(int msgstutic, int msgtype, int RXDevMsg1, int RXDevMsg2, int RXDevMsg3, long RXDevMsg4) {
        // The crash check compares msgstutic, but it is msgtype that gets saved, as its decimal
        // string. Observers are notified in every case, crash or not.
        if (msgstutic == PlayInfo.NetMsgCrashReport.getValue()) {
            CrashHandler.saveCrashInfo2File(String.valueOf(msgtype));
        }
        observable.notifyViewInfo(msgstutic, msgtype, RXDevMsg1, RXDevMsg2, RXDevMsg3, RXDevMsg4);
    }

    /**
     * 回调函数,将数据buffer转发给观察者
     */
    @Override
    public void viewUpdate(int iFrames, int nBufferSize, long RXDevMsg) {
        observable.notifyViewData(iFrames, nBufferSize, RXDevMsg);
    }

    /**
     * An observer registered here receives every later callback until it is passed to
     * unRegisterObserver.
     */
    public void registerObserver(DataObserver observer) {
        observable.registerObserver(observer);
    }

    public void unRegisterObserver(DataObserver observer) {
        observable.unRegisterObserver(observer);
    }
}
