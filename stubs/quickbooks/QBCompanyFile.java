// Stand-in for a QuickBooks company file and the qbXML request handling of QuickBooks Desktop (used by
// QBRequestProcessor). The file is XML: a QBCompanyFile root holding the company's records as qbXML *Ret
// elements in QuickBooks element order (EmployeeRet, VendorRet, CustomerRet, ItemServiceRet, ClassRet,
// PayrollItemWageRet, TimeTrackingRet). A request is a qbXML message set; each XxxQueryRq returns the file's
// XxxRet records that match (ListID/FullName filters, else ActiveStatus, ActiveOnly by default; MaxReturned),
// each TimeTrackingAddRq checks its references (Employee or Vendor, Customer:Job, service Item, Class, payroll
// wage item) and appends a TimeTrackingRet to the file. Every XxxRs carries statusCode, statusSeverity and
// statusMessage; a message QuickBooks cannot parse fails as a whole with the COM error 0x80040400.
package quickbooks;

import com.inzoom.comjni.ComJniException;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.time.Duration;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

class QBCompanyFile {

	private static final int QB_PARSE_ERROR = 0x80040400;
	private static final int E_FAIL = 0x80004005;

	private static final List<String> QUERY_TYPES = Arrays.asList(
			"Employee", "Vendor", "Customer", "ItemService", "Class", "PayrollItemWage", "TimeTracking");

	// TimeTrackingRet element order; for each reference: the lists it points into and how errors name it
	private static final String[] TIME_TRACKING_ORDER = {"TxnDate", "EntityRef", "CustomerRef", "ItemServiceRef",
			"Duration", "ClassRef", "PayrollItemWageRef", "Notes", "IsBillable", "BillableStatus"};
	private static final String[][] REFS = {
			{"EntityRef", "Employee or Vendor", "EmployeeRet", "VendorRet"},
			{"CustomerRef", "Customer:Job", "CustomerRet"},
			{"ItemServiceRef", "Item", "ItemServiceRet"},
			{"ClassRef", "Class", "ClassRet"},
			{"PayrollItemWageRef", "Payroll Item", "PayrollItemWageRet"}};

	private static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");

	private final File file;
	private final Document doc;

	QBCompanyFile(File file) throws Exception {
		this.file = file;
		// The company file is parsed as an XML document here. A real QuickBooks company file is
		// not XML, so a real .qbw file fails to open with this stub.
		doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		if (!"QBCompanyFile".equals(doc.getDocumentElement().getTagName())) {
			throw new IllegalArgumentException("not a company file: " + file);
		}
		stripBlankText(doc.getDocumentElement());
	}

	File getFile() {
		return file;
	}

	synchronized String processRequest(String requestXml) throws ComJniException {
		Element msgs = validate(requestXml);
		boolean continueOnError = "continueOnError".equals(msgs.getAttribute("onError"));

		StringBuilder rs = new StringBuilder("<?xml version=\"1.0\" ?>\n<QBXML>\n<QBXMLMsgsRs>\n");
		for (Element rq : children(msgs, null)) {
			String name = rq.getTagName();
			List<Element> rets = new ArrayList<Element>();
			String[] status = name.endsWith("QueryRq") ? query(rq, rets) : addTimeTracking(rq, rets);

			rs.append('<').append(name, 0, name.length() - 2).append("Rs");
			if (rq.hasAttribute("requestID")) {
				rs.append(" requestID=\"").append(escape(rq.getAttribute("requestID"))).append('"');
			}
			rs.append(" statusCode=\"").append(status[0]).append("\" statusSeverity=\"").append(status[1])
					.append("\" statusMessage=\"").append(escape(status[2])).append("\">\n");
			for (Element ret : rets) {
				rs.append(serialize(ret)).append('\n');
			}
			rs.append("</").append(name, 0, name.length() - 2).append("Rs>\n");

			if ("Error".equals(status[1]) && !continueOnError) {
				break;
			}
		}
		return rs.append("</QBXMLMsgsRs>\n</QBXML>\n").toString();
	}

