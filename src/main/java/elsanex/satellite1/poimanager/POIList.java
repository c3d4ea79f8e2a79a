/*
 * Handles the listing command. With no arguments it lists every entry line; with two arguments it
 * lists the lines whose property matches the value, found through POIStruct.findPois. Each entry
 * is printed as id, coordinates and name by slicing the raw line text.
 */
package elsanex.satellite1.poimanager;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class POIList implements CommandExecutor {

	private final POIMan plugin;
	public POIList(POIMan p) {
		plugin = p;
	}
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		args = POIMan.parseArgs(args);
		if (args.length != 2 && args.length != 0) {
			return false;
		}
		POIStruct plist = new POIStruct(plugin);
		try {
			plist.loadPois();
		} catch (FileNotFoundException e) {
			sender.sendMessage("[POIManager] No points saved!");
			return true;
		} catch (IOException e) {
			sender.sendMessage("IOException: error in POI file.");
			return true;
		}
		String[] results = null;
		if (args.length == 0) {
			// With an empty property and value, the search text is "':". Entry lines hold it,
			// while the opening and closing bracket lines do not.
			results = plist.findPois("", "");
		}
		else {
			results = plist.findPois(args[0],args[1]);
		}
		// findPois returns null only when no lines were loaded. A search with no matches gives an
		// empty array and prints a count of 0.
		if (results == null) {
			sender.sendMessage("[POIManager] No Points Found");
		}
		else {
			sender.sendMessage("[POIManager] " + Integer.toString(results.length) + " Points Found:");
			String[] props = new String[5];
			for (int i = 0; i < results.length; i++) {
				// For {'id':'a','x':10,'y':64,'z':-5,'name':'Hill'}, the +5 skips the key and the
				// value's opening quote. The -1 stops before the closing quote, giving "a".
				int j = results[i].indexOf("id':") + 5;
				int k = results[i].indexOf(',') - 1;
				props[0] = results[i].substring(j, k);
				for (int l = 1; l < 4; l++) {
					// Each pass finds the next colon after the previous end and reads up to the
					// next comma, giving "10", "64" and "-5" in turn.
					j = results[i].indexOf(":", k);
					k = results[i].indexOf(',', j);
					props[l] = results[i].substring(j + 1, k);
				}
				// The +7 skips the name key and its opening quote, and the text runs to just
				// before the quote ahead of '}', giving "Hill".
				j = results[i].indexOf("name':") + 7;
				k = results[i].indexOf('}') - 1;
				props[4] = results[i].substring(j, k);
				sender.sendMessage("- <" + props[0] + "> [" + props[1] + ',' + props[2] + ',' + props[3] + "] " + props[4]);
			}
		}
		return true;
	}
}
