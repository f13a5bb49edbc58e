/*
 * Unit of background work: a status message, the load, then completion.
 */
package com.galleto.interfaces.file.gui;

public interface LoadingTask {
	
	public String getLoadingMessage(); 
	public void load();
	public void loadCompleted();
}
