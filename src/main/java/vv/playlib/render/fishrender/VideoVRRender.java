/*
 * Front renderer that picks one of five projection sub-renderers by fishMode and forwards touch
 * handling, setup, drawing and cruise to it. It owns the GL pieces all modes share: the YUV shader
 * program from OPENGLUtils, three plane textures, attribute and uniform locations, and the
 * projection matrices. These are set up in onSurfaceCreated and handed to the sub-renderer's
 * drawFrame on each frame. init must come before render, because render writes into ByteBuffers
 * that init borrows from the selected sub-renderer. The last frame's arrays are kept so a later
 * init can replay them. init, render and the GL callbacks synchronize on the instance, as the GL
 * thread and the frame-feeding thread both use this state.
 */
package vv.playlib.render.fishrender;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.View;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import vv.playlib.FishEyeInfo;

public class VideoVRRender extends FishEyeVideoRender{
    /**
     * Values of fishMode; each selects the matching sub-renderer in every switch below.
     */
    public static final int MODE_180 = 0;
    public static final int MODE_BALL = 1;
    public static final int MODE_BOWL =2;
    public static final int MODE_CYLINDER=3;
    public static final int MODE_PLANE=4;
    private float[] mProjectMatrix = new float[16];//镜头的投影矩阵
    private float[] mCurrMatrix = new float[16];
    private float[] mMVPMatrix = new float[16];//最终的矩阵

    private float f_near = 0.02f;//参考系与镜头的距离，较小，为后面的改变投影点位置做准备
    private float f_playview_ratio;//win_width/win_height;

    private Context mContext;
    private FishEyeInfo fishEyeInfo;
    private int fishMode;//静止全景时的显示模式，0 是180度 1是180*360 2是类似碗状 3是圆柱状 4是平面
    /**
     * One instance per mode is built in the constructor and kept, so switching modes reuses them
     * instead of recreating them.
     */
    private VideoRenderBallEx videoRenderBallEx;
    private VideoRender180 videoRender180;
    private VideoRenderCylinder videoRenderCylinder;
    private VideoRenderBowl videoRenderBowl;
    private VideoRenderPlane videoRenderPlane;

    /**
     * Stays false until the first render call, which keeps onDrawFrame from drawing before any
     * frame data has been written.
     */
    private boolean isRender = false;
    public VideoVRRender(Context context, FishEyeInfo fishEyeInfo) {
        super(context, fishEyeInfo);
        this.mContext = context;
        this.fishEyeInfo = fishEyeInfo;
        videoRender180 = new VideoRender180(mContext,fishEyeInfo);
        videoRenderBallEx = new VideoRenderBallEx(mContext,fishEyeInfo);
        videoRenderBowl = new VideoRenderBowl(mContext,fishEyeInfo);
        videoRenderCylinder = new VideoRenderCylinder(mContext,fishEyeInfo);
        videoRenderPlane = new VideoRenderPlane(mContext,fishEyeInfo);
    }

    @Override
    public View.OnTouchListener getFishEyeOnTouchListener() {
        // Modes outside 0 to 4 return null, so callers get no touch handling.
        switch (fishMode)
        {
            default:
            {
                return null;
            }
            case MODE_180:
            {
                return videoRender180.getFishEyeOnTouchListener();
            }
            case MODE_BALL:
            {
                return videoRenderBallEx.getFishEyeOnTouchListener();
            }
            case MODE_BOWL:
            {
                return videoRenderBowl.getFishEyeOnTouchListener();
            }
            case MODE_CYLINDER:
            {
                return videoRenderCylinder.getFishEyeOnTouchListener();
            }
            case MODE_PLANE:
            {
                return videoRenderPlane.getFishEyeOnTouchListener();
            }
        }
    }

    @Override
    public int getMode() {
        return fishMode;
    }