	/** Checks the message set as QuickBooks' schema would; returns its QBXMLMsgsRq. */
	private Element validate(String requestXml) throws ComJniException {
		try {
			Document rq = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(requestXml)));
			boolean versionGiven = false;
			for (Node n = rq.getFirstChild(); n != null; n = n.getNextSibling()) {
				versionGiven |= n.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE && "qbxml".equals(n.getNodeName());
			}
			List<Element> msgsList = children(rq.getDocumentElement(), "QBXMLMsgsRq");
			if (!versionGiven || !"QBXML".equals(rq.getDocumentElement().getTagName()) || msgsList.size() != 1) {
				throw new IllegalArgumentException();
			}
			Element msgs = msgsList.get(0);
			if (!Arrays.asList("stopOnError", "continueOnError", "rollbackOnError").contains(msgs.getAttribute("onError"))) {
				throw new IllegalArgumentException();
			}
			for (Element r : children(msgs, null)) {
				String name = r.getTagName();
				// Only these seven query types and TimeTrackingAddRq get through this check. Any
				// other qbXML request that QuickBooks accepts, such as InvoiceAddRq, is rejected
				// here, and the whole message set fails as a parse error.
				if (name.endsWith("QueryRq") && QUERY_TYPES.contains(name.substring(0, name.length() - 7))) {
					if (child(r, "MaxReturned") != null) {
						Integer.parseInt(text(r, "MaxReturned"));
					}
					if (child(r, "ActiveStatus") != null
							&& !Arrays.asList("ActiveOnly", "InactiveOnly", "All").contains(text(r, "ActiveStatus"))) {
						throw new IllegalArgumentException();
					}
					continue;
				}
				Element add = "TimeTrackingAddRq".equals(name) ? child(r, "TimeTrackingAdd") : null;
				if (add == null || child(add, "EntityRef") == null || child(add, "Duration") == null) {
					throw new IllegalArgumentException();
				}
				Duration.parse(text(add, "Duration"));
				if (child(add, "TxnDate") != null) {
					LocalDate.parse(text(add, "TxnDate"));
				}
			}
			return msgs;
		} catch (Exception e) {
			throw new ComJniException("QuickBooks found an error when parsing the provided XML text stream.",
					QB_PARSE_ERROR);
		}
	}

	private String[] query(Element rq, List<Element> rets) {
		String name = rq.getTagName();
		String retName = name.substring(0, name.length() - 7) + "Ret";
		// A query applies only its ListID/TxnID, FullName, ActiveStatus and MaxReturned elements.
		// Other filters, such as NameFilter, and IncludeRetElement are ignored, so matching
		// records always come back whole. QuickBooks applies those elements.
		List<String> ids = texts(rq, retName.equals("TimeTrackingRet") ? "TxnID" : "ListID");
		List<String> names = texts(rq, "FullName");
		String activeStatus = (child(rq, "ActiveStatus") == null) ? "ActiveOnly" : text(rq, "ActiveStatus");
		int max = (child(rq, "MaxReturned") == null) ? Integer.MAX_VALUE : Integer.parseInt(text(rq, "MaxReturned"));

		for (Element rec : children(doc.getDocumentElement(), retName)) {
			boolean match;
			if (!ids.isEmpty() || !names.isEmpty()) {
				match = ids.contains(id(rec)) || containsIgnoreCase(names, fullName(rec));
			} else {
				boolean active = child(rec, "IsActive") == null || "true".equals(text(rec, "IsActive"));
				match = "All".equals(activeStatus) || (active == "ActiveOnly".equals(activeStatus));
			}
			if (match && rets.size() < max) {
				rets.add(rec);
			}
		}
		if (rets.isEmpty()) {
			return new String[] {"1", "Info", "A query request did not find a matching object in QuickBooks"};
		}
		return new String[] {"0", "Info", "Status OK"};
	}

	private String[] addTimeTracking(Element rq, List<Element> rets) throws ComJniException {
		Element add = child(rq, "TimeTrackingAdd");
		Element ret = doc.createElement("TimeTrackingRet");
		OffsetDateTime now = OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS);
		int number = children(doc.getDocumentElement(), "TimeTrackingRet").size() + 1;
		appendText(ret, "TxnID", String.format("%X-%d", 0x10000 + number, now.toEpochSecond()));
		appendText(ret, "TimeCreated", now.format(TIMESTAMP));
		appendText(ret, "TimeModified", now.format(TIMESTAMP));
		appendText(ret, "EditSequence", String.valueOf(now.toEpochSecond()));

		for (String field : TIME_TRACKING_ORDER) {
			Element given = child(add, field);
			if (field.equals("TxnDate")) {
				appendText(ret, field, (given == null) ? LocalDate.now().toString() : given.getTextContent().trim());
			} else if (given != null && field.endsWith("Ref")) {
				String[] ref = refKind(field);
				Element rec = resolve(given, Arrays.copyOfRange(ref, 2, ref.length));
				if (rec == null) {
					String shown = (child(given, "FullName") != null) ? text(given, "FullName") : text(given, "ListID");
					return new String[] {"3140", "Error", "There is an invalid reference to QuickBooks " + ref[1]
							+ " \"" + shown + "\" in the TimeTracking. QuickBooks error message: Invalid argument. "
							+ "The specified record does not exist in the list."};
				}
				Element r = (Element) ret.appendChild(doc.createElement(field));
				appendText(r, "ListID", id(rec));
				appendText(r, "FullName", fullName(rec));
			} else if (given != null) {
				appendText(ret, field, given.getTextContent());
			}
		}

		doc.getDocumentElement().appendChild(ret);
		try {
			save();
		} catch (Exception e) {
			doc.getDocumentElement().removeChild(ret);
			throw new ComJniException("QuickBooks could not save the company data file: " + e.getMessage(), E_FAIL);
		}
		rets.add(ret);
		return new String[] {"0", "Info", "Status OK"};
	}

	private static String[] refKind(String refName) {
		for (String[] ref : REFS) {
			if (ref[0].equals(refName)) {
				return ref;
			}
		}
		return null;
	}

	/** The record a reference names (ListID wins over FullName, as in QuickBooks), or null. */
	private Element resolve(Element ref, String[] retNames) {
		String listId = (child(ref, "ListID") == null) ? null : text(ref, "ListID");
		String name = (child(ref, "FullName") == null) ? null : text(ref, "FullName");
		for (String retName : retNames) {
			for (Element rec : children(doc.getDocumentElement(), retName)) {
				if ((listId != null) ? listId.equals(id(rec)) : fullName(rec).equalsIgnoreCase(name)) {
					return rec;
				}
			}
		}
		return null;
	}

	private void save() throws Exception {
		doc.setXmlStandalone(true);
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		t.transform(new DOMSource(doc), new StreamResult(file));
	}

	private static String serialize(Element e) {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter w = new StringWriter();
			t.transform(new DOMSource(e), new StreamResult(w));
			return w.toString();
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	private static String id(Element rec) {
		return (child(rec, "ListID") != null) ? text(rec, "ListID") : text(rec, "TxnID");
	}

	/** FullName, or Name for lists without one (employees, vendors, payroll items). */
	private static String fullName(Element rec) {
		return (child(rec, "FullName") != null) ? text(rec, "FullName") : text(rec, "Name");
	}

	private static boolean containsIgnoreCase(List<String> values, String value) {
		for (String v : values) {
			if (v.equalsIgnoreCase(value)) {
				return true;
			}
		}
		return false;
	}

	private void appendText(Element parent, String name, String value) {
		parent.appendChild(doc.createElement(name)).setTextContent(value);
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || name.equals(n.getNodeName()))) {
				list.add((Element) n);
			}
		}
		return list;
	}

	private static Element child(Element parent, String name) {
		List<Element> list = children(parent, name);
		return list.isEmpty() ? null : list.get(0);
	}

	private static String text(Element parent, String name) {
		Element e = child(parent, name);
		return (e == null) ? "" : e.getTextContent().trim();
	}

	private static List<String> texts(Element parent, String name) {
		List<String> list = new ArrayList<String>();
		for (Element e : children(parent, name)) {
			list.add(e.getTextContent().trim());
		}
		return list;
	}

	private static void stripBlankText(Node node) {
		Node n = node.getFirstChild();
		while (n != null) {
			Node next = n.getNextSibling();
			if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().isEmpty()) {
				node.removeChild(n);
			} else {
				stripBlankText(n);
			}
			n = next;
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
