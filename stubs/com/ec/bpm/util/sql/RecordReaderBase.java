// Stand-in for the product's host framework: turns a result row into an object.
package com.ec.bpm.util.sql;

import java.sql.ResultSet;

public abstract class RecordReaderBase<T> {
	public abstract T readRow(ResultSet resultSet) throws Exception;
}
