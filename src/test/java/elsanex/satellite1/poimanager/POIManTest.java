/*
 * Drives POIMan end to end through the console host: each test writes a config in a fresh
 * temporary folder, types command lines, then checks the printed text and the lines of pois.txt. A
 * line that starts with "/" is sent by the one player and any other line by the console, so tests
 * use both forms to reach player-only paths. Every run enables the plug-in, runs its lines and
 * disables it after the last one.
 */
package elsanex.satellite1.poimanager;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import host.ConsoleServer;

class POIManTest {
	/**
	 * A fresh folder is created for each test, so the repeated run calls inside one test share it
	 * and pois.txt carries over between them.
	 */
	@TempDir
	Path dir;

	/**
	 * Writes config.yml with poifile in dir and the given extra lines (none when null), enables
	 * POIMan through the console host in dir, types the lines and returns what was printed.
	 */
	private String run(String config, String... lines) throws Exception {
		// With null no config.yml is written, so the plug-in starts with an empty data folder and
		// writes its own.
		if (config != null) {
			Files.createDirectories(dir.resolve("plugins/POIManager"));
			// The poifile path is absolute so that pois() reads the same file; the extra config
			// text follows it, so "" sets poifile only.
			Files.writeString(dir.resolve("plugins/POIManager/config.yml"), "poifile: " + dir.resolve("pois.txt") + "\n" + config);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Input ends after the last line, and run returns only once onDisable has run, so output
		// and files are complete here.
		new ConsoleServer(dir.toFile(), new PrintStream(out, true)).run(new BufferedReader(new StringReader(String.join("\n", lines))));
		return out.toString();
	}

	private List<String> pois() throws Exception {
		return Files.readAllLines(dir.resolve("pois.txt"));
	}

	@Test
	void enablingWritesConfigWithBothKeys() throws Exception {
		run(null);
		String config = Files.readString(dir.resolve("plugins/POIManager/config.yml"));
		assertTrue(config.contains("poifile: plugins/POIManager/pois.txt") && config.contains("renderCommand: []"), config);
	}

	@Test
	void newPoiAtCoordinates() throws Exception {
		String out = run("", "/newpoi hill 10,64,-5 \"Green Hill\"");
		assertTrue(out.contains("[POIManager] made new POI file\n[POIManager] <hill> Green Hill created."), out);
		assertTrue(pois().contains("{'id':'hill','x':10,'y':64,'z':-5,'name':'Green Hill'},"));
	}

	@Test
	void newPoiHereAfterTeleport() throws Exception {
		// Teleporting to hill moves the player from its start at 0,64,0 to 10,64,-5, so "here"
		// must save those coordinates.
		String out = run("", "/newpoi old 1,2,3 \"old hill\"", "/newpoi hill 10,64,-5 hill", "/telepoi \"hill\"", "/newpoi tower here tower");
		assertTrue(out.contains("[POIManager] Teleported to hill"), out);
		assertTrue(pois().contains("{'id':'tower','x':10,'y':64,'z':-5,'name':'tower'},"));
	}

	@Test
	void newPoisStayInsideTheList() throws Exception {
		run("", "/newpoi a 1,1,1 A", "/newpoi b 2,2,2 B", "/newpoi c 3,3,3 C");
		List<String> lines = pois();
		// New entries are written before the closing "]", so the last four lines are a, b, c and
		// then the single bracket counted below.
		assertEquals(List.of("{'id':'a','x':1,'y':1,'z':1,'name':'A'},", "{'id':'b','x':2,'y':2,'z':2,'name':'B'},",
				"{'id':'c','x':3,'y':3,'z':3,'name':'C'},", "]"), lines.subList(lines.size() - 4, lines.size()));
		assertEquals(1, lines.stream().filter("]"::equals).count(), lines.toString());
	}

	@Test
	void listAllAndByProperty() throws Exception {
		String out = run("", "/newpoi a 1,2,3 Alpha", "/newpoi b 12,5,6 Beta", "/listpoi", "/listpoi x 12");
		assertTrue(out.contains("[POIManager] 2 Points Found:\n- <a> [1,2,3] Alpha\n- <b> [12,5,6] Beta\n"), out);
		assertTrue(out.contains("[POIManager] 1 Points Found:\n- <b> [12,5,6] Beta\n"), out);
	}

	@Test
	void modifyNumberAndName() throws Exception {
		// Arguments are property, value, then name; "z 9 Hill" must change only b, not "Old Hill",
		// and the second rename finds a by the comma-containing name.
		String out = run("", "/newpoi a 1,2,3 \"Old Hill\"", "/newpoi b 4,5,6 Hill", "/modifypoi z 9 Hill", "/modifypoi y 70 \"Old Hill\"",
				"/modifypoi name \"New Hill, North\" \"Old Hill\"", "/modifypoi name \"New Hill\" \"New Hill, North\"");
		assertTrue(out.contains("[POIManager] y of Old Hill changed to 70"), out);
		assertTrue(out.contains("[POIManager] renamed \"New Hill, North\" to \"New Hill\""), out);
		assertTrue(pois().contains("{'id':'a','x':1,'y':70,'z':3,'name':'New Hill'},"), pois().toString());
		assertTrue(pois().contains("{'id':'b','x':4,'y':5,'z':9,'name':'Hill'},"), pois().toString());
	}

	@Test
	void deleteQuotedName() throws Exception {
		String out = run("", "/newpoi a 1,2,3 \"Old Hill\"", "/newpoi b 4,5,6 Hill", "/deletepoi \"Old Hill\"");
		assertTrue(out.contains("[POIManager] Old Hill deleted."), out);
		assertFalse(String.join("\n", pois()).contains("Old Hill"));
		assertTrue(pois().contains("{'id':'b','x':4,'y':5,'z':6,'name':'Hill'},"));
	}

	@Test
	@Timeout(60)
	void refreshRunsRenderCommand() throws Exception {
		// The command prints a megabyte to standard output, and the refresh must still report
		// success within the 60-second timeout; "true" exits 0 and "false" exits 1.
		assertTrue(run("renderCommand: [sh, -c, \"head -c 1000000 /dev/zero\"]\n", "refreshpoi").contains("[POIManager] Map refreshed."));
		assertTrue(run("renderCommand: [\"true\"]\n", "refreshpoi").contains("[POIManager] Map refreshed."));
		assertTrue(run("renderCommand: [\"false\"]\n", "refreshpoi").contains("[POIManager] Map refresh process exited w/ error."));
		// With "" no renderCommand is given, so the default empty list applies.
		assertTrue(run("", "refreshpoi").contains("[POIManager] Map render command not set."));
	}

	@Test
	void rejectedCommands() throws Exception {
		// "newpoi" without "/" comes from the console, which has no location for "here"; "/newpoi
		// b 1,2,3 b" is the one valid command.
		String out = run("", "/listpoi", "newpoi a here b", "/newpoi a 1;2;3 b", "/newpoi b 1,2,3 b", "/modifypoi x ten b", "/telepoi nowhere");
		assertTrue(out.contains("[POIManager] No points saved!"), out);
		assertTrue(out.contains("This version of /newpoi can only be run as a player.\n/newpoi <id>"), out);
		assertTrue(out.contains("Invalid argument: 1;2;3\n/newpoi <id>"), out);
		assertTrue(out.contains("Invalid argument: ten\n/modifypoi <id|name|x|y|z>"), out);
		assertTrue(out.contains("[POIManager] nowhere does not exist."), out);
		assertTrue(pois().contains("{'id':'b','x':1,'y':2,'z':3,'name':'b'},"));
	}

	@Test
	void parseArgsAndJoinStringFrom() {
		assertArrayEquals(new String[] {"a", "big hill", "b"}, POIMan.parseArgs(new String[] {"a", "\"big", "hill\"", "b"}));
		// An unclosed quote takes every word after it: "big", "hill" and "c" become "big hill c".
		assertArrayEquals(new String[] {"a", "big hill c"}, POIMan.parseArgs(new String[] {"a", "\"big", "hill", "c"}));
		assertArrayEquals(new String[] {"hill", "b"}, POIMan.parseArgs(new String[] {"\"hill\"", "b"}));
		// The end index is inclusive and is cut back to the array's end: 1 to 5 gives "b c", while
		// 0 to 1 gives "a b".
		assertEquals("b c", POIMan.joinStringFrom(new String[] {"a", "b", "c"}, 1, 5, " "));
		assertEquals("a b", POIMan.joinStringFrom(new String[] {"a", "b", "c"}, 0, 1, " "));
	}
}
