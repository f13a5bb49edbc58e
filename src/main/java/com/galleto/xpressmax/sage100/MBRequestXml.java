/*
 * Holds one response string, empty until setResponse stores one.
 */
package com.galleto.xpressmax.sage100;

public class MBRequestXml
{
	private String resp = "";

	public void setResponse(String resp)
	{
		this.resp = resp;
	}

	public String getRepsonse()
	{
		return this.resp;
	}
		
}
