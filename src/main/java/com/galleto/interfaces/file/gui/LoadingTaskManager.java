/*
 * Runs loading tasks off the Swing event thread, showing each task's message on a progress bar.
 * runTasks drains tasks queued by addLoadingTask in one background worker, while runLoadingTask
 * runs a single task with an optional bar. After each load, even a failed one, loadCompleted runs
 * on the event thread, and failures appear in an exception dialog.
 */
package com.galleto.interfaces.file.gui;

import com.galleto.interfaces.Utils;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class LoadingTaskManager{
	
	private ConcurrentLinkedQueue<LoadingTask> loadingTaskQueue = new ConcurrentLinkedQueue<LoadingTask>();
	private JProgressBar progressBar;
	
	public LoadingTaskManager(){
		progressBar = new JProgressBar();
		progressBar.setStringPainted(true);
		// The bar is never given a value, so only its painted message string changes.
		progressBar.setIndeterminate(true);
	}
	
	public void addLoadingTask(LoadingTask loadingTask){
		loadingTaskQueue.offer(loadingTask);
	}
	
	public JProgressBar runTasks(){
		SwingWorker<Void, String> swingWorker = new SwingWorker<Void, String>(){
			@Override
			protected Void doInBackground() throws Exception {
				
				LoadingTask loadingTask = null;
				
				// Ends at the first empty poll, so tasks queued later wait for another runTasks
				// call.
				do{
					loadingTask = loadingTaskQueue.poll();
					if( loadingTask != null ){
						publish(loadingTask.getLoadingMessage());
						try {
							loadingTask.load();
						} catch (RuntimeException e) {
							// A failing task is reported but does not stop the remaining tasks.
							showLoadFailure(loadingTask, e);
						}
						SwingUtilities.invokeLater(loadingTask::loadCompleted);
					}
				}while(loadingTask != null);
				
				return null;
			}
			
			@Override
			protected void process(List<String> chunks) {
				progressBar.setVisible(true);
				for(String message : chunks){
					// One chunk list can batch several published messages, and only the last stays
					// shown.
					progressBar.setString(message);
				}
			}

			@Override
			protected void done() {
				progressBar.setVisible(false);
			}
		};
		swingWorker.execute();
		
		return progressBar;
	}
	
	
	public static void runLoadingTask(final LoadingTask loadingTask, final JProgressBar progressBar){
		SwingWorker<Void, String> swingWorker = new SwingWorker<Void, String>(){
			
			@Override
			protected Void doInBackground() throws Exception {
				if( loadingTask != null ){
					publish(loadingTask.getLoadingMessage());
					loadingTask.load();
				}
				return null;
			}
			
			@Override
			protected void process(List<String> chunks) {
				if( progressBar != null ){
					progressBar.setVisible(true);
					for(String message : chunks){
						progressBar.setString(message);
					}
				}
			}

			@Override
			protected void done() {
				// get rethrows any failure from doInBackground as an ExecutionException, reported
				// before loadCompleted runs.
				try {
					get();
				} catch (InterruptedException | ExecutionException e) {
					showLoadFailure(loadingTask, e);
				}
				if( loadingTask != null ){
					loadingTask.loadCompleted();
				}
				if( progressBar != null ){
					progressBar.setVisible(false);
				}
			}
		};
		swingWorker.execute();
	}

	private static void showLoadFailure(final LoadingTask loadingTask, final Exception e) {
		// Posted to the event thread because the runTasks worker calls this from its background
		// thread.
		SwingUtilities.invokeLater(() -> Utils.showExceptionDialog(loadingTask.getLoadingMessage() + " failed.", e));
	}
}
