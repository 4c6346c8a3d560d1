// Stand-in for the product's host framework: reads every column of a row into a Tuple.
package com.ec.bpm.util.sql;

import com.ec.bpm.util.model.Tuple;

import java.sql.ResultSet;

public class TupleReader extends RecordReaderBase<Tuple> {
	@Override
	public Tuple readRow(ResultSet resultSet) throws Exception {
		Object[] values = new Object[resultSet.getMetaData().getColumnCount()];
		for (int i = 0; i < values.length; i++) {
			values[i] = resultSet.getObject(i + 1);
		}
		return new Tuple(values);
	}
}
