/*
 * Holds one QuickBooks list record as plain mutable fields, all of them strings except the active
 * flag, filled through setters or the three-argument constructor. Every string starts null and
 * active starts false. The only derived value is getHiredDateAsInstant, which parses the hiredDate
 * text into a UTC instant each time it is called.
 */
package com.galleto.interfaces.quickbooks;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;

/**
 * One QuickBooks list record (employee, vendor, customer:job, service item, class or payroll wage item)
 * as QBXmlParser reads it from a query response.
 */
public class QBItem
{
	private String name;
	private String fullName;
	private String description;
	private String firstName;
	private String middleName;
	private String lastName;
	private String customerType;
	private String email;
	private String subLevel;
	private String social;
	private String addr1;
	private String addr2;
	private String addr3;
	private String city;
	private String state;
	private String postalCode;
	private String status;
	private String listId;
	private String parentListId;
	private String phone;
	/**
	 * The hired date is kept as raw text; it is parsed only when getHiredDateAsInstant is called,
	 * never when it is set.
	 */
	private String hiredDate;
	/**
	 * False until it is set, so a record built by the no-argument constructor counts as inactive.
	 */
	private boolean active = false;

	/**
	 * Leaves every field null and active false, for the caller to fill through setters.
	 */
	public QBItem()
	{
	}

	/**
	 * Sets only the active flag and the two names; every other field stays null.
	 */
	public QBItem(boolean active, String name, String fullName)
	{
		this.active = active;
		this.name = name;
		this.fullName = fullName;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getFullName()
	{
		return fullName;
	}

	public void setFullName(String fullName)
	{
		this.fullName = fullName;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public String getMiddleName()
	{
		return middleName;
	}

	public void setMiddleName(String middleName)
	{
		this.middleName = middleName;
	}

	public String getLastName()
	{
		return lastName;
	}

	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

	public String getCustomerType()
	{
		return customerType;
	}

	public void setCustomerType(String customerType)
	{
		this.customerType = customerType;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getSubLevel()
	{
		return subLevel;
	}

	public void setSubLevel(String subLevel)
	{
		this.subLevel = subLevel;
	}

	public String getSocial()
	{
		return social;
	}

	public void setSocial(String social)
	{
		this.social = social;
	}

	public String getAddr1()
	{
		return addr1;
	}

	public void setAddr1(String addr1)
	{
		this.addr1 = addr1;
	}

	public String getAddr2()
	{
		return addr2;
	}

	public void setAddr2(String addr2)
	{
		this.addr2 = addr2;
	}

	public String getAddr3()
	{
		return addr3;
	}

	public void setAddr3(String addr3)
	{
		this.addr3 = addr3;
	}

	public String getCity()
	{
		return city;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public String getState()
	{
		return state;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	public String getPostalCode()
	{
		return postalCode;
	}

	public void setPostalCode(String postalCode)
	{
		this.postalCode = postalCode;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getListId()
	{
		return listId;
	}

	public void setListId(String listId)
	{
		this.listId = listId;
	}

	public String getParentListId()
	{
		return parentListId;
	}

	public void setParentListId(String parentListId)
	{
		this.parentListId = parentListId;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getHiredDate()
	{
		return hiredDate;
	}

	public void setHiredDate(String hiredDate)
	{
		this.hiredDate = hiredDate;
	}

	public boolean isActive()
	{
		return active;
	}

	/**
	 * Replaces the flag whatever value the constructor gave it.
	 */
	public void setActive(boolean active)
	{
		this.active = active;
	}

	/**
	 * @return the hired date (QuickBooks writes yyyy-MM-dd) as the start of that day in UTC, or null when there is none
	 */
	public Instant getHiredDateAsInstant()
	{
		// Null, empty and blank text all give null, so a missing date never reaches the parser.
		if (hiredDate == null || hiredDate.trim().isEmpty())
		{
			return null;
		}
		// The text is trimmed so surrounding spaces do not break LocalDate.parse, which takes ISO
		// yyyy-MM-dd; the result is midnight UTC of that day. Any other format throws
		// DateTimeParseException to the caller.
		return LocalDate.parse(hiredDate.trim()).atStartOfDay(ZoneOffset.UTC).toInstant();
	}
}
