/*
 * Holds the camera and projection parameters for a ball-shaped fish-eye view. init stores the
 * screen size, setGlView stores the view size and its aspect ratio, and setFishEyeInfo keeps the
 * lens description. glinit derives the starting and end eye and target positions from those fields
 * and fixed angles. glinit divides by the stored screen size, so init must run before it.
 */
package vv.playlib.render;

import android.opengl.GLSurfaceView;

import vv.playlib.FishEyeInfo;

class VVGlInterfaceModeBall implements VVGlInterfaceBase{
	float m_z_pos,m_eye_r;
	float f_near;
	
	float		ratio;
	FishEyeInfo	mFishEyeInfo;
	float		m_cur_eye_scale;
	
	/**
	 * Each array holds one 4x4 matrix as 16 floats, the layout android.opengl.Matrix works with.
	 */
	float[] mProjectMatrix = new float[16];
	float[] mCurrMatrix = new float[16];
	float[] mMVPMatrix = new float[16];
	/**
	 * Both are angles in degrees; glinit multiplies them by PI/360 to get the half-angle in
	 * radians before calling sin, cos or tan.
	 */
	float ballRadius,persitive_radius;
	float up_x,up_y,up_z;
	float xAngle;
	float zAngle;
	float m_scale;
	float m_max_scale;
	float scalestrip;
	float target_x,target_y,target_z;
	float yAngle;
	float yAngleOffset;
	float eyezstrip;
	float f_playview_ratio;
	float m_last_look_radius;
	float m_init_last_radius;
	float init_persitive_radius;
	float cur_persitive_radius;
	float m_yAngle_state4,m_yAngle_state4_strip;
	int   m_yAngle_state4_steps;
	float m_last_eye_scale;
	float m_hy1,m_hy2;
	float m_init_scale;
	float mPreviousX,mPreviousY;
	float mCurrentX,mCurrentY;
	float _currentRotation;
	GLSurfaceView 				m_glview;
	
	int 	_nViewWidth,_nViewHeight,_nVideoWidth,_nVideoHeight;
	byte[] 									pdata0,pdata1,pdata2;
	boolean 								bInited;

	float   m_yAngle_state7_strip;
	float	m_z_ratate_ratio;
	float   m_zEye_init_pos;
	float   m_yEye_init_pos;
	float   m_zTarget_init_pos;
	float   m_yTarget_init_pos;
	float   _eyePosition_x,_eyePosition_y,_eyePosition_z;

	float   m_zEye_last_pos;
	float   m_yEye_last_pos;
	float   m_zTarget_last_pos;
	float   m_yTarget_last_pos;
	float   m_zEye_state7_strip;
	float   m_yEye_state7_strip;
	float   m_yTarget_state7_strip;
	float   m_max_yAngle;
	float   m_yAngle_strip_state8;



	int     rotatemode;
	float	xAngle_init_pos;
	float   z_angle_offset;
	float   y_angle_offset;
	float   x_offset;
	float   y_offset;

	int     m_playmode_in_changing;
	int     mSissorsWidth;
	int     m_playmode_change_total_frame;
	int     m_playmode_change_cur_frame;
	float   m_sindu_strip;
	float   m_sindu;
	float   m_zEye_playmode_strip;
	float   xAngle_playmode_strip;
	float   zAngle_playmode_strip;
	boolean bResizetoBall;
	float m_zEye_init_pos_pre_change;
	float m_zEye_state6_strip,m_zAxis_state6_strip,m_yEye_state6_strip;
	float m_yTarget_state6_strip,m_Persitive_state6_strip;
	float xAngle_pre_change,zAngle_pre_change;
	int m_resizetoball_steps,m_resizetolast_steps;
	float m_x_ratate_ratio,m_eye_ratate_ratio;
	int m_state8_ztotal_frame,m_state8_cur_steps,m_state8_allsteps;
	int m_state8_ytotal_frame,m_state8_zcur_frame,m_state8_ycur_frame;
	int m_cur_modeview_state;
	int m_state0to5steps;
	float m_state7_scale;
	boolean bFirstFrame;
	boolean b_yAngle,b_zAngle,b_yAngle_inertia,b_zAngle_inertia;
	float m_acceleration_y_angle,m_acceleration_z_angle;
	float m_cur_speed_y_angle,m_init_speed_y_angle;
	float m_cur_speed_z_angle,m_init_speed_z_angle;



	float m_Persitive_state7_strip;
	float  m_screen_width, m_screen_height;

	float 	m_video_space_top;
	float 	m_video_space_left;
	float   m_video_space_right;
	float   m_video_space_bottom;


	float m_animotion_velocity;
	float m_animotion_angleoffset;
	int m_animotion_state;
	boolean m_animotion;

	int m_animotion_cur_frame,m_animotion_state0_total_frame,m_animotion_state1_total_frame,m_animotion_state2_total_frame,m_animotion_state3_total_frame;
	float m_animotion_yAngleInit;
	int m_animotion_steps;
	int m_state7_steps;

