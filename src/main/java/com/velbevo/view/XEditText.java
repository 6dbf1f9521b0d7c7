package com.velbevo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditText with a clear icon on its right. The icon comes from the layout's drawableRight (a
 * stock one otherwise) and is kept, so setDrawableSize shows it again after the drawables were
 * cleared.
 */
public class XEditText extends EditText {

    private Drawable[] mDrawables;
    private DrawableRightListener mRightListener;

    public interface DrawableRightListener {
        void onDrawableRightClick(View view);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDrawables = getCompoundDrawables();
        if (mDrawables[2] == null) {
            mDrawables[2] = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        mRightListener = listener;
    }

    /**
     * Shows the kept drawable at index (0 left, 1 top, 2 right, 3 bottom) with the given size.
     */
    public void setDrawableSize(int width, int height, int index) {
        Drawable[] drawables = getCompoundDrawables();
        drawables[index] = mDrawables[index];
        drawables[index].setBounds(0, 0, width, height);
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (event.getAction() == MotionEvent.ACTION_UP && right != null && mRightListener != null
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            mRightListener.onDrawableRightClick(this);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
