/*
 * Holds the ordered handler configurations of one process action and compiles them into a single
 * composite handler. On each call of `build`, it rebuilds only if the configs changed or nothing
 * is cached. Each config's handler class is instantiated inside a sandbox scope, and its parameter
 * mappings become a chain of decorators. When the composite runs, each handler starts from a copy
 * of the previous handler's result. Its mappings then fill parameters from that result, from the
 * chain's original arguments, or from an expression. The final result is the last handler's
 * output, joined with every handler's messages in order.
 */
package com.ec.bpm.domain.procaction.impl;

import com.ec.bpm.IIdentifiable;
import com.ec.bpm.Ref;
import com.ec.bpm.domain.procaction.HandlerConfig;
import com.ec.bpm.domain.procaction.HandlerResult;
import com.ec.bpm.domain.procaction.ParamMappingConfig;
import com.ec.bpm.domain.procaction.ParamMappingSource;
import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.domain.procaction.impl.extending.ParameterMappingExpressionResolverCreationScope;
import com.ec.bpm.domain.procaction.impl.extending.ProcessActionHandlerResolvingScope;
import com.ec.bpm.infrastructure.sandbox.Scope;
import com.ec.bpm.util.Guard;
import com.ec.bpm.util.PropertyAccessor;
import com.ec.bpm.util.Strings;
import com.ec.bpm.util.expression.ExpressionResolver;
import com.ec.bpm.util.model.Tuple;
import com.ec.bpm.util.model.chaining.ChainBuilder;
import com.ec.bpm.util.model.chaining.Decorator;
import com.ec.bpm.util.reflection.Types;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.apache.log4j.Logger;

public final class HandlerChain implements IIdentifiable {
	
	/**
	 * Shared by the nested mapping decorators for their debug traces.
	 */
	protected final static Logger log = Logger.getLogger(HandlerChain.class);
	
	/**
	 * Carries the state a mapping decorator needs: the map it writes into, the previous handler's
	 * result, the chain's original arguments and the scope.
	 */
	private static class MappingContext {
		public final PropertyAccessor result;
		public final PropertyAccessor input;
		public final PropertyAccessor globalInput;
		public final Scope scope;
		
		/**
		 * Note the crossing: result receives mappedInput, the map decorators write to, while input
		 * receives prevResult, the map they read from.
		 */
		public MappingContext(Scope scope, PropertyAccessor globalInput, PropertyAccessor prevResult, PropertyAccessor mappedInput) {
			result = mappedInput;
			input = prevResult;
			this.globalInput = globalInput;
			this.scope = scope;
		}
	}
	
	/**
	 * Copies a named value from the previous handler's result into a parameter of the next
	 * handler.
	 */
	private static class InputParamMapping extends Decorator<MappingContext> {
		
		private final String sourceParam;
		
		private final String param;
		
		public InputParamMapping(String sourceParam, String param) {
			this.sourceParam = sourceParam;
			this.param = param;
		}
		
		/**
		 * Two mappings are equal when both the source and target names match.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			InputParamMapping that = (InputParamMapping) o;
			return Objects.equals(sourceParam, that.sourceParam) &&
					Objects.equals(param, that.param);
		}
		
		@Override
		public int hashCode() {
			return Objects.hash(sourceParam, param);
		}
		
		@Override
		protected void decorate(MappingContext context) {			
			Object val = null;
			// A missing source still writes null, which overwrites any value the target parameter
			// inherited from the cloned previous result.
			if(context.input.contains(sourceParam)) {
				val = context.input.get(sourceParam);
			}
			context.result.set(param, val);
			
			if(log.isDebugEnabled())
				log.debug("Mapped process action handler parameter '" + param + "' to value '" + Strings.toString(val) + "'");
		}
	}
	
	/**
	 * Like InputParamMapping, but reads from the original arguments passed to the whole chain
	 * rather than from the previous handler.
	 */
	private static class GlobalInputParamMapping extends Decorator<MappingContext> {
		
		private final String sourceParam;
		
		private final String param;
		
		public GlobalInputParamMapping(String sourceParam, String param) {
			this.sourceParam = sourceParam;
			this.param = param;
		}
		
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			GlobalInputParamMapping that = (GlobalInputParamMapping) o;
			return Objects.equals(sourceParam, that.sourceParam) &&
					Objects.equals(param, that.param);
		}
		
		@Override
		public int hashCode() {
			return Objects.hash(sourceParam, param);
		}
		
		@Override
		public void decorate(MappingContext context) {
			Object val = null;
			// Absent keys map to null here as well, replacing any inherited value.
			if(context.globalInput.contains(sourceParam)) {
				val = context.globalInput.get(sourceParam);
			}
			context.result.set(param, val);
			
			if(log.isDebugEnabled())
				log.debug("Mapped process action handler parameter '" + param + "' to value '" + Strings.toString(val) + "'");
		}
	}
	
