/*
 * Exports assets for a template. The asset list and an AssetParser built over that same list are
 * handed out by getWorkMaxDtoList and getParser. The one-argument constructor fetches the list
 * from the WorkMaxDataManager singleton, passing false as the second argument.
 */
package com.galleto.interfaces.file.export;

import com.galleto.interfaces.file.datamanager.WorkMaxDataManager;
import com.galleto.interfaces.file.dto.Asset;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.parse.AssetParser;
import com.galleto.interfaces.file.parse.Parser;

import java.io.IOException;
import java.util.ArrayList;

public class AssetExporter extends Exporter<Asset> {

    private ArrayList<Asset> assetList;
    private AssetParser assetParser;

    public AssetExporter(Template template, ArrayList<Asset> assetList) {
        super(template);

        this.assetList =  assetList;
        // Built after the list is stored, over the same list reference that the exporter returns.
        assetParser = new AssetParser(this.assetList);

    }

    public AssetExporter(Template template) throws IOException {
        this(template, WorkMaxDataManager.getInstance().getAssetList(template, false));
    }

    @Override
    public Parser<Asset> getParser() {
        return assetParser;
    }

    @Override
    public ArrayList<Asset> getWorkMaxDtoList(){
        return assetList;
    }

}
