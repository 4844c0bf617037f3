package com.vallatec.nl.markets.turbo.util;

import com.vallatec.nl.markets.turbo.models.filter.CategoryModel;
import com.vallatec.nl.markets.turbo.models.filter.TypeModel;
import com.vallatec.nl.markets.turbo.models.filter.UnderlyingModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import nl.obvorix.framework.util.ArrayUtils;

/**
 * This wraps all the filters available in the application. So in case of multiple filters only an instance of this class needs to be passed around.
 */
public class FilterState implements Serializable {
	
	private static final long serialVersionUID = 5536381116351457553L;
	
	/**
	 * Starts empty rather than null, so isActive and combine can call equals on it without a null
	 * check.
	 */
	private String searchQuery = "";
	private List<UnderlyingModel> underlying = new Vector<UnderlyingModel>();
	private List<CategoryModel> categories = new Vector<CategoryModel>();
	private List<TypeModel> types = new Vector<TypeModel>();

	/**
	 * May become null or shared, because setStatuses and combine assign the caller's list
	 * directly.
	 */
	private List<Integer> statuses = new ArrayList<Integer>();
	
	private boolean isActive = false;
	
	public static final int TYPE_CATEGORIES = 0;
	public static final int TYPE_UNDERLYING = 1;
	public static final int TYPE_TYPES = 2;
	public static final int TYPE_ALL = 3;
	
	/**
	 * Hard reset all filters and searches.
	 */
	public void reset() {
		this.isActive = false;
		resetFilters();
		resetSearch();
	}
	
	/*
	 * Category filter
	 */
	public void addCategory(CategoryModel cat) {
		if (cat == null) {
			throw new IllegalArgumentException("cat is null, aborting.");
		}
		categories.add(cat);
	}
	
	/**
	 * Add a type to the filter.
	 * @param type
	 */
	public void addType(TypeModel type) {
		if (type == null) {
			throw new IllegalArgumentException("type is null, aborting.");
		}
		types.add(type);
	}
	
	/**
	 * Add a UnderlyingModel to the filter.
	 * @param under
	 */
	public void addUnderlyingModel(UnderlyingModel under) {
		if (under == null) {
			throw new IllegalArgumentException("under is null, aborting.");
		}
		underlying.add(under);
	}


	/**
	 * Get all selected categories in the filter.
	 */
	public List<CategoryModel> getCategories() {
		return categories;
	}

	/**
	 * Get all selected underlying in the filter.
	 */
	public List<UnderlyingModel> getUnderlying() {
		return underlying;
	}
	
	/**
	 * Get all selected types in the filter.
	 */
	public List<TypeModel> getTypes() {
		return types;
	}

	
	/**
	 * Get the search query that'll be used.
	 */
	public String getSearchQuery() {
		return searchQuery;
	}

	/**
	 * Set the search query, this can be empty.
	 * @param searchQuery
	 */
	public void setSearchQuery(String searchQuery) {
		if (searchQuery == null) {
			throw new IllegalArgumentException("searchQuery is null, aborting.");
		}
		// The query is trimmed, so a query of only spaces counts as empty in isActive.
		this.searchQuery = searchQuery.trim();
	}
	
