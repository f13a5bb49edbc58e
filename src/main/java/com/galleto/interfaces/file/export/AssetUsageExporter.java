/*
 * Exports asset usage records for a template. The list and an AssetUsageParser built over it are
 * returned by the two overrides. The one-argument constructor loads the list for the template from
 * the AssetUsageDataManager singleton and passes any IOException on.
 */
package com.galleto.interfaces.file.export;

import com.galleto.interfaces.file.datamanager.AssetUsageDataManager;
import com.galleto.interfaces.file.dto.AssetUsage;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.parse.AssetUsageParser;
import com.galleto.interfaces.file.parse.Parser;

import java.io.IOException;
import java.util.ArrayList;

public class AssetUsageExporter extends Exporter<AssetUsage>{

    private ArrayList<AssetUsage> assetUsageList;
    private AssetUsageParser assetUsageParser;

    public AssetUsageExporter(Template template, ArrayList<AssetUsage> assetUsageList) {
        super(template);

        this.assetUsageList = assetUsageList;
        // The parser gets the same list that getWorkMaxDtoList returns.
        assetUsageParser = new AssetUsageParser(this.assetUsageList);

    }

    public AssetUsageExporter(Template template) throws IOException {
        this(template, AssetUsageDataManager.getInstance().getAssetUsageList(template));
    }

    @Override
    public Parser<AssetUsage> getParser() {
        return this.assetUsageParser;
    }

    @Override
    public ArrayList<AssetUsage> getWorkMaxDtoList(){
        return assetUsageList;
    }

}
