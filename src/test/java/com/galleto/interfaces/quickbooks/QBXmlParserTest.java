/*
 * Feeds QBXmlParser a response whose only add result carries an error status. It checks three
 * things: no record is parsed, the status severity becomes the error item's error, and the status
 * message becomes its message with its &quot; entities turned into plain quotes.
 */
package com.galleto.interfaces.quickbooks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class QBXmlParserTest {

	@Test
	void errorStatusOfTheResponseIsReportedAndNoRecordIsRead() {
		String response = "<?xml version=\"1.0\" ?>\n<QBXML>\n<QBXMLMsgsRs>\n"
				+ "<TimeTrackingAddRs requestID=\"1\" statusCode=\"3140\" statusSeverity=\"Error\" "
				+ "statusMessage=\"There is an invalid reference to QuickBooks Item &quot;Roofing&quot; in the TimeTracking.\">\n"
				+ "</TimeTrackingAddRs>\n</QBXMLMsgsRs>\n</QBXML>\n";

		QBXmlParser parser = new QBXmlParser();
		// The parser is passed as its own second argument, and the error item is read back from
		// that same instance after the call.
		ArrayList items = parser.parseResponse(response, parser);

		assertTrue(items.isEmpty());
		assertEquals("Error", parser.getErrorItem().getError());
		assertEquals("There is an invalid reference to QuickBooks Item \"Roofing\" in the TimeTracking.",
				parser.getErrorItem().getMessage());
	}
}
