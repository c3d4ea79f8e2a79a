/*
 * Handles the deletepoi command: it merges quoted words into one name, loads the POI file as raw
 * lines through POIStruct, and removes every line whose name field equals the escaped name. It
 * then writes the remaining lines back and runs a map refresh. If no line matched, the file is not
 * rewritten and the sender is told the name does not exist.
 */
package elsanex.satellite1.poimanager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class POIDelete implements CommandExecutor {

	private final POIMan plugin;
	
	public POIDelete(POIMan plugin) {
		this.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("deletepoi")) {
			// Quoted words are merged first, so a name such as "Big Hill" reaches args[0] as one
			// value.
			args = POIMan.parseArgs(args);
			if (args.length == 0)
				return false;
			POIStruct plist = new POIStruct(plugin);
			try {
				plist.loadPois();
			} catch (FileNotFoundException e) {
				sender.sendMessage("Couldn't open POI file.");
				return true;
			} catch (IOException e) {
				sender.sendMessage("IOException: couldn't read POI file.");
				return true;
			}
			ArrayList<String> pois = plist.getPois();
			int size = pois.size();
			
			// Removing a line shifts the later lines down, so i steps back to recheck the same
			// index. Every matching line is removed, not only the first.
			for (int i = 0; i < pois.size(); i++) {
				if (pois.get(i).contains("'name':'" + escapeLiteral(args[0]) + "'")) {
					pois.remove(i);
					i--;
				}
			}
			// An unchanged size means nothing matched, so the write and the refresh are skipped.
			if (pois.size() == size) {
				sender.sendMessage("[POIManager] " + args[0] + " does not exist.");
				return true;
			}
			plist.setPois(pois);
			try {
				plist.writePois();
				sender.sendMessage("[POIManager] " + args[0] + " deleted.");
			} catch (IOException e) {
				sender.sendMessage("IOException: couldn't write out POI file.");
				return true;
			}
			POIRefresh pr = new POIRefresh(plugin);
			pr.refresh(sender);
			return true;
		}
		return false;
	}

	/**
	 * Backslashes are escaped first, so the backslashes added for quotes and line breaks are not
	 * doubled again.
	 */
	private static String escapeLiteral(String s) {
		return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
}
