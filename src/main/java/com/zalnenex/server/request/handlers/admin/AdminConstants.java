package com.zalnenex.server.request.handlers.admin;

/**
 * Names shared by the admin page handlers.
 */
public interface AdminConstants
{
	/** Form field: the name of the user or group a form is about. */
	public static final String FIELD_NAME = "name";
	/** Form field: "user" or "group", what the name is of. */
	public static final String FIELD_WHAT = "what";
	/** The FIELD_WHAT value for a group. */
	public static final String WHAT_GROUP = "group";
	/** The page that shows a user's custom properties. */
	public static final String USERPROPS_PAGE = "userprops.html";
}
