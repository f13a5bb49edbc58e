/*
 * Exports asset assignments for a template. The record list and an AssetAssignmentParser built
 * over that same list are exposed through the getParser and getWorkMaxDtoList overrides of
 * Exporter. The one-argument constructor loads the list from the AssetAssignmentDataManager
 * singleton for the template, and any IOException from that load reaches the caller.
 */
package com.galleto.interfaces.file.export;

import com.galleto.interfaces.file.datamanager.AssetAssignmentDataManager;
import com.galleto.interfaces.file.dto.AssetAssignment;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.parse.AssetAssignmentParser;
import com.galleto.interfaces.file.parse.Parser;

import java.io.IOException;
import java.util.ArrayList;

public class AssetAssignmentExporter extends Exporter<AssetAssignment>  {

    private AssetAssignmentParser assetAssignmentParser;
    private ArrayList<AssetAssignment> assetAssignmentList;

    public AssetAssignmentExporter(Template template,
                                   ArrayList<AssetAssignment> assetAssignmentList) {
        super(template);
        
        this.assetAssignmentList = assetAssignmentList;
        // The parser is given the same list reference that getWorkMaxDtoList returns, so both work
        // on the same records.
        assetAssignmentParser =  new AssetAssignmentParser(this.assetAssignmentList);

    }

    public AssetAssignmentExporter(Template template) throws IOException {
        this(template,
                AssetAssignmentDataManager.getInstance().getAssetAssignmentList(template));
    }

    @Override
    public Parser<AssetAssignment> getParser() {
        return this.assetAssignmentParser;
    }

    @Override
    public ArrayList<AssetAssignment> getWorkMaxDtoList(){
        return assetAssignmentList;
    }

}
