/*
 * Runs ChangeEssbaseTool against install homes built in a temporary folder, each with an OS folder
 * under bin, a bridge library and a setup script, then checks files and outcomes. After execute,
 * getExecuteEvents maps the bundle texts of codes 21612 and 21613 to "Success" or to the
 * AdminToolException of that step. Constructor refusals are read back as codes through code().
 */
package com.zalnenex.admin.tools.essbase;

import static org.junit.Assert.*;

import com.zalnenex.admin.tools.AdminToolException;
import com.zalnenex.resource.Messages;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChangeEssbaseToolTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creates the parent folders first, so nested paths such as bin/redhat/11 need no setup of
	 * their own.
	 */
	private static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		FileWriter w = new FileWriter(file);
		w.write(text);
		w.close();
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/**
	 * Returns 0 when the constructor accepts the home, otherwise the code of its
	 * AdminToolException.
	 */
	private static int code(String home) {
		try {
			new ChangeEssbaseTool(home);
			return 0;
		} catch (AdminToolException e) {
			return e.getCode();
		}
	}

	@Test
	public void switchesUnixClientWithBackupsAndQuotedScript() throws Exception {
		File home = tmp.newFolder("home");
		File client = tmp.newFolder("client");
		write(new File(home, "bin/redhat/11/libEssbaseNative.so"), "new bridge");
		// This client copy of the bridge must end up as libEssbaseNative.so.bak once the new
		// bridge replaces it.
		write(new File(client, "libEssbaseNative.so"), "old bridge");
		write(new File(home, "bin/essbasesetup.sh"), "#!/bin/sh\nARBORPATH=\"/opt/old ess\"\n");

		ChangeEssbaseTool tool = new ChangeEssbaseTool(home.getPath());
		// The old path is the script's ARBORPATH value with its quotes taken off.
		assertEquals("/opt/old ess", tool.getOldClientPath());
		tool.setEssVersion(ChangeEssbaseTool.ESS_11);
		tool.setClientPath(client);
		tool.execute();

		Map events = tool.getExecuteEvents();
		assertEquals("Success", events.get(Messages.getDefaultMessage(21612)));
		assertEquals("Success", events.get(Messages.getDefaultMessage(21613)));
		assertEquals("new bridge", read(new File(client, "libEssbaseNative.so")));
		assertEquals("old bridge", read(new File(client, "libEssbaseNative.so.bak")));
		assertTrue(read(new File(home, "bin/essbasesetup.sh.bak")).contains("/opt/old ess"));
		String path = client.getAbsolutePath();
		// The script keeps ARBORPATH, now quoted with the absolute client path, and gains an
		// ESSBASEPATH line; carriage returns are dropped so line endings don't matter.
		assertEquals("#!/bin/sh\nARBORPATH=\"" + path + "\"\nESSBASEPATH=\"" + path + "\"\n",
				read(new File(home, "bin/essbasesetup.sh")).replace("\r", ""));
	}

	@Test
	public void windowsScriptUsesSetAndMissingBridgeIsRecorded() throws Exception {
		File home = tmp.newFolder("home");
		File client = tmp.newFolder("client");
		// An nt folder holding only a readme gives a Windows home with no bridge, so the copy step
		// records 21604 while the script is still rewritten.
		write(new File(home, "bin/nt/readme.txt"), "");
		write(new File(home, "bin/essbasesetup.bat"), "set ARBORPATH=C:\\ess\r\n");

		ChangeEssbaseTool tool = new ChangeEssbaseTool(home.getPath());
		// The value ends before the CRLF, so the line break is not part of the old path.
		assertEquals("C:\\ess", tool.getOldClientPath());
		tool.setClientPath(client);
		tool.execute();

		Object copy = tool.getExecuteEvents().get(Messages.getDefaultMessage(21612));
		assertEquals(21604, ((AdminToolException) copy).getCode());
		assertTrue(read(new File(home, "bin/essbasesetup.bat")).startsWith("set ARBORPATH=" + client.getAbsolutePath()));
	}

	@Test
	public void refusesUnknownOsMissingScriptBadVersionAndMissingClient() throws Exception {
		File home = tmp.newFolder("home");
		// An empty home is refused with 21600; once bin/solaris exists the refusal becomes 21601
		// until a setup script is written.
		assertEquals(21600, code(home.getPath()));
		new File(home, "bin/solaris").mkdirs();
		assertEquals(21601, code(home.getPath()));

		write(new File(home, "bin/essbasesetup.sh"), "ARBORPATH=/opt/ess\n");
		ChangeEssbaseTool tool = new ChangeEssbaseTool(home.getPath());
		// without a client path neither step runs, and the script keeps its text
		tool.execute();
		assertEquals(21603, ((AdminToolException) tool.getExecuteEvents().get(Messages.getDefaultMessage(21613))).getCode());
		assertEquals("ARBORPATH=/opt/ess\n", read(new File(home, "bin/essbasesetup.sh")));
		try {
			// 80 is refused with 21602, and the version keeps its starting value ESS_93.
			tool.setEssVersion(80);
			fail();
		} catch (AdminToolException e) {
			assertEquals(21602, e.getCode());
			assertEquals(ChangeEssbaseTool.ESS_93, tool.getEssVersion());
		}
		try {
			// Called on its own, copyBridge still needs a client path and throws 21603.
			tool.copyBridge();
			fail();
		} catch (AdminToolException e) {
			assertEquals(21603, e.getCode());
		}
	}

	@Test
	public void oldEssbaseVersionFallsBackWithoutTheNativeClient() {
		assertEquals(Messages.getDefaultMessage(21611), ChangeEssbaseTool.getOldEssbaseVersion());
	}
}