	/**
	 * Use the information from another FilterState instance in this instance.
	 * @param f 	FilterState to combine with this instance.
	 */
	public FilterState combine(FilterState f) {
		if (f == null) {
			throw new IllegalArgumentException("f is null, aborting.");
		}
		if (f == this) {
			throw new IllegalArgumentException("f equals this instance, won't combine, aborting.");
		}
		
		// Statuses and query replace this state's values, but the three lists below are appended
		// to, so duplicates build up unless resetFilters ran first.
		this.statuses = f.getStatuses();
		this.searchQuery = f.getSearchQuery(); 
		// Active is derived from f's content only; the lists of this instance are ignored here but
		// are still counted later by isActive.
		this.isActive = !f.getSearchQuery().equals("") || f.getCategories().size() > 0 || f.getUnderlying().size() > 0 || f.getTypes().size() > 0;
		
		this.categories.addAll(f.getCategories());
		this.underlying.addAll(f.getUnderlying());
		this.types.addAll(f.getTypes());
		
		return this;
	}
	
	
	/**
	 * Get all the selected values in the filter as a string. For example"KOOP, VERKOOP, LONG," would be returned.
	 * @param type		The type of values to use, this should be one of the constants in {@link FilterState}. Again: FilterState.TYPE_CATEGORIES or FilterState.TYPE_UNDERLYING.
	 * @return The selected values as a string.
	 */
	public String getSelectedValuesAsString(int type) {
		// One shared list is filled by the helpers, so TYPE_ALL sorts titles, ids and names
		// together into a single joined string.
		List<String> strings = new ArrayList<String>();
		
		switch (type) {
		case TYPE_CATEGORIES:
			return getSelectedCategoryValuesAsString(strings);

		case TYPE_UNDERLYING:
			return getSelectedUnderlyingCategoryValuesAsString(strings);

		case TYPE_TYPES:
			return getSelectedTypeValuesAsString(strings);
			
		case TYPE_ALL:
			return getAllValuesAsString(strings);
		}
		// Any unknown type gives an empty string, not an exception.
		return "";
	}
	
	
	/**
	 * Get all the values from all the filters in 1 string.
	 * @param strings
	 */
	private String getAllValuesAsString(List<String> strings) {
		if (strings == null) {
			throw new IllegalArgumentException("strings is null, aborting.");
		}
		
		for (CategoryModel cat : categories) {
			strings.add(cat.getTitle());
		}
		for (UnderlyingModel und : underlying) {
			strings.add(und.getId());
		}
		return getSelectedTypeValuesAsString(strings);
	}

	/**
	 * Get the selected values of the types' filter.
	 * @param strings
	 */
	private String getSelectedTypeValuesAsString(List<String> strings) {
		if (strings == null) {
			throw new IllegalArgumentException("strings is null, aborting.");
		}
		
		for (TypeModel typeModel : types) {
			strings.add(typeModel.getName());
		}
		Collections.sort(strings);
		
		return ArrayUtils.implode(strings.toArray(), ", ");
	}

	/**
	 * Get the selected values of the underlying catergory filter.
	 * @param strings
	 */
	private String getSelectedUnderlyingCategoryValuesAsString(List<String> strings) {
		if (strings == null) {
			throw new IllegalArgumentException("strings is null, aborting.");
		}
		
		for (UnderlyingModel und : underlying) {
			strings.add(und.getId());
		}
		
		Collections.sort(strings);
		return ArrayUtils.implode(strings.toArray(), ", ");
	}

	/**
	 * Get the selected values of the categories' filter.
	 * @param strings		The list to store the values in.
	 */
	private String getSelectedCategoryValuesAsString(List<String> strings) {
		if (strings == null) {
			throw new IllegalArgumentException("strings is null, aborting.");
		}
		
		for (CategoryModel cat : categories) {
			strings.add(cat.getTitle());
		}
		
		Collections.sort(strings);
		return ArrayUtils.implode(strings.toArray(), ", ");
	}
	
	/**
	 * Set if the filtering is active.
	 * @param isActive
	 */
	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}
	
	/**
	 * Check if there filtering is active.
	 */
	public boolean isActive() {
		// Both the flag and some content are needed; a flag set with everything empty still
		// reports inactive.
		return this.isActive && (!searchQuery.equals("") || categories.size() > 0 || underlying.size() > 0 || types.size() > 0);
	}

	/**
	 * Reset only the filter values.
	 */
	public void resetFilters() {
		categories.clear();
		underlying.clear();
		types.clear();
	}
	
	/**
	 * Reset the search query.
	 */
	private void resetSearch() {
		this.searchQuery = "";
	}

	/**
	 * Set the statuses as a list of integers, that reflect the status of a turbo at a trading firm.
	 * @param statuses
	 */
	public void setStatuses(List<Integer> statuses) {
		this.statuses = statuses;
	}
	
	/**
	 * Get the statuses as a list of integers, that reflect the status of a turbo at a trading firm.
	 */
	public List<Integer> getStatuses() {
		return this.statuses;
	}
	
}
