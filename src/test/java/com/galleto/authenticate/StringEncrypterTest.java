/*
 * Encrypts a password with the shared StringEncrypter instance, checks that the stored text
 * differs from the plain text and decrypts back to it, and checks that null comes back as null.
 */
package com.galleto.authenticate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class StringEncrypterTest {

	@Test
	void templatePasswordIsStoredEncryptedAndReadBack() {
		StringEncrypter encrypter = StringEncrypter.getInstance();
		String stored = encrypter.encrypt("s3cret!");
		assertNotEquals("s3cret!", stored);
		assertEquals("s3cret!", encrypter.decrypt(stored));
		assertNull(encrypter.decrypt(encrypter.encrypt(null)));
	}
}
