package sca.jee;

/**
 * Service definition for HelloJee SCA component
 */
public interface HelloJeeScaService {
	
	/**
	 * Called through the composite reference injected into HelloJeeEnhancedSBean.
	 */
	public String getScaServiceString() ;
}
