/*
 * Runs one process action as a job. It parses the refs and JSON payloads from the job arguments,
 * posts a started event, waits if asked to, builds the handler chain, and runs it in the scope's
 * sandbox under a ProcessActionExecutionScope. Afterwards it posts a completed event, or a
 * completed-with-warning event when the handler result carries a warning. Any throwable inside the
 * run posts a failed event with an ExceptionDoc and is rethrown.
 */
package com.ec.bpm.domain.procaction.impl;

import com.ec.bpm.Ref;
import com.ec.bpm.domain.procaction.HandlerResult;
import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.domain.procaction.events.ProcessActionCompleted;
import com.ec.bpm.domain.procaction.events.ProcessActionCompletedWithWarning;
import com.ec.bpm.domain.procaction.events.ProcessActionFailed;
import com.ec.bpm.domain.procaction.events.ProcessActionStarted;
import com.ec.bpm.domain.procaction.impl.extending.ProcessActionExecutionScope;
import com.ec.bpm.infrastructure.app.AppScope;
import com.ec.bpm.infrastructure.app.IApp;
import com.ec.bpm.infrastructure.domain.IDomainSupport;
import com.ec.bpm.infrastructure.expattern.ExceptionDoc;
import com.ec.bpm.util.PropertyAccessor;
import com.ec.bpm.util.Refs;
import com.ec.bpm.util.Strings;
import com.ec.bpm.util.serialization.JsonUtility;

public class ProcessActionScheduledJob implements IApp {
    /**
     * Keys of the job's argument map. All JSON payloads are required except the node instance and
     * the wait time.
     */
    static final String ArgWaitMillSec = "wait_time_ms";
    static final String ArgHandlerChain = "handler";
    static final String ArgProcessAction = "process_action_ref_json";
    static final String ArgArguments = "arguments_json";
    static final String ArgMeta = "meta_json";
    static final String ArgProcessInstance = "process_instance_json";
    static final String ArgNodeInstance = "node_instance_json";

    @Override
    public Object run(AppScope scope, PropertyAccessor args) {
        // Get arguments
        long waitTime = args.getLong(ArgWaitMillSec).orElse(0L);
        // Parsing happens before the try block, so bad or missing arguments throw without posting
        // a failed event.
        ProcessActionRef processAction = ProcessActionRef.of(Refs.fromJson(args.requireStr(ArgProcessAction)));
        PropertyAccessor arguments = JsonUtility.fromJson(args.requireStr(ArgArguments), PropertyAccessor.class);
        PropertyAccessor meta = JsonUtility.fromJson(args.requireStr(ArgMeta), PropertyAccessor.class);
        Ref processInstance = Refs.fromJson(args.requireStr(ArgProcessInstance));
        // The node instance is optional and is passed to the events and scope as null when absent.
        Ref nodeInstance = args.getStr(ArgNodeInstance).map(json -> Refs.fromJson(json)).orElse(null);
        // Any failure to resolve IDomainSupport happens before the try block, so no failed event
        // can be posted.
        IDomainSupport domainSupport = scope.services().require(IDomainSupport.class);

        // Run process action.
        try {
            // Create started event and post it.
            domainSupport.post(new ProcessActionStarted(processAction, arguments, meta, processInstance, nodeInstance));
            // The delay comes after the started event is posted. An interrupt only cuts the wait
            // short, and the action then runs anyway.
            if (waitTime > 0) {
                try {
                    Thread.sleep(waitTime);
                } catch (InterruptedException e) {
                    // Ignore exception.
                }
            }

            // Get handler chain and build it.
            HandlerChain handlerChain = args.require(ArgHandlerChain, HandlerChain.class);
            // The chain is built after the wait, from the handler configuration carried in the job
            // arguments.
            IProcessActionHandler handler = handlerChain.build(scope);

            // Run handler chain.
            HandlerResult result = scope.sandbox().execute(
                    new ProcessActionExecutionScope(processAction, arguments, meta, processInstance, nodeInstance),
                    (paScope) -> handler.run(paScope, arguments)
            );

            // Post a completed event.
            if (Strings.isNullOrEmpty(result.warningMessage())) {
                // A null or empty warning message means a plain completion.
                domainSupport.post(new ProcessActionCompleted(processAction, arguments, meta,
                        result.result(), result.message(), processInstance, nodeInstance));
            } else {
                domainSupport.post(new ProcessActionCompletedWithWarning(processAction, arguments, meta,
                        result.result(), result.message(), result.warningMessage(), processInstance, nodeInstance));
            }
            // The HandlerResult becomes the job's return value.
            return result;
        } catch (Throwable t) {
            // Post a failed event with the exception document and rethrow.
            ExceptionDoc exceptionDoc = ExceptionDoc.findOrCreate(t);
            // The failed event carries the same refs and payloads as the started event, so
            // listeners can pair the two.
            domainSupport.post(new ProcessActionFailed(processAction, arguments, meta, exceptionDoc, processInstance, nodeInstance));
            // Rethrowing passes the failure to the caller after the event is posted.
            throw t;
        }
    }
}
