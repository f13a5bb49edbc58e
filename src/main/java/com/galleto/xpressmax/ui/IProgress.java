package com.galleto.xpressmax.ui;

/**
 * Progress feedback for long running jobs (ImportManager reports to the screen that started it).
 */
public interface IProgress {

	/** Shows a busy (indeterminate) progress with the given message. */
	public void showProgress(String message);

	/** Shows a determinate progress running from min to max, starting at min. */
	public void showProgress(String message, int min, int max);

	/** Moves a determinate progress to value. */
	public void showProgress(String message, int value);

	/** The job is finished: hides the progress. */
	public void showProgressDone();
}
