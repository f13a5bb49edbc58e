/*
 * Runs load tasks through LoadingTaskManager, both queued and as a single task, where a task's
 * load may throw. Each test answers the resulting dialog with the session's answerOptionPane,
 * checks its text, and then waits until loadCompleted has run on the Swing event dispatch thread.
 * The checks cover two points: a failed load is reported with its message, and completion still
 * happens on that thread, including for tasks queued after the failing one.
 */
package com.galleto.interfaces.file.gui;

import static com.galleto.stubs.workmax.WorkMaxTestSession.answerOptionPane;
import static com.galleto.stubs.workmax.WorkMaxTestSession.waitFor;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Load tasks whose load fails, as a WorkMax list does on a reply it cannot read. */
class LoadingTaskManagerTest {

	/** A task that records whether its completion ran on the event thread. */
	private static class Task implements LoadingTask {
		private final String name;
		private final boolean fails;
		/**
		 * An AtomicBoolean, because it is set on the event thread and polled by waitFor from the
		 * test thread.
		 */
		final AtomicBoolean completedOnEventThread = new AtomicBoolean();

		Task(String name, boolean fails) {
			this.name = name;
			this.fails = fails;
		}

		@Override
		public String getLoadingMessage() {
			return "Loading " + name + " Data from WorkMax ...";
		}

		@Override
		public void load() {
			if (fails) {
				// The exception text must reach the dialog, where the test looks for "Not a JSON
				// Array".
				throw new IllegalStateException("Not a JSON Array: \"<html>\"");
			}
		}

		@Override
		public void loadCompleted() {
			// Records true only when completion ran on the event dispatch thread; waitFor keeps
			// polling until it is true.
			completedOnEventThread.set(SwingUtilities.isEventDispatchThread());
		}
	}

	@Test
	void aFailedLoadIsShownAndTheQueuedTasksAfterItStillRunAndCompleteOnTheEventThread() throws Exception {
		LoadingTaskManager manager = new LoadingTaskManager();
		Task employees = new Task("Employee", true);
		Task tasks = new Task("Task", false);
		manager.addLoadingTask(employees);
		manager.addLoadingTask(tasks);
		// The employee task is queued first and fails. The task list queued after it must still
		// load and complete.
		manager.runTasks();

		// Answers the dialog and returns its text, which has to carry both the failed task's
		// loading message and the exception text.
		String shown = answerOptionPane(JOptionPane.OK_OPTION);
		assertTrue(shown.contains("Loading Employee Data from WorkMax ... failed."), shown);
		assertTrue(shown.contains("Not a JSON Array"), shown);
		waitFor("the task list's completion on the event thread", tasks.completedOnEventThread::get);
		waitFor("the employee list's completion on the event thread", employees.completedOnEventThread::get);
	}

	@Test
	void aFailedSingleLoadIsShown() throws Exception {
		Task locations = new Task("Location", true);
		LoadingTaskManager.runLoadingTask(locations, null);

		String shown = answerOptionPane(JOptionPane.OK_OPTION);
		assertTrue(shown.contains("Loading Location Data from WorkMax ... failed."), shown);
		waitFor("the location list's completion", locations.completedOnEventThread::get);
	}
}
