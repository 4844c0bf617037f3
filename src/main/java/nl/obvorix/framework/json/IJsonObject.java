/*
 * Receives names of callback-flagged fields that JsonMapper hands back instead of setting.
 */
package nl.obvorix.framework.json;

public interface IJsonObject {
	
	void setJsonFieldDataCallback(String fieldName, int returnType);
	void setJsonArrayDataCallback(String fieldName, Class<?> model);

}
