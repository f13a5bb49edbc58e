/*
 * Reads an XML file with a SAX parser and copies the text of elements found under a PayrollLiveXML
 * element into a TemplateProperties object, using one setter per recognised element name.
 * startElement records which element is open and creates a fresh TemplateProperties when
 * PayrollLiveXML opens. characters then routes that element's text to the matching setter, and
 * endElement clears the current element name so text between elements is not routed. Parsing runs
 * once in the constructor and again on each importXMLFiles call, and callers read the result with
 * getTemplateProp. Parse and I/O errors are printed rather than thrown, so callers see only what
 * was set before a failure.
 */
package com.galleto.xpressmax.datamanagers;

import com.galleto.timesuite.utils.XMLUtils;
import com.galleto.xpressmax.entity.TemplateProperties;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One instance is both the parse driver and the SAX callback target, so its fields carry state
 * from one callback to the next during a parse.
 */
public class PayrollXPressLiveXMLReader extends DefaultHandler {

	/**
	 * Passed straight to SAXParser.parse(String, DefaultHandler), which treats it as a URI string.
	 */
	String path;
	/**
	 * A new instance replaces this each time a PayrollLiveXML element opens. Until then it keeps
	 * its earlier value, so it is null when the file has no such element and setTemplateProp was
	 * never called.
	 */
	private TemplateProperties templateProp;
	/**
	 * Name of the child element currently open, or "" between elements and directly inside the
	 * root; characters maps text only when this matches one of its known names.
	 */
	private String element = "";
	/**
	 * Set to the root name when PayrollLiveXML opens and never cleared, so mapping in characters
	 * stays enabled for the rest of the parse.
	 */
	private String object = "";
	private final String PAYROLLLIVEXML = "PayrollLiveXML";
	
	int i = 0;
	/**
	 * Collects the character chunks of the current element, because SAX may deliver one element's
	 * text over several characters calls; it is cleared only in startElement.
	 */
	private final StringBuilder text = new StringBuilder();

	public PayrollXPressLiveXMLReader(String path) {
		super();
		this.path = path;
		// Parsing happens during construction, so the caller gets an object that is already filled
		// in, or whose errors have already been printed.
		parseResponse();
	}

	/**
	 * Runs a second full parse of the same path. Opening the root creates a new
	 * TemplateProperties, so values from the earlier parse are replaced, not merged.
	 */
	public void importXMLFiles() {
		parseResponse();		
	}

