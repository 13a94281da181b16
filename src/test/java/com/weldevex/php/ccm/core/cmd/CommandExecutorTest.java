package com.weldevex.php.ccm.core.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** C1: the runner of the Cordova command line and the SDK tools. */
public class CommandExecutorTest {

	@Test
	public void runsACommandFoundOnTheAddedPathWithItsEnvironment(@TempDir Path dir) throws Exception {
		Path tool = dir.resolve("tool");
		// The script prints $GREETING and its first argument, then its working directory, writes
		// "oops" to stderr, and exits with 3.
		Files.writeString(tool, "#!/bin/sh\necho \"$GREETING $1\"\npwd\necho oops >&2\nexit 3\n");
		tool.toFile().setExecutable(true);
		List<String> logged = new ArrayList<String>();
		CommandExecutor cmd = new CommandExecutor(new ILogDevice() {
			public void log(String message) {
				synchronized (logged) {
					logged.add(message);
				}
			}

			public void clear() {
			}
		});
		// "tool" is found only through this added path entry.
		cmd.addToPath(null, dir.toString());
		cmd.setEnvironmentVar("GREETING", "hello");
		cmd.setWorkingDirectory(dir.toString());
		cmd.setCommand("sh", "-c", "tool world");

		// A non-zero exit is returned as the run's result, not thrown.
		assertEquals(3, cmd.run());
		// Two output lines are joined with "\n" and have no trailing newline. The directory is
		// expected in canonical form.
		assertEquals("hello world\n" + dir.toFile().getCanonicalPath(), cmd.getCommandOutput());
		assertEquals("oops", cmd.getCommandError());
		// Three logged lines: two from the output and one from the error stream.
		assertEquals(3, logged.size());
	}

	@Test
	public void aMissingProgramIsAnError(@TempDir Path dir) {
		CommandExecutor cmd = new CommandExecutor();
		cmd.setCommand(new File(dir.toFile(), "none").getPath());
		// A program that does not exist throws an IOException instead of giving an exit code.
		assertThrows(IOException.class, cmd::run);
	}
}
