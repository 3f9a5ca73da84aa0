/*
 * Tests event dispatch in the UI model: events travel from the source component up through its
 * parents, each controller on the way may handle them, and a handler returning true stops the
 * walk. Clicks on named buttons reach matching action methods of a dialog controller, closing a
 * dialog notifies the controller of its notify sink, and action errors surface as ModelExceptions
 * that can be shown in the dialog's message box. The shared fields are rebuilt by open in each
 * test.
 */
package com.zalnenex.blox.uimodel.core;

import static org.junit.Assert.*;

import com.zalnenex.blox.uimodel.core.event.ClickEvent;
import com.zalnenex.blox.uimodel.core.event.DialogClosedNotify;
import com.zalnenex.blox.uimodel.core.event.SelectionChangedEvent;

import java.util.ArrayList;

import org.junit.Test;

public class DialogDispatchTest {

	/**
	 * The click on the component named ok reaches actionOk, and the one on apply reaches
	 * actionApply.
	 */
	public static class OkController extends DialogController {
		ArrayList calls = new ArrayList();
		public OkController(Dialog dialog) { super(dialog); }
		public void actionOk() { calls.add("ok"); dialog.close(); }
		public void actionApply() throws ModelException { throw new ModelException(-8501, new Object[] {"a"}); }
		/**
		 * Returning true marks the event handled, so no controller above is asked.
		 */
		public boolean handleSelectionChangedEvent(SelectionChangedEvent e) { calls.add("dialog:" + e.getComponent().getName()); return true; }
	}

	public static class PanelController extends Controller {
		ArrayList calls = new ArrayList();
		boolean stop;
		/**
		 * With stop false the event keeps climbing to the dialog controller; with stop true it
		 * ends here.
		 */
		public boolean handleSelectionChangedEvent(SelectionChangedEvent e) { calls.add(e.getComponent().getName()); return stop; }
		public boolean handleDialogClosedNotify(DialogClosedNotify n) { calls.add("closed:" + n.getDialog().getName()); return true; }
	}

	private Dialog dialog;
	private ComponentContainer panel;
	private ListBox list;

	/**
	 * Builds dialog, panel and list, then adds ok, apply and cancel after the panel; that order
	 * decides which component a depth-first search finds first.
	 */
	private OkController open() throws ModelException {
		dialog = new Dialog("dialog");
		panel = new ComponentContainer("panel");
		list = new ListBox("list");
		dialog.add(panel);
		panel.add(list);
		dialog.add(new Component("ok"));
		dialog.add(new Component("apply"));
		dialog.add(new Component("cancel"));
		// Creating the controller attaches it to the dialog, which the dispatches in the tests
		// rely on.
		return new OkController(dialog);
	}

	@Test
	public void okClickReachesActionOkAndClosingTellsTheSink() throws Exception {
		OkController controller = open();
		Component opener = new Component("opener");
		PanelController openerController = new PanelController();
		opener.setController(openerController);
		// When the dialog closes, the opener's controller receives a DialogClosedNotify.
		dialog.setNotifySink(opener);

		assertTrue(dialog.getDispatcher().dispatchEvent(new ClickEvent(dialog.searchForComponent("ok"))));
		assertEquals("[ok]", controller.calls.toString());
		assertTrue(dialog.isClosed());
		assertEquals("[closed:dialog]", openerController.calls.toString());

		// Once the dialog is closed, a cancel click comes back as not handled.
		assertFalse(dialog.getDispatcher().dispatchEvent(new ClickEvent(dialog.searchForComponent("cancel"))));
	}

	@Test
	public void selectionReachesTheNearestControllerFirst() throws Exception {
		OkController controller = open();
		PanelController panelController = new PanelController();
		panel.setController(panelController);

		// A fresh Dispatcher reaches the same controllers, since the route follows the component's
		// parents: from list to the panel's controller, then to the dialog's.
		Dispatcher dispatcher = new Dispatcher();
		assertTrue(dispatcher.dispatchEvent(new SelectionChangedEvent(list)));
		assertEquals("[list]", panelController.calls.toString());
		assertEquals("[dialog:list]", controller.calls.toString());

		panelController.stop = true;
		dispatcher.dispatchEvent(new SelectionChangedEvent(list));
		assertEquals(1, controller.calls.size());
		// A component with no parent and no controller leaves the event unhandled.
		assertFalse(dispatcher.dispatchEvent(new ClickEvent(new Component("alone"))));
	}

	@Test
	public void actionErrorsPassThroughAndAreShownInAMessageBox() throws Exception {
		OkController controller = open();
		try {
			// The dispatcher does not catch the exception, so it reaches the caller.
			dialog.getDispatcher().dispatchEvent(new ClickEvent(dialog.searchForComponent("apply")));
			fail();
		} catch (ModelException e) {
			assertEquals(-8501, e.getCode());
			// reportErrorToClient formats the message for the code with its arguments into the
			// dialog's message box, titled Error.
			controller.reportErrorToClient(e);
		}
		assertEquals("Error", dialog.getMessageBox().getTitle());
		assertEquals("The component a already belongs to a container.", dialog.getMessageBox().getText());

		controller.reportErrorToClient(-8501, new Object[] {"x"});
		assertEquals("The component x already belongs to a container.", dialog.getMessageBox().getText());
		MessageBox.message(dialog, "Import", "failed");
		assertEquals("failed", dialog.getMessageBox().getText());
	}

	@Test
	public void containersSearchDepthFirstAndHoldEachComponentOnce() throws Exception {
		open();
		Edit nested = new Edit("ok");
		// The nested Edit shares the name ok with the dialog's button but sits inside panel, which
		// is searched first.
		panel.add(nested);
		assertSame(nested, dialog.searchForComponent("ok"));
		assertSame(list, dialog.searchForComponent("list"));
		assertNull(dialog.searchForComponent("none"));
		assertNull(dialog.getEdit("none"));
		// There are six components below the dialog: panel, list, the nested Edit, ok, apply and
		// cancel; the dialog itself is not counted.
		assertEquals(6, dialog.searchForAllComponents(Component.class).size());
		assertEquals(1, dialog.searchForAllComponents(ListBox.class).size());
		assertEquals(1, panel.getPosition(nested));
		try {
			// A component already in a container cannot be added to another.
			dialog.add(list);
			fail();
		} catch (ModelException e) {
			assertEquals("The component list already belongs to a container.", e.getMessage());
		}

		// The clone copies its children too and re-parents each of them to the copy, while the
		// copy itself has no parent.
		ComponentContainer copy = (ComponentContainer) panel.clone();
		((ListBox) copy.get(0)).add("only in the copy");
		assertSame(copy, copy.get(0).getParent());
		assertNull(copy.getParent());
		assertEquals(0, list.size());
	}
}
