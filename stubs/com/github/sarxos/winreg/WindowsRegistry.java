// Stand-in for com.github.sarxos.winreg.WindowsRegistry (windows-registry-util), whose real class fails to
// initialise off Windows. There is no registry here: a value is "configured" by a system property named
// winreg.<ROOT>\<key>\<value name> (e.g. -D"winreg.HKLM\SOFTWARE\WOW6432Node\Sage\Sage 100 Contractor\ProductVersion=22.4");
// readString returns null when no such property is set, as the registry does for a missing value.
package com.github.sarxos.winreg;

public class WindowsRegistry {

	private static final WindowsRegistry INSTANCE = new WindowsRegistry();

	private WindowsRegistry() {
	}

	public static WindowsRegistry getInstance() {
		return INSTANCE;
	}

	public String readString(HKey hk, String key, String valueName) {
		return System.getProperty("winreg." + hk.name() + "\\" + key + "\\" + valueName);
	}
}
