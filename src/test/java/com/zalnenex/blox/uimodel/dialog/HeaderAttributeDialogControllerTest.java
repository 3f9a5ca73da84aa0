/*
 * Drives the header attribute dialog controller over a grid peer that holds three attributes:
 * group Wide with width 120 for Market=East and Market=West, and group Tall with height 40 for
 * Year=Qtr1. Each test opens the dialog either for new scopes (group null) or for an existing
 * group by name, fills edits, clicks a button through the dispatcher, then compares the peer's
 * resolved attributes as rendered by attributes(). The opener's SinkController records the rename
 * and delete notices the dialog sends to its notify sink.
 */
package com.zalnenex.blox.uimodel.dialog;

import static org.junit.Assert.*;

import com.zalnenex.blox.uimodel.core.Component;
import com.zalnenex.blox.uimodel.core.Controller;
import com.zalnenex.blox.uimodel.core.ModelException;
import com.zalnenex.blox.uimodel.core.event.ClickEvent;
import com.zalnenex.blox.uimodel.dialog.headerattributes.HeaderAttributeDialog;
import com.zalnenex.blox.uimodel.dialog.headerattributes.HeaderAttributeDialogController;
import com.zalnenex.blox.uimodel.dialog.trafficlights.AlertDeletedNotify;
import com.zalnenex.blox.uimodel.dialog.trafficlights.AlertNameChangeNotify;
import com.zalnenex.blox.uimodel.dialog.trafficlights.ScopeGenerator;
import com.zalnenex.internal.common.HeaderAttribute;
import com.zalnenex.internal.grid.peer.GridPeer;
import com.zalnenex.util.PropertyMap;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

public class HeaderAttributeDialogControllerTest {

	public static class SinkController extends Controller {
		ArrayList notices = new ArrayList();
		/**
		 * Records renames as old->new; a new group shows up with its own name on both sides.
		 */
		public boolean handleAlertNameChangeNotify(AlertNameChangeNotify n) { notices.add(n.getOldName() + "->" + n.getNewName()); return true; }
		public boolean handleAlertDeletedNotify(AlertDeletedNotify n) { notices.add("deleted " + n.getName()); return true; }
	}

	private GridPeer peer;
	private HeaderAttributeDialog dialog;
	private SinkController sink = new SinkController();

	private static HeaderAttribute attribute(String group, String scope, String width, String height) {
		HeaderAttribute ha = new HeaderAttribute(new PropertyMap());
		ha.setGroup(group);
		ha.setScope(scope);
		// A null width or height stays unset, which attributes() renders as null.
		if (width != null) ha.setWidth(width);
		if (height != null) ha.setHeight(height);
		return ha;
	}

	@Before
	public void setUp() {
		peer = new GridPeer(new Locale[] { Locale.ENGLISH });
		peer.setBulkHeaderAttributes(new HeaderAttribute[] { attribute("Wide", "Market=East", "120", null),
			attribute("Wide", "Market=West", "120", null), attribute("Tall", "Year=Qtr1", null, "40") });
	}

	private HeaderAttributeDialogController open(String[] scopes, String group) throws Exception {
		dialog = new HeaderAttributeDialog(new Locale[] { Locale.ENGLISH });
		Component opener = new Component("grid");
		opener.setController(sink);
		dialog.setNotifySink(opener);
		// With group null the dialog creates a new group for the given scopes; with a group name
		// and no scopes it edits that group. Opening with neither fails with -13407, as
		// refusedInput checks.
		return new HeaderAttributeDialogController(dialog, peer, ScopeGenerator.generateFixedScopes(scopes), group);
	}

	private void click(String button) throws Exception {
		// Asserts that each click is handled, so a button that dispatches to nothing fails the
		// test.
		assertTrue(dialog.getDispatcher().dispatchEvent(new ClickEvent(dialog.searchForComponent(button))));
	}

