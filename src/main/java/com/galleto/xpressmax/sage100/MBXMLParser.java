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

public class MBXMLParser extends DefaultHandler {
	
	private CharArrayWriter buffer = new CharArrayWriter();
	
	static MBRequestXml qbRequestXml;
	MBXMLParser xmlParser;
	String custIDString;
	String cruiseIDString;
	private MBItem qbItem;
	private MBErrorItem qbErrorItem;
	private ArrayList<MBItem> qbItemAL = new ArrayList<MBItem>();
	private boolean isEquipment;
	
	private int objIdScale;
	
	public MBXMLParser() {
		
		this(0);
		
	}
	
	public MBXMLParser(int objectIdScale) {
		
		this.qbErrorItem = new MBErrorItem();
		this.objIdScale = objectIdScale;
		
	}
	
	public void startDocument() throws SAXException {

	}
	
	public void endDocument() throws SAXException {
		
	}
	
	public void startElement(String namespaceURI, String localName, String qName, Attributes attr) throws SAXException {
		
		
		String attrName;
		
		for (int i = 0, len = attr.getLength(); i < len; i++) {
			
			attrName = attr.getQName(i);
			
			System.out.println(attrName);
			
			if (attrName.equalsIgnoreCase("statusSeverity")) {
				
				this.qbErrorItem.setError(attr.getValue(attrName));
				
			} else if (attrName.equalsIgnoreCase("statusMessage")) {
					
				this.qbErrorItem.setMessage(attr.getValue(attrName));
			
			} else if (attrName.equalsIgnoreCase("Desc")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getFullName() == null) {
						
						this.qbItem.setFullName("");
						
					}
					
					if (this.qbItem.getFullName().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setFullName(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("Addr1")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getAddress() == null) {
						
						this.qbItem.setAddress("");
						
					}
					
					if (this.qbItem.getAddress().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setAddress(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("PositionRef")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getPositionRef() == null) {
						
						this.qbItem.setPositionRef("");
						
					}
					
					if (this.qbItem.getPositionRef().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setPositionRef(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("City")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getCity() == null) {
						
						this.qbItem.setCity("");
						
					}
					
					if (this.qbItem.getCity().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setCity(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("phone")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getPhone() == null) {
						
						this.qbItem.setPhone("");
						
					}
					
					if (this.qbItem.getPhone().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setPhone(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("Email")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getEmail() == null) {
						
						this.qbItem.setEmail("");
						
					}
					
					if (this.qbItem.getEmail().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setEmail(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("Hours") ||
						attrName.equalsIgnoreCase("BudgetChangeHours")) {
				
				if (this.qbItem != null) {
					
					String budgetVal = (this.qbItem.getBudgetHours() == null) ? 
							"" : this.qbItem.getBudgetHours().trim();
							
					if (budgetVal.isEmpty() || budgetVal.equalsIgnoreCase("0.0")) {
						
						if (!XPressPrefs.getInstance().mbBypassChangeOrder()) {
						
							this.qbItem.setBudgetHours(
									TimeSuiteUtils.roundDouble(
											new Double(attr.getValue(attrName))
												.doubleValue()) + "");
		
						}
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("Quantity") ||
						attrName.equalsIgnoreCase("BudgetChangeUnits")) {
				
				if (this.qbItem != null) {
					
					String budgetVal = (this.qbItem.getBudgetUnits() == null) ? 
							"" : this.qbItem.getBudgetUnits().trim();
							
					if (budgetVal.isEmpty() || budgetVal.equalsIgnoreCase("0.0")) {
						
						if (!XPressPrefs.getInstance().mbBypassChangeOrder()) {
						
							this.qbItem.setBudgetUnits(
									TimeSuiteUtils.roundDouble(
											new Double(attr.getValue(attrName)).
												doubleValue()) + "");
		
						}
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("PhaseRef")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getPhaseId() == null) {
						
						this.qbItem.setPhaseId("");
						
					}
					
					if (this.qbItem.getPhaseId().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setPhaseId(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("CostCodeRef")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getCostCodeRef() == null) {
						
						this.qbItem.setCostCodeRef("");
						
					}
					
					if (this.qbItem.getCostCodeRef().trim().equalsIgnoreCase("")) {
						
					    if (attr.getValue(attrName).indexOf('.') > -1) {
					       String costCodeRf = (new Double(TimeSuiteUtils.roundDoubleThreeDigits(new Double(attr.getValue(attrName)).doubleValue()))).toString();
					       this.qbItem.setCostCodeRef(costCodeRf);
					    } else
						   this.qbItem.setCostCodeRef(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("EmployeeRef")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getEmpRef() == null) {
						
						this.qbItem.setEmpRef("");
						
					}
					
					if (this.qbItem.getEmpRef().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setEmpRef(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("State")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getState() == null) {
						
						this.qbItem.setState("");
						
					}
					
					if (this.qbItem.getState().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setState(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("province")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getState() == null) {
						
						this.qbItem.setState("");
						
					}
					
					if (this.qbItem.getState().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setState(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("SSN")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getSocial() == null) {
						
						this.qbItem.setSocial("");
						
					}
					
					if (this.qbItem.getSocial().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setSocial(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("PostalCode")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getZip() == null) {
						
						this.qbItem.setZip("");
						
					}
					
					if (this.qbItem.getZip().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setZip(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("Phone")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getPhone() == null) {
						
						this.qbItem.setPhone("");
						
					}
					
					if (this.qbItem.getPhone().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setPhone(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("JobRef")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getDepartmentRef() == null) {
						
						this.qbItem.setDepartmentRef("");
						
					}
					
					if (this.qbItem.getDepartmentRef().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setDepartmentRef(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("WorkOrderId")) {
				
				this.qbItem = new MBItem();
				
				if (this.qbItem != null) {
				
				    if (this.qbItem.getWorkOrderId() == null) {
					
						this.qbItem.setWorkOrderId("");
					
					}
				
				    if (this.qbItem.getWorkOrderId().trim().equalsIgnoreCase("")) {
					
					   this.qbItem.setWorkOrderId(attr.getValue(attrName));
					
				    }
				
				    this.qbItemAL.add(this.qbItem);
				    
				}
				
			} else if (attrName.equalsIgnoreCase("PartRef")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getPartRef() == null) {
						
						this.qbItem.setPartRef("");
						
					}
					
					if (this.qbItem.getPartRef().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setPartRef(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("PartPrice")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getPartPrice() == null) {
						
						this.qbItem.setPartPrice("");
						
					}
					
					if (this.qbItem.getPartPrice().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setPartPrice(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("ExtendedPrice")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getExtendedPrice() == null) {
						
						this.qbItem.setExtendedPrice("");
						
					}
					
					if (this.qbItem.getExtendedPrice().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setExtendedPrice(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("CostTypeRef")) {
				 
				if (this.qbItem != null) {
					 
					if (this.qbItem.getCostTypeRef() == null) {
						 
						this.qbItem.setCostTypeRef("");
						
					}
					 
					if (this.qbItem.getCostTypeRef().trim().equalsIgnoreCase("")) {
						 
						this.qbItem.setCostTypeRef(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("IsTaxable")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getIsTaxable() == null) {
						
						this.qbItem.setIsTaxable("");
						
					}
					
					if (this.qbItem.getIsTaxable().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setIsTaxable(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("ClientRef")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getClientRef() == null) {
						
						this.qbItem.setClientRef("");
						
					}
					
					if (this.qbItem.getClientRef().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setClientRef(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("AccountRef")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getAccountRef() == null) {
						
						this.qbItem.setAccountRef("");
						
					}
					
					if (this.qbItem.getAccountRef().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setAccountRef(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("SubAccountRef")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getSubAccountRef() == null) {
						
						this.qbItem.setSubAccountRef("");
						
					}
					
					if (this.qbItem.getSubAccountRef().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setSubAccountRef(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("OrderNumber")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getOrderNumber() == null) {
						
						this.qbItem.setOrderNumber("");
						
					}
					
					if (this.qbItem.getOrderNumber().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setOrderNumber(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("FirstName")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getFirstName() == null) {
						
						this.qbItem.setFirstName("");
						
					}
					
					if (this.qbItem.getFirstName().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setFirstName(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("MiddleName")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getMiddleName() == null) {
						
						this.qbItem.setMiddleName("");
						
					}
					
					if (this.qbItem.getMiddleName().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setMiddleName(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("Certified")) {
				
				if (this.qbItem != null) {
					
					if (attr.getValue(attrName).trim().equalsIgnoreCase("1")) {
						
						qbItem.setCertified(true);
						
					} else {
						
						qbItem.setCertified(false);
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("LocalPayrollTaxDistrictRef")){
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getLocalTaxDistrict() == null) {
						
						this.qbItem.setLocalTaxDistrict("");
						
					}
					
					if (this.qbItem.getLocalTaxDistrict().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setLocalTaxDistrict(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("DepartmentRef")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getDepartmentRef() == null) {
						
						this.qbItem.setDepartmentRef("");
						
					}
					
					if (this.qbItem.getDepartmentRef().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setDepartmentRef(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("ShortName")) { 
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getShortName() == null) {
						
						this.qbItem.setShortName("");
						
					}
					
					if (this.qbItem.getShortName().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setShortName(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("WorkersCompCode1Ref")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getWorkersCompCode1Ref() == null) {
						
						this.qbItem.setWorkersCompCode1Ref("");
						
					}
					
					if (this.qbItem.getWorkersCompCode1Ref().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setWorkersCompCode1Ref(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("WorkersCompCode2Ref")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getWorkersCompCode2Ref() == null) {
						
						this.qbItem.setWorkersCompCode2Ref("");
						
					}
					
					if (this.qbItem.getWorkersCompCode2Ref().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setWorkersCompCode2Ref(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("WageMaximumAmount")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getWageMaximumAmount() == null) {
						
						this.qbItem.setWageMaximumAmount("");
						
					}
					
					if (this.qbItem.getWageMaximumAmount().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setWageMaximumAmount(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("regularperhouramount")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getRegularPayAmount() == null) {
						
						this.qbItem.setRegularPayAmount(attr.getValue(attrName));
						
					}
					
					if (this.qbItem.getRegularPayAmount().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setRegularPayAmount(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("overtimeperhouramount")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getOvertimePayAmount() == null) {
						
						this.qbItem.setOvertimePayAmount(attr.getValue(attrName));
						
					}
					
					if (this.qbItem.getOvertimePayAmount().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setOvertimePayAmount(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("premimumperhouramount")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getPremiumPayAmount() == null) {
						
						this.qbItem.setPremiumPayAmount(attr.getValue(attrName));
						
					}
					
					if (this.qbItem.getPremiumPayAmount().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setPremiumPayAmount(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("RegularPayAmount")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getRegularPayAmount() == null) {
						
						this.qbItem.setRegularPayAmount(attr.getValue(attrName));
						
					}
					
					if (this.qbItem.getRegularPayAmount().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setRegularPayAmount(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("OvertimePayAmount")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getOvertimePayAmount() == null) {
						
						this.qbItem.setOvertimePayAmount(attr.getValue(attrName));
						
					}
					
					if (this.qbItem.getOvertimePayAmount().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setOvertimePayAmount(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("PremiumPayAmount")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getPremiumPayAmount() == null) {
						
						this.qbItem.setPremiumPayAmount(attr.getValue(attrName));
						
					}
					
					if (this.qbItem.getPremiumPayAmount().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setPremiumPayAmount(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("WorkersCompCodeRef")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getWorkersCompCode1Ref() == null) {
						
						this.qbItem.setWorkersCompCode1Ref("");
						
					}
					
					if (this.qbItem.getWorkersCompCode1Ref().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setWorkersCompCode1Ref(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("LastName")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getLastName() == null) {
						
						this.qbItem.setLastName("");
						this.qbItem.compileFullName();
						
					}
					
					if (this.qbItem.getLastName().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setLastName(attr.getValue(attrName));
						this.qbItem.compileFullName();
						
					}
					
				}
				
			} else if (attrName.equals("Name")) {
				
				if (this.qbItem != null) {
					
					if (this.isEquipment) {
						
						if (this.qbItem.getShortName() == null) {
							
							this.qbItem.setShortName("");
							
						}
						
						if (this.qbItem.getShortName().trim().equalsIgnoreCase("")) {
							
							this.qbItem.setShortName(attr.getValue(attrName));
							
						}
						
					} else {
						
						if (this.qbItem.getFullName() == null) {
							
							this.qbItem.setFullName("");
							
						}
						
						if (this.qbItem.getFullName().trim().equalsIgnoreCase("")) {
							
							this.qbItem.setFullName(attr.getValue(attrName));
							
						}
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("PayGroupRef")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getPayGroup() == null) {
						
						this.qbItem.setPayGroup("");
						
					}
					
					if (this.qbItem.getPayGroup().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setPayGroup(attr.getValue(attrName));
						
					}
					
				}
				
			} else if (attrName.equalsIgnoreCase("PhaseId")) {
				
				if (this.qbItem != null) {
					
					if (this.qbItem.getPhaseId() == null) {
						
						this.qbItem.setPhaseId("");
						
					}
					
					if (this.qbItem.getPhaseId().trim().equalsIgnoreCase("")) {
						
						this.qbItem.setPhaseId(attr.getValue(attrName));
						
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
				
				this.qbItem = new MBItem();
				
				if (this.qbItem != null) {
				
				    if (this.qbItem.getObjectId() == null) {
					
						this.qbItem.setObjectId("");
						this.qbItem.setStandardObjectId("");
					
					}
				
				    if (this.qbItem.getObjectId().trim().equalsIgnoreCase("")) {
				    	
				    	System.out.println(attr.getValue(attrName));
					
					    String attrVal = "";
						
						if (attr.getValue(attrName) != null) {
								
							attrVal = attr.getValue(attrName);
							attrVal = attrVal.trim();
							
						}
										
					    if (attrVal.indexOf('.') > -1) {
					    	
					    	try {
					    	String obj = (new Double(TimeSuiteUtils.roundDoubleThreeDigits(
						    	new Double(attrVal).doubleValue()))).toString();
					        
					    	this.qbItem.setObjectId(obj);
							this.qbItem.setStandardObjectId(obj);
							
					    	} catch (NumberFormatException nfe) {
					    		
					    		this.qbItem.setObjectId(attrVal);
							    this.qbItem.setStandardObjectId(attrVal);
							    nfe.printStackTrace();
					    		
					    	}
					    	
					    } else {
					    	
					    	this.qbItem.setObjectId(attrVal);
							this.qbItem.setStandardObjectId(attrVal);
					    	
					    }
					    
					    if (this.objIdScale > 0) {
					    	
					    	String roundVal = (new BigDecimal(this.qbItem.getObjectId()).setScale(this.objIdScale, BigDecimal.ROUND_HALF_UP)).toString();
					    	this.qbItem.setObjectId(roundVal);
					    	
					    }
					    
				    }
					
					this.qbItemAL.add(this.qbItem);
					
				}
				
			}
			
		}
		
		this.buffer.reset();
		
	}
	
	public void endElement(String nameSpaceURI, String localName, String qName) throws SAXException {
		
		storeElementValue(qName);
		
	}
	
	public void characters(char[] ch, int start, int length) throws SAXException {
		
		buffer.write(ch, start, length);
		
	}
	
	private void storeElementValue(String elementName) {
		
		if (elementName.equalsIgnoreCase("Company")) {
			
			this.qbItem = new MBItem();
			this.qbItem.setName(buffer.toString());
			this.qbItemAL.add(this.qbItem);
			
		}
		
	}
	
	public String toString() {
		
		return qbRequestXml.toString();
		
	}
	
	public ArrayList<MBItem> parseResponse(String xml, MBXMLParser qbXmlParser) {
		
		this.isEquipment = false;
		DefaultHandler handler = qbXmlParser;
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
		
		return this.qbItemAL;
		
	}
	
	public ArrayList<MBItem> parseEquipmentResponse(String xml, MBXMLParser qbXmlParser) {
		
		this.isEquipment = true;
		DefaultHandler handler = qbXmlParser;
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
		
		return this.qbItemAL;
		
	}
	
	public ArrayList<MBItem> getMBItemData() {
		
		return this.qbItemAL;
		
	}
	
	public MBErrorItem getErrorItem() {
		
		return this.qbErrorItem;
		
	}
	
	private String replaceXMLSpecialChars(String element) {
		
		element = element.replaceAll(new Character((char)29).toString(), ""); //Group separator
		element = element.replaceAll(new Character((char)6).toString(), ""); //Acknowledge
		element = element.replaceAll(new Character((char)25).toString(), ""); //End of Medium
		element = element.replaceAll(new Character((char)209).toString(), ""); //N with tilde
		element = element.replaceAll(new Character((char)183).toString(), ""); //Middle dot
		
		return element.trim();
		
	}
	
}
