package com.velbevo.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.velbevo.utils.DragImageView;

/**
 * DragImageView (drag with one finger, zoom with two) whose image is first fitted to the window.
 */
public class YDragImageView extends DragImageView {

    public YDragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Takes the window size and fits the image to its width, centred in its height.
     */
    public void fitToWindow(int width, int height) {
        setScreen_W(width);
        setScreen_H(height);
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0) {
            return;
        }
        float scale = (float) width / d.getIntrinsicWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(0, Math.max(0, (height - d.getIntrinsicHeight() * scale) / 2));
        setImageMatrix(matrix);
    }
}
