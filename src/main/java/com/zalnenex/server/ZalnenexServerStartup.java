package com.zalnenex.server;

import com.zalnenex.resource.Messages;
import com.zalnenex.server.request.IRequestHandler;
import com.zalnenex.server.request.Request;
import com.zalnenex.server.request.handlers.UserPage;
import com.zalnenex.server.request.page.PageRequest;
import com.zalnenex.server.session.Session;
import com.zalnenex.server.session.SignIn;
import com.zalnenex.util.Message;
import com.zalnenex.util.NotAuthorizedException;
import com.zalnenex.util.NotAvailableException;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The startup servlet of the server's web application. Loaded at start, it starts the Server in
 * the install directory named by the zalnenex.home system property or context parameter. It
 * serves the admin console: the request handler registered for the first folder of the path
 * (UserPage for "user") names the page file, which is then served with its variables filled in.
 */
public class ZalnenexServerStartup extends HttpServlet
{
	private Hashtable handlers = new Hashtable();

	public void init() throws ServletException
	{
		ServletContext context = getServletContext();
		String installDirectory = System.getProperty(Server.INSTALL_DIR_PROPERTY);
		if (installDirectory == null)
			installDirectory = context.getInitParameter(Server.INSTALL_DIR_PROPERTY);
		if (installDirectory == null)
			throw new ServletException(Messages.getDefaultMessage(21700, new Object[] { Server.INSTALL_DIR_PROPERTY }));
		try {
			Server.start(installDirectory, context, context);
		} catch (IOException e) {
			new Message(6, getClass().getName(), 21701, new Object[] { installDirectory }, e).sendTrace();
			throw new ServletException(Messages.getDefaultMessage(21701, new Object[] { installDirectory }), e);
		}
		handlers.put("user", new UserPage());
	}

	protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
	{
		req.setCharacterEncoding("UTF-8");
		Session session;
		try {
			session = SignIn.signIn(req);
		} catch (NotAuthorizedException e) {
			resp.setHeader("WWW-Authenticate", "Basic realm=\"Zalnenex\"");
			resp.sendError(HttpServletResponse.SC_UNAUTHORIZED, e.getMessage());
			return;
		}
		Request request = new Request(req, resp, session);
		String fileName = request.getHttpInputStream().getFileName();
		int slash = fileName.indexOf('/');
		IRequestHandler handler = (IRequestHandler)handlers.get(((slash < 0) ? fileName : fileName.substring(0, slash)).toLowerCase(Locale.ENGLISH));
		String path = null;
		try {
			if (handler != null)
				path = handler.handleRequest(request);
		} catch (NotAvailableException e) {
			resp.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE, e.getMessage());
			return;
		}
		if (path != null)
			new PageRequest(request, handler, path).send();
		else if (request.getPageText() != null) {
			resp.setContentType("text/plain; charset=UTF-8");
			resp.getWriter().write(request.getPageText());
		}
		else if (!resp.isCommitted())
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
	}
}
