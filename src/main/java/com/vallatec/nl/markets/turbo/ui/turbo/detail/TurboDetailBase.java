/*
 * Abstract base for turbo detail sections. Both constructors call init, which inflates the layout
 * named by getLayout and maps the annotated fields. It then applies the base and subclass font
 * pairs. setData keeps the turbo for subclasses and shows its title and ISIN; subclasses extend
 * both init and setData.
 */
package com.vallatec.nl.markets.turbo.ui.turbo.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallatec.nl.markets.turbo.R;
import com.vallatec.nl.markets.turbo.models.TurboModel;

import nl.obvorix.framework.graphics.TypeFaceManager;
import nl.obvorix.framework.util.KeyValuePair;
import nl.obvorix.framework.view.viewmap.MapTo;
import nl.obvorix.framework.view.viewmap.ViewMapper;

public abstract class TurboDetailBase extends LinearLayout {
	@MapTo(R.view_turbo_detail_base.title)
	protected TextView title;

	@MapTo(R.view_turbo_detail_base.isin)
	protected TextView isin;

	protected TurboModel turbo;

	/**
	 * Instance field initialised before the constructor body, so it is ready when init runs.
	 */
	private KeyValuePair<Integer, String>[] FONT_COMBINATIONS = new KeyValuePair[] {
		kvp(R.view_turbo_detail_base.title,"HELVLTSB.TTF"),
		kvp(R.view_turbo_detail_base.isin,"HELVLTSR.TTF")
	};

	public TurboDetailBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public TurboDetailBase(Context context) {
		super(context);
		this.init();
	}

	private static KeyValuePair<Integer, String> kvp(int id, String font) {
		return new KeyValuePair(Integer.valueOf(id), font);
	}

	/**
	 * init runs inside the constructor, before subclass field initialisers, so getLayout and
	 * subclass overrides must not rely on subclass instance state.
	 */
	protected void init() {
		inflate(getContext(), getLayout(), this);
		ViewMapper.populate(this);
		TypeFaceManager.setFonts(this, this.FONT_COMBINATIONS);
		TypeFaceManager.setFonts(this, getSubClassFontCombinations());
	}

	protected abstract KeyValuePair<Integer, String>[] getSubClassFontCombinations();

	public void setData(TurboModel obj) {
		// Stored so subclasses can reach the current turbo after setData.
		this.turbo = obj;
		this.title.setText(obj.getTitle());
		this.isin.setText(obj.getIsin());
	}

	protected abstract int getLayout();
}
