package sca.jee;

import com.ibm.websphere.sca.context.CompositeContext;
import com.ibm.websphere.sca.context.CurrentCompositeContext;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.osoa.sca.ComponentContext;
import org.osoa.sca.annotations.Context;
import org.osoa.sca.annotations.Property;

/**
 * Servlet implementation class JeeEScaClient
 */
public class JeeEScaClient extends HttpServlet {
    private static final long serialVersionUID = 1L;

    /**
     * @see HttpServlet#HttpServlet()
     */
    public JeeEScaClient() {
        super();
    }
    
    /**
     * This is set by the SCA runtime. Scenario 5 uses it directly, so the servlet must run as an
     * SCA component.
     */
    @Context protected ComponentContext myContext;    
    
    /**
     * This stays null when no property value is configured, and Scenario 4 then writes nothing.
     */
    @Property protected java.lang.String propertyweb;


    /**
     * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // GET and POST run the same five scenarios.
        doPost(request, response);
    }

    /**
     * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        
        /*Retrieve the Composite Context*/
        CompositeContext compositeContext = CurrentCompositeContext.getContext();
   
        /*Define strings to be displayed on the result page*/
        String retStr1 = null;
        
        /*Get access to response stream to display the result page*/
        PrintWriter out = response.getWriter();
       
        /*Prepare HTML display format*/
        out.println("<html><head><title>WebSphere SCA-JEE HelloJee Sample</title></head><body>");
        out.println("<h1>WebSphere SCA-JEE HelloJee Sample</h1>");
        out.println("<h2>JEE application with SCA annotations (SCA-Enhanced)</h2>");


        /*
         * ****************************************************************************************
         * Scenario 1 : Access HelloJeeEnhancedSBean as SCA service 
         * ****************************************************************************************
         */
        HelloJeeEnhancedSBeanRemote sBeanAsScaSvc1 = (HelloJeeEnhancedSBeanRemote) compositeContext.getService(
        		HelloJeeEnhancedSBeanRemote.class, "HelloJeeEnhancedComponent/HelloJeeEnhancedSBean_HelloJeeEnhancedSBeanRemote");
        // Scenarios 2 and 3 reuse this proxy. If this call fails, the page ends after the headers
        // with no result.
        retStr1 = sBeanAsScaSvc1.getSBeanString();

        /*Write the response to web page*/ 
        out.write("<br><h3>Invoking HelloJeeEnhancedSBean as SCA service returned : </h3>");
        out.println("<font color=\"green\"><b>" + retStr1 + "</b></font><br><br>");
        // Each scenario flushes its output, so earlier results reach the client even if a later
        // call throws.
        out.flush();

        /*
         * ****************************************************************************************
         * Scenario 2 : Invoke SBean EJB resource reference
         * ****************************************************************************************
         */
        retStr1 = sBeanAsScaSvc1.getSBeanStringFromEjbRef();
        
        /*Write the response to web page*/ 
        out.write("<br><h3>Invoking EJB reference from HelloJeeEnhancedSBean returned : </h3>");
        // This is the bean's own EJB reference, resolved inside the bean. The servlet never looks
        // it up.
        out.println("<font color=\"green\"><b>" + retStr1 + "</b></font><br><br>");
        out.flush();
        
        /*
         * ****************************************************************************************
         * Scenario 3 : Invoke SBean EJB resource reference overridden with a SCA reference
         * ****************************************************************************************
         */
        retStr1 = sBeanAsScaSvc1.getSBeanStringFromEjbRef2();
        
        /*Write the response to web page*/ 
        out.write("<br><h3>Invoking EJB reference overridden with a SCA reference from HelloJeeEnhancedSBean returned : </h3>");
        out.println("<font color=\"green\"><b>" + retStr1 + "</b></font><br><br>");
        out.flush();
        
        /*
         * ****************************************************************************************
         * Scenario 4 : Inject property 
         * ****************************************************************************************
         */
        if ( propertyweb != null)
        {
            out.println("<br><h3>Injected property in web module has </h3><font color=\"green\"><b>" + propertyweb + "</b></font><br><br>");
            out.flush();
        }    
        
        /*
         * ****************************************************************************************
         * Scenario 5 : Invoke an SCA service using injected context 
         * ****************************************************************************************
         */
        String retStr2 = null;
        // "sbean2" is resolved in this component's own context, not by the component/service path
        // used in Scenario 1.
        HelloJeeScaService scaSvc = myContext.getService(HelloJeeScaService.class, "sbean2");
        retStr2 = scaSvc.getScaServiceString();
        
        /*Write the response to web page*/ 
        out.println("<br><h3>From injected context in web module SCA service returned </h3><font color=\"green\"><b>" + retStr2
                + "</b></font><br><br>");
        // The stream is closed only after all scenarios succeed. An exception from any service
        // call skips this close.
        out.flush();
        
        /*Close the stream*/
        out.close();   
    }
}
