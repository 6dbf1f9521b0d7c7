package com.velbevo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView whose image is dragged with one finger and zoomed with two.
 */
public class YDragImageView extends ImageView {

    private Activity mActivity;
    private int screen_W, screen_H;
    private Matrix matrix = new Matrix();
    private PointF last = new PointF();
    private float lastDistance;
    /**
     * 0 none, 1 drag, 2 zoom.
     */
    private int mode = 0;

    public YDragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setScreen_W(int screen_W) {
        this.screen_W = screen_W;
    }

    public void setScreen_H(int screen_H) {
        this.screen_H = screen_H;
    }

    /**
     * Takes the window size and fits the image to its width, centred in its height.
     */
    public void getwihei(int width, int height) {
        screen_W = width;
        screen_H = height;
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0) {
            return;
        }
        float scale = (float) width / d.getIntrinsicWidth();
        matrix.setScale(scale, scale);
        matrix.postTranslate(0, Math.max(0, (height - d.getIntrinsicHeight() * scale) / 2));
        setImageMatrix(matrix);
    }

    private float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = 1;
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = 2;
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    last.set(event.getX(), event.getY());
                } else if (mode == 2 && lastDistance > 0) {
                    float d = distance(event);
                    matrix.postScale(d / lastDistance, d / lastDistance,
                            (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    lastDistance = d;
                }
                setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                break;
        }
        return true;
    }
}
