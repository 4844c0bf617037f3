package com.vallatec.nl.markets.turbo.util;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * This class is used for formatting Float numbers to numbers with the correct decimals using a given locale. 
 */
public class NumberFormatter {
	
	/**
	 * The lazy singleton is not synchronized, but it holds no state, so a second instance made by
	 * a race does no harm.
	 */
	private static NumberFormatter instance = null;
	
	private NumberFormatter() {  }
	
	protected static final NumberFormat getNumberFormat() {
		// A new format is made on every call because NumberFormat is not thread-safe and the setup
		// methods change it.
		return NumberFormat.getInstance(Locale.getDefault());
	}
	
	/**
	 * Get {@link NumberFormatter} object.
	 */
	public final static NumberFormatter getInstance() {
		if (instance == null) {
			instance = new NumberFormatter(); 
		}
		
		return instance;
 	}
	
	/**
	 * Format a given number as a currency formatted string.
	 * US, UK: e.g. ### ### 00.32
	 * NL: e.g. ### ### 00,32 
	 * <br/>
	 * Only 2 decimals will be used.
	 * 
	 * @param f
	 * @param prependWith 	A string to prepend, followed by a space.
	 * @param thousandSeparator
	 * @return
	 */
	public String getCurrency(float f, String prependWith, boolean thousandSeparator) {
		NumberFormat nf = getNumberFormat();
		setupFormatCurrency(nf);
		
		StringBuilder sb = new StringBuilder();
		if (prependWith != null) {
			sb.append(prependWith);
			sb.append(' ');
		}
		
		if (!thousandSeparator) {
			try {
				// Formatting and parsing back rounds to two decimals before the plain format, so
				// 1234.567 gives "1234.57" without grouping.
				Number rounded = nf.parse(nf.format(f));
				// This uses the default locale, so the decimal separator matches nf, for example
				// "1234,57" in Dutch.
				sb.append(String.format(Locale.getDefault(), "%.2f", rounded.floatValue()));
			} catch (ParseException e) {
				e.printStackTrace();
				sb.append(nf.format(f));
			}
		} else {
			sb.append(nf.format(f));
		}
		
		return sb.toString();
	}
	
	
	/**
	 * Calls {@link NumberFormatter#getCurrency(float, String, boolean)}. with true as third.
	 * 
	 * @param f
	 * @param prependWith
	 * @return
	 */
	public String getCurrency(float f, String prependWith) {
		return getCurrency(f, prependWith, true);
	}
	
	/**
	 * Format a given number as a percentage formatted string.
	 * US, UK: e.g. ### ### 00.32
	 * NL: e.g. ### ### 00,32 
	 * <br/>
	 * Only 2 decimals will be used.
	 * @param pct
	 * @return
	 */
	public String getPercentage(float pct) {
		NumberFormat nf = getNumberFormat();
		setupFormatPercentage(nf);
		return nf.format(pct);
	}
	
	/**
	 * Format a given number as a percentage formatted string with the ability to add a start and suffix string.
	 * US, UK: e.g. ### ### 00.32
	 * NL: e.g. ### ### 00,32 
	 * <br/>
	 * Only 2 decimals will be used.
	 * @param pct
	 * @param start
	 * @param suffix
	 * @return
	 */
	public String getPercentage(float pct, Character start, Character suffix) {
		NumberFormat nf = getNumberFormat();
		setupFormatPercentage(nf);
		StringBuilder sb = new StringBuilder();
		if (start != null) {
			sb.append(start);
		}
		sb.append(nf.format(pct));
		if (suffix != null) {
			sb.append(suffix);
		}
		return sb.toString();
	}
	
	/**
	 * Format a given number as a percentage formatted string with the ability to add a start and suffix string.
	 * <br/><br/>
	 * US, UK: e.g. ### ### 00.32
	 * NL: e.g. ### ### 00,32 
	 * <br/><br/>
	 * Only 2 decimals will be used.
	 * @param pct
	 * @param start
	 * @param suffix
	 * @return
	 */
	public String getPercentage(float pct, String start, String suffix) {
		NumberFormat nf = getNumberFormat();
		setupFormatPercentage(nf);
		StringBuilder sb = new StringBuilder();
		if (start != null) {
			sb.append(start);
		}
		sb.append(nf.format(pct));
		if (suffix != null) {
			sb.append(suffix);
		}
		return sb.toString();
	}

	private void setupFormatCurrency(NumberFormat nf) {
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
	}
	
	private void setupFormatPercentage(NumberFormat nf) {
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
	}
	
	private void setupFormatNumber(NumberFormat nf) {
		nf.setMaximumFractionDigits(2);
		// The minimum of zero lets whole numbers print without decimals, for example 5 as "5".
		nf.setMinimumFractionDigits(0);
	}
	
	/**
	 * Formats a number based on the locale decimal system. This is useful for things like Turbo Ranges.
	 * 
	 * <br/><br/>
	 * Only 2 decimals will be used.
	 * @param f
	 * @param thousandSeparator  Enable or disable thousand seperator
	 * @return
	 */
	public CharSequence getNumber(float f, boolean thousandSeparator) {
		NumberFormat nf = getNumberFormat();
		setupFormatNumber(nf);
		StringBuilder sb = new StringBuilder();
		
		if (!thousandSeparator) {
			try {
				Number rounded = nf.parse(nf.format(f));
				// The value was rounded to at most two decimals and is printed without grouping,
				// so 1234.567 gives "1234.57" and 12.6 gives "12.6".
				nf.setGroupingUsed(false);
				sb.append(nf.format(rounded));
			} catch (ParseException e) {
				e.printStackTrace();
				sb.append(nf.format(f));
			}
		} else {
			sb.append(nf.format(f));
		}
		
		return sb.toString();
	}

	/**
	 * Symmetrical with {@link #getNumber(float, boolean)}
	 */
	public CharSequence getNumber(float f) {
		return getNumber(f, true);
	}

	
}
