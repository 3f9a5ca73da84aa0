/*
 * Serves the session user's own profile pages: handleRequest maps a requested path to a file under
 * the server's admin context or turns submit and cancel posts into redirects, and
 * resolvePageVariable fills each variable placed in those pages with HTML or text. Two tabs exist:
 * general fields (password, e-mail, description, user custom properties) and per-application
 * custom properties selected by a target application name. The instance fields tab and userError
 * carry state between calls: resolvePageVariable sets the tab from the requested file,
 * handleUserSubmit and handleUserCancel branch on it, and handleUserSubmit records error text that
 * the errorpagetext variable later shows. Saving posted properties for the user props page is
 * delegated to a shared AdminUserProps instance.
 */
package com.zalnenex.server.request.handlers;

import com.zalnenex.blox.BloxContext;
import com.zalnenex.blox.InvalidArgumentException;
import com.zalnenex.net.HttpInputStream;
import com.zalnenex.net.URLFactory;
import com.zalnenex.resource.ZalneNex;
import com.zalnenex.server.IControl;
import com.zalnenex.server.IPersistentServerObject;
import com.zalnenex.server.Server;
import com.zalnenex.server.application.Application;
import com.zalnenex.server.application.ApplicationManager;
import com.zalnenex.server.request.IRequestHandler;
import com.zalnenex.server.request.Request;
import com.zalnenex.server.request.handlers.admin.AdminConstants;
import com.zalnenex.server.request.handlers.admin.AdminPage;
import com.zalnenex.server.request.handlers.admin.AdminUserProps;
import com.zalnenex.server.request.page.PageRequest;
import com.zalnenex.server.service.ServiceManager;
import com.zalnenex.server.session.Session;
import com.zalnenex.server.user.User;
import com.zalnenex.server.user.UserManager;
import com.zalnenex.util.HTMLUtils;
import com.zalnenex.util.Message;
import com.zalnenex.util.NotAvailableException;
import com.zalnenex.util.ObjectComparator;
import com.zalnenex.util.PropertyMap;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Locale;

/**
 * Request Handler for the user profile pages
 */
public class UserPage implements IRequestHandler, AdminConstants {
	/**
	 * Tab codes held in the tab field; buildTab and every tab-limited variable compare against
	 * these two values only.
	 */
	private static final int TAB_GENERAL = 1;	
	private static final int TAB_APPLICATIONS = 2;
		
	/**
	 * Only resolvePageVariable assigns this field, so handleUserSubmit and handleUserCancel act on
	 * the tab of the page most recently rendered by this instance.
	 */
	private int tab = TAB_GENERAL;
	/**
	 * Set by handleUserSubmit on failure and cleared at the start of each submit; read by the
	 * errorpagetext variable on the error page.
	 */
	private String userError = null;
	/**
	 * Paths are compared with the request file name after it is lower-cased in English, so they
	 * must stay lower case; the tab choice in resolvePageVariable uses equals rather than
	 * equalsIgnoreCase.
	 */
	private static final String ROOT = "user";
	private static final String USER_HOME = "user/profile.html";
	private static final String USER_ERROR_PAGE = "user/reporterror.html";
	private static final String SUBMIT_PROFILE = "user/submit";
	private static final String CANCEL_PROFILE = "user/cancel";
	private static final String GENERAL_PROFILE = "user/general";
	private static final String APPLICATIONS_PROFILE = "user/applications";
	private static final String EDIT_USERPROPS = "user/userprops.html";
	private static final String SUBMIT_USERPROPS = "user/submit/userprops.html";

	private static final String VAR_PASSWORD = "password";
	private static final String VAR_CONFIRM = "confirmpassword";
	private static final String VAR_EMAIL = "email";
	private static final String VAR_DESCRIPTION = "description";
	private static final String VAR_TABIMAGE = "tabimage";
	private static final String VAR_PASSWORD_TR = "password.tr";
	private static final String VAR_CONFIRM_TR = "confirmpassword.tr";
	private static final String VAR_EMAIL_TR = "email.tr";
	private static final String VAR_DESCRIPTION_TR = "description.tr";
	private static final String VAR_LISTAPPS_SELECT = "listapps.select";
	private static final String VAR_CONTEXTHELP = "contexthelp";
	private static final String VAR_USERPROP = "userprop";