	/**
	 * Resets the frame and step counts, the drag rates and every eye and target position to their
	 * starting values, using the screen size that init stored.
	 */
	private void glinit(){
		m_animotion_state1_total_frame = 8;
		m_animotion_state2_total_frame = 4;
		m_animotion_state3_total_frame = 2;
		m_init_scale = 1.0f;
		m_last_eye_scale = 1.0f;
		m_cur_eye_scale = 1.0f;

	    m_state7_scale = 1;
        bFirstFrame = false;
		m_state0to5steps = 20;
		m_resizetoball_steps = 20;
		m_resizetolast_steps = 10;
		m_state8_ztotal_frame = 40;
		m_state8_ytotal_frame = 15;
	    m_max_yAngle = 110;

		// A drag across the whole screen turns the ball by 90 degrees, so a 1080-pixel width gives
		// about 0.083 degrees per pixel. A zero size gives Infinity, because float division does
		// not throw.
		m_x_ratate_ratio = 90.0f / m_screen_width;
		m_z_ratate_ratio = 90.0f / m_screen_height;
		m_eye_ratate_ratio = 2.0f / m_screen_height;
		m_cur_modeview_state = 0;
		xAngle=0;
		zAngle=0; 
		yAngle=0;
		eyezstrip = 0.02f;   

		up_x = 0;
		up_y = 1;
		up_z = 0;
		ballRadius = 180;
		persitive_radius = 60;
		// The view opens at a 30-degree field of view, half of persitive_radius.
		init_persitive_radius = 30;
		cur_persitive_radius = init_persitive_radius;

		f_near = 0.02f;
		m_z_pos = 0;

		// With persitive_radius at 60 this gives 90 - 30 = 60 degrees, which is also the starting
		// value of m_yAngle_state4.
		m_last_look_radius = 90.0f - persitive_radius / 2.0f;
		m_yAngle_state4 = m_last_look_radius;

		// eye distance at which the ball fills the initial field of view
		m_zEye_init_pos = (float) ((Math.sin(ballRadius * Math.PI / 360) * 0.5f / Math.tan(init_persitive_radius * Math.PI / 360) - Math.cos(ballRadius * Math.PI / 360) * 0.5f));
		m_yEye_init_pos = 0;
		m_zTarget_init_pos = -0.5f;
		m_yTarget_init_pos = 0;
		_eyePosition_x=0;
		_eyePosition_y=m_yEye_init_pos;
		_eyePosition_z=m_zEye_init_pos;
		target_x=0;
		target_y=m_yTarget_init_pos;
		target_z=m_zTarget_init_pos;

		// A 180-degree ball gives a half-angle of 90 degrees, so cos is about zero and the eye
		// ends near the origin. The target height is 0.5 * tan(60 degrees), about 0.866.
		m_zEye_last_pos = (float)(-0.5f*Math.cos(ballRadius*Math.PI/360));
		m_yEye_last_pos = (float)(0.5f*Math.cos(ballRadius*Math.PI/360)*Math.tan(m_last_look_radius*Math.PI/180));

		m_zTarget_last_pos = -0.5f; 
		m_yTarget_last_pos = (float)(0.5f*Math.tan(m_last_look_radius*Math.PI/180));
		// Unlike the degree fields, this is in radians: about atan(0 / 1.866), so close to 0.
		m_init_last_radius = (float)(Math.atan(m_yEye_last_pos/(m_zEye_init_pos - m_zEye_last_pos)));

		xAngle_init_pos = 0;


        // 1.2 times the starting eye distance, about 1.866 * 1.2 = 2.24.
        m_zEye_init_pos_pre_change =  m_zEye_init_pos + m_zEye_init_pos/5;

		xAngle_pre_change = 70;
		zAngle_pre_change = 0;
	}

	public boolean isChangeMode(){
		return false;
	}

	public void gluninit(){

	}
	public void startChangePlaymode(float lastrate,float currate)
	{

	}


	public void init(int width, int height,int render_mode){
		// glinit reads these to set the drag rates, so they must be set before it runs.
		m_screen_width = width;
		m_screen_height = height;
	}

	@Override
	public void render(byte[] renderStruct, byte[] extbuf,
			byte[] extbuf2) {

	}

	@Override
	public void setFishEyeInfo(FishEyeInfo info) {
		mFishEyeInfo = info;
	}

	@Override
	public float getAngleX() {
		return 0;
	}

	@Override
	public float getAngleZ() {
		return 0;
	}

	@Override
	public float getAngleEyeZPos() {
		return 0;
	}

	public void setGlView(GLSurfaceView _glview){
		m_glview = _glview;

		// Defaults to 1 when no view is given. When the view has not been laid out yet, both sizes
		// are zero and the division gives NaN.
		f_playview_ratio = 1;
		if(_glview != null){
			_nViewWidth = _glview.getWidth();
			_nViewHeight = _glview.getHeight();
		   	// For example, a 1920 by 1080 view gives about 1.78.
		   	f_playview_ratio = (float)_nViewWidth/(float)_nViewHeight;
		}
	}
}
