/*
 * Floor-list picker: a vertical container pinned to the top right, holding a toggle button above a
 * `ListView` whose height animates between zero and the rows' total height. The constructor copies
 * the maps and sorts them highest level first, then builds the adapter over that sorted list. It
 * wires the button to expansion and row clicks to selection and the listener. `selectedIndex` is
 * shared by the click handler, `setSelectedLevel` and the adapter, which colours the selected row;
 * every change triggers `notifyDataSetChanged`.
 */
package com.valrorio.meridian.maps.levelpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrorio.meridian.R;
import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.internal.util.Dev;
import com.valrorio.meridian.internal.util.Strings;
import com.valrorio.meridian.log.MeridianLogger;
import com.valrorio.meridian.maps.MapButton;
import com.valrorio.meridian.maps.MapInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LevelPickerControlFloorList extends LevelPickerControl {
    private final static MeridianLogger logger = MeridianLogger.forTag("LevelsControl").andFeature(MeridianLogger.Feature.MAPS);

    /**
     * A 44dp square, also used as the collapsed container's width and height.
     */
    private final int buttonSize = Dev.get().dpToPix(44);
    /**
     * Sorted copy backing the adapter, so list positions index straight into it.
     */
    private final List<MapInfo> levels = new ArrayList<MapInfo>();
    private final MapButton levelButton;
    private final LevelAdapter adapter;
    private final ListView listView;
    private LinearLayout container;
    /**
     * -1 means nothing selected, so every row draws black.
     */
    private int selectedIndex = -1;

    public LevelPickerControlFloorList(Context context, List<MapInfo> mapInfos) {
        super(context);
        if (isInEditMode()) {
            Dev.init(context);
        }

        this.container = new LinearLayout(context);
        this.container.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.container.setBackgroundResource(R.drawable.mr_map_controls_bg);
        this.container.setOrientation(LinearLayout.VERTICAL);
        this.container.setClipChildren(true);

        this.levelButton = new MapButton(context, R.drawable.mr_ic_action_levels);
        this.levelButton.setLayoutParams(new LayoutParams(this.buttonSize, this.buttonSize));
        this.levelButton.setBackgroundResource(0);
        this.levelButton.setContentDescription(getResources().getString(R.string.mr_mappicker_search));
        this.levelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logger.d("onClick");
                // Flips the inherited flag through the overridden `setExpanded`, which also
                // resizes and animates.
                setExpanded(!expanded);
            }
        });

        this.levels.addAll(mapInfos);
        // Descending by level: levels 1, 3, 2 become 3, 2, 1. Equal levels compare as 0, and
        // `Collections.sort` is stable, so ties keep their input order.
        Collections.sort(this.levels, new Comparator() {
            public int compareByLevel(MapInfo mapInfo, MapInfo mapInfo2) {
                if (mapInfo.getLevel() > mapInfo2.getLevel()) {
                    return -1;
                }
                if (mapInfo.getLevel() == mapInfo2.getLevel()) {
                    return 0;
                }
                return 1;
            }

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByLevel((MapInfo) lhs, (MapInfo) rhs);
            }
        });

        this.adapter = new LevelAdapter(context);

        this.listView = new ListView(context);
        // Starts at zero height, so the list is hidden until `setExpanded` animates it open.
        this.listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        this.listView.setAdapter(this.adapter);
        this.listView.setSelector(android.R.color.transparent);
        this.listView.setDivider(null);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                logger.d("onItemClick");
                // The position maps directly into `levels`; the selection is set before the
                // listener runs, so the highlight is already updated.
                setSelectedIndex(position);
                if (listener != null) {
                    listener.onLevelSelected(levels.get(selectedIndex));
                }
            }
        });

        // Added with collapsed params, a buttonSize square aligned to the top right.
        addView(this.container, getOriginalContainerParams());
        this.container.addView(this.levelButton);
        this.container.addView(this.listView);
    }

    private RelativeLayout.LayoutParams buildContainerParams(int containerHeight) {
        // Width is always `buttonSize`; only the height varies between collapsed and expanded.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.buttonSize, containerHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return params;
    }

    private int getRowHeight() {
        // 50dp, used both to size rows and to compute the expanded list height, so the two stay
        // consistent.
        return Dev.get().dpToPix(50);
    }

    private void refresh() {
        this.adapter.notifyDataSetChanged();
    }

    private RelativeLayout.LayoutParams getOriginalContainerParams() {
        return buildContainerParams(this.buttonSize);
    }

    private void setSelectedIndex(int index) {
        this.selectedIndex = index;
        refresh();
    }

    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);

        // When expanding, the container wraps its content so the list can grow; collapsing
        // restores the square.
        this.container.setLayoutParams(expanded ? buildContainerParams(LayoutParams.WRAP_CONTENT) : getOriginalContainerParams());

        // Requires the view to be attached to a `RelativeLayout`, or the cast fails. The available
        // space is the parent's height minus the button.
        final int parentHeight = ((RelativeLayout) getParent()).getMeasuredHeight() - this.levelButton.getMeasuredHeight();
        final int totalHeight = this.levels.size() * getRowHeight();
        final int curHeight = this.listView.getMeasuredHeight();

        this.levelButton.setIconResource(expanded ? R.drawable.mr_ic_action_close : R.drawable.mr_ic_action_levels);

        // For example, 4 levels × 50dp = 200dp; if the parent leaves 150dp, the list opens to
        // 150dp and scrolls. Collapsing always targets 0.
        final int endHeight = expanded ? Math.min(totalHeight, parentHeight) : 0;
        // Starts from the current measured height, so reversing mid-animation continues from where
        // the list is.
        final int startHeight = curHeight;
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Linear blend: going from 0 to 200, interpolatedTime 0.5 gives h = 100. Each
                // frame writes the height and requests layout.
                int h = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
                LevelPickerControlFloorList.this.listView.getLayoutParams().height = h;
                LevelPickerControlFloorList.this.listView.requestLayout();
            }
        };

        // 250 ms; the animation runs on this view while the list itself is resized through its
        // layout params.
        anim.setDuration(250);
        startAnimation(anim);
    }

    @Override
    public void setSelectedLevel(EditorKey mapInfoKey) {
        // An unknown key leaves the current selection unchanged.
        for (MapInfo mapInfo : this.levels) {
            if (mapInfo.getKey().equals(mapInfoKey)) {
                setSelectedIndex(this.levels.indexOf(mapInfo));
                return;
            }
        }
    }

    @Override
    public void toggleExpanded() {
        setExpanded(!this.expanded);
    }

    private class LevelAdapter extends ArrayAdapter<MapInfo> {
        public LevelAdapter(Context context) {
            // Shares the `levels` list, so the sort done before construction is the order shown.
            super(context, android.R.layout.simple_list_item_1, LevelPickerControlFloorList.this.levels);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // `super.getView` inflates or reuses the row and fills in default text, which is
            // overwritten below.
            View row = super.getView(position, convertView, parent);
            TextView text = (TextView) row.findViewById(android.R.id.text1);
            text.setSingleLine(true);

            int rowHeight = LevelPickerControlFloorList.this.getRowHeight();
            text.setMinHeight(rowHeight);
            text.setHeight(rowHeight);
            text.setGravity(Gravity.CENTER);

            MapInfo level = LevelPickerControlFloorList.this.levels.get(position);
            boolean selected = position == LevelPickerControlFloorList.this.selectedIndex;
            int selectedColor = text.getResources().getColor(R.color.mr_highlighted);
            text.setTextColor(selected ? selectedColor : Color.BLACK);
            // Shows the label when it is non-empty, else the number: a null label with level 2
            // shows "2".
            text.setText(!Strings.isNullOrEmpty(level.getLevelLabel()) ? level.getLevelLabel() : Integer.toString(level.getLevel()));

            ViewGroup.LayoutParams params = row.getLayoutParams();
            // Forces each row to `rowHeight`, so the rendered list matches the height computed in
            // `setExpanded`.
            params.height = rowHeight;
            row.setLayoutParams(params);
            return row;
        }
    }
}
