/*
 * Sends a raw MBXML request for a table the company data lacks through
 * Sage100Contractor.processXML, then parses the reply. The test expects MBXMLParser to record the
 * error status and message on its error item and return no items.
 */
package com.galleto.xpressmax.sage100;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import sage100.Sage100Contractor;

class MBXMLParserTest {

	@Test
	void errorStatusOfTheReplyIsReadWithNoRecords() {
		// a table the company does not have: the Sage 100 host answers the SQLRunRq with an error status
		String request = "<api:MBXML xmlns:api=\"http://sagemasterbuilder.com/api\"><MBXMLSessionRq><Company>Demo</Company>"
				+ "<User>admin</User></MBXMLSessionRq><MBXMLMsgsRq messageSetID=\"1\" onError=\"continueOnError\">"
				+ "<SQLRunRq requestID=\"1\"><SQL>Select ObjectId, Name From Vendor</SQL></SQLRunRq></MBXMLMsgsRq></api:MBXML>";
		// The same basedir fallback as the import test; processXML reads the company data from
		// this directory.
		String dataDir = new File(System.getProperty("basedir", "."), "stubs/sage100").getPath();
		String reply = Sage100Contractor.processXML(request, dataDir, "demo");

		MBXMLParser parser = new MBXMLParser();
		// The parser passes itself as the second argument, and the error item is read from that
		// same instance afterwards.
		ArrayList<MBItem> items = parser.parseResponse(reply, parser);

		assertEquals("Error", parser.getErrorItem().getError());
		assertTrue(parser.getErrorItem().getMessage().contains("Vendor"), parser.getErrorItem().getMessage());
		assertTrue(items.isEmpty());
	}
}