    @Override
    public synchronized void init(int VideoWidth, int VideoHeight, int m_nCodecId, int fishmode){
        // Each branch runs the chosen sub-renderer's init, then copies references to its plane
        // arrays and ByteBuffers into this object, so render fills the very buffers that
        // sub-renderer holds. A mode outside 0 to 4 only stores fishMode and leaves the previous
        // buffers in place.
        this.fishMode = fishmode;
        if (fishMode != 0)
        {
            if (fishMode != 1)
            {
                if (fishMode != 2)
                {
                    if (fishMode != 3)
                    {
                        if (fishMode == 4)
                        {
                            videoRenderPlane.init( VideoWidth, VideoHeight, m_nCodecId);
                            ydata = videoRenderPlane.ydata;
                            udata = videoRenderPlane.udata;
                            vdata = videoRenderPlane.vdata;
                            yBuffer = videoRenderPlane.yBuffer;
                            uBuffer = videoRenderPlane.uBuffer;
                            vBuffer = videoRenderPlane.vBuffer;
                            // Replays the frame cached by the last render call into the new mode's
                            // buffers, so the picture stays after a mode switch instead of waiting
                            // for the next frame.
                            if (cachedFrameFits())
                            {
                                render(tempYData, tempUData, tempVData);
                            }
                        }
                    }
                    else {
                        videoRenderCylinder.init( VideoWidth, VideoHeight, m_nCodecId);
                        ydata = videoRenderCylinder.ydata;
                        udata = videoRenderCylinder.udata;
                        vdata = videoRenderCylinder.vdata;
                        yBuffer = videoRenderCylinder.yBuffer;
                        uBuffer = videoRenderCylinder.uBuffer;
                        vBuffer = videoRenderCylinder.vBuffer;
                        if (cachedFrameFits())
                        {
                            render(tempYData, tempUData, tempVData);
                        }
                    }
                }
                else {
                    videoRenderBowl.init( VideoWidth, VideoHeight, m_nCodecId);
                    ydata = videoRenderBowl.ydata;
                    udata = videoRenderBowl.udata;
                    vdata = videoRenderBowl.vdata;
                    yBuffer = videoRenderBowl.yBuffer;
                    uBuffer = videoRenderBowl.uBuffer;
                    vBuffer = videoRenderBowl.vBuffer;
                    if (cachedFrameFits())
                    {
                        render(tempYData, tempUData, tempVData);
                    }
                }
            }
            else {//ball
                videoRenderBallEx.init( VideoWidth, VideoHeight, m_nCodecId);
                ydata = videoRenderBallEx.ydata;
                udata = videoRenderBallEx.udata;
                vdata = videoRenderBallEx.vdata;
                yBuffer = videoRenderBallEx.yBuffer;
                uBuffer = videoRenderBallEx.uBuffer;
                vBuffer = videoRenderBallEx.vBuffer;
                if (cachedFrameFits())
                {
                    render(tempYData, tempUData, tempVData);
                }
            }
        }
        else {
            videoRender180.init( VideoWidth, VideoHeight, m_nCodecId);
            ydata = videoRender180.ydata;
            udata = videoRender180.udata;
            vdata = videoRender180.vdata;
            yBuffer = videoRender180.yBuffer;
            uBuffer = videoRender180.uBuffer;
            vBuffer = videoRender180.vBuffer;
            if (cachedFrameFits())
            {
                render(tempYData, tempUData, tempVData);
            }
        }
    }

    /**
     * A cached frame is replayed only when all three arrays exist and each fits in the room its
     * buffer has left. For example, a 2,073,600-byte Y plane needs yBuffer.remaining() of at least
     * that, otherwise put would throw BufferOverflowException.
     */
    private boolean cachedFrameFits() {
        return tempUData != null && tempVData != null && tempYData != null
                && tempYData.length <= yBuffer.remaining()
                && tempUData.length <= uBuffer.remaining()
                && tempVData.length <= vBuffer.remaining();
    }

