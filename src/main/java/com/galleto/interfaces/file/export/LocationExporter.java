/*
 * Exports locations for a template. The location list and a LocationParser built over that same
 * list are returned by getWorkMaxDtoList and getParser. The one-argument constructor fetches the
 * list from the WorkMaxDataManager singleton, passing false as the second argument.
 */
package com.galleto.interfaces.file.export;

import com.galleto.interfaces.file.datamanager.WorkMaxDataManager;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.parse.LocationParser;
import com.galleto.interfaces.file.parse.Parser;

import java.io.IOException;
import java.util.ArrayList;

public class LocationExporter extends Exporter<Location> {

    private ArrayList<Location> locationList;
    private LocationParser locationParser;

    public LocationExporter(Template template, ArrayList<Location> locationList) {
        super(template);

        this.locationList =  locationList;
        // The parser shares the list reference that getWorkMaxDtoList returns.
        locationParser = new LocationParser(this.locationList);

    }

    public LocationExporter(Template template) throws IOException {
        this(template, WorkMaxDataManager.getInstance().getLocationList(template, false));
    }

    @Override
    public Parser<Location> getParser() {
        return locationParser;
    }

    @Override
    public ArrayList<Location> getWorkMaxDtoList(){
        return locationList;
    }

}
