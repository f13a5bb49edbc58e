/*
 * Holds a single response string, empty until setResponse stores one; getRepsonse returns it.
 */
package com.galleto.interfaces.quickbooks;

public class QBRequestXml {
	
	private String resp = "";
	
	public void setResponse(String aResp) {
		this.resp = aResp;
	}
	
	public String getRepsonse() {
		return this.resp;
	}

}
