// A replacement for the ActiveAndroid ORM: the start of an UPDATE statement.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

public final class Update {
	private final TableInfo table;

	public Update(Class<? extends Model> type) {
		table = TableInfo.get(type);
	}

	public Set set(String clause, Object... args) {
		return new Set(table.name, clause, args);
	}

	static String[] strings(Object[] args) {
		String[] s = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			s[i] = String.valueOf(args[i]);
		}
		return s;
	}
}
