/*
 * Parses an XML response string with SAX into a list of MBItem records plus one MBErrorItem.
 * parseResponse or parseEquipmentResponse cuts the text after the closing api:MBXML tag, strips a
 * few characters, and runs a SAX parse with an instance of this class as the handler. startElement
 * walks each element's attributes. Identifying attributes and WorkOrderId open a new current item
 * and append it to the shared list, and most other attributes fill a field on the current item
 * only while that field is still blank. Text is collected between tags, and a closing Company
 * element adds an item named from that text. The list and the error item are never reset, so
 * repeated parses on one instance accumulate results.
 */
package com.galleto.xpressmax.sage100;

import com.galleto.timesuite.utils.TimeSuiteUtils;
import com.galleto.xpressmax.prefs.XPressPrefs;

import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler whose state lives across callbacks. The current item, the collected items and the
 * text buffer are written by startElement, characters and endElement in document order, so one
 * instance must handle one parse at a time.
 */
public class MBXMLParser extends DefaultHandler {
	
	/**
	 * Collects character data. It is reset at the end of every startElement, so when an element
	 * closes it holds only text seen since the most recent start tag; for a Company element with
	 * child elements, that is the text after its last child's start.
	 */
	private CharArrayWriter buffer = new CharArrayWriter();
	
	static MBRequestXml mbRequestXml;
	MBXMLParser xmlParser;
	String custIDString;
	String cruiseIDString;
	/**
	 * Item that field attributes are written to. It stays null until the first identifying
	 * attribute, WorkOrderId or closing Company, and the null checks drop any field attribute that
	 * comes before that.
	 */
	private MBItem mbItem;
	/**
	 * Created once in the constructor, so statusSeverity and statusMessage can always be stored.
	 * Each such attribute overwrites the previous value, leaving the last one seen.
	 */
	private MBErrorItem mbErrorItem;
	/**
	 * Every item is appended here when it is created and then filled in place, so the list keeps
	 * items in the order their starting attribute appeared; it is never cleared.
	 */
	private ArrayList<MBItem> mbItemAL = new ArrayList<MBItem>();
	/**
	 * Set by the parse method before parsing. It decides whether a Name attribute goes to the
	 * short name (true) or the full name (false).
	 */
	private boolean isEquipment;
	
	/**
	 * Decimal places the object id is rescaled to; zero or less leaves ids as parsed.
	 */
	private int objIdScale;
	
	public MBXMLParser() {
		
		// Uses scale 0, so object ids are never passed through BigDecimal.
		this(0);
		
	}
	
	public MBXMLParser(int objectIdScale) {
		
		// The error item is created here, so getErrorItem never returns null, even before any
		// parse.
		this.mbErrorItem = new MBErrorItem();
		this.objIdScale = objectIdScale;
		
	}
	
	public void startDocument() throws SAXException {

	}
	
	public void endDocument() throws SAXException {
		
	}
	
