/*
 * Streams Camera2 frames into an ImageReader and passes them to optional callbacks. startCamera
 * starts a background HandlerThread and calls openCamera, which picks the first camera whose lens
 * matches lensFacing, creates a YUV_420_888 reader and opens the device. stateCallback then starts
 * a repeating preview request whose only target is the reader's surface. processImage runs on the
 * background thread, gives one frame to imageCallback per setImageCallback call, and passes every
 * frame to frameCallback when one is set. cameraLock lets closeCamera wait for an open that is
 * still in progress, and switchCamera restarts the camera 300 ms after stopping it.
 */
package com.dorvovex.app.filllight.Module.GPUPixelApp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.pixpark.gpupixel.GPUPixel;

import java.util.Collections;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class CameraHelper {
    public Context context;
    public CameraManager cameraManager;
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    public CaptureRequest.Builder requestBuilder;
    public ImageReader imageReader;
    public HandlerThread backgroundThread;
    public Handler backgroundHandler;
    /**
     * One permit. openCamera takes it; onOpened, onDisconnected, onError, or a failed openCamera
     * call gives it back. closeCamera takes it and releases it in finally.
     */
    public Semaphore cameraLock = new Semaphore(1);
    public String cameraId;
    public Size previewSize; // 预览分辨率
    /**
     * Set in onOpened and cleared on disconnect, on error and in closeCamera; startCamera checks
     * it to ignore repeat calls.
     */
    public boolean cameraOpen = false;
    public int sensorOrientation;
    /**
     * True only while closeCamera runs, so a startCamera call in that window does nothing.
     */
    public boolean closing = false;
    public ImageCallback imageCallback;

    /**
     * Compared directly with CameraCharacteristics.LENS_FACING_* values.
     */
    public int lensFacing = CameraCharacteristics.LENS_FACING_FRONT;
    public FrameCallback frameCallback;
    /**
     * Bound to the main looper; switchCamera uses it to post the delayed restart.
     */
    public Handler mainHandler;

    public CameraHelper(Context context){
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.cameraManager = (CameraManager) this.context.
                getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * Returns the size that exactly matches width×height, otherwise sizes[0] however far off it
     * is. For 1280x720, the list [1920x1080, 1280x720] gives 1280x720, and [1920x1080, 640x480]
     * gives 1920x1080. An empty array throws ArrayIndexOutOfBoundsException.
     */
    public final Size chooseOutputSize(Size[] sizes, int width, int height){
        for(Size size: sizes){
            if(size.getWidth() == width && size.getHeight() == height){
                return size;
            }
        }
        return sizes[0];
    }

    /**
     * 打开摄像头
     */
    @SuppressLint("MissingPermission")
    public final void openCamera(){
        try {
            // Cleared first so that when no lens matches, cameraId stays null and the method
            // returns without opening anything.
            cameraId = null;
            for (String id : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == lensFacing) {
                    cameraId = id;
                    break;
                }
            }

            // No camera has the requested lens, so nothing is opened and the lock is never taken.
            if (cameraId == null) return;

            // 配置输出
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

            sensorOrientation = characteristics.get(
                    CameraCharacteristics.SENSOR_ORIENTATION);

            previewSize = chooseOutputSize(map.getOutputSizes(SurfaceTexture.class), 1280, 720);

            // The reader holds at most two images; each must be closed, or acquiring stops once
            // both are held.
            imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.YUV_420_888, 2);
            // Callbacks run on backgroundHandler, which startCamera creates before it calls
            // openCamera.
            imageReader.setOnImageAvailableListener(onImageAvailableListener, backgroundHandler);

            // Waits up to 2.5 s for an earlier open or close to finish. On timeout it returns
            // quietly, leaving the reader created but no device opened.
            if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                return;
            }

            try {
                cameraManager.openCamera(cameraId, stateCallback, backgroundHandler);
            } catch (CameraAccessException e) {
                // No state callback fires when openCamera throws, so the permit is returned here
                // before the exception goes to the outer catch.
                cameraLock.release();
                throw e;
            }

        } catch (CameraAccessException | InterruptedException e) {
            Log.e("Camera2Helper", "Cannot open camera", e);
        }
    }

    /**
     * Each branch releases the permit that openCamera took, so a later open or closeCamera is
     * never blocked.
     */
    public final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            cameraLock.release();
            cameraDevice = camera;
            createPreviewSession();
            // If createPreviewSession failed, it has already nulled cameraDevice, so cameraOpen
            // ends up false.
            cameraOpen = cameraDevice != null;
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            cameraLock.release();
            camera.close();
            cameraDevice = null;
            cameraOpen = false;
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            cameraLock.release();
            camera.close();
            cameraDevice = null;
            cameraOpen = false;
        }
    };

    /**
     * Builds a TEMPLATE_PREVIEW request and a session whose single output is the reader's surface,
     * so every frame reaches processImage.
     */
    public final void createPreviewSession() {
        try {
            Surface surface = imageReader.getSurface();

            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            requestBuilder.addTarget(surface);

            cameraDevice.createCaptureSession(Collections.singletonList(surface),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession session) {
                            // The device may have been closed before the session finished
                            // configuring; in that case the session is not stored or started.
                            if (cameraDevice == null) return;
                            captureSession = session;
                            try {
                                // The repeating request keeps frames coming until the session
                                // closes. setZoom rebuilds it from the same requestBuilder.
                                captureSession.setRepeatingRequest(requestBuilder.build(),
                                        null, backgroundHandler);
                            } catch (CameraAccessException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession session) {}
                    }, backgroundHandler);

        } catch (CameraAccessException e) {
            e.printStackTrace();
            // Closing and clearing the device here makes onOpened set cameraOpen to false.
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    public void startCamera() {
        if (cameraOpen || closing) return;

        startBackgroundThread();
        openCamera();
    }

    /**
     * The camera closes before the thread stops, so the thread is still running while the device
     * and session shut down.
     */
    public void stopCamera() {
        closeCamera();
        stopBackgroundThread();
    }

    public void switchCamera() {
        // Toggles between the front and back lens; openCamera reads this value on the next start.
        lensFacing = lensFacing == CameraCharacteristics.LENS_FACING_FRONT
                ? CameraCharacteristics.LENS_FACING_BACK
                : CameraCharacteristics.LENS_FACING_FRONT;

        stopCamera();
        // The restart is posted to the main thread after 300 ms. startCamera still returns early
        // if the camera is open or closing.
        mainHandler.postDelayed(this::startCamera, 300);
    }

    /**
     * Volatile because setImageCallback sets it on the caller's thread while processImage reads
     * and clears it on the background thread.
     */
    public volatile boolean pendingCapture = false;

    /**
     * Each call arms a single capture, taken from the next frame that arrives.
     */
    public void setImageCallback(ImageCallback callback) {
        this.imageCallback = callback;
        pendingCapture = true; // 先打个标记
    }

    public final ImageReader.OnImageAvailableListener onImageAvailableListener =
            this::processImage;

    /**
     * acquireLatestImage skips older queued frames and returns null when none is ready; in that
     * case nothing is delivered.
     */
    public final void processImage(ImageReader reader) {
        Image image = reader.acquireLatestImage();
        if (image == null) return;

        // ✅ 一帧最多处理一次拍照
        if (pendingCapture && imageCallback != null) {
            // The callback gets the live image, which is closed at the end of this method, so it
            // must not be used after onImage returns.
            imageCallback.onImage(image); // 拍照
            // Cleared after delivery, so one setImageCallback call yields exactly one captured
            // frame.
            pendingCapture = false;
        }

        // ✅ 送 GPUPixel
        if (frameCallback != null) {
            byte[] yuvData = GPUPixel.b(image);
            frameCallback.onFrame(
                    yuvData,
                    image.getWidth(),
                    image.getHeight()
            );
        }

        // Returns the buffer to the reader. Without this the two-image limit is reached and frames
        // stop.
        image.close();
    }

    public final void closeCamera() {
        closing = true;
        try {
            // Waits with no timeout until an open in progress reaches a state callback. The
            // session, device and reader are then closed in that order.
            cameraLock.acquire();
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            cameraOpen = false;
            closing = false;
            cameraLock.release();
        }
    }

    public final void startBackgroundThread() {
        // Creates the thread only once; repeated calls reuse it until stopBackgroundThread clears
        // it.
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("CameraBackground");
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
    }

    public final void stopBackgroundThread() {
        if (backgroundThread != null) {
            // quitSafely lets messages already due finish, and join waits for the thread to end.
            // The fields are cleared only when join succeeds.
            backgroundThread.quitSafely();
            try {
                backgroundThread.join();
                backgroundThread = null;
                backgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isCameraOpen() {
        return cameraOpen;
    }

    public int getSensorOrientation() {
        return sensorOrientation;
    }

    /**
     * Crops a centered region of the active sensor array to 1/zoom of its size. For a 4000x3000
     * array and zoom 2, dx=1000 and dy=750, giving Rect(1000,750,3000,2250). A zoom of 1 gives the
     * full array. It does nothing until the session is running.
     */
    public void setZoom(float zoom) {
        if (cameraDevice == null || captureSession == null || requestBuilder == null) return;

        try {
            CameraCharacteristics characteristics =
                    cameraManager.getCameraCharacteristics(cameraId);

            Rect sensorRect = characteristics.get(
                    CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

            if (sensorRect == null) return;

            int centerX = sensorRect.width() / 2;
            int centerY = sensorRect.height() / 2;

            int dx = (int) (0.5f * sensorRect.width() / zoom);
            int dy = (int) (0.5f * sensorRect.height() / zoom);

            Rect zoomRect = new Rect(
                    centerX - dx,
                    centerY - dy,
                    centerX + dx,
                    centerY + dy
            );

            requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomRect);

            // Replacing the repeating request applies the crop to every frame that follows.
            captureSession.setRepeatingRequest(
                    requestBuilder.build(), null, backgroundHandler);

        } catch (CameraAccessException e) {
            Log.e("Camera2Helper", "Zoom failed", e);
        }
    }

    public void setFrameCallback(FrameCallback callback) {
        this.frameCallback = callback;
    }

    /**
     * Receives the image before processImage closes it.
     */
    public interface ImageCallback {
        void onImage(Image image);
    }

    public interface FrameCallback {
        void onFrame(byte[] rgba, int width, int height);
    }
}
