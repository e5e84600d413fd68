package sca.jee;

import javax.ejb.Remote;

/**
 * Remote definition for HelloJee SBean
 */
@Remote
public interface HelloJeeSBeanRemote {
	
	public String getSBeanString() ;
}
