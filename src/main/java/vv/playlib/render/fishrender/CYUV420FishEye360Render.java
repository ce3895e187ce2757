/*
 * Shows YUV 4:2:0 video frames on an OpenGL ES 2.0 fisheye mesh and lets touch gestures move a
 * virtual camera around it. render() copies the Y, U and V planes into direct buffers. onDrawFrame
 * uploads them as three luminance textures, advances any running camera animation, builds a
 * perspective and look-at matrix and draws the FishEyeVertices mesh as a fan followed by a strip.
 * The touch listener, drag handlers and gesture detectors write the camera fields (yAngle, zAngle,
 * eye, target, field of view and the state number m_cur_modeview_state), which onDrawFrame reads
 * and animates. init must run before render and before getFishEyeOnTouchListener, since both use
 * the buffers or the frame size it sets.
 */
package vv.playlib.render.fishrender;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import vv.playlib.render.CVideoRender;
import vv.playlib.render.GraphicsUtil;
import vv.playlib.render.display_point;

/**
 * Camera model: the eye sits on the z axis looking toward the mesh, yAngle (degrees) tilts the
 * view up, zAngle (degrees) spins the mesh about z, and cur_persitive_radius is the vertical field
 * of view passed to perspectiveM.
 */
public class CYUV420FishEye360Render extends CVideoRender{
	/**
	 * The gesture detector and mesh are built here; the scale detector and touch listener are
	 * built lazily in getFishEyeOnTouchListener.
	 */
	public CYUV420FishEye360Render(Context context)
	{
		super(context);
		mContext=context;
		mGestureDetector = new GestureDetector(m_context, new sfvGestrue());
		fishEyeVertices = new FishEyeVertices();
	}
	
    /**
     * Interleaved quad data (x, y, z, u, v per vertex) written by DisplayChange; the draw path
     * below uses fishEyeVertices instead.
     */
    private FloatBuffer mVertices;
    private ShortBuffer mIndices;
    /**
     * Luma plane size in bytes (width*height); LENGTH_4 is each chroma plane, a quarter of it for
     * 4:2:0.
     */
    private int LENGTH=0;
    private int LENGTH_4=0;
    final int SIZEOF_FLOAT = 4;
    final int SIZEOF_SHORT = 2;  
    private int yTexture;
	private int uTexture;
	private int vTexture;
    private int mProgramObject;
    private int _projectionUniform;
    private int[] yTextureNames;
	private int[] uTextureNames;
	private int[] vTextureNames;
	private int _ytid=-1;
	private int _utid=-1;
	private int _vtid=-1;
	private int mPositionLoc;
	private int mTexCoordLoc;
	/**
	 * Viewport aspect ratio (width/height) used as the perspective aspect; set in
	 * onSurfaceChanged.
	 */
	private float f_playview_ratio;
	private float f_near;
    /**
     * Pixel margins cropped from the left, right, top and bottom of the frame when init remaps
     * texture coordinates.
     */
    private float width_offsize1,width_offsize2,height_offsize1,height_offsize2;
    private IntBuffer frameBuffer;
    private IntBuffer renderBuffer;
    private boolean videoSizeChanged=false;
	
	
	final float[] mProjectMatrix = new float[16];
	final float[] mCurrMatrix = new float[16];
	final float[] mMVPMatrix = new float[16];
	/**
	 * 0 is the initial ball view, 1 and 2 follow a downward drag, 4 is a 10-frame settle to
	 * m_yAngle_state4, 5 is free look, 6 is a 20-frame return to the ball view and 8 is a 40-frame
	 * double-tap zoom into state 5.
	 */
	private int m_cur_modeview_state=0;		
	private int m_screen_width;
	private int m_screen_height;
	/**
	 * Degrees per pixel of drag: m_x_ratate_ratio tilts yAngle from vertical motion and
	 * m_z_ratate_ratio spins zAngle; both come from the frame size in the listener constructor.
	 */
	private float m_x_ratate_ratio;
	private float m_z_ratate_ratio;		
	private float m_eye_ratate_ratio;	
	private float m_max_yAngle;
	/**
	 * Frame counts for the settle animation (state 4) and the return-to-ball animation (state 6).
	 */
	private int	m_resizetolast_steps;
	private int	m_resizetoball_steps;	
	/**
	 * Set when a free-look release leaves yAngle at m_max_yAngle, so the state-4 settle continues
	 * straight into state 6.
	 */
	private boolean bResizetoBall=false;
	/**
	 * Tilt angle at which the free-look view is reached; the listener sets it to 60 degrees.
	 */
	private float m_yAngle_state4;
	private float m_yAngle_state4_strip;
	private int	m_yAngle_state4_steps;
	private float m_Persitive_state6_strip;	
	private float m_zEye_state6_strip;
	private float m_yEye_state6_strip;
	private float m_yTarget_state6_strip;	
	private float m_zAxis_state6_strip;
	private float m_z_pos;
	private float zAngle,yAngle,ballRadius;
	private float persitive_radius,init_persitive_radius,cur_persitive_radius;
	private float eyezstrip;
	private float up_x;
	private float up_y;
	private float up_z;
	/**
	 * The *_init_pos fields hold the camera in the ball view and the *_last_pos fields hold it in
	 * free look; states 1, 2 and 8 interpolate between them by yAngle.
	 */
	private float	m_last_look_radius;
	private float	m_zEye_last_pos;
	private float	m_yEye_last_pos;
	private float	m_zTarget_last_pos;
	private float	m_yTarget_last_pos;
	private float	m_zEye_init_pos;
	private float	m_yEye_init_pos;
	private float	m_zTarget_init_pos;
	private float	m_yTarget_init_pos;
	private float	m_init_last_radius;
	private float	_eyePosition_x,_eyePosition_y,_eyePosition_z;
	private float	target_x,target_y,target_z;
	/**
	 * Last single-finger drag delta in pixels, reused by the inertia step in onDrawFrame.
	 */
	private float curOffsetY;
	private float curOffsetX;
	/**
	 * Divisor applied to curOffsetX/Y during inertia; it grows each frame so the motion slows
	 * down.
	 */
	private float inertiaCount=1;
	private float curVelocityY;
	private float curVelocityX;
	
