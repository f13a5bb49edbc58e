package com.galleto.xpressmax.ui;

/**
 * A time record offered for export to the accounting system, with its selection state.
 *
 * @param <T> the accounting time record (QBRecord or Sage100Record)
 */
public class ExportRecordSelect<T> {

	public enum Action {
		INSERT
	}

	private T abttRec;
	private Action action;
	private boolean selected = false;

	public ExportRecordSelect(T abttRec, Action action) {
		this.abttRec = abttRec;
		this.action = action;
	}

	public T getAbttRec() {
		return abttRec;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
