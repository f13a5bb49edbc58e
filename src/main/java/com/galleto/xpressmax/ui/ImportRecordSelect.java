package com.galleto.xpressmax.ui;

/**
 * A record offered for import into WorkMax: the WorkMax record (abttRec, null when new), the
 * accounting record (liveRec, null when gone from the accounting system), the action the import
 * takes and whether the user selected it. Equality is identity: instances are HashMap keys.
 *
 * @param <T> the WorkMax record type
 * @param <Q> the accounting record type
 */
public class ImportRecordSelect<T, Q> {

	public enum Action {
		NONE("No Change"),
		INSERT("Insert"),
		UPDATE("Update"),
		ACTIVATE("Activate"),
		UPDACTIVATE("Update/Activate"),
		DEACTIVATE("Deactivate"),
		IGNORE("Ignore");

		private String text;

		Action(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}
	}

	private T abttRec;
	private Q liveRec;
	private Action action;
	private boolean selected = false;

	public ImportRecordSelect(T abttRec, Q liveRec, Action action) {
		this.abttRec = abttRec;
		this.liveRec = liveRec;
		this.action = action;
	}

	public T getAbttRec() {
		return abttRec;
	}

	public Q getLiveRec() {
		return liveRec;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Action getAction() {
		return action;
	}

	public void setAction(Action action) {
		this.action = action;
	}

	public String getActionText() {
		return action == null ? "" : action.getText();
	}

	/**
	 * The action to carry out. A forced update sends records that exist on both sides even when
	 * nothing changed: NONE becomes UPDATE and ACTIVATE becomes UPDACTIVATE.
	 */
	public Action getForcedAction(boolean force) {
		if (force && abttRec != null && liveRec != null) {
			if (action == Action.NONE) {
				return Action.UPDATE;
			}
			if (action == Action.ACTIVATE) {
				return Action.UPDACTIVATE;
			}
		}
		return action;
	}
}
