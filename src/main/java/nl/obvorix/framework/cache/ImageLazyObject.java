/*
 * Lazy object for images: its key is a URL fetched with HTTP GET and decoded into a Drawable. The
 * Drawable is held by a soft reference, so the garbage collector may reclaim it, and loadObject
 * then loads it again. load returns the Drawable together with the raw bytes that CacheManager
 * writes to disk, and createObjectFromDisk decodes those same bytes again.
 */
package nl.obvorix.framework.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;

import nl.obvorix.framework.net.ConnectionManager;
import nl.obvorix.framework.net.UrlConnector;
import nl.obvorix.framework.util.Debug;
import nl.obvorix.framework.util.KeyValuePair;

public class ImageLazyObject extends LazyObject<Drawable>{
	
	private static final int BYTE_IN_BITS = 8;
	private static final String IMAGE_SRC_NAME = "image";
	private static final int MAX_BITS_PER_PIXEL = 32; // ARGB_8888 = 32 bits
	
	public static final String ALPHA_8 = Bitmap.Config.ALPHA_8.toString();
	public static final String ARGB_4444 = Bitmap.Config.ARGB_4444.toString();
	public static final String ARGB_8888 = Bitmap.Config.ARGB_8888.toString();
	public static final String RGB_565 = Bitmap.Config.RGB_565.toString();

	public ImageLazyObject(String imageUrl){
		super(imageUrl);
	}

	@Override
	public KeyValuePair<Object, byte[]> load(){
		UrlConnector uc = ConnectionManager.getInstance().get();
		uc.setUrl(key, UrlConnector.HTTP_GET);
		byte[] bytes = uc.execute(); //get bytes
		uc.recycle(); //recycle connector.
		// and create BitmapDrawable with it
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes); // create bais
		// Undecodable bytes give a null Drawable, which CacheManager treats as a failed load.
		Drawable d = Drawable.createFromStream(bais, "test");
		try{
			bais.close(); // close bais
		} catch(IOException e){
			Debug.e(e);
		}

		return new KeyValuePair<Object, byte[]>(d, bytes); // finally create return object.
	}

	@Override
	public int getByteSize(){
		// Call only after setData, since the size is read from the Drawable currently held.
		Drawable d = this.data.get();		
		if(d == null) throw new IllegalStateException("Drawable was null!");
		// Counts 4 bytes per pixel whatever the real format, so a 100x50 image gives 100*50*32/8 =
		// 20000 bytes.
		return d.getIntrinsicHeight() * d.getIntrinsicWidth() * MAX_BITS_PER_PIXEL / BYTE_IN_BITS;
	}

	@Override
	public Object createObjectFromDisk(byte[] bytes){
		Drawable d = null;
		if(bytes == null){
			// A missing disk file reads as null, so CacheManager falls back to load.
			return null;
		} else{
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			d = Drawable.createFromStream(bais, ImageLazyObject.IMAGE_SRC_NAME);
			bytes = null;
			try{
				bais.close();
			} catch(IOException e){
				e.printStackTrace();
			}
		}
		return d;
	}

	@Override
	protected void setData(Object data){
		this.data = new SoftReference<Drawable>((Drawable)data);
	}

}
