// A replacement for the ActiveAndroid ORM: a row of a @Table class, saved with its @Column fields.
package com.activeandroid;

public abstract class Model {
	Long id;

	public final Long getId() {
		return id;
	}

	/** Inserts the row, or updates it when it was saved or loaded before; returns its id. */
	public final Long save() {
		TableInfo table = TableInfo.get(getClass());
		try {
			if (id == null) {
				id = ActiveAndroid.getDatabase().insertOrThrow(table.name, null, table.values(this));
			} else {
				ActiveAndroid.getDatabase().update(table.name, table.values(this), "Id = ?", new String[]{String.valueOf(id)});
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return id;
	}
}
