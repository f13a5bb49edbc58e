/*
 * Exports time records. Each constructor stores a record list, either given or loaded through
 * WorkMaxDataManager for the template, and builds a TimeRecordParser over it, bounded by the
 * template's export date range. The parser is then given the exporter's exportDirPath and put in
 * exporting mode before the accessors hand it out.
 */
package com.galleto.interfaces.file.export;

import com.galleto.interfaces.file.datamanager.WorkMaxDataManager;
import com.galleto.interfaces.file.dto.DateRange;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.dto.TimeRecord;
import com.galleto.interfaces.file.parse.Parser;
import com.galleto.interfaces.file.parse.TimeRecordParser;

import java.io.IOException;
import java.util.ArrayList;

public class TimeRecordExporter extends Exporter<TimeRecord> {
    private ArrayList<TimeRecord> timeRecordList;

    private TimeRecordParser timeRecordParser;

    public TimeRecordExporter(Template template, ArrayList<TimeRecord> timeRecordList) {
        super(template);
        this.timeRecordList = timeRecordList;

        // The range spans the export template's from and through timestamps, converted to local
        // date-times. Both timestamps must be non-null, or this line throws.
        DateRange dateRange = new DateRange(template.getExportTemplate().getFromTimestamp().toLocalDateTime(), template.getExportTemplate().getThroughTimestamp().toLocalDateTime());

        this.timeRecordParser = new TimeRecordParser(this.timeRecordList, dateRange);
        // exportDirPath is inherited and is read only after super(template) returns, so the parser
        // gets whatever value the base constructor left in it.
        timeRecordParser.setExportDirPath(exportDirPath);
        timeRecordParser.setExporting(true);
    }

    public TimeRecordExporter(Template template) throws IOException {
        super(template);

        DateRange dateRange = new DateRange(template.getExportTemplate().getFromTimestamp().toLocalDateTime(), template.getExportTemplate().getThroughTimestamp().toLocalDateTime());
        // Unlike the first constructor, this one takes the list from the shared data manager,
        // which may throw IOException. The remaining steps repeat the first constructor's.
        this.timeRecordList = WorkMaxDataManager.getInstance().getTimeRecordList(template);
        this.timeRecordParser = new TimeRecordParser(this.timeRecordList, dateRange);
        timeRecordParser.setExportDirPath(exportDirPath);
        timeRecordParser.setExporting(true);


    }

    @Override
    public Parser<TimeRecord> getParser() {
        return timeRecordParser;
    }

    @Override
    public ArrayList<TimeRecord> getWorkMaxDtoList() {
        return timeRecordList;
    }
}
