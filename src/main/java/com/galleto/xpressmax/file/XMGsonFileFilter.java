/*
 * Swing file-chooser filter that shows every directory so the user can keep navigating. It also
 * shows files whose extension matches xmgson or pxlxml, ignoring case, and hides everything else.
 */
package com.galleto.xpressmax.file;

import com.galleto.timesuite.utils.TimeSuiteUtils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class XMGsonFileFilter extends FileFilter {

    @Override
    public boolean accept(File f) {

        if (f.isDirectory()) {

            return true;
        }

        String extension1 = "xmgson";
        String extension2 = "pxlxml";

        // When getExtension returns null, the nested checks are skipped and the file is rejected
        // by the final return.
        if (TimeSuiteUtils.getExtension(f) != null) {

            if (TimeSuiteUtils.getExtension(f).equalsIgnoreCase(extension1)) {

                return true;
            } else if (TimeSuiteUtils.getExtension(f).equalsIgnoreCase(extension2)) {

                return true;
            }

            return false;
        }

        return false;
    }

    @Override
    public String getDescription() {

        return "ConnectMax File (*.xmgson, *.pxlxml)";
    }
}
