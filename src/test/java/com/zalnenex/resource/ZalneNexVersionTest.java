/*
 * Checks the server version's string form of numbers, release name and build, and that
 * getServerVersion returns the same instance on each call.
 */
package com.zalnenex.resource;

import static org.junit.Assert.*;

import org.junit.Test;

public class ZalneNexVersionTest {

	@Test
	public void serverVersionReadsAsNumbersNameAndBuild() {
		assertEquals("9.5.7.2 GA (build 31)", ZalneNexVersion.getServerVersion().toString());
		assertSame(ZalneNexVersion.getServerVersion(), ZalneNexVersion.getServerVersion());
	}
}
