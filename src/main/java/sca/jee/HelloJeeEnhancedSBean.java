package sca.jee;

import javax.ejb.EJB;
import javax.ejb.Stateless;

/**
 * Session Bean implementation class HelloJeeEnhancedSBean
 */
@Stateless
public class HelloJeeEnhancedSBean implements HelloJeeEnhancedSBeanRemote {

	/** Resolved by type to HelloJeeSBean. */
	@EJB private HelloJeeSBeanRemote sbean;

	/** No bean implements this type: the composite overrides it with an SCA reference. */
	@EJB private HelloJeeScaService scaService;

	/**
	 * The test expects this exact text in bold on both client pages, so change them together.
	 */
	public String getSBeanString() {
		return "Hello from HelloJeeEnhancedSBean";
	}

	public String getSBeanStringFromEjbRef() {
		return sbean.getSBeanString();
	}

	public String getSBeanStringFromEjbRef2() {
		return scaService.getScaServiceString();
	}
}
