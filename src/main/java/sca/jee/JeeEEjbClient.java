/*
 * Serves an HTML page showing the string returned by a remote session bean found through a JNDI
 * lookup. GET and POST run the same path: look up the bean, narrow it to its remote interface,
 * call it, then write the result into the page. A naming failure does not stop the request; its
 * message is shown instead of the bean's string.
 */
package sca.jee;

import java.io.IOException;
import java.io.PrintWriter;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class JeeEEjbClient
 */
public class JeeEEjbClient extends HttpServlet {
    private static final long serialVersionUID = 1L;
       
    /**
     * @see HttpServlet#HttpServlet()
     */
    public JeeEEjbClient() {
        super();
    }

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// GET delegates here so both methods give the same page.
		doPost(request, response);
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

	    /*Access HelloJeeEnhancedSBean*/
        String retStr = null;
        try {
            InitialContext ictxt = new InitialContext();
            Object remoteObj = ictxt.lookup("ejb/HelloJeeEnhancedEar/HelloJeeEnhancedEjb.jar/HelloJeeEnhancedSBean#sca.jee.HelloJeeEnhancedSBeanRemote"); 
            // A remote lookup may return an IIOP stub, which narrow converts where a plain cast
            // may fail.
            HelloJeeEnhancedSBeanRemote sbean = (HelloJeeEnhancedSBeanRemote)PortableRemoteObject.narrow(remoteObj,HelloJeeEnhancedSBeanRemote.class);
            retStr = sbean.getSBeanString();
            
        } catch (NamingException e) {
            e.printStackTrace();
            // If the exception has no message, string concatenation later prints "null".
            retStr = e.getMessage();
        }

        /*Write the response to web page*/ 
        PrintWriter out = response.getWriter();
        out.println("<html><head><title>WebSphere SCA-JEE HelloJee Sample</title></head><body>");
        out.println("<h1>WebSphere SCA-JEE HelloJee Sample</h1>");
        out.println("<h2>JEE application with SCA annotations (SCA-Enhanced)</h2>");

        out.write("<h3>Invoking HelloJeeEnhancedSBean as EJB : </h3>");
        out.println("<font color=\"blue\"><b>" + retStr + "</b></font><br>");

        out.flush();
        // Closing ends the response, so nothing can be written after this.
        out.close();
	}

}
