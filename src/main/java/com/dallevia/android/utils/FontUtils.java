package com.dallevia.android.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Loads four typefaces from the app assets once and applies them to text views. init must be
 * called before any setter: it creates the single instance, whose constructor fills the static
 * typeface fields. The FONT_ constants select regular, light or medium, and the bold face is
 * reachable only through setBoldTypeface. setCustomFont walks a whole view tree and gives every
 * TextView the same typeface.
 */
public class FontUtils {

	public static final int FONT_REGULAR = 0;
	public static final int FONT_LIGHT = 1;
	public static final int FONT_MEDIUM = 2;
	
	private static FontUtils instance;
	
	private static Typeface light;
	private static Typeface regular;
	private static Typeface medium;
    private static Typeface bold;
	
	private FontUtils(AssetManager assetManager) {
		light = Typeface.createFromAsset(assetManager, "fonts/Light.ttf");
		regular = Typeface.createFromAsset(assetManager, "fonts/Regular.ttf");
		medium = Typeface.createFromAsset(assetManager, "fonts/Medium.ttf");
        bold = Typeface.createFromAsset(assetManager, "fonts/Bold.ttf");
	}

    private FontUtils(){
    }
	
	/**
	 * Only the first call loads fonts, so a later call with another AssetManager has no effect.
	 */
	public static void init(AssetManager assetManager) {
		if (instance == null)
			instance = new FontUtils(assetManager);
	}
	
	public static FontUtils getInstance() {
		if (instance == null)
			throw new IllegalStateException("Use init() function first!");
		return instance;
	}
	
	public static void setRegularTypeface(TextView tv) {
		if (regular == null)
			throw new IllegalStateException("Use init() function first!");
		tv.setTypeface(regular);
	}
	
	public static void setLightTypeface(TextView tv) {
		if (light == null)
			throw new IllegalStateException("Use init() function first!");
		tv.setTypeface(light);
	}
	
	public static void setMediumTypeface(TextView tv) {
		if (medium == null)
			throw new IllegalStateException("Use init() function first!");
		tv.setTypeface(medium);
	}

    public static void setBoldTypeface(TextView tv) {
        if (bold == null)
            throw new IllegalStateException("Use init() function first!");
        tv.setTypeface(bold);
    }

    /**
     * Applies the chosen typeface to this one view only, with no walk over child views.
     */
    public static void setTypeface(TextView textView, int typefaceType){
        setCustomFont(textView, getTypefaceByType(typefaceType));
    }
	
	/**
	 * For a ViewGroup root, every descendant TextView is styled by recursion, but the root itself
	 * is not. A TextView root is set directly, and any other view is left unchanged. For example,
	 * a LinearLayout holding a TextView and a FrameLayout with another TextView ends with both
	 * TextViews changed.
	 */
	public static void setCustomFont(View rootView, int typefaceType) {
		Typeface typeface = getTypefaceByType(typefaceType);

		if (typeface == null) {
			throw new IllegalStateException("Use init() function first!");
		}
		
		if (rootView instanceof ViewGroup) {
			setCustomFont((ViewGroup)rootView, typeface);
			return;
		}
		
		if (rootView instanceof TextView) {
			setCustomFont((TextView)rootView, typeface);
		}
	}

    /**
     * Maps FONT_REGULAR, FONT_LIGHT and FONT_MEDIUM (0, 1, 2) to their loaded typefaces. Any other
     * value, 3 for instance, throws IllegalArgumentException.
     */
    private static Typeface getTypefaceByType(int typefaceType) {
        Typeface typeface;
        switch(typefaceType){
            case FontUtils.FONT_REGULAR:
                typeface = regular;
                break;
            case FontUtils.FONT_LIGHT:
                typeface = light;
                break;
            case FontUtils.FONT_MEDIUM:
                typeface = medium;
                break;
            default:
                throw new IllegalArgumentException("There is not typeface type with id = ".concat(String.valueOf(typefaceType)));
        }
        return typeface;
    }

    private static void setCustomFont(TextView tv, Typeface typeface) {
        tv.setTypeface(typeface);
    }
	
	private static void setCustomFont(ViewGroup rootView, Typeface typeface) {
		int total = rootView.getChildCount();

        processViewGroup(rootView, total, typeface);
	}

    /**
     * A TextView child is styled, a ViewGroup child is descended into, and other children are
     * skipped. A ViewGroup is never a TextView, so the order of these checks does not change the
     * result.
     */
    private static void processViewGroup(ViewGroup rootView, int total, Typeface typeface) {
        for (int i = 0; i < total; i++) {
            View v = rootView.getChildAt(i);
            if (v instanceof TextView){
                setCustomFont((TextView) v, typeface);
            } else if (v instanceof ViewGroup) {
                setCustomFont((ViewGroup)v, typeface);
            }
        }
    }
}
