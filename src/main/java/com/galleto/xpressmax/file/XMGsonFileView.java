package com.galleto.xpressmax.file;

import com.galleto.timesuite.icons.IconResources;
import com.galleto.timesuite.utils.TimeSuiteUtils;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

/**
 * File chooser view of ConnectMax template files (*.xmgson, and the legacy *.pxlxml): their type
 * description and icon. Other files keep the look and feel's defaults.
 */
public class XMGsonFileView extends FileView {

    private boolean isTemplateFile(File f) {

        if (f.isDirectory()) {

            return false;
        }

        String extension = TimeSuiteUtils.getExtension(f);

        return "xmgson".equalsIgnoreCase(extension) || "pxlxml".equalsIgnoreCase(extension);
    }

    @Override
    public String getTypeDescription(File f) {

        return isTemplateFile(f) ? "ConnectMax File" : null;
    }

    @Override
    public Icon getIcon(File f) {

        return isTemplateFile(f) ? IconResources.WORK_MAX_ICON_16 : null;
    }
}
