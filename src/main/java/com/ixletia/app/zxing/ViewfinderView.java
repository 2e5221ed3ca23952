/*
 * Paints the scan overlay from CameraManager's framing rect, which is recomputed from the screen
 * size on each draw. The rect is in screen pixels, so it lines up with the decoded crop when this
 * view fills the screen from its top-left corner. The mask, the frame and the laser are drawn in
 * that order.
 */
package com.ixletia.app.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.ixletia.app.zxing.camera.CameraManager;

/**
 * Drawn over the camera preview: a mask outside the framing rect, a frame around it and a laser
 * line across its middle.
 */
public final class ViewfinderView extends View {

    /**
     * Border thickness in pixels; the border is drawn inside the rect's edges.
     */
    private static final int FRAME_WIDTH = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager cameraManager = CameraManager.get();
        // get() is null until CameraManager.init has run, and then nothing is drawn.
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();

        paint.setColor(ContextCompat.getColor(getContext(), R.color.viewfinder_mask));
        // Four bands that do not overlap: full-width bands above and below, and side bands only as
        // tall as the rect.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(ContextCompat.getColor(getContext(), R.color.viewfinder_frame));
        canvas.drawRect(frame.left, frame.top, frame.right, frame.top + FRAME_WIDTH, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + FRAME_WIDTH, frame.bottom, paint);
        canvas.drawRect(frame.right - FRAME_WIDTH, frame.top, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - FRAME_WIDTH, frame.right, frame.bottom, paint);

        paint.setColor(ContextCompat.getColor(getContext(), R.color.viewfinder_laser));
        int middle = frame.centerY();
        // A 2-pixel line between the side borders. For a 1080x1920 screen the rect is 135,555 to
        // 945,1365, its centre y is 960, and the line spans y 959 to 961 and x 137 to 943.
        canvas.drawRect(frame.left + FRAME_WIDTH, middle - 1, frame.right - FRAME_WIDTH, middle + 1, paint);
    }
}
