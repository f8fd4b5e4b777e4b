/*
 * Copies named fields of an image JSON object into a string map, using the same key names.
 */
package com.quarafen.vforum2019india.CommonUse.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DataConvertor {

	/**
	 * getString throws JSONException if any of the thirteen keys is missing, so no partial map is
	 * returned.
	 */
	public static HashMap<String, String> getImageData(JSONObject jobject) throws JSONException {

		HashMap<String, String> imageObj = new HashMap<>();

		imageObj.put("id", "" + jobject.getString("id"));
		imageObj.put("name", "" + jobject.getString("name"));
		imageObj.put("imageable_id", "" + jobject.getString("imageable_id"));
		imageObj.put("imageable_type", "" + jobject.getString("imageable_type"));
		imageObj.put("created_at", "" + jobject.getString("created_at"));
		imageObj.put("updated_at", "" + jobject.getString("updated_at"));
		imageObj.put("sequence", "" + jobject.getString("sequence"));
		imageObj.put("parent_id", "" + jobject.getString("parent_id"));
		imageObj.put("multi_lng_parent_id", "" + jobject.getString("multi_lng_parent_id"));
		imageObj.put("language_updated", "" + jobject.getString("language_updated"));
		imageObj.put("folder_id", "" + jobject.getString("folder_id"));
		imageObj.put("image_url", "" + jobject.getString("image_url"));
		imageObj.put("folder_name", "" + jobject.getString("folder_name"));

		return imageObj;
	}

	/**
	 * Keeps only the folder id and name, with the same throw-on-missing-key rule.
	 */
	public static HashMap<String, String> getFolderimageData(JSONObject jobject) throws JSONException {

		HashMap<String, String> imageObj = new HashMap<>();

		imageObj.put("folder_id", "" + jobject.getString("folder_id"));
		imageObj.put("folder_name", "" + jobject.getString("folder_name"));

		return imageObj;

	}
}
