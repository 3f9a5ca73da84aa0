/*
 * Drives the dialog that creates, edits or deletes a named group of header attributes, each
 * carrying a width or a height for one scope, on a grid peer. With a group name, the constructor
 * loads that group's width, height and scopes. When neither width nor height is found, it treats
 * the group as new, requires at least one scope and builds a unique name. apply validates the name
 * and numbers, rebuilds the peer's whole attribute list without the edited group and with new
 * per-scope attributes in front, pushes the list in one bulk call and dispatches a rename or
 * delete event. Delete, OK and Apply all run apply.
 */
package com.zalnenex.blox.uimodel.dialog.headerattributes;

import com.zalnenex.blox.uimodel.core.DialogController;
import com.zalnenex.blox.uimodel.core.Edit;
import com.zalnenex.blox.uimodel.core.ModelException;
import com.zalnenex.blox.uimodel.core.Static;
import com.zalnenex.blox.uimodel.core.event.ModelEvent;
import com.zalnenex.blox.uimodel.dialog.trafficlights.AlertDeletedNotify;
import com.zalnenex.blox.uimodel.dialog.trafficlights.AlertNameChangeNotify;
import com.zalnenex.blox.uimodel.dialog.trafficlights.ScopeGenerator;
import com.zalnenex.internal.common.HeaderAttribute;
import com.zalnenex.internal.grid.peer.GridPeer;
import com.zalnenex.resource.ZalneNex;
import com.zalnenex.util.MutableString;
import com.zalnenex.util.PropertyMap;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class HeaderAttributeDialogController extends DialogController 
{
	private GridPeer gridPeer = null;
	/**
	 * Starts as the caller's scopes and is replaced by the loaded group's own scopes when a group
	 * name is given.
	 */
	private ScopeGenerator.Scope[] scopes = null;
	private String headerAttributeGroupName = null;
	private Edit widthEdit;
	private Edit heightEdit;
	private Integer originalWidth;
	private Integer originalHeight;
	/**
	 * Stays true until the first successful apply.
	 */
	private boolean isNew = false;

	public HeaderAttributeDialogController(HeaderAttributeDialog dialog, GridPeer gridPeer, ScopeGenerator.Scope[] scopes, String headerAttributeGroupName) throws Exception
	{
		super(dialog);
		this.gridPeer = gridPeer;
		this.scopes = scopes;
		this.headerAttributeGroupName = headerAttributeGroupName;
		widthEdit = dialog.getEdit("widthEdit");
		heightEdit = dialog.getEdit("heightEdit");
		
		if (headerAttributeGroupName != null) {
			HeaderAttribute[] allAttributes = gridPeer.getResolvedProperties().getHeaderAttributesArray();
			
			// this map keeps track of the scopes that we need
			HashMap scopesMap = new HashMap();
			originalWidth = null;
			originalHeight = null;
			for (int i = 0; i < allAttributes.length; i++) {
				HeaderAttribute ha = allAttributes[i];
				// Groups match without case; if several matching attributes carry a width or
				// height, the last one read wins.
				if (headerAttributeGroupName.equalsIgnoreCase(ha.getGroup())) {
					if (ha.getWidth() != null)
					{
						originalWidth = new Integer(ha.getWidth());
					}
					if (ha.getHeight() != null)
					{
						originalHeight = new Integer(ha.getHeight());
					}
					// Used as a set to remove duplicate scopes; the values are never read.
					scopesMap.put(ha.getScope(), null);
				}
			}
			
			this.scopes = ScopeGenerator.generateFixedScopes((String[])scopesMap.keySet().toArray(new String[scopesMap.size()]));
		}
		
		// A given name whose group has no width or height also ends up here and is treated as new.
		if (originalWidth == null && originalHeight == null)
		{
			dialog.setTitle(dialog.getStatic("newTitle").getTitle());
			isNew = true;
			if (this.scopes.length == 0)
			{
				// At least one scope is required, because apply writes one attribute per scope.
				throw new ModelException(-13407);
			}
			// Must run before the name edit is overwritten below, because createUniqueName reads
			// that edit's current value as its pattern.
			this.headerAttributeGroupName = createUniqueName();
		}
		else
		{
			if (originalWidth != null)
				widthEdit.setValue(originalWidth.toString());
			if (originalHeight != null)
				heightEdit.setValue(originalHeight.toString());
		}	
		
		dialog.getEdit("name").setValue(this.headerAttributeGroupName);
		
		MutableString scopingRulesString = new MutableString(200);
		// Builds one numbered line per scope, so two scopes give "1: " and "2: " lines, each
		// ending in CRLF.
		for (int i = 0; i < this.scopes.length; i++) {
			scopingRulesString.append(i+1);
			scopingRulesString.append(": ");
			scopingRulesString.append(this.scopes[i].getScope(true));
			scopingRulesString.append("\r\n");
		}
		
		Static scopingRules = dialog.getStatic("scopingRules");
		scopingRules.setTitle(scopingRulesString.toString());
		scopingRules.setDirection(1);
	}
	
	protected String getLocalizedString(String key) {
		return ZalneNex.getLocalizedString(gridPeer.getLocales(), key);
	}
	
	public Integer getEditWidth() {
		// new Integer throws NumberFormatException when the edit is empty, null or not a whole
		// number.
		return new Integer(dialog.getEdit("widthEdit").getValue());
	}
	
	public void setEditWidth(Integer width) {
		dialog.getEdit("widthEdit").setValue(width.toString());
	}
	
	public String getEditHeight() {
		return dialog.getEdit("heightEdit").getValue();
	}
	
	public void setEditHeight(Integer height) {
		dialog.getEdit("heightEdit").setValue(height.toString());
	}

	private String createUniqueName()
	{
		String name = HeaderAttribute.createUniqueName(scopes);
		// The edit's text is a MessageFormat pattern whose {0} receives the generated name; for
		// example, "Group {0}" with name X gives "Group X".
		return MessageFormat.format(dialog.getEdit("name").getValue(), new Object[] { name });
	}

	
	public void actionDelete()
	{
		// This is delete attributes. So clean the edits on the dialog and push updates
		// to peer.
		widthEdit.setValue(null);
		// With both edits empty, apply adds no new attributes, so the group's old ones are only
		// dropped and isDelete stays true, which sends AlertDeletedNotify.
		heightEdit.setValue(null);
		actionOk();
	}
	
	public void actionOk()
	{
    	// The dialog closes only on success; on failure it stays open with the error reported.
    	if (apply())
    	{
    		dialog.close();
    	}
	}

	public void actionApply()
	{
    	apply();
	}

	private boolean apply()
	{
		// Returns true if operation succeeds. false has error 
		String finalName = dialog.getEdit("name").getValue();
		if (finalName == null || finalName.length() == 0) 
		{
			reportErrorToClient(-13433, null);
			return false;
		}
		
		try
		{
			// first, ensure the dialog fields all have valid data
			// since the new header attributes builds different attributes based on
			// whether or not the width or height have values, it has to check two times
			ArrayList newHeaderAttributes = new ArrayList();
			// Rebuilt from the peer's current attributes, so a name clash is reported before any
			// number check runs.
			HeaderAttribute[] allAttributes = gridPeer.getResolvedProperties().getHeaderAttributesArray();
			for (int i = 0; i < allAttributes.length; i++)
			{
				HeaderAttribute ha = allAttributes[i];
				String haName = ha.getGroup();
				// A new or renamed group may not take another group's name, compared without case.
				if ((isNew || !headerAttributeGroupName.equalsIgnoreCase(haName)) && finalName.equalsIgnoreCase(haName))
				{
					reportErrorToClient(-13434, new Object[] { haName });
					return false;
				}
				
				// When editing, the attributes of the group being edited, matched without case as
				// when it was loaded, are dropped for replacement. All others are kept.
				if (isNew || !headerAttributeGroupName.equalsIgnoreCase(haName))
				{
					// Keep the attributes that are not being replaced
					newHeaderAttributes.add(ha);
				}
			}
			
			// parseInt only validates; the raw string is stored. Input such as " 12" with a space
			// is rejected.
			String width = widthEdit.getValue();
			if (width != null && width.length() > 0)
			{
				try
				{
					Integer.parseInt(width);
				}
				catch (NumberFormatException e)
				{
					throw new ModelException(-8508, new Object[] { width });
				}
			}
			
			String height = heightEdit.getValue();
			if (height != null && height.length() > 0)
			{
				try
				{
					Integer.parseInt(height);
				}
				catch (NumberFormatException e)
				{
					throw new ModelException(-8508, new Object[] { height });
				}
			}
			
			// if we have a user give value for width or height, generate the new
			// header attributes			
			boolean isDelete = true;
			if (width != null && width.length() > 0) {
				// Each value gets its own attribute per scope, and add(0) prepends. With scopes s1
				// and s2 and both values set, the list begins H(s2), H(s1), W(s2), W(s1), followed
				// by the kept attributes.
				for (int i = 0; i < scopes.length; i++) {
					HeaderAttribute newHa = new HeaderAttribute(new PropertyMap());
					newHa.setGroup(finalName);
					newHa.setScope(scopes[i].getScope(true));
					newHa.setWidth(width);
					newHeaderAttributes.add(0, newHa);
				}
				isDelete = false;
			}
			
			if (height != null && height.length() > 0) {
				for (int i = 0; i < scopes.length; i++) {
					HeaderAttribute newHa = new HeaderAttribute(new PropertyMap());
					newHa.setGroup(finalName);
					newHa.setScope(scopes[i].getScope(true));
					newHa.setHeight(height);
					newHeaderAttributes.add(0, newHa);
				}
				isDelete = false;
			}
			
			HeaderAttribute[] updatedHeaderAttributes = (HeaderAttribute[])newHeaderAttributes.toArray(new HeaderAttribute[newHeaderAttributes.size()]);
			
			// The peer receives the complete list in one call, replacing what it held.
			gridPeer.setBulkHeaderAttributes(updatedHeaderAttributes);
			
			
        	if (dialog.getNotifySink() != null)
            {
        		ModelEvent e;
        		if (!isDelete)
        		{
       				// Passes the old and final names, so a rename is visible to listeners; for a
       				// new group the old name is the generated one.
       				e = new AlertNameChangeNotify(dialog.getNotifySink(), headerAttributeGroupName, finalName);
        		}
        		else
        		{
            		e = new AlertDeletedNotify(dialog.getNotifySink(), headerAttributeGroupName);
        		}
       			dialog.getDispatcher().dispatchEvent(e);
            }
        	
        	// After success the group counts as existing under its final name, so a later Apply
        	// replaces its attributes instead of clashing with them.
        	headerAttributeGroupName = finalName;
        	isNew = false;
        	return true;
		}
		catch (Exception e)
		{
			// Any exception, including the ModelExceptions thrown during validation, is reported
			// to the client and turned into a false result.
			reportErrorToClient(e);
			return false;
		}
	}
}
