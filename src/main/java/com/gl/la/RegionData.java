package com.gl.la;

import com.quadalor.base.KcApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 省、市、区县，来自随应用的 assets/la_region.txt（每行 "省|市|区县,区县,…"，同省的市相邻）。
 * cities[省] 与 districts[省][市] 按 provinces 的下标对齐。
 */
public class RegionData {
	public static String[] provinces;
	public static String[][] cities;
	public static String[][][] districts;
	public static String[] PROVINCES;
	public static String[][] CITIES;
	public static String[][][] COUNTIES;

	/** 读入地区表（只读一次） */
	public void load() {
		synchronized (RegionData.class) {
			if (provinces != null) {
				return;
			}
			Map<String, List<String[]>> table = new LinkedHashMap<String, List<String[]>>();
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(KcApplication.getContext().getAssets().open("la_region.txt"), "UTF-8"));
				try {
					for (String line = reader.readLine(); line != null; line = reader.readLine()) {
						String[] parts = line.trim().split("\\|");
						if (parts.length == 3) {
							if (!table.containsKey(parts[0])) {
								table.put(parts[0], new ArrayList<String[]>());
							}
							table.get(parts[0]).add(new String[] { parts[1], parts[2] });
						}
					}
				} finally {
					reader.close();
				}
			} catch (IOException e) {
				Logger.error("RegionData", "la_region.txt: " + e.getMessage());
			}
			String[] names = table.keySet().toArray(new String[0]);
			String[][] cityNames = new String[names.length][];
			String[][][] districtNames = new String[names.length][][];
			for (int p = 0; p < names.length; p++) {
				List<String[]> rows = table.get(names[p]);
				cityNames[p] = new String[rows.size()];
				districtNames[p] = new String[rows.size()][];
				for (int c = 0; c < rows.size(); c++) {
					cityNames[p][c] = rows.get(c)[0];
					districtNames[p][c] = rows.get(c)[1].split(",");
				}
			}
			CITIES = cities = cityNames;
			COUNTIES = districts = districtNames;
			PROVINCES = provinces = names;
		}
	}
}
