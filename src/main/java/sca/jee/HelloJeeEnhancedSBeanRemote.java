/*
 * Remote view of the enhanced session bean; its @Remote mark makes the server bind it in JNDI.
 */
package sca.jee;

import javax.ejb.Remote;

/**
 * Remote definition for HelloJeeEnhanced SBean
 */
@Remote
public interface HelloJeeEnhancedSBeanRemote {
	
	public String getSBeanString() ;

	public String getSBeanStringFromEjbRef() ;

	public String getSBeanStringFromEjbRef2() ;
}
