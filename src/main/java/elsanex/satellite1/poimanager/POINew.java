/*
 * Handles newpoi with the arguments id, location and name, after quoted words are merged. The
 * location is either "here", for the player's own block, or x,y,z. The command loads the POI lines
 * through POIStruct, or starts a fresh opening-and-closing frame if the file is missing. It then
 * inserts one entry line before the last line, writes the file back and runs a map refresh.
 */
package elsanex.satellite1.poimanager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class POINew implements CommandExecutor {

	private final POIMan plugin;
	public POINew(POIMan plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		//args: id, location ("here" or x,y,z), name

		String name = null;
		args = POIMan.parseArgs(args);
		int x, y, z;
		if (args[1].equals("here")) { //make a poi at player's location
			if (!(sender instanceof Player)) {
				sender.sendMessage("This version of /newpoi can only be run as a player.");
				return false;
			}
			name = args[2];
			Location pLoc = ((Player)sender).getLocation();
			// Block coordinates are whole numbers, matching the integer fields the entry stores.
			x = pLoc.getBlockX();
			y = pLoc.getBlockY();
			z = pLoc.getBlockZ();
		}
		else if (!args[1].contains(",")) {
			sender.sendMessage("Invalid argument: " + args[1]);
			return false;
		}
		else {
			// k is the first comma and j the last, so "10,64,-5" gives 10, 64 and -5. For "1,2", k
			// equals j, so the y slice starts after its end and substring throws, which is caught
			// below.
			int k = args[1].indexOf(','), j = args[1].lastIndexOf(',');
			try {
				x = Integer.parseInt(args[1].substring(0, k));
				y = Integer.parseInt(args[1].substring(k+1, j));
				z = Integer.parseInt(args[1].substring(j+1, args[1].length()));
			} catch (NumberFormatException | IndexOutOfBoundsException e) {
				sender.sendMessage("Invalid argument: " + args[1]);
				return false;
			}
			name = args[2];
		}
		POIStruct poilist = new POIStruct(plugin);
		try {
			poilist.loadPois();
		} catch (FileNotFoundException e) {
			// The new frame is just an opening line and a closing bracket line, so the entry added
			// below lands between them.
			ArrayList<String> pframe = new ArrayList<String>(2);
			pframe.add("manPOIList = [\n");
			pframe.add("]\n");
			poilist.setPois(pframe);
			sender.sendMessage("[POIManager] made new POI file");
		} catch (IOException e) {
			sender.sendMessage("IOException: error in POI file.");
			return true;
		}
		ArrayList<String> pois = poilist.getPois();
		// An id a at 10,64,-5 named Hill becomes {'id':'a','x':10,'y':64,'z':-5,'name':'Hill'},.
		// Only id and name are quoted and escaped.
		String bStr = new StringBuilder("{'id':'")
									.append(escapeLiteral(args[0]))
									.append("'")
									.append(",'x':")
									.append(Integer.toString(x))
									.append(",'y':")
									.append(Integer.toString(y))
									.append(",'z':")
									.append(Integer.toString(z))
									.append(",'name':'")
									.append(escapeLiteral(name))
									.append("'},")
									.toString();
		// A new "]" is appended and the old last line is overwritten with the entry. For [header,
		// e1, "]"] this gives [header, e1, e2, "]"], which relies on the last line being the
		// closing bracket.
		pois.add("]");
		pois.set(pois.size()-2, bStr);
		poilist.setPois(pois);
		try {
			poilist.writePois();
		} catch (IOException e1) {
			sender.sendMessage("IOException: failed to write POI file.");
			return true;
		}
		// The message shows the id and name as typed, without escaping.
		sender.sendMessage(new StringBuilder("[POIManager] <")
								.append(args[0])
								.append("> ")
								.append(name)
								.append(" created.").toString());
		POIRefresh pr = new POIRefresh(plugin);
		pr.refresh(sender);
		return true;
	}

	/**
	 * Same escaping as the matchers in the other commands use, so a stored name can be found
	 * again.
	 */
	private static String escapeLiteral(String s) {
		return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
}
