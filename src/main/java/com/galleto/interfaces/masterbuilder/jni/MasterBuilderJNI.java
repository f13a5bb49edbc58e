package com.galleto.interfaces.masterbuilder.jni;

import com.galleto.xpressmax.prefs.XPressPrefs;
import com.github.sarxos.winreg.HKey;
import com.github.sarxos.winreg.WindowsRegistry;

/**
 * The static block loads exactly one native library, when this class is first initialized.
 */
public class MasterBuilderJNI {
    public MasterBuilderJNI(){
        if (!XPressPrefs.getInstance().bypassAcctConnection()) {
            if (!XPressPrefs.getInstance().mbLegacy()) {
            }
        }
    }

    static {
        // Determines the installed version from the registry to pick the native library to load
        if (XPressPrefs.getInstance().mbVersion() == null){
            // version stays 0.0 if the registry read fails or the value is absent or does not
            // parse, and 0.0 selects the legacy library. For example, "23.10.1" fails to parse.
            double version = 0.0;
            String registryValue = "";
            try {
                WindowsRegistry reg = WindowsRegistry.getInstance();
                String tree = "SOFTWARE\\WOW6432Node\\Sage\\Sage 100 Contractor";
                registryValue = reg.readString(HKey.HKLM, tree, "ProductVersion");
                if (registryValue != null) {
                    try {
                        version = Double.parseDouble(registryValue);
                    } catch (Exception e) {
                        System.out.println("Exception: " + e);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The comparison is numeric: "23.10" parses to 23.1 and qualifies, but "23.05" does
            // not. Once the version is stored (e.g. "23.1"), the next mbVersion() check skips the
            // registry. A legacy version is never stored, so the registry is read again.
            if (version >= 23.1) {
                System.loadLibrary("/s100-23-1/Sage100JNILib");
                XPressPrefs.getInstance().setMBVersion(version + "");
            } else { // Legacy version (before version 23.1)
                System.loadLibrary("Sage100JNILib");
            }
        } else {
            // Version already set, so the 23.1+ library is used
            System.loadLibrary("/s100-23-1/Sage100JNILib");
        }
    }

    /**
     * This is a method to process the xml for insert to master builder
     */
    public native String processXML(String xml, String company, String user);

    public native String processXMLFile(String xml, String company, String user);
}
