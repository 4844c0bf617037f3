package nl.obvorix.framework.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Vector;

import nl.obvorix.framework.util.StringUtils;

/**
 * Tab button die bestaat uit een LinearLayout met children. De titel wordt
 * overgenomen van de eerste Button die toegevoegd wordt; een klik op een child
 * wordt doorgegeven aan de tab button zelf.
 */
public class TabButton extends LinearLayout implements View.OnClickListener {

	/** The title. */
	private String title;

	/** The views. */
	private List<View> views;

	/**
	 * Instantieert een nieuwe tab button.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public TabButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	/**
	 * Instantieert een nieuwe tab button.
	 * 
	 * @param context
	 *            the context
	 */
	public TabButton(final Context context) {
		super(context);
		this.init();
	}

	/**
	 * Views are created here because every constructor runs init before any child can be added;
	 * views holds only children added through addView with layout params.
	 */
	private void init() {
		views = new Vector<View>();
	}

	/**
	 * returns the name of the button.
	 * 
	 * @return returns the name
	 */
	public String getTitle() {
		return title;
	}

	@Override
	public void addView(final View child, final int width, final int height) {
		setTitle(child);
		super.addView(child, width, height);
	}

	@Override
	public void addView(final View child, final int index) {
		setTitle(child);
		super.addView(child, index);
	}

	@Override
	public void addView(final View child) {
		setTitle(child);
		super.addView(child);
	}

	/**
	 * Only the first Button child sets the title; later buttons are ignored once title is
	 * non-empty, and non-Button children never set it.
	 */
	private void setTitle(final View child) {
		if (StringUtils.isEmpty(title)
				&& (child != null)
				&& (child instanceof Button)) {
			final Button btn = (Button) child;
			title = btn.getText().toString();
		}
	}

	@Override
	public void addView(final View child, final ViewGroup.LayoutParams params) {
		// Only this overload records the child and routes its clicks to the tab button, so
		// setCustomSelected and click forwarding reach only children added this way. A null child
		// fails on setOnClickListener after it has been added.
		super.addView(child, params);
		views.add(child);
		setTitle(child);
		child.setOnClickListener(TabButton.this);
	}

	/**
	 * Stelt de gekozen waarde in op alle children.
	 * 
	 * @param selected
	 *            selected van tabbutton
	 */
	public void setCustomSelected(final boolean selected) {
		for (final View view : views) {
			view.setSelected(selected);
		}
	}

	@Override
	public void onClick(final View v) {
		// A click on any registered child is turned into a click on the whole tab button, which
		// fires the listener the TabManager sets on it.
		performClick();
	}
}
