/*
 * Holds one row's texts for the records list; the four-argument constructor leaves the description
 * null and the row unselected.
 */
package com.obbevel.common.records;

/**
 * One line of the records list.
 */
final class RecordEntry {
	final String place;
	final String name;
	final String record;
	final String description;
	private final boolean selected;

	RecordEntry(RecordList list, String place, String name, String record) {
		this(list, place, name, record, null, false);
	}

	RecordEntry(RecordList list, String place, String name, String record, String description, boolean selected) {
		this.place = place;
		this.name = name;
		this.record = record;
		this.description = description;
		this.selected = selected;
	}

	/**
	 * Selection is fixed at construction.
	 */
	final boolean isSelected() {
		return selected;
	}
}