	/**
	 * Static, so one handler is shared by every UserPage instance.
	 */
	private static AdminUserProps userPropHandler = new AdminUserProps();

	public UserPage() {
		// Each construction sets the shared handler's root to "user" again, so it resolves paths
		// under the user area.
		userPropHandler.setRoot(ROOT);
	}

	/**
	 * Returns the prefix used in variable references for this request handler
	 */
	public String getPrefixName() {
		// The prefix is a resource string, so variable references in the pages use whatever name
		// that resource holds.
		return ZalneNex.getDefaultString("PH_USERPROFILE_NAME");
	}
    /**
     * Resolve a variable for the user administration
     */
    public String resolvePageVariable (Request request, String variableName)
    {
        // The result is built by one branch per variable name; several branches return early, the
        // rest fall through to the second chain below and to the null-to-empty conversion at the
        // end.
        String result = null;
        User user = request.getSession ().getUser ();
        User editUser = null;
        String target = null;

		// The locale list from the page context drives every localized label in the HTML built
		// here.
		BloxContext bloxContext = request.getRequest().getBloxContext();
		Locale[] locales = bloxContext.getLocales();

		HttpInputStream httpInputStream = request.getHttpInputStream();
		
		try {
			PropertyMap formData = httpInputStream.getFormData();
	        ApplicationManager appMgr = (ApplicationManager)ServiceManager.getService(ServiceManager.SVC_APPMGR, null);
	        // The lower-cased file name decides the tab: the applications path selects the
	        // applications tab and any other path, including the profile page, selects the general
	        // tab.
	        String requestFile = httpInputStream.getFileName().toLowerCase (Locale.ENGLISH);
	        if (USER_HOME.equals(requestFile))
	            tab = TAB_GENERAL;
	        else if (APPLICATIONS_PROFILE.equals(requestFile))
	            tab = TAB_APPLICATIONS;
	        else
	        	tab = TAB_GENERAL;

			// On the application and user props pages, the posted form is filled with the session
			// user's name and fixed "user" and "application" values, and target names the chosen
			// application.
			if (requestFile.equalsIgnoreCase(APPLICATIONS_PROFILE) || 
				requestFile.equalsIgnoreCase(EDIT_USERPROPS) || requestFile.equalsIgnoreCase(SUBMIT_USERPROPS)) {
				formData.put("name", user.getPrimaryName());
				formData.put("what", "user");
				formData.put("area", "application");
				target = formData.getProperty("target");
			}
	
	        UserManager um = (UserManager)ServiceManager.getService(ServiceManager.SVC_USERMGR, null);
	        // Fields are read from a clone of the user record found by the session user's name.
	        editUser = (User)um.findUser(user.getName()).clone();

	        if (variableName.equalsIgnoreCase ("errorpagetext"))
	        {
				// Error text containing "SQL" or "DB2" in any case is replaced; for example
				// "SQLException: table missing" becomes "Error - See server log", and userError is
				// overwritten so later lookups return the same generic text.
				if ((userError == null) || (!((userError.toUpperCase().indexOf("SQL") >= 0) || (userError.toUpperCase().indexOf("DB2") >= 0))))
	            	result = userError;
				else {
					userError = "Error - See server log";
	            	result = "Error - See server log";
				}
	        }
			else if (variableName.equalsIgnoreCase("custom.properties") && (tab == TAB_APPLICATIONS))
	        {
				// Application custom properties are keyed with the prefix "Application." plus
				// target plus a dot, so target "Sales" reads keys starting "Application.Sales.".
				boolean admin = request.getSession().getUser().isAdministrator();
				result = AdminPage.makeCustomPropTableRecord(admin, 
						appMgr.getCustomPropertyDescriptors(),
						editUser, 
						"Application." + target + ".",
						bloxContext.getLocale());
	        }
	        else if (variableName.equalsIgnoreCase (VAR_CONTEXTHELP))
	            if (!request.getSession ().getUser ().isGuest())
	                return HelpJump.getHelpJumpFromFile ("my_profile");
					else
					 	return HelpJump.getHelpJumpFromFile ("guest_profile");
	        else if (variableName.equalsIgnoreCase ("showuserlinks"))
	        {
	            if (request.getSession().getUser().isAdministrator())
	                return HTMLUtils.loadHtml ("adminlinks.html",ROOT);
	           	else
	                return HTMLUtils.loadHtml ("userlinks.html",ROOT);
	        }
	        else if ((variableName.equalsIgnoreCase (VAR_LISTAPPS_SELECT)) && (tab == TAB_APPLICATIONS))
	        {
				// The option list starts with the localized default entry, then the applications
				// sorted in place by the request locale's control comparator; an option is marked
				// selected when its name matches target ignoring case.
				Application[] applications = appMgr.getApplications();
				StringBuffer buf = new StringBuffer(512);
				String defaultAppName = ZalneNex.getLocalizedString(locales, "DEFAULT");
				buf.append("<OPTION value=\"");
				buf.append(defaultAppName);
				buf.append("\"");
				if (defaultAppName.equalsIgnoreCase(target))
					buf.append(" selected");
				buf.append(">");
				buf.append(defaultAppName);
				if (applications != null) {
					Arrays.sort(applications, ObjectComparator.getControlComparator(request.getLocale()));
					for (int i = 0 ; i < applications.length ; i++) {
						// The HTML-safe form of the name is used both as the option value and for
						// the match against target.
						String aName = AdminPage.makeSafeHTMLString(applications[i].getPrimaryName());
						buf.append("<OPTION value=\"");
						buf.append(aName);
						buf.append("\"");
						if (aName.equalsIgnoreCase(target))
							buf.append(" selected");
						buf.append(">");
						buf.append(aName);
					}
				}
				// The select is wrapped in a warning row and a label row; changing the selection
				// calls userCommand('app') in the page.
				result = "<TR><TD COLSPAN=\"2\" CLASS=\"Note\">" +
					ZalneNex.getLocalizedString(locales, "ADMIN_USR_PF_WARNING") + "</TD></TR>" +
					"<TR><TD COLSPAN=\"2\" CLASS=\"FormLabel\">" +
					 "<label for=\"listapps\">" + 
					ZalneNex.getLocalizedString(locales, "ADMIN_USR_PF_PROPS_FOR_APP") +
					"</label>" +
					" <SELECT CLASS=\"FormValue\" id=\"listapps\" NAME=\"listapps\" SIZE=\"1\" WIDTH=\"30\" ONCHANGE=\"userCommand('app');\">" +
					buf.toString() +
					"</SELECT></TD></TR>";
	        }
			else if (variableName.equalsIgnoreCase(VAR_USERPROP) && (tab == TAB_GENERAL)) {
				// User-level custom properties are passed a null prefix, unlike the
				// "Application.<target>." prefix used on the applications tab.
				boolean admin = request.getSession().getUser().isAdministrator();
				result = AdminPage.makeCustomPropTableRecord(admin, 
						um.getCustomPropertyDescriptors(),
						editUser,
						null,
						bloxContext.getLocale());
				return result;
			}
			else if (variableName.equalsIgnoreCase(VAR_TABIMAGE))
			{
				result = buildTab(tab, locales);
			}
			else if (variableName.equalsIgnoreCase (VAR_PASSWORD_TR) && (tab == TAB_GENERAL))
	        {
	            String userPassword = null;
	            String resourceStr;
	            // The label wording depends on whether the product's own security model is enabled
	            // or database passwords are in use.
	            if (Server.getServer().isZalneNexSecurityModelEnabled())
	                resourceStr = ZalneNex.getLocalizedString(locales, "ADMIN_USR_PF_PASSWORD");       
	            else
					resourceStr = ZalneNex.getLocalizedString(locales, "ADMIN_USR_PF_DBPASSWORD");            

	            try
	            {
	                userPassword = editUser.getPassword();
	                // Put safe password (set of *'s) for return
	                if (userPassword != null && userPassword.length () > 0)
	                    userPassword = "//**********//";
	            }
	            catch (Exception e) {
	                userPassword = "";
	            }

	            result = "<TR><TD class=\"FormLabel\"><label for=\"password\">" + resourceStr + "</label>" +
						"</TD><TD class=\"FormValue\">";

	            result += "<input type=\"password\" " + 
							"id=\"password\" name=\"Password\" value=\"" +	
							userPassword + 
							"\" maxLength=50 size=";
				result += RequestHandlerUtil.getObject ("HTMLUSERPFSHORTSIZE");
				result += ">";

				result += "</TD></TR>";
				
				return result;
	        }
	        else if (variableName.equalsIgnoreCase (VAR_CONFIRM_TR) && (tab == TAB_GENERAL))
	        {
	            // Whatever the stored password, the confirm input is rendered with an empty value,
	            // so leaving the password placeholder untouched passes the match check in
	            // handleUserSubmit while a new password must be typed twice.
	            String userConfirm = null;
	            String resourceStr;
	            if (Server.getServer().isZalneNexSecurityModelEnabled())
	                resourceStr = ZalneNex.getLocalizedString(locales, "ADMIN_USR_PF_CONF_PASSWORD");        
	            else
					resourceStr = ZalneNex.getLocalizedString(locales, "ADMIN_USR_PF_CONF_DBPASSWORD");            

	            try
	            {
	                userConfirm = editUser.getPassword();
	                // Put safe password (set of *'s) for return
	                if (userConfirm != null && userConfirm.length () > 0)
	                    userConfirm = "//**********//";
	            }
	            catch (Exception e)
	            {
	                userConfirm = "";
	            }

	            result = "<TR><TD class=\"FormLabel\" NOWRAP><label for=\"ConfirmPassword\">" + resourceStr + "</label>" +
						"</TD><TD class=\"FormValue\">";

	            result += "<input type=\"password\" " +
						"id=\"ConfirmPassword\" name=\"ConfirmPassword\" value=\"" + 								
							"\" maxLength=50 size=";
				result += RequestHandlerUtil.getObject ("HTMLUSERPFSHORTSIZE");
				result += ">";

				result += "</TD>";
				
				return result;
	        }
			else if (variableName.equalsIgnoreCase(VAR_EMAIL_TR) && (tab == TAB_GENERAL)) {
		            // An e-mail from the external user record takes precedence and is shown as
		            // read-only text; only when it is null is an editable input filled from the
		            // local address.
		            String userEMail = editUser.getExternalUser().getEmail();
			// is this an external user?
			if (userEMail == null) {
				userEMail = AdminPage.makeSafeHTMLString(editUser.getEMailAddress());
				if (userEMail == null)
					userEMail = "";

				result = "<TR><TD class=\"FormLabel\" NOWRAP><label for=\"email\">" +
						ZalneNex.getLocalizedString(locales, "ADMIN_USR_PF_EMAIL_ADDRESS") + "</label>" +
						"</TD><TD class=\"FormValue\">";
				result += "<input class=\"FormValue\" id=\"email\" name=\"eMail\" value=\"" + 
							userEMail + "\" maxLength=\"100\" size=";
				result += RequestHandlerUtil.getObject("HTMLUSERPFLONGSIZE");
				result += "></TD></TR>"; 
	
				return result;
			}
			else {
				userEMail = AdminPage.makeSafeHTMLString(userEMail);
	            result = "<TR><TD class=\"FormLabel\" NOWRAP>" +
				    ZalneNex.getLocalizedString(locales, "ADMIN_USR_PF_EMAIL_ADDRESS") +
					"</TD><TD class=\"FormLebel\">" + userEMail + "</TD></TR>";
			}              
	        }
			else if (variableName.equalsIgnoreCase (VAR_DESCRIPTION_TR) && (tab == TAB_GENERAL))
	        {
	            // The description is escaped for HTML before being placed in the value attribute;
	            // null becomes an empty value.
	            String userDescription = AdminPage.makeSafeHTMLString (editUser.getDescription ());
	            if (userDescription == null)
	                userDescription = "";
	            result = "<TR><TD class=\"FormLabel\"><label for=\"description\">" +
				    ZalneNex.getLocalizedString(locales, "ADMIN_USR_PF_DESCRIPTION") + "</label>" +
					"</TD><TD class=\"FormValue\">";
				result += "<input class=\"FormValue\" id=\"description\" name=\"description\" value=\"" + 
							userDescription + 
							"\" maxLength=\"100\" size=";
				result += RequestHandlerUtil.getObject ("HTMLUSERPFLONGSIZE");
				result += "></TD></TR>";
	            return result;
	        }
	
	
	        // Branches above that set result without returning reach this second chain, which
	        // leaves result unchanged because none of its names match theirs.
	        if (variableName.equalsIgnoreCase (VAR_PASSWORD) && (tab == TAB_GENERAL))
	        {
	            try
	            {
	                // Like the row variable, the bare password variable yields the placeholder,
	                // never the stored text; if reading fails the trace is sent and the result
	                // ends as "".
	                result = editUser.getPassword ();
	                // Put safe password (set of *'s) for return
	                if (result != null && result.length () > 0)
	                    result = "//**********//";
	            }
	            catch (Exception e)
	            {
	                new Message (0, getClass ().getName (), e).sendTrace ();
	            }
	        }        
	        else if (variableName.equalsIgnoreCase (VAR_CONFIRM) && (tab == TAB_GENERAL))
	        {
	            // The confirm value is always empty, so a form using it requires retyping a new
	            // password.
	            result = "";
	        }
	        else if (variableName.equalsIgnoreCase (VAR_EMAIL) && (tab == TAB_GENERAL))
	        {
	            result = AdminPage.makeSafeHTMLString(editUser.getEMailAddress ());
	        }
	        else if (variableName.equalsIgnoreCase (VAR_DESCRIPTION) && (tab == TAB_GENERAL))
	        {
	            result = AdminPage.makeSafeHTMLString(editUser.getDescription ());
	        }
	        else if ((variableName.length () > "i18n.".length()) && 
					 (variableName.toLowerCase (Locale.ENGLISH).startsWith ("i18n.")))
	        {
	            String key = variableName.substring ("i18n.".length (), variableName.length ());
	            if (key.equalsIgnoreCase ("ADMIN_USR_PF_PROFILE_PAGE"))
					result = AdminPage.makeSafeHTMLString(
	            		ZalneNex.getLocalizedString(locales, key, new Object[] { editUser.getPrimaryName ()}));
	            else
					result = AdminPage.makeSafeHTMLString(ZalneNex.getLocalizedString(locales, key));
	        }   
		} catch( Exception e ) {
			// Any exception is logged and makes the variable resolve to null, while a normal run
			// with no match resolves to "".
			new Message (0, getClass ().getName (), e).sendTrace ();
			return null;
		}	        
        // Unknown names and null values resolve to "", which keeps an unknown variable blank in
        // the page.
        return (result == null)? "" : result;
    }

	
    /**
     * Handle a request for the admin pages on the user side 
     * @param request  A request object with all HTTP information
     * @return the file path on the server for the request
     */
	public String handleRequest(Request request) 
			throws IOException, NotAvailableException {
		String requestFile = null;
		String filename = null;
		HttpInputStream httpInputStream = request.getHttpInputStream();
			
		try {
			// Every routing comparison below uses this English lower-cased name.
			requestFile = httpInputStream.getFileName().toLowerCase(Locale.ENGLISH);
			// A user props submit gets the same name, what and area fields as in
			// resolvePageVariable, and the path returned by the shared handler replaces the
			// requested file for routing below.
			if( requestFile.equalsIgnoreCase(SUBMIT_USERPROPS) ) {
				PropertyMap formData = httpInputStream.getFormData();
			    formData.put("name", request.getSession().getUser().getPrimaryName());
			    formData.put("what", "user");
			    formData.put("area", "application");
				requestFile = userPropHandler.handleRequest(request);
			}
		} catch(Exception e) {
			// Any failure reading the request or in the delegated handler yields null instead of a
			// file path.
			return null;
		}
		
		// Submit and cancel answer with a redirect inside the admin context to the path their
		// handler returns, so no file path is returned.
		if( requestFile.equalsIgnoreCase(SUBMIT_PROFILE) ) {
			request.returnFileMoved(new URLFactory (URLFactory.ADMIN_CONTEXT, handleUserSubmit(request)));
			return null;
		} else if( requestFile.equalsIgnoreCase(CANCEL_PROFILE) ) {
			request.returnFileMoved(new URLFactory (URLFactory.ADMIN_CONTEXT, handleUserCancel(request)));
			return null;
		} else if( requestFile.equalsIgnoreCase(GENERAL_PROFILE) ) {
			requestFile = handleUserGeneral();
		} else if( requestFile.equalsIgnoreCase(APPLICATIONS_PROFILE) ) {
			requestFile = handleUserApplications();
		} else if( requestFile.length() == 0 || requestFile.equals(ROOT) || requestFile.equals(ROOT + "/") ) {
			requestFile = USER_HOME;
		}
		
		// Any other path is served as a file relative to the admin context's real path.
		filename = Server.getServer().getAdminContext().getRealPath(requestFile);
		return filename;
	}

