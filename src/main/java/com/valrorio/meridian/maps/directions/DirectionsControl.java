/*
 * Shows a route's steps as swipeable pages with previous and next buttons; each page shows a
 * distance, instruction text and a turn icon. setRoute and refresh make the adapter rebuild every
 * page. A page change updates the buttons, notifies the listener and announces the step for
 * accessibility. In right-to-left layouts on API 17 and later, step order is mirrored by
 * toDisplayIndex, which maps steps to pages and pages back to steps.
 */
package com.valrorio.meridian.maps.directions;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrorio.meridian.R;
import com.valrorio.meridian.internal.util.UnitLocale;

public class DirectionsControl extends FrameLayout implements ViewPager.OnPageChangeListener {
    private DirectionsStepPager stepPager;
    private ImageButton previousButton;
    private ImageButton nextButton;
    private Route route;
    private DirectionsControlListener listener;

    public DirectionsControl(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Adds the control's children from its layout; the pager and buttons are looked up in
        // onFinishInflate.
        inflater.inflate(R.layout.mr_directions_control, this);
    }

    public DirectionsControlListener getListener() {
        return this.listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.stepPager = (DirectionsStepPager) this.findViewById(R.id.mr_view_pager);
        this.stepPager.setAdapter(new StepAdapter());
        this.stepPager.setOnPageChangeListener(this);

        this.previousButton = (ImageButton) findViewById(R.id.mr_previous_step);
        this.nextButton = (ImageButton) findViewById(R.id.mr_next_step);

        // One click handler serves both buttons, moving the pager one page back or forward;
        // updateButtons hides each button at its end.
        View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = stepPager.getCurrentItem();

                if (view.equals(previousButton)) {
                    stepPager.setCurrentItem(index - 1);
                } else if (view.equals(nextButton)) {
                    stepPager.setCurrentItem(index + 1);
                }
            }
        };

        this.previousButton.setOnClickListener(buttonListener);
        this.nextButton.setOnClickListener(buttonListener);
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    /**
     * Position is a page index; the listener and the step lookup receive the step index from
     * toDisplayIndex.
     */
    @Override
    public void onPageSelected(int position) {
        if (this.listener != null) {
            this.listener.onDirectionsStepChanged(this.toDisplayIndex(position));
        }

        this.updateButtons();

        String instructions = "";
        final RouteStep currentStep = this.route.getSteps().get(this.toDisplayIndex(position));

        final String distanceDisplayText;
        // Non-metric locales convert the step's meters through UnitLocale and use the feet string;
        // metric locales show the meters unchanged, the same rule the adapter uses.
        if (UnitLocale.getDefault() != UnitLocale.Metric) {
            double distanceInFeet = UnitLocale.metersToDefaultDistanceMeasure(currentStep.getUpdatingDistance());
            distanceDisplayText = String.format(this.getContext().getString(R.string.mr_distance_display_feet),distanceInFeet);
        } else {
            float distance = currentStep.getUpdatingDistance();
            distanceDisplayText = String.format(this.getContext().getString(R.string.mr_distance_display_meter),distance);

        }

        // Distance and instruction are joined with a space and read out for accessibility; the
        // visible page is not changed here.
        instructions = distanceDisplayText +" "+currentStep.getInstructions();
        this.stepPager.announceForAccessibility(instructions);
    }

    public void refresh() {
        this.stepPager.getAdapter().notifyDataSetChanged();
    }

    public void setListener(DirectionsControlListener listener) {
        this.listener = listener;
    }

    /**
     * The same Route instance is ignored, so a route changed in place needs refresh() to redraw
     * its pages.
     */
    public void setRoute(Route route) {
        if (route == this.route) {
            return;
        }

        this.route = route;

        this.stepPager.getAdapter().notifyDataSetChanged();

        this.updateButtons();
    }

    /**
     * Takes a step index and converts it to a page position; this works because the mirror mapping
     * is its own inverse.
     */
    public void setStepIndex(int index) {
        this.stepPager.setCurrentItem(this.toDisplayIndex(index));
    }

    private int toDisplayIndex(int originalIndex) {
        // Order is kept as given when there is no route, below API 17 where layout direction is
        // unavailable, or in left-to-right layouts.
        if (this.route == null || Build.VERSION.SDK_INT < 17 || this.getLayoutDirection() != LAYOUT_DIRECTION_RTL) {
            return originalIndex;
        }

        // Mirrors the index: with 5 steps, step 0 maps to page 4, step 4 to page 0, and step 2
        // stays at 2.
        return this.route.getSteps().size() - originalIndex - 1;
    }

    /**
     * INVISIBLE hides a button but keeps its space, so the layout does not shift as the user moves
     * between pages.
     */
    private void updateButtons() {
        int index = this.stepPager.getCurrentItem();

        // Previous is hidden on page 0 and next on the last page, so with a single step both are
        // hidden.
        this.previousButton.setVisibility(index == 0 ? View.INVISIBLE : View.VISIBLE);
        this.nextButton.setVisibility(index == this.route.getSteps().size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    public interface DirectionsControlListener {
        void onDirectionsStepChanged(int index);
    }

    private class StepAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return route != null ? route.getSteps().size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale, so each notifyDataSetChanged from setRoute
            // or refresh destroys and rebuilds all pages with current step data.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The slide is inflated without a parent and added to the container below; its tag is
            // "step" followed by the page position.
            ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.mr_directions_slide, null);
            view.setTag("step" + position);

            // The page position is mapped to a step, so in right-to-left layouts page 0 shows the
            // last step.
            RouteStep step = route.getSteps().get(toDisplayIndex(position));

            String distanceDisplayText;
            TextView distanceText = (TextView) view.findViewById(R.id.mr_step_distance);
            if (UnitLocale.getDefault() != UnitLocale.Metric) {
                double distanceInFeet = UnitLocale.metersToDefaultDistanceMeasure(step.getUpdatingDistance());
                distanceDisplayText = String.format(getContext().getString(R.string.mr_distance_display_feet),distanceInFeet);
            } else {
                float distance = step.getUpdatingDistance();
                distanceDisplayText = String.format(getContext().getString(R.string.mr_distance_display_meter),distance);

            }
            distanceText.setText(distanceDisplayText);

            TextView instructionsText = (TextView) view.findViewById(R.id.mr_step_instructions);
            instructionsText.setText(step.getInstructions());

            ImageView iconView = (ImageView) view.findViewById(R.id.mr_step_icon);

            // Straight is the fallback when neither the icon name nor the instruction text
            // matches.
            int resId = R.drawable.mr_ic_directions_straight;

            String iconStr = step.getIcon();
            // The step's icon name picks the icon; only when it is null is the instruction text
            // compared against fixed phrases.
            if (iconStr != null) {
                if (iconStr.equals("DirectionArrowStraight")) {
                    resId = R.drawable.mr_ic_directions_straight;
                } else if (iconStr.equals("DirectionArrowLeft")) {
                    resId = R.drawable.mr_ic_directions_left;
                } else if (iconStr.equals("DirectionArrowLeftSoft")) {
                    resId = R.drawable.mr_ic_directions_left_soft;
                } else if (iconStr.equals("DirectionArrowLeftHard")) {
                    resId = R.drawable.mr_ic_directions_left_hard;
                } else if (iconStr.equals("DirectionArrowRightHard")) {
                    resId = R.drawable.mr_ic_directions_right_hard;
                } else if (iconStr.equals("DirectionArrowRight")) {
                    resId = R.drawable.mr_ic_directions_right;
                } else if (iconStr.equals("DirectionArrowRightSoft")) {
                    resId = R.drawable.mr_ic_directions_right_soft;
                } else if (iconStr.equals("DirectionsArrived")) {
                    resId = R.drawable.mr_ic_directions_arrived;
                }
            } else {
                String directions = step.getInstructions();
                if (directions.equals("Turn Left")) {
                    resId = R.drawable.mr_ic_directions_left;
                } else if (directions.equals("Slight Left")) {
                    resId = R.drawable.mr_ic_directions_left_soft;
                } else if (directions.equals("Sharp Left")) {
                    resId = R.drawable.mr_ic_directions_left_hard;
                } else if (directions.equals("Sharp Right")) {
                    resId = R.drawable.mr_ic_directions_right_hard;
                } else if (directions.equals("Turn Right")) {
                    resId = R.drawable.mr_ic_directions_right;
                } else if (directions.equals("Slight Right")) {
                    resId = R.drawable.mr_ic_directions_right_soft;
                } else if (directions.equals("Arrive at Your Destination")) {
                    resId = R.drawable.mr_ic_directions_arrived;
                } else if (directions.equals("Continue")) {
                    resId = R.drawable.mr_ic_directions_straight;
                }
            }

            // The page view itself is added to the container and returned as its key, which
            // isViewFromObject matches by identity.
            iconView.setImageDrawable(getResources().getDrawable(resId));

            container.addView(view);

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