	/**
	 * Handles one element's attributes in the order the Attributes object reports them. A new item
	 * is created only when the identifying attribute itself is reached, so field attributes listed
	 * before it on the same element fill the previous item, and those after it fill the new one.
	 */
	public void startElement(String namespaceURI, String localName, String qName, Attributes attr) throws SAXException {
		
		
		String attrName;
		
		for (int i = 0, len = attr.getLength(); i < len; i++) {
			
			attrName = attr.getQName(i);
			
			System.out.println(attrName);
			
			if (attrName.equalsIgnoreCase("statusSeverity")) {
				
				this.mbErrorItem.setError(attr.getValue(attrName));
				
			} else if (attrName.equalsIgnoreCase("statusMessage")) {
					
				this.mbErrorItem.setMessage(attr.getValue(attrName));
			
			} else if (attrName.equalsIgnoreCase("Desc")) {
				
				// Fill-if-empty pattern used by most branches below: a null field is first set to
				// an empty string so trim() cannot fail, and the attribute is stored only when the
				// field is blank, so the first non-blank value wins. Example: in a non-equipment
				// parse, Desc="Main" followed later by Name="Other" leaves the full name as Main.
				if (this.mbItem != null) {
					
					if (this.mbItem.getFullName() == null) {
						
						this.mbItem.setFullName("");
						
					}
					
					if (this.mbItem.getFullName().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setFullName(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("Addr1")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getAddress() == null) {
						
						this.mbItem.setAddress("");
						
					}
					
					if (this.mbItem.getAddress().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setAddress(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("PositionRef")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getPositionRef() == null) {
						
						this.mbItem.setPositionRef("");
						
					}
					
					if (this.mbItem.getPositionRef().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setPositionRef(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("City")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getCity() == null) {
						
						this.mbItem.setCity("");
						
					}
					
					if (this.mbItem.getCity().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setCity(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("phone")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getPhone() == null) {
						
						this.mbItem.setPhone("");
						
					}
					
					if (this.mbItem.getPhone().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setPhone(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("Email")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getEmail() == null) {
						
						this.mbItem.setEmail("");
						
					}
					
					if (this.mbItem.getEmail().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setEmail(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("Hours") ||
						attrName.equalsIgnoreCase("BudgetChangeHours")) {
				
				// Hours and BudgetChangeHours share the budget hours field, which is replaced only
				// while it is blank or exactly "0.0". A zero from one element can therefore be
				// overwritten by a later value, while any other number stays.
				if (this.mbItem != null) {
					
					String budgetVal = (this.mbItem.getBudgetHours() == null) ? 
							"" : this.mbItem.getBudgetHours().trim();
							
					if (budgetVal.isEmpty() || budgetVal.equalsIgnoreCase("0.0")) {
						
						// When the mbBypassChangeOrder preference is on, neither attribute is
						// stored and the field keeps its current value.
						if (!XPressPrefs.getInstance().mbBypassChangeOrder()) {
						
							// A value that is not a number makes the Double constructor throw
							// NumberFormatException. It propagates out of the parse and is caught
							// and printed in parseResponse, which still returns the items gathered
							// so far.
							this.mbItem.setBudgetHours(
									TimeSuiteUtils.roundDouble(
											new Double(attr.getValue(attrName))
												.doubleValue()) + "");
		
						}
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("Quantity") ||
						attrName.equalsIgnoreCase("BudgetChangeUnits")) {
				
				// Same rule as the hours branch, applied to Quantity and BudgetChangeUnits for the
				// budget units field.
				if (this.mbItem != null) {
					
					String budgetVal = (this.mbItem.getBudgetUnits() == null) ? 
							"" : this.mbItem.getBudgetUnits().trim();
							
					if (budgetVal.isEmpty() || budgetVal.equalsIgnoreCase("0.0")) {
						
						if (!XPressPrefs.getInstance().mbBypassChangeOrder()) {
						
							this.mbItem.setBudgetUnits(
									TimeSuiteUtils.roundDouble(
											new Double(attr.getValue(attrName)).
												doubleValue()) + "");
		
						}
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("PhaseRef")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getPhaseId() == null) {
						
						this.mbItem.setPhaseId("");
						
					}
					
					if (this.mbItem.getPhaseId().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setPhaseId(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("CostCodeRef")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getCostCodeRef() == null) {
						
						this.mbItem.setCostCodeRef("");
						
					}
					
					if (this.mbItem.getCostCodeRef().trim().equalsIgnoreCase("")) {
						
					    // A value containing a point is read as a number, rounded with
					    // roundDoubleThreeDigits and written back in Double.toString form, so the
					    // stored text is the normalised number rather than the source text. A
					    // value without a point is stored unchanged. A dotted value that is not
					    // numeric throws NumberFormatException, which is not caught here.
					    if (attr.getValue(attrName).indexOf('.') > -1) {
					       String costCodeRf = (new Double(TimeSuiteUtils.roundDoubleThreeDigits(new Double(attr.getValue(attrName)).doubleValue()))).toString();
					       this.mbItem.setCostCodeRef(costCodeRf);
					    } else
						   this.mbItem.setCostCodeRef(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("EmployeeRef")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getEmpRef() == null) {
						
						this.mbItem.setEmpRef("");
						
					}
					
					if (this.mbItem.getEmpRef().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setEmpRef(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("State")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getState() == null) {
						
						this.mbItem.setState("");
						
					}
					
					if (this.mbItem.getState().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setState(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("province")) {
				
				// province writes the same state field as State, so whichever non-blank value
				// comes first is kept.
				if (this.mbItem != null) {
					
					if (this.mbItem.getState() == null) {
						
						this.mbItem.setState("");
						
					}
					
					if (this.mbItem.getState().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setState(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("SSN")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getSocial() == null) {
						
						this.mbItem.setSocial("");
						
					}
					
					if (this.mbItem.getSocial().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setSocial(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("PostalCode")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getZip() == null) {
						
						this.mbItem.setZip("");
						
					}
					
					if (this.mbItem.getZip().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setZip(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("Phone")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getPhone() == null) {
						
						this.mbItem.setPhone("");
						
					}
					
					if (this.mbItem.getPhone().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setPhone(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("JobRef")) {
				
				// JobRef shares the department reference field with DepartmentRef; the first
				// non-blank value of the two is kept.
				if (this.mbItem != null) {
					
					if (this.mbItem.getDepartmentRef() == null) {
						
						this.mbItem.setDepartmentRef("");
						
					}
					
					if (this.mbItem.getDepartmentRef().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setDepartmentRef(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("WorkOrderId")) {
				
				// Each WorkOrderId starts a fresh item that is appended to the list right away, so
				// later attributes fill that item. The previous current item stays in the list as
				// it was.
				this.mbItem = new MBItem();
				
				if (this.mbItem != null) {
				
				    if (this.mbItem.getWorkOrderId() == null) {
					
						this.mbItem.setWorkOrderId("");
					
					}
				
				    if (this.mbItem.getWorkOrderId().trim().equalsIgnoreCase("")) {
					
					   this.mbItem.setWorkOrderId(attr.getValue(attrName));
					
				    }
				
				    this.mbItemAL.add(this.mbItem);
				    
				}
				
			} else if (attrName.equalsIgnoreCase("PartRef")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getPartRef() == null) {
						
						this.mbItem.setPartRef("");
						
					}
					
					if (this.mbItem.getPartRef().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setPartRef(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("PartPrice")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getPartPrice() == null) {
						
						this.mbItem.setPartPrice("");
						
					}
					
					if (this.mbItem.getPartPrice().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setPartPrice(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("ExtendedPrice")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getExtendedPrice() == null) {
						
						this.mbItem.setExtendedPrice("");
						
					}
					
					if (this.mbItem.getExtendedPrice().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setExtendedPrice(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("CostTypeRef")) {
				 
				if (this.mbItem != null) {
					 
					if (this.mbItem.getCostTypeRef() == null) {
						 
						this.mbItem.setCostTypeRef("");
						
					}
					 
					if (this.mbItem.getCostTypeRef().trim().equalsIgnoreCase("")) {
						 
						this.mbItem.setCostTypeRef(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("IsTaxable")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getIsTaxable() == null) {
						
						this.mbItem.setIsTaxable("");
						
					}
					
					if (this.mbItem.getIsTaxable().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setIsTaxable(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("ClientRef")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getClientRef() == null) {
						
						this.mbItem.setClientRef("");
						
					}
					
					if (this.mbItem.getClientRef().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setClientRef(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("AccountRef")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getAccountRef() == null) {
						
						this.mbItem.setAccountRef("");
						
					}
					
					if (this.mbItem.getAccountRef().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setAccountRef(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("SubAccountRef")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getSubAccountRef() == null) {
						
						this.mbItem.setSubAccountRef("");
						
					}
					
					if (this.mbItem.getSubAccountRef().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setSubAccountRef(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("OrderNumber")) {
				
				// When spelled exactly OrderNumber, the value is stored here on the current item,
				// and the identifying check after this chain then also opens a new item that
				// becomes current.
				if (this.mbItem != null) {
					
					if (this.mbItem.getOrderNumber() == null) {
						
						this.mbItem.setOrderNumber("");
						
					}
					
					if (this.mbItem.getOrderNumber().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setOrderNumber(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("FirstName")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getFirstName() == null) {
						
						this.mbItem.setFirstName("");
						
					}
					
					if (this.mbItem.getFirstName().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setFirstName(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("MiddleName")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getMiddleName() == null) {
						
						this.mbItem.setMiddleName("");
						
					}
					
					if (this.mbItem.getMiddleName().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setMiddleName(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("Certified")) {
				
				if (this.mbItem != null) {
					
					// Unlike the fill-if-empty fields, every Certified attribute overwrites this
					// flag: only the text 1, after trimming, gives true.
					if (attr.getValue(attrName).trim().equalsIgnoreCase("1")) {
						
						mbItem.setCertified(true);
						
					} else {
						
						mbItem.setCertified(false);
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("LocalPayrollTaxDistrictRef")){
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getLocalTaxDistrict() == null) {
						
						this.mbItem.setLocalTaxDistrict("");
						
					}
					
					if (this.mbItem.getLocalTaxDistrict().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setLocalTaxDistrict(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("DepartmentRef")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getDepartmentRef() == null) {
						
						this.mbItem.setDepartmentRef("");
						
					}
					
					if (this.mbItem.getDepartmentRef().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setDepartmentRef(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("ShortName")) { 
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getShortName() == null) {
						
						this.mbItem.setShortName("");
						
					}
					
					if (this.mbItem.getShortName().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setShortName(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("WorkersCompCode1Ref")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getWorkersCompCode1Ref() == null) {
						
						this.mbItem.setWorkersCompCode1Ref("");
						
					}
					
					if (this.mbItem.getWorkersCompCode1Ref().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setWorkersCompCode1Ref(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("WorkersCompCode2Ref")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getWorkersCompCode2Ref() == null) {
						
						this.mbItem.setWorkersCompCode2Ref("");
						
					}
					
					if (this.mbItem.getWorkersCompCode2Ref().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setWorkersCompCode2Ref(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("WageMaximumAmount")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getWageMaximumAmount() == null) {
						
						this.mbItem.setWageMaximumAmount("");
						
					}
					
					if (this.mbItem.getWageMaximumAmount().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setWageMaximumAmount(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("regularperhouramount")) {
				
				// The per-hour and pay-amount spellings feed the same three pay fields. A null
				// field is set straight to the value and a blank one is replaced, so the first
				// non-blank value for each field wins.
				if (this.mbItem != null) {
					
					if (this.mbItem.getRegularPayAmount() == null) {
						
						this.mbItem.setRegularPayAmount(attr.getValue(attrName));
						
					}
					
					if (this.mbItem.getRegularPayAmount().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setRegularPayAmount(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("overtimeperhouramount")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getOvertimePayAmount() == null) {
						
						this.mbItem.setOvertimePayAmount(attr.getValue(attrName));
						
					}
					
					if (this.mbItem.getOvertimePayAmount().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setOvertimePayAmount(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("premimumperhouramount")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getPremiumPayAmount() == null) {
						
						this.mbItem.setPremiumPayAmount(attr.getValue(attrName));
						
					}
					
					if (this.mbItem.getPremiumPayAmount().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setPremiumPayAmount(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("RegularPayAmount")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getRegularPayAmount() == null) {
						
						this.mbItem.setRegularPayAmount(attr.getValue(attrName));
						
					}
					
					if (this.mbItem.getRegularPayAmount().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setRegularPayAmount(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("OvertimePayAmount")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getOvertimePayAmount() == null) {
						
						this.mbItem.setOvertimePayAmount(attr.getValue(attrName));
						
					}
					
					if (this.mbItem.getOvertimePayAmount().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setOvertimePayAmount(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("PremiumPayAmount")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getPremiumPayAmount() == null) {
						
						this.mbItem.setPremiumPayAmount(attr.getValue(attrName));
						
					}
					
					if (this.mbItem.getPremiumPayAmount().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setPremiumPayAmount(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("WorkersCompCodeRef")) {
				
				// WorkersCompCodeRef fills the same field as WorkersCompCode1Ref.
				if (this.mbItem != null) {
					
					if (this.mbItem.getWorkersCompCode1Ref() == null) {
						
						this.mbItem.setWorkersCompCode1Ref("");
						
					}
					
					if (this.mbItem.getWorkersCompCode1Ref().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setWorkersCompCode1Ref(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("LastName")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getLastName() == null) {
						
						this.mbItem.setLastName("");
						// compileFullName runs after each change to the last name. If FirstName or
						// MiddleName come after LastName, it is not run again for them here.
						this.mbItem.compileFullName();
						
					}
					
					if (this.mbItem.getLastName().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setLastName(attr.getValue(attrName));
						this.mbItem.compileFullName();
						
					}
					
				}
				
			} else if (attrName.equals("Name")) {
				
				// Name is matched in exact case, unlike most names here. In an equipment parse it
				// fills the short name; otherwise it fills the full name, which Desc also fills.
				if (this.mbItem != null) {
					
					if (this.isEquipment) {
						
						if (this.mbItem.getShortName() == null) {
							
							this.mbItem.setShortName("");
							
						}
						
						if (this.mbItem.getShortName().trim().equalsIgnoreCase("")) {
							
							this.mbItem.setShortName(attr.getValue(attrName));
							
						}
						
					} else {
						
						if (this.mbItem.getFullName() == null) {
							
							this.mbItem.setFullName("");
							
						}
						
						if (this.mbItem.getFullName().trim().equalsIgnoreCase("")) {
							
							this.mbItem.setFullName(attr.getValue(attrName));
							
						}
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("PayGroupRef")) {
				
				if (this.mbItem != null) {
					
					if (this.mbItem.getPayGroup() == null) {
						
						this.mbItem.setPayGroup("");
						
					}
					
					if (this.mbItem.getPayGroup().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setPayGroup(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("PhaseId")) {
				
				// PhaseId fills the same field as PhaseRef.
				if (this.mbItem != null) {
					
					if (this.mbItem.getPhaseId() == null) {
						
						this.mbItem.setPhaseId("");
						
					}
					
					if (this.mbItem.getPhaseId().trim().equalsIgnoreCase("")) {
						
						this.mbItem.setPhaseId(attr.getValue(attrName));
						
					}
					
				}
				
			}
			
			// An identifying attribute starts a new item
			if (attrName.equalsIgnoreCase("ObjectId") ||
					attrName.equalsIgnoreCase("JobId") ||
					attrName.equals("OrderNumber") ||
					attrName.equals("BudgetID") ||
					attrName.equals("DailyFieldReportID")  ||
					attrName.equals("ChangeOrderID")  ) {
				
				// ObjectId and JobId match in any case; OrderNumber, BudgetID, DailyFieldReportID
				// and ChangeOrderID match only in exact case. The new item replaces the current
				// one and is appended once at the end of this block.
				this.mbItem = new MBItem();
				
				if (this.mbItem != null) {
				
				    if (this.mbItem.getObjectId() == null) {
					
						this.mbItem.setObjectId("");
						this.mbItem.setStandardObjectId("");
					
					}
				
				    if (this.mbItem.getObjectId().trim().equalsIgnoreCase("")) {
				    	
				    	System.out.println(attr.getValue(attrName));
					
					    // A missing value leaves the id as an empty string.
					    String attrVal = "";
						
						if (attr.getValue(attrName) != null) {
								
							attrVal = attr.getValue(attrName);
							attrVal = attrVal.trim();
							
						}
										
					    // A dotted id is normalised through roundDoubleThreeDigits and
					    // Double.toString. If it does not parse as a number, the trimmed text is
					    // kept and the exception is only printed, so parsing continues.
					    if (attrVal.indexOf('.') > -1) {
					    	
					    	try {
					    	String obj = (new Double(TimeSuiteUtils.roundDoubleThreeDigits(
						    	new Double(attrVal).doubleValue()))).toString();
					        
					    	this.mbItem.setObjectId(obj);
							this.mbItem.setStandardObjectId(obj);
							
					    	} catch (NumberFormatException nfe) {
					    		
					    		this.mbItem.setObjectId(attrVal);
							    this.mbItem.setStandardObjectId(attrVal);
							    nfe.printStackTrace();
					    		
					    	}
					    	
					    } else {
					    	
					    	this.mbItem.setObjectId(attrVal);
							this.mbItem.setStandardObjectId(attrVal);
					    	
					    }
					    
					    // Only the object id is rescaled; the standard id keeps the value set
					    // above. Example: scale 2 and id 5 give ObjectId 5.00 and StandardObjectId
					    // 5. With a positive scale, an empty or non-numeric id makes BigDecimal
					    // throw NumberFormatException, which is not caught here.
					    if (this.objIdScale > 0) {
					    	
					    	String roundVal = (new BigDecimal(this.mbItem.getObjectId()).setScale(this.objIdScale, BigDecimal.ROUND_HALF_UP)).toString();
					    	this.mbItem.setObjectId(roundVal);
					    	
					    }
					    
				    }
					
					this.mbItemAL.add(this.mbItem);
					
				}
				
			}
			
		}
		
		// Clears collected text at each start tag, so a parent's text before a child element is
		// dropped and the buffer at the next end tag holds only text after this start tag.
		this.buffer.reset();
		
	}
	
	/**
	 * Matching is on qName, so the name includes any namespace prefix: a prefixed api:Company does
	 * not equal Company.
	 */
	public void endElement(String nameSpaceURI, String localName, String qName) throws SAXException {
		
		storeElementValue(qName);
		
	}
	
	public void characters(char[] ch, int start, int length) throws SAXException {
		
		// The parser may deliver one text run in several calls; appending keeps the pieces joined
		// in order until the next start tag resets the buffer.
		buffer.write(ch, start, length);
		
	}
	
	private void storeElementValue(String elementName) {
		
		// Only Company elements produce an item from text. A new item named with the buffered text
		// is appended and becomes current, so attributes of later elements fill it until another
		// item starts.
		if (elementName.equalsIgnoreCase("Company")) {
			
			this.mbItem = new MBItem();
			// buffer.toString() copies the current text, so the later reset does not change the
			// stored name.
			this.mbItem.setName(buffer.toString());
			this.mbItemAL.add(this.mbItem);
			
		}
		
	}
	
	public String toString() {
		
		return mbRequestXml.toString();
		
	}
	
	public ArrayList<MBItem> parseResponse(String xml, MBXMLParser mbXmlParser) {
		
		// Events go to mbXmlParser, while isEquipment and the returned list belong to this
		// instance, so the flag and the result match the parse only when callers pass this same
		// object. Results are appended to any items from earlier parses on the instance.
		this.isEquipment = false;
		DefaultHandler handler = mbXmlParser;
		// Drops everything after the closing api:MBXML tag. 12 is the length of that tag, so the
		// substring ends right after its closing bracket; any trailing characters after the tag
		// are discarded.
		if (xml.indexOf("</api:MBXML>") > -1)
			xml = xml.substring(0, xml.indexOf("</api:MBXML>") + 12);
		
		// replaceXMLSpecialChars also returns the text trimmed, so an XML declaration at the start
		// is not preceded by blanks.
		xml = this.replaceXMLSpecialChars(xml);
		
		try {
			try (StringReader sr = new StringReader(xml);
			     BufferedReader xmlBR = new BufferedReader(sr)) {
				/*
				 *  Specify an InputSource from the reader for unicode reading
				 */
				InputSource is = new InputSource(xmlBR);
				is.setEncoding("UTF-8");
				// A new factory and parser are built on each call. The three features turn off
				// external general entities, external parameter entities and loading of an
				// external DTD, so the parse does not fetch outside content.
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				SAXParser saxParser = factory.newSAXParser();
				// parse blocks until the whole string is read; all items are built through the
				// callbacks during this call.
				saxParser.parse(is, handler);
			}
		} catch (Exception e) {
			// Any failure, including NumberFormatException thrown from the handler, is printed and
			// not rethrown, and the items collected up to that point are returned.
			e.printStackTrace();
			
		}	
		
		return this.mbItemAL;
		
	}
	
	public ArrayList<MBItem> parseEquipmentResponse(String xml, MBXMLParser mbXmlParser) {
		
		// Same steps as parseResponse except that isEquipment is set to true, so Name attributes
		// fill short names. The flag stays true on this instance until parseResponse sets it back.
		this.isEquipment = true;
		DefaultHandler handler = mbXmlParser;
		if (xml.indexOf("</api:MBXML>") > -1)
			xml = xml.substring(0, xml.indexOf("</api:MBXML>") + 12);
		
		xml = this.replaceXMLSpecialChars(xml);
		
		try {
			try (StringReader sr = new StringReader(xml);
			     BufferedReader xmlBR = new BufferedReader(sr)) {
				/*
				 *  Specify an InputSource from the reader for unicode reading
				 */
				InputSource is = new InputSource(xmlBR);
				is.setEncoding("UTF-8");
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				SAXParser saxParser = factory.newSAXParser();
				saxParser.parse(is, handler);
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}	
		
		return this.mbItemAL;
		
	}
	
	public ArrayList<MBItem> getMBItemData() {
		
		// Returns the same list object that the parse methods fill and return, not a copy, so
		// changes made through it are seen by the handler.
		return this.mbItemAL;
		
	}
	
	public MBErrorItem getErrorItem() {
		
		// Holds the last statusSeverity and statusMessage seen across all parses on this instance;
		// it is never replaced after construction.
		return this.mbErrorItem;
		
	}
	
	private String replaceXMLSpecialChars(String element) {
		
		// Each call removes every occurrence of one character anywhere in the text, including
		// inside attribute values, before the parser sees it; the result is then trimmed of
		// surrounding whitespace.
		element = element.replaceAll(new Character((char)29).toString(), ""); //Group separator
		element = element.replaceAll(new Character((char)6).toString(), ""); //Acknowledge
		element = element.replaceAll(new Character((char)25).toString(), ""); //End of Medium
		element = element.replaceAll(new Character((char)209).toString(), ""); //N with tilde
		element = element.replaceAll(new Character((char)183).toString(), ""); //Middle dot
		
		return element.trim();
		
	}
	
}
