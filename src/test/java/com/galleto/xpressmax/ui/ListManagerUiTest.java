/*
 * Starts a WorkMax session, imports one new employee through EmployeeDataManager and opens a
 * desktop window, once for the class. The test opens Manage Lists on the Employee tab, waits for
 * the table to fill, ticks two rows, clicks Deactivate and answers the confirm and result dialogs.
 * It then checks the statuses stored on the server and reopens the list to find the employee under
 * Inactive. Component work runs on the event thread through invokeAndWait, while the dialog
 * answering and polling helpers run on the test thread.
 */
package com.galleto.xpressmax.ui;

import static com.galleto.stubs.workmax.WorkMaxTestSession.answerOptionPane;
import static com.galleto.stubs.workmax.WorkMaxTestSession.button;
import static com.galleto.stubs.workmax.WorkMaxTestSession.desktopWindow;
import static com.galleto.stubs.workmax.WorkMaxTestSession.find;
import static com.galleto.stubs.workmax.WorkMaxTestSession.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.datamanager.WorkMaxDataManager;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.stubs.workmax.WorkMaxTestSession;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * File > Manage Lists against the WorkMax stand-in: the Employee tab shows a newly imported employee,
 * deactivates it and one other ticked one, and WorkMax then lists it among the inactive ones.
 */
class ListManagerUiTest {

	/**
	 * Used both to select the tab and as the index into the found JTable and ListPanel lists, so
	 * it relies on one table and one panel per tab, in tab order.
	 */
	private static final int EMPLOYEE_TAB = 1;
	/**
	 * Column 0 holds the tick box, which the test sets directly; the codes are read from this
	 * column.
	 */
	private static final int CODE_COLUMN = 1;

	private static WorkMaxTestSession session;
	private static JFrame window;

	@BeforeAll
	static void start() throws Exception {
		session = WorkMaxTestSession.start();
		// a new employee, imported the way CSV Import does it
		Employee employee = new Employee();
		employee.setExternalId("QB-E-901");
		employee.setCode("901");
		employee.setFirstName("Nia");
		employee.setLastName("Novak");
		employee.setStatus(1);
		// An empty string from importData means the employee was imported without errors.
		assertEquals("", EmployeeDataManager.getInstance().importData(new ArrayList<>(Arrays.asList(employee)), null, true));
		SwingUtilities.invokeAndWait(() -> window = desktopWindow("Manage Lists test", 900, 700));
	}

	@AfterAll
	static void stop() throws Exception {
		SwingUtilities.invokeAndWait(() -> window.dispose());
		session.stop();
	}

	@Test
	void deactivatedEmployeeLeavesTheActiveListAndShowsInTheInactiveList() throws Exception {
		ListManagerUi listManager = openEmployeeTab();
		JTable table = find(listManager, JTable.class).get(EMPLOYEE_TAB);
		// The table model fills asynchronously, so the test polls until both the new employee and
		// 100 are listed.
		waitFor("the active employees", () -> row(table.getModel(), "901") >= 0 && row(table.getModel(), "100") >= 0);
		// Checked only after the wait, so a table that is still empty cannot pass this check.
		assertEquals(-1, row(table.getModel(), "300"), "300 is inactive");

		SwingUtilities.invokeAndWait(() -> { // the list opens with nothing ticked: tick two, as a user does
			table.getModel().setValueAt(Boolean.TRUE, row(table.getModel(), "901"), 0);
			table.getModel().setValueAt(Boolean.TRUE, row(table.getModel(), "200"), 0);
		});
		// invokeLater, not invokeAndWait: the click opens a modal confirm dialog, which
		// answerOptionPane must answer from the test thread while the event thread is blocked on
		// it.
		SwingUtilities.invokeLater(() -> button(panel(listManager), "Deactivate").doClick());
		// The confirm text counts the ticked rows: two here.
		assertTrue(answerOptionPane(JOptionPane.YES_OPTION).contains("deactivate the selected 2 "));
		assertTrue(answerOptionPane(JOptionPane.OK_OPTION).contains("deactivated sucessfully"));
		// Polling is needed again because the table reloads after the result dialog; 100 stays,
		// which shows the list still loaded.
		waitFor("the active list without 901", () -> row(table.getModel(), "901") < 0 && row(table.getModel(), "100") >= 0);

		for (String code : new String[] { "901", "200", "100" }) {
			// includeInactiveData=true makes the query return inactive employees too, so all three
			// codes come back.
			JsonArray onServer = session.getWebApi().httpRestRequest(DataEndpoint.EMPLOYEE.getEndpoint() + "includeInactiveData=true&"
					+ DataManager.buildFilterString("code", code));
			// The imported employee was created with status 1; 2 is what the deactivation stored
			// for 901 and 200, while 100 keeps 1.
			assertEquals(code.equals("100") ? 1 : 2, onServer.get(0).getAsJsonObject().get("status").getAsInt(), code);
		}

		// a fresh Manage Lists, loading from WorkMax again
		SwingUtilities.invokeAndWait(() -> listManager.dispose());
		// The reload drops the WorkMax data already read, so the new window loads the server's
		// current state.
		WorkMaxDataManager.getInstance().reload();
		ListManagerUi reopened = openEmployeeTab();
		JTable reloadedTable = find(reopened, JTable.class).get(EMPLOYEE_TAB);
		waitFor("the active employees", () -> row(reloadedTable.getModel(), "100") >= 0);
		assertEquals(-1, row(reloadedTable.getModel(), "901"));
		// Inactive switches the same table to the inactive employees, where 300 has been since the
		// start.
		SwingUtilities.invokeAndWait(() -> button(panel(reopened), "Inactive").doClick());
		waitFor("the inactive employees", () -> row(reloadedTable.getModel(), "901") >= 0 && row(reloadedTable.getModel(), "300") >= 0);
		assertEquals(-1, row(reloadedTable.getModel(), "100"));
		SwingUtilities.invokeAndWait(() -> reopened.dispose());
	}

	private static ListManagerUi openEmployeeTab() throws Exception {
		// A one-element array carries the window out of the lambda, which cannot assign a local
		// variable.
		ListManagerUi[] listManager = new ListManagerUi[1];
		SwingUtilities.invokeAndWait(() -> {
			listManager[0] = new ListManagerUi();
			((MDIDesktopPane) window.getContentPane()).add(listManager[0]);
			find(listManager[0], JTabbedPane.class).get(0).setSelectedIndex(EMPLOYEE_TAB);
		});
		return listManager[0];
	}

	private static ListPanel panel(ListManagerUi listManager) {
		return find(listManager, ListPanel.class).get(EMPLOYEE_TAB);
	}

	/**
	 * Scans the rows in order and returns -1 when the code is absent, including while the model is
	 * still empty.
	 */
	private static int row(TableModel model, String code) {
		for (int row = 0; row < model.getRowCount(); row++) {
			if (code.equals(model.getValueAt(row, CODE_COLUMN))) {
				return row;
			}
		}
		return -1;
	}
}
