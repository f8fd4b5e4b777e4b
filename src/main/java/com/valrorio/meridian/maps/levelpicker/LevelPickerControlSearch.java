/*
 * Keeps a sorted copy of the given levels and shows them in a list under a search field, both
 * hidden until the button expands the picker. Each edit of the field refills the shown list from
 * the full one, and the adapter draws that shown list directly. Tapping a row stores its key as
 * the selection, collapses the picker and then tells the listener. Collapsing clears the field,
 * whose watcher then restores the full list. The selected key only affects row colour.
 */
package com.valrorio.meridian.maps.levelpicker;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrorio.meridian.R;
import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.internal.util.Dev;
import com.valrorio.meridian.internal.util.Strings;
import com.valrorio.meridian.maps.MapButton;
import com.valrorio.meridian.maps.MapInfo;
import com.valrorio.meridian.maps.MapOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A level button that expands into a search field over the list of levels (highest on top);
 * typing keeps the levels whose name or level label contains the text. Tapping a row selects
 * that level and collapses the picker.
 */
public class LevelPickerControlSearch extends LevelPickerControl {

    /**
     * All levels, sorted once in the constructor and only read afterwards; each filter pass starts
     * again from this list.
     */
    private final List<MapInfo> levels = new ArrayList<MapInfo>();
    /**
     * The adapter's backing list. filter changes this same object in place, because the adapter
     * holds a reference to it and would not see a replacement list.
     */
    private final List<MapInfo> shown = new ArrayList<MapInfo>();
    private final MapButton levelButton;
    private final EditText searchField;
    private final ListView listView;
    private final ArrayAdapter<MapInfo> adapter;
    /**
     * Null until setSelectedLevel is called, so no row is highlighted at first.
     */
    private EditorKey selectedKey;

    /**
     * @param options the options of the map the picker is for; every level of the list is shown
     */
    public LevelPickerControlSearch(Context context, MapOptions options, List<MapInfo> mapInfos) {
        super(context);

        levels.addAll(mapInfos);
        Collections.sort(levels, new Comparator<MapInfo>() {
            @Override
            public int compare(MapInfo lhs, MapInfo rhs) {
                // Sorts by level, highest first: for levels 0, 2 and 1, comparing 0 with 2 gives
                // 1, so the order becomes 2, 1, 0. Equal levels give 0 and keep their input order,
                // since Collections.sort is stable.
                return rhs.getLevel() < lhs.getLevel() ? -1 : (rhs.getLevel() == lhs.getLevel() ? 0 : 1);
            }
        });
        shown.addAll(levels);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundResource(R.drawable.mr_map_controls_bg);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(container, params);

        int buttonSize = Dev.get().dpToPix(44);
        levelButton = new MapButton(context, R.drawable.mr_ic_action_levels);
        levelButton.setBackgroundResource(0);
        levelButton.setContentDescription(getResources().getString(R.string.mr_mappicker_search));
        levelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpanded();
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        buttonParams.gravity = android.view.Gravity.RIGHT;
        container.addView(levelButton, buttonParams);

        searchField = new EditText(context);
        searchField.setSingleLine(true);
        searchField.setHint(R.string.mr_mappicker_search);
        // The field and the list stay hidden until setExpanded(true).
        searchField.setVisibility(View.GONE);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the setText("") done on collapse, which refills
                // the list with every level.
                filter(s.toString());
            }
        });
        int width = Dev.get().dpToPix(220);
        container.addView(searchField, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        adapter = new ArrayAdapter<MapInfo>(context, android.R.layout.simple_list_item_1, shown) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                TextView text = (TextView) row.findViewById(android.R.id.text1);
                MapInfo level = getItem(position);
                // Replaces the toString text that the base adapter set with the formatted label.
                text.setText(labelFor(level));
                // Only the row whose key equals the selected key is highlighted; with no selection
                // every row is black.
                boolean selected = level.getKey().equals(selectedKey);
                text.setTextColor(selected ? getResources().getColor(R.color.mr_highlighted) : Color.BLACK);
                return row;
            }
        };
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setVisibility(View.GONE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the filtered list, which is the list the adapter draws, so
                // the tapped row and the level match.
                MapInfo level = shown.get(position);
                setSelectedLevel(level.getKey());
                // Collapsing before the listener is told also clears the search text.
                setExpanded(false);
                if (listener != null) {
                    listener.onLevelSelected(level);
                }
            }
        });
        container.addView(listView, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * "name (label)", or the name with the level number when there is no label.
     */
    private static String labelFor(MapInfo level) {
        // Falls back to the level number when there is no label: name "Lobby" with no label and
        // level 1 gives "Lobby (1)"; no name and label "B" gives just "B".
        String label = !Strings.isNullOrEmpty(level.getLevelLabel()) ? level.getLevelLabel() : Integer.toString(level.getLevel());
        return Strings.isNullOrEmpty(level.getName()) ? label : level.getName() + " (" + label + ")";
    }

    private void filter(String query) {
        // The query and the labels are both lower-cased with the default locale; a query of only
        // spaces trims to empty and keeps every level.
        String needle = query.trim().toLowerCase(Locale.getDefault());
        shown.clear();
        for (MapInfo level : levels) {
            // Matches against the formatted label, so typing "1" also finds "Lobby (1)" through
            // its level number.
            if (needle.length() == 0 || labelFor(level).toLowerCase(Locale.getDefault()).contains(needle)) {
                shown.add(level);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
        levelButton.setIconResource(expanded ? R.drawable.mr_ic_action_close : R.drawable.mr_ic_action_levels);
        searchField.setVisibility(expanded ? View.VISIBLE : View.GONE);
        listView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        if (!expanded) {
            // Clearing the text makes the watcher run filter again with an empty query.
            searchField.setText("");
        }
    }

    @Override
    public void setSelectedLevel(EditorKey mapInfoKey) {
        selectedKey = mapInfoKey;
        // Redraws the rows so the highlight moves to the new selection.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void toggleExpanded() {
        setExpanded(!expanded);
    }
}
