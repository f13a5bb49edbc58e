// Stand-in for com.inzoom.comjni.SafeArray of the commercial Inzoom Com-Jni library (not served). The generated
// QuickBooks wrappers only name the type (getQBXMLVersionsForSession, never called by the program).
package com.inzoom.comjni;

public class SafeArray {
}
