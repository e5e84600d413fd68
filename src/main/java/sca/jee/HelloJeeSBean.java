package sca.jee;

import javax.ejb.Stateless;

/**
 * Session Bean implementation class HelloJeeSBean
 */
@Stateless
public class HelloJeeSBean implements HelloJeeSBeanRemote {

	/**
	 * The SCA client page test expects this exact text.
	 */
	public String getSBeanString() {
		return "Hello from HelloJeeSBean";
	}
}
