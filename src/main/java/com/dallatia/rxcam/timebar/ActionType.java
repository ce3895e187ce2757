package com.dallatia.rxcam.timebar;

/**
 * Function:动作类型
 */
public class ActionType {
    /**播放视频时拖动时间轴*/
    public static final int PLAY_VIDEO_BY_DRAG_TIME = 1001;
    /**滚动时间栏或点击日历时*/
    public static final int SCROLLING_TIME_BAR = 1002;

}
