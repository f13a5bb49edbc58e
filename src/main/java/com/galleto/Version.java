package com.galleto;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The Class Version.
 */
public final class Version {

	/**
	 * The Enum ApplicationRunMode.
	 */
	public enum ApplicationRunMode {
		
		/** The installed. */
		INSTALLED,
		
		/** The jar. */
		JAR,
		
		/** The gradle. */
		GRADLE
	}


	/** The Constant CM_VERSION. */
	private static final String CM_VERSION;
	
	/** The application run mode. */
	private static ApplicationRunMode applicationRunMode =ApplicationRunMode.INSTALLED;

	/**
	 * Gets the application version from the install4j package, falling back to
	 * the jar version and then the gradle version.
	 *
	 * @return the ConnectMax Version
	 */
	public static final String getVersion() {
		return Version.CM_VERSION;
	}
	
	static {
		// Runs once at class load, after the run-mode field above is set to INSTALLED; each
		// fallback overwrites the mode, so it names the last source tried. Moving this block above
		// that field would reset the mode.
		String version = Install4J.getApplicationVersion();
		
		if(version == null || version.trim().isEmpty()) {
			version = Version.getJarVersion();
			applicationRunMode =ApplicationRunMode.JAR;
		}
		 
		if(version == null || version.trim().isEmpty()) {	
			// Reached even if the jar version is null; the mode becomes GRADLE whether or not
			// Gradle yields a version.
			version = Version.getGradleVersion();
			applicationRunMode =ApplicationRunMode.GRADLE;
		}
		CM_VERSION = version;
	}


	/**
	 * Gets the version of this application from the MANIFEST.MF file.
	 *
	 * @return the jar version
	 */
	private static final String getJarVersion() {
		// Null when the manifest has no Implementation-Version entry.
		String version = Version.class.getPackage().getImplementationVersion();
		return version;
	}

	/**
	 * Gets the version printed by the gradle printVersion task.
	 *
	 * @return the gradle version
	 */
	private static final String getGradleVersion() {
		String version = "";
		try {
			Process process = Runtime.getRuntime().exec("gradlew.bat printVersion --quiet");
			try (InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
					BufferedReader reader = new BufferedReader(inputStreamReader)) {
				// Only the first output line is kept; null if the task prints nothing. Output is
				// read before waitFor so a full pipe cannot stall the process.
				version = reader.readLine();
			}

			try {
				process.waitFor();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Get the application run mode.
	 *
	 * @return the application run mode
	 */
	public static ApplicationRunMode getApplicationRunMode() {
		return applicationRunMode;
	}
}
