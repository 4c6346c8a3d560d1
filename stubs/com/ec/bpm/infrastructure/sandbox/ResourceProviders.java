// Stand-in for the product's host framework: hands out a JDBC connection of the host's DataSource for one call.
package com.ec.bpm.infrastructure.sandbox;

import com.ec.bpm.BpmException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.function.Consumer;
import java.util.function.Function;
import javax.sql.DataSource;

public class ResourceProviders {
	private final DataSource dataSource;

	public ResourceProviders(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public <C, R> R useAny(Class<C> type, Function<C, R> body) {
		if (type != Connection.class) throw new IllegalArgumentException("No resource of type " + type.getName());
		try (Connection connection = dataSource.getConnection()) {
			return body.apply(type.cast(connection));
		} catch (SQLException e) {
			throw new BpmException(e);
		}
	}

	public <C> void consumeAny(Class<C> type, Consumer<C> body) {
		useAny(type, resource -> {
			body.accept(resource);
			return null;
		});
	}
}
