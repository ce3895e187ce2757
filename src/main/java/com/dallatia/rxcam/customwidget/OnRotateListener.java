/*
 * Callback interface whose single method receives three float values, x, y and z.
 */
package com.dallatia.rxcam.customwidget;

//旋转事件监听接口
interface OnRotateListener
{
	public void onRotate(float x, float y, float z);
}
