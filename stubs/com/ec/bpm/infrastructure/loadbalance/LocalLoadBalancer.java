// Stand-in for the product's host framework: runs each job on a worker thread of this JVM, in an AppScope.
package com.ec.bpm.infrastructure.loadbalance;

import com.ec.bpm.infrastructure.app.AppScope;
import com.ec.bpm.infrastructure.app.IApp;
import com.ec.bpm.infrastructure.sandbox.Scope;
import com.ec.bpm.util.reflection.Types;

import org.apache.log4j.Logger;

public class LocalLoadBalancer implements ILoadBalancer {
	private static final Logger log = Logger.getLogger(LocalLoadBalancer.class);

	private final Scope<?> rootScope;

	public LocalLoadBalancer(Scope<?> rootScope) {
		this.rootScope = rootScope;
	}

	@Override
	public void schedule(LbJob job) {
		Thread worker = new Thread(() -> {
			try {
				IApp app = Types.newInstance(job.appType());
				rootScope.sandbox().execute(new AppScope(), scope -> app.run(scope, job.args()));
			} catch (Throwable t) {
				log.error("Job " + job.ref() + " (" + job.description() + ") failed: " + t);
			}
		}, "lb-worker");
		worker.setDaemon(true);
		worker.start();
	}
}
