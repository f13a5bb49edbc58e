/*
 * Stand-in for Sage 100 Contractor's native Sage100JNILib (a Windows DLL that talks to the Sage host program).
 * Implements MasterBuilderJNI's two native methods by forwarding to the static Java methods
 * sage100.Sage100Contractor.processXML / processXMLFile (stubs/sage100), which answer from a data file.
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libSage100JNILib.so sage100jni.c
 */
#include <jni.h>

static jstring forward(JNIEnv *env, const char *method, jstring xml, jstring location, jstring password)
{
	jclass host = (*env)->FindClass(env, "sage100/Sage100Contractor");
	if (host == NULL)
		return NULL; /* NoClassDefFoundError is pending and is thrown in Java */
	jmethodID m = (*env)->GetStaticMethodID(env, host, method,
			"(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	if (m == NULL)
		return NULL;
	return (jstring) (*env)->CallStaticObjectMethod(env, host, m, xml, location, password);
}

JNIEXPORT jstring JNICALL Java_com_galleto_interfaces_masterbuilder_jni_MasterBuilderJNI_processXML(
		JNIEnv *env, jobject self, jstring xml, jstring location, jstring password)
{
	return forward(env, "processXML", xml, location, password);
}

JNIEXPORT jstring JNICALL Java_com_galleto_interfaces_masterbuilder_jni_MasterBuilderJNI_processXMLFile(
		JNIEnv *env, jobject self, jstring xmlFile, jstring location, jstring password)
{
	return forward(env, "processXMLFile", xmlFile, location, password);
}
