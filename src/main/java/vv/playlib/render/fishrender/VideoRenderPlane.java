/*
 * Renders a fisheye video frame with OpenGL ES 2.0 in one of two shapes: a sphere viewed from near
 * its centre, or a flattened panoramic strip. Touch, pinch and double-tap gestures become camera
 * motion. Gestures and per-frame steps share one set of camera fields and an integer view state:
 * gestures set targets and per-frame deltas, and drawFrame advances the active animation once per
 * frame before it builds the matrices. init builds the vertex tables and YUV buffers once, and the
 * first getFishEyeOnTouchListener call runs initPos, which sets the camera defaults.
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

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import vv.playlib.FishEyeInfo;
import vv.playlib.render.GraphicsUtil;

public class VideoRenderPlane { 
	
	/**
	 * View state code that picks the per-frame step: 0 is the flattened plane, 5 the interactive
	 * sphere, 4 the return of yAngle to m_yAngle_state4 (optionally with a bounce), 6 the morph
	 * from sphere to plane, 7 a timed camera step into state 5, and 8 the morph from plane to
	 * sphere.
	 */
	private int m_cur_modeview_state = 0;				//初始状态
	/**
	 * Set when a drag is released at m_max_yAngle; when the state 4 return finishes, it sends the
	 * view on into state 6 instead of stopping at state 5.
	 */
	private boolean 	bResizetoBall  = false;			//是否为强制模式0时的球型状态
	/**
	 * Frame size in pixels set by init; the Y texture is width x height, U and V are half in each
	 * dimension, and initPos derives the drag ratios from these values.
	 */
	public int width, height;
	////////////////////缩放手势参数///////////////////////////
	ScaleGestureDetector.OnScaleGestureListener sfvScaleGestrue = new ScaleGestureDetector.OnScaleGestureListener() {
		@Override
		public boolean onScale(ScaleGestureDetector arg0) {
			if (m_cur_modeview_state == 5) {
				// m_pre_scale is forced to 1, so each event adds (factor - 1) * 5 and
				// getScaleFactor is treated as a per-event ratio; for example, a factor of 1.02
				// adds 0.1.
				m_pre_scale = 1;
				float scale = arg0.getScaleFactor();
				m_cur_eye_scale += (scale - m_pre_scale) * 5;
				m_state7_scale += (scale - m_pre_scale) * 5;
				// Threshold test: it passes only when the pinch began at scale 1 and
				// m_state7_scale has drifted at least 0.2 away. One event with factor 0.96 adds
				// (0.96 - 1) * 5 = -0.2 and triggers state 6 on its own.
				if(m_init_scale == 1 && (m_cur_modeview_state == 5||m_cur_modeview_state == 0) && Math.abs(m_state7_scale - m_init_scale)>=0.2f){
					if(m_cur_modeview_state == 0 && m_state7_scale > m_init_scale){
						m_yAngle_state7_strip = (m_yAngle_state4 - yAngle)/m_state0to5steps;
						m_yEye_state7_strip = (m_yEye_last_pos - _eyePosition_y)/m_state0to5steps;
						m_zEye_state7_strip = (m_zEye_last_pos - _eyePosition_z)/m_state0to5steps;
						m_yTarget_state7_strip = (m_yTarget_last_pos - target_y)/m_state0to5steps;
						m_Persitive_state7_strip = (persitive_radius - cur_persitive_radius)/m_state0to5steps;
						m_state7_steps = 0;
						m_cur_modeview_state = 7;
						m_state7_steps = 0;
					}
					else if(m_cur_modeview_state == 5 && m_state7_scale < m_init_scale){
						m_cur_modeview_state = 6;
						m_yAngle_state4_steps = 0;
						m_sindu_strip = 90.0f/m_resizetoball_steps;
						m_yAngle_state4_strip = -yAngle/m_resizetoball_steps;
						m_zEye_state6_strip = (m_zEye_init_pos - _eyePosition_z)/m_resizetoball_steps;
						m_yEye_state6_strip = (m_yEye_init_pos - _eyePosition_y)/m_resizetoball_steps;
						m_yTarget_state6_strip = (m_yTarget_init_pos - target_y)/m_resizetoball_steps;
						m_zAxis_state6_strip = -zAngle/m_resizetoball_steps;
						m_Persitive_state6_strip = (cur_persitive_radius-init_persitive_radius)/m_resizetoball_steps;
						m_xAngle_state6_strip = (xAngle_init_pos - xAngle)/m_resizetoball_steps;
					}
				}
				// Clamps the scale to [1, 9]; m_state7_scale is not clamped, so the threshold test
				// above sees the raw accumulated value.
				if (m_cur_eye_scale < 1) {
					m_cur_eye_scale = 1;
				}
				if (m_cur_eye_scale > 9) {
					m_cur_eye_scale = 9;
				}
				// Eye travel is linear in the scale: scale 1 keeps m_zEye_last_pos, and scale 9
				// gives m_zEye_last_pos - 8 * 0.1 / 8 = m_zEye_last_pos - 0.1.
				_eyePosition_z = m_zEye_last_pos - (m_cur_eye_scale - 1) * 0.10f / 8;
				if (_eyePosition_z < -0.35f) {
					_eyePosition_z = -0.35f;
				}
				// Keeps the eye on the line through the origin at the current tilt, matching the
				// eye placement used by the drag code.
				_eyePosition_y = (float)(-_eyePosition_z * Math.tan(yAngle * Math.PI / 180));
				m_pre_scale = scale;
			} else {
				return false;
			}
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector arg0) {
			if (m_cur_modeview_state == 5) {
				Log.e("DEBUG", "onScaleBegin ");
				m_cur_eye_scale = m_last_eye_scale;
				m_pre_scale = 1;
				return true;
			} else {
				return false;
			}
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector arg0) {
			Log.e("DEBUG", "onScaleEnd ");
			m_last_eye_scale = m_cur_eye_scale;
			m_init_scale = m_last_eye_scale;
			m_state7_scale = m_init_scale;
		}
	};
	/**
	 * Per-pinch scale bookkeeping: the previous factor, the current scale in [1, 9], and the scale
	 * kept between pinches.
	 */
	float m_pre_scale = 0.0f;
	float m_cur_eye_scale = 0.0f;
	float m_last_eye_scale = 0.0f;
	private int m_state7_steps;
	/**
	 * Frame count for the state 7 camera step; initPos sets it to 20.
	 */
	private int m_state0to5steps; 
	private float m_state7_scale;
	private float m_init_scale;
	private ScaleGestureDetector mScaleGesture;
	private FishEyeInfo fishEyeInfo;
	public byte[] ydata = null;
	public byte[] udata = null;
	public byte[] vdata = null;
	/**
	 * Vertex slots in the sphere tables. Vertices_plane holds six back-to-back copies of the
	 * flattened strip, hence VERTEX_NUM * 6.
	 */
	private int VERTEX_NUM = 2556;
	/**
	 * Vertices_cg holds the sphere as read from the vertex table and is only read after init.
	 * Vertices_vv holds the drawn sphere or morph blend, with its texture coordinates remapped
	 * into the fisheye image area.
	 */
	private OPENGLUtils.VerticesPos Vertices_cg[] = new OPENGLUtils.VerticesPos[VERTEX_NUM];
	private OPENGLUtils.VerticesPos Vertices_vv[] = new OPENGLUtils.VerticesPos[VERTEX_NUM];
	private OPENGLUtils.VerticesPos Vertices_plane[] = new OPENGLUtils.VerticesPos[VERTEX_NUM*6];
	
	private int m_resizetoball_steps;	//绘制的时候有个动画效果用的变量
	private int m_resizetolast_steps; //手势上移时切换到最后一帧图时的步长
	/**
	 * Upper limit for yAngle while dragging; reaching it on release leads to the morph into plane
	 * mode.
	 */
	private float m_max_yAngle; //state4最大的y轴角度
	private float mPreviousX;  
	private float mPreviousY; 
	private float x_offset; 
	private float y_offset; 
	private float x_angle_offset;
	private float y_angle_offset;
	private float z_angle_offset;
	/**
	 * Degrees of rotation per pixel. m_x_ratate_ratio is 90 / width and is applied to vertical
	 * drags on yAngle. m_z_ratate_ratio is 90 / height and is applied to horizontal drags on
	 * zAngle.
	 */
	private float m_x_ratate_ratio ; //x轴的角度转换参数
	private float m_z_ratate_ratio ; //z轴的角度转换参数
	private int m_screen_width; //屏幕宽
	private int m_screen_height; //屏幕高
	private float m_x_offset_ratio;
	
	/**
	 * In degrees. xAngle and zAngle rotate the view about z; yAngle tilts eye and target, where 0
	 * looks down -z and m_yAngle_state4 is the resting tilt.
	 */
	private float xAngle,yAngle, zAngle; //模型旋转角度 , 
	private float yAngleOffset; //模型旋转角度偏移量
	
	private float m_x_offset = 0; //模型横向偏移
	/**
	 * Rotation about y applied in drawFrame: -90 in plane mode and 0 in sphere mode, stepped
	 * between those values by states 6 and 8.
	 */
	private float m_yModeAngle;
	private float f_near; 
	private boolean b_yAngle, b_zAngle; 
	/**
	 * The init anchors are the plane-mode camera; the last anchors are the sphere-mode camera with
	 * the eye near the centre. initPos derives the values.
	 */
	private float m_yEye_init_pos;       //camera 后退的
	private float m_yEye_last_pos;       //camera 后退的
	private float m_yTarget_init_pos;     //target  偏移offset,
	private float m_yTarget_last_pos;     //target  偏移offset,
	private float m_zEye_init_pos;      //  后退的offset,
	private float m_zEye_init_pos_pre_change;      //  后退的offset,
	private float m_zEye_last_pos;
	private float m_zTarget_init_pos;
	private float m_zTarget_last_pos;
	private float m_init_last_radius;
	private float m_z_pos;
	
	private float mCurrentX;
	private float mCurrentY;
	
	private float _eyePosition_x;
	private float _eyePosition_y;
	private float _eyePosition_z;
	
	private float target_y;
	private float target_z;
	private float target_x;
	private float up_x; //视点向量
	private float up_y;
	private float up_z;
	private float init_persitive_radius;
	/**
	 * Field of view in degrees for perspectiveM. All three values start at 60;
	 * cur_persitive_radius is the one drawn and is stepped by states 6, 7 and 8.
	 */
	private float persitive_radius; //观察角度
	private float cur_persitive_radius; //观察角度
	private float eyezstrip; //观察角度改变时的步进值, 这个是初始化用的

	private float ballRadius; //球半径
	/**
	 * Resting tilt in sphere mode, 90 - 60 / 2 = 60 degrees, also the divisor that scales eye
	 * travel in state 8.
	 */
	private float m_last_look_radius; //最后一帧画面渲染的位置所看的那个圆的半径
	private float m_xAngle_state4; //第四阶段x偏移
	private float m_yAngle_state4; //第四阶段y偏移
	private float xAngle_pre_change;
	private float xAngle_init_pos;
	private float m_zEye_state6_strip;	
	private float m_yEye_state6_strip;	
	private float m_yTarget_state6_strip;	
	private float m_zAxis_state6_strip;	
	private float m_Persitive_state6_strip;
	private float m_Persitive_state7_strip;
	private float m_xAngle_state6_strip;	
	private float m_eye_ratate_ratio;
	/**
	 * Morph phase in degrees. Vertex blending weights by sin(m_sindu), so 0 and 90 are the two
	 * ends of a morph.
	 */
	private float m_sindu;
	private float m_sindu_strip;
	private float m_yAngle_strip_state6;
	private float m_eyex_state6_strip;
	private float m_targetx_state6_strip;
	private float m_yEye_state7_strip;
	private float m_zEye_state7_strip;
	private float m_yTarget_state7_strip;
	private float m_yAngle_state7_strip;
	
	/**
	 * Inertia: at frame f the speed is the initial speed plus acceleration * f, up to the total
	 * frame count; after that it stays at the final value.
	 */
	private float m_acceleration_y_angle ;   //每帧的加速度
	private float m_acceleration_z_angle ;   //每帧的加速度
	private float m_init_speed_y_angle;
	private float m_cur_speed_y_angle;
	private float m_init_speed_z_angle;
	private float m_cur_speed_z_angle;
	private float m_yAngle_state4_strip; //state4 对应的行进步长
	private int m_yAngle_state4_steps; //state4 走过的帧数
	
	////惯性////
	private float curVelocityX; //此时的速度
	private float curVelocityY;
	private float curOffsetX; //此时的偏移量,
	private float curOffsetY;
	
	private boolean b_yAngle_inertia; //表示是否处于某种状态下的惯性
	private boolean b_zAngle_inertia; //表示是否处于某种状态下的惯性
	/**
	 * Frame totals for y (15) and z (40) inertia, and the frames already run of each.
	 */
	private int m_state8_ytotal_frame; 
	private int m_state8_ztotal_frame; //惯性下需要走的帧数 Z轴
	private int m_state8_ycur_frame; 
	private int m_state8_zcur_frame; 
	/**
	 * State 8 step count (40) and steps taken; the strips below are its per-step deltas.
	 */
	private int m_state8_allsteps; //拉到正前方的步数
	private int m_state8_cur_steps;
	private float m_yAngle_strip_state8;  //纵向旋转上一次的状态的步长
	private float m_xAngle_state8_strip; //横向旋转到正中间的步长
	private float m_eyex_state8_strip;
	private float m_targetx_state8_strip;
	
	/**
	 * Frame totals for the bounce: 8, 4 and 2 for the three rebounds, plus the computed length of
	 * the initial fall.
	 */
	private float m_animotion_state1_total_frame;
	private float m_animotion_state1_tota2_frame;
	private float m_animotion_state1_tota3_frame;
	private float m_animotion_state0_total_frame;
	private float m_animotion_state2_total_frame;
	private float m_animotion_state3_total_frame;  
	/**
	 * True while the release bounce of states 4 and 5 runs; it also suspends y inertia.
	 */
	private boolean m_animotion; 
	/**
	 * Bounce phase 0 to 3. State 4 moves yAngle down toward the resting tilt and state 5 moves it
	 * back up, and each hand-over switches m_cur_modeview_state.
	 */
	private int m_animotion_state;
	private float m_animotion_velocity;
	private int m_animotion_cur_frame; 
	private float m_animotion_angleoffset; 
	private float m_animotion_yAngleInit;
	
	
	private VelocityTracker mVelocityTracker;
	private int mMaxVelocity;
	private float velocity_x;
	private float velocity_y;
	
	private FishEyeVertices m_FishEyeVertices;
	
	private Context mContext;
	private GestureDetector mGestureDetector;
	/**
	 * States 6 and 8 write vvData and set this to 1; the end of state 6 sets it back to 0.
	 */
	private int dataState = 0; //为0时使用平面模式数据，1时使用鼓包模式数据
	/**
	 * Handle of the vertex buffer that bindData creates each frame; drawFrame deletes it after
	 * drawing.
	 */
	private int[] vobID;
	private int vertexBufferHandle;
	
	/**模式切换锁, -1 表示空闲
	 */
	private int m_playmode_in_changing = -1;
	private boolean bFirstFrame;
    
	
	/**
	 * Interleaved vertex arrays of 5 floats per vertex (x, y, z, u, v), matching the 20-byte
	 * stride in bindData.
	 */
	private float[] planeData = new float[VERTEX_NUM*6*5];
	private float[] vvData = new float[VERTEX_NUM*5];
	/**
	 * Runs the current state's step, then inertia, then uploads the YUV textures and draws. The
	 * state checks are separate ifs, so a state switched by one step is advanced by a later check
	 * in the same frame: state 4 handing over to 5 during a bounce, or state 4 starting state 6.
	 */
	public void drawFrame(
			GL10 gl,
			float[] projection_matrix, float[] view_matrix, float[] viewMatrix,
			float ratio,float nearp, int aPositionHandle,
			int aTextureHandle, int uMVPMatrixHandle,
			int[] textureId,int textureLoc_y, int[] texture_U,int textureLoc_u, int[] texture_V,int textureLoc_v) {
		synchronized(this)
		{
			// Nothing is drawn until init has built the vertex tables and YUV buffers.
			if(!inited)
				return;

			if(m_cur_modeview_state == 4)
				drawframe_fish_pre_modeview4();
			if(m_cur_modeview_state == 5  && m_animotion)
				drawframe_fish_pre_modeview5();
			if(m_cur_modeview_state == 6)
				drawframe_fish_pre_modeview6();
			if(m_cur_modeview_state == 7)
				drawframe_fish_pre_modeview7();
			if(m_cur_modeview_state == 8)
				drawframe_fish_pre_modeview8();
			
			// Inertia runs in every state, after the state step.
			drawframe_fish_pre_inertia();
			
			setupTextuers(textureId, textureLoc_y, texture_U, textureLoc_u, texture_V, textureLoc_v);
			
			GLES20.glClearColor(0f, 0f, 0f, 0f);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			// The far plane is fixed at 10; the field of view is cur_persitive_radius, which is 60
			// degrees in both resting modes.
			Matrix.setIdentityM(projection_matrix, 0);
			Matrix.perspectiveM(projection_matrix, 0, cur_persitive_radius, ratio,
					nearp, 10);
			Matrix.setIdentityM(view_matrix, 0);
			//平面模式下眼睛和目标随横向偏移移动
			if (m_cur_modeview_state == 0) {
				// Panning moves eye and target together. m_x_offset stays within ±PI, which
				// matches the spacing of the strip copies.
				_eyePosition_x = m_x_offset;
				target_x = m_x_offset;
			}
			
			Matrix.setLookAtM(view_matrix, 0, _eyePosition_x, _eyePosition_y,_eyePosition_z, target_x, target_y, target_z, up_x, up_y,
					up_z);

			// The rotations apply to vertices in reverse order: zAngle about z, then m_yModeAngle
			// about y, then xAngle about z. In plane mode the +90 about y turns the x = 0 strip
			// into the z = 0 plane facing the camera.
			Matrix.rotateM(view_matrix, 0, -xAngle, 0f, 0f, 1f);
			Matrix.rotateM(view_matrix, 0, -m_yModeAngle, 0f, 1f, 0f);
			Matrix.rotateM(view_matrix, 0, -zAngle, 0f, 0f, 1f);
			Matrix.multiplyMM(viewMatrix, 0,projection_matrix, 0, view_matrix, 0);
			GLES20.glUniformMatrix4fv(uMVPMatrixHandle, 1, false, viewMatrix, 0);
			// vvData holds the sphere or morph blend, and planeData the flattened strips.
			if(dataState != 0){
				bindData(vvData, aPositionHandle, aTextureHandle);
			}
			else{
				bindData(planeData, aPositionHandle, aTextureHandle);
			}
			GLES20.glEnableVertexAttribArray(aPositionHandle);
			GLES20.glEnableVertexAttribArray(aTextureHandle);
			// Sphere layout from the vertex table: a fan over the first vertexNums_0 vertices,
			// then one strip over the next vertexNums_1.
			if(m_cur_modeview_state != 0){
				GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0,m_FishEyeVertices.vertexNums_0);
				GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, m_FishEyeVertices.vertexNums_0,
						m_FishEyeVertices.vertexNums_1);
			}
			else{

				// Six strip copies, each iVertexOffset vertices long. init builds rows of 147,
				// 148, 148 and so on, so starting at 443 skips the first three rows of every copy,
				// and a count of iCurCount_new - 443 runs to the copy's end.
				GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 443, iCurCount_new-444+1);
				GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 443+iVertexOffset, iCurCount_new-444+1);
				GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 443+iVertexOffset*2, iCurCount_new-444+1);
				GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 443+iVertexOffset*3, iCurCount_new-444+1);
				GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 443+iVertexOffset*4, iCurCount_new-444+1);
				GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 443+iVertexOffset*5, iCurCount_new-444+1);

			}
			// Deletes the buffer bindData made this frame, then clears the array binding.
			GLES20.glDeleteBuffers(1, vobID, 0);
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
			GLES20.glDisableVertexAttribArray(aPositionHandle);
			GLES20.glDisableVertexAttribArray(aTextureHandle);
		}
	}
	/**
	 * 设置纹理数据
	 */
	private void setupTextuers(int[] textureId,int textureLoc_y, int[] texture_U,int textureLoc_u, int[] texture_V,int textureLoc_v) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
		// Luminance format gives one byte per texel, so each plane is sampled as a single channel.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0,GLES20.GL_LUMINANCE,width, height,0,GLES20.GL_LUMINANCE,GLES20.GL_UNSIGNED_BYTE,yBuffer);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glUniform1i(textureLoc_y, 0);
	    
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_U[0]);
		// For 640 x 480, U and V are each 320 x 240 = 76800 bytes, a quarter of the Y plane.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0,GLES20.GL_LUMINANCE,width/2, height/2,0,GLES20.GL_LUMINANCE,GLES20.GL_UNSIGNED_BYTE,uBuffer);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glUniform1i(textureLoc_u, 1);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_V[0]);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0,GLES20.GL_LUMINANCE,width/2, height/2,0,GLES20.GL_LUMINANCE,GLES20.GL_UNSIGNED_BYTE,vBuffer);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glUniform1i(textureLoc_v, 2);
	
	}
	/**
	 * 把顶点数据(xyz + uv)上传到顶点缓冲并设置属性指针
	 */
	private void bindData(float[] data, int aPositionHandle, int aTextureHandle) {
		ByteBuffer bb = ByteBuffer.allocateDirect(data.length * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(data);
		((Buffer) fb).flip();
		vobID = new int[1];
		GLES20.glGenBuffers(1, vobID, 0);
		vertexBufferHandle = vobID[0];
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferHandle);
		GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, fb.limit() * 4, fb, GLES20.GL_STATIC_DRAW);
		GLES20.glVertexAttribPointer(aPositionHandle, 3, GLES20.GL_FLOAT, false, 20, 0);
		GLES20.glVertexAttribPointer(aTextureHandle, 2, GLES20.GL_FLOAT, false, 20, 12);
	}
	/**
	 * 释放速度跟踪器
	 */
	private void releaseVelocityTracker() {
		if (null != mVelocityTracker) {
			mVelocityTracker.clear();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
	/**
	 * 获得VelocityTracker类实例， 速度追踪，用于监听滑动速度
	 */
	private void acquireVelocityTracker(final MotionEvent event) {
		if (null == mVelocityTracker) {
			ViewConfiguration.get(mContext);
			mMaxVelocity = ViewConfiguration.getMaximumFlingVelocity(); //最大触发速度
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}
	
	/**
	 * The first call also creates the pinch detector and runs initPos, which resets camera and
	 * state to plane mode. init should already have set width and height, since initPos derives
	 * the drag ratios from them.
	 */
	public View.OnTouchListener getFishEyeOnTouchListener(){

		if (fishEyeOnTouchListener == null) {
			mScaleGesture = new ScaleGestureDetector(mContext, sfvScaleGestrue);
			initPos();
			fishEyeOnTouchListener = new FishEyeOnTouchListener();
		}
		return fishEyeOnTouchListener;
	}
	
	/**
	 * Turns this move's horizontal drag into a z rotation: 54 px on a 1080 px-high view gives 54 *
	 * 90 / 1080 = 4.5 degrees. The value stays in z_angle_offset, which ACTION_UP reads to seed z
	 * inertia; zAngle wraps by 360 at 360 and below -360.
	 */
	private void getradios(){	
		//根据x轴的Offset计算z轴旋转角度
		z_angle_offset = x_offset * m_z_ratate_ratio;
		zAngle +=z_angle_offset;
		if(zAngle >=360){
			zAngle -= 360;
		}
		if(zAngle < -360){
			zAngle += 360;
		}
	}
	
	/**
	 * z example: a release offset of 10 degrees gives an acceleration of (0.4 - 10) / 40 = -0.24.
	 * Speed falls from 9.76 to 0.4 over 40 frames, then the view keeps turning 0.4 per frame until
	 * the next ACTION_DOWN clears b_zAngle_inertia.
	 */
	private void drawframe_fish_pre_inertia(){
		if(b_zAngle_inertia )
		{
			if(m_state8_zcur_frame < m_state8_ztotal_frame){
				m_state8_zcur_frame++;
				if(b_zAngle_inertia && m_acceleration_z_angle!=0)
					m_cur_speed_z_angle = m_init_speed_z_angle + m_acceleration_z_angle*m_state8_zcur_frame;
			}
			if(m_cur_speed_z_angle!=0)
			{
				zAngle+=m_cur_speed_z_angle;
				if(zAngle>=360){
					zAngle -= 360;
				}
				if(zAngle < -360){
					zAngle += 360;
				}
			}
		}
		// y inertia is skipped during the bounce. After 15 frames its speed stays at the initial
		// speed ± 0.25. It stops when yAngle leaves [0, m_yAngle_state4] and clamps yAngle to that
		// range.
		if(b_yAngle_inertia && !m_animotion)
		{
			if(m_state8_ycur_frame < m_state8_ytotal_frame){
				m_state8_ycur_frame++;
				if(b_yAngle_inertia && m_acceleration_y_angle!=0)
					m_cur_speed_y_angle  = m_init_speed_y_angle+m_acceleration_y_angle*m_state8_ycur_frame;
			}
			if(m_cur_speed_y_angle!=0)
			{
				yAngle+=m_cur_speed_y_angle;
				if(yAngle<0 || yAngle>m_yAngle_state4){
					b_yAngle_inertia=false;
					if(yAngle<0)
						yAngle = 0;
					if(yAngle>m_yAngle_state4)
						yAngle = m_yAngle_state4;
				}
				// Same camera placement as a state 5 drag below the resting tilt: the eye stays at
				// m_zEye_last_pos, while eye y and target y follow tan(yAngle).
				_eyePosition_z = m_zEye_last_pos ;
				_eyePosition_y = (float) (-m_zEye_last_pos * Math.tan(yAngle * Math.PI / 180));
				target_y = (float) (0.5 * Math.tan(yAngle * Math.PI / 180));
			}
		}
	}
	/**
	 * 模型从平面到切换到球的时候，所进行的的处理
	 */
	private void drawframe_fish_pre_modeview6(){
		m_yAngle_state4_steps++;
		if(m_yAngle_state4_steps < m_resizetoball_steps){
			m_sindu+=m_sindu_strip;
			
			// Only the drawn range vertexNums_0 + vertexNums_1 is blended; the loop below rewrites
			// vvData from all VERTEX_NUM entries.
			for(int i = 0;i<(m_FishEyeVertices.vertexNums_0+m_FishEyeVertices.vertexNums_1);i++){
				Vertices_vv[i].Position[0] = (float) (Vertices_cg[i].Position[0] + (Vertices_plane[i].Position[0] - Vertices_cg[i].Position[0]) * Math.sin(m_sindu*Math.PI / 180));
				Vertices_vv[i].Position[1] = (float) (Vertices_cg[i].Position[1] + (Vertices_plane[i].Position[1] - Vertices_cg[i].Position[1]) * Math.sin(m_sindu*Math.PI / 180));
				Vertices_vv[i].Position[2] = (float) (Vertices_cg[i].Position[2] + (Vertices_plane[i].Position[2] - Vertices_cg[i].Position[2]) * Math.sin(m_sindu*Math.PI / 180));

			}
			for(int i = 0; i < Vertices_vv.length; i++){
				vvData[i*5+0] = Vertices_vv[i].Position[0];
				vvData[i*5+1] = Vertices_vv[i].Position[1];
				vvData[i*5+2] = Vertices_vv[i].Position[2];
				vvData[i*5+3] = Vertices_vv[i].TexCoord[0];
				vvData[i*5+4] = Vertices_vv[i].TexCoord[1];
			}
			dataState = 1;
			
			cur_persitive_radius -= m_Persitive_state6_strip;
			_eyePosition_z+=m_zEye_state6_strip;
			_eyePosition_y+=m_yEye_state6_strip;
			_eyePosition_x+=m_eyex_state6_strip;
			target_y+=m_yTarget_state6_strip;
			target_x+=m_targetx_state6_strip;
			yAngle += m_yAngle_state4_strip;
			zAngle += m_zAxis_state6_strip;
			xAngle += m_xAngle_state6_strip;
			m_yModeAngle += m_yAngle_state4_strip;
			
		}else{
			// The final step assigns exact values, so rounding in the summed deltas does not carry
			// into plane mode.
			bResizetoBall = false;
			///最后重新设置最新参数
			dataState = 0;
			_eyePosition_z = m_zEye_init_pos;
			xAngle = xAngle_init_pos;
			yAngle = 0;
			zAngle = 0;
			m_yModeAngle = -90;
			_eyePosition_y = m_yEye_init_pos;
			_eyePosition_x = 0;
			_eyePosition_z = m_zEye_init_pos;
			target_x = 0;
			target_y = m_yTarget_init_pos;
			m_cur_modeview_state = 0;
		}
	}
	/**
	 * 将最后一帧绘制的球模型从非常状态一步一步替换到正常球状态
	 */
	private void drawframe_fish_pre_modeview7(){
		cur_persitive_radius += m_Persitive_state7_strip;
		_eyePosition_z +=m_zEye_state7_strip;
		_eyePosition_y +=m_yEye_state7_strip;
		target_y +=m_yTarget_state7_strip;
		yAngle += m_yAngle_state7_strip;
		m_state7_steps++;
		if(m_state7_steps >= m_state0to5steps){
			m_cur_modeview_state = 5;
		}
	}
	
	/***
	 * 将正常球状态一步步切换到最后一帧绘制的状态
	 */
	private void drawframe_fish_pre_modeview8(){
		m_state8_cur_steps++;
		_eyePosition_x += m_eyex_state8_strip;
		target_x += m_targetx_state8_strip;

		m_yModeAngle += m_yAngle_strip_state8;
		xAngle += m_xAngle_state8_strip;
		if(m_state8_cur_steps < m_state8_allsteps)
		{
			m_sindu +=m_sindu_strip; 
		}
		else{
			m_cur_modeview_state = 5;
			yAngle = m_yAngle_state4;
			xAngle = m_xAngle_state4;
			m_yModeAngle = 0;
			m_sindu = 90;
		}
		for(int i = 0;i<(m_FishEyeVertices.vertexNums_0+m_FishEyeVertices.vertexNums_1);i++){
			Vertices_vv[i].Position[0] = (Vertices_plane[i].Position[0] + (Vertices_cg[i].Position[0] - Vertices_plane[i].Position[0]) * (float)Math.sin(m_sindu*(float)Math.PI / 180f));
			Vertices_vv[i].Position[1] = (Vertices_plane[i].Position[1] + (Vertices_cg[i].Position[1] - Vertices_plane[i].Position[1]) * (float)Math.sin(m_sindu*(float)Math.PI / 180f));
			Vertices_vv[i].Position[2] = (Vertices_plane[i].Position[2] + (Vertices_cg[i].Position[2] - Vertices_plane[i].Position[2]) * (float)Math.sin(m_sindu*(float)Math.PI / 180f));
		}
		for(int i = 0; i < Vertices_vv.length; i++){
			vvData[i*5+0] = Vertices_vv[i].Position[0];
			vvData[i*5+1] = Vertices_vv[i].Position[1];
			vvData[i*5+2] = Vertices_vv[i].Position[2];
			vvData[i*5+3] = Vertices_vv[i].TexCoord[0];
			vvData[i*5+4] = Vertices_vv[i].TexCoord[1];
		}
		dataState = 1;
		
		// Eye travel follows yAngle. At the tilt of 0 left by plane mode, zOffset is 0 and the eye
		// stays at m_zEye_init_pos (about 0.866). When the last step sets yAngle to 60 =
		// m_last_look_radius, zOffset becomes the full 0.866 and the eye reaches m_zEye_last_pos
		// (about 0).
		float zOffset = (m_zEye_init_pos - m_zEye_last_pos)*(yAngle)/m_last_look_radius;
		m_z_pos = m_zEye_init_pos- zOffset;
		
		_eyePosition_z = m_z_pos ;
		_eyePosition_y = (float) Math.tan(m_init_last_radius*(float)Math.PI / 180f) * zOffset;
		// Field of view is linear in zOffset; with both radii at 60 it stays 60.
		cur_persitive_radius = zOffset*(persitive_radius-init_persitive_radius)/(m_zEye_init_pos-m_zEye_last_pos)+init_persitive_radius;
		target_y = (float) Math.tan(yAngle * (float)Math.PI / 180f) * 0.5f;
 
		// Clamps keep eye and field of view from passing the sphere-mode anchors.
		if (_eyePosition_y >m_yEye_last_pos){
			_eyePosition_y = m_yEye_last_pos;}

		if (cur_persitive_radius >persitive_radius){
			cur_persitive_radius = persitive_radius;}

		if (_eyePosition_z <m_zEye_last_pos){
			_eyePosition_z = m_zEye_last_pos;	
			_eyePosition_y = m_yEye_last_pos;
			cur_persitive_radius = persitive_radius;
		}
	}

	/***
	 * 从当前角度回到最后一帧位置的处理，包含回弹动画
	 */
	private void drawframe_fish_pre_modeview4(){

		if(m_animotion){
			// Phase 0 falls from the release tilt with offset f^2 / 25 * 10 / 2 = f^2 / 5, capped
			// at the distance. Released at 80 degrees, the distance is 20 and the frame count is
			// (int)(sqrt(2 * 20 / 10) * 5 + 1) = 11. The offset reaches 20 at frame 10, so yAngle
			// rests at 60.
			if(m_animotion_state == 0){
				m_animotion_cur_frame++;

				if(m_animotion_cur_frame >= m_animotion_state0_total_frame){
					m_animotion_angleoffset  = yAngleOffset;
				}
				else{
					m_animotion_angleoffset = (float)m_animotion_cur_frame*m_animotion_cur_frame/25.0f*m_animotion_velocity/2;
					if(m_animotion_angleoffset > yAngleOffset){
						m_animotion_angleoffset = yAngleOffset;
					}
				}
				yAngle = m_animotion_yAngleInit - m_animotion_angleoffset;
				target_y = (float) (0.5 * Math.tan(yAngle * Math.PI / 180));
				// Past 90 degrees tan turns negative. The target is then pinned at y 0.5 and moves
				// along z instead, and up is flipped below.
				if(target_y <0){
					target_y = 0.5f;
					target_z = (float) (0.5 * Math.tan((yAngle-90) * Math.PI / 180));
				}
				else
					target_z = -0.5f;	
				if(yAngle>90){
					up_y = -1;
				}
				else
					up_y = 1;

				if(m_animotion_cur_frame >= m_animotion_state0_total_frame){
					
					m_cur_modeview_state = 5;
					m_animotion_cur_frame = 0;
					// Sets up the first rebound for state 5: velocity (0.4 * 8 - 0.2 * 8) * 2 / 64
					// = 0.05 and peak 0.2 * 8 = 1.6 degrees. m_animotion_state stays 0 here;
					// drawframe_fish_pre_modeview5 raises it when the rebound ends.
					m_animotion_velocity = (0.4f*m_animotion_state1_total_frame - 0.2f*m_animotion_state1_total_frame)*2/(m_animotion_state1_total_frame*m_animotion_state1_total_frame);
					yAngleOffset = 0.2f*m_animotion_state1_total_frame;
				}
			}
			// Phase 1 falls back from the first rebound with offset f^2 * 0.05 / 2, which reaches
			// the 1.6 cap at frame 8.
			if(m_animotion_state == 1){
				m_animotion_cur_frame++;
				if(m_animotion_cur_frame > m_animotion_state1_total_frame){
					m_animotion_angleoffset  = yAngleOffset;
				}
				else{
					m_animotion_angleoffset = (float)m_animotion_cur_frame*m_animotion_cur_frame*m_animotion_velocity/2;
					if(m_animotion_angleoffset > yAngleOffset){
						m_animotion_angleoffset = yAngleOffset;
					}
				}
				yAngle = m_animotion_yAngleInit - m_animotion_angleoffset;
				target_y = (float) (0.5 * Math.tan(yAngle * Math.PI / 180));
				if(m_animotion_cur_frame >= m_animotion_state1_total_frame){
					m_cur_modeview_state = 5;
					m_animotion_cur_frame = 0;
					// Second rebound: (0.3 * 4 - 0.2 * 4) * 2 / 16 = 0.05, with peak 0.8.
					m_animotion_velocity = (0.3f*m_animotion_state2_total_frame - 0.2f*m_animotion_state2_total_frame)*2/(m_animotion_state2_total_frame*m_animotion_state2_total_frame);
					yAngleOffset = 0.2f*m_animotion_state2_total_frame;
				}
			}
			// Phase 2 ends at frame 4 by jumping to the full offset, since 16 * 0.05 / 2 = 0.4
			// falls short of 0.8.
			if(m_animotion_state == 2){
				m_animotion_cur_frame++;
				if(m_animotion_cur_frame >= m_animotion_state2_total_frame){
					m_animotion_angleoffset  = yAngleOffset;
				}
				else{
					m_animotion_angleoffset = (float)m_animotion_cur_frame*m_animotion_cur_frame*m_animotion_velocity/2;
					if(m_animotion_angleoffset > yAngleOffset){
						m_animotion_angleoffset = yAngleOffset;
					}
				}
				yAngle = m_animotion_yAngleInit - m_animotion_angleoffset;
				target_y = (float) (0.5 * Math.tan(yAngle * Math.PI / 180));
				if(m_animotion_cur_frame >= m_animotion_state2_total_frame){
					m_cur_modeview_state = 5;
					m_animotion_cur_frame = 0;
					// Third rebound: (0.25 * 2 - 0.2 * 2) * 2 / 4 = 0.05, with peak 0.4.
					m_animotion_velocity = (0.25f*m_animotion_state3_total_frame - 0.2f*m_animotion_state3_total_frame)*2/(m_animotion_state3_total_frame*m_animotion_state3_total_frame);
					yAngleOffset = 0.2f*m_animotion_state3_total_frame;
				}
			}
			if(m_animotion_state == 3){
				m_animotion_cur_frame++;
				if(m_animotion_cur_frame >= m_animotion_state3_total_frame){
					m_animotion_angleoffset  = yAngleOffset;
				}
				else{
					m_animotion_angleoffset = (float)m_animotion_cur_frame*m_animotion_cur_frame*m_animotion_velocity/2;
					if(m_animotion_angleoffset > yAngleOffset){
						m_animotion_angleoffset = yAngleOffset;
					}
				}
				yAngle = m_animotion_yAngleInit - m_animotion_angleoffset;
				target_y = (float) (0.5 * Math.tan(yAngle * Math.PI / 180));
				if(m_animotion_cur_frame >= m_animotion_state3_total_frame){
					// The last phase clears m_animotion, which also lets y inertia run again.
					m_animotion = false;
					m_cur_modeview_state = 5;
					m_animotion_cur_frame = 0;
				}
			}
		}
		else{
			// Linear return: the strip is (60 - release tilt) / 10, so a release at 80 moves -2
			// per frame for 10 frames.
			yAngle += m_yAngle_state4_strip;
			target_y = (float) (0.5 * Math.tan(yAngle * Math.PI / 180));
			if(target_y <0){
				target_y = 0.5f;
				target_z = (float) (0.5 * Math.tan((yAngle-90) * Math.PI / 180));
			}
			else
				target_z = -0.5f;	
			if(yAngle>90){
				up_y = -1;
			}
			else
				up_y = 1;
			m_yAngle_state4_steps++;
			if(m_yAngle_state4_steps >= m_resizetolast_steps){
				m_cur_modeview_state = 5;
				// A release at m_max_yAngle continues straight into the state 6 morph once back at
				// the resting tilt.
				if(bResizetoBall){
					b_zAngle_inertia = false;
					b_yAngle_inertia = false;
					m_cur_modeview_state = 6;
					
					m_yAngle_state4_steps = 0;
					// 90/m_resizetoball_steps is integer division and gives 4 with the default 20.
					m_sindu_strip = 90/m_resizetoball_steps;
					m_yAngle_state4_strip = -yAngle/m_resizetoball_steps;
					m_zEye_state6_strip = (m_zEye_init_pos - _eyePosition_z)/m_resizetoball_steps;
					m_yEye_state6_strip = (m_yEye_init_pos - _eyePosition_y)/m_resizetoball_steps;
					m_yTarget_state6_strip = (m_yTarget_init_pos - target_y)/m_resizetoball_steps;
					m_zAxis_state6_strip = -zAngle/m_resizetoball_steps;
					m_Persitive_state6_strip = (cur_persitive_radius-init_persitive_radius)/m_resizetoball_steps;
					m_xAngle_state6_strip = (xAngle_init_pos - xAngle)/m_resizetoball_steps;
					
					m_yAngle_strip_state6 = (-90 - m_yModeAngle)/m_resizetoball_steps;
					
					m_eyex_state6_strip = (0 - _eyePosition_x)/m_resizetoball_steps;
					m_targetx_state6_strip = (0 - target_x)/m_resizetoball_steps;
				}
			}
		}		
	}
	/**
	 * 滑动动画改变模式到最后一帧时的绘制
	 */
	private void drawframe_fish_pre_modeview5(){
		if(m_animotion_state == 0 || m_animotion_state == 1 || m_animotion_state ==2 ){

			m_animotion_cur_frame++;

			if(m_animotion_state == 0){
				m_animotion_angleoffset = 0.4f*m_animotion_cur_frame - m_animotion_velocity*m_animotion_cur_frame*m_animotion_cur_frame/2;
			}
			else if(m_animotion_state == 1){
				m_animotion_angleoffset = 0.3f*m_animotion_cur_frame - m_animotion_velocity*m_animotion_cur_frame*m_animotion_cur_frame/2;
			}
			else if(m_animotion_state == 2){
				m_animotion_angleoffset = 0.25f*m_animotion_cur_frame - m_animotion_velocity*m_animotion_cur_frame*m_animotion_cur_frame/2;
			}

			if(m_animotion_angleoffset > yAngleOffset){
				m_animotion_angleoffset = yAngleOffset;
			}
			yAngle = m_yAngle_state4 + m_animotion_angleoffset;
			target_y = (float) (0.5 * Math.tan(yAngle * Math.PI / 180));

			// At each end it hands back to state 4 with the next phase, using the reached tilt as
			// the new start.
			if(m_animotion_cur_frame >=m_animotion_state1_total_frame && m_animotion_state == 0){
				m_cur_modeview_state = 4;
				m_animotion_cur_frame = 0;
				m_animotion_state = 1;
				m_animotion_yAngleInit = yAngle;
			}
			else if(m_animotion_cur_frame >= m_animotion_state2_total_frame && m_animotion_state == 1){
				m_cur_modeview_state = 4;
				m_animotion_cur_frame = 0;
				m_animotion_state = 2;
				m_animotion_yAngleInit = yAngle;
			}
			else if(m_animotion_cur_frame >=m_animotion_state3_total_frame && m_animotion_state == 2){
				m_cur_modeview_state = 4;
				m_animotion_cur_frame = 0;
				m_animotion_state = 3;			
				m_animotion_yAngleInit = yAngle;
			}
		}
	}
	/**
	 * iCurCount_new is the vertex count of one plane strip copy built by init. iVertexOffset is
	 * the distance between copies in Vertices_plane and equals that count.
	 */
	int iCurCount_new;
	int iVertexOffset;
	/**
	 * Resets camera, state and animation constants to plane mode. ballRadius * PI / 360 is PI / 2,
	 * so m_zEye_init_pos = 0.5 / tan(30°) - 0 ≈ 0.866. The last-position anchors reduce to about 0
	 * for the eye and 0.5 * tan(60°) ≈ 0.866 for target y.
	 */
	private void initPos(){
		////惯性////
		curVelocityX = 0;
		curVelocityY = 0;
		m_sindu = 0;
	
		m_animotion_state1_total_frame = 8;

		m_animotion_state2_total_frame = 4;
		m_animotion_state3_total_frame = 2;
		m_init_scale = 1;
		m_last_eye_scale = 1;
		m_cur_eye_scale = 1;
		m_state7_scale = 1;
		bFirstFrame = false; 
		
		m_state0to5steps = 20;
		m_resizetoball_steps = 20; //default == 20
		m_resizetolast_steps = 10; //default == 10

		m_state8_ztotal_frame = 40;
		m_state8_ytotal_frame = 15; //默认15
			
		m_max_yAngle = 110;
		
		
		m_screen_width = width;
		m_screen_height = height;
		// Plane pan uses PI / width per pixel, further scaled by 0.1 in ACTION_MOVE; width 1080
		// and a 100 px drag give about 0.029.
		m_x_offset_ratio = (float) (Math.PI / m_screen_width);
		m_x_ratate_ratio = 90f / m_screen_width;
		m_z_ratate_ratio = 90f / m_screen_height;
		m_eye_ratate_ratio = 2f / m_screen_height;
		m_cur_modeview_state = 0;
		zAngle = 0;
		m_yModeAngle = -90;
		eyezstrip = 0.02f;
		up_x = 0;
		up_y = 1;
		up_z = 0;
		
		ballRadius = 180f;
		persitive_radius = 60f;
		init_persitive_radius = 60f;
		cur_persitive_radius = init_persitive_radius;
		f_near = 0.02f;
		m_z_pos = 0;
		m_last_look_radius = 90 - (persitive_radius)/2; //最后一帧画面渲染的位置所看的那个圆的半径
		m_yAngle_state4 = m_last_look_radius;
		m_xAngle_state4 = 0;
		//通过 ballRadius 和 init_persitive_radius计算得到
		m_zEye_init_pos_pre_change = (float) (0.5 * Math.sin(ballRadius*Math.PI / 360) / Math.tan(init_persitive_radius*Math.PI / 360)
				- 0.5 * Math.cos(ballRadius*Math.PI / 360));
		xAngle_init_pos = -90;  
		m_zEye_init_pos = m_zEye_init_pos_pre_change;
		xAngle = xAngle_init_pos;
		m_yEye_init_pos = 0;
		m_zTarget_init_pos = -0.5f;
		m_yTarget_init_pos = 0;
		
		_eyePosition_x = 0;
		_eyePosition_y = m_yEye_init_pos;
		_eyePosition_z = m_zEye_init_pos;
		target_x = 0;
		target_y = m_yTarget_init_pos;
		target_z = m_zTarget_init_pos;
		
		m_zEye_last_pos = (float) (-0.5 * Math.cos(ballRadius*Math.PI / 360));
		m_yEye_last_pos = (float) (0.5 * Math.cos(ballRadius*Math.PI / 360) * Math.tan(m_last_look_radius*Math.PI / 180));
		m_zTarget_last_pos = -0.5f;
		m_yTarget_last_pos= (float) (0.5 * Math.tan(m_last_look_radius*Math.PI / 180));
		// About atan(0 / 0.866) ≈ 0 with the default anchors.
		m_init_last_radius = (float) Math.atan(m_yEye_last_pos/(m_zEye_init_pos - m_zEye_last_pos));
	
	}
	
	/**
	 * Returns a new object holding the current rotation and eye depth; later view changes do not
	 * alter it.
	 */
	public FishPosParam get_cur_param(){
		FishPosParam val = new FishPosParam();
		val.Angle_x = xAngle;
		val.Angle_z = zAngle;
		val.eyez_pos = _eyePosition_z;	
		return val;
	}

	private View.OnTouchListener fishEyeOnTouchListener;
	/**
	 * Routes every event to the double-tap detector first and the pinch detector last.
	 * Single-finger drags pan in plane mode and tilt or rotate in sphere mode. Release chooses
	 * between inertia, the return to the resting tilt, the bounce, and the morph.
	 */
	class FishEyeOnTouchListener implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX();
			float y = event.getY();

			mCurrentX = x;
			mCurrentY = y;
			eyezstrip = 0.01f;
			acquireVelocityTracker(event);
			final VelocityTracker vv = mVelocityTracker;
			mGestureDetector.onTouchEvent(event);
			switch (event.getAction()) {
			////拖动//////
			case MotionEvent.ACTION_DOWN: {
				// A new touch stops z inertia only; y inertia keeps running.
				if(b_zAngle_inertia){
					b_zAngle_inertia = false;
					
				}
				mPreviousY = y;
				mPreviousX = x;
				
				return true;
			}
			case MotionEvent.ACTION_MOVE: {
				
				// Moves with two or more pointers are left to the pinch detector.
				if (event.getPointerCount() == 1) {
					b_yAngle = false;
					b_zAngle = false;
					// Offsets are taken from the last recorded point, which the end of onTouch
					// updates.
					x_offset = x - mPreviousX;
					y_offset = y - mPreviousY;
					Log.e("DEBUG", "PLANE ACTION_MOVE   m_cur_modeview_state"+m_cur_modeview_state);
					if(m_cur_modeview_state == 0){
						// The early return below skips the end of onTouch, so mPreviousX and
						// mPreviousY keep their earlier values and the pinch detector does not see
						// this event.
						m_x_offset += x_offset * m_x_offset_ratio*0.1f;
						// Offsets beyond ±PI reset to 0, which shows the same content because the
						// strip copies are spaced PI apart.
						if(m_x_offset > Math.PI)
							m_x_offset = 0;
						else if(m_x_offset < -Math.PI)  
							m_x_offset = 0;
						return false;
					}
					if(m_cur_modeview_state == 5){
						
						// A vertical drag tilts by 90 / width degrees per pixel: 120 px on a 1080
						// px-wide view gives 10 degrees.
						y_angle_offset = y_offset * m_x_ratate_ratio;
						
						yAngle += y_angle_offset;
						if(yAngle < 0){
							yAngle = 0;
						}
						if(yAngle > m_max_yAngle){
							yAngle = m_max_yAngle;
						}
						// Above the resting tilt the eye stays at its 60-degree position and only
						// the target moves; release then returns the tilt through state 4.
						if(yAngle > m_yAngle_state4){
							_eyePosition_z = m_zEye_last_pos ;
							_eyePosition_y = (float) (-m_zEye_last_pos* Math.tan(m_yAngle_state4 * Math.PI / 180));
							target_y = (float) (0.5 * Math.tan(yAngle * Math.PI / 180));
							
							if(yAngle>=90){
								target_y = 0.5f;
								// At 90 or more the target is fixed at y 0.5 and slides along z by
								// tan(yAngle - 90), and up is flipped to -1.
								target_z = (float) (_eyePosition_z+(0.5f-_eyePosition_y) * Math.tan((yAngle-90) * Math.PI / 180));
							}
							else
								target_z = -0.5f;	
							if(yAngle>=90){
								up_y = -1;
							}
							else
								up_y = 1;	
						}
						else{
							_eyePosition_z = m_zEye_last_pos ;
							_eyePosition_y =  (float) (-m_zEye_last_pos * Math.tan(yAngle * Math.PI / 180));
							target_y =(float) (0.5 * Math.tan(yAngle * Math.PI / 180));
						}
						getradios();
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				// Velocity is in pixels per second, capped at the maximum fling velocity.
				vv.computeCurrentVelocity(1000, mMaxVelocity);
				velocity_x = vv.getXVelocity();
				velocity_y = vv.getYVelocity();
				
				releaseVelocityTracker();
				if(m_cur_modeview_state == 5){
					//惯性旋转z轴
					m_init_speed_z_angle = 0;
					// z inertia starts only when the last move turned more than 2 degrees; its
					// acceleration brings the speed to ±0.4 after m_state8_ztotal_frame frames.
					if(Math.abs(z_angle_offset)>2)
					{
						m_init_speed_z_angle = z_angle_offset;
						if(z_angle_offset>0){
							m_acceleration_z_angle = (0.4f - z_angle_offset)/m_state8_ztotal_frame;
						}
						else	
							m_acceleration_z_angle = (-0.4f - z_angle_offset)/m_state8_ztotal_frame;
						b_zAngle_inertia = true;
					}else{
						b_zAngle_inertia = false;
					}
					// y inertia starts only strictly between 0 and the resting tilt, and only with
					// a vertical speed of at least 200 px/s.
					if(yAngle< m_yAngle_state4 && yAngle>0 && Math.abs(velocity_y)>=200)
					{
						m_init_speed_y_angle = y_angle_offset;
						if(velocity_y>0){
							m_acceleration_y_angle = 0.25f/m_state8_ytotal_frame;
						}
						else{
							m_acceleration_y_angle = -0.25f/m_state8_ytotal_frame;
						}
						b_yAngle_inertia = true;

					}else{
						b_yAngle_inertia = false;
					}
					m_state8_zcur_frame = 0;
					m_state8_ycur_frame =0;
					// A release above the resting tilt enters state 4. Reaching m_max_yAngle marks
					// a morph to the plane; otherwise a downward speed of at least 300 px/s starts
					// the bounce.
					if(yAngle > m_yAngle_state4)
					{
						 
						//切换到最后状态
						m_cur_modeview_state = 4;
						m_yAngle_state4_steps =0;
						m_yAngle_state4_strip = (m_yAngle_state4-yAngle)/m_resizetolast_steps;
						//重置到最后一帧步长
						if(yAngle >= m_max_yAngle){
							bResizetoBall = true;
							b_zAngle_inertia = false;
							m_xAngle_state6_strip = (xAngle_init_pos - xAngle)/m_resizetoball_steps;
						}
						else{
							if(velocity_y >= 300){
								m_animotion = true;
								m_animotion_state = 0;
								m_animotion_velocity = 10;
								yAngleOffset = Math.abs(m_yAngle_state4-yAngle);
								// Length of the fall phase: frames needed to cover yAngleOffset at
								// f^2 / 5, plus 1.
								m_animotion_state0_total_frame = (int) ((Math.sqrt(yAngleOffset*2/m_animotion_velocity)*5)+1);
								m_animotion_cur_frame = 0;
								m_animotion_yAngleInit = yAngle;
							}
						}
					}
				}
				break;
			}
			default:
				break;
			}
			mPreviousY = y;
			mPreviousX = x;
			mScaleGesture.onTouchEvent(event);
			return true;
		}
	}
	/**
	 * Double tap toggles the mode. From plane state 0 it starts the 40-frame state 8 morph to the
	 * sphere; from sphere state 5 it starts the state 6 morph back. Other states ignore it.
	 */
	class sfvGestrue extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent ev) {
			if(m_cur_modeview_state == 0){
				
				m_cur_modeview_state = 8;
				m_state8_allsteps = 40;
				// m_sindu grows 2.25 degrees per frame, so 40 frames cover 0 to 90 when it starts
				// from 0.
				m_sindu_strip = 90.0f/m_state8_allsteps;
				m_state8_cur_steps = 0;
				m_yAngle_strip_state8 = (0.0f - m_yModeAngle)/m_state8_allsteps;
				m_xAngle_state8_strip = (m_xAngle_state4-xAngle)/m_state8_allsteps;
		
				m_eyex_state8_strip = -_eyePosition_x/m_state8_allsteps;
				m_targetx_state8_strip = -target_x/m_state8_allsteps;
			}
			else if(m_cur_modeview_state == 5) {
				b_zAngle_inertia = false;
				b_yAngle_inertia = false;
				m_cur_modeview_state = 6;
				m_yAngle_state4_steps = 0;
				m_sindu_strip = 90/m_resizetoball_steps;	
				m_yAngle_state4_strip = -yAngle/m_resizetoball_steps;
				
				m_zEye_state6_strip = (m_zEye_init_pos - _eyePosition_z)/m_resizetoball_steps;
				m_yEye_state6_strip = (m_yEye_init_pos - _eyePosition_y)/m_resizetoball_steps;
				m_yTarget_state6_strip = (m_yTarget_init_pos - target_y)/m_resizetoball_steps;
				m_zAxis_state6_strip = -zAngle/m_resizetoball_steps;
				
				m_Persitive_state6_strip = (cur_persitive_radius-init_persitive_radius)/m_resizetoball_steps;
				m_xAngle_state6_strip = (xAngle_init_pos - xAngle)/m_resizetoball_steps;
				
				m_yAngle_strip_state6 = (-90 - m_yModeAngle)/m_resizetoball_steps;
				
				m_eyex_state6_strip = (0 - _eyePosition_x)/m_resizetoball_steps;
				m_targetx_state6_strip = (0 - target_x)/m_resizetoball_steps;			
				
			}
			return super.onDoubleTap(ev);
		}
	}
	/**
	 * Stores the context and fisheye info, creates the double-tap detector and builds the vertex
	 * table; init and getFishEyeOnTouchListener are still needed before frames draw and touches
	 * act.
	 */
	public VideoRenderPlane(Context con, FishEyeInfo info) {	
		mContext = con;
		mGestureDetector = new GestureDetector(mContext, new sfvGestrue());
		fishEyeInfo = info;
		m_FishEyeVertices = new FishEyeVertices();
	}
	
	public boolean inited = false ;
	
	/**
	 * Runs once; later calls are ignored even with a new size. It builds the sphere tables, remaps
	 * texture coordinates into the fisheye area given by fishEyeInfo, builds six copies of the
	 * flattened strip, fills planeData and allocates YUV buffers. It also issues a GL renderbuffer
	 * call, which acts on the current GL context.
	 */
	public void init(int actH,int h,int w){

		if(!inited)
		{
			height = h;
			width = w;
			int block = (width *height);
			ydata = new byte[block];
			// Each 4:2:0 chroma plane is a quarter of the luma size.
			udata = new byte[block / 4];
			vdata = new byte[block / 4];
			for(int i = 0;i<Vertices_cg.length;i++)
				Vertices_cg[i] = new OPENGLUtils.VerticesPos();
			for(int i = 0;i<Vertices_vv.length;i++)
				Vertices_vv[i] = new OPENGLUtils.VerticesPos();
			for(int i = 0;i<Vertices_plane.length;i++)
				Vertices_plane[i] = new OPENGLUtils.VerticesPos();
			
			for(int i = 0;i< VERTEX_NUM;i++){
				//从顶点表读取纹理坐标和球面坐标
				Vertices_cg[i].TexCoord[0] = m_FishEyeVertices.texture[2*i+0];
				Vertices_cg[i].TexCoord[1] = m_FishEyeVertices.texture[2*i+1];
			
				Vertices_cg[i].Position[0] = m_FishEyeVertices.vetex[3*i+0];
				Vertices_cg[i].Position[1] = m_FishEyeVertices.vetex[3*i+1];
				Vertices_cg[i].Position[2] = m_FishEyeVertices.vetex[3*i+2];
			}
			for(int i = 0;i<Vertices_cg.length;i++){
				Vertices_vv[i].Position[0] = Vertices_cg[i].Position[0];
				Vertices_vv[i].Position[1] = Vertices_cg[i].Position[1];
				Vertices_vv[i].Position[2] = Vertices_cg[i].Position[2];

				Vertices_vv[i].TexCoord[0] = Vertices_cg[i].TexCoord[0];
				Vertices_vv[i].TexCoord[1] = Vertices_cg[i].TexCoord[1];
			}

			for(int i = 0;i<(m_FishEyeVertices.vertexNums_0+m_FishEyeVertices.vertexNums_1);i++){
				// Maps u from the table's 0..1 range into the fisheye area. It scales u by the
				// usable width over actH, where the usable width is actH minus both x offsets and
				// minus width - actH, then shifts it by the left offset. v is mapped the same way
				// with the y offsets over height.
				Vertices_vv[i].TexCoord[0] = Vertices_cg[i].TexCoord[0]*(actH-fishEyeInfo.main_x1_offsize -fishEyeInfo.main_x2_offsize - (width - actH))/actH+fishEyeInfo.main_x1_offsize/actH;
				Vertices_vv[i].TexCoord[1] = Vertices_cg[i].TexCoord[1]*(height -fishEyeInfo.main_y1_offsize -fishEyeInfo.main_y2_offsize)/height+fishEyeInfo.main_y1_offsize/height;
			}
			
			float angel=0;
			//////////////////////////////////////////////第一步转为平面的顶点缓存////////////////////////////////////////
			int value = m_FishEyeVertices.vertexNums_1/146;
			iVertexOffset = value * 148 - 2;
			iCurCount_new  = 0;
			float vv_x3,vv_y3;
			for(int j = 0;j<value;j++)
			{
				for(int i = 0;i<146;i++){
					// Direction of the sphere vertex in the x-y plane, scaled to length 0.5; only
					// its angle is used below.
					float dValu =(float) Math.hypot(Vertices_cg[m_FishEyeVertices.vertexNums_0+i+j*146].Position[0], 	Vertices_cg[m_FishEyeVertices.vertexNums_0+i+j*146].Position[1] );
					vv_x3 = Vertices_cg[m_FishEyeVertices.vertexNums_0+i+j*146].Position[0] * 0.5f /dValu;
					vv_y3 = Vertices_cg[m_FishEyeVertices.vertexNums_0+i+j*146].Position[1] * 0.5f /dValu;
					
					//由方向求平面上的角度
					if(vv_y3 == 0 && vv_x3 > 0 ){
						if(i%146 == 0 || i%146 == 1)
							angel = (float) (Math.PI/2);
						else
							angel = -(float) (Math.PI/2);
					}
					else if(vv_y3 > 0 && vv_x3 > 0){
						angel = ((float) Math.atan(vv_x3/vv_y3) + (float) (Math.PI/2))*0.5f;
					}
					else if(vv_y3 > 0 && vv_x3 == 0){
						angel = (float) (Math.PI/4);
					}
					else if(vv_y3 > 0 && vv_x3<0){
						angel = -(float) Math.atan(vv_y3/vv_x3)*0.5f;
					}
					else if(vv_y3 == 0 && vv_x3<0){
						angel = 0;
					}
					else if(vv_y3 <0 && vv_x3<0){
						angel = -(float) Math.atan(vv_y3/vv_x3)*0.5f;
					}
					else if(vv_y3 <0 && vv_x3 == 0){
						angel = -(float) (Math.PI/4);
					}
					else if(vv_y3<0 && vv_x3 > 0){
						angel = ((float) Math.atan(vv_x3/vv_y3) - (float) (Math.PI/2))*0.5f;
					}
					
					// Flattened vertex: x is 0, y is the angle, z comes from the sphere vertex,
					// and the texture coordinate comes from the remapped vv entry.
					Vertices_plane[iCurCount_new].Position[0] = 0;
					Vertices_plane[iCurCount_new].Position[1] = angel;
					Vertices_plane[iCurCount_new].Position[2] = Vertices_vv[m_FishEyeVertices.vertexNums_0+i+j*146].Position[2];
					Vertices_plane[iCurCount_new].TexCoord[0] = Vertices_vv[m_FishEyeVertices.vertexNums_0+i+j*146].TexCoord[0];
					Vertices_plane[iCurCount_new].TexCoord[1] = Vertices_vv[m_FishEyeVertices.vertexNums_0+i+j*146].TexCoord[1];
					///////下
					Vertices_plane[iCurCount_new+iVertexOffset].Position[0] = Vertices_plane[iCurCount_new].Position[0] ;
					Vertices_plane[iCurCount_new+iVertexOffset].Position[1] = Vertices_plane[iCurCount_new].Position[1] - (float) Math.PI;
					Vertices_plane[iCurCount_new+iVertexOffset].Position[2] = Vertices_plane[iCurCount_new].Position[2];
					Vertices_plane[iCurCount_new+iVertexOffset].TexCoord[0] = Vertices_plane[iCurCount_new].TexCoord[0];
					Vertices_plane[iCurCount_new+iVertexOffset].TexCoord[1] = Vertices_plane[iCurCount_new].TexCoord[1];
					
					Vertices_plane[iCurCount_new+iVertexOffset*2].Position[0] = Vertices_plane[iCurCount_new].Position[0] ;
					Vertices_plane[iCurCount_new+iVertexOffset*2].Position[1] = Vertices_plane[iCurCount_new].Position[1] + (float) Math.PI;
					Vertices_plane[iCurCount_new+iVertexOffset*2].Position[2] = Vertices_plane[iCurCount_new].Position[2];
					Vertices_plane[iCurCount_new+iVertexOffset*2].TexCoord[0] = Vertices_plane[iCurCount_new].TexCoord[0];
					Vertices_plane[iCurCount_new+iVertexOffset*2].TexCoord[1] = Vertices_plane[iCurCount_new].TexCoord[1];
					
					// Copy 3 shifts z by 0.5 and samples the mirrored texture position (1 - u, 1 -
					// v) with the same remap; copies 4 and 5 repeat it at ±PI.
					Vertices_plane[iCurCount_new+iVertexOffset*3].Position[0] = Vertices_plane[iCurCount_new].Position[0] ;
					Vertices_plane[iCurCount_new+iVertexOffset*3].Position[1] = Vertices_plane[iCurCount_new].Position[1];
					Vertices_plane[iCurCount_new+iVertexOffset*3].Position[2] = Vertices_plane[iCurCount_new].Position[2]+0.5f;
					Vertices_plane[iCurCount_new+iVertexOffset*3].TexCoord[0] = (1- Vertices_cg[m_FishEyeVertices.vertexNums_0+i+j*146].TexCoord[0])*(actH-fishEyeInfo.main_x1_offsize -fishEyeInfo.main_x2_offsize - (width - actH))/actH+fishEyeInfo.main_x1_offsize/actH;
					Vertices_plane[iCurCount_new+iVertexOffset*3].TexCoord[1] = (1- Vertices_cg[m_FishEyeVertices.vertexNums_0+i+j*146].TexCoord[1])*(height -fishEyeInfo.main_y1_offsize -fishEyeInfo.main_y2_offsize)/height+fishEyeInfo.main_y1_offsize/height;
					///////下
					Vertices_plane[iCurCount_new+iVertexOffset*4].Position[0] = Vertices_plane[iCurCount_new+iVertexOffset*3].Position[0] ;
					Vertices_plane[iCurCount_new+iVertexOffset*4].Position[1] = Vertices_plane[iCurCount_new+iVertexOffset*3].Position[1] - (float) Math.PI;
					Vertices_plane[iCurCount_new+iVertexOffset*4].Position[2] = Vertices_plane[iCurCount_new+iVertexOffset*3].Position[2];
					Vertices_plane[iCurCount_new+iVertexOffset*4].TexCoord[0] = Vertices_plane[iCurCount_new+iVertexOffset*3].TexCoord[0];
					Vertices_plane[iCurCount_new+iVertexOffset*4].TexCoord[1] = Vertices_plane[iCurCount_new+iVertexOffset*3].TexCoord[1];
					
					Vertices_plane[iCurCount_new+iVertexOffset*5].Position[0] = Vertices_plane[iCurCount_new+iVertexOffset*3].Position[0] ;
					Vertices_plane[iCurCount_new+iVertexOffset*5].Position[1] = Vertices_plane[iCurCount_new+iVertexOffset*3].Position[1] + (float) Math.PI;
					Vertices_plane[iCurCount_new+iVertexOffset*5].Position[2] = Vertices_plane[iCurCount_new+iVertexOffset*3].Position[2];
					Vertices_plane[iCurCount_new+iVertexOffset*5].TexCoord[0] = Vertices_plane[iCurCount_new+iVertexOffset*3].TexCoord[0];
					Vertices_plane[iCurCount_new+iVertexOffset*5].TexCoord[1] = Vertices_plane[iCurCount_new+iVertexOffset*3].TexCoord[1];
					iCurCount_new++;
					// Repeating a row's last vertex, and for middle rows its first, adds
					// degenerate triangles that join consecutive rows into one strip.
					if(i == 145){
						Vertices_plane[iCurCount_new].Position[0] = 0;
						Vertices_plane[iCurCount_new].Position[1] = angel;
						Vertices_plane[iCurCount_new].Position[2] = Vertices_vv[m_FishEyeVertices.vertexNums_0+i+j*146].Position[2];
						
						Vertices_plane[iCurCount_new].TexCoord[0] = Vertices_vv[m_FishEyeVertices.vertexNums_0+i+j*146].TexCoord[0];
						Vertices_plane[iCurCount_new].TexCoord[1] = Vertices_vv[m_FishEyeVertices.vertexNums_0+i+j*146].TexCoord[1];
						///////下
						Vertices_plane[iCurCount_new+iVertexOffset].Position[0] = Vertices_plane[iCurCount_new].Position[0] ;
						Vertices_plane[iCurCount_new+iVertexOffset].Position[1] = Vertices_plane[iCurCount_new].Position[1] - (float) Math.PI;
						Vertices_plane[iCurCount_new+iVertexOffset].Position[2] = Vertices_plane[iCurCount_new].Position[2];
						Vertices_plane[iCurCount_new+iVertexOffset].TexCoord[0] = Vertices_plane[iCurCount_new].TexCoord[0];
						Vertices_plane[iCurCount_new+iVertexOffset].TexCoord[1] = Vertices_plane[iCurCount_new].TexCoord[1];
						
						Vertices_plane[iCurCount_new+iVertexOffset*2].Position[0] = Vertices_plane[iCurCount_new].Position[0] ;
						Vertices_plane[iCurCount_new+iVertexOffset*2].Position[1] = Vertices_plane[iCurCount_new].Position[1] +  (float) Math.PI;
						Vertices_plane[iCurCount_new+iVertexOffset*2].Position[2] = Vertices_plane[iCurCount_new].Position[2];
						Vertices_plane[iCurCount_new+iVertexOffset*2].TexCoord[0] = Vertices_plane[iCurCount_new].TexCoord[0];
						Vertices_plane[iCurCount_new+iVertexOffset*2].TexCoord[1] = Vertices_plane[iCurCount_new].TexCoord[1];
						///下
						Vertices_plane[iCurCount_new+iVertexOffset*3].Position[0] = Vertices_plane[iCurCount_new].Position[0] ;
						Vertices_plane[iCurCount_new+iVertexOffset*3].Position[1] = Vertices_plane[iCurCount_new].Position[1];
						Vertices_plane[iCurCount_new+iVertexOffset*3].Position[2] = Vertices_plane[iCurCount_new].Position[2]+0.5f;
						Vertices_plane[iCurCount_new+iVertexOffset*3].TexCoord[0] = (1- Vertices_cg[m_FishEyeVertices.vertexNums_0+i+j*146].TexCoord[0])*(actH-fishEyeInfo.main_x1_offsize -fishEyeInfo.main_x2_offsize - (width - actH))/actH+fishEyeInfo.main_x1_offsize/actH;
						Vertices_plane[iCurCount_new+iVertexOffset*3].TexCoord[1] = (1- Vertices_cg[m_FishEyeVertices.vertexNums_0+i+j*146].TexCoord[1])*(height -fishEyeInfo.main_y1_offsize -fishEyeInfo.main_y2_offsize)/height+fishEyeInfo.main_y1_offsize/height;
						//下
						Vertices_plane[iCurCount_new+iVertexOffset*4].Position[0] = Vertices_plane[iCurCount_new+iVertexOffset*3].Position[0] ;
						Vertices_plane[iCurCount_new+iVertexOffset*4].Position[1] = Vertices_plane[iCurCount_new+iVertexOffset*3].Position[1] - (float) Math.PI;
						Vertices_plane[iCurCount_new+iVertexOffset*4].Position[2] = Vertices_plane[iCurCount_new+iVertexOffset*3].Position[2];
						Vertices_plane[iCurCount_new+iVertexOffset*4].TexCoord[0] = Vertices_plane[iCurCount_new+iVertexOffset*3].TexCoord[0];
						Vertices_plane[iCurCount_new+iVertexOffset*4].TexCoord[1] = Vertices_plane[iCurCount_new+iVertexOffset*3].TexCoord[1];
						
						Vertices_plane[iCurCount_new+iVertexOffset*5].Position[0] = Vertices_plane[iCurCount_new+iVertexOffset*3].Position[0] ;
						Vertices_plane[iCurCount_new+iVertexOffset*5].Position[1] = Vertices_plane[iCurCount_new+iVertexOffset*3].Position[1] + (float) Math.PI;
						Vertices_plane[iCurCount_new+iVertexOffset*5].Position[2] = Vertices_plane[iCurCount_new+iVertexOffset*3].Position[2];
						Vertices_plane[iCurCount_new+iVertexOffset*5].TexCoord[0] = Vertices_plane[iCurCount_new+iVertexOffset*3].TexCoord[0];
						Vertices_plane[iCurCount_new+iVertexOffset*5].TexCoord[1] = Vertices_plane[iCurCount_new+iVertexOffset*3].TexCoord[1];
						iCurCount_new++;
						
					}
					if(i == 0 && j>0){
						
						if(j != value- 1){
							Vertices_plane[iCurCount_new].Position[0] = 0;
							Vertices_plane[iCurCount_new].Position[1] = angel;
							Vertices_plane[iCurCount_new].Position[2] = Vertices_vv[m_FishEyeVertices.vertexNums_0+i+j*146].Position[2];
							Vertices_plane[iCurCount_new].TexCoord[0] = Vertices_vv[m_FishEyeVertices.vertexNums_0+i+j*146].TexCoord[0];
							Vertices_plane[iCurCount_new].TexCoord[1] = Vertices_vv[m_FishEyeVertices.vertexNums_0+i+j*146].TexCoord[1];
							///////下
							Vertices_plane[iCurCount_new+iVertexOffset].Position[0] = Vertices_plane[iCurCount_new].Position[0] ;
							Vertices_plane[iCurCount_new+iVertexOffset].Position[1] = Vertices_plane[iCurCount_new].Position[1] - (float) Math.PI;
							Vertices_plane[iCurCount_new+iVertexOffset].Position[2] = Vertices_plane[iCurCount_new].Position[2];
							Vertices_plane[iCurCount_new+iVertexOffset].TexCoord[0] = Vertices_plane[iCurCount_new].TexCoord[0];
							Vertices_plane[iCurCount_new+iVertexOffset].TexCoord[1] = Vertices_plane[iCurCount_new].TexCoord[1];
							
							Vertices_plane[iCurCount_new+iVertexOffset*2].Position[0] = Vertices_plane[iCurCount_new].Position[0] ;
							Vertices_plane[iCurCount_new+iVertexOffset*2].Position[1] = Vertices_plane[iCurCount_new].Position[1] +  (float) Math.PI;
							Vertices_plane[iCurCount_new+iVertexOffset*2].Position[2] = Vertices_plane[iCurCount_new].Position[2];
							Vertices_plane[iCurCount_new+iVertexOffset*2].TexCoord[0] = Vertices_plane[iCurCount_new].TexCoord[0];
							Vertices_plane[iCurCount_new+iVertexOffset*2].TexCoord[1] = Vertices_plane[iCurCount_new].TexCoord[1];
							
							Vertices_plane[iCurCount_new+iVertexOffset*3].Position[0] = Vertices_plane[iCurCount_new].Position[0] ;
							Vertices_plane[iCurCount_new+iVertexOffset*3].Position[1] = Vertices_plane[iCurCount_new].Position[1];
							Vertices_plane[iCurCount_new+iVertexOffset*3].Position[2] = Vertices_plane[iCurCount_new].Position[2]+0.5f;
							Vertices_plane[iCurCount_new+iVertexOffset*3].TexCoord[0] = (1- Vertices_cg[m_FishEyeVertices.vertexNums_0+i+j*146].TexCoord[0])*(actH-fishEyeInfo.main_x1_offsize -fishEyeInfo.main_x2_offsize - (width - actH))/actH+fishEyeInfo.main_x1_offsize/actH;
							Vertices_plane[iCurCount_new+iVertexOffset*3].TexCoord[1]= (1-Vertices_cg[i+m_FishEyeVertices.vertexNums_0+j*146].TexCoord[1])*(height -fishEyeInfo.main_y1_offsize -fishEyeInfo.main_y2_offsize)/height+fishEyeInfo.main_y1_offsize/height;
							//下
							Vertices_plane[iCurCount_new+iVertexOffset*4].Position[0] = Vertices_plane[iCurCount_new+iVertexOffset*3].Position[0] ;
							Vertices_plane[iCurCount_new+iVertexOffset*4].Position[1] = Vertices_plane[iCurCount_new+iVertexOffset*3].Position[1] - (float) Math.PI;
							Vertices_plane[iCurCount_new+iVertexOffset*4].Position[2] = Vertices_plane[iCurCount_new+iVertexOffset*3].Position[2];
							Vertices_plane[iCurCount_new+iVertexOffset*4].TexCoord[0] = Vertices_plane[iCurCount_new+iVertexOffset*3].TexCoord[0];
							Vertices_plane[iCurCount_new+iVertexOffset*4].TexCoord[1] = Vertices_plane[iCurCount_new+iVertexOffset*3].TexCoord[1];
							
							Vertices_plane[iCurCount_new+iVertexOffset*5].Position[0] = Vertices_plane[iCurCount_new+iVertexOffset*3].Position[0] ;
							Vertices_plane[iCurCount_new+iVertexOffset*5].Position[1] = Vertices_plane[iCurCount_new+iVertexOffset*3].Position[1] + (float) Math.PI;
							Vertices_plane[iCurCount_new+iVertexOffset*5].Position[2] = Vertices_plane[iCurCount_new+iVertexOffset*3].Position[2];
							Vertices_plane[iCurCount_new+iVertexOffset*5].TexCoord[0] = Vertices_plane[iCurCount_new+iVertexOffset*3].TexCoord[0];
							Vertices_plane[iCurCount_new+iVertexOffset*5].TexCoord[1] = Vertices_plane[iCurCount_new+iVertexOffset*3].TexCoord[1];
							iCurCount_new++;
						}
					}
				}
			}


			// Interleaves every Vertices_plane slot into planeData as x, y, z, u, v.
			for(int i = 0; i < Vertices_plane.length; i++){
				planeData[i*5+0] = Vertices_plane[i].Position[0];
				planeData[i*5+1] = Vertices_plane[i].Position[1];
				planeData[i*5+2] = Vertices_plane[i].Position[2];
				planeData[i*5+3] = Vertices_plane[i].TexCoord[0];
				planeData[i*5+4] = Vertices_plane[i].TexCoord[1];
			}
			dataState = 0;
			
			yBuffer = GraphicsUtil.makeByteBuffer(block);
			uBuffer = GraphicsUtil.makeByteBuffer(block / 4);
			vBuffer = GraphicsUtil.makeByteBuffer(block / 4);
			GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);

			// Set last, so drawFrame skips frames until every table and buffer exists.
			inited = true;
		}
	
	}
	/**
	 * Returns true only in plane mode with no change lock held. In any other state it stops
	 * inertia, starts the state 6 morph back to the plane and returns false, and the switch then
	 * completes over the following frames.
	 */
	public boolean isChangeMode(){
		if(m_playmode_in_changing != -1)
			return false;
		if(m_cur_modeview_state != 0){
			b_zAngle_inertia = false;
			b_yAngle_inertia = false;
			m_cur_modeview_state = 6;		
			m_yAngle_state4_steps = 0;
			m_yAngle_state4_strip = -yAngle/m_resizetoball_steps;
			m_zEye_state6_strip = (m_zEye_init_pos - _eyePosition_z)/m_resizetoball_steps;
			m_yEye_state6_strip = (m_yEye_init_pos - _eyePosition_y)/m_resizetoball_steps;
			m_yTarget_state6_strip = (m_yTarget_init_pos - target_y)/m_resizetoball_steps;
			m_zAxis_state6_strip = -zAngle/m_resizetoball_steps;
			m_Persitive_state6_strip = (cur_persitive_radius-init_persitive_radius)/m_resizetoball_steps;
			return false;
		}
		else
		{
			return true;
		}
		
	}
	private IntBuffer frameBuffer;  
	private IntBuffer renderBuffer;
	/**
	 * Y, U and V planes that drawFrame uploads each frame; init allocates them at width * height
	 * and a quarter of that.
	 */
	public ByteBuffer yBuffer;
	public ByteBuffer uBuffer;
	public ByteBuffer vBuffer;
}
