/*
 * Defines what a turbo list adapter exposes: its filter state, loading flag, loaded turbos, pager
 * and status filter. It also provides hooks to signal changed data or a count of newly found
 * turbos.
 */
package com.vallatec.nl.markets.turbo.ui.turbo;

import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.util.FilterState;

import java.util.List;

import nl.obvorix.framework.util.Pager;

public interface TurboAdapterDefinition {

    public FilterState getFilterState();
    public boolean isLoading();
    public List<TurboModel> getList();
    public Pager getPager();
    public List<Integer> getStatuses();
    public void notifyDataSetChanged();
    public void notifyNewTurbosFound(int totalRows);

}
