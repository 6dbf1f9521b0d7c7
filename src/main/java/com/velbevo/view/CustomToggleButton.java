/*
 * ToggleButton subclass with helpers that style any CompoundButton passed in, not only this one.
 * Colour and drawable resource ids are resolved through BaseApplication.getResource() before being
 * applied.
 */
package com.velbevo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.velbevo.bases.BaseApplication;

public class CustomToggleButton extends ToggleButton {
    public CustomToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomToggleButton(Context context, AttributeSet attrs) {
        // Shorter constructors chain here with a zero default style attribute.
        this(context, attrs, 0);
    }

    public CustomToggleButton(Context context) {
        this(context, null);
    }
    public void setTextColors(CompoundButton buttonView, int colors){
        buttonView.setTextColor(getColers(colors));
    }
    private int getColers(int colors){
        return BaseApplication.getResource().getColor(colors);
    }
    private Drawable getDrawable(int drawable){
        return BaseApplication.getResource().getDrawable(drawable);
    }
    /**
     * Each side setter installs one drawable at its intrinsic size and clears the other three
     * sides, so calls do not combine.
     */
    public void setRightDrawable(CompoundButton buttonView,int drawable){
    	buttonView.setCompoundDrawablesWithIntrinsicBounds( null, null,getDrawable(drawable), null);
    }
    public void setLeftDrawable(CompoundButton buttonView,int drawable){
    	buttonView.setCompoundDrawablesWithIntrinsicBounds(getDrawable(drawable), null, null, null);
    }
    public void setTopDrawable(CompoundButton buttonView,int drawable){
    	buttonView.setCompoundDrawablesWithIntrinsicBounds( null,getDrawable(drawable), null, null);
    }
    public void setBottomDrawable(CompoundButton buttonView,int drawable){
    	buttonView.setCompoundDrawablesWithIntrinsicBounds( null, null, null,getDrawable(drawable));
    }
}
