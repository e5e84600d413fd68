/*
 * Stand-in for the SCA context API of the Java EE server that this application was written for,
 * which no registry serves. It holds only the members that the application calls.
 */
package com.ibm.websphere.sca.context;

/**
 * The context of a deployed composite: its services, by name.
 */
public interface CompositeContext {

	/**
	 * Returns the composite's service of the given name, as "component/service" or "component".
	 */
	Object getService(Class<?> type, String name);
}