	/**
	 * Renders each attribute as group|scope|width|height in the peer's order, which the assertions
	 * depend on.
	 */
	private String attributes() {
		HeaderAttribute[] all = peer.getResolvedProperties().getHeaderAttributesArray();
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < all.length; i++) {
			s.append(all[i].getGroup() + "|" + all[i].getScope() + "|" + all[i].getWidth() + "|" + all[i].getHeight() + ";");
		}
		return s.toString();
	}

	@Test
	public void newGroupForTwoScopes() throws Exception {
		open(new String[] { "Market=East;Year=Qtr1", "Market=West;Year=Qtr1" }, null);
		assertEquals("New Header Attributes", dialog.getTitle());
		// The default name lists each scope's member values, with the scopes joined by a comma.
		String name = "Header Attributes East Qtr1, West Qtr1";
		assertEquals(name, dialog.getEdit("name").getValue());
		// Scoping rules are numbered from 1 and each ends with CRLF.
		assertEquals("1: Market=East;Year=Qtr1\r\n2: Market=West;Year=Qtr1\r\n", dialog.getStatic("scopingRules").getTitle());

		dialog.getEdit("widthEdit").setValue("80");
		dialog.getEdit("heightEdit").setValue("20");
		String before = attributes();
		click("ok");
		// Width and height become separate attributes for each scope and are added before the
		// existing ones: heights first, and within each, the second scope before the first.
		assertEquals(name + "|Market=West;Year=Qtr1|null|20;" + name + "|Market=East;Year=Qtr1|null|20;"
			+ name + "|Market=West;Year=Qtr1|80|null;" + name + "|Market=East;Year=Qtr1|80|null;" + before, attributes());
		assertEquals("[" + name + "->" + name + "]", sink.notices.toString());
		assertTrue(dialog.isClosed());
	}

	@Test
	public void editAnExistingGroup() throws Exception {
		open(new String[0], "Wide");
		assertEquals("Header Attributes", dialog.getTitle());
		assertEquals("120", dialog.getEdit("widthEdit").getValue());
		assertNull(dialog.getEdit("heightEdit").getValue());
		String rules = dialog.getStatic("scopingRules").getTitle();
		assertTrue(rules, rules.contains(": Market=East\r\n") && rules.contains(": Market=West\r\n"));

		dialog.getEdit("widthEdit").setValue("150");
		click("apply");
		String all = attributes();
		assertTrue(all, all.contains("Wide|Market=East|150|null;") && all.contains("Wide|Market=West|150|null;"));
		assertTrue(all, all.endsWith(";Tall|Year=Qtr1|null|40;"));
		// The edit replaces the group's attributes instead of adding new ones, so the count stays
		// 3 and Tall stays last.
		assertEquals(3, peer.getResolvedProperties().getHeaderAttributesArray().length);
		assertEquals("[Wide->Wide]", sink.notices.toString());
		// apply leaves the dialog open, unlike ok.
		assertFalse(dialog.isClosed());
	}

	@Test
	public void renameAGroupOpenedInOtherCase() throws Exception {
		open(new String[0], "wide");
		// The group is found regardless of case; this apply keeps the count at 3.
		click("apply");
		assertEquals(3, peer.getResolvedProperties().getHeaderAttributesArray().length);
		dialog.getEdit("name").setValue("Broad");
		click("apply");
		assertTrue(attributes().endsWith("|120|null;Tall|Year=Qtr1|null|40;"));
		// The renamed group moves to the front of the list.
		assertEquals(0, attributes().indexOf("Broad|"));
		assertEquals(3, peer.getResolvedProperties().getHeaderAttributesArray().length);
		dialog.getEdit("name").setValue("tall");
		click("ok");
		// The clash is reported with the stored name Tall, and the ok click adds no notice and
		// changes no attribute.
		assertEquals("The name Tall is already used by other header attributes.", dialog.getMessageBox().getText());
		assertTrue(attributes().endsWith(";Tall|Year=Qtr1|null|40;"));
		// The old name in each notice stays wide, the name the dialog was opened with, even after
		// the rename to Broad.
		assertEquals("[wide->wide, wide->Broad]", sink.notices.toString());
	}

	@Test
	public void deleteAGroup() throws Exception {
		open(new String[0], "Tall");
		assertEquals("40", dialog.getEdit("heightEdit").getValue());
		click("delete");
		assertEquals("Wide|Market=East|120|null;Wide|Market=West|120|null;", attributes());
		assertEquals("[deleted Tall]", sink.notices.toString());
		assertTrue(dialog.isClosed());
	}

	private void assertRefused(String name, String width, String text) throws Exception {
		// Each call opens a new group for Market=East, so a refused call leaves nothing behind for
		// the next.
		open(new String[] { "Market=East" }, null);
		String before = attributes();
		dialog.getEdit("name").setValue(name);
		dialog.getEdit("widthEdit").setValue(width);
		click("ok");
		assertEquals("Error", dialog.getMessageBox().getTitle());
		assertEquals(text, dialog.getMessageBox().getText());
		assertEquals(before, attributes());
		assertFalse(dialog.isClosed());
		// sink is one field for all three calls, so this also checks that no earlier refusal sent
		// a notice.
		assertTrue(sink.notices.isEmpty());
	}

	@Test
	public void refusedInput() throws Exception {
		assertRefused("", "10", "Enter a name for the header attributes.");
		assertRefused("wide", "10", "The name Wide is already used by other header attributes.");
		// The width holds a letter O, not a zero, so it is not a whole number.
		assertRefused("Narrow", "1O", "1O is not a whole number.");
		try {
			open(new String[0], null);
			fail();
		} catch (ModelException e) {
			assertEquals(-13407, e.getCode());
		}
	}
}
