// Stand-in for com.inzoom.comjni.IUnknown of the commercial Inzoom Com-Jni library (not served): marker type of
// every COM interface the generated wrappers implement.
package com.inzoom.comjni;

public interface IUnknown {
}
