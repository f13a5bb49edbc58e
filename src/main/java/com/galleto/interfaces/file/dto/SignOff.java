/*
 * Records who signed something off, by employee id, and when, as an instant plus a separate
 * time-zone string that are combined into a zoned time on request. Employee details are not stored
 * here; getEmployee and getEmployeeName look the id up through the employee data manager on each
 * call.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;

import java.io.IOException;
import java.time.Instant;
import java.time.ZonedDateTime;

public class SignOff extends WorkMaxDto
{
    private String signedBy_id;
    
    /**
     * Kept as a zone-free instant; signOffTimeZone supplies the zone when
     * getSignOffTimestampAsZonedDateTime builds a zoned value.
     */
    private Instant signOffTimestamp;
    private String signOffTimeZone;
    
    public SignOff()
    {
        
    }
    
    /**
     * @return the signedBy_id
     */
    public String getSignedBy_id()
    {
        return signedBy_id;
    }

    /**
     * @param signedBy_id the signedBy_id to set
     */
    public void setSignedBy_id(String signedBy_id)
    {
        this.signedBy_id = signedBy_id;
    }
    
    public ZonedDateTime getSignOffTimestampAsZonedDateTime()
    {
        return Utils.getAsZonedDateTime(signOffTimestamp, signOffTimeZone);
    }

    /**
     * @return the signOffTimestamp
     */
    public Instant getSignOffTimestamp()
    {
        return signOffTimestamp;
    }

    /**
     * @param signOffTimestamp the signOffTimestamp to set
     */
    public void setSignOffTimestamp(Instant signOffTimestamp)
    {
        this.signOffTimestamp = signOffTimestamp;
    }
    
    /**
     * @return the signOffTimeZone
     */
    public String getSignOffTimeZone()
    {
        return signOffTimeZone;
    }

    /**
     * @param signOffTimeZone the signOffTimeZone to set
     */
    public void setSignOffTimeZone(String signOffTimeZone)
    {
        this.signOffTimeZone = signOffTimeZone;
    }
    
    public Employee getEmployee() throws IOException
    {     
        // Matches signedBy_id against the ID field; any IOException from the data manager passes
        // to the caller.
        return EmployeeDataManager.getInstance().getDataByFieldValue(DataManager.ByField.ID, this.signedBy_id);
    }
    
    public String getEmployeeName() throws IOException
    {
        Employee employee = getEmployee();
        
        // When the lookup finds no employee the name is null rather than an exception.
        if (employee != null)
        {
            return employee.getFullName();
        }
        else
        {
            return null;
        }
    }
}
