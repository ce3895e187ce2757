/*
 * Describes one window of a split-screen preview: its index, selected state, row, column and
 * on-screen rectangle. It implements Parcelable so it can travel in an Intent or Bundle.
 * writeToParcel and the Parcel constructor must handle the fields in the same order (index,
 * selection, row, column, rectangle), or reading returns shifted values.
 */
package com.dallatia.rxcam.viewdata;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class GridInfo implements Parcelable {
    /**
     * 分屏序号，即窗口序号
     */
    private int index;
    /**
     * 是否是选中状态
     */
    private boolean isSecelt;
    /**
     * 预览第几行
     */
    private int row;
    /**
     * 预览第几列
     */
    private int col;
    /**
     * 当前窗口位置和宽高
     */
    private Rect rect;

    public GridInfo() {
    }

    protected GridInfo(Parcel in) {
        index = in.readInt();
        // The flag travels as one byte, 1 for selected and 0 otherwise; any non-zero byte reads
        // back as true.
        isSecelt = in.readByte() != 0;
        row = in.readInt();
        col = in.readInt();
        // The Rect class loader is needed to rebuild the nested Parcelable; a null rect written by
        // writeParcelable reads back as null.
        rect = in.readParcelable(Rect.class.getClassLoader());
    }

    /**
     * Static factory that Android's Parcelable machinery looks up to rebuild single GridInfo
     * objects and arrays of them.
     */
    public static final Creator<GridInfo> CREATOR = new Creator<GridInfo>() {
        @Override
        public GridInfo createFromParcel(Parcel in) {
            return new GridInfo(in);
        }

        @Override
        public GridInfo[] newArray(int size) {
            return new GridInfo[size];
        }
    };

    public int getCol() {
        return col;
    }

    public int getIndex() {
        return index;
    }

    public Rect getRect() {
        return rect;
    }

    public int getRow() {
        return row;
    }

    public boolean isSecelt() {
        return isSecelt;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setSecelt(boolean secelt) {
        isSecelt = secelt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeByte((byte) (isSecelt ? 1 : 0));
        dest.writeInt(row);
        dest.writeInt(col);
        dest.writeParcelable(rect, flags);
    }
}