	private void parseResponse() {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser saxParser;
		try {
			// Do not resolve external entities or external DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// The features above are set before this call so that the parser built here carries
			// them.
			saxParser = factory.newSAXParser();
			factory.setNamespaceAware(true);
			factory.setValidating(true);  
			// This handler receives every callback; the call returns when the document ends or
			// when a callback throws SAXException.
			saxParser.parse(path, this);
		} catch (SAXException sax) {
			// Errors are printed and swallowed here, including the SAXException that characters
			// uses to wrap a custom-field IOException. templateProp keeps whatever was set up to
			// that point.
			sax.printStackTrace();
		} catch (IOException io) {
			io.printStackTrace();
		} catch (ParserConfigurationException pe) {
			pe.printStackTrace();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Each chunk is appended, and the whole accumulated text is passed to the setter again.
		// For text split as "Ser" then "ver1", the setter gets "Ser" and then "Server1", and the
		// last call wins.
		text.append(ch, start, length);
		String strValue = text.toString();
		// A literal "null" in any case, such as "NULL", is stored as an empty string.
		if (strValue.equalsIgnoreCase("null")) {
			strValue = "";
		}
		// object holds the root name once the root has opened. Until then, all text is ignored.
		if (PAYROLLLIVEXML.trim().equalsIgnoreCase(object)) {
			if (element.equalsIgnoreCase("division")) {
				// Every stored value goes through XMLUtils.cleanXMLSpecialChars. Element names are
				// matched ignoring case, so "Division" and "DIVISION" both land here.
				templateProp.setAcctDivisionProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("category")) {
				if (strValue.trim().equalsIgnoreCase("")) {
					strValue = "0";
				}
			} else if (element.equalsIgnoreCase("database")) {
				templateProp.setAcctDatabaseProp( XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("server")) {
				templateProp.setAcctServerProp( XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("port")) {
				templateProp.setAcctPortProp( XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("username")) {
				templateProp.setAcctUserProp( XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("employeetable")) {
				// The employee, job and job cost code tables map to the Emp, Loc and Task
				// properties respectively; the same Emp/Loc/Task split runs through the where
				// clauses, fields and custom fields below.
				templateProp.setEmpTableProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("jobtable")) {
				templateProp.setLocTableProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("equipmenttable")) {
				// equipment is not mapped
			} else if (element.equalsIgnoreCase("jobcostcodetable")) {
				templateProp.setTaskTableProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("employeewhere")) {
				templateProp.setEmpWhereProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("jobwhere")) {
				templateProp.setLocWhereProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("equipmentwhere")) {
				// equipment is not mapped
			} else if (element.equalsIgnoreCase("jobcostcodewhere")) {
				templateProp.setTaskWhereProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("employeedivision")) {
				templateProp.setEmpDivisionProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("employeecode")) {
				templateProp.setEmpCodeProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("employeename")) {
				templateProp.setEmpFullNameProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("employeefirst")) {
				templateProp.setEmpFirstNameProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("employeemiddle")) {
				templateProp.setEmpMiddleNameProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("employeelast")) {
				templateProp.setEmpLastNameProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("employeeaddress")) {
				templateProp.setEmpAddressProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("employeecity")) {
				templateProp.setEmpCityProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("employeestate")) {
				templateProp.setEmpStateProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("employeezip")) {
				templateProp.setEmpZipProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("employeephone")) {
				templateProp.setEmpPhoneProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("employeesocial")) {
				templateProp.setEmpSocialProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("employeeoccupation")) {
				templateProp.setEmpOccupationProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("employeepaygroup")) {
				templateProp.setEmpPayGroupProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("employeeunion")) {
				templateProp.setEmpUnionProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("employeedept")) {
				templateProp.setEmpDeptProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("employeeworkcompstate")) {
				templateProp.setEmpCompStateProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("employeecraft")) {
				templateProp.setEmpCraftProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("employeeuserdef1")) {
				// The number passed is the custom field slot, 1 to 6, matching the element name's
				// suffix. An IOException from storing it is wrapped in SAXException, which stops
				// the parse and is then printed by parseResponse.
				try {
					templateProp.addOrReplaceEmployeeCustomFieldProperty(1, XMLUtils
							.cleanXMLSpecialChars(strValue));
				} catch (IOException e) {
					e.printStackTrace();
					throw new SAXException(e);
				}
			} else if (element.equalsIgnoreCase("employeeuserdef2")) {
				try {
					templateProp.addOrReplaceEmployeeCustomFieldProperty(2, XMLUtils
							.cleanXMLSpecialChars(strValue));
				} catch (IOException e) {
					e.printStackTrace();
					throw new SAXException(e);
				}
			} else if (element.equalsIgnoreCase("employeeuserdef3")) {
				try {
					templateProp.addOrReplaceEmployeeCustomFieldProperty(3, XMLUtils
							.cleanXMLSpecialChars(strValue));
				} catch (IOException e) {
					e.printStackTrace();
					throw new SAXException(e);
				}
			} else if (element.equalsIgnoreCase("employeeuserdef4")) {
				try {
					templateProp.addOrReplaceEmployeeCustomFieldProperty(4, XMLUtils
							.cleanXMLSpecialChars(strValue));
				} catch (IOException e) {
					e.printStackTrace();
					throw new SAXException(e);
				}
			} else if (element.equalsIgnoreCase("employeeuserdef5")) {
				try {
					templateProp.addOrReplaceEmployeeCustomFieldProperty(5, XMLUtils
							.cleanXMLSpecialChars(strValue));
				} catch (IOException e) {
					e.printStackTrace();
					throw new SAXException(e);
				}
			} else if (element.equalsIgnoreCase("employeeuserdef6")) {
				try {
					templateProp.addOrReplaceEmployeeCustomFieldProperty(6, XMLUtils
							.cleanXMLSpecialChars(strValue));
				} catch (IOException e) {
					e.printStackTrace();
					throw new SAXException(e);
				}
			} else if (element.equalsIgnoreCase("jobdivision")) {
				templateProp.setLocDivisionProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("jobdepartment")) {
				templateProp.setLocDepartmentProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			}

			else if (element.equalsIgnoreCase("jobcode")) {
				templateProp.setLocCodeProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("jobname")) {
				templateProp.setLocNameProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("jobaddress")) {
				templateProp.setLocAddressProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("jobcity")) {
				templateProp.setLocCityProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("jobstate")) {
				templateProp.setLocStateProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("jobzip")) {
				templateProp.setLocZipProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("jobphone")) {
				templateProp.setLocPhoneProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("jobuserdef1")) {
				try {
					// Uses the same slot scheme as the employee custom fields, stored through the
					// location variant.
					templateProp.addOrReplaceLocationCustomFieldProperty(1, XMLUtils
							.cleanXMLSpecialChars(strValue));
				} catch (IOException e) {
					e.printStackTrace();
					throw new SAXException(e);
				}
			} else if (element.equalsIgnoreCase("jobuserdef2")) {
				try {
					templateProp.addOrReplaceLocationCustomFieldProperty(2, XMLUtils
							.cleanXMLSpecialChars(strValue));
				} catch (IOException e) {
					e.printStackTrace();
					throw new SAXException(e);
				}
			} else if (element.equalsIgnoreCase("jobuserdef3")) {
				try {
					templateProp.addOrReplaceLocationCustomFieldProperty(3, XMLUtils
							.cleanXMLSpecialChars(strValue));
				} catch (IOException e) {
					e.printStackTrace();
					throw new SAXException(e);
				}
			} else if (element.equalsIgnoreCase("jobuserdef4")) {
				try {
					templateProp.addOrReplaceLocationCustomFieldProperty(4, XMLUtils
							.cleanXMLSpecialChars(strValue));
				} catch (IOException e) {
					e.printStackTrace();
					throw new SAXException(e);
				}
			} else if (element.equalsIgnoreCase("jobuserdef5")) {
				try {
					templateProp.addOrReplaceLocationCustomFieldProperty(5, XMLUtils
							.cleanXMLSpecialChars(strValue));
				} catch (IOException e) {
					e.printStackTrace();
					throw new SAXException(e);
				}
			} else if (element.equalsIgnoreCase("jobuserdef6")) {
				try {
					templateProp.addOrReplaceLocationCustomFieldProperty(6, XMLUtils
							.cleanXMLSpecialChars(strValue));
				} catch (IOException e) {
					e.printStackTrace();
					throw new SAXException(e);
				}
			} else if (element.equalsIgnoreCase("costcodeuserdef1")) {
				try {
					// costcodeuserdef1 to costcodeuserdef6 fill task custom field slots 1 to 6.
					templateProp.addOrReplaceTaskCustomFieldProperty(1, XMLUtils
							.cleanXMLSpecialChars(strValue));
				} catch (IOException e) {
					e.printStackTrace();
					throw new SAXException(e);
				}
			} else if (element.equalsIgnoreCase("costcodeuserdef2")) {
				try {
					templateProp.addOrReplaceTaskCustomFieldProperty(2, XMLUtils
							.cleanXMLSpecialChars(strValue));
				} catch (IOException e) {
					e.printStackTrace();
					throw new SAXException(e);
				}
			} else if (element.equalsIgnoreCase("costcodeuserdef3")) {
				try {
					templateProp.addOrReplaceTaskCustomFieldProperty(3, XMLUtils
							.cleanXMLSpecialChars(strValue));
				} catch (IOException e) {
					e.printStackTrace();
					throw new SAXException(e);
				}
			} else if (element.equalsIgnoreCase("costcodeuserdef4")) {
				try {
					templateProp.addOrReplaceTaskCustomFieldProperty(4, XMLUtils
							.cleanXMLSpecialChars(strValue));
				} catch (IOException e) {
					e.printStackTrace();
					throw new SAXException(e);
				}
			} else if (element.equalsIgnoreCase("costcodeuserdef5")) {
				try {
					templateProp.addOrReplaceTaskCustomFieldProperty(5, XMLUtils
							.cleanXMLSpecialChars(strValue));
				} catch (IOException e) {
					e.printStackTrace();
					throw new SAXException(e);
				}
			} else if (element.equalsIgnoreCase("costcodeuserdef6")) {
				try {
					templateProp.addOrReplaceTaskCustomFieldProperty(6, XMLUtils
							.cleanXMLSpecialChars(strValue));
				} catch (IOException e) {
					e.printStackTrace();
					throw new SAXException(e);					
				}
			} else if (element.equalsIgnoreCase("jobccjob")) {
				// The jobcc elements describe a task: the job code it belongs to, its own code and
				// its description.
				templateProp.setTaskJobCodeProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("jobcccostcode")) {
				templateProp.setTaskCodeProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			} else if (element.equalsIgnoreCase("jobcccostcodedescription")) {
				templateProp.setTaskNameProp(XMLUtils
						.cleanXMLSpecialChars(strValue));
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		// Nothing special to do
	}

	@Override
	public void endElement(String namespace, String localName, String name)
			throws SAXException {
		// Once the name is cleared, text after the closing tag still appends to text but matches
		// no branch in characters.
		element = "";
		if (PAYROLLLIVEXML.trim().equalsIgnoreCase(name)) {
			// Nothing to do
		}
	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {
		super.ignorableWhitespace(ch, start, length);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String namespace, String localName, String name,
			Attributes attr) throws SAXException {
		// Reset at each opening tag so a new element's text does not start with the previous
		// element's text.
		text.setLength(0);
		// Names are compared as qualified names, ignoring case. Opening the root creates a new
		// TemplateProperties and enables mapping; any other element becomes the current element
		// name.
		if (PAYROLLLIVEXML.trim().equalsIgnoreCase(name)) {
			if (PAYROLLLIVEXML.trim().equalsIgnoreCase(name)) {
				templateProp = new TemplateProperties();
			}
			object = name;
			element = "";
		} else {
			element = name;
		}
	}

	public TemplateProperties getTemplateProp() {
		return templateProp;
	}

	/**
	 * The next PayrollLiveXML element opened in a later parse replaces whatever is set here.
	 */
	public void setTemplateProp(TemplateProperties templateProp) {
		this.templateProp = templateProp;
	}
}
