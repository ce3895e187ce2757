package com.dallatia.rxcam.customwidget;

/**
 * 拖动条目的位置监听
 */
public interface DragPositionListener {
    /**
     * 拖动到某个位置的时候执行
     *
     * fromPosition 当前拖动Item的位置
     * ToPosition 拖动经过的位置
     * snName 被拖动的sn名称
     * ip 暂时不进行赋值
     * camName 拖动的相机名称
     */
    public void draggedToPosition(int fromPosition, int ToPosition, String snName, int ip, int camName);

    /**
     * 正在拖动
     *
     * position 当前拖动的条目
     * ToPosition 拖动经过来的条目
     * isExchangeAdapter 是否进行交换（外观上是否进行交换条目，合法的时候进行交换。）
     * child 经过条目的view
     */
    public void draggingToPosition(int position, int ToPosition, boolean isExchangeAdapter, int child);
}