	/**
	 * Sets a parameter to the result of evaluating an expression string against the handler input
	 * and the chain input.
	 */
	private static class ExpressionParamMapping extends Decorator<MappingContext> {
		
		private final String param;
		
		private final String value;
		
		private final ExpressionResolver resolver;
		
		/**
		 * The param name must be non-empty and the resolver non-null, but value may be null, which
		 * maps the parameter to null without evaluating anything.
		 */
		public ExpressionParamMapping(String param, String value, ExpressionResolver resolver) {
			Guard.argNotEmpty("param", param);
			Guard.argNotNull("resolver", resolver);
			this.param = param;
			this.value = value;
			this.resolver = resolver;
		}
		
		/**
		 * Equality and hashing ignore the resolver; only the target name and expression text
		 * count.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			ExpressionParamMapping that = (ExpressionParamMapping) o;
			return Objects.equals(param, that.param) &&
					Objects.equals(value, that.value);
		}
		
		@Override
		public int hashCode() {
			return Objects.hash(param, value);
		}
		
		@Override
		public void decorate(MappingContext context) {
			// Expressions see the previous result under process_action_handler_input and the
			// original arguments under process_action_input.
			PropertyAccessor vars = PropertyAccessor.build(
				"process_action_handler_input", context.input.toMap(),
				"process_action_input", context.globalInput.toMap()
			);
			Object val = value == null ? null : resolver.resolve(context.scope, value, vars, "");
		
			context.result.set(param, val);
			
			if(log.isDebugEnabled())
				log.debug("Mapped process action handler parameter '" + param + "' to value '" + Strings.toString(val) + "'");
		}
		
	}
	
	/**
	 * Accumulates handlers in run order; each Tuple holds the handler at index 0 and its
	 * ChainBuilder of mapping decorators at index 1.
	 */
	private static class HandlerBuilder {
		
		private final ArrayList<Tuple> handlers;
		
		private final ExpressionResolver resolver;
		
		public HandlerBuilder(ExpressionResolver resolver) {
			Guard.argNotNull("resolver", resolver);
			handlers = new ArrayList<>();
			this.resolver = resolver;
		}
		
		public IProcessActionHandler build() {
			return (scope, args) -> {
				// An empty chain returns an empty result without touching the arguments.
				if(handlers.size() == 0) return HandlerResult.empty();
				
				// Both start as the chain arguments. For handlers A then B, A gets a copy of args
				// and returns r; B then gets a copy of r, with HandlerInput mappings reading r and
				// ProcessActionInput mappings still reading args.
				PropertyAccessor prevResult = args;
				PropertyAccessor globalParam = args;
				
				StringBuilder message = new StringBuilder();
				StringBuilder warningMessage = new StringBuilder();
				for(Tuple h : handlers) {
					IProcessActionHandler handler = h.get(0, IProcessActionHandler.class);
					if(log.isDebugEnabled())
						log.debug("Start process action handler " + handler.getClass().getName());
					
					// Mappings write into this copy, so neither prevResult nor the caller's args
					// are changed by them.
					PropertyAccessor input = prevResult.clone();
					ChainBuilder<MappingContext, Void> paramMapping = h.get(1, ChainBuilder.class);
					paramMapping.get().handle(new MappingContext(scope, globalParam, prevResult, input));
					if(log.isTraceEnabled())
						log.trace("Resolved parameters to handler: " + Strings.toString(input));
					
					HandlerResult handlerResult = handler.run(scope, input);
												
					// A null HandlerResult, or a null result inside one, leaves the next handler
					// starting from an empty accessor; messages are only appended when a
					// HandlerResult exists.
					prevResult = null;
					if(handlerResult != null) {
						prevResult = handlerResult.result();
						message.append(handlerResult.message());
						warningMessage.append(handlerResult.warningMessage());
					}
					
					if(prevResult == null) {
						prevResult = PropertyAccessor.empty();
					}
					else {
						// The returned result is cloned so later mappings and handlers work on a
						// private copy.
						prevResult = prevResult.clone();
					}
					
					if(log.isTraceEnabled())
						log.trace("Handler result: " + Strings.toString(prevResult));
				}
				
				// The result is the last handler's output, with the messages and warnings of all
				// handlers concatenated in run order.
				return HandlerResult.of(prevResult, message.toString(), warningMessage.toString());
			};
		}
		
		/**
		 * Returns the new handler's position, which mapParameter needs to attach mappings to it.
		 */
		public int append(IProcessActionHandler handler) {
			boolean added = handlers.add(new Tuple(handler, new ChainBuilder<MappingContext, Void>()));
			return added ? (handlers.size() - 1) : -1;
		}
		
		public List<IProcessActionHandler> handlers() {
			List<IProcessActionHandler> result = new LinkedList<>();
			for(Tuple t : handlers) {
				result.add(t.get(0, IProcessActionHandler.class));
			}
			return result;
		}
		
