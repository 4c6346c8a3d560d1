// Stand-in for the product's host framework: a JDBC insert, update or delete.
package com.ec.bpm.util.sql;

import java.sql.Connection;

public class SqlUpdate extends SqlStatement {
	public SqlUpdate(String sql) {
		super(sql);
	}

	public int update(Connection connection, Object... params) {
		return execute(connection, params, statement -> statement.executeUpdate());
	}
}
