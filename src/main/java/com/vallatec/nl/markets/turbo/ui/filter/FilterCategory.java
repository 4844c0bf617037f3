package com.vallatec.nl.markets.turbo.ui.filter;

/**
 * A row of the filter overview: the dimension's name and a text of what is selected in it.
 */
public class FilterCategory {

	private String name;

	/**
	 * null until set; name has no setter and never changes.
	 */
	private String selectedValue;

	public FilterCategory(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getSelectedValue() {
		return selectedValue;
	}

	public void setSelectedValue(String selectedValue) {
		this.selectedValue = selectedValue;
	}
}
