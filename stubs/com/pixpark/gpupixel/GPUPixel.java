package com.pixpark.gpupixel;

import android.graphics.Color;
import android.media.Image;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for GPUPixel, a native GPU image-filter renderer that no registry serves. It turns a
 * camera frame into RGBA bytes and draws the latest frame on a GLSurfaceView over a cleared
 * background; it applies no beauty filters.
 */
public class GPUPixel {

    /** The RGBA bytes (width * height * 4) of a YUV_420_888 frame. */
    public static byte[] b(Image image) {
        int w = image.getWidth();
        int h = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer y = planes[0].getBuffer();
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        int yRow = planes[0].getRowStride();
        int yPix = planes[0].getPixelStride();
        int uvRow = planes[1].getRowStride();
        int uvPix = planes[1].getPixelStride();
        byte[] out = new byte[w * h * 4];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int lum = y.get(row * yRow + col * yPix) & 0xff;
                int uvIndex = (row / 2) * uvRow + (col / 2) * uvPix;
                int cb = (u.get(uvIndex) & 0xff) - 128;
                int cr = (v.get(uvIndex) & 0xff) - 128;
                int i = (row * w + col) * 4;
                out[i] = (byte) clamp(lum + 1.402f * cr);
                out[i + 1] = (byte) clamp(lum - 0.344f * cb - 0.714f * cr);
                out[i + 2] = (byte) clamp(lum + 1.772f * cb);
                out[i + 3] = (byte) 0xff;
            }
        }
        return out;
    }

    static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    /** Draws the latest RGBA frame as a texture filling the surface. */
    public static class Renderer implements GLSurfaceView.Renderer {
        static final String VERTEX = "attribute vec2 p;varying vec2 t;void main(){t=vec2((p.x+1.0)/2.0,(1.0-p.y)/2.0);gl_Position=vec4(p,0.0,1.0);}";
        static final String FRAGMENT = "precision mediump float;varying vec2 t;uniform sampler2D s;void main(){gl_FragColor=texture2D(s,t);}";
        public volatile int background = Color.BLACK;
        public byte[] frame;
        public int frameWidth;
        public int frameHeight;
        int program;
        int texture;
        FloatBuffer quad;

        public synchronized void setFrame(byte[] rgba, int width, int height) {
            frame = rgba;
            frameWidth = width;
            frameHeight = height;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
            GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
            GLES20.glLinkProgram(program);
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            texture = ids[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            float[] corners = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
            quad = ByteBuffer.allocateDirect(corners.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            quad.put(corners).position(0);
        }

        static int shader(int type, String source) {
            int id = GLES20.glCreateShader(type);
            GLES20.glShaderSource(id, source);
            GLES20.glCompileShader(id);
            return id;
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClearColor(Color.red(background) / 255f, Color.green(background) / 255f, Color.blue(background) / 255f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            synchronized (this) {
                if (frame == null) return;
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, frameWidth, frameHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(frame));
            }
            GLES20.glUseProgram(program);
            int position = GLES20.glGetAttribLocation(program, "p");
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    }
}
