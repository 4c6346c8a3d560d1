// Stand-in for the product's host framework: the container a domain is installed into.
// It holds the H2 DataSource (with the schema run once at start), the services and the root scope,
// binds @Handles / @Accepts / @Answers methods, sends commands and answers queries.
package com.ec.bpm.infrastructure.domain;

import com.ec.bpm.BpmException;
import com.ec.bpm.infrastructure.container.services.IContainerInfoAccessor;
import com.ec.bpm.infrastructure.data.IMetaStore;
import com.ec.bpm.infrastructure.data.MemoryMetaStore;
import com.ec.bpm.infrastructure.event.Accepts;
import com.ec.bpm.infrastructure.event.Answers;
import com.ec.bpm.infrastructure.event.Event;
import com.ec.bpm.infrastructure.event.Handles;
import com.ec.bpm.infrastructure.event.IMessageDispatcher;
import com.ec.bpm.infrastructure.loadbalance.ILoadBalancer;
import com.ec.bpm.infrastructure.loadbalance.LocalLoadBalancer;
import com.ec.bpm.infrastructure.sandbox.ResourceProviders;
import com.ec.bpm.infrastructure.sandbox.Scope;
import com.ec.bpm.infrastructure.sandbox.Services;
import com.ec.bpm.util.PropertyAccessor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.h2.jdbcx.JdbcDataSource;

public class Host implements IDomainSupport, IQueryService {
	private static final class Binding {
		final Object target;
		final Method method;
		final Class<?> message;

		Binding(Object target, Method method, Class<?> message) {
			this.target = target;
			this.method = method;
			this.message = message;
		}
	}

	private final Services services = new Services();
	private final Map<Class<?>, Object> repositories = new ConcurrentHashMap<>();
	private final Map<Class<?>, Binding> commandHandlers = new ConcurrentHashMap<>();
	private final Map<Class<?>, Binding> queryAnswers = new ConcurrentHashMap<>();
	private final List<Binding> listeners = new CopyOnWriteArrayList<>();
	private final Scope<Object> rootScope;

	/**
	 * Starts the host on the database at jdbcUrl and runs the given classpath scripts on it.
	 */
	public Host(String jdbcUrl, String... schemaScripts) {
		if (!Logger.getRootLogger().getAllAppenders().hasMoreElements()) {
			BasicConfigurator.configure();
			Logger.getRootLogger().setLevel(Level.WARN);
		}
		JdbcDataSource dataSource = new JdbcDataSource();
		dataSource.setURL(jdbcUrl);
		ResourceProviders resources = new ResourceProviders(dataSource);
		IMessageDispatcher dispatcher = this::post;
		rootScope = new Scope<Object>() {
			@Override
			public Services services() { return services; }

			@Override
			public ResourceProviders resourceProviders() { return resources; }

			@Override
			public IMessageDispatcher localMessageDispatcher() { return dispatcher; }
		};
		resources.consumeAny(Connection.class, connection -> {
			try (Statement statement = connection.createStatement()) {
				for (String script : schemaScripts) {
					statement.execute("RUNSCRIPT FROM 'classpath:" + script + "'");
				}
			} catch (Exception e) {
				throw new BpmException("Cannot run the schema", e);
			}
		});
		PropertyAccessor settings = PropertyAccessor.empty();
		services.add(IDomainSupport.class, this);
		services.add(ILoadBalancer.class, new LocalLoadBalancer(rootScope));
		services.add(IMetaStore.class, new MemoryMetaStore());
		services.add(IContainerInfoAccessor.class, (IContainerInfoAccessor) () -> settings);
	}

	/**
	 * Registers a repository, a handler, a listener or a query handler: both IDomainSupport and IQueryService name this.
	 */
	@Override
	public void register(Object handlerOrRepository) {
		if (handlerOrRepository instanceof EntityRepositoryBase) {
			ParameterizedType base = (ParameterizedType) handlerOrRepository.getClass().getGenericSuperclass();
			repositories.put((Class<?>) base.getActualTypeArguments()[0], handlerOrRepository);
		}
		for (Binding binding : bind(handlerOrRepository, Handles.class)) {
			commandHandlers.put(binding.message, binding);
		}
		listeners.addAll(bind(handlerOrRepository, Accepts.class));
		for (Binding binding : bind(handlerOrRepository, Answers.class)) {
			queryAnswers.put(binding.message, binding);
		}
		attach(handlerOrRepository);
	}

	@Override
	public void registerService(Object service, Class<?> type) {
		services.add(type, service);
		attach(service);
	}

	public Scope<?> rootScope() {
		return rootScope;
	}

	@Override
	public Services services() {
		return services;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <R> R repositoryOf(Class<?> entityType) {
		Object repository = repositories.get(entityType);
		if (repository == null) throw new IllegalStateException("No repository of " + entityType.getName());
		return (R) repository;
	}

	@Override
	public void post(Event event) {
		for (Binding listener : listeners) {
			if (listener.message.isInstance(event)) {
				postAll(invoke(listener, event));
			}
		}
	}

	/**
	 * Sends a command to its handler, posts the events the handler returns and gives them back.
	 */
	public List<Event> send(Object command) {
		List<Event> events = new ArrayList<>();
		Object result = invoke(find(commandHandlers, command), command);
		if (result instanceof Collection) {
			for (Object event : (Collection<?>) result) events.add((Event) event);
		}
		postAll(events);
		return events;
	}

	/**
	 * Asks a query and gives back its answer.
	 */
	@SuppressWarnings("unchecked")
	public <R> R ask(Object query) {
		return (R) invoke(find(queryAnswers, query), query);
	}

	private void postAll(Object events) {
		if (events instanceof Collection) {
			for (Object event : (Collection<?>) events) post((Event) event);
		}
	}

	private void attach(Object component) {
		if (component instanceof DomainComponentBase) ((DomainComponentBase) component).attach(this, rootScope);
	}

	private static Binding find(Map<Class<?>, Binding> bindings, Object message) {
		Binding binding = bindings.get(message.getClass());
		if (binding == null) throw new IllegalArgumentException("Nothing handles " + message.getClass().getName());
		return binding;
	}

	private static <A extends java.lang.annotation.Annotation> List<Binding> bind(Object target, Class<A> annotation) {
		List<Binding> bindings = new ArrayList<>();
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
			for (Method method : type.getDeclaredMethods()) {
				A mark = method.getAnnotation(annotation);
				if (mark == null) continue;
				method.setAccessible(true);
				Class<?> message = mark instanceof Handles ? ((Handles) mark).value()
						: mark instanceof Accepts ? ((Accepts) mark).value() : ((Answers) mark).value();
				bindings.add(new Binding(target, method, message));
			}
		}
		return bindings;
	}

	private static Object invoke(Binding binding, Object message) {
		try {
			return binding.method.invoke(binding.target, message);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
			if (e.getCause() instanceof Error) throw (Error) e.getCause();
			throw new BpmException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new BpmException(e);
		}
	}
}
