/*
 * Pairs a SortBy field with a SortOrder direction, reads them from a JSON object with "sortBy" and
 * "sortOrder" string keys, and writes them back under the same keys. Equality and hashing use both
 * fields, so two options holding the same pair match in sets and maps.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.enums.SortBy;
import com.galleto.enums.SortOrder;
import com.google.gson.JsonObject;

public class SortOption
{
    private SortBy sortBy;
    private SortOrder sortOrder;
    
    public SortOption()
    {
        
    }
    
    public SortOption(SortBy sortBy, SortOrder sortOrder)
    {
        this.sortBy = sortBy;
        this.sortOrder = sortOrder;
    }
    
    /**
     * When an object is given, both keys must be present, since their values are read without
     * checks; a blank value leaves that field null.
     */
    public SortOption(JsonObject jsonObject)
    {
        if (jsonObject != null)
        {
            String by = jsonObject.get("sortBy").getAsString();
            String order = jsonObject.get("sortOrder").getAsString();
            
            if ((by != null) && (!by.trim().isEmpty()))
            {
                this.sortBy = SortBy.ofName(by);
                
                // Map names that are not known to SortBy.
                if (this.sortBy == null)
                {
                    if (by.equals("IN_TIME"))
                    {
                        this.sortBy = SortBy.DATE;
                    }
                    else if (by.equals("EMPLOYEE"))
                    {
                        this.sortBy = SortBy.EMPLOYEE_FIRST_NAME;
                    }
                }
            }
            
            if ((order != null) && (!order.trim().isEmpty()))
            {
                // The name must match a constant exactly, or valueOf throws
                // IllegalArgumentException.
                this.sortOrder = SortOrder.valueOf(order);
            }
        }
    }

    public SortBy getSortBy()
    {
        return sortBy;
    }

    public void setSortBy(SortBy sortBy)
    {
        this.sortBy = sortBy;
    }

    public SortOrder getSortOrder()
    {
        return sortOrder;
    }

    public void setSortOrder(SortOrder sortOrder)
    {
        this.sortOrder = sortOrder;
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        
        int result = 1;
        
        
        // With both fields null this gives 31 * (31 * 1 + 0) + 0 = 961.
        result = (prime * result) + ((this.sortBy == null) ? 0 : this.sortBy.hashCode());
        result = (prime * result) + ((this.sortOrder == null) ? 0 : this.sortOrder.hashCode());
        
        return result;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        
        SortOption other;
        
        other = (SortOption)obj;
        
        // Identity comparison is enough because both fields hold enum constants.
        if (this.sortBy != other.sortBy)
        {
            return false;
        }
        
        if (this.sortOrder != other.sortOrder)
        {
            return false;
        }
        
        return true;
    }
    
    @Override
    public String toString()
    {
        return "SortOption [sortBy=" + this.sortBy + ", sortOrder=" + this.sortOrder + "]";
    }
    
    public JsonObject toJsonObject()
    {
        JsonObject jsonObject = new JsonObject();
        
        // A null field is written as "", which the JSON constructor treats as blank and leaves
        // null, so an unset field survives a round trip.
        jsonObject.addProperty("sortBy", (this.sortBy == null) ? "" : this.sortBy.name());
        jsonObject.addProperty("sortOrder", (this.sortOrder == null) ? "" : this.sortOrder.name());
        
        return jsonObject;
    }
}