    private ByteBuffer yBuffer;
    private ByteBuffer uBuffer;
    private ByteBuffer vBuffer;
    private int mViewWidth;
    private int mViewHeight;
    private Context mContext;
	private VelocityTracker mVelocityTracker;
	private int mMaxVelocity;
    
    private int mPointerId;
    private GestureDetector mGestureDetector;
    private View.OnTouchListener fishEyeOnTouchListener;
    private ScaleGestureDetector mScaleGesture;
    private FishEyeVertices fishEyeVertices;
    
    
    
    /**
     * Per-frame yAngle increment, total frames and frames done for the state-8 animation.
     */
    private float m_yAngle_strip_state8 ;
    private int m_state8_allsteps ;
    private int m_state8_cur_steps ;
    /**
     * Pinch zoom level kept in [1, 9]; m_last_eye_scale carries it from one pinch to the next.
     */
    float m_pre_scale=0.0f;
    float m_cur_eye_scale=0.0f;
    float m_last_eye_scale=0.0f;
    
    /**
     * 1.0 when init gets equal frame widths; otherwise it keeps its previous value.
     */
    private float ratio;
	@Override
	public float getMaxXoffset()
	{
		return ratio;
	}
	/**
	 * Rewrites only the texture coordinates of the four-vertex quad (indices 3/4, 8/9, 13/14,
	 * 18/19 of the 5-float layout), and only when both dp and mVertices are non-null.
	 */
	@Override
	public void DisplayChange(display_point dp)
	{
		float[] data={-1.0f, -1.0f,0.0f,0.0f,1.0f,
				-1.0f, 1.0f,0.0f,0.0f,0.0f,
				1.0f, 1.0f,0.0f,1.0f,0.0f,
				1.0f, -1.0f,0.0f,1.0f,1.0f};
		 if (dp!=null)
		 {
			 data[3]=dp.point0_x;
			 data[4]=dp.point0_y;
			 data[8]=dp.point1_x;
			 data[9]=dp.point1_y;
			 data[13]=dp.point2_x;
			 data[14]=dp.point2_y;
			 data[18]=dp.point3_x;
			 data[19]=dp.point3_y;
			 if (mVertices!=null)
			 {
				 mVertices.clear();
		         mVertices.put(data).position(0);
			 }
		 }
	}	
	/**
	 * Feeds each touch event into a lazily obtained VelocityTracker and reads the platform
	 * fling-speed cap once on creation.
	 */
	private void acquireVelocityTracker(final MotionEvent event) {   
	    if (null == mVelocityTracker) {   
	        mVelocityTracker = VelocityTracker.obtain();
	        ViewConfiguration configuration = ViewConfiguration.get(m_context);
	        mMaxVelocity = configuration.getMaximumFlingVelocity();
	    }   
	    mVelocityTracker.addMovement(event);   
	}
	/**
	 * Returns the tracker to the system pool; the next event obtains a fresh one.
	 */
	private void releaseVelocityTracker() {   
	    if (null != mVelocityTracker) {   
	        mVelocityTracker.clear();   
	        mVelocityTracker.recycle();   
	        mVelocityTracker = null;   
	    }   
	}
	/**
	 * Free-look drag: fy tilts yAngle within [0, m_max_yAngle]. Past m_yAngle_state4 the eye
	 * height stays at its 60-degree value and only the target moves. From 90 degrees on, the
	 * target is pinned at y=0.5 and moves along z, and up_y flips to -1 so the image does not turn
	 * upside down.
	 */
	private void doMove(float fx,float fy)
	{
		yAngle+=	m_x_ratate_ratio*fy;
		if (yAngle<0)
		{
			yAngle=0;
		}

		if (yAngle>m_max_yAngle)
		{
			yAngle=m_max_yAngle;
		}
		if (yAngle>m_yAngle_state4)
		{		
			// Eye height keeps the eye on the line tilted m_yAngle_state4 degrees from the z axis,
			// e.g. z=-0.1 at 60 degrees gives y = 0.1*tan 60 ≈ 0.173.
			_eyePosition_y=(float) (-_eyePosition_z*Math.tan(m_yAngle_state4*Math.PI/180.0));
			target_y=(float) (0.5*Math.tan(yAngle*Math.PI/180.0));
			if (yAngle>=90)
			{
				target_y=0.5f;	
				target_z=(float) (_eyePosition_z+(0.5f-_eyePosition_y)*Math.tan((yAngle-90)*Math.PI/180.0));
			}
			else
			{
				target_z=-0.5f;
			}
			if (yAngle>=90)
			{
				up_y=-1;	
			}
			else
			{
				up_y=1.0f;
			}
		}		
		else
		{
			_eyePosition_y=(float) (-_eyePosition_z*Math.tan(yAngle*Math.PI/180.0));
			target_y=(float) (0.5*Math.tan(yAngle*Math.PI/180.0));
		}
		// The larger of the two drag components drives the spin, so a mostly vertical drag also
		// rotates the mesh.
		if (Math.abs(fx)>Math.abs(fy))
		{
			zAngle+=(m_z_ratate_ratio*fx);
		}
		else
		{
			zAngle+=(m_z_ratate_ratio*fy);
		}
		// Wraps the spin into [-360, 360), e.g. 359 + 2 = 361 becomes 1.
		if (zAngle>=360)
		{
			zAngle-=360;
		}
		if (zAngle<-360)
		{
			zAngle+=360;
		}
	}
	/**
	 * Inertia step: tilts only while yAngle is below m_yAngle_state4-5 (55 degrees with the
	 * listener defaults) and outside states 4 and 6, so a fling never pushes the view past the
	 * free-look tilt; the spin is always applied.
	 */
	private void doMove2(float fx,float fy)
	{
		if (yAngle<(m_yAngle_state4-5)&&(m_cur_modeview_state!=4)&&(m_cur_modeview_state!=6))
		{
			yAngle+=	m_x_ratate_ratio*fy;
			if (yAngle<0)
			{
				yAngle=0;
			}		
			_eyePosition_y=(float) (-_eyePosition_z*Math.tan(yAngle*Math.PI/180.0));
			target_y=(float) (0.5*Math.tan(yAngle*Math.PI/180.0));
			

		}
		if (Math.abs(fx)>Math.abs(fy))
		{
			zAngle+=(m_z_ratate_ratio*fx);
		}
		else
		{
			zAngle+=(m_z_ratate_ratio*fy);
		}
		if (zAngle>=360)
		{
			zAngle-=360;
		}
		if (zAngle<-360)
		{
			zAngle+=360;
		}
		
	}
	/**
	 * Handles double taps: from any state but 5, 6 or 8 (or from 5 when bResizetoBall is set) it
	 * starts the state-8 zoom into free look; from plain state 5 it starts the state-6 return to
	 * the ball view.
	 */
	class sfvGestrue extends  GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			Log.e("DEBUG", "m_cur_modeview_state "+m_cur_modeview_state);
			if((m_cur_modeview_state!=5)||bResizetoBall||((m_cur_modeview_state==8)||(m_cur_modeview_state==6)))
			{
				if (m_cur_modeview_state!=8&&m_cur_modeview_state!=6)
				{
					m_cur_modeview_state=8;
					m_state8_allsteps=40;
					m_state8_cur_steps=0;
					// Per-frame increment so 40 frames land on m_yAngle_state4, e.g. from yAngle 0
					// to 60 gives 1.5 degrees per frame.
					m_yAngle_strip_state8=(m_yAngle_state4-yAngle)/m_state8_allsteps;
				}				
			}
			else
			{
				// animate back to the ball view
				m_cur_modeview_state=6;
				// Each strip is the per-frame change that brings its value to the ball-view start
				// after m_resizetoball_steps frames; the field-of-view strip is subtracted in
				// onDrawFrame, so it shrinks back to init_persitive_radius.
				m_yAngle_state4_steps=0;
				m_yAngle_state4_strip=-yAngle/m_resizetoball_steps;
				m_zEye_state6_strip=(m_zEye_init_pos-_eyePosition_z)/m_resizetoball_steps;
				m_yEye_state6_strip=(m_yEye_init_pos-_eyePosition_y)/m_resizetoball_steps;
				m_yTarget_state6_strip=(m_yTarget_init_pos-target_y)/m_resizetoball_steps;
				m_zAxis_state6_strip=-zAngle/m_resizetoball_steps;			
				m_Persitive_state6_strip=(cur_persitive_radius-init_persitive_radius)/m_resizetoball_steps;		
			}
			return super.onDoubleTap(e);
		}	
	}
    private float mPreviousX;   
    private float mPreviousY;
    /**
     * Pinch zoom, active only in free look (state 5); returning false elsewhere makes the detector
     * ignore the gesture.
     */
    ScaleGestureDetector.OnScaleGestureListener sfvScaleGestrue=
        new ScaleGestureDetector.OnScaleGestureListener(){
        @Override  
        public boolean onScale(ScaleGestureDetector detector) {  
        	if (m_cur_modeview_state==5)
        	{
	            float scaleF=detector.getScaleFactor();
	            // Each pinch step adds five times the scale change, e.g. a factor of 1.2 raises
	            // the level by 1.0.
	            m_cur_eye_scale=m_cur_eye_scale+(scaleF-1)*5;
	            Log.e("DEBUG", "scale "+scaleF);
	            Log.e("DEBUG", "m_cur_eye_scale "+m_cur_eye_scale);
	            if (m_cur_eye_scale<1.0f)
	            {
	            	m_cur_eye_scale=1;
	            }
	            if (m_cur_eye_scale>9.0f)
	            {
	            	m_cur_eye_scale=9;
	            }
	            // Level 1 keeps the eye at m_zEye_last_pos and level 9 moves it 0.1 further along
	            // -z; eye height is then recomputed so the eye stays on the current tilt line.
	            _eyePosition_z=m_zEye_last_pos-(m_cur_eye_scale-1)*0.1f/8;
	            if (_eyePosition_z<-0.35f)
	            {
	            	_eyePosition_z=-0.35f;
	            }
	            _eyePosition_y=(float) (-_eyePosition_z*Math.tan(yAngle*Math.PI/180.0));
            return true;
        	}
        	return false;
        }  
        @Override  
        public boolean onScaleBegin(ScaleGestureDetector detector) {
        	if (m_cur_modeview_state==5)
        	{
        		Log.e("DEBUG", "onScaleBegin ");
        		// Continues from the level left by the previous pinch instead of restarting at 1.
        		m_cur_eye_scale=m_last_eye_scale;
        		m_pre_scale=1;
        		return true;
        	}
        	return false;
        }  
        @Override  
        public void onScaleEnd(ScaleGestureDetector detector) {  
            Log.e("DEBUG", "onScaleEnd ");
            m_last_eye_scale=m_cur_eye_scale;
        }  
    };

    /**
     * Turns drags into camera motion according to m_cur_modeview_state; the constructor resets the
     * whole camera to the ball view.
     */
    class FishEyeOnTouchListener implements View.OnTouchListener
    {

    	public FishEyeOnTouchListener()
    	{
	         // Settle and return animations take 10 and 20 frames; tilt is capped at 110 degrees.
	         m_resizetoball_steps=20;
	         m_resizetolast_steps=10;
	         m_max_yAngle=110;
	         
	        // width and height are the frame size set in init, so init must run first or these
	        // ratios divide by zero.
	        m_screen_width=width;
 			m_screen_height=height;
 			m_x_ratate_ratio=180.0f/m_screen_width;
 			m_z_ratate_ratio=90.0f/m_screen_height;
 			m_eye_ratate_ratio=2.0f/m_screen_height;
 			m_cur_modeview_state=0;
 			zAngle=0;
 			yAngle=0;
 			eyezstrip=0.02f;
 				up_x=0;
 				up_y=1;
 				up_z=0;
 				ballRadius=180;
 				persitive_radius=60;
 				init_persitive_radius=10;
 				cur_persitive_radius=init_persitive_radius;
 				f_near=0.02f;
 				m_z_pos=0;
 				// 90 - 60/2 = 60 degrees, the tilt at which the free-look view is reached.
 				m_last_look_radius=90-persitive_radius/2.0f;
 		 		m_yAngle_state4=m_last_look_radius;
 		 		// Places the ball-view eye so a half-unit radius fills the 10-degree field of
 		 		// view: 0.5*sin(90)/tan(5) - 0.5*cos(90) ≈ 5.715 along z.
 		 		double tan=Math.tan(init_persitive_radius*Math.PI/360.0);
 		 		double cos=Math.cos(ballRadius*Math.PI/360);
 		 		double sin=Math.sin(ballRadius*Math.PI/360);
 				m_zEye_init_pos=(float) ((0.5*sin/tan)-0.5*cos);
 				m_yEye_init_pos=0;
 				m_zTarget_init_pos=-0.5f;
 				m_yTarget_init_pos=0;		
 				_eyePosition_x=0;
 				_eyePosition_y=m_yEye_init_pos;
 				_eyePosition_z=m_zEye_init_pos;
 				target_x=0;
 				target_y=m_yTarget_init_pos;
 				target_z=m_zTarget_init_pos;
 				// With ballRadius 180 the cosine of 90 degrees is about 0, so the free-look eye
 				// sits at about the origin and its target at y = 0.5*tan 60 ≈ 0.866.
 				m_zEye_last_pos=(float) (0.5*-cos);
 				m_yEye_last_pos=(float) (cos*0.5*Math.tan(m_last_look_radius*Math.PI/180.0));
 				m_zTarget_last_pos=-0.5f;
 				m_yTarget_last_pos=(float) (0.5*Math.tan(m_last_look_radius*Math.PI/180.0));
 				m_init_last_radius=(float) Math.atan(m_yEye_last_pos/(m_zEye_init_pos-m_zEye_last_pos));
 				curOffsetX=0;
 				curOffsetY=0;
 				curVelocityX=0;
 				curVelocityY=0;
 				inertiaCount=1.0f;
    	}
        @Override
        public boolean onTouch(View v, MotionEvent event) {
			// Every event goes to the velocity tracker and the double-tap detector before the
			// state-specific handling.
			float curX = event.getX();
			float curY = event.getY();  
			eyezstrip=0.01f;
		    acquireVelocityTracker(event);   
		    VelocityTracker verTracker = mVelocityTracker;
			mGestureDetector.onTouchEvent(event); 
		
	        switch (event.getAction()) { 
	        case MotionEvent.ACTION_DOWN: 
				mPreviousY = curY;
				mPreviousX = curX;
	            return true; 
	        case MotionEvent.ACTION_MOVE:
				// Only one-finger moves rotate; two-finger moves reach only the scale detector at
				// the end.
				if (event.getPointerCount()==1)
				{  					
				    float dx = curX - mPreviousX; 
					float dy = curY - mPreviousY;  
					Log.e("DEBUG", "ACTION_MOVE   m_cur_modeview_state"+m_cur_modeview_state);
					switch (m_cur_modeview_state)
					{					
						case 0:
						{
							// In the ball view an upward drag is ignored; the first downward move
							// only arms state 1 and moves nothing.
							if (dy<0)
							{
								return false;
							}
							m_cur_modeview_state=1;
							break;
						}
						case 1:
						{
							yAngle+=m_x_ratate_ratio*dy;					
							if (yAngle<0)
							{
								yAngle=0;
							}
							// The eye slides linearly from the ball-view z toward the free-look z
							// as yAngle grows, e.g. yAngle 30 of 60 gives offset ≈ 2.857 and eye z
							// ≈ 2.857.
							float offset=(m_zEye_init_pos-m_zEye_last_pos)*yAngle/m_last_look_radius;
							m_z_pos=m_zEye_init_pos-offset;
							_eyePosition_z=m_z_pos;
							_eyePosition_y=(float) (offset*Math.tan(m_init_last_radius*Math.PI/180.0));
							target_y=(float) (0.5*Math.tan(yAngle*Math.PI/180.0));		
							if (_eyePosition_y>m_yEye_last_pos)
							{
								_eyePosition_y=m_yEye_last_pos;
							}	
							if (_eyePosition_z<m_zEye_last_pos)
							{
						     	_eyePosition_z=m_zEye_last_pos;
							}	
							if (cur_persitive_radius>persitive_radius)
							{
								cur_persitive_radius=persitive_radius;
							}
							// Halfway to the free-look tilt (30 degrees by default) the drag
							// switches to state 2, which also widens the field of view.
							if (yAngle>= (m_yAngle_state4/2))
							{
								m_cur_modeview_state=2;
							}
							
							break;
						}
						case 2:
						{
							// In state 2 upward drags are rejected, so the tilt can only increase
							// until release.
							if (dy<0)
							{
								return false;
							}
							yAngle+=m_x_ratate_ratio*dy;					
							if (yAngle>m_max_yAngle)
							{
								yAngle=m_max_yAngle;
							}	
							
							float offset=(m_zEye_init_pos-m_zEye_last_pos)*yAngle/m_last_look_radius;
							m_z_pos=m_zEye_init_pos-offset;
							_eyePosition_z=m_z_pos;
							_eyePosition_y=(float) (offset*Math.tan(m_init_last_radius*Math.PI/180.0));
							// Field-of-view growth per event rises as the eye nears the free-look
							// position, e.g. eye z 2.857 of 5.715 adds about 0.2 degrees; it is
							// capped at 60.
							cur_persitive_radius+=(m_zEye_last_pos-m_zEye_init_pos)*0.1f/(m_zEye_last_pos-m_z_pos);
							target_y=(float) (0.5*Math.tan(yAngle*Math.PI/180.0));
							if (_eyePosition_y>m_yEye_last_pos)
							{
								_eyePosition_y=m_yEye_last_pos;
							}
							if (cur_persitive_radius>persitive_radius)
							{
								cur_persitive_radius=persitive_radius;
							}
							if (_eyePosition_z<m_zEye_last_pos)
							{
						    	_eyePosition_z=m_zEye_last_pos;
						    	_eyePosition_y=m_yEye_last_pos;	
						    	cur_persitive_radius=persitive_radius;
							}	
							// Past the free-look tilt the eye is pinned to its free-look spot and
							// only the target moves, as in doMove.
							if (yAngle>m_yAngle_state4)
							{		
								_eyePosition_z=m_zEye_last_pos;
								_eyePosition_y=(float) (-m_zEye_last_pos*Math.tan(m_yAngle_state4*Math.PI/180.0));
								target_y=(float) (0.5*Math.tan(yAngle*Math.PI/180.0));
								if (yAngle>=90)
								{
									target_y=0.5f;	
									target_z=(float) (_eyePosition_z+(0.5f-_eyePosition_y)*Math.tan((yAngle-90)*Math.PI/180.0));
								}
								else
								{
									target_z=-0.5f;
								}
								if (yAngle>90)
								{
									up_y=-1;	
								}
								else
								{
									up_y=1.0f;
								}
							}
							break;
						}					

						case 5:
						{
							// Kept so the inertia step in onDrawFrame can repeat the last drag
							// delta after release.
							curOffsetX=dx;
							curOffsetY=dy;
								
							doMove(curOffsetX, curOffsetY);
						break;								
						}

					}
				}

	            break;
	        case MotionEvent.ACTION_UP: 
				
		        // Releasing in state 2 beyond the free-look tilt starts the 10-frame settle back
		        // to it; below that tilt the state stays 2.
		        if (m_cur_modeview_state==2)
		        {	        	
		        	bResizetoBall=false;
			        if (yAngle>m_yAngle_state4)
			        {
			        		m_cur_modeview_state=4;
				    		m_yAngle_state4_steps=0;
				    		m_yAngle_state4_strip=(m_yAngle_state4-yAngle)/m_resizetolast_steps;
			        }									        	
		        }

		        if (m_cur_modeview_state!=5)
		        {
		        	curVelocityX=0;
		        	curVelocityY=0;
		        }
		        else
		        {
		        	
		        	// Velocity in pixels per second, capped at the platform fling maximum; it
		        	// starts inertia in onDrawFrame when either axis exceeds 300.
		        	verTracker.computeCurrentVelocity(1000, mMaxVelocity);
		        	float velocity_x=verTracker.getXVelocity(mPointerId);
		        	float velocity_y=verTracker.getYVelocity(mPointerId);
		        	inertiaCount=1.0f;
		        	curVelocityX=velocity_x;
		        	curVelocityY=velocity_y;
		        	Log.e("DEBUG", "velocity_y   "+velocity_y);
		        	
		        	releaseVelocityTracker();
		        	// Releasing in free look while tilted past m_yAngle_state4 settles back to it,
		        	// and at the 110-degree cap bResizetoBall makes the settle end in the return
		        	// to the ball view.
		        	if (yAngle>m_yAngle_state4)
			        {
		        		m_cur_modeview_state=4;
			    		m_yAngle_state4_steps=0;
			    		m_yAngle_state4_strip=(m_yAngle_state4-yAngle)/m_resizetolast_steps;
			        	if (yAngle>=m_max_yAngle)
				        {
			        		bResizetoBall=true;
				        }
			        }
		        }	      
	            break; 
	        } 
			// Stored after every move, so each ACTION_MOVE delta covers only the distance since
			// the previous event.
			mPreviousY = curY;
			mPreviousX = curX;  
			
			mScaleGesture.onTouchEvent(event);                
			return true;     

        }

    };
    public void getfinalMVPMatrix()
    {
    	Matrix.multiplyMM(mMVPMatrix, 0, mProjectMatrix, 0, mCurrMatrix, 0);
    }
	/**
	 * Runs once (guarded by inited). It sizes the plane arrays and buffers from the frame, crops
	 * the mesh texture coordinates by the offsets from setFishEyeOffsize and uploads the mesh to
	 * direct buffers. setFishEyeOffsize must therefore be called first.
	 */
	@Override
	public void init(int w,int ht,int width) {
		if (inited) return;
		height=ht;
		// When the two widths differ, the third argument becomes the frame width and ratio is not
		// set.
		if (w!=width)
		{
			this.width=(int) width;	
		}
		else
		{
			this.width=w;
			ratio=1.0f;
		}

		LENGTH=this.width*height;
		LENGTH_4=LENGTH/4;
		ydata=new byte[LENGTH];
		udata=new byte[LENGTH_4];
		vdata=new byte[LENGTH_4];

		// Remaps u and v in place to the cropped frame, e.g. w=1280 with margins 100 and 60 maps
		// u=0 to 0.078 and u=1 to 0.953. The inited guard keeps this from compounding on a second
		// call.
		for (int i=0;i<fishEyeVertices.texture.length;i+=2)
		{
			fishEyeVertices.texture[i]=fishEyeVertices.texture[i]*(w-width_offsize1-width_offsize2-(width-w))/w+width_offsize1/w;
			fishEyeVertices.texture[i+1]=fishEyeVertices.texture[i+1]*(ht-height_offsize1-height_offsize2)/ht+height_offsize1/ht;
		}
		
		fishEyeVertices.textureBuff = ByteBuffer.allocateDirect(fishEyeVertices.texture.length*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		fishEyeVertices.textureBuff.put(fishEyeVertices.texture);
		fishEyeVertices.textureBuff.position(0);		
		
		fishEyeVertices.vertexBuff = ByteBuffer.allocateDirect(fishEyeVertices.vetex.length*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		fishEyeVertices.vertexBuff.put(fishEyeVertices.vetex);
		fishEyeVertices.vertexBuff.position(0);
		yBuffer = GraphicsUtil.makeByteBuffer(LENGTH);
		uBuffer = GraphicsUtil.makeByteBuffer(LENGTH_4);
		vBuffer = GraphicsUtil.makeByteBuffer(LENGTH_4);
		GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16,this.width, ht);
		inited=true;
	}
	/**
	 * Returns a compiled shader handle, or 0 after logging the compile log and deleting the
	 * shader.
	 */
	private static int loadShader(int shaderType, String source) {
	     int[] compiled = new int[1];
	     int shader = GLES20.glCreateShader(shaderType);
	     if (shader != 0) {
	         GLES20.glShaderSource(shader, source);
	         GLES20.glCompileShader(shader);
	         GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
	         if (compiled[0] == 0) {
	             Log.e("ESShader", GLES20.glGetShaderInfoLog(shader));
	             GLES20.glDeleteShader(shader);
	             shader = 0;
	         }
	     }
	     return shader;
	}
	/**
	 * Returns a linked program handle or 0. On success the shaders are flagged for deletion, and
	 * the program is made current, which later uniform and attribute calls rely on.
	 */
	private static int loadProgram(String vertexSource, String fragmentSource){
	     int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
	     if (vertexShader == 0) {
	         return 0;
	     }
	
	     int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
	     if (pixelShader == 0) {
	         GLES20.glDeleteShader(vertexShader);
	         return 0;
	     }
	
	     int program = GLES20.glCreateProgram();
	     if (program != 0) {
	         GLES20.glAttachShader(program, vertexShader);
	         GLES20.glAttachShader(program, pixelShader);
	         GLES20.glLinkProgram(program);
	         int[] linkStatus = new int[1];
	         GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
	         if (linkStatus[0] == 0) {
	             Log.e("ESShader", "Error linking program:");
	             Log.e("ESShader", GLES20.glGetProgramInfoLog(program));
	             GLES20.glDeleteProgram(program);
	             program = 0;
	         } else {
	             GLES20.glDeleteShader(vertexShader);
	             GLES20.glDeleteShader(pixelShader);
	             GLES20.glUseProgram(program);
	         }
	     }
	     return program;
	}  
	
	/**
	 * Reads a raw resource line by line into one string with '\n' after each line; returns null on
	 * an IOException.
	 */
	private static String readTextFileFromRawResource(final Context context,final int resourceId) {
        final InputStream inputStream = context.getResources().openRawResource(resourceId);
        final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        String nextLine="";
        final StringBuilder body = new StringBuilder();

        try  {
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }
        }
        catch (IOException e) {
            return null;
        }
        return body.toString();

    }
	
	@Override
	public void onDrawFrame(GL10 gl) {
		synchronized (this)
		{
			// Nothing is drawn until init has run and render has delivered at least one frame.
			if (!inited||!bFirstRender)
			{
				return;
			}
			
			// The return-to-ball animation takes over the camera, so any fling inertia is dropped.
			if (m_cur_modeview_state==6)
			{
				curVelocityX=0;
				curVelocityY=0;
			}
			// Inertia runs only above 300 px/s. The step divisor grows by 0.1 each frame up to a
			// cap of 6, 10 or 20, where the velocity is cleared and the motion stops. The cap is 6
			// if either axis is below 1000 px/s, and 10 if either is below 3000.
			if ((Math.abs(curVelocityX)>300)||Math.abs(curVelocityY)>300)
			{
				float inertiaLimit=Math.abs(curVelocityX)<1000||Math.abs(curVelocityY)<1000?6:(Math.abs(curVelocityX)<3000||Math.abs(curVelocityY)<3000)?10:20;
				if (inertiaCount<inertiaLimit)
				{
					inertiaCount=inertiaCount+0.1f;
					
				}
				else
				{
					curVelocityX=0;
					curVelocityY=0;
				}
				// Repeats the last drag delta scaled down, e.g. a 12-pixel delta moves 12 px on
				// the first frame and 2 px once inertiaCount reaches 6.
				doMove2(curOffsetX/inertiaCount, curOffsetY/inertiaCount);

			}
			// Settle animation: yAngle moves by a fixed step for m_resizetolast_steps frames, e.g.
			// from 110 at -5 per frame to 60.
			if (m_cur_modeview_state==4)
			{
				yAngle+=m_yAngle_state4_strip;
				target_y=(float) (0.5*Math.tan(yAngle*Math.PI/180.0));	
				// tan turns negative past 90 degrees, so the target is pinned at y=0.5 and moved
				// along z instead, e.g. yAngle 100 gives target_z = 0.5*tan 10 ≈ 0.088.
				if (target_y<0)
				{
					target_y=0.5f;						
					target_z=(float) (0.5*Math.tan((yAngle-90)*Math.PI/180.0));	
				}
				else
				{
					target_z=-0.5f;
				}
				if (yAngle>90)
				{
					up_y=-1;	
				}
				else
				{
					up_y=1;
				}
				++m_yAngle_state4_steps;
				if (m_yAngle_state4_steps>= m_resizetolast_steps)
				{
					m_cur_modeview_state=5;
					if (bResizetoBall)
					{
						m_cur_modeview_state=6;
						m_yAngle_state4_steps=0;
						m_yAngle_state4_strip=-yAngle/m_resizetoball_steps;
						m_zEye_state6_strip=(m_zEye_init_pos-_eyePosition_z)/m_resizetoball_steps;
						m_yEye_state6_strip=(m_yEye_init_pos-_eyePosition_y)/m_resizetoball_steps;
						m_yTarget_state6_strip=(m_yTarget_init_pos-target_y)/m_resizetoball_steps;
						m_zAxis_state6_strip=-zAngle/m_resizetoball_steps;			
						m_Persitive_state6_strip=(cur_persitive_radius-init_persitive_radius)/m_resizetoball_steps;
					}							
				}

			}		
			// Return-to-ball animation: every camera value moves by its strip each frame, and
			// after m_resizetoball_steps frames the state drops to 0.
			if (m_cur_modeview_state==6)
			{
				cur_persitive_radius-=m_Persitive_state6_strip;
				_eyePosition_z+=m_zEye_state6_strip;
				_eyePosition_y+=m_yEye_state6_strip;
				target_y+=m_yTarget_state6_strip;
				yAngle+=m_yAngle_state4_strip;
				zAngle+=m_zAxis_state6_strip;
				m_yAngle_state4_steps++;
				if (m_yAngle_state4_steps>= m_resizetoball_steps)
				{
					bResizetoBall=false;
					m_cur_modeview_state=0;
				}
			}
			// Double-tap zoom: yAngle steps toward m_yAngle_state4, and eye and field of view are
			// derived from it as in states 1 and 2. On the last frame yAngle is set exactly to
			// m_yAngle_state4 so float drift does not carry into free look.
			if (m_cur_modeview_state==8)
			{
				m_state8_cur_steps++;
				yAngle+=m_yAngle_strip_state8;
				if (m_state8_cur_steps>=m_state8_allsteps)
				{
			    	m_cur_modeview_state=5;
			    	yAngle=m_yAngle_state4;
				}
				float yAngle_strip_state8=(m_zEye_init_pos-m_zEye_last_pos)*yAngle/m_last_look_radius;
				m_z_pos=m_zEye_init_pos-yAngle_strip_state8;
				_eyePosition_z=m_z_pos;
				_eyePosition_y=(float) (yAngle_strip_state8*Math.tan(m_init_last_radius*Math.PI/180.0));
				// Field of view interpolates linearly from 10 to 60 degrees as the eye moves from
				// its ball-view to its free-look position.
				cur_persitive_radius=init_persitive_radius+yAngle_strip_state8*(persitive_radius-init_persitive_radius)/(m_zEye_init_pos-m_zEye_last_pos);
				target_y=(float) (Math.tan(yAngle*Math.PI/180.0)*0.5);
				if (_eyePosition_y>m_yEye_last_pos)
				{
					_eyePosition_y=m_yEye_last_pos;
				}
				if (cur_persitive_radius>persitive_radius)
				{
					cur_persitive_radius=persitive_radius;
				}
				if (_eyePosition_z<m_zEye_last_pos)
				{
			    	_eyePosition_z=m_zEye_last_pos;
			    	_eyePosition_y=m_yEye_last_pos;	
			    	cur_persitive_radius=persitive_radius;
				}
			}
			// Textures are uploaded inside the lock shared with render so a half-copied frame is
			// never sent.
			setupTextuers();
			GLES20.glClearColor(0, 0f, 0f, 0f);      
		    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);  
		    Matrix.setIdentityM(mProjectMatrix, 0);
		    // Projection is rebuilt every frame because the field of view and aspect ratio can
		    // change between frames.
		    Matrix.perspectiveM(mProjectMatrix, 0, cur_persitive_radius, f_playview_ratio, f_near, 10.0f);
			Matrix.setIdentityM(mCurrMatrix, 0); 
			Matrix.setLookAtM(mCurrMatrix, 0, 0, _eyePosition_y,_eyePosition_z, 0, target_y, target_z, up_x, up_y, up_z);
			Matrix.rotateM(mCurrMatrix, 0, 0, 1, 0, 0);
			Matrix.rotateM(mCurrMatrix, 0, 0, 0, 1, 0);
			// Only the z rotation has an effect; the two preceding rotations use a zero angle.
			Matrix.rotateM(mCurrMatrix, 0, -zAngle, 0, 0, 1);
			getfinalMVPMatrix();
			GLES20.glUniformMatrix4fv(_projectionUniform, 1, false, mMVPMatrix, 0);
	        fishEyeVertices.vertexBuff.position(0);
	    	GLES20.glVertexAttribPointer(mPositionLoc, 3, GLES20.GL_FLOAT, false, 0, fishEyeVertices.vertexBuff);
	    	
	    	fishEyeVertices.textureBuff.position(0);
	    	GLES20.glVertexAttribPointer(mTexCoordLoc, 2, GLES20.GL_FLOAT, false, 0, fishEyeVertices.textureBuff);
	    	GLES20.glEnableVertexAttribArray(mPositionLoc);  
			GLES20.glEnableVertexAttribArray(mTexCoordLoc);
			// The mesh holds a centre fan of vertexNums_0 vertices followed by a strip of
			// vertexNums_1 vertices drawn from the same buffers.
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN,0,fishEyeVertices.vertexNums_0);  
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,fishEyeVertices.vertexNums_0,fishEyeVertices.vertexNums_1);  
		}

	}
  
	/**
	 * Stores the view size and the aspect ratio read by perspectiveM on the next frame.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
 		mViewWidth = width;
		mViewHeight = height;	  
		f_playview_ratio=(float) mViewWidth/mViewHeight;
		GLES20.glViewport(0, 0, mViewWidth, mViewHeight);  
	}
	/**
	 * Creates an offscreen framebuffer with a renderbuffer color attachment, logs if it is
	 * incomplete and rebinds the default framebuffer so drawing goes to the window. It then builds
	 * the shader program, texture names and uniform locations.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		frameBuffer = IntBuffer.allocate(1);
        renderBuffer = IntBuffer.allocate(1);
        GLES20.glEnable(GLES20.GL_TEXTURE_2D);
        GLES20.glGenFramebuffers(1, frameBuffer);
        GLES20.glGenRenderbuffers(1, renderBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer.get(0));
        GLES20.glClearColor(0, 0f, 0f, 0f); 
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderBuffer.get(0));
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_RENDERBUFFER, renderBuffer.get(0));
        
        if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)
            != GLES20.GL_FRAMEBUFFER_COMPLETE)
        {
        	Log.d("System.out", "gl frame buffer status != frame buffer complete");
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClear(0);       
        
        // the fragment shader converts the Y, U and V planes to RGB
        mProgramObject=loadProgram(" attribute vec4 a_position;\nattribute vec2 a_texCoord;\nvarying vec2 v_texCoord;\nuniform mat4 Projection;\nvoid main()\n{\ngl_Position = Projection*a_position;\nv_texCoord = a_texCoord;\n}\n",
        		"#ifdef GL_ES\nprecision highp float;\n#endif\nvarying vec2 v_texCoord;\nuniform sampler2D s_texture;\nuniform sampler2D y_texture;\nuniform sampler2D u_texture;\nuniform sampler2D v_texture;\nvoid main()\n{\nfloat nx,ny,r,g,b,y,u,v;\nnx=v_texCoord.x;\nny=v_texCoord.y;\n if (v_texCoord.y < 0.0 || v_texCoord.y >1.0)\n{\nr = 0.0;\ng = 0.0;\nb = 0.0;\n}\nelse\n{\ny=texture2D(y_texture,v_texCoord).r;\nu=texture2D(u_texture,v_texCoord).r;\nv=texture2D(v_texture,v_texCoord).r;\ny=1.1643*(y-0.0625);\nu=u-0.5;\nv=v-0.5;\nr=y+1.5958*v;\ng=y-0.39173*u-0.81290*v;\nb=y+2.017*u;\n}\ngl_FragColor = vec4(r,g,b,1.0);\n}\n");
        
        mPositionLoc =GLES20.glGetAttribLocation(mProgramObject, "a_position");  
        mTexCoordLoc =GLES20.glGetAttribLocation(mProgramObject, "a_texCoord");  
        GLES20.glEnable(GLES20.GL_TEXTURE_2D);
        yTextureNames = new int[1];
        GLES20.glGenTextures(1, yTextureNames, 0);
        GLES20.glEnable(GLES20.GL_TEXTURE_2D);
        uTextureNames = new int[1];
        GLES20.glGenTextures(1, uTextureNames, 0);
        GLES20.glEnable(GLES20.GL_TEXTURE_2D);
        vTextureNames = new int[1];
        GLES20.glGenTextures(1, vTextureNames, 0);          

        yTexture = GLES20.glGetUniformLocation(mProgramObject, "y_texture");  
		uTexture = GLES20.glGetUniformLocation(mProgramObject, "u_texture");  
		vTexture = GLES20.glGetUniformLocation(mProgramObject, "v_texture");  
		
		_projectionUniform = GLES20.glGetUniformLocation(mProgramObject, "Projection");
		
		// Builds an initial projection; onDrawFrame rebuilds it each frame.
		setupProjection(); 
        
	}      

	/**
	 * Copies the three planes into the direct buffers and rewinds them so glTexImage2D reads from
	 * the start; the lock keeps onDrawFrame from uploading mid-copy.
	 */
	@Override
	public void render(byte[] data_y, byte[] data_u, byte[] data_v) {
				
		synchronized (this) 
		{
			yBuffer.put(data_y);  
			yBuffer.position(0); 
			uBuffer.put(data_u);  
			uBuffer.position(0); 
			vBuffer.put(data_v);  
			vBuffer.position(0);
			if (!bFirstRender)
			{
				bFirstRender=true;
			}
		}
    }
	
	/**
	 * Creates the scale detector and touch listener on the first call only, since the listener
	 * constructor resets the camera.
	 */
	@Override
    public View.OnTouchListener getFishEyeOnTouchListener()
    {
    	if (fishEyeOnTouchListener==null)
    	{
    		mScaleGesture=new ScaleGestureDetector(m_context, sfvScaleGestrue);
    		fishEyeOnTouchListener=new FishEyeOnTouchListener();	
    	}	
    	return fishEyeOnTouchListener;
    }
	private void setupProjection() {
		Matrix.setIdentityM(mProjectMatrix, 0);
	    Matrix.perspectiveM(mProjectMatrix, 0, cur_persitive_radius, f_playview_ratio, f_near, 10.0f);
	}
	/**
	 * Margins are read only by init, so they must be set before it runs.
	 */
	@Override
	public void setFishEyeOffsize(float ofsize1,float ofsize2,float ofsize3,float ofsize4)
	{
		width_offsize1=ofsize1;
		width_offsize2=ofsize2;
		height_offsize1=ofsize3;
		height_offsize2=ofsize4;
	}
	/**
	 * Re-specifies all three textures from the current buffers on units 0, 1 and 2. U and V use
	 * half width and half height for 4:2:0, and clamping avoids edge wrap.
	 */
	public void	setupTextuers()
	{
		 GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		 
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yTextureNames[0]);
	        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, yBuffer);

	        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);        
	        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);	        
	        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
	        GLES20.glUniform1i(yTexture, 0);
	        
	        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, uTextureNames[0]);
	        
	        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width / 2,  height / 2, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, uBuffer);
	        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);        
	        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
	        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
	        GLES20.glUniform1i(uTexture, 1);
            
	        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, vTextureNames[0]);
	        
	        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width / 2,  height / 2, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, vBuffer);
	        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);        
	        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
	        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
	        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
	        GLES20.glUniform1i(vTexture, 2);
	        
		
	}
	
}
