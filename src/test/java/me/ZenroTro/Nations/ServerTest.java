package me.ZenroTro.Nations;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Base of the tests: each test gets a fresh working folder and empty tables, starts the stand-in
 * server (stubs/) with the built plug-in jar as the README's start command does, types console
 * lines and reads what it prints, colour codes dropped.
 */
abstract class ServerTest {

	/**
	 * Resolved from the working folder of the test run, where target/Nations.jar and
	 * stubs/target/server.jar are expected.
	 */
	private static final Path ROOT = Paths.get("").toAbsolutePath();

	@TempDir
	Path dir;

	/**
	 * The MySQL database outlives each temp folder, so tables are dropped before every test; the
	 * plug-in makes them again on start.
	 */
	@BeforeEach
	void emptyTables() throws SQLException {
		try (Statement st = connect().createStatement()) {
			st.executeUpdate("DROP TABLE IF EXISTS Nations, Chunks, Enemies, KillPoints, Boosters");
		}
	}

	/**
	 * Starts the server, types the lines and then stop, and returns what it printed on standard
	 * output; stack traces go to errors.log beside it.
	 */
	String run(String... lines) throws IOException, InterruptedException {
		Path log = dir.resolve("console.log");
		// Runs inside the temp folder so plugins/Nations and its yml files land where file() and
		// editConfig() look.
		Process p = new ProcessBuilder("java", "-jar", ROOT.resolve("stubs/target/server.jar").toString(),
				ROOT.resolve("target/Nations.jar").toString()).directory(dir.toFile())
				.redirectOutput(log.toFile()).redirectError(dir.resolve("errors.log").toFile()).start();
		// stop is appended so the server shuts down after the lines; closing the stream ends its
		// input.
		p.getOutputStream().write((String.join("\n", lines) + "\nstop\n").getBytes(StandardCharsets.UTF_8));
		p.getOutputStream().close();
		// Waits at most 60 s; destroyForcibly then ends a hung process before the assertion fails.
		boolean stopped = p.waitFor(60, TimeUnit.SECONDS);
		p.destroyForcibly();
		assertTrue(stopped, "the server did not stop");
		return Files.readString(log);
	}

	String file(String name) throws IOException {
		return Files.readString(dir.resolve("plugins/Nations").resolve(name));
	}

	static void has(String out, String... expected) {
		for (String e : expected) {
			assertTrue(seen(out, e), () -> "missing: " + e + "\n--- output ---\n" + out);
		}
	}

	static void lacks(String out, String... unexpected) {
		for (String e : unexpected) {
			assertTrue(!seen(out, e), () -> "unexpected: " + e + "\n--- output ---\n" + out);
		}
	}

	private static boolean seen(String out, String text) {
		// Expected texts without & match output with & plus a lower-case code removed, so "&7Rome"
		// is read as "Rome".
		return (text.contains("&") ? out : out.replaceAll("&[0-9a-fk-or]", "")).contains(text);
	}

	/**
	 * Changes the plug-in's config.yml in the data folder, as an admin would between starts.
	 */
	void editConfig(String from, String to) throws IOException {
		Path config = dir.resolve("plugins/Nations/config.yml");
		// Replaces every occurrence; a from text that is absent leaves the file as it was, without
		// error.
		Files.writeString(config, Files.readString(config).replace(from, to));
	}

	static String uuid(String name) {
		// The derivation offline-mode servers use: a name-based UUID of "OfflinePlayer:" plus the
		// name.
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
	}

	/**
	 * The first column of the first row of the query, or null.
	 */
	static Object query(String sql) throws SQLException {
		try (Statement st = connect().createStatement(); ResultSet rs = st.executeQuery(sql)) {
			// Null for no rows, and also when the first column holds SQL NULL.
			return rs.next() ? rs.getObject(1) : null;
		}
	}

	private static Connection connection;

	private static Connection connect() throws SQLException {
		// One connection, made on first use and shared by every test of the run.
		if (connection == null) {
			connection = DriverManager.getConnection("jdbc:mysql://localhost:3306/nations", "nations", "nations");
		}
		return connection;
	}
}
