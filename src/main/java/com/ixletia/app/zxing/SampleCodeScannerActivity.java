/*
 * Runs a loop that decodes one camera frame at a time. A frame is requested as a one-shot preview
 * callback. Its bytes are decoded on a worker thread, and the result comes back to the main
 * thread. Only then is the next frame requested, so at most one frame is in flight. The camera is
 * opened once a surface exists, either at once in onResume or later in surfaceCreated, and it is
 * closed in onPause. The paused flag and handleRawText are only touched on the main thread.
 */
package com.ixletia.app.zxing;

import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ixletia.app.zxing.camera.CameraManager;

import java.io.IOException;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * A screen that scans codes with the camera. While it is resumed, the camera previews on
 * getSurfaceView()'s surface; each preview frame is decoded inside the framing rect on a worker
 * thread, and each decoded text goes to handleRawText on the main thread, unless the scanner is
 * paused.
 */
public abstract class SampleCodeScannerActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Decode results are posted through this handler so that paused, handleRawText and the next
     * frame request all run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used only on the decode thread; setDecodeFormats sets its hints, and decode resets its state
     * after each frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * A new thread is made in each onResume because onPause quits the previous one's looper.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; it outlives a pause, so onResume can
     * tell whether it must wait for a new surface.
     */
    private boolean hasSurface;
    private boolean paused;
    private String bugTitle;
    private String bugMessage;
    private String bugButton;

    protected abstract SurfaceView getSurfaceView();

    public abstract ViewfinderView getViewfinderView();

    protected abstract void handleRawText(String rawText);

    protected abstract String getTag();

    /**
     * The dialog shown when the camera can't be opened; its button closes the screen.
     */
    public void setDisplayFrameworkBugMessage(String title, String message, String button) {
        bugTitle = title;
        bugMessage = message;
        bugButton = button;
    }

    /**
     * Only these formats are looked for; without a call, every format zxing reads.
     */
    protected void setDecodeFormats(Collection<BarcodeFormat> decodeFormats) {
        // Each call replaces all hints, so formats from an earlier call are dropped.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        reader.setHints(hints);
    }

    /**
     * Decoded texts are no longer handed on until reStartScanner.
     */
    protected void pauseScanner() {
        paused = true;
    }

    protected void reStartScanner() {
        paused = false;
        // While paused, each finished frame skips its request, so the loop has stopped and must be
        // restarted here.
        requestFrame();
    }

    @Override
    protected void onResume() {
        super.onResume();
        decodeThread = new HandlerThread(getTag());
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        SurfaceHolder holder = getSurfaceView().getHolder();
        // When the surface survived the pause, surfaceCreated will not fire again, so the camera
        // is opened straight away.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // stopPreview clears the one-shot callback before the camera is released. A frame result
        // still posted to the main thread then asks a closed CameraManager for a frame, which does
        // nothing.
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
        decodeThread.quit();
        // The callback was only added when onResume found no surface.
        if (!hasSurface) {
            getSurfaceView().getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against opening the camera twice for one surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            CameraManager.get().openDriver(holder);
            CameraManager.get().startPreview();
        } catch (IOException | RuntimeException e) {
            Log.w(getTag(), "Camera can't be opened", e);
            displayFrameworkBugMessageAndExit();
            // No frame is requested, so the decode loop never starts.
            return;
        }
        requestFrame();
    }

    private void requestFrame() {
        if (!paused) {
            CameraManager.get().requestPreviewFrame(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // The preview size is read here, while the camera is open, and captured for the worker
        // thread.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, size.width, size.height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // paused is checked again here because the scanner may have been paused
                        // while the frame was decoding. The next frame is requested whether or not
                        // a code was found.
                        if (text != null && !paused) {
                            handleRawText(text);
                        }
                        requestFrame();
                    }
                });
            }
        });
    }

    /**
     * The text of the code inside the framing rect, or null when there is none.
     */
    private String decode(byte[] data, int width, int height) {
        // The frame is cropped to the framing rect, scaled from screen to frame pixels, before
        // binarising.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(CameraManager.get().buildLuminanceSource(data, width, height)));
        try {
            // decodeWithState keeps the hints from setDecodeFormats, which a plain decode call
            // would clear.
            Result result = reader.decodeWithState(bitmap);
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs on success and on failure, so no reader state carries over to the next frame.
            reader.reset();
        }
    }

    private void displayFrameworkBugMessageAndExit() {
        new AlertDialog.Builder(this)
                .setTitle(bugTitle)
                .setMessage(bugMessage)
                .setPositiveButton(bugButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }
}