    private float cur_persitive_radius ;//透视矩阵的视角范围用于控制图片让其合适
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        synchronized (this)
        {
            frameBuffer=IntBuffer.allocate(1);
            renderBuffer=IntBuffer.allocate(1);


            GLES20.glEnable(GLES20.GL_TEXTURE_2D);
            // Generates an off-screen framebuffer with one renderbuffer as its colour attachment
            // and logs if it is incomplete. It then binds framebuffer 0 again so later drawing
            // goes to the surface.
            GLES20.glGenFramebuffers(1, frameBuffer);
            GLES20.glGenRenderbuffers(1, renderBuffer);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer.get(0));
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderBuffer.get(0));
            GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_RENDERBUFFER, renderBuffer.get(0));
            if(GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) != GLES20.GL_FRAMEBUFFER_COMPLETE){
                Log.e("DEBUG","gl frame buffer status != frame buffer complete");
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glClear(0);


            //得到着色器中的属性。必须在program被link之后
            mProgramObject = OPENGLUtils.loadProgram( OPENGLUtils.vShaderStr, OPENGLUtils.fShaderStr);
            // Get the attribute locations
            mPositionLoc = GLES20.glGetAttribLocation ( mProgramObject, "a_position" );
            // Attribute, texture and uniform locations are looked up once here and passed to
            // whichever sub-renderer draws, so every mode works with the attribute and uniform
            // names of the OPENGLUtils shaders.
            mTexCoordLoc = GLES20.glGetAttribLocation ( mProgramObject, "a_texCoord" );

            //yuv texture
            GLES20.glEnable(GLES20.GL_TEXTURE_2D);//使用2D纹理

            // 生成y的纹理id，在GPU中生成一个句柄，存储生成GLES20.GL_TEXTURE_2D纹理
            yTextureNames = new int[1];
            // Each plane gets its own texture name, passed to drawFrame together with the matching
            // sampler uniform location looked up below.
            GLES20.glGenTextures(1, yTextureNames, 0);

            GLES20.glEnable(GLES20.GL_TEXTURE_2D);
            uTextureNames = new int[1];
            GLES20.glGenTextures(1, uTextureNames, 0);//生成u的纹理id

            GLES20.glEnable(GLES20.GL_TEXTURE_2D);
            vTextureNames = new int[1];
            GLES20.glGenTextures(1, vTextureNames, 0);//生成v的纹理id

            yTexture = GLES20.glGetUniformLocation(mProgramObject, "y_texture");//获取纹理采样器中的句柄。
            uTexture = GLES20.glGetUniformLocation(mProgramObject, "u_texture");
            vTexture = GLES20.glGetUniformLocation(mProgramObject, "v_texture");
            _projectionUniform= GLES20.glGetUniformLocation(mProgramObject, "Projection");


            //先初始化为一个单位矩阵
            Matrix.setIdentityM(mProjectMatrix,0);

            // Builds the starting projection from cur_persitive_radius as the vertical field of
            // view in degrees, the current aspect ratio, f_near and a far plane of 10; the array
            // is then passed to each drawFrame.
            Matrix.perspectiveM(mProjectMatrix, 0, cur_persitive_radius, f_playview_ratio, f_near, 10);

        }
    }

    //更新gl视口大小和纵横比
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        synchronized (this)
        {
            // Casting width first makes this float division; for example, 1920 by 1080 gives about
            // 1.78. The ratio is passed to the sub-renderer on every draw.
            f_playview_ratio = (float) width / height;

            GLES20.glViewport(0, 0, width, height);
        }

    }

    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (this)
        {
            if (isRender == false)
                return;

            // The shared matrices, ratio, near plane, locations and texture names go to the active
            // sub-renderer; a mode outside 0 to 4 draws nothing.
            switch (fishMode)
            {
                case MODE_180:
                {
                    videoRender180.drawFrame(gl, mProjectMatrix, mCurrMatrix, mMVPMatrix, f_playview_ratio, f_near, mPositionLoc, mTexCoordLoc,
                            _projectionUniform, yTextureNames, yTexture, uTextureNames, uTexture, vTextureNames, vTexture);
                }
                break;
                case MODE_BALL:
                {
                    videoRenderBallEx.drawFrame(gl, mProjectMatrix, mCurrMatrix, mMVPMatrix, f_playview_ratio, f_near, mPositionLoc, mTexCoordLoc,
                            _projectionUniform, yTextureNames, yTexture, uTextureNames, uTexture, vTextureNames, vTexture);
                }
                break;
                case MODE_BOWL:
                {
                    videoRenderBowl.drawFrame(gl, mProjectMatrix, mCurrMatrix, mMVPMatrix, f_playview_ratio, f_near, mPositionLoc, mTexCoordLoc,
                            _projectionUniform, yTextureNames, yTexture, uTextureNames, uTexture, vTextureNames, vTexture);
                }
                break;
                case MODE_CYLINDER:
                {
                    videoRenderCylinder.drawFrame(gl, mProjectMatrix, mCurrMatrix, mMVPMatrix, f_playview_ratio, f_near, mPositionLoc, mTexCoordLoc,
                            _projectionUniform, yTextureNames, yTexture, uTextureNames, uTexture, vTextureNames, vTexture);
                }
                break;
                case MODE_PLANE:
                {
                    videoRenderPlane.drawFrame(gl, mProjectMatrix, mCurrMatrix, mMVPMatrix, f_playview_ratio, f_near, mPositionLoc, mTexCoordLoc,
                            _projectionUniform, yTextureNames, yTexture, uTextureNames, uTexture, vTextureNames, vTexture);
                }
                break;
            }
        }
    }

    byte[] tempYData;
    byte[] tempUData;
    byte[] tempVData;
    private ByteBuffer yBuffer;
    private ByteBuffer uBuffer;
    private ByteBuffer vBuffer;

    private int yTexture; //y纹理采样器句柄
    private int uTexture;
    private int vTexture;
    private int mPositionLoc;
    private int mTexCoordLoc;
    private int[] yTextureNames; //纹理对象数组
    private int[] uTextureNames;
    private int[] vTextureNames;
    private int mProgramObject ;



    private int _projectionUniform;




    private IntBuffer frameBuffer;
    private IntBuffer renderBuffer;

    @Override
    public int startCruise()
    {
        // Returns 0 only in ball mode. 180 mode still starts its cruise but reports -1, and other
        // modes do nothing and report -1.
        int res = -1;
        switch (fishMode)
        {
            case MODE_180:
            {
                videoRender180.startCruise();
            }
            break;
            case MODE_BALL:
            {
                videoRenderBallEx.startCruise();
                res = 0;
            }
            break;
        }

        return res;
    }

    @Override
    public void render(byte[] ydata, byte[] udata, byte[] vdata) {
        synchronized (this) {

            if (!isRender) {
                isRender = true;
            }
            // Keeps references to the caller's arrays, not copies, so init can replay them after a
            // mode switch.
            tempYData = ydata;
            tempUData = udata;
            tempVData = vdata;

            // Each put advances the buffer position by the array length. Resetting it to 0
            // afterwards leaves the data readable from the start and lets the next frame overwrite
            // it from the start. Before init the buffers are null, and an array longer than the
            // remaining space makes put throw.
            yBuffer.put(tempYData);
            yBuffer.position(0);
            uBuffer.put(tempUData);
            uBuffer.position(0);
            vBuffer.put(tempVData);
            vBuffer.position(0);
        }
    }

    @Override
    public void gluninit()
    {

    }

}