    /**
     * Handle a user submit page in the user admin section
     */
    private String handleUserSubmit (Request request)
    {
        // The posted fields are applied to the session's User object itself, not to the clone that
        // resolvePageVariable renders from.
        Session session = request.getSession ();
		HttpInputStream httpInputStream = request.getHttpInputStream();
        String referrer = null;

        try
        {
            UserManager um = (UserManager)ServiceManager.getService(ServiceManager.SVC_USERMGR, null);
            User user = session.getUser ();
            String password, confirm, description, eMail, name, what, command = null;
	        PropertyMap formData = httpInputStream.getFormData();
	
	        password = null;
	        confirm = null;
	        description = null;
	        eMail = null;
			// Clearing the previous error first means the error page shows only this submit's
			// failure.
			userError = null;
			if (tab == TAB_GENERAL) {
				
	            password = PageRequest.filter(formData.getProperty(VAR_PASSWORD));
	            confirm  = PageRequest.filter(formData.getProperty(VAR_CONFIRM));
	            eMail = PageRequest.filter(formData.getProperty(VAR_EMAIL));
	            description = PageRequest.filter(formData.getProperty(VAR_DESCRIPTION));
	
	            // A post fails when the password is missing, or when it is not the placeholder and
	            // differs from confirm; for example password "abc" with confirm "abd" throws
	            // InvalidArgumentException(-203), caught below as the error page.
	            if ((password == null) || 
		            ((!("//**********//".equals(password))) && (!(password.equals(confirm)))))
					throw new InvalidArgumentException(-203);
				else {
	                user.setEMailAddress(eMail);
		            user.setDescription (description);
		            if (!"//**********//".equals(password))	// the placeholder means the password was left unchanged
		            	user.setPassword (password);
					user.setIsChanged(true);
	    
					// User custom properties are saved from the form with a null prefix before the
					// user is saved, so both persist in the one save.
					AdminPage.saveCustomProperties(user.isAdministrator(), 
							um.getCustomPropertyDescriptors(), user, null, formData);
					user.save();				
					return USER_HOME;
				}
			} else if (tab == TAB_APPLICATIONS) {
				// The name and what values read back below are the ones put here, so properties
				// are saved for the session user found by name.
				formData.put("name", user.getPrimaryName());
				formData.put("what", "user");
				formData.put("area", "application");

				ApplicationManager appMgr = (ApplicationManager)ServiceManager.getService(ServiceManager.SVC_APPMGR, null);
	            name = PageRequest.filter(formData.getProperty("name"));
				what = PageRequest.filter(formData.getProperty("what"));
				String target = PageRequest.filter(formData.getProperty("target"));
		        command = PageRequest.filter(formData.getProperty("command"));

			if (!name.equals("Error")) {
					// Properties are saved only when no command was posted; for a user the control
					// is found with findUser, for a group with findGroup.
					if (command == null || command.equalsIgnoreCase("")) {
						IControl uControl = null;
						if (what.equalsIgnoreCase("user"))
							uControl = um.findUser(name);
						else if (what.equalsIgnoreCase("group"))
							uControl = um.findGroup(name);
						AdminPage.saveCustomProperties(user.isAdministrator(), 
							appMgr.getCustomPropertyDescriptors(),
							uControl, "Application." + target + ".", formData);
						((IPersistentServerObject) uControl).save();
					} 
					// The redirect goes to the listapps choice when one was posted, e.g. target
					// "Sales" and listapps "HR" redirect to "user/applications?target=HR".
					if (formData.getProperty("listapps") != null)
						target = PageRequest.filter(formData.getProperty("listapps"));
					// The target is URL-encoded so application names with spaces or symbols
					// survive the query string.
					referrer = APPLICATIONS_PROFILE + "?target=" + encodeParam(target);
				}
	            else
		        {
					// The generic message is what errorpagetext shows on the error page.
					userError = "Error - See server log";
		            referrer = USER_ERROR_PAGE;
		        }
			}
        }
        catch (Exception e)
        {
            // SQL failures are reduced to the generic message; other failures keep their localized
            // message, which errorpagetext still masks if it mentions SQL or DB2.
            if (e instanceof SQLException) {
				userError = "Error - See server log";
	            referrer = USER_ERROR_PAGE;
			} else {
				userError = e.getLocalizedMessage();
	            referrer = USER_ERROR_PAGE;
			}
        }
        return referrer;
    }

