// Stand-in for the product's host framework: a JDBC statement whose Collection parameters fill an "in (?)" list.
package com.ec.bpm.util.sql;

import com.ec.bpm.BpmException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

abstract class SqlStatement {
	private final String sql;

	SqlStatement(String sql) {
		this.sql = sql;
	}

	interface Body<R> {
		R run(PreparedStatement statement) throws Exception;
	}

	<R> R execute(Connection connection, Object[] params, Body<R> body) {
		StringBuilder text = new StringBuilder();
		List<Object> values = new ArrayList<>();
		int param = 0;
		for (char c : sql.toCharArray()) {
			if (c != '?') {
				text.append(c);
				continue;
			}
			Object value = params[param++];
			Collection<?> items = value instanceof Collection ? (Collection<?>) value : Collections.singletonList(value);
			text.append(items.isEmpty() ? "null" : String.join(", ", Collections.nCopies(items.size(), "?")));
			values.addAll(items);
		}
		try (PreparedStatement statement = connection.prepareStatement(text.toString())) {
			for (int i = 0; i < values.size(); i++) {
				statement.setObject(i + 1, values.get(i));
			}
			return body.run(statement);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new BpmException("SQL failed: " + sql, e);
		}
	}
}
