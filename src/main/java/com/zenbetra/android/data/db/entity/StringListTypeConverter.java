/*
 * Turns a list of strings into JSON text with Gson, and back again, so a whole list fits in one
 * TEXT column.
 */
package com.zenbetra.android.data.db.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeConverter {
	private final Gson gson;

	StringListTypeConverter() {
		gson = new Gson();
	}

	@SuppressWarnings("unchecked")
	public Object convertToDatabaseValue(Object o) {
		return convertToDatabaseValue((List<String>) o);
	}

	public Object convertToEntityProperty(Object o){
		return convertToEntityProperty((String) o);
	}

	public List<String> convertToEntityProperty(String str) {
		// Null and empty text both give null rather than an empty list; only "[]" yields an empty
		// list.
		if (str == null || str.isEmpty()) {
			return null;
		}

		return gson.fromJson(str, new TypeToken<List<String>>() {}.getType());
	}

	public String convertToDatabaseValue(List<String> data) {
		return gson.toJson(data);
	}
}
