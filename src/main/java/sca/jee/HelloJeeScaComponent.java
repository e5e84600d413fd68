/*
 * SCA component serving HelloJeeScaService with a fixed greeting, created from the class named in
 * the composite.
 */
package sca.jee;

import org.osoa.sca.annotations.Service;

/**
 * SCA component implementation class HelloJeeScaComponent
 */
@Service(HelloJeeScaService.class)
public class HelloJeeScaComponent implements HelloJeeScaService {

	public String getScaServiceString() {
		return "Hello from HelloJeeScaComponent";
	}
}
