/*
 * Table cell renderer that stripes unselected rows by darkening the table's background on even
 * rows, then hands rendering to DefaultTableCellRenderer. The style given to the constructor is
 * stored and switched on for every cell, but every branch returns the same default rendering.
 */
package com.galleto.timesuite.renderers;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class SortTableRenderer extends DefaultTableCellRenderer {

    /**
     * Amount taken off red and green on striped rows; each channel must exceed it first, which
     * keeps the result from going below zero.
     */
    final int COLOR_OFFSET = 15;
    
    public static final int STYLE_CSV_EXPORT = 0;
    public static final int STYLE_MB_EXPORT = 1;
    public static final int STYLE_AUTO_LUNCH = 2;
    public static final int STYLE_CLOCK_CHANGE =3;
    public static final int STYLE_EMPLOYEE_FRAME = 4;
    public static final int STYLE_JOB_FRAME = 5;
    public static final int STYLE_LIVE_COST_CODE = 6;
    public static final int STYLE_LIVE_EQUIPMENT = 7;
    public static final int STYLE_LIVE_JOB = 8;
    public static final int STYLE_OLD_TA_FRAME = 9;
    public static final int STYLE_TIME_EDITOR_FRAME = 10;
    public static final int STYLE_TIME_ADJUSTMENT_UTIL = 11;
    public static final int STYLE_FILED_NOTES = 12;
    
    private int style = -1;
    
    private JLabel label;

    public SortTableRenderer(int tableStyle) {
        super();
        
        style = tableStyle; 
        
        label = new JLabel();
        label.setHorizontalAlignment(JLabel.CENTER);
        label.setOpaque(true);
    }

    public Component getTableCellRendererComponent(
        JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column
    ) {
    	// Darken every even row slightly to stripe the table
    	if(!isSelected) {
    		
    		Color c = table.getBackground();
    		// Example: a background of (240, 240, 240) becomes (225, 225, 230) on rows 0, 2, 4 and
    		// so on. Any channel of 15 or less leaves the colour unchanged. The colour must be set
    		// before the super call, because DefaultTableCellRenderer keeps it as the unselected
    		// background it applies.
    		if (((row%2) == 0) && (c.getRed() > COLOR_OFFSET)  && (c.getGreen() > COLOR_OFFSET) && (c.getBlue() >COLOR_OFFSET)  ) 
    			setBackground(new Color(c.getRed()-COLOR_OFFSET,c.getGreen()-COLOR_OFFSET,c.getBlue()-10)); 
    			else
    			setBackground(c);
    	}
		setSoftOutColor(table,row,column); 
		
		
		switch(style){
			case STYLE_MB_EXPORT:
				
			   return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);	
				
			case STYLE_CSV_EXPORT:
				 return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);				
			case STYLE_TIME_EDITOR_FRAME:
			case STYLE_EMPLOYEE_FRAME:
			case STYLE_JOB_FRAME:
			case STYLE_FILED_NOTES:
			case STYLE_AUTO_LUNCH:
			case STYLE_CLOCK_CHANGE:
			default:
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);	
		
		}	
    }
    
		
	private void setSoftOutColor(JTable table,int row,int column) {
		
	}	
	    
}
