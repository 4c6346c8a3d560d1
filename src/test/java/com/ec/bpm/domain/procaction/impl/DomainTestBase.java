/*
 * Each test gets a fresh in-memory H2 database in Oracle mode with a Host on it, with the process
 * action domain's core and read side installed, and a catch-all listener added last that fills the
 * shared events list. Tests then drive the host with commands, seed rows the commands do not write
 * through plain JDBC on the same database, and poll the event list for outcomes. The Append
 * handlers give a visible trail: each handler adds one letter, so the run order can be read
 * straight from the result.
 */
package com.ec.bpm.domain.procaction.impl;

import com.ec.bpm.domain.procaction.HandlerConfig;
import com.ec.bpm.domain.procaction.HandlerResult;
import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.domain.procaction.commands.AddHandler;
import com.ec.bpm.domain.procaction.commands.AddProcessAction;
import com.ec.bpm.domain.procaction.impl.extending.ProcessActionExecutionScope;
import com.ec.bpm.infrastructure.domain.Host;
import com.ec.bpm.infrastructure.event.Accepts;
import com.ec.bpm.infrastructure.event.Event;
import com.ec.bpm.util.PropertyAccessor;
import org.junit.jupiter.api.BeforeEach;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Starts the host stand-in on a database of its own, installs the domain as the host would and records every event.
 */
public abstract class DomainTestBase {
	protected Host host;
	private String url;
	/**
	 * A copy-on-write list lets await iterate while the host keeps appending events, possibly from
	 * another thread, without a ConcurrentModificationException.
	 */
	protected final List<Event> events = new CopyOnWriteArrayList<>();

	@BeforeEach
	void startHost() {
		startHost(ProcessActionDomainInstaller.create());
	}

	protected void startHost(ProcessActionDomainInstaller installer) {
		// A test may call startHost again after the @BeforeEach run, so events recorded by the
		// earlier host are dropped here.
		events.clear();
		// The random UUID gives each host a database of its own. DB_CLOSE_DELAY=-1 keeps it alive
		// between connections, so sql() sees what the host wrote. With DEFAULT_NULL_ORDERING=HIGH,
		// nulls sort last, so a handler row with no SORT_ORDER runs after the ordered ones.
		url = "jdbc:h2:mem:" + UUID.randomUUID() + ";MODE=Oracle;DB_CLOSE_DELAY=-1;DEFAULT_NULL_ORDERING=HIGH";
		host = new Host(url, "/procaction-schema.sql");
		installer.installCore(host);
		installer.installReadSide(host, host);
		host.register(new Object() {
			@Accepts(Event.class)
			void record(Event event) { events.add(event); }
		});
	}

	protected ProcessActionRef define(String name, Class<?>... handlers) {
		ProcessActionRef ref = new ProcessActionRef(name);
		host.send(new AddProcessAction(ref, "Action " + name));
		for (int i = 0; i < handlers.length; i++) {
			// Handlers are named h0, h1, … with SORT_ORDER 1, 2, …, so define("x", AppendA.class,
			// AppendB.class) runs a then b, and mappings can target "h1".
			host.send(new AddHandler(ref, new HandlerConfig(handlers[i].getName(), "h" + i, "Handler " + i, i + 1, Collections.emptyList())));
		}
		return ref;
	}

	protected IProcessActionRepository repository() {
		return host.repositoryOf(ProcessAction.class);
	}

	/** Runs an insert or update; with a select, gives the first column of its first row. */
	protected Object sql(String sql, Object... params) {
		// A new connection on each call works only because the database outlives closed
		// connections.
		try (Connection connection = DriverManager.getConnection(url);
				PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) statement.setObject(i + 1, params[i]);
			// An update returns its row count as an Integer. A select returns the first column of
			// the first row, or null when there are no rows; H2 gives count(*) as a Long.
			if (!statement.execute()) return statement.getUpdateCount();
			ResultSet rows = statement.getResultSet();
			return rows.next() ? rows.getObject(1) : null;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Configures an operation of the action 'approve' with the given parameter name/value pairs. */
	protected void operation(String name, String type, String key, int order, String... params) {
		// Nothing is inserted when no action named 'approve' exists. Parameters come in name/value
		// pairs, so an odd count runs past the array, and each pair is attached to every operation
		// row with that name.
		sql("insert into BPM_EC_GCOMMAND_OP (BPM_EC_GCOMMAND_ID, OP_NAME, OP_DESCRIPTION, OP_TYPE, OP_KEY, OP_ORDER) "
				+ "select BPM_EC_GCOMMAND_ID, ?, ?, ?, ?, ? from BPM_EC_GCOMMAND where COMMAND_NAME = 'approve'", name, "Op " + name, type, key, order);
		for (int i = 0; i < params.length; i += 2) {
			sql("insert into BPM_EC_GCOMMAND_OP_P (BPM_EC_GCOMMAND_OP_ID, OP_PARAM_NAME, OP_PARAM_VALUE) "
					+ "select BPM_EC_GCOMMAND_OP_ID, ?, ? from BPM_EC_GCOMMAND_OP where OP_NAME = ?", params[i], params[i + 1], name);
		}
	}

	/**
	 * Polls every millisecond for up to ten seconds and returns the earliest recorded event of the
	 * type or a subtype, without removing it. On timeout, fail throws, so the return only
	 * satisfies the compiler.
	 */
	protected <T extends Event> T await(Class<T> type) {
		long end = System.currentTimeMillis() + 10_000;
		while (System.currentTimeMillis() < end) {
			for (Event event : events) {
				if (type.isInstance(event)) return type.cast(event);
			}
			LockSupport.parkNanos(1_000_000);
		}
		return fail("No " + type.getSimpleName() + " in " + events);
	}

	/** Appends its letter to the 'trail' it gets and says so in its message. */
	public abstract static class Append implements IProcessActionHandler {
		private final String letter;

		Append(String letter) { this.letter = letter; }

		@Override
		public HandlerResult run(ProcessActionExecutionScope scope, PropertyAccessor args) {
			// Works on a clone so the handler's input stays untouched. A missing trail counts as
			// "", so "x" becomes "xa" and nothing becomes "a".
			PropertyAccessor result = args.clone();
			result.set("trail", args.getStr("trail").orElse("") + letter);
			return HandlerResult.of(result, letter + ";", null);
		}
	}

	/**
	 * These subclasses are public, static and have a public no-argument constructor, so they can
	 * be configured by class name.
	 */
	public static class AppendA extends Append {
		public AppendA() { super("a"); }
	}

	public static class AppendB extends Append {
		public AppendB() { super("b"); }
	}
}
