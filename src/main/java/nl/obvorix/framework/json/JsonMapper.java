package nl.obvorix.framework.json;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import nl.obvorix.framework.util.ArrayUtils;
import nl.obvorix.framework.util.Debug;
import nl.obvorix.framework.util.KeyValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills annotated fields of IJsonObject models from JSONObjects by reflection, caching the
 * annotated fields per class.
 */
public class JsonMapper {

	/** Contains information about the JSONFields and JSONArrays of a class */
	private final static HashMap<Class<?>, ArrayList<KeyValuePair<Field, JsonField>>> classJsonFieldMap = new HashMap<Class<?>, ArrayList<KeyValuePair<Field, JsonField>>>();
	/**
	 * Filled together with the field map in loadFields, so a class present in one is present in
	 * the other.
	 */
	private final static HashMap<Class<?>, ArrayList<KeyValuePair<Field, JsonArray>>> classJsonArrayMap = new HashMap<Class<?>, ArrayList<KeyValuePair<Field, JsonArray>>>();
	
	/** Gets all the fields from a class, indexes them and stores the information in a static hashmap. 
	 * The next time this class is encountered its data will be fetched from this map instead of loaded from the class.
	 * Only the fields declared by the model's own class are inspected.
	 * */
	private final static void loadFields(final Object jsonModel)
	{					
		// Only the field map is checked; the array map is written alongside it, so both stay in
		// step.
		if (classJsonFieldMap.containsKey(jsonModel.getClass()) == false)
		{
			// Only the model's own class is pushed, so inherited fields are never read.
			final Stack<Class<?>> classes = new Stack<Class<?>>();
			classes.add(jsonModel.getClass());
			
			final ArrayList<KeyValuePair<Field, JsonField>> jsonFieldList = new ArrayList<KeyValuePair<Field, JsonField>>();
			final ArrayList<KeyValuePair<Field, JsonArray>> jsonArrayList = new ArrayList<KeyValuePair<Field, JsonArray>>();

			while (classes.isEmpty() == false)
			{
				Field[] fields = classes.pop().getDeclaredFields();
				
				if (ArrayUtils.isEmpty(fields) == true)
				{
					continue;
				}
				else
				{
					// A field carrying both annotations is handled as a JsonField only.
					for (Field f : fields)
					{
						// try to get each annotation
						JsonField jsonFieldAnnotation = f.getAnnotation(JsonField.class);
						
						if (jsonFieldAnnotation != null)
						{
							jsonFieldList.add(new KeyValuePair<Field, JsonField>(f, jsonFieldAnnotation));
						}
						else
						{
							JsonArray jsonArrayAnnotation = f.getAnnotation(JsonArray.class);
							
							if (jsonArrayAnnotation != null)
							{
								jsonArrayList.add(new KeyValuePair<Field, JsonArray>(f, jsonArrayAnnotation));
							}
						}
					}
				}
				
			}			

			classJsonFieldMap.put(jsonModel.getClass(), jsonFieldList);
			classJsonArrayMap.put(jsonModel.getClass(), jsonArrayList);			
		}
	}
	
