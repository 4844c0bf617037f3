package nl.obvorix.framework.widget.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import nl.obvorix.framework.util.KeyValuePair;

/**
 * 
 * <p>Gallery that copies all Views passed into it into an internal adapter.
 * The StaticGallery listens for swipes left/right and consumes them, while
 * vertical movement is left to a ScrollView child.</p>
 */
public class StaticGallery extends Gallery {
	/** Adapter used for the gallery */
	private Adapter adapter;
	
	/** Threshold for the average difference of the recent events before a scroll direction is chosen */
	private int threshold = 10;
	
	/** Queue of last events which happened */
	private Queue<KeyValuePair<Float, Float>> lastEvents;
	
	/** The last ScrollView that was added */
	private ScrollView scrollView;
	
	/** Current status */
	private int status = STATUS_NONE;
	
	/** None status */
	private static final int STATUS_NONE = 0;
	
	/** Gallery scroll status */
	private static final int STATUS_GALLERY_SCROLL = 1;
	
	/** ScrollView scroll status */
	private static final int STATUS_SCROLLVIEW_SCROLL = 2;
	
	/** Temporary average differences, kept as fields to avoid reallocation */
	private float tmpDifX, tmpDifY;
	
	/** This is the size of the lastEvents list every onInterceptTouchEvent */
	private int tmpListMotionEventsSize;
	
	/**
	 * Default constructor
	 * 
	 * @param context		The context
	 */
	public StaticGallery(Context context) {
		super(context);
		init();
	}

	/**
	 * Default constructor
	 * 
	 * @param context		The context
	 * @param attrs			The attributes
	 */
	public StaticGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Default constructor
	 * 
	 * @param context		The context
	 * @param attrs			The attributes
	 * @param defStyle		The style
	 */
	public StaticGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Set the fields
	 */
	private void init() {
		// Must run before setAdapter and before any addView call, since both the adapter and the
		// event queue are used from the first add or touch.
		lastEvents = new LinkedList<KeyValuePair<Float, Float>>();
		adapter = new Adapter();
		setAdapter(adapter);
	}
	
	/**
	 * Not supported by this gallery
	 */
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams p) {
		// Children can only be appended through the internal adapter, so indexed inserts are
		// rejected rather than silently placed at the end.
		throw new UnsupportedOperationException("addView(View, int, LayoutParams) is not supported by Gallery");
	}
	
	/**
	 * Not supported by this gallery
	 */
	public void addView(View child, int index) {
		throw new UnsupportedOperationException("addView(View, int) is not supported by Gallery");
	}
	
	/**
	 * Find the child checking the id and all the subviews
	 * 
	 * @param resID		The id you are looking for
	 * @return			The View
	 */
	public View findChildById(int resID) {
		View v;
		// The root of each page is matched first, then its subtree; the first page holding the id
		// wins, and null is returned when no page does.
		for (int i = 0; i < adapter.getCount(); i++) {
			v = (View)adapter.getItem(i);
			
			if (v.getId() == resID) {
				return v;
			} else {								// If its not the root we are looking for, check all the children of this root
				v = v.findViewById(resID);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}
	
	/**
	 * Add the view (convenience methods)
	 */
	public void addView(View child, android.view.ViewGroup.LayoutParams p) {
		child.setLayoutParams(p);
		prepareView(child);
		adapter.addView(child);
	}
	
	/**
	 * Add the view (convenience methods)
	 */
	public void addView(View child) {
		prepareView(child);
		adapter.addView(child);
	}
	
	/**
	 * Prepare the view (if ScrollView, add an OnTouchListener)
	 * 
	 * @param child		The child to be prepared
	 */
	private void prepareView(View child) {
		if (child instanceof ScrollView) {
			// Only the most recently added ScrollView is kept here; earlier ones still get their
			// listener but are no longer referenced.
			scrollView = (ScrollView)child;
			scrollView.setOnTouchListener(new OnTouchListener() {
				/** Whether the last motion event was consumed by this listener */
				private boolean lastReturnedMotionEventState = false;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// While the gallery has not handed control to the ScrollView, events are
					// consumed so the ScrollView does not move.
					if (status != STATUS_SCROLLVIEW_SCROLL) {
						lastReturnedMotionEventState = true;
					} else if (lastReturnedMotionEventState == true) {
						// Hand the ScrollView a fresh down event when it takes over
						event.setAction(MotionEvent.ACTION_DOWN);
						lastReturnedMotionEventState = false;
					} else {
						lastReturnedMotionEventState = false;
					}
					return lastReturnedMotionEventState;
				}
			});
		}
	}
	
	/**
	 * When the screen is touched, decide the scroll direction and add the x and y value to the lastEvents queue
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		KeyValuePair<Float, Float> kvp;
		Iterator<KeyValuePair<Float, Float>> iterator;
		// The average is taken over the events seen before this one, so the very first event of a
		// gesture only seeds the queue.
		tmpListMotionEventsSize = lastEvents.size();
		
		tmpDifX = 0;
		tmpDifY = 0;
		
		if (tmpListMotionEventsSize > 0) {
			iterator = lastEvents.iterator();
			
			while (iterator.hasNext()) {
				kvp = iterator.next();
				tmpDifX += Math.abs(kvp.key - ev.getX());
				tmpDifY += Math.abs(kvp.value - ev.getY());
			}
			
			// Example: with stored x values 100 and 110 and a new x of 130, the average horizontal
			// difference is (30 + 20) / 2 = 25, above the threshold of 10.
			tmpDifX /= tmpListMotionEventsSize;
			tmpDifY /= tmpListMotionEventsSize;
			
			if (tmpDifX > threshold || tmpDifY > threshold) {
				// A direction is chosen only once per gesture, while the status is still none; it
				// holds until the gesture ends.
				if (status == STATUS_NONE && tmpDifX > tmpDifY) {
					if (status != STATUS_GALLERY_SCROLL) {
						status = STATUS_GALLERY_SCROLL;
					}
				} else if (status == STATUS_NONE) {
					status = STATUS_SCROLLVIEW_SCROLL;
				}
			}
			
			if (status == STATUS_GALLERY_SCROLL) {
				// Once the gesture is horizontal, the event is fed to the gallery's own handling
				// even though interception is left to the superclass.
				onTouchEvent(ev);
			}
		}
		
		// Keeps at most eleven recent points, so the average follows the latest movement rather
		// than the whole gesture.
		if (lastEvents.size() > 10) {
			lastEvents.poll();
		}

		lastEvents.add(new KeyValuePair<Float, Float>(ev.getX(), ev.getY()));
		
		// Lifting the finger or a cancelled gesture clears both the direction and the history, so
		// the next gesture is judged from scratch.
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			status = STATUS_NONE;
			lastEvents.clear();
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	/**
	 * Simple Adapter to work with the Gallery
	 */
	private class Adapter extends BaseAdapter {
		/** List of Views */
		private List<View> views;
		
		/**
		 * Default constructor
		 */
		public Adapter() {		
			views = new ArrayList<View>();
		}
		
		/**
		 * Add a View to the gallery
		 * 
		 * @param v		The View
		 */
		public void addView(View v) {
			views.add(v);
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object getItem(int position) {
			return views.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The stored View is returned as is and convertView is ignored, since every page is a
			// fixed, already built view.
			return views.get(position);
		}
	}
}
