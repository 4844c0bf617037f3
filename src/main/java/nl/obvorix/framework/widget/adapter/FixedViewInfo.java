/*
 * Serializable record for a fixed view: its type id, an optional serializable payload and whether
 * the row can be selected.
 */
package nl.obvorix.framework.widget.adapter;

import java.io.Serializable;

class FixedViewInfo implements Serializable {
	private static final long serialVersionUID = -5030992701317641989L;
	private int type;
	/**
	 * Kept as Serializable so the whole record can be serialized, though getData returns it as
	 * Object.
	 */
	private Serializable data;
	private boolean isSelectable;
	
	public FixedViewInfo(int type, Serializable data, boolean isSelectable) {
		this.type = type;
		this.data = data;
		this.isSelectable = isSelectable;
	}
	
	public int getType() {
		return type;
	}
	
	public Object getData() {
		return data;
	}

	public void setData(Serializable data) {
		this.data = data;
	}
	public boolean isSelectable() {
		return isSelectable;
	}
	public void setSelectable(boolean isSelectable) {
		this.isSelectable = isSelectable;
	}
}
