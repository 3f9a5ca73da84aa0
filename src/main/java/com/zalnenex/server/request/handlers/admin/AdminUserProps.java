package com.zalnenex.server.request.handlers.admin;

import com.zalnenex.server.request.Request;
import com.zalnenex.server.request.page.PageRequest;
import com.zalnenex.server.service.ServiceManager;
import com.zalnenex.server.user.StoredControl;
import com.zalnenex.server.user.UserManager;
import com.zalnenex.util.NotFoundException;
import com.zalnenex.util.PropertyMap;

import java.io.IOException;

/**
 * Request Handler for the user props form: the custom properties of a user or group.
 */
public class AdminUserProps implements AdminConstants
{
	private String root = "";

	/**
	* Sets the folder of the pages the handler answers with.
	* @param	root		The folder, e.g. "user"
	*/
	public void setRoot(String root) { this.root = root; }

	/**
	* Saves the posted user props form onto the user or group it names (fields "name" and
	* "what") with the rights of the signed-in user.
	* @param	request		The request
	* @return	String		The next page: the user props page under the root
	* @exception	NotFoundException	If there is no such user or group
	* @exception	IOException	If it can't be saved
	*/
	public String handleRequest(Request request) throws NotFoundException, IOException
	{
		PropertyMap formData = request.getHttpInputStream().getFormData();
		UserManager um = (UserManager)ServiceManager.getService(ServiceManager.SVC_USERMGR, null);
		String name = PageRequest.filter(formData.getProperty(FIELD_NAME));
		StoredControl control = WHAT_GROUP.equalsIgnoreCase(formData.getProperty(FIELD_WHAT)) ? (StoredControl)um.findGroup(name) : um.findUser(name);
		if (control == null)
			throw new NotFoundException(21704, new Object[] { name });
		AdminPage.saveCustomProperties(request.getSession().getUser().isAdministrator(),
			um.getCustomPropertyDescriptors(), control, null, formData);
		control.save();
		return root + "/" + USERPROPS_PAGE;
	}
}