	/**
	 * User Application menu processing.
     */
    private String handleUserApplications ()
    {
		// Both tab menu paths lead to the profile home page; the tab itself is chosen from the
		// file name in resolvePageVariable.
		return USER_HOME;
    }

	/**
	 * User General menu processing.
     */
    private String handleUserGeneral ()
    {
		return USER_HOME;
    }

	/**
	 * User cancel processing
     */
    private String handleUserCancel (Request request)
    {
        try
		{
			// Cancel on the general tab returns to the profile home; on the applications tab it
			// returns to the same target's page, discarding the posted values.
			if (tab == TAB_GENERAL)
				return USER_HOME;
			else if (tab == TAB_APPLICATIONS) {
				HttpInputStream httpInputStream = request.getHttpInputStream();
		        PropertyMap formData = httpInputStream.getFormData();
				String target = formData.getProperty("target");
	            return  APPLICATIONS_PROFILE +  "?target=" + encodeParam(target);
			}
        }
        catch (Exception e)
        {
            // The exception text is placed on the request's page text and the error page path is
            // returned instead of a redirect target.
            request.setPageText (e.getLocalizedMessage());
	        return USER_ERROR_PAGE;
        }
		// Reached only when tab holds neither tab code.
		return null;
    }

	/**
	 * Encode a value for use as a URL query parameter
	 */
	private static String encodeParam(String value) throws UnsupportedEncodingException {
		// A null value becomes the text "null" through String.valueOf; UTF-8 form encoding turns
		// "Sales & HR" into "Sales+%26+HR".
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	/**
	 * Return the readable name for the processor
	 */
	public String toString() {
		return getPrefixName();
	}
     
	/**
	 * The tab header is a row of cells with a nested table: corner images, the two tab links and a
	 * seven-cell bottom strip whose active cells sit under the current tab; the parameter shadows
	 * the tab field.
	 */
	private String buildTab(int tab, Locale[] locales) {
		StringBuffer sb = new StringBuffer();
		sb.append("<td>");
        sb.append("<img src=\"");
        // The <blox.context.admin> token is written literally into the markup, as in every image
        // and link below.
        sb.append("<blox.context.admin>");
        sb.append("/home/i/px.gif\"\twidth=\"1\" height=\"1\">");
        sb.append("</td>\n");

		sb.append("<td rowspan=\"2\">\n\n");
		
		sb.append("<TABLE BORDER=\"0\" CELLPADDING=\"0\" CELLSPACING=\"0\" CLASS=\"graytab\">\n");
		sb.append("<TR>\n");
		sb.append("  <TD ROWSPAN=\"2\" VALIGN=\"top\" style=\"background:white url('<blox.context.admin>/home/i/left-corner-tab.gif') no-repeat 0% 0%;width:10px;\">");
        sb.append("<!IMG ALIGN=\"top\" SRC=\"<blox.context.admin>/home/i/left-corner-tab.gif\" WIDTH=\"10\" HEIGHT=\"19\"></TD>\n");
		sb.append("  <TD CLASS=\"outline\"><SPAN CLASS=\"spacer\">&nbsp;</SPAN></TD>\n");
		// The front image swaps between rightinfront and leftinfront so the current tab appears in
		// front.
		if( tab == TAB_APPLICATIONS ) {
                    sb.append("  <TD ROWSPAN=\"2\" COLSPAN=\"3\" HEIGHT=\"19\" "+
                    "VALIGN=\"top\" style=\"background:white url('<blox.context.admin>/home/i/rightinfront-tab.gif')"+
                    " no-repeat 0% 0%;width:15px;\">"); 
                    sb.append("<!IMG ALIGN=\"top\" SRC=\"<blox.context.admin>/home/i/rightinfront-tab.gif\" WIDTH=\"15\" HEIGHT=\"19\"></TD>\n");
		} else {
		    sb.append("  <TD ROWSPAN=\"2\" COLSPAN=\"3\" HEIGHT=\"19\" VALIGN=\"top\" style=\"background:white url('<blox.context.admin>/home/i/leftinfront-tab.gif') no-repeat 0% 0%;width:15px;\">");
                    sb.append("<!IMG ALIGN=\"top\" SRC=\"<blox.context.admin>/home/i/leftinfront-tab.gif\" WIDTH=\"15\" HEIGHT=\"19\"></TD>\n");
		}
		sb.append("  <TD CLASS=\"outline\"><SPAN CLASS=\"spacer\">&nbsp;</SPAN></TD>\n");
		sb.append("  <TD ROWSPAN=\"2\" VALIGN=\"top\" style=\"background:white url('<blox.context.admin>/home/i/right-corner-tab.gif') no-repeat 0% 0%;width:10px;\">");
                sb.append("<!IMG ALIGN=\"top\" SRC=\"<blox.context.admin>/home/i/right-corner-tab.gif\" WIDTH=\"10\" HEIGHT=\"19\"></TD>\n");
		sb.append("</TR>\n");
		sb.append("<TR>\n");
		sb.append("<TD CLASS=\"grayTabText\"><A CLASS=\"TabLink\" HREF=\"<blox.context.admin>/user/general\">");
		sb.append(ZalneNex.getLocalizedString(locales, "ADMIN_USR_PF_GENERAL_TAB"));
		sb.append("</a></TD>\n");
		// The applications tab link always opens with target=default, whatever application was
		// chosen before.
		sb.append("<TD CLASS=\"grayTabText\"><A CLASS=\"TabLink\" HREF=\"<blox.context.admin>/user/applications?target=default\">");
		sb.append(ZalneNex.getLocalizedString(locales, "ADMIN_USR_PF_APPLICATION_TAB"));
		sb.append("</a></TD>\n");
		sb.append("</TR>\n");
		sb.append("<TR>\n");
		// Applications tab: three inactive then four active cells; the general tab below uses the
		// reverse, four active then three inactive.
		if( tab == TAB_APPLICATIONS ) {
			sb.append("<TD CLASS=\"inactive\"><SPAN CLASS=\"spacer\">&nbsp;</SPAN></TD>\n");
			sb.append("<TD CLASS=\"inactive\"><SPAN CLASS=\"spacer\">&nbsp;</SPAN></TD>\n");
			sb.append("<TD CLASS=\"inactive\"><SPAN CLASS=\"spacer\">&nbsp;</SPAN></TD>\n");
			sb.append("<TD CLASS=\"active\"><SPAN CLASS=\"spacer\">&nbsp;</SPAN></TD>\n");
			sb.append("<TD CLASS=\"active\"><SPAN CLASS=\"spacer\">&nbsp;</SPAN></TD>\n");
			sb.append("<TD CLASS=\"active\"><SPAN CLASS=\"spacer\">&nbsp;</SPAN></TD>\n");
			sb.append("<TD CLASS=\"active\"><SPAN CLASS=\"spacer\">&nbsp;</SPAN></TD>\n");
		} else {
			sb.append("<TD CLASS=\"active\"><SPAN CLASS=\"spacer\">&nbsp;</SPAN></TD>\n");
			sb.append("<TD CLASS=\"active\"><SPAN CLASS=\"spacer\">&nbsp;</SPAN></TD>\n");
			sb.append("<TD CLASS=\"active\"><SPAN CLASS=\"spacer\">&nbsp;</SPAN></TD>\n");
			sb.append("<TD CLASS=\"active\"><SPAN CLASS=\"spacer\">&nbsp;</SPAN></TD>\n");
			sb.append("<TD CLASS=\"inactive\"><SPAN CLASS=\"spacer\">&nbsp;</SPAN></TD>\n");
			sb.append("<TD CLASS=\"inactive\"><SPAN CLASS=\"spacer\">&nbsp;</SPAN></TD>\n");
			sb.append("<TD CLASS=\"inactive\"><SPAN CLASS=\"spacer\">&nbsp;</SPAN></TD>\n");
		}
		sb.append("</TR>\n");
		sb.append("</TABLE>\n\n");

		sb.append("</td>\n");

		sb.append("<td width=\"");
		// The spacer cell's width comes from the HTMLUSERPROFILEWIDTH setting.
		sb.append(RequestHandlerUtil.getString("HTMLUSERPROFILEWIDTH"));
		sb.append("\"><img src=\"<blox.context.admin>/home/i/px.gif\" height=\"19\">");
		sb.append("</td>\n");

		sb.append("<td>");
		sb.append("<img src=\"<blox.context.admin>/home/i/px.gif\"\twidth=\"1\" height=\"1\">");
		sb.append("</td>\n");

		return sb.toString();
	}
}
