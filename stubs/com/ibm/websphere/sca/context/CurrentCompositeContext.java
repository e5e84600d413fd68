/*
 * Stand-in for the SCA context API of the Java EE server that this application was written for,
 * which no registry serves. It holds only the members that the application calls, and the setter
 * through which the server stand-in (sca.server.JeeScaServer) hands on the composite it deploys.
 */
package com.ibm.websphere.sca.context;

/**
 * Gives the context of the deployed composite.
 */
public class CurrentCompositeContext {

	private static CompositeContext context;

	public static CompositeContext getContext() {
		return context;
	}

	public static void setContext(CompositeContext deployed) {
		context = deployed;
	}
}
