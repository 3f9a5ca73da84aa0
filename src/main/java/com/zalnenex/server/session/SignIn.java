package com.zalnenex.server.session;

import com.zalnenex.server.Server;
import com.zalnenex.server.service.ServiceManager;
import com.zalnenex.server.user.User;
import com.zalnenex.server.user.UserManager;
import com.zalnenex.util.DecodeBase64;
import com.zalnenex.util.NotAuthorizedException;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the product's sign-in, which is not part of this code. A request signs in with
 * HTTP Basic credentials, checked against the user store; a request without credentials is the
 * guest user (the server setting GuestUser, "guest" by default).
 */
public class SignIn
{
	/**
	* Signs in the user of a request.
	* @param	request		The HTTP request
	* @return	Session		The session of the signed-in user
	* @exception	NotAuthorizedException	If the credentials are wrong or there is no guest user
	*/
	public static Session signIn(HttpServletRequest request) throws NotAuthorizedException, UnsupportedEncodingException
	{
		UserManager um = (UserManager)ServiceManager.getService(ServiceManager.SVC_USERMGR, null);
		String authorization = request.getHeader("Authorization");
		if (authorization == null || !authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
			String guestName = Server.getServer().getProperty("GuestUser", "guest");
			User guest = um.findUser(guestName);
			if (guest == null || !guest.isGuest())
				throw new NotAuthorizedException(21703, new Object[] { guestName });
			return new Session(guest);
		}
		String credentials;
		try {
			credentials = new DecodeBase64().decode(authorization.substring(6).trim());
		} catch (IllegalArgumentException e) {
			credentials = "";
		}
		int colon = credentials.indexOf(':');
		User user = (colon < 0) ? null : um.findUser(credentials.substring(0, colon));
		if (user == null || !credentials.substring(colon + 1).equals(user.getPassword()))
			throw new NotAuthorizedException(21702);
		return new Session(user);
	}
}
