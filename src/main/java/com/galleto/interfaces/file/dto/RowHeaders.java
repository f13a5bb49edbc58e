/*
 * Holds a grid of header text as rows of string cells, plus a set of merged-cell spans, and
 * converts both to and from a JSON object with "rows" and "cellSpans" arrays. The JSON constructor
 * fills the two collections that the no-argument constructor has just created, and toJsonObject
 * writes the same keys back out. Getters hand out the stored collections themselves and setters
 * replace them, so edits made through either reach this object.
 */
package com.galleto.interfaces.file.dto;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jidesoft.grid.CellSpan;

import java.util.HashSet;
import java.util.Vector;

public class RowHeaders
{
    /**
     * Each inner vector is one header row with one string per cell; nothing here makes rows the
     * same length.
     */
    private Vector<Vector<String>> rows = new Vector<>();
    
    private HashSet<CellSpan> cellSpans = new HashSet<>();
    
    public RowHeaders()
    {
    }
    
    /**
     * When an object is given, both "rows" and "cellSpans" must hold arrays, since they are read
     * without checks; a null object leaves both collections empty.
     */
    public RowHeaders(JsonObject jsonObject)
    {
        this();
        
        if (jsonObject != null)
        {
            // Add rows.
            JsonArray rowsArray = jsonObject.getAsJsonArray("rows");
            
            for (int i = 0; i < rowsArray.size(); i++)
            {                
                JsonArray rowArray = rowsArray.get(i).getAsJsonArray();
                
                // Empty row arrays are skipped, so [[],["A"]] puts "A" at row 0, while cell spans
                // keep the row numbers stored in the JSON.
                if (rowArray.size() > 0)
                {
                    Vector<String> row = new Vector<>();
                    
                    for (int j = 0; j < rowArray.size(); j++)
                    {
                        JsonElement cellElement = rowArray.get(j);
                        
                        // JSON null cells become empty strings, and numbers or booleans are kept
                        // as their text, so 5 becomes "5".
                        if ((cellElement != null) && (!cellElement.isJsonNull()))
                        {
                            row.add(cellElement.getAsString());
                        }
                        else
                        {
                            row.add("");
                        }
                    }
                    
                    this.rows.add(row);
                }
            }
            
            // Add cell spans.
            JsonArray cellSpansArray = jsonObject.getAsJsonArray("cellSpans");
            
            for (int i = 0; i < cellSpansArray.size(); i++)
            {
                JsonObject cellSpanObject = cellSpansArray.get(i).getAsJsonObject();
                
                int row = cellSpanObject.get("row").getAsInt();
                int column = cellSpanObject.get("column").getAsInt();
                int rowSpan = cellSpanObject.get("rowSpan").getAsInt();
                int columnSpan = cellSpanObject.get("columnSpan").getAsInt();
                
                // Each span entry needs all four integer keys; a missing key fails when its value
                // is read.
                CellSpan cellSpan = new CellSpan(row, column, rowSpan, columnSpan);
                
                // Because this is a HashSet, a span equal to one already added is not stored a
                // second time.
                this.cellSpans.add(cellSpan);
            }
        }
    }

    public Vector<Vector<String>> getRows()
    {
        return rows;
    }

    public void setRows(Vector<Vector<String>> rows)
    {
        this.rows = rows;
    }

    public HashSet<CellSpan> getCellSpans()
    {
        return cellSpans;
    }

    public void setCellSpans(HashSet<CellSpan> cellSpans)
    {
        this.cellSpans = cellSpans;
    }
    
    public JsonObject toJsonObject()
    {
        JsonObject jsonObject = new JsonObject();
        
        // Add rows.
        JsonArray rowsArray = new JsonArray();
        
        for (Vector<String> row : this.rows)
        {
            JsonArray rowArray = new JsonArray();
            
            // Cells are written as JSON strings in vector order; a null cell is written as JSON
            // null, which the JSON constructor turns back into "".
            for (String cellValue : row)
            {
                rowArray.add(cellValue);
            }
            
            rowsArray.add(rowArray);
        }
        
        jsonObject.add("rows", rowsArray);
        
        // Add cell spans.
        JsonArray cellSpansArray = new JsonArray();
        
        // Spans come out in HashSet iteration order, which is not tied to the order they were
        // added.
        for (CellSpan cellSpan : this.cellSpans)
        {
            JsonObject cellSpanObject = new JsonObject();
            
            cellSpanObject.addProperty("row", cellSpan.getRow());
            cellSpanObject.addProperty("column", cellSpan.getColumn());
            cellSpanObject.addProperty("rowSpan", cellSpan.getRowSpan());
            cellSpanObject.addProperty("columnSpan", cellSpan.getColumnSpan());
            
            cellSpansArray.add(cellSpanObject);
        }
        
        jsonObject.add("cellSpans", cellSpansArray);
        
        return jsonObject;
    }
}
