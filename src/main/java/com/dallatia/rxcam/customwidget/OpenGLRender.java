/*
 * Renders one device channel's video into a GLTextureView by handing each frame to SCDevice.render
 * with the dvrId and channel set through setRenderDevice. Fish-eye and display mode must be set
 * before the surface is created, because opengl2Init reads them there. run switches the GL sources
 * between fish-eye and normal mode. clearScreen is passed to every render and becomes false once a
 * surface is created or resized.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.opengl.GLES20;

import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.network.SCDevice;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OpenGLRender implements GLTextureView.Renderer, Runnable{
	private int mDisplayMode;
	private int videoScale; // 设备的视频显示模式
	private boolean isRestoreData;
	private boolean isCruise;
	private boolean isFishEyeMode; //是否是鱼眼
	private int mWidth, mHeight;
	private SCDevice scDevice = null;
	private int dvrId = -1;
	private int channel = -1;
	public boolean clearScreen = true;

	private DevicesManager mDevManager;

    public OpenGLRender(Context context) {
        scDevice = SCDevice.getInstance();
        mDevManager = DevicesManager.getInstance(context);
        //opengl开始初始化
        scDevice.init();
    }
    
    public int getDeviceChannel() {
    	return this.channel;
    }
    
    public int getDeviceId() {
    	return this.dvrId;
    }
    
    public int getmDisplayMode() {
		return mDisplayMode;
	}

    public int getmHeight() {
		return mHeight;
	}
    
    public int getmWidth() {
		return mWidth;
	}
    
    public boolean isCruise() {
    	return isCruise;
    }
    
    public boolean isFishEyeMode() {
    	return isFishEyeMode;
    }
    
    public boolean isRestoreData() {
		return isRestoreData;
	}
    
    @Override
	public boolean onDrawFrame(GL10 gl) {
		int width;
		int height;
		int startY;
		if (ResideMenu.isOpened) {
			width = mWidth;
			height = mHeight;
			// While the side menu is open, the picture starts 1% of the height lower, e.g. 8 px
			// for an 800 px height; its size is unchanged.
			double ad = mHeight * 0.01;
			int logoHeight = (int)ad;
			startY = logoHeight; 			
		}else {
			width = mWidth;
			height = mHeight;
			startY = 0;
		}
		
		try {
			// Each frame takes at least 20 ms, which keeps rendering to at most about 50 frames a
			// second.
			Thread.sleep(20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		scDevice.render(dvrId, channel, clearScreen, 0, startY, width, height, videoScale, isFishEyeMode);
		return true;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The viewport uses the stored mWidth and mHeight, not the width and height passed in
		// here, which only size the fish-eye window.
		clearScreen = false;
		//设置鱼眼窗口
		scDevice.setFishWindow(width, height);
		//绘制区域
		//glViewport 函数调整OpenGL的视图区域。
		GLES20.glViewport(0, 0, mWidth, mHeight);
	}

	public void setTouchToJni(float dx, float dy, float fre, int mode){
		scDevice.setTouchToJni(dx, dy, fre, mode);
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		clearScreen = false;
		//创建对应的OpenGl 版本
		scDevice.opengl2Init(isFishEyeMode, mDisplayMode);
		// Restore is one-shot: the saved cruise flag is reapplied to the new context, then both
		// flags are cleared.
		if (isRestoreData) {
			scDevice.setCruise(isCruise);
			isCruise = false;
			isRestoreData = false;
		}
		
		
	}
	
	
	
	@Override
	public void run() {
		if(isFishEyeMode){
			scDevice.initFishEyeSource(mDisplayMode);
		}else{
			scDevice.releaseFishEyeSource();
			scDevice.initGLSources();
		}
	}

	public void setCruise(boolean b) {
		this.isCruise = b;
	}

	public void setFishEyeMode(boolean b) {
		this.isFishEyeMode = b;
	}

	/**
	 * The new scale only reaches SCDevice on the next onDrawFrame.
	 */
	public void setType(int type) {
		this.videoScale = type;
		GLES20.glFlush();
	}

	public void setmDisplayMode(int mDisplayMode) {
		this.mDisplayMode = mDisplayMode;
	}

	public void setmHeight(int mHeight) {
		this.mHeight = mHeight;
	}

	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
	}

	public void setRenderDevice(int dvrID, int channel) {
		this.dvrId = dvrID;
		this.channel = channel;
	}

	public void setRestoreData(boolean b) {
		this.isRestoreData = b;
	}

	@Override
	public void onSurfaceDestroyed() {
		
	}

}
