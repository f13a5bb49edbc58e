package com.galleto;

import com.install4j.api.Util;
import com.install4j.api.launcher.Variables;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The Class Install4J.
 */
public final class Install4J {

	/** The constant UNATTENDED_UPDATER_APPLICATION_ID. */
	private static final String UNATTENDED_UPDATER_APPLICATION_ID = "1160";

	/**
	 * Gets the application version.
	 *
	 * @return the application version
	 */
	public static String getApplicationVersion() {
		// Stays empty if the variable cannot be read; Version then falls back to the jar version.
		String version = "";
		try {
			version = Variables.getCompilerVariable("sys.version");
		} catch (IOException e) {
			// Ignored, an empty version is returned.
		}
		return version;
	}

	/**
	 * Gets the updater application id.
	 *
	 * @return the updater application id
	 */
	public static String getUpdaterApplicationId() {
		return UNATTENDED_UPDATER_APPLICATION_ID;
	}

	/**
	 * Gets the updates url.
	 *
	 * @return the updates url
	 */
	public static String getUpdatesUrl() {
		String url = "";
		try {
			url = Variables.getCompilerVariable("sys.updatesUrl");
		} catch (IOException e) {
			System.err.println("Cannot determine the installer updatesUrl!");
		}
		return url;
	}

	/**
	 * Gets the installation dir.
	 *
	 * @return the installation dir
	 */
	public static String getInstallationDir() {
		// A null variable becomes the text "null" here, never a null reference.
		return String.valueOf(Variables.getInstallerVariable("sys.installationDir"));
	}

	/**
	 * Returns false on a read-only file store or when the store cannot be queried; only other
	 * systems check the directory's own permissions.
	 */
	public static boolean isInstallationDirWritable() {
		try {
			Path rootDir = Paths.get(getInstallationDir());
			if (!Files.getFileStore(rootDir).isReadOnly()) {
				if (Util.isWindows() || Util.isMacOS()) {
					// On Windows and macOS Files.isWritable() is not consulted.
					return true;
				} else {
					return Files.isWritable(rootDir);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

}
