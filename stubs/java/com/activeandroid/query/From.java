// A replacement for the ActiveAndroid ORM: SELECT from one table, with a WHERE clause whose values are bound.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From {
	private final TableInfo table;
	private String where;
	private Object[] args = new Object[0];

	From(Class<? extends Model> type) {
		table = TableInfo.get(type);
	}

	public From where(String clause, Object... args) {
		this.where = clause;
		this.args = args;
		return this;
	}

	public boolean exists() {
		try (Cursor c = query(" LIMIT 1")) {
			return c.moveToFirst();
		}
	}

	public <T extends Model> T executeSingle() {
		try (Cursor c = query(" LIMIT 1")) {
			return c.moveToFirst() ? table.<T>load(c) : null;
		}
	}

	public <T extends Model> List<T> execute() {
		List<T> rows = new ArrayList<T>();
		try (Cursor c = query("")) {
			while (c.moveToNext()) {
				rows.add(table.<T>load(c));
			}
		}
		return rows;
	}

	private Cursor query(String limit) {
		String sql = "SELECT * FROM " + table.name + (where == null ? "" : " WHERE " + where) + limit;
		// A Boolean argument is bound as the text true or false here, unlike ActiveAndroid, which
		// binds it as 1 or 0.
		return ActiveAndroid.getDatabase().rawQuery(sql, Update.strings(args));
	}
}
