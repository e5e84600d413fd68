/*
 * Stand-in for the Java EE server with SCA support that this application was written for, which no
 * registry serves. It deploys the session beans of META-INF/ejb-jar.xml and the components of
 * META-INF/application.composite in this process, and serves src/main/webapp with an embedded Jetty.
 */
package sca.server;

import com.ibm.websphere.sca.context.CompositeContext;
import com.ibm.websphere.sca.context.CurrentCompositeContext;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.ejb.EJB;
import javax.ejb.Remote;
import javax.naming.InitialContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jetty.jndi.NamingUtil;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.util.Decorator;
import org.eclipse.jetty.webapp.WebAppContext;
import org.osoa.sca.ComponentContext;
import org.osoa.sca.ServiceRuntimeException;
import org.osoa.sca.annotations.Context;
import org.osoa.sca.annotations.Property;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Deploys the application and starts it: main() on port 8080, start(port) for a test.
 */
public class JeeScaServer {

	public static void main(String[] args) throws Exception {
		start(8080).join();
	}

	/**
	 * Deploys the beans and the composite, and starts Jetty on the given port (0 takes a free one).
	 */
	public static Server start(int port) throws Exception {
		Map<String, Object> services = new HashMap<>();
		CompositeContext composite = (type, name) -> Optional.ofNullable(services.get(name))
				.orElseThrow(() -> new ServiceRuntimeException("No service " + name + " in the composite"));
		CurrentCompositeContext.setContext(composite);

		Element application = read("META-INF/application.composite");
		for (Element java : elements(application, "implementation.java")) {
			services.put(((Element) java.getParentNode()).getAttribute("name"),
					Class.forName(java.getAttribute("class")).getDeclaredConstructor().newInstance());
		}

		/* Session beans: bound in JNDI and served by the jee component */
		Element jee = elements(application, "implementation.jee").get(0);
		Element jeeComponent = (Element) jee.getParentNode();
		Element ejbJar = read("META-INF/ejb-jar.xml");
		String prefix = "ejb/" + jee.getAttribute("archive").replaceAll("\\.ear$", "") + "/"
				+ text(ejbJar, "module-name") + ".jar/";
		InitialContext jndi = new InitialContext();
		Map<String, Object> beans = new LinkedHashMap<>();
		for (Element session : elements(ejbJar, "session")) {
			String ejbName = text(session, "ejb-name");
			// One instance per bean serves every caller, where a Java EE container may pool
			// stateless instances.
			Object bean = Class.forName(text(session, "ejb-class")).getDeclaredConstructor().newInstance();
			beans.put(ejbName, bean);
			for (Class<?> remote : bean.getClass().getInterfaces()) {
				if (remote.isAnnotationPresent(Remote.class)) {
					NamingUtil.bind(jndi, prefix + ejbName + "#" + remote.getName(), bean);
					services.put(jeeComponent.getAttribute("name") + "/" + ejbName + "_" + remote.getSimpleName(), bean);
				}
			}
		}

		/* @EJB fields: by type, unless the jee component overrides them with a reference */
		Map<String, String> overrides = named(jeeComponent, "reference", "target");
		for (Map.Entry<String, Object> bean : beans.entrySet()) {
			for (Field field : bean.getValue().getClass().getDeclaredFields()) {
				if (field.isAnnotationPresent(EJB.class)) {
					// An @EJB field with no reference override gets the first bean of its type, or
					// null if none; a Java EE container fails the deployment instead.
					String target = overrides.get(bean.getKey() + "_" + field.getName());
					set(field, bean.getValue(), target != null ? composite.getService(field.getType(), target)
							: beans.values().stream().filter(field.getType()::isInstance).findFirst().orElse(null));
				}
			}
		}

		/* Web module: servlets get the web component's properties and a context of its references */
		Element web = (Element) elements(application, "implementation.web").get(0).getParentNode();
		Map<String, String> properties = named(web, "property", null);
		Map<String, String> references = named(web, "reference", "target");
		ComponentContext context = (ComponentContext) Proxy.newProxyInstance(ComponentContext.class.getClassLoader(),
				new Class<?>[] { ComponentContext.class },
				(proxy, method, args) -> composite.getService((Class<?>) args[0], references.get(args[1])));
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		webapp.getObjectFactory().addDecorator(new Decorator() {
			public <T> T decorate(T servlet) {
				for (Field field : servlet.getClass().getDeclaredFields()) {
					if (field.isAnnotationPresent(Property.class)) {
						set(field, servlet, properties.get(field.getName()));
					} else if (field.isAnnotationPresent(Context.class)) {
						set(field, servlet, context);
					}
				}
				return servlet;
			}

			public void destroy(Object servlet) {}
		});
		Server server = new Server(port);
		server.setHandler(webapp);
		server.start();
		return server;
	}

	private static Element read(String resource) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(JeeScaServer.class.getClassLoader().getResourceAsStream(resource)).getDocumentElement();
	}

	private static List<Element> elements(Element parent, String tag) {
		List<Element> list = new ArrayList<>();
		NodeList nodes = parent.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add((Element) nodes.item(i));
		}
		return list;
	}

	private static String text(Element parent, String tag) {
		return elements(parent, tag).get(0).getTextContent().trim();
	}

	/** Maps the name of each tag element to its attribute, or to its text where attribute is null. */
	private static Map<String, String> named(Element component, String tag, String attribute) {
		Map<String, String> map = new HashMap<>();
		for (Element element : elements(component, tag)) {
			map.put(element.getAttribute("name"), attribute == null ? element.getTextContent().trim() : element.getAttribute(attribute));
		}
		return map;
	}

	private static void set(Field field, Object target, Object value) {
		field.setAccessible(true);
		try {
			field.set(target, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
