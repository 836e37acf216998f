// A replacement for the ActiveAndroid ORM: UPDATE ... SET ... WHERE ..., every value bound as a parameter.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;

public final class Set {
	private final String table;
	private final String set;
	private final Object[] setArgs;
	private String where;
	private Object[] whereArgs = new Object[0];

	Set(String table, String set, Object[] setArgs) {
		this.table = table;
		this.set = set;
		this.setArgs = setArgs;
	}

	public Set where(String clause, Object... args) {
		this.where = clause;
		this.whereArgs = args;
		return this;
	}

	public void execute() {
		Object[] args = new Object[setArgs.length + whereArgs.length];
		System.arraycopy(setArgs, 0, args, 0, setArgs.length);
		System.arraycopy(whereArgs, 0, args, setArgs.length, whereArgs.length);
		ActiveAndroid.getDatabase().execSQL("UPDATE " + table + " SET " + set + (where == null ? "" : " WHERE " + where), args);
	}
}
