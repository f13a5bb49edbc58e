/*
 * Exports devices for a template. The device list and a DeviceParser over that same list are
 * returned by getWorkMaxDtoList and getParser. The one-argument constructor fetches the list from
 * the WorkMaxDataManager singleton, passing false as the second argument, and passes any
 * IOException on.
 */
package com.galleto.interfaces.file.export;

import com.galleto.interfaces.file.datamanager.WorkMaxDataManager;
import com.galleto.interfaces.file.dto.Device;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.parse.DeviceParser;
import com.galleto.interfaces.file.parse.Parser;

import java.io.IOException;
import java.util.ArrayList;

public class DeviceExporter extends Exporter<Device> {

    private ArrayList<Device> deviceList;
    private DeviceParser deviceParser;

    public DeviceExporter(Template template, ArrayList<Device> deviceList) {
        super(template);

        this.deviceList =  deviceList;
        // Built over the same list reference that the exporter returns.
        deviceParser = new DeviceParser(this.deviceList);

    }

    public DeviceExporter(Template template) throws IOException {
        this(template, WorkMaxDataManager.getInstance().getDeviceList(template, false));
    }

    @Override
    public Parser<Device> getParser() {
        return deviceParser;
    }

    @Override
    public ArrayList<Device> getWorkMaxDtoList(){
        return deviceList;
    }

}
