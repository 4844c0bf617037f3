/*
 * Builds the JSON request strings sent to the turbo service and turns its JSON responses into
 * model objects. Each request builder fills one or more JSONObjects with a "call" name and
 * parameters, then hands them to wrapRequest, which puts them into one envelope together with
 * platform, app version and language fields. The response parsers pick arrays out of a response by
 * key and merge count data into filter models. The parsers that handle turbos also go through
 * TurboCache and the turbo database factory, so a search or quote result reuses and updates models
 * that are already cached or stored. JSON failures are logged through Debug rather than thrown, so
 * callers get partial or empty results.
 */
package com.vallatec.nl.markets.turbo.util.service;

import android.os.Build;

import com.vallatec.nl.markets.turbo.Application;
import com.vallatec.nl.markets.turbo.database.TurboDb;
import com.vallatec.nl.markets.turbo.factory.TurboFactory;
import com.vallatec.nl.markets.turbo.models.NewsModel;
import com.vallatec.nl.markets.turbo.models.TurboModel;
import com.vallatec.nl.markets.turbo.models.filter.CategoryModel;
import com.vallatec.nl.markets.turbo.models.filter.TypeModel;
import com.vallatec.nl.markets.turbo.models.filter.UnderlyingModel;
import com.vallatec.nl.markets.turbo.util.FilterState;
import com.vallatec.nl.markets.turbo.util.TurboCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import nl.obvorix.framework.util.Debug;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public final class ServiceHelper {

    /**
     * Not instantiable; every member is static.
     */
    private ServiceHelper() {

    }

    /**
     * The selected filter models as their ids (their toString); org.json writes objects of the
     * app's own classes as null.
     */
    private static JSONArray toIds(List<?> models) {
        JSONArray ids = new JSONArray();
        for (Object model : models) {
            ids.put(model.toString());
        }
        return ids;
    }

    /**
     * Builds one NewsModel per entry of the "news" array; if the key is missing, an empty list is
     * returned, and a failure part way through keeps the items already parsed.
     */
    public static final List<NewsModel> getNewsModels(JSONObject response) {
        List<NewsModel> newsItems = new Vector<NewsModel>();

        try {
            JSONArray news = response.getJSONArray("news");

            for (int i = 0, length = news.length(); i < length; i++) {
                NewsModel newsItem = new NewsModel();
                newsItem.setData(news.getJSONObject(i));
                newsItems.add(newsItem);
            }
        } catch (Exception e) {
            Debug.e(e);
        }

        return newsItems;
    }

    /**
     * scalefactor is sent as the string "1", not as a number.
     */
    public static final String getNewsRequest() {

        // BUILD NEWS REQUEST
        JSONObject request = new JSONObject();

        try {
            request.accumulate(ServiceHelper.FIELD_CALL, "news");
            request.accumulate("scalefactor", "1");
        }
        catch (JSONException e) {
            Debug.e(e);
        }

        return wrapRequest(request);
    }

    /**
     * Keys shared by the request builders below; the response parsers read some of the same names
     * back from the "filterCount" object.
     */
    public static final String FIELD_QUERY = "q";
    public static final String FIELD_TYPES = "types";
    public static final String FIELD_CATEGORY_IDS = "categoryIds";
    public static final String FIELD_STATUSES = "statuses";
    public static final String FIELD_CALL = "call";

    /**
     * Convenience overload that sends a single call in the envelope.
     */
    private static final String wrapRequest(JSONObject request) {

        return wrapRequest(new JSONObject[] { request });
    }

    /**
     * Several calls can go in one envelope, and they stay in array order; the filter builders rely
     * on this to send a list call and its count call together.
     */
    private static final String wrapRequest(JSONObject[] requests) {

        // BUILD JSON ARRAY
        JSONArray wrapperArray = new JSONArray();

        for (int i = 0; i < requests.length; i++) {
            wrapperArray.put(requests[i]);
        }

        // The envelope is joined as text, not built as a JSONObject: the version and language
        // values go inside quotes as they are, and the SDK value is written without quotes, so it
        // appears as a bare JSON token.
        return "{\"requests\":" + wrapperArray.toString() + ",\"platform\":\"android\",\"platform_version\":"
                + Build.VERSION.SDK + ",\"version\":\"" + Application.getAnalyticsProductVersion() + "\""
                + ",\"language_mode\":\"" + Application.getLocalLanguageCode() + "\"" + "}";
    }

    /**
     * A plain search by one ISIN, with no statuses, filter fields or paging, unlike
     * getTurboSearchRequest.
     */
    public static String findTurbo(String isin) {
        JSONObject request = new JSONObject();

        try {
            request.accumulate(ServiceHelper.FIELD_CALL, "search");
            request.accumulate(ServiceHelper.FIELD_QUERY, isin);
        }
        catch (JSONException e) {
            Debug.e(e);
        }

        return wrapRequest(request);
    }

    /**
     * Pages are 1-based; the offset is derived from the page, so page 3 with 20 items per page
     * sends offset 40 and limit 20, and page 1 always starts at offset 0.
     */
    public static String getTurboSearchRequest(FilterState filterState, int page, int itemsPerPage) {

        // A page below 1 would give a negative offset, so it is rejected before any JSON is built.
        if (page < 1)
            throw new IllegalArgumentException("Page can not be lower than 1!!!");

        // BUILD SEARCH REQUEST
        JSONObject request = new JSONObject();

        try {
            request.accumulate(ServiceHelper.FIELD_CALL, "search");
            // Statuses are sent even when the filter is inactive; they are copied into a list so
            // JSONArray gets a collection it can turn into an array.
            request.accumulate(ServiceHelper.FIELD_STATUSES,
                    new JSONArray(new ArrayList<Integer>(filterState.getStatuses())));

            // Query, categories, underlying and types are only added while the filter is active;
            // otherwise the search is narrowed by statuses and paging alone.
            if (filterState.isActive()) {
                // IF THE FILTER IS ACTIVE, INSERT THE FILTER FIELDS
                request.accumulate(ServiceHelper.FIELD_QUERY, filterState.getSearchQuery());
                request.accumulate(ServiceHelper.FIELD_CATEGORY_IDS, toIds(filterState.getCategories()));
                request.accumulate("underlying", toIds(filterState.getUnderlying()));
                request.accumulate(ServiceHelper.FIELD_TYPES, toIds(filterState.getTypes()));
            }

            // SET THE PAGING PARAMS
            request.accumulate("offset", ((page - 1) * itemsPerPage));
            // Limit equals itemsPerPage, so consecutive pages do not overlap.
            request.accumulate("limit", itemsPerPage);
        }
        catch (JSONException e) {
            Debug.e(e);
        }

        return wrapRequest(request);
    }

    /**
     * Asks for quotes of the given ISINs; the timestamp is passed through as given.
     */
    public static String getTurboQuoteRequest(List<String> isins, int lastTimeStamp) {

        // GENERATE THE JSON
        JSONObject request = new JSONObject();

        try {
            request.accumulate(ServiceHelper.FIELD_CALL, "quotes");

            JSONArray isinsJsonArray = new JSONArray(isins);
            request.accumulate("isins", isinsJsonArray);

            request.accumulate("timestamp", lastTimeStamp);
        }
        catch (JSONException e) {
            Debug.e(e);
        }

        return wrapRequest(request);
    }

    /**
     * Sends the category list call together with a filterCount call that carries every active
     * filter except categories, so each category's count reflects the other selections. Unlike
     * search, this does not check isActive. The result is the envelope String, typed as Object.
     */
    public static Object getCategories(FilterState filterState) {

        // BUILD CATEGORIES REQUEST
        JSONObject requestCategories = new JSONObject();
        JSONObject requestCategoriesCount = new JSONObject();

        try {
            requestCategories.accumulate(ServiceHelper.FIELD_CALL, "categories");
            requestCategoriesCount.accumulate(ServiceHelper.FIELD_CALL, "filterCount");
            // No categoryIds are sent here; getFilterCategories later reads the counts from
            // filterCount.categoryIds.
            requestCategoriesCount.accumulate(ServiceHelper.FIELD_STATUSES,
                    new JSONArray(new ArrayList<Integer>(filterState.getStatuses())));
            requestCategoriesCount.accumulate(ServiceHelper.FIELD_QUERY, filterState.getSearchQuery());
            requestCategoriesCount.accumulate("underlying", toIds(filterState.getUnderlying()));
            requestCategoriesCount.accumulate(ServiceHelper.FIELD_TYPES, toIds(filterState.getTypes()));

        }
        catch (JSONException e) {
            Debug.e(e);
        }

        // The list call comes first and the count call second in the envelope.
        return wrapRequest(new JSONObject[] { requestCategories, requestCategoriesCount });
    }

    /**
     * Same pattern as getCategories: the underlying list call plus a filterCount call with every
     * filter except underlying, whose counts getFilterUnderlying reads from
     * filterCount.underlying.
     */
    public static Object getUnderlying(FilterState filterState) {

        // BUILD UNDERLYING REQUEST
        JSONObject requestUnderlying = new JSONObject();
        JSONObject requestUnderlyingCount = new JSONObject();

        try {
            requestUnderlying.accumulate(ServiceHelper.FIELD_CALL, "underlying");
            requestUnderlyingCount.accumulate(ServiceHelper.FIELD_CALL, "filterCount");
            requestUnderlyingCount.accumulate(ServiceHelper.FIELD_STATUSES,
                    new JSONArray(new ArrayList<Integer>(filterState.getStatuses())));
            requestUnderlyingCount.accumulate(ServiceHelper.FIELD_QUERY, filterState.getSearchQuery());
            requestUnderlyingCount
                    .accumulate(ServiceHelper.FIELD_CATEGORY_IDS, toIds(filterState.getCategories()));
            requestUnderlyingCount.accumulate(ServiceHelper.FIELD_TYPES, toIds(filterState.getTypes()));
        }
        catch (JSONException e) {
            Debug.e(e);
        }

        return wrapRequest(new JSONObject[] { requestUnderlying, requestUnderlyingCount });
    }

    /**
     * Only a count call is sent, with every filter except types; the type list itself is the fixed
     * Long/Short pair built in getFilterTypes.
     */
    public static Object getTypes(FilterState filterState) {

        // BUILD TYPES COUNT REQUEST
        JSONObject requestTypesCount = new JSONObject();

        try {
            requestTypesCount.accumulate(ServiceHelper.FIELD_CALL, "filterCount");
            requestTypesCount.accumulate(ServiceHelper.FIELD_QUERY, filterState.getSearchQuery());
            requestTypesCount.accumulate(ServiceHelper.FIELD_STATUSES,
                    new JSONArray(new ArrayList<Integer>(filterState.getStatuses())));
            requestTypesCount
                    .accumulate(ServiceHelper.FIELD_CATEGORY_IDS, toIds(filterState.getCategories()));
            requestTypesCount.accumulate("underlying", toIds(filterState.getUnderlying()));
        }
        catch (JSONException e) {
            Debug.e(e);
        }

        return wrapRequest(requestTypesCount);
    }

    // OBJECT FACTORY
    public static List<TurboModel> getTurboModels(JSONObject response) {
        // For each "search" entry, the model is looked up first in TurboCache, then in the turbo
        // database by ISIN, and only then built from the JSON; every new or stored model is added
        // to the cache, so later calls get the same instance.
        List<TurboModel> turboList = new Vector<TurboModel>();

        try {
            JSONArray turbos = response.getJSONArray("search");

            for (int i = 0; i < turbos.length(); i++) {
                JSONObject data = turbos.getJSONObject(i);
                String isin = data.getString("isin");

                // A cached model is updated in place with the fresh search data, so other holders
                // of that instance see the new values.
                TurboModel turbo = TurboCache.getInstance().getCachedTurbo(isin);
                if (turbo == null) {

                    // Add turbo does not exist - Add

                    TurboFactory tf = (TurboFactory) Application.getDatabase("turbo").getFactory(0);

                    // A model loaded from the database is cached as stored; the search data for
                    // this entry is not applied to it.
                    turbo = tf.getByIsin(isin);

                    if (turbo != null) {
                        // TO CACHE QUOTED ISINS
                        TurboCache.getInstance().addTurboToCache(turbo);

                        // Pending changes on a stored model are written back, and the flag is then
                        // consumed so the next pass does not write it again.
                        if (turbo.needsDatabaseUpdate() == true) {
                            tf.update(turbo);

                            turbo.consumeDatabaseUpdate();
                        }
                    }
                    else {
                        // No cache or database hit: the model is built purely from the response
                        // entry.
                        turbo = new TurboModel();
                        turbo.setData(data);

                        TurboCache.getInstance().addTurboToCache(turbo);
                    }
                }
                else {
                    // Add turbo exists in cache - Update
                    turbo.update(data);
                }

                // Results keep the order of the "search" array; if an entry fails to parse, the
                // loop stops and only the earlier entries are returned.
                turboList.add(turbo);
            }
        }
        catch (Exception e) {
            Debug.e(e);
        }

        return turboList;
    }

    public static List<TurboModel> updateModelsWithQuotes(JSONObject response, List<TurboModel> turboModels,
            List<Integer> statusses) {

        List<TurboModel> turbosToDelete = new Vector<TurboModel>();

        // Get the db
        TurboDb db = (TurboDb) Application.getDatabase("turbo");
        // Make sure no notifications are shipped to the application
        db.holdNotifications();

        // Fetched from the same "turbo" database whose notifications were held above.
        TurboFactory tf = (TurboFactory) Application.getDatabase("turbo").getFactory(0);
        JSONArray quotes;

        try {
            JSONArray search;
            // "quotes" is required: if it is missing, the exception skips every update and an
            // empty list is returned, but notifications are still released below.
            quotes = response.getJSONArray("quotes");

            // "search" is optional; without it, only quote data is applied.
            if (response.has("search")) {
                search = response.getJSONArray("search");
            }
            else {
                search = null;
            }

            // Models are matched to quotes by ISIN with a linear scan, so the cost grows with
            // models times quotes; the caller's list is not modified.
            for (TurboModel turboModel : turboModels) {
                if (turboModel != null) {

                    // Find quote for turbo
                    for (int i = 0, quotesSize = quotes.length(); i < quotesSize; i++) {
                        JSONObject jsonObj = quotes.getJSONObject(i);

                        // Only the first quote with this ISIN is used, because every path through
                        // the body ends in a break.
                        if (jsonObj.getString("isin").equals(turboModel.getIsin())) {
                            // Var to check against
                            boolean hasCorrectStatus = false;

                            // Get the status -> We need to know if we can use it
                            int status = jsonObj.getInt("status");

                            // Check if we need to check for statuses or if we can just accept any quote
                            if (statusses == null || statusses.size() == 0) {
                                // We can accept any quote so the turbo is accepted
                                hasCorrectStatus = true;
                            }
                            else {
                                // We need to check the received status of the turbo against a list of valid statusses
                                // to detect if we can accept the turbo
                                for (int j = 0, statusSize = statusses.size(); j < statusSize; j++) {
                                    // status is an int, so each Integer in the list is unboxed and
                                    // compared by value.
                                    if (status == statusses.get(j)) {
                                        hasCorrectStatus = true;
                                        break;
                                    }
                                }
                            }

                            // Check if we can accept the turbo based on status
                            if (hasCorrectStatus == false) {
                                // Turbo does not have the correct statusses -> Add to list of turbos to delete
                                turbosToDelete.add(turboModel);
                                // A rejected model gets no search or quote update and no database
                                // write. For example, with statuses [1, 2] and a quote status of
                                // 3, the model is only added to the returned list.
                                break;
                            }
                            else {
                                // Is search field set?
                                if (search != null) {
                                    // Found mathing quote -> Update turbo model
                                    for (int j = 0, searchSize = search.length(); j < searchSize; j++) {
                                        // Every search entry with a matching ISIN is applied, in
                                        // array order.
                                        JSONObject jsonObjSearch = search.getJSONObject(j);

                                        if (jsonObjSearch.getString("isin").equals(turboModel.getIsin())) {
                                            turboModel.update(jsonObjSearch);
                                        }
                                    }
                                }
                                // The quote is applied after the search data.
                                turboModel.update(jsonObj);

                            }

                            if (turboModel.needsDatabaseUpdate()) {
                                // Only favorites are written to the database; other models keep
                                // their pending-update flag.
                                if (turboModel.isFavorite()) {

                                    tf.update(turboModel);
                                    turboModel.consumeDatabaseUpdate();
                                }
                            }

                            // Break the loop and continue with the next turbo
                            break;
                        }
                    }
                }
            }

        }
        catch (Exception e) {
            // A JSON failure stops the loop part way; models processed before it keep their
            // updates, and the returned list holds only the rejections found so far.
            Debug.e(e);
        }

        // release db notifications
        db.releaseNotifications();

        // The models whose quote status was not in the allowed list; models with no matching quote
        // are not in it.
        return turbosToDelete;
    }

    /**
     * Reads the response to the two-call request from getCategories: categories come from
     * "categories", and counts from filterCount.categoryIds are matched by numeric id. The list is
     * then ordered by CategoryModel's own ordering through Collections.sort.
     */
    public static List<CategoryModel> getFilterCategories(JSONObject response) {

        List<CategoryModel> cats = new Vector<CategoryModel>();
        JSONArray jsonCats;
        JSONArray jsonCatCounts;

        try {
            // GET JSON DATA WRAPPERS
            jsonCats = response.getJSONArray("categories");
            // Both keys are required; if either is missing, the list comes back empty.
            jsonCatCounts = response.getJSONObject("filterCount").getJSONArray("categoryIds");

            // CREATE A MAP TO COMBINE IDS WITH THE CATEGORY INFO
            int count;
            JSONObject info;
            Map<Integer, Integer> catCountsMap = new HashMap<Integer, Integer>();

            for (int i = 0, catsCountsSize = jsonCatCounts.length(); i < catsCountsSize; i++) {
                info = jsonCatCounts.getJSONObject(i);
                // If an id appears twice, the later count replaces the earlier one.
                catCountsMap.put(info.getInt("id"), info.getInt("count"));
            }

            // COMBINE THE CATEGORIES WITH THE SAME ID!
            CategoryModel cat;

            for (int i = 0, catsSize = jsonCats.length(); i < catsSize; i++) {
                cat = new CategoryModel();
                cat.setData(jsonCats.getJSONObject(i));

                // ONLY CHECK FOR ADDITIONAL DATA IF REQUESTED
                if (catCountsMap.containsKey(cat.getId()) == true) {
                    // Categories with no count entry are left with their default count.
                    count = catCountsMap.get(cat.getId());
                    cat.setCount(count);
                }

                cats.add(cat);
            }

            // SORT THE LIST (CATEGORIES ALWAYS ON TOP)
            Collections.sort(cats);
        }
        catch (Exception e) {
            Debug.e(e);
        }

        return cats;
    }

    /**
     * Reads the response to getUnderlying: "underlying" is an array of plain id strings, each
     * becoming a model whose count is taken from filterCount.underlying by string id.
     */
    public static Object getFilterUnderlying(JSONObject response, boolean removeEmpty) {

        List<UnderlyingModel> underlyingList = new Vector<UnderlyingModel>();
        JSONArray jsonUnderlying;
        JSONArray jsonCatCounts;

        try {
            // GET JSON DATA WRAPPERS
            jsonUnderlying = response.getJSONArray("underlying");
            jsonCatCounts = response.getJSONObject("filterCount").getJSONArray("underlying");

            // CREATE A MAP TO COMBINE IDS WITH THE CATEGORY INFO
            int count;
            JSONObject info;
            Map<String, Integer> underlyingCountsMap = new HashMap<String, Integer>();

            for (int i = 0; i < jsonCatCounts.length(); i++) {
                info = jsonCatCounts.getJSONObject(i);
                // Ids are kept as strings here, unlike the integer category ids.
                underlyingCountsMap.put(info.getString("id"), info.getInt("count"));
            }

            // COMBINE THE CATEGORIES WITH THE SAME ID!
            UnderlyingModel underlying;

            for (int i = 0, underlyingSize = jsonUnderlying.length(); i < underlyingSize; i++) {
                underlying = new UnderlyingModel();
                // Each array element is the id itself, not an object.
                underlying.setId(jsonUnderlying.getString(i));

                // ONLY CHECK FOR ADDITIONAL DATA IF REQUESTED
                if (underlyingCountsMap.containsKey(underlying.getId()) == true) {
                    count = underlyingCountsMap.get(underlying.getId());
                    underlying.setCount(count);
                }

                // With removeEmpty, entries whose count reads 0 after merging are dropped; without
                // it, every id is kept.
                if (removeEmpty == false || underlying.getCount() != 0) {
                    underlyingList.add(underlying);
                }
            }
        }
        catch (Exception e) {
            Debug.e(e);
        }

        return underlyingList;
    }

    /**
     * Starts from the fixed Long and Short types and only fills in their counts from
     * filterCount.types, so both types are returned even if the response cannot be read.
     */
    public static Object getFilterTypes(JSONObject response) {

        Vector<TypeModel> typesList = new Vector<TypeModel>();

        // BUILD STANDARD TYPES
        typesList.add(new TypeModel(TypeModel.TYPE_LONG, "Long"));
        typesList.add(new TypeModel(TypeModel.TYPE_SHORT, "Short"));

        try {
            // GET JSON DATA WRAPPERS
            JSONArray jsonCounts = response.getJSONObject("filterCount").getJSONArray("types");

            // CREATE A MAP TO COMBINE IDS WITH THE CATEGORY INFO
            int count;
            JSONObject info;
            Map<String, Integer> typesCountsMap = new HashMap<String, Integer>();

            // Counts are keyed by string id; ids that are not one of the two fixed types are
            // ignored.
            for (int i = 0, countsSize = jsonCounts.length(); i < countsSize; i++) {
                info = jsonCounts.getJSONObject(i);
                typesCountsMap.put(info.getString("id"), info.getInt("count"));
            }

            for (TypeModel typeModel : typesList) {
                // ONLY CHECK FOR ADDITIONAL DATA IF REQUESTED
                if (typesCountsMap.containsKey(typeModel.getId()) == true) {
                    // A type with no count entry keeps its default count.
                    count = typesCountsMap.get(typeModel.getId());
                    typeModel.setCount(count);
                }
            }
        }
        catch (Exception e) {
            Debug.e(e);
        }

        return typesList;
    }
}
