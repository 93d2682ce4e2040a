/*
 * Sorts section ids into four section types by prefix and collects the distinct types found in a
 * list, falling back to every type when none match.
 */
package ru.pelraro.android.adman.core.enums;

import java.util.ArrayList;
import java.util.List;

public abstract class Sections {
	
	public static String STANDARD = "standard";
	public static String SHOWCASE = "showcase";
	public static String FULLSCREEN = "fullscreen";
	public static String NATIVE = "nativeads";

	private static String[] types = {
		STANDARD,
		SHOWCASE,
		FULLSCREEN,
		NATIVE
	};


	public static String getSectionType(String name) {
		for (String type : types) {
			// Matches by prefix, so "standard_2" yields "standard". None of the four is a prefix
			// of another, so the loop order does not change the result. A null name throws.
			if (name.indexOf(type) == 0) {
				return type;
			}
		}
		return null;
	}
	
	// возвращает список типов секций в переданном списке, 
	// если в переданном списке ничего не найдено, возвращает все возможные типы
	public static ArrayList<String> getSectionTypes(List<String> list){
		ArrayList<String> result = new ArrayList<>();
		for (String s : list) {
			String type = getSectionType(s);
			if (type != null && !result.contains(type)) {
				result.add(type);
			}
		}
		if( result.isEmpty() ) {
			for(  String type : types ) {
				result.add(type);
			}
		}
		return result;
	}
	
	public static String[] getTypes() {
		// Returns a copy so that callers cannot overwrite the shared array.
		return types.clone();
	}
}
