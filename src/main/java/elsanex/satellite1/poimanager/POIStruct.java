/*
 * Holds the POI file as a list of raw text lines and does no parsing beyond substring search.
 * loadPois reads the file named by the poifile config key, getPois and setPois hand out or replace
 * the same list object, and writePois writes it back line by line. A caller loads or sets the
 * list, edits it in place, then writes.
 */
package elsanex.satellite1.poimanager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class POIStruct {
	private final POIMan plugin;
	/**
	 * Null until loadPois or setPois is called, so writePois needs one of them first.
	 */
	private ArrayList<String> pois;
	
	public POIStruct(POIMan man) {
		this.plugin = man;
		this.pois = null;
	}
	
	public void loadPois() throws FileNotFoundException, IOException {
		String poiFile = plugin.getConfig().getString("poifile");
		BufferedReader br = new BufferedReader(new FileReader(poiFile));
		ArrayList<String> pois = new ArrayList<String>(0);
		String bStr;
		while ((bStr = br.readLine()) != null) {
			pois.add(bStr);
		}
		br.close();
		this.pois = pois;
	}
	
	public ArrayList<String> getPois() {
		return this.pois;
	}
	
	public void setPois(ArrayList<String> newPois) {
		this.pois = newPois;
	}
	
	public void writePois() throws IOException {
		String poiFile = plugin.getConfig().getString("poifile");
		// FileWriter truncates the file, so the list must hold every line, including the brackets.
		BufferedWriter bw = new BufferedWriter(new FileWriter(poiFile));
		for (int i = 0; i < pois.size(); i++) {
			bw.write(pois.get(i), 0, pois.get(i).length());
			bw.newLine();
		}
		bw.close();
	}
	
	/**
	 * id and name values are quoted, so their search text includes the opening quote. Because no
	 * closing quote or comma is added, ("name", "Hi") also matches Hill, and ("x", "10") also
	 * matches 'x':105.
	 */
	public String[] findPois(String property, String value) {
		ArrayList<String> out = new ArrayList<String>(0);
		// Null only when nothing was loaded or set. No matches give an empty array.
		if (pois == null) {
			return null;
		}
		for (int i = 0; i < pois.size(); i++) {
			if(property.equalsIgnoreCase("id") || property.equalsIgnoreCase("name")) {
				if (pois.get(i).contains(property + "':'" + value)) {
					out.add(pois.get(i));
				}
			}
			else {
				if (pois.get(i).contains(property + "':" + value)) {
					out.add(pois.get(i));
				}
			}
		}
		return out.toArray(new String[out.size()]);
	}
	
	
}
