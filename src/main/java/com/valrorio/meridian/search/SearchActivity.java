/*
 * On create it reads the app key and the exclusions from the launch intent, asks for all maps of
 * the app, records each map's name and starts one paged placemark request per map. Each page adds
 * its named, non-excluded placemarks to the full list and calls filter, which rebuilds the shown
 * list from the query text; typing reruns filter as well. mapsLoading counts the placemark
 * requests still running, and the progress view is hidden once it reaches zero. An error resets
 * the count and shows the empty state. Tapping a row returns that placemark, and onDestroy cancels
 * every request that was sent.
 */
package com.valrorio.meridian.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valrorio.meridian.Meridian;
import com.valrorio.meridian.R;
import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.editor.Placemark;
import com.valrorio.meridian.internal.util.Strings;
import com.valrorio.meridian.log.MeridianLogger;
import com.valrorio.meridian.maps.MapInfo;
import com.valrorio.meridian.requests.AllMapsInfoRequest;
import com.valrorio.meridian.requests.MeridianRequest;
import com.valrorio.meridian.requests.PlacemarksRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lets the user pick a placemark of an app, e.g. as the start of directions: lists the named
 * placemarks of all the app's maps, narrowed by the text typed, leaving out the excluded keys.
 * The pick is returned with RESULT_OK and read with {@link #getSearchResult(Intent)}; the result
 * intent also carries the extras of the launch intent back to the caller.
 */
public class SearchActivity extends Activity {

    private static final MeridianLogger logger = MeridianLogger.forTag("SearchActivity").andFeature(MeridianLogger.Feature.SEARCH);

    private static final String EXTRA_APP_KEY = "meridian.search.AppKey";
    private static final String EXTRA_EXCLUSIONS = "meridian.search.Exclusions";
    /**
     * Key of the SearchResult in the result intent. The result intent also copies the launch
     * extras, so it holds the other two keys too.
     */
    private static final String EXTRA_RESULT = "meridian.search.Result";

    /**
     * The placemark picked.
     */
    public static class SearchResult implements Serializable {
        private final Placemark placemark;

        SearchResult(Placemark placemark) {
            this.placemark = placemark;
        }

        public Placemark getPlacemark() {
            return placemark;
        }
    }

    /**
     * Every named, non-excluded placemark loaded so far, in arrival order. filter reads this list
     * but never changes it.
     */
    private final List<Placemark> placemarks = new ArrayList<Placemark>();
    /**
     * The adapter's backing list: the placemarks that match the query. filter rebuilds it in place
     * so the adapter keeps the same list object.
     */
    private final List<Placemark> shown = new ArrayList<Placemark>();
    /**
     * Maps each map key to its name, filled from the maps reply and read by getView to show which
     * map a row is on.
     */
    private final Map<EditorKey, String> mapNames = new HashMap<EditorKey, String>();
    /**
     * Every request sent, kept so onDestroy can cancel them all.
     */
    private final List<MeridianRequest<?>> requests = new ArrayList<MeridianRequest<?>>();
    private List<EditorKey> exclusions;
    private ArrayAdapter<Placemark> adapter;
    private EditText queryField;
    private TextView emptyText;
    private View progress;
    /**
     * Placemark requests sent but not yet completed. The progress view stays visible while this is
     * above zero.
     */
    private int mapsLoading;

    /**
     * @param appKey     the app whose placemarks are listed
     * @param exclusions placemark keys to leave out, or null
     */
    public static Intent createIntent(Context context, EditorKey appKey, List<EditorKey> exclusions) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_APP_KEY, appKey);
        if (exclusions != null) {
            // Copied into an ArrayList so the extra is a Serializable list, which onCreate reads
            // back with an unchecked cast.
            intent.putExtra(EXTRA_EXCLUSIONS, new ArrayList<EditorKey>(exclusions));
        }
        return intent;
    }

    /**
     * @return the pick carried by the result intent, or null when there is none.
     */
    public static SearchResult getSearchResult(Intent data) {
        // A null intent, or one without the result extra, both give null.
        return data == null ? null : (SearchResult) data.getSerializableExtra(EXTRA_RESULT);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Meridian.configure(this);
        setContentView(R.layout.mr_search_activity);
        setTitle(R.string.mr_search_title);

        EditorKey appKey = (EditorKey) getIntent().getSerializableExtra(EXTRA_APP_KEY);
        // Null when createIntent was given no exclusions.
        exclusions = (List<EditorKey>) getIntent().getSerializableExtra(EXTRA_EXCLUSIONS);

        queryField = (EditText) findViewById(R.id.mr_search_query);
        emptyText = (TextView) findViewById(R.id.mr_search_empty);
        progress = findViewById(R.id.mr_search_progress);
        ListView list = (ListView) findViewById(R.id.mr_search_list);

        // Wraps shown, not placemarks, so notifyDataSetChanged in filter displays only the
        // filtered set.
        adapter = new ArrayAdapter<Placemark>(this, android.R.layout.simple_list_item_2, android.R.id.text1, shown) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
                Placemark placemark = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(placemark.getName());
                String typeName = placemark.getTypeName();
                // The map name is looked up by the parent of the placemark's key. It is found only
                // when that parent equals a map key stored in loadMaps.
                String mapName = mapNames.get(placemark.getKey().getParent());
                // Joins the type and the map name, e.g. "Cafe" and "Level 2" give "Cafe · Level
                // 2". With no type it shows just "Level 2", with no map name just "Cafe", and with
                // neither an empty line.
                String detail = Strings.isNullOrEmpty(typeName) ? "" : typeName;
                if (!Strings.isNullOrEmpty(mapName)) {
                    detail = detail.length() > 0 ? detail + " \u00b7 " + mapName : mapName;
                }
                ((TextView) row.findViewById(android.R.id.text2)).setText(detail);
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Extras the caller put in the launch intent ride back with the result.
                Intent data = new Intent();
                if (getIntent().getExtras() != null) {
                    data.putExtras(getIntent().getExtras());
                }
                // position indexes shown, the filtered list the rows come from, not the full
                // placemarks list.
                data.putExtra(EXTRA_RESULT, new SearchResult(shown.get(position)));
                setResult(RESULT_OK, data);
                finish();
            }
        });

        queryField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter();
            }
        });

        // With no app key no request is sent and the progress view never shows, so showEmpty
        // leaves the empty text visible.
        if (appKey == null) {
            showEmpty();
            return;
        }
        loadMaps(appKey);
    }

    @Override
    protected void onDestroy() {
        for (MeridianRequest<?> request : requests) {
            request.cancel();
        }
        requests.clear();
        super.onDestroy();
    }

    private void loadMaps(EditorKey appKey) {
        progress.setVisibility(View.VISIBLE);
        AllMapsInfoRequest request = new AllMapsInfoRequest.Builder()
                .setAppId(appKey.getId())
                .setListener(new MeridianRequest.Listener<List<MapInfo>>() {
                    @Override
                    public void onResponse(List<MapInfo> mapInfos) {
                        // Each loadPlacemarks call in this loop raises mapsLoading, so the check
                        // below sees the count for all maps.
                        for (MapInfo mapInfo : mapInfos) {
                            mapNames.put(mapInfo.getKey(), mapInfo.getName());
                            loadPlacemarks(mapInfo.getKey());
                        }
                        // Zero here covers an app with no maps. In that case no placemark request
                        // would hide the progress view, so showEmpty does it.
                        if (mapsLoading == 0) {
                            showEmpty();
                        }
                    }
                })
                .setErrorListener(errorListener)
                .build();
        requests.add(request);
        request.sendRequest();
    }

    private void loadPlacemarks(EditorKey mapKey) {
        // The count is raised before the request is sent, so it already includes this request when
        // its onComplete lowers it.
        mapsLoading++;
        PlacemarksRequest request = new PlacemarksRequest.Builder()
                .setMapKey(mapKey)
                .setListener(new MeridianRequest.PageListener<List<Placemark>>() {
                    @Override
                    public void onResponse(List<Placemark> page) {
                        for (Placemark placemark : page) {
                            // Placemarks without a name are dropped, which lets getView and filter
                            // call getName without a null check. Exclusions are matched by
                            // EditorKey equality.
                            if (!Strings.isNullOrEmpty(placemark.getName())
                                    && (exclusions == null || !exclusions.contains(placemark.getKey()))) {
                                placemarks.add(placemark);
                            }
                        }
                        // Filtering after every page makes results appear while other pages and
                        // maps are still loading.
                        filter();
                    }

                    @Override
                    public void onComplete() {
                        mapsLoading--;
                        // Only the last map to complete hides the progress view. filter then runs
                        // again so the empty text can appear, since filter keeps it hidden while
                        // progress is visible.
                        if (mapsLoading == 0) {
                            progress.setVisibility(View.GONE);
                            filter();
                        }
                    }
                })
                .setErrorListener(errorListener)
                .build();
        requests.add(request);
        request.sendRequest();
    }

    /**
     * Shared by the maps request and every placemark request. Any single error ends the progress
     * state and shows whatever has loaded so far.
     */
    private final MeridianRequest.ErrorListener errorListener = new MeridianRequest.ErrorListener() {
        @Override
        public void onError(Throwable error) {
            logger.e("Search failed", error);
            mapsLoading = 0;
            showEmpty();
        }
    };

    /**
     * Progress is hidden before filtering because filter shows the empty text only when progress
     * is not visible.
     */
    private void showEmpty() {
        progress.setVisibility(View.GONE);
        filter();
    }

    /**
     * Keeps the placemarks whose name or type name contains the query, ignoring case.
     */
    private void filter() {
        // The query is trimmed and lower-cased in the default locale, e.g. "  CAF " becomes "caf"
        // and matches "Cafeteria". An empty query keeps every placemark.
        String query = queryField.getText().toString().trim().toLowerCase(Locale.getDefault());
        shown.clear();
        for (Placemark placemark : placemarks) {
            String typeName = placemark.getTypeName();
            if (query.length() == 0
                    || placemark.getName().toLowerCase(Locale.getDefault()).contains(query)
                    || (typeName != null && typeName.toLowerCase(Locale.getDefault()).contains(query))) {
                shown.add(placemark);
            }
        }
        adapter.notifyDataSetChanged();
        // The empty text shows only when nothing matches and loading has stopped, so it never
        // appears alongside the progress view.
        emptyText.setVisibility(shown.isEmpty() && progress.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
    }
}
