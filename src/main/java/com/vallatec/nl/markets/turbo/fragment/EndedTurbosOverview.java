/*
 * Reuses the turbo overview fragment but lists ended turbos by overriding createNewAdapter with a
 * TurboEndedAdapter.
 */
package com.vallatec.nl.markets.turbo.fragment;

import com.vallatec.nl.markets.turbo.ui.turbo.TurboEndedAdapter;

public class EndedTurbosOverview extends ActiveTurbosOverview {

    protected void createNewAdapter() {
        adapter = new TurboEndedAdapter(listView, getActivity(), filterState);
    }

}
