// Stand-in for com.inzoom.comjni.IDispatch of the commercial Inzoom Com-Jni library (not served): marker type of
// the automation (dual) COM interfaces the generated QuickBooks wrappers implement.
package com.inzoom.comjni;

public interface IDispatch extends IUnknown {
}
