/*
 * Holds the GLSL sources for the fisheye video renderers, plus helpers that compile and link them
 * with GLES20. loadProgram calls loadShader once per stage and links the two into a program. On
 * any failure it logs the GL info log and returns 0; on success the program is already made
 * current. Both helpers must run on a thread with a current GL context.
 */
package vv.playlib.render.fishrender;

import android.opengl.GLES20;
import android.util.Log;

public class OPENGLUtils {
	 /**
	  * Multiplies each position by the Projection uniform and hands the texture coordinate to the
	  * fragment stage unchanged.
	  */
	 public static final String vShaderStr = ""
	            + " attribute vec4 a_position;\n" 
		        + "attribute vec2 a_texCoord;\n"
		        + "varying vec2 v_texCoord;\n"  
		        + "uniform mat4 Projection;\n"
		        + "void main()\n"  
		        + "{\n"
		        + "gl_Position = Projection*a_position;\n"
		        + "v_texCoord = a_texCoord;\n"
		        + "}\n";
	 
	 /**
	  * Reads one channel from each of three plane textures and converts limited-range YUV to RGB:
	  * luma is offset and scaled, and chroma is centred on 0.5. Fragments whose v coordinate falls
	  * outside 0 to 1 are painted black instead of sampled.
	  */
	 public static final String fShaderStr = ""
	            + "#ifdef GL_ES\n" 
	            + "precision highp float;\n" 
	            + "#endif\n"  
	            + "varying vec2 v_texCoord;\n"
	            + "uniform sampler2D s_texture;\n"	
	            + "uniform sampler2D y_texture;\n"
	            + "uniform sampler2D u_texture;\n"
	            + "uniform sampler2D v_texture;\n"
	            + "void main()\n"  
	            + "{\n"  
	            //yuv from bound texture
	            + "float nx,ny,r,g,b,y,u,v;\n"
	            +"nx=v_texCoord.x;\n"
	            +"ny=v_texCoord.y;\n"
	            + " if (v_texCoord.y < 0.0 || v_texCoord.y >1.0)\n"
	            +"{\n"
	            +"r = 0.0;\n"
	            +"g = 0.0;\n"
	            +"b = 0.0;\n"
	            +"}\n"
	            +"else\n"
	            +"{\n"
	            +"y=texture2D(y_texture,v_texCoord).r;\n"
	            +"u=texture2D(u_texture,v_texCoord).r;\n"
	            +"v=texture2D(v_texture,v_texCoord).r;\n"
	            +"y=1.1643*(y-0.0625);\n"
	            +"u=u-0.5;\n"
	            +"v=v-0.5;\n"
	            +"r=y+1.5958*v;\n"
	            +"g=y-0.39173*u-0.81290*v;\n"
	            +"b=y+2.017*u;\n"
	            +"}\n"
	            + "gl_FragColor = vec4(r,g,b,1.0);\n" 
	            + "}\n";  
	  
	    /** 
	     * 创建program id
	     *  
	     * @param vertexSource 
	     *            vertex 源码
	     * @param fragmentSource 
	     *            片元着色器源码
	     * @return program id
	     */
	    public static int loadProgram(String vertexSource, String fragmentSource) {
	        int vertexShader;  
	        int fragmentShader;  
	        int programObject;  
	        int[] linked = new int[1]; 
	  
	        // 加载顶点着色器
	        vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);  
	        if (vertexShader == 0) {
	            return 0;  
	        }  
	  
	        // 加载片元着色器
	        fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER,  
	                fragmentSource);  
	        // Deletes the already compiled vertex shader before reporting failure, since the
	        // caller receives only 0 and has no handle to free it.
	        if (fragmentShader == 0) {
	            GLES20.glDeleteShader(vertexShader);  
	            return 0;  
	        }  
	  
	        // 创建program对象
	        programObject = GLES20.glCreateProgram();  
	  
	        if (programObject == 0) {  
	            return 0;  
	        }  
	  
	        // 绑定vertex shader到program对象
	        GLES20.glAttachShader(programObject, vertexShader);  
	  
	        // 绑定fragment shader到program对象
	        GLES20.glAttachShader(programObject, fragmentShader);  
	  
	        // 链接program对象
	        GLES20.glLinkProgram(programObject);  
	  
	        // Check the link status
	        GLES20.glGetProgramiv(programObject, GLES20.GL_LINK_STATUS, linked, 0);  
	  
	        if (linked[0] == 0) {
	            Log.e("ESShader", "Error linking program:");  
	            Log.e("ESShader", GLES20.glGetProgramInfoLog(programObject));

	            GLES20.glDeleteProgram(programObject);  
	            return 0;  
	        }  
	  
	        // Free up no longer needed shader resources
	        GLES20.glDeleteShader(vertexShader);  
	        GLES20.glDeleteShader(fragmentShader);
	        
	        // Makes the program current, so callers can query locations and draw without another
	        // glUseProgram.
	        GLES20.glUseProgram(programObject);
	        return programObject;  
	    }
	    /**
	     * 加载shader
	     *  
	     * @param type 
	     *            shader type
	     * @param shaderSrc 
	     *            shader脚本
	     * @return shader id
	     */
	    public static int loadShader(int type, String shaderSrc) {
	        int shader;  
	        int[] compiled = new int[1];
	        // 创建shader
	        shader = GLES20.glCreateShader(type);  
	        if (shader == 0) {
	            return 0;  
	        }  
	        // 加载shader源码
	        GLES20.glShaderSource(shader, shaderSrc);  
	        // 编译shader
	        GLES20.glCompileShader(shader);  
	        // 检查是否编译ok
	        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
	        // On a compile error the log is printed and the shader freed, so a 0 return never
	        // leaves a shader object behind.
	        if (compiled[0] == 0) {
	            Log.e("ESShader", GLES20.glGetShaderInfoLog(shader));  
	            GLES20.glDeleteShader(shader);  
	            shader = 0;  
	        }  
	        return shader;  
	    }  
	    
	    /**
	     * Pairs a 2-component texture coordinate with a 3-component position for one vertex.
	     */
	    public static class VerticesPos
	    {
	    	public float []TexCoord  = new float[2]; 
	    	public float []Position = new float[3];
	    }
}
