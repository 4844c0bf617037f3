package nl.obvorix.framework.view.viewmap;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.obvorix.framework.util.ArrayUtils;
import nl.obvorix.framework.util.CollectionUtils;
import nl.obvorix.framework.util.Debug;
import nl.obvorix.framework.util.KeyValuePair;

/**
 * The main implementation class for the entire ViewMapper. It can map any object's fields with a {@link MapTo}
 * annotation to the resources of the underlying {@link ViewGetter} instance.
 */
public class ViewMapperImpl {

	/** A mapping to manage all the mapped fields per class */
	private Map<Class<?>, List<KeyValuePair<Field, Integer>>> mapperLookup;

	/** A mapping to manage all the found parents for annotated classes */
	private Map<Class<?>, Class<?>> parentsLookupTable;


	public ViewMapperImpl() {
		this.mapperLookup = new HashMap<Class<?>, List<KeyValuePair<Field, Integer>>>();
		this.parentsLookupTable = new HashMap<Class<?>, Class<?>>();
	}

	/**
	 * Assigns every MapTo field of obj. A missing resource throws IllegalStateException; a wrong
	 * type or a failed access is only logged, and mapping continues with the next field.
	 */
	public void populate(ViewGetter viewGetter, Object obj) {
		if (obj == null) {
			throw new IllegalArgumentException("obj is null, aborting.");
		}
		if (viewGetter == null) {
			throw new IllegalArgumentException("vGetter is null, aborting.");
		}

		Class<?> lookupClass = obj.getClass();
		Class<?> populateTillParent = this.getPoplulateTillParentClass(lookupClass);

		List<KeyValuePair<Field, Integer>> fieldMapping = this.getFieldMapping(lookupClass, populateTillParent);
		if (!CollectionUtils.isEmpty(fieldMapping)) {
			Field field;
			Object mappedTo;
			for (KeyValuePair<Field, Integer> fieldTuple : fieldMapping) {
				field = fieldTuple.key;
				try {
					mappedTo = viewGetter.get(fieldTuple.value);
					if (mappedTo == null) {
						throw new IllegalStateException("Could not find resource with id:" + fieldTuple.value
								+ " for field:" + field);
					}
					// Access is opened only for the set and closed again in finally, even when the
					// lookup throws.
					field.setAccessible(true);

					try {
						field.set(obj, mappedTo);
					} catch (IllegalArgumentException iaEx) {
						Debug.e(
								"Could not put " + mappedTo.getClass() + " in field: " + field.getName(),
								iaEx);
					}
				} catch (IllegalAccessException e) {
					Debug.e("Unable to set mapping for: " + field.getName());
				} finally {
					field.setAccessible(false);
				}
			}
		}
	}


	/**
	 * Looks up in the parentsLookupTable map what parentClass the given <code>lookupClass</code> is bound to. If there
	 * is no mapping it is derived from the {@link MapTillParent} class annotation. If there is no such annotation the
	 * <code>lookupClass</code> itself is used as parent point
	 * 
	 * @param lookupClass
	 * @return Class indicating the bounds where to stop with mapping fields
	 */
	@SuppressWarnings("unchecked")
	private Class<?> getPoplulateTillParentClass(Class<?> lookupClass) {
		// Cached per class. Without an annotation the class maps to itself, so only its own
		// declared fields and those of its superclasses up to itself are scanned.
		Class<?> result;
		Class<?> tmpLookupClass = lookupClass;
		if ((result = this.parentsLookupTable.get(tmpLookupClass)) != null) {
			// there is a cached implementation
			tmpLookupClass = result;
		} else {
			MapTillParent tillParentAnnotation = tmpLookupClass.getAnnotation(MapTillParent.class);
			if (tillParentAnnotation != null) {
				// use the parent given by the annotation
				result = tillParentAnnotation.value();
				this.parentsLookupTable.put(tmpLookupClass, result);

				tmpLookupClass = result;
			} else {
				// no annotation found, so the lookupClass itself is the bound
				this.parentsLookupTable.put(lookupClass, tmpLookupClass);
			}
		}

		return tmpLookupClass;
	}


	/** Preload the mapping for a given <code>lookupClass</code> instance */
	public void preloadFieldMapping(Class<?> lookupClass) {
		this.getFieldMapping(lookupClass, this.getPoplulateTillParentClass(lookupClass));
	}


	/**
	 * Looks up in our mapperLookup instance if there is already any data to be found for the given lookupClass.<br/>
	 * Reflectional effort needed only once per class.
	 * 
	 * @param lookupClass
	 * @param populateTillParent
	 * @return List containing tuples with the Field & at which view id to look up
	 */
	private List<KeyValuePair<Field, Integer>> getFieldMapping(Class<?> lookupClass, Class<?> populateTillParent) {
		Class<?> tmpLookupClass;
		Field[] fields;
		List<KeyValuePair<Field, Integer>> fieldList;

		Class<?> superClass = populateTillParent.getSuperclass();

		if (!this.mapperLookup.containsKey(lookupClass)) {
			fieldList = new ArrayList<KeyValuePair<Field, Integer>>();
			tmpLookupClass = lookupClass;

			do {
				fields = tmpLookupClass.getDeclaredFields();

				if (!ArrayUtils.isEmpty(fields)) {
					Integer value;
					MapTo mapToAnnotation;
					for (Field field : fields) {
						mapToAnnotation = field.getAnnotation(MapTo.class);
						if (mapToAnnotation != null) {
							value = mapToAnnotation.value();

							fieldList.add(new KeyValuePair<Field, Integer>(field, value));
						}
					}
				}

				tmpLookupClass = tmpLookupClass.getSuperclass();
			} while (tmpLookupClass != null && tmpLookupClass != superClass);

			// An empty result is stored as null, so containsKey still marks the class as scanned;
			// callers must handle a null list.
			this.mapperLookup.put(lookupClass, (fieldList.size() == 0 ? null : fieldList));
		}
		return this.mapperLookup.get(lookupClass);
	}
}
