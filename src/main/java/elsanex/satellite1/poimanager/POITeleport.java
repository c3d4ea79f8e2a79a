/*
 * Handles telepoi for players. It joins all arguments into one name after trimming quotes at each
 * word's ends, reads the POI file directly, and takes the first line whose name field matches the
 * escaped name. It then parses x, y and z from that line and teleports the player to that block
 * position in the world they are currently in.
 */
package elsanex.satellite1.poimanager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class POITeleport implements CommandExecutor {
	
	private final POIMan plugin;
	public POITeleport(POIMan p) {
		plugin = p;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// With no arguments there is no name, so usage is reported.
		if (args.length == 0)
			return false;
		if (sender instanceof Player) {
			int i;
			// Each word loses at most one leading and one trailing quote on its own, so ["Big,
			// Hill"] becomes Big and Hill before joining.
			for (i = 0; i < args.length; i++) {
				if (args[i].startsWith("\"")) {
					args[i] = args[i].substring(1, args[i].length());
				}
				if (args[i].endsWith("\"")) {
					args[i] = args[i].substring(0, args[i].length() - 1);
				}
			}
			// All words are joined with single spaces into args[0], so "Big Hill" is the name
			// looked up.
			args[0] = POIMan.joinStringFrom(args, 0, args.length-1, " ");
			String poiFile = plugin.getConfig().getString("poifile");
			String bStr = null;
			boolean found = false;
			ArrayList<String> pois = new ArrayList<String>(0);
			try {
				BufferedReader br = new BufferedReader(new FileReader(poiFile));
				String line;
				while ((line = br.readLine()) != null) {
					pois.add(line);
				}
				br.close();
				i = -1;
				// Takes the first line whose name field is the escaped name.
				while (!found && i < (pois.size()-1)) {
					i++;
					bStr = pois.get(i);
					if (bStr.contains("'name':'" + escapeLiteral(args[0]) + "'")) {
						found = true;
					}
				}
			} catch (FileNotFoundException e2) {
				sender.sendMessage("FileNotFoundException: couldn't open POI file.");
				return true;
			} catch (IOException e3) {
				sender.sendMessage("IOException: couldn't read POI file.");
				return true;
			}
			if (!found) {
				sender.sendMessage("[POIManager] " + args[0] + " does not exist.");
				return true;
			}
			// For {'id':'a','x':10,'y':64,'z':-5,'name':'Hill'}, k starts after 'x': while j, l
			// and m point at the commas before the y, z and name keys. The +5 skips ,'y': or
			// ,'z':, giving 10, 64 and -5.
			int k = bStr.indexOf("'x':") + 4;
			int j = bStr.indexOf(",'y':");
			int l = bStr.indexOf(",'z':");
			int m = bStr.indexOf(",'name':");
			int x = Integer.parseInt(bStr.substring(k, j));
			int y = Integer.parseInt(bStr.substring(j + 5, l));
			int z = Integer.parseInt(bStr.substring(l + 5,m));
			// teleport reports whether the move happened, which decides which message is sent.
			if (((Player)sender).teleport(new Location(((Player) sender).getWorld(), x, y, z))) {
				sender.sendMessage("[POIManager] Teleported to " + args[0]);
			}
			else {
				sender.sendMessage("[POIManager] Teleport failed!");
			}
			return true;
		}
		else {
			// Console and other non-player senders get this message, and false is returned.
			sender.sendMessage("Command must be run as a player.");
		}
		return false;
	}

	/**
	 * Same escaping that newpoi applies when it stores names, so typed names match stored ones.
	 */
	private static String escapeLiteral(String s) {
		return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

}
