// Stand-in for the product's host framework: a JDBC query read row by row.
package com.ec.bpm.util.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class SqlQuery<T> extends SqlStatement {
	private final RecordReaderBase<T> reader;

	public SqlQuery(String sql, RecordReaderBase<T> reader) {
		super(sql);
		this.reader = reader;
	}

	public List<T> get(Connection connection, Object... params) {
		return execute(connection, params, statement -> {
			List<T> rows = new ArrayList<>();
			try (ResultSet resultSet = statement.executeQuery()) {
				while (resultSet.next()) {
					rows.add(reader.readRow(resultSet));
				}
			}
			return rows;
		});
	}

	public T getOne(Connection connection, Object... params) {
		List<T> rows = get(connection, params);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public boolean exists(Connection connection, Object... params) {
		return execute(connection, params, statement -> {
			try (ResultSet resultSet = statement.executeQuery()) {
				return resultSet.next();
			}
		});
	}
}
