/*
 * Adapter for lazily loaded object containers that passes row rendering and lazy loading to an
 * inner AbstractLazyLoadingAdapter built in the constructor. Each hook the inner adapter overrides
 * calls the same-named method on this outer instance, so subclasses implement them only once,
 * here. List changes are copied to both adapters so their positions match. getView is served
 * entirely by the inner adapter. When a lazy object finishes loading, this outer adapter notifies
 * its observers.
 */
package nl.obvorix.framework.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.List;

import nl.obvorix.framework.cache.ILazyObjectContainer;
import nl.obvorix.framework.threading.CustomRunnable;

public abstract class AbstractWrapperAdapterViewLazyLoadingAdapter extends AbstractWrapperAdapterViewLoadingAdapter<ILazyObjectContainer> {
	/**
	 * Keeps its own list, kept in step by setList and addToList.
	 */
	private AbstractLazyLoadingAdapter lazyAdapter;

	public AbstractWrapperAdapterViewLazyLoadingAdapter(Context context) {
		// Uses a preload limit of 0.
		this(context, 0);
	}
	
	public AbstractWrapperAdapterViewLazyLoadingAdapter(Context context, int preloadLimit) {
		super(context);

		// The anonymous subclass holds no logic of its own; every call goes back to the outer
		// adapter.
		lazyAdapter = new AbstractLazyLoadingAdapter(context, preloadLimit) {
			@Override
			protected AbstractAdapterViewItemView getNewAdapterView(View convertView, int position) {
				return AbstractWrapperAdapterViewLazyLoadingAdapter.this.getNewAdapterView(convertView, position);
			}
			
			@Override
			protected int getItemLayout(int position) {
				return AbstractWrapperAdapterViewLazyLoadingAdapter.this.getItemLayout(position);
			}
			
			@Override
			protected int getFixedItemLayout(int typeId) {
				return AbstractWrapperAdapterViewLazyLoadingAdapter.this.getFixedItemLayout(typeId);
			}
			
			@Override
			public void loadDataSetDone() {
				AbstractWrapperAdapterViewLazyLoadingAdapter.this.loadDataSetDone();
			}
			
			@Override
			protected CustomRunnable loadDataSet() {
				return AbstractWrapperAdapterViewLazyLoadingAdapter.this.loadDataSet();
			}
			
			@Override
			public void reset(boolean keepHeadersAndFooters) {
				AbstractWrapperAdapterViewLazyLoadingAdapter.this.reset(keepHeadersAndFooters);
			}
			
			@Override
			public void notifyLazyObjectLoaded(ILazyObjectContainer lazyObjectContainer) {
				AbstractWrapperAdapterViewLazyLoadingAdapter.this.notifyLazyObjectLoaded(lazyObjectContainer);
			}
			
			@Override
			public String getLazyLoadPart() {
				return AbstractWrapperAdapterViewLazyLoadingAdapter.this.getLazyLoadPart();
			}
			
			@Override
			protected int getFixedItemLayoutLoading() {
				return AbstractWrapperAdapterViewLazyLoadingAdapter.this.getFixedItemLayoutLoading();
			}
			
			@Override
			protected AbstractAdapterViewItemView getNewFixedAdapterViewLoading(
					View convertView) {
				return AbstractWrapperAdapterViewLazyLoadingAdapter.this.getNewFixedAdapterViewLoading(convertView);
			}
						
			@Override
			protected int getFixedItemLayoutEmptyAdapter() {
				return AbstractWrapperAdapterViewLazyLoadingAdapter.this.getFixedItemLayoutEmptyAdapter();
			}
							
			@Override
			protected AbstractAdapterViewItemView getNewFixedAdapterViewEmptyAdapter(
					View convertView) {
				return AbstractWrapperAdapterViewLazyLoadingAdapter.this.getNewFixedAdapterViewEmptyAdapter(convertView);
			}
														
			@Override
			protected Serializable getFixedItemLoadingData() {
				return AbstractWrapperAdapterViewLazyLoadingAdapter.this.getFixedItemLoadingData();
			}
		};
	}
	
	/**
	 * Default part name passed to the inner adapter through getLazyLoadPart; subclasses override
	 * it to load a different part.
	 */
	public String getLazyLoadPart() {
		return "all";
	}
	
	@Override
	public void setList(List<ILazyObjectContainer> list) {
		// Both adapters must get the same list, or getView would read positions that the outer
		// counts do not match.
		super.setList(list);
		lazyAdapter.setList(list);
	}

	@Override
	protected void addToList(List<ILazyObjectContainer> models) {
		super.addToList(models);
		lazyAdapter.addToList(models);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		return lazyAdapter.getView(position, convertView, parent);
	}
	
	public void notifyLazyObjectLoaded(ILazyObjectContainer lazyObjectContainer) {
		// Refreshes this outer adapter so views bound to it redraw with the loaded object.
		AbstractWrapperAdapterViewLazyLoadingAdapter.this.notifyDataSetChanged();
	}

}
