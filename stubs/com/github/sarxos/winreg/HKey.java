// Stand-in for com.github.sarxos.winreg.HKey (windows-registry-util): the registry root the program reads.
package com.github.sarxos.winreg;

public enum HKey {
	HKLM
}
