/*
 * Parses a QuickBooks qbXML response with SAX into a list of QBItem records and an optional
 * QBErrorItem. parseResponse cleans the text first and then drives the callbacks: startElement
 * opens a new QBItem on any of the record tags and clears the text buffer, characters appends
 * text, and endElement passes the tag name to storeElementValue. Two flags, one for the chosen
 * address block and one for ParentRef, are set and cleared around those elements and decide where
 * address and ListID values go. An item is added to the list when its IsActive element closes.
 */
package com.galleto.interfaces.quickbooks;

import com.galleto.xpressmax.prefs.XPressPrefs;

import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class QBXmlParser extends DefaultHandler{

	
    // the buffer holding character info
    private CharArrayWriter buffer = new CharArrayWriter();
    /**
     * Static, so it is shared by every parser instance; toString delegates to it.
     */
    static QBRequestXml qbRequestXml;
    private QBItem qbItem;
    private QBErrorItem qbErrorItem;
    
    /**
     * Collects every item whose IsActive element was seen. The list is never cleared, so reusing
     * one parser for a second response appends to the first response's items.
     */
    private ArrayList qbItemAL = new ArrayList();
    private int valName=0;
    private int valFullName=0;
    private int valAll=0;
    private boolean dataLogger = false;
    private String shippingType;
    private boolean shippingAddressOn = false;
    private boolean parentRefOn = false;
    private XPressPrefs prefs;
    String custIDString,cruiseIDString;

    
    // list of recordtags supported
    private String[] recordRetTag = {"EmployeeRet", "CustomerRet","ClassRet","ItemServiceRet","PayrollItemWageRet", "VendorRet"};

	 
    /**
     * Picks which address block feeds the address fields. If qbBillTo() is true, only Addr1 to
     * PostalCode inside BillAddress are kept; otherwise only those inside ShipAddress are kept.
     */
    public QBXmlParser() {
    	prefs=XPressPrefs.getInstance();
    	if(prefs.qbBillTo())
    		shippingType = "BillAddress";
    	else
    		shippingType = "ShipAddress";
    }

    public void startDocument() throws SAXException {
    	
       }

    public void endDocument() throws SAXException {
         
       }

    /**
     * Starts a fresh QBItem on a case-insensitive match with a record tag. Any earlier item is
     * dropped unless IsActive already put it in the list.
     */
    private void checkIfStartQbItem(String elementName){
    	boolean startQbItem = false;
        for (int i=0;i<recordRetTag.length;i++){
            if(elementName.equalsIgnoreCase(recordRetTag[i])){
	            startQbItem = true;
                break;
            }
        }
        if(startQbItem){
			qbItem = new QBItem();
        }
    }


    public void startElement(String namespaceURI,
                             String localName,
                             String qName,
                             Attributes attr) throws SAXException {
    	// EmployeeRet also turns the address flag on, because an employee's address is not wrapped
    	// in the chosen block. The flag is only cleared by the end of that block, so it stays on
    	// for the rest of the employee record.
    	if(qName.equalsIgnoreCase(shippingType))
    			shippingAddressOn = true;
    	else if(qName.equalsIgnoreCase("EmployeeRet"))
    		shippingAddressOn = true;
    	else if(qName.equalsIgnoreCase("ParentRef"))
    		parentRefOn=true;
       
    	checkIfStartQbItem(qName);
       	
    	for (int i=0;i<attr.getLength();i++){
    		String attrName=attr.getQName(i);
    		
    		// Each statusSeverity attribute replaces the error item, so only the last status seen
    		// is kept.
    		if(attrName.equalsIgnoreCase("statusSeverity")){
    			qbErrorItem=new QBErrorItem();
    			qbErrorItem.setError(attr.getValue(attrName));
            }
    		// The message is stored on the QBErrorItem built from statusSeverity, so
    		// statusSeverity must come first, in the same or an earlier element.
    		if(attrName.equalsIgnoreCase("statusMessage")){
    			qbErrorItem.setMessage(attr.getValue(attrName));
            }
    }

      // Resetting on every start tag means that at endElement the buffer holds only the text
      // written since the most recent start tag.
      buffer.reset();
     }
    

 

     public void endElement(String nameSpaceURI, String localName,String qName) throws SAXException {
    

    	if(qName.equalsIgnoreCase(shippingType))
    			shippingAddressOn = false;
    	else if(qName.equalsIgnoreCase("ParentRef"))
    		parentRefOn=false;


   		
    	// Storing happens only on close, after the element's full text has been buffered.
    	storeElementValue(qName);
   	}
     
     
     public void characters(char[] ch, int start, int length) throws SAXException {

         buffer.write(ch, start, length);
       }



	/**
	 * Except for Name and IsActive, each field follows first-non-empty-wins: a null value is
	 * turned into "" and is only filled while it is still blank. Later occurrences in the same
	 * record, such as a FullName inside a ref element, therefore do not overwrite it.
	 */
	private void storeElementValue(String elementName){

		
		// Name is the one field assigned on every occurrence, so the last Name in a record wins.
		if (elementName.equalsIgnoreCase("Name")){
			if(qbItem!=null){
				qbItem.setName(buffer.toString());
			}
		}
		else if(elementName.equalsIgnoreCase("jobdesc")){
			if(qbItem!=null){
		     	if(qbItem.getDescription()==null){		
		     		qbItem.setDescription("");
		     	}
		     	if(qbItem.getDescription().trim().equalsIgnoreCase("")){		
		     		qbItem.setDescription(buffer.toString());
		     	}	     	
			}
		}
		else if(elementName.equalsIgnoreCase("desc")){
			if(qbItem!=null){
		     	if(qbItem.getDescription()==null){				    
		     		qbItem.setDescription("");
		     	}
		     	if(qbItem.getDescription().trim().equalsIgnoreCase("")){		
		     		qbItem.setDescription(buffer.toString());
		     	}	     	
			}
		}
		else if(elementName.equalsIgnoreCase("salesdesc")){
					
			if(qbItem!=null){
		     	if(qbItem.getDescription()==null){				    
		     		qbItem.setDescription("");
		     	}
		     	if(qbItem.getDescription().trim().equalsIgnoreCase("")){		
		     		qbItem.setDescription(buffer.toString());
		     	}	     	
			}		
		}
		else if (elementName.equalsIgnoreCase("FullName")){
			
			if(qbItem!=null){
		     	
		     	if(qbItem.getFullName()==null){				    
		     		qbItem.setFullName("");
		     	}
		     	if(qbItem.getFullName().trim().equalsIgnoreCase("")){		
		     		qbItem.setFullName(buffer.toString());
		     	}	     	
			}
		}
		else if (elementName.equalsIgnoreCase("FirstName")){
			
			if(qbItem!=null){
		     	
		     	if(qbItem.getFirstName()==null){				    
		     		qbItem.setFirstName("");
		     	}
		     	if(qbItem.getFirstName().trim().equalsIgnoreCase("")){		
		     		qbItem.setFirstName(buffer.toString());
		     	}	     	
			}
		}
		else if (elementName.equalsIgnoreCase("CustomerTypeRef")){
			
			if(qbItem!=null){
		     	
		     	if(qbItem.getCustomerType()==null){				    
		     		qbItem.setCustomerType("");
		     	}
		     	if(qbItem.getCustomerType().trim().equalsIgnoreCase("")){		
		     		qbItem.setCustomerType(buffer.toString());
		     	}	     	
			}
		}
		else if (elementName.equalsIgnoreCase("MiddleName")){
			
			if(qbItem!=null){
		     	
		     	if(qbItem.getMiddleName()==null){				    
		     		qbItem.setMiddleName("");
		     	}
		     	if(qbItem.getMiddleName().trim().equalsIgnoreCase("")){		
		     		qbItem.setMiddleName(buffer.toString());
		     	}	     	
			}
		}
		else if (elementName.equalsIgnoreCase("LastName")){
			
			if(qbItem!=null){
		     
			     	if(qbItem.getLastName()==null){				    
		     		qbItem.setLastName("");
		     	}
		     	if(qbItem.getLastName().trim().equalsIgnoreCase("")){		
		     		qbItem.setLastName(buffer.toString());
		     	}	     	
			}
		}
		else if(elementName.equalsIgnoreCase("Email")){
			if(qbItem!=null && (qbItem.getEmail() == null || qbItem.getEmail().trim().isEmpty()))
				qbItem.setEmail(buffer.toString());
		}

		else if(elementName.equalsIgnoreCase("Sublevel")){
			if(qbItem!=null){
		     	if(qbItem.getSubLevel()==null){				    
		     		qbItem.setSubLevel("");
		     	}
		     	if(qbItem.getSubLevel().trim().equalsIgnoreCase("")){		
		     		qbItem.setSubLevel(buffer.toString());
		     	}	     	
			}
		}
		else if(elementName.equalsIgnoreCase("SSN")){
			if(qbItem!=null){
		     	if(qbItem.getSocial()==null){				    
		     		qbItem.setSocial("");
		     	}
		     	if(qbItem.getSocial().trim().equalsIgnoreCase("")){		
		     		qbItem.setSocial(buffer.toString());
		     	}	     	
			}
		}
		else if(elementName.equalsIgnoreCase("Addr1") && shippingAddressOn){
			
			if(qbItem!=null){
		     	if(qbItem.getAddr1()==null){				    
		     		qbItem.setAddr1("");
		     	}
		     	if(qbItem.getAddr1().trim().equalsIgnoreCase("")){		
		     		qbItem.setAddr1(buffer.toString());
		     	}	     	
			}
		} 
		else if(elementName.equalsIgnoreCase("Addr2") && shippingAddressOn){
			
			if(qbItem!=null){
		     	if(qbItem.getAddr2()==null){				    
		     		qbItem.setAddr2("");
		     	}
		     	if(qbItem.getAddr2().trim().equalsIgnoreCase("")){		
		     		qbItem.setAddr2(buffer.toString());
		     	}	     	
			}
		}
		else if(elementName.equalsIgnoreCase("Addr3") && shippingAddressOn){
			
			if(qbItem!=null){
		     	if(qbItem.getAddr3()==null){				    
		     		qbItem.setAddr3("");
		     	}
		     	if(qbItem.getAddr3().trim().equalsIgnoreCase("")){		
		     		qbItem.setAddr3(buffer.toString());
		     	}	     	
			}
		}
		else if(elementName.equalsIgnoreCase("City") && shippingAddressOn){
			if(qbItem!=null){
		     	if(qbItem.getCity()==null){				    
		     		qbItem.setCity("");
		     	}
		     	if(qbItem.getCity().trim().equalsIgnoreCase("")){		
		     		qbItem.setCity(buffer.toString());
		     	}	     	
			}
		}
		else if(elementName.equalsIgnoreCase("State") && shippingAddressOn){
			
			if(qbItem!=null){
		     	if(qbItem.getState()==null){				    
		     		qbItem.setState("");
		     	}
		     	if(qbItem.getState().trim().equalsIgnoreCase("")){		
		     		qbItem.setState(buffer.toString());
		     	}	     	
			}
		}
		else if(elementName.equalsIgnoreCase("PostalCode") && shippingAddressOn){
			if(qbItem!=null){
		     	if(qbItem.getPostalCode()==null){				    
		     		qbItem.setPostalCode("");
		     	}
		     	if(qbItem.getPostalCode().trim().equalsIgnoreCase("")){		
		     		qbItem.setPostalCode(buffer.toString());
		     	}	     	
			}
		}
		else if(elementName.equalsIgnoreCase("JobStatus")){
			
			if(qbItem!=null){
		     	if(qbItem.getStatus()==null){				    
		     		qbItem.setStatus("");
		     	}
		     	if(qbItem.getStatus().trim().equalsIgnoreCase("")){		
		     		qbItem.setStatus(buffer.toString());
		     	}	     	
			}
		}
		else if(elementName.equalsIgnoreCase("IsActive")){
			// Only the text "true", trimmed and in any case, counts as active; anything else,
			// including empty text, gives false.
			boolean isActive = false;
			if(buffer!=null){
				if(buffer.toString().trim().equalsIgnoreCase("true")){
					isActive = true;
				}
				else{
					isActive = false;
				}
			}
			if(qbItem!=null){
				qbItem.setActive(isActive);
			}
			if(qbItemAL!=null){
				// The list holds a reference to the item, so fields closing after IsActive in the
				// same record still land on the listed object. A record with no IsActive is never
				// added.
				qbItemAL.add(qbItem);
			}
		}
		else if(elementName.equalsIgnoreCase("ListID")){
			if(qbItem!=null){
				// A ListID inside ParentRef is stored as the parent's id, and any other ListID is
				// stored as the item's own id.
				if(!parentRefOn){
					if(qbItem.getListId()==null){				    
						qbItem.setListId("");
					}
					if(qbItem.getListId().trim().equalsIgnoreCase("")){		
						qbItem.setListId(buffer.toString());
					}
				}
				else{
					if(qbItem.getParentListId()==null){				    
						qbItem.setParentListId("");
					}
					if(qbItem.getParentListId().trim().equalsIgnoreCase("")){		
						qbItem.setParentListId(buffer.toString());
					}
				}
			}
		}
		else if(elementName.equalsIgnoreCase("Phone")) {
			if(qbItem!=null && ( qbItem.getPhone() == null || qbItem.getPhone().trim().isEmpty())) {
				qbItem.setPhone(buffer.toString());
			}
		}
		else if(elementName.equalsIgnoreCase("HiredDate")) {
			if(qbItem!=null) {
				if( qbItem.getHiredDate() == null || qbItem.getHiredDate().trim().isEmpty())
					qbItem.setHiredDate(buffer.toString());
			}			
		}
    }
    
	public String toString(){

		return qbRequestXml.toString();
	}


	/**
	 * The SAX events go to qbXmlParser, and that handler's storeElementValue fills its own list.
	 * The list returned here is this instance's own list.
	 */
	public ArrayList parseResponse(String xml, QBXmlParser qbXmlParser ){


	    DefaultHandler handler = qbXmlParser;
	     try {
			 	// Cleaning runs before parsing, so control characters and Notes content never
			 	// reach the SAX parser.
			 	xml = replaceXMLSpecialChars(xml);

			    try (StringReader reader = new StringReader(xml);
			    		BufferedReader xmlBR = new BufferedReader(reader);) {
			    	
			    	InputSource is = new InputSource(xmlBR);
			        is.setEncoding("UTF-8");
			        
			        SAXParserFactory factory = SAXParserFactory.newInstance();
			        // do not resolve external entities or DTDs from the response
			        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			        SAXParser saxParser = factory.newSAXParser();
		         	saxParser.parse(is, handler);
			    	}

		} catch (Exception e) {
				// Any exception is printed and swallowed, so the caller gets the items collected
				// before the failure, possibly none, rather than an error.
				e.printStackTrace();
		}
		
		return qbItemAL;
		
	}
	

	public ArrayList getQBItemData() {
		return qbItemAL;
	}


	/**
	 * Null when the response had no statusSeverity attribute.
	 */
	public QBErrorItem getErrorItem() {
		return qbErrorItem;
	}
	
	
	private String replaceXMLSpecialChars(String xml){		

		// Removes every whitespace character except a plain space, so newlines and tabs disappear.
		// This has to come first: "." in the Notes pattern does not match line breaks, so a Notes
		// element spanning several lines is only removed once the breaks are gone.
		xml = xml.replaceAll("[\\s&&[^ ]]*", ""); 
		xml = xml.replaceAll(new Character((char) 29).toString(),""); // /GS Group Separator
		xml = xml.replaceAll(new Character((char) 6).toString(),""); // / ACK Acknowledge
        xml = xml.replaceAll(new Character((char) 25).toString(),""); // / EM End of Medium 
        // The lazy ".*?" stops at the first closing tag. For example, two separate Notes elements
        // are removed one at a time, leaving the text between them in place.
        xml = xml.replaceAll("<Notes>.*?</Notes>", ""); // removes the <Notes> tags and their contents
        
        System.err.println("Notes Removed");
        
    // Trimming drops leading and trailing spaces, which the earlier replacements leave in place.
    return xml.trim();
	}
}
