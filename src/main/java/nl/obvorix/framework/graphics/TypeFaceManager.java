package nl.obvorix.framework.graphics;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import nl.obvorix.framework.util.KeyValuePair;

/**
 * The Class TypefaceManager. Allows the use of custom fonts and the setting of fonts without using xml files.
 * @see android.graphics.Typeface
 */
public class TypeFaceManager {

	/**
	 * Static-only helper; the private constructor keeps it from being instantiated.
	 */
	private TypeFaceManager() { }

	/** Holds a reference to the fonts. Uses String as key. */
	private static Map<String, Typeface> fonts;
   
    /**
     * Returns the desired Typeface as defined in /assets/fonts.
     * @param context The context - needed to access the assetmanager.
     * @param fontLable The font name
     * @return The requested TypeFace object.
     * @note The font name should include the .ttf, e.g: mycustomfont.ttf
     */
    public static final Typeface getTypeFace(Context context, String fontLable) {
               
    	// The cache is created lazily on first use and is not synchronized, so concurrent first
    	// calls can race.
    	if (fonts == null) {
    		fonts = new HashMap<String, Typeface>();
    	}
    	
    	// Each font file is loaded from assets once and reused; the key is the exact file name
    	// given, so "a.ttf" and "A.ttf" are cached separately.
    	Typeface font = fonts.get(fontLable);
    	
    	if (font == null) {
    		// The path is relative to the assets folder, e.g. "arial.ttf" loads "fonts/arial.ttf".
    		font = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontLable);
    		fonts.put(fontLable, font);
    	}
    	
    	return font;
    }
    
    /** 
     * Applies fonts to their respective textviews, looked up by view id below the root view.
     * Null arrays and null entries are skipped.
     */
	public static void setFonts(View root, KeyValuePair<Integer, String>[] fontCombination)
    {
    	if (fontCombination != null) {
	    	for (KeyValuePair<Integer, String> pair : fontCombination) {    	    	
		        if (pair == null) {
		        	continue;
		        }
		        
		        // A null key in a non-null pair throws on unboxing; a view with that id that is
		        // not a TextView throws ClassCastException.
		        TextView tView = (TextView) root.findViewById(pair.key.intValue());
		        
		        // Ids not found under root are skipped without error.
		        if (tView != null) {
		        	TypeFaceManager.setFont(root.getContext(), tView, pair.value);
		        }
	    	}
    	}
    }
    
    /**
     * Sets a custom font to a textview.
     * @param c The context - needed for accessing the assets.
     * @param tv The textview that should get this font.
     * @param font The filename of the font, e.g: arial.ttf.
     */
    public static void setFont(Context c, TextView tv, String font) {
    	// Goes through the cache, so repeated calls with the same file name share one Typeface.
    	tv.setTypeface(TypeFaceManager.getTypeFace(c, font));
    }
}