	/** 
	 * Replaces the fields of a model by the data in the JSONObject
	 * @param jsonModel The object that extends IJsonObject and has jsonfields defined. 
	 * @param jsonObject The JSONObject. 
	 * @return The refilled model.
	 */
	@SuppressWarnings("unchecked")
	public synchronized static <T> T fillModel(IJsonObject jsonModel, JSONObject jsonObject)
	{
		// checks the hashmap cache for fields or caches fields if they arent loaded yet
		loadFields(jsonModel);
		// Both lists exist after loadFields, possibly empty, never null.
		ArrayList<KeyValuePair<Field, JsonField>> jsonFieldList = classJsonFieldMap.get(jsonModel.getClass());
		ArrayList<KeyValuePair<Field, JsonArray>> jsonArrayList = classJsonArrayMap.get(jsonModel.getClass());
		
		try {
			Field field;
			JsonField jsonField;

			for (KeyValuePair<Field, JsonField> kvp : jsonFieldList)
			{
				field = kvp.key;
				jsonField = kvp.value;

				// skip callback fields
				if ((jsonField.options() & JsonField.OPTION_USE_CALLBACK) == JsonField.OPTION_USE_CALLBACK)
				{
					// The model gets the JSON name and type code; the mapper does not read the
					// value itself.
					jsonModel.setJsonFieldDataCallback(jsonField.name(), jsonField.type());
					continue;
				}
				
				field.setAccessible(true);
				
				try {
					switch(kvp.value.type())
					{
						case JsonField.TYPE_INT:
							// A missing key or an unconvertible value throws JSONException, caught
							// below.
							field.set(jsonModel, jsonObject.getInt(jsonField.name()));
							break;
						case JsonField.TYPE_DOUBLE:					
							field.set(jsonModel, jsonObject.getDouble(jsonField.name()));
							break;
						case JsonField.TYPE_FLOAT:						
							// The value is read as a double and narrowed, so precision past float
							// range is lost.
							field.set(jsonModel, (float)jsonObject.getDouble(jsonField.name()));
							break;
						case JsonField.TYPE_STRING:						
							field.set(jsonModel, jsonObject.getString(jsonField.name()));
							break;
						case JsonField.TYPE_BOOL:
							field.set(jsonModel, jsonObject.getBoolean(jsonField.name()));
							break;
						default:
							throw new UnsupportedOperationException("type " + jsonField.type() + " is not supported");
					}
				} catch (JSONException e) {
					// A missing or wrongly typed value is logged and that field skipped; the others are
					// still mapped.
					Debug.e(e);
				}
				
				// Not reached when a set throws, so the field stays accessible in that case.
				field.setAccessible(false);
			}
			
			for (KeyValuePair<Field, JsonArray> kvp : jsonArrayList)
			{
				field = kvp.key;
				JsonArray jsonArray = kvp.value;

				// skip callback fields
				if ((jsonArray.options() & JsonArray.OPTION_USE_CALLBACK) == JsonArray.OPTION_USE_CALLBACK)
				{
					jsonModel.setJsonArrayDataCallback(jsonArray.name(), jsonArray.clazz());
					continue;
				}				
				
				field.setAccessible(true);
				
				try {
					JSONArray ar = jsonObject.getJSONArray(jsonArray.name());
					ArrayList<IJsonObject> objects = new ArrayList<IJsonObject>();
				
					try {
						// Each element is filled recursively; nested fillModel swallows its own
						// errors, so a bad element still gets added.
						for (int j = 0; j < ar.length(); j++)
						{
							// A class without a public no-argument constructor throws
							// IllegalAccessException, caught below and ending the mapping.
							IJsonObject obj = (IJsonObject) jsonArray.clazz().newInstance();
							fillModel(obj, ar.getJSONObject(j));
							objects.add(obj);
						}
					} catch (InstantiationException e) {
						// On InstantiationException the list keeps the elements built so far and is
						// still assigned below.
						e.printStackTrace();
					}
				
					// place the list in the field, never a null value; a nested fillModel of the same
					// class has set the field inaccessible again
					field.setAccessible(true);
					field.set(jsonModel, objects);
				} catch (JSONException e) {
					// A missing or wrongly typed array is logged and that field skipped; the others are
					// still mapped.
					Debug.e(e);
				}
				
				field.setAccessible(false);
			}				
				
		} catch (IllegalArgumentException e) {
			// Errors are logged, not thrown; the caller gets back a partly filled model.
			Debug.e(e);
		} catch (IllegalAccessException e) {
			Debug.e(e);
		}				
		

		// Unchecked cast: the caller's T must match the model's runtime type or a
		// ClassCastException arises at the call site.
		return (T) jsonModel;
	}

}