		@SuppressWarnings("unchecked")
		void mapParameter(int position, String param, ParamMappingSource mappingType, String source) {
			ChainBuilder<MappingContext, Void> paramMapping = handlers.get(position).get(1, ChainBuilder.class);
			switch (mappingType){
				case ProcessActionInput:
					handlers.get(position).set(1, paramMapping.append(new GlobalInputParamMapping(source, param)));
					break;
				case HandlerInput:
					handlers.get(position).set(1, paramMapping.append(new InputParamMapping(source, param)));
					break;
				case ValueExpression:
					handlers.get(position).set(1, paramMapping.append(new ExpressionParamMapping(param, source, resolver)));
					break;
				default: break;
			}
		}
	}
	
	/**
	 * Leaves every field at its default, so configs and processAction are null on an instance made
	 * this way.
	 */
	@Deprecated
	private HandlerChain() {}
	
	/**
	 * Starts dirty so the first build compiles the chain.
	 */
	public HandlerChain(ProcessActionRef processAction) {
		this.processAction = processAction;
		configs = new ArrayList<>(3);
		isDirty = true;
	}
	
	/**
	 * Together with handlerCache, this field is excluded from Java serialization. After
	 * deserialization isDirty is false but the cache is null, which is why build checks both.
	 */
	private transient boolean isDirty;
	
	private List<HandlerConfig> configs;
	
	private transient IProcessActionHandler handlerCache;
	
	private ProcessActionRef processAction;
	
	/**
	 * Run order follows the list order of configs; build does not sort by the config's order
	 * value.
	 */
	public void add(HandlerConfig config) {
		Guard.argNotNull("config", config);
		configs.add(config);
		isDirty = true;
	}
	
	/**
	 * Matching configs keep their name, description, order and mappings and get only the new type.
	 * The returned list holds the new configs and is empty when none matched, though the chain is
	 * still marked dirty.
	 */
	public List<HandlerConfig> replace(String oldType, String newType) {
		Guard.argNotNull("oldType", oldType);
		Guard.argNotNull("newType", newType);
		
		List<HandlerConfig> updated = new ArrayList<>();
		configs.replaceAll(config -> {
			if(config.handlerType().equals(oldType)) {
				HandlerConfig newHandler = new HandlerConfig(newType, config.name(), config.description(), config.order(), config.mappings());
				updated.add(newHandler);
				
				return newHandler;
			}
			return config;
		});
		isDirty = true;
		return updated;
	}
	
	@SuppressWarnings("Duplicates")
	public void remove(String name) {
		// Removes every config with this name; a null name matches nothing.
		configs.removeIf(config -> config.name().equals(name));
		isDirty = true;
	}
	
	public IProcessActionHandler build(Scope scope) {
		
		if(isDirty || handlerCache == null) {
			// The resolver is created inside a sandbox scope tied to this process action; the
			// scope argument is not used by the factory.
			ExpressionResolver resolver = scope.sandbox().execute(new ParameterMappingExpressionResolverCreationScope(processAction), s -> {
				return new ExpressionResolver();
			});
			HandlerBuilder builder = new HandlerBuilder(resolver);
			
			// Counts in step with append, so each config's mappings go to the handler just
			// appended for it.
			int idx = 0;			
			for(HandlerConfig config : configs) {
				//create handler
				builder.append(createHandler(scope, config));
				
				//configure handler
				for(ParamMappingConfig paramMappingConfig : config.mappings()) {
					builder.mapParameter(idx, paramMappingConfig.param(), paramMappingConfig.source(), paramMappingConfig.sourceValue());
				}
				
				idx++;
			}
			
			handlerCache = builder.build();
			// Later calls reuse the cached composite until add, replace or remove marks the chain
			// dirty again.
			isDirty = false;
		}
		
		return handlerCache;
	}
	
	private IProcessActionHandler createHandler(Scope scope, HandlerConfig config) {
		Class handlerType = Types.getClass(config.handlerType());
		
		// The handler class is loaded by name and instantiated inside a resolving scope for this
		// action; a class that does not implement IProcessActionHandler yields null.
		IProcessActionHandler resolvedHandler = scope.sandbox().execute(new ProcessActionHandlerResolvingScope(handlerType, null, processAction), s -> {
			if(IProcessActionHandler.class.isAssignableFrom(handlerType)) {
				return Types.newInstance(handlerType);
			}
			else {
				return null;
			}
		});
		
		// Unresolvable types stop the build with UnsupportedProcessActionHandlerType, so no
		// partial chain is cached.
		if(resolvedHandler == null) throw new UnsupportedProcessActionHandlerType(handlerType.getName());
		
		return resolvedHandler;
	}
	
	@Override
	public Ref ref() {
		return processAction;
	}
}
