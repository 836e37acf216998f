// A replacement for the ActiveAndroid ORM: a Model class's table (from @Table/@Column), created on first use.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {
	private static final Map<Class<?>, TableInfo> TABLES = new HashMap<Class<?>, TableInfo>();

	public final String name;
	private final Class<? extends Model> type;
	private final List<Field> fields = new ArrayList<Field>();

	private TableInfo(Class<? extends Model> type) {
		this.type = type;
		name = type.getAnnotation(Table.class).name();
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
				.append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : type.getDeclaredFields()) {
			Column column = f.getAnnotation(Column.class);
			if (column != null) {
				f.setAccessible(true);
				fields.add(f);
				Class<?> t = f.getType();
				String kind = t == String.class ? "TEXT" : t == double.class || t == Double.class
						|| t == float.class || t == Float.class ? "REAL" : "INTEGER";
				sql.append(", ").append(column.name()).append(' ').append(kind);
			}
		}
		// The table is made on first use of its class, unlike ActiveAndroid, which makes every
		// model table when it creates the database.
		ActiveAndroid.getDatabase().execSQL(sql.append(')').toString());
	}

	public static synchronized TableInfo get(Class<? extends Model> type) {
		TableInfo info = TABLES.get(type);
		if (info == null) {
			info = new TableInfo(type);
			TABLES.put(type, info);
		}
		return info;
	}

	static synchronized void clear() {
		TABLES.clear();
	}

	ContentValues values(Model model) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field f : fields) {
			String column = f.getAnnotation(Column.class).name();
			Object v = f.get(model);
			if (v == null) {
				values.putNull(column);
			} else if (v instanceof Boolean) {
				values.put(column, (Boolean) v ? 1 : 0);
			} else if (v instanceof Double || v instanceof Float) {
				values.put(column, ((Number) v).doubleValue());
			} else if (v instanceof Number) {
				values.put(column, ((Number) v).longValue());
			} else {
				// Other types, such as a related Model, go in as toString() text, and load() never
				// reads them back, unlike ActiveAndroid, which stores a related model's id and
				// loads it again.
				values.put(column, v.toString());
			}
		}
		return values;
	}

	/** Builds a model from the cursor's current row. */
	@SuppressWarnings("unchecked")
	public <T extends Model> T load(Cursor c) {
		try {
			Model model = type.getDeclaredConstructor().newInstance();
			model.id = c.getLong(c.getColumnIndexOrThrow("Id"));
			for (Field f : fields) {
				int i = c.getColumnIndexOrThrow(f.getAnnotation(Column.class).name());
				Class<?> t = f.getType();
				if (c.isNull(i)) {
					if (!t.isPrimitive()) f.set(model, null);
				} else if (t == String.class) f.set(model, c.getString(i));
				else if (t == int.class || t == Integer.class) f.set(model, c.getInt(i));
				else if (t == long.class || t == Long.class) f.set(model, c.getLong(i));
				else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(i) != 0);
				else if (t == double.class || t == Double.class) f.set(model, c.getDouble(i));
				else if (t == float.class || t == Float.class) f.set(model, c.getFloat(i));
			}
			return (T) model;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
