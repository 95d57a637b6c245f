/*
 * Provides a RelativeLayout base that fills itself from a portrait or a landscape layout resource
 * through the activity held by CoreBaseActivityInterface, then runs subclass hooks. A subclass is
 * built with an activity constructor, and initializePortrait or initializeLandscape inflates the
 * chosen resource and calls initialize; cleanup and refreshViews are empty hooks as well. The
 * typed finders and resource helpers resolve child views, drawables, strings and colours through
 * the same activity.
 */
package com.synetro.core.layouts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.synetro.core.CoreBaseActivityInterface;

public class CoreBaseRelativeLayout extends RelativeLayout{
	
	protected int portraitLayoutId;
	protected int landscapeLayoutId;
	/**
	 * Starts as the portrait id and is not changed by initializeLandscape.
	 */
	public int layoutId;
	protected CoreBaseActivityInterface activity;
	
	public CoreBaseRelativeLayout(CoreBaseActivityInterface activity, int portraitLayoutId, int landscapeLayoutId) {
		super(activity.getActivity());
		this.activity = activity;
		this.portraitLayoutId = portraitLayoutId;
		this.landscapeLayoutId = landscapeLayoutId;
		this.layoutId = portraitLayoutId;
	}
	
	/**
	 * Uses one resource for both orientations, so either initialize method inflates the same
	 * layout.
	 */
	public CoreBaseRelativeLayout(CoreBaseActivityInterface activity, int layoutId) {
		super(activity.getActivity());
		this.activity = activity;
		this.portraitLayoutId = layoutId;
		this.landscapeLayoutId = layoutId;
		this.layoutId = layoutId;
	}

	/**
	 * Leaves activity null and the layout ids 0, so the initialize methods and the resource
	 * helpers need one of the activity constructors.
	 */
	public CoreBaseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CoreBaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void initializePortrait (){
		LayoutInflater inflater = LayoutInflater.from(activity.getActivity());
		// Inflating with attachToRoot true adds the layout's views as children of this layout, so
		// each further call appends another copy; initialize runs only afterwards, when those
		// children can be found.
		inflater.inflate(portraitLayoutId, this, true);
		initialize();
	}
	
	public void initializeLandscape (){
		LayoutInflater inflater = LayoutInflater.from(activity.getActivity());
		inflater.inflate(landscapeLayoutId, this, true);
		initialize();
	}
	
	/**
	 * Empty hook run right after inflation, when child views can already be looked up.
	 */
	public void initialize(){
		
	}
	
	public boolean shouldReplaceClassesWithSameLayoutId(){
		return true;
	}
	
	public void cleanup(){
		
	}
	
	public void refreshViews(){
		
	}
	
    /**
     * Each typed finder returns null when no view has the id and otherwise casts, so a view of
     * another type throws ClassCastException.
     */
    public ScrollView findScrollViewById(int Id) {
        View view = findViewById(Id);
        if (view == null)
                return null;
        else
                return (ScrollView)view;
    }
    
    public HorizontalScrollView findHorizontalScrollViewById(int Id) {
        View view = findViewById(Id);
        if (view == null)
                return null;
        else
                return (HorizontalScrollView)view;
    }

    public TextView findTextViewById(int Id) {
            View view = findViewById(Id);
            if (view == null)
                    return null;
            else
                    return (TextView)view;
    }
    
    public EditText findEditTextById(int Id) {
            View view = findViewById(Id);
            if (view == null)
                    return null;
            else
                    return (EditText)view;
    }
    
    public ImageView findImageViewById(int Id) {
        View view = findViewById(Id);
        if (view == null)
                return null;
        else
                return (ImageView)view;
    }
    
    public LinearLayout findLinearLayoutById(int Id) {
        View view = findViewById(Id);
        if (view == null)
                return null;
        else
                return (LinearLayout)view;
    }
    
    public RelativeLayout findRelativeLayoutById(int Id) {
        View view = findViewById(Id);
        if (view == null)
                return null;
        else
                return (RelativeLayout)view;
    }
    
    public FrameLayout findFrameLayoutById(int Id) {
        View view = findViewById(Id);
        if (view == null)
                return null;
        else
                return (FrameLayout)view;
    }
    
    public AbsoluteLayout findAbsoluteLayoutById(int Id) {
        View view = findViewById(Id);
        if (view == null)
                return null;
        else
                return (AbsoluteLayout)view;
    }
    
    public Button findButtonById(int Id) {
        View view = findViewById(Id);
        if (view == null)
                return null;
        else
                return (Button)view;
    }
    
    public WebView findWebViewById(int Id) {
        View view = findViewById(Id);
        if (view == null)
                return null;
        else
                return (WebView)view;
    }
    
    public VideoView findVideoViewById(int Id) {
        View view = findViewById(Id);
        if (view == null)
                return null;
        else
                return (VideoView)view;
    }

    /**
     * When the resource yields a BitmapDrawable whose bitmap is null or recycled, and so cannot be
     * drawn, the bitmap is decoded again from the same resource and wrapped in a new
     * BitmapDrawable; any other drawable is returned as is.
     */
    public Drawable getDrawableResId (int resId){
		Drawable d = activity.getActivity().getResources().getDrawable(resId);
		
		if (d instanceof BitmapDrawable){
			BitmapDrawable bd = (BitmapDrawable)d;
			if (bd.getBitmap() == null || bd.getBitmap().isRecycled()){
				Bitmap bitmap = BitmapFactory.decodeResource(activity.getActivity().getResources(),
				resId);
				d = new BitmapDrawable(activity.getActivity().getResources(),bitmap);
			}
		}
		
		return d;
	}
    
    /**
     * Looks up the string through the activity rather than this view's own context.
     */
    public String getString (int sId){
    	return activity.getActivity().getString(sId);
    }
    
    public int getColorResId(int colorId){
		return activity.getActivity().getResources().getColor(colorId);
	}

}
