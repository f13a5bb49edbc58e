// Stand-in for JIDE's commercial com.jidesoft.grid.CellSpan: a value class for a block of merged cells
// (top-left row and column, number of rows and columns covered).
package com.jidesoft.grid;

public class CellSpan {
    private final int row;
    private final int column;
    private final int rowSpan;
    private final int columnSpan;

    public CellSpan(int row, int column, int rowSpan, int columnSpan) {
        this.row = row;
        this.column = column;
        this.rowSpan = rowSpan;
        this.columnSpan = columnSpan;
    }

    public int getRow() { return row; }

    public int getColumn() { return column; }

    public int getRowSpan() { return rowSpan; }

    public int getColumnSpan() { return columnSpan; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CellSpan)) return false;
        CellSpan s = (CellSpan) o;
        return row == s.row && column == s.column && rowSpan == s.rowSpan && columnSpan == s.columnSpan;
    }

    @Override
    public int hashCode() {
        return ((row * 31 + column) * 31 + rowSpan) * 31 + columnSpan;
    }

    @Override
    public String toString() {
        return "CellSpan[" + row + "," + column + "," + rowSpan + "," + columnSpan + "]";
    }
}
