package com.ixletia.app.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Opens the back camera, runs its preview on a surface and hands single preview frames on. The
 * framing rect is the square scan area in the middle of the screen.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Point screenResolution;
    private Camera camera;
    private boolean previewing;

    private CameraManager(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * A centred square, three quarters of the screen's shorter side.
     */
    public static Rect getFramingRectStatic(Point screenResolution) {
        int size = Math.min(screenResolution.x, screenResolution.y) * 3 / 4;
        int left = (screenResolution.x - size) / 2;
        int top = (screenResolution.y - size) / 2;
        return new Rect(left, top, left + size, top + size);
    }

    public Rect getFramingRect() {
        return getFramingRectStatic(screenResolution);
    }

    /**
     * @throws IOException when there is no camera or the surface can't take its preview
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera");
            }
        }
        camera.setPreviewDisplay(holder);
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the callback, once.
     */
    public void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    /**
     * The part of a YUV preview frame that lies inside the framing rect, the rect scaled from the
     * screen to the frame.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRect();
        int left = rect.left * width / screenResolution.x;
        int top = rect.top * height / screenResolution.y;
        int right = rect.right * width / screenResolution.x;
        int bottom = rect.bottom * height / screenResolution.y;
        return new PlanarYUVLuminanceSource(data, width, height, left, top, right - left, bottom - top, false);
    }
}
