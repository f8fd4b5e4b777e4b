/*
 * Renders a list of feedback questions, one row per FeedbacksDB entry, and writes the user's input
 * back into those same entries. getView inflates a row once and attaches radio, checkbox and text
 * listeners that find their entry through a position tag. On every call it then re-tags the
 * widgets with the current position and rebinds them from the entry. The shared binding flag is
 * raised while widgets are set from stored data, so listeners fired by that rebinding leave the
 * entries alone. Radio answers are stored as a single "optionN" token and checkbox answers as a
 * comma-separated token list, built by setAnswer and read back by isChosen.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.vforum2019india.BCCMEvent.EditProfileFragment;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.DataBase.FeedbacksDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter
{
    /**
     * Holder of the row most recently bound; it is reassigned on each getView call, so it only
     * refers to the right row within that call.
     */
    OptionGridViewHolder viewHolder;
    int                  lastPosition = 0;
    /**
     * True only during the rebinding block in getView; every listener checks it and returns early,
     * so the setChecked, check and setText calls made there do not overwrite the entry's stored
     * answer or text.
     */
    boolean              binding;
    Context              context;
    /**
     * Entries are mutated in place by the listeners, so the caller's list holds the user's answers
     * after editing; every position used with get must be within its size.
     */
    List<FeedbacksDB>    feedbackdataList;
    /**
     * Parsed with Color.parseColor on every bind, so it must be a form that method accepts, such
     * as "#RRGGBB", or getView throws IllegalArgumentException.
     */
    String               color;

    /**
     * The list reference is stored as given, not copied, so later changes the caller makes to the
     * list are seen by getCount and getView.
     */
    public FeedbackAdapter( Context context, List<FeedbacksDB> eventSessionList, String color)
    {
        this.context = context;
        this.feedbackdataList = eventSessionList;
        this.color = color;
    }

    @Override
    public int getCount()
    {
        return feedbackdataList.size();
    }

    @Override
    public Object getItem(final int position)
    {
        return feedbackdataList.get(position);
    }

    /**
     * Order matters: position tags are set first, then selections and text are rebound under the
     * binding flag, and only then are labels, visibility and colors set, none of which fire the
     * answer listeners.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A new row gets its listeners here, once; a recycled row keeps the listeners from its
        // first inflation, which is why they find their entry through the widget tag instead of
        // capturing position.
        if (convertView == null)
        {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.feedback_item, null);
            viewHolder = new OptionGridViewHolder(convertView);

            viewHolder.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    // The group fires this on user taps and also on rg.check during rebinding; the
                    // binding check stops the latter from writing into the entry.
                    if (binding)
                    {
                        return;
                    }
                    // The tag is the position set below on each bind, so a recycled row writes to
                    // the entry it currently shows: a row first inflated for position 0 and reused
                    // for position 7 updates entry 7.
                    int position = (int) group.getTag();
                    FeedbacksDB feedbacksDB = feedbackdataList.get(position);
                    // Maps the checked button's id to its token, so tapping radio3 stores
                    // "option3"; any other id, including -1 when the group is cleared, leaves the
                    // answer unchanged.
                    switch (checkedId)
                    {
                        case R.id.radio1:
                            feedbacksDB.answer = "option1";
                            break;
                        case R.id.radio2:
                            feedbacksDB.answer = "option2";
                            break;
                        case R.id.radio3:
                            feedbacksDB.answer = "option3";
                            break;
                        case R.id.radio4:
                            feedbacksDB.answer = "option4";
                            break;
                        case R.id.radio5:
                            feedbacksDB.answer = "option5";
                            break;
                        case R.id.radio6:
                            feedbacksDB.answer = "option6";
                            break;
                        case R.id.radio7:
                            feedbacksDB.answer = "option7";
                            break;
                        case R.id.radio8:
                            feedbacksDB.answer = "option8";
                            break;
                        case R.id.radio9:
                            feedbacksDB.answer = "option9";
                            break;
                        case R.id.radio10:
                            feedbacksDB.answer = "option10";
                            break;
                        default:
                            break;
                    }
                }
            });

            viewHolder.textView3.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(final View view, boolean b)
                {
                    // b is true when focus is gained; the keyed tag is null only until the first
                    // watcher is attached, so repeated focus changes on the same recycled field
                    // never stack watchers.
                    if (b && view.getTag(R.id.textView3) == null)
                    {
                        // One watcher is added per field and marked by a keyed tag; it reads the
                        // row's current position on each change.
                        TextWatcher watcher = new TextWatcher()
                        {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
                            {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                            {
                                if (binding)
                                {
                                    return;
                                }
                                // The unkeyed tag holds the current position, so text typed after
                                // recycling goes to the newly shown entry; appending "" turns the
                                // CharSequence into a String.
                                feedbackdataList.get((int) view.getTag()).descriptionText = charSequence + "";
                            }

                            @Override
                            public void afterTextChanged(Editable editable)
                            {

                            }
                        };
                        ((EditText) view).addTextChangedListener(watcher);
                        // The watcher is stored under a keyed tag, which leaves the unkeyed
                        // position tag read in onTextChanged untouched.
                        view.setTag(R.id.textView3, watcher);
                    }
                }
            });

            // Each of the ten checkboxes gets a listener with its own fixed token, check1 with
            // "option1" through check10 with "option10", passed to setAnswer along with the
            // position from its tag.
            viewHolder.check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    int position = (int) compoundButton.getTag();
                    setAnswer(b, position, "option1");
                }
            });

            viewHolder.check2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    int position = (int) compoundButton.getTag();
                    setAnswer(b, position, "option2");
                }
            });

            viewHolder.check3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    int position = (int) compoundButton.getTag();
                    setAnswer(b, position, "option3");
                }
            });

            viewHolder.check4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    int position = (int) compoundButton.getTag();
                    setAnswer(b, position, "option4");
                }
            });

            viewHolder.check5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    int position = (int) compoundButton.getTag();
                    setAnswer(b, position, "option5");
                }
            });

            viewHolder.check6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    int position = (int) compoundButton.getTag();
                    setAnswer(b, position, "option6");
                }
            });

            viewHolder.check7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    int position = (int) compoundButton.getTag();
                    setAnswer(b, position, "option7");
                }
            });

            viewHolder.check8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    int position = (int) compoundButton.getTag();
                    setAnswer(b, position, "option8");
                }
            });

            viewHolder.check9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    int position = (int) compoundButton.getTag();
                    setAnswer(b, position, "option9");
                }
            });

            viewHolder.check10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    int position = (int) compoundButton.getTag();
                    setAnswer(b, position, "option10");
                }
            });

            // The row's unkeyed tag holds the holder, which the recycled branch reads back.
            convertView.setTag(viewHolder);
            convertView.setTag(R.id.radiogroup1, viewHolder.rg);
            convertView.setTag(R.id.checkid1, viewHolder.check1);
            convertView.setTag(R.id.checkid2, viewHolder.check2);
            convertView.setTag(R.id.checkid3, viewHolder.check3);
            convertView.setTag(R.id.checkid4, viewHolder.check4);
            convertView.setTag(R.id.checkid5, viewHolder.check5);
            convertView.setTag(R.id.checkid6, viewHolder.check6);
            convertView.setTag(R.id.checkid7, viewHolder.check7);
            convertView.setTag(R.id.checkid8, viewHolder.check8);
            convertView.setTag(R.id.checkid9, viewHolder.check9);
            convertView.setTag(R.id.checkid10, viewHolder.check10);
            convertView.setTag(R.id.textView3, viewHolder.textView3);
        }
        else
        {
            // Recycled row: the holder and the listeners attached at inflation are reused as they
            // are.
            viewHolder = (OptionGridViewHolder) convertView.getTag();
        }

        // Re-tagging every widget on every call, not only for new rows, is what points the shared
        // listeners at the entry this row now shows.
        viewHolder.rg.setTag(position);
        viewHolder.check1.setTag(position);
        viewHolder.check2.setTag(position);
        viewHolder.check3.setTag(position);
        viewHolder.check4.setTag(position);
        viewHolder.check5.setTag(position);
        viewHolder.check6.setTag(position);
        viewHolder.check7.setTag(position);
        viewHolder.check8.setTag(position);
        viewHolder.check9.setTag(position);
        viewHolder.check10.setTag(position);
        viewHolder.textView3.setTag(position);

        FeedbacksDB feedbacksDB = feedbackdataList.get(position);

        // Show this entry's stored choices and text; listeners ignore these changes.
        binding = true;
        RadioButton[] radios = {viewHolder.radio1, viewHolder.radio2, viewHolder.radio3, viewHolder.radio4, viewHolder.radio5,
                viewHolder.radio6, viewHolder.radio7, viewHolder.radio8, viewHolder.radio9, viewHolder.radio10};
        CheckBox[] checks = {viewHolder.check1, viewHolder.check2, viewHolder.check3, viewHolder.check4, viewHolder.check5,
                viewHolder.check6, viewHolder.check7, viewHolder.check8, viewHolder.check9, viewHolder.check10};
        // Stays -1 if no token matches, and rg.check(-1) then clears the group's selection, so a
        // recycled row does not keep the previous entry's choice.
        int checkedRadio = -1;
        // The same loop drives both widget sets whatever the option type: for an answer
        // "option2,option5", check2 and check5 end up checked and checkedRadio takes radio5's id,
        // the last match.
        for (int i = 0; i < radios.length; i++)
        {
            boolean chosen = isChosen(feedbacksDB.answer, "option" + (i + 1));
            if (chosen)
            {
                checkedRadio = radios[i].getId();
            }
            // Every checkbox is set explicitly, true or false, which clears any state left from
            // the entry the row showed before.
            checks[i].setChecked(chosen);
        }
        viewHolder.rg.check(checkedRadio);
        // Set while binding is true, so a watcher already on this field ignores the change and the
        // entry's text is not rewritten.
        viewHolder.textView3.setText(feedbacksDB.descriptionText);
        // Lowered only after all widgets reflect the entry; from here on, user input is written
        // back.
        binding = false;

        Log.e("Mandate Question--", "" + feedbackdataList.get(position).mandatoryQuestion);
        Log.e("Mandate Response--", "" + feedbackdataList.get(position).mandatoryResponse);

        // Both flags are compared with equals against "yes", so each must be non-null; any other
        // value, including "Yes", hides the label.
        if (feedbackdataList.get(position).mandatoryQuestion.equals("yes"))
        {
            viewHolder.mandatory.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.mandatory.setVisibility(View.GONE);
        }

        if (feedbackdataList.get(position).mandatoryResponse.equals("yes"))
        {
            viewHolder.mandatoryResponse.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.mandatoryResponse.setVisibility(View.GONE);
        }
        // conut is joined with ".", so a value of 3 shows as "3.".
        viewHolder.qnumber.setText(feedbacksDB.conut + ".");
        viewHolder.question1.setText(feedbacksDB.question);

        // Shows the free-text area when description is "true" in any letter case; the Textbox
        // branch below can still force it visible.
        if (feedbacksDB.description.equalsIgnoreCase("true"))
        {
            viewHolder.textLay.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.textLay.setVisibility(View.GONE);
        }

        // Picks the widget set by option_type, compared ignoring case; within it an option with
        // empty text is hidden, so a question with option1 to option4 set and the rest empty shows
        // four buttons.
        if (feedbacksDB.option_type.equalsIgnoreCase("Radio"))
        {
            viewHolder.LinCheck.setVisibility(View.GONE);
            viewHolder.LinRadio.setVisibility(View.VISIBLE);
            if (!feedbacksDB.option1.equals(""))
            {
                viewHolder.radio1.setVisibility(View.VISIBLE);
                viewHolder.radio1.setText(feedbacksDB.option1);
            }
            else
            {
                viewHolder.radio1.setVisibility(View.GONE);
            }
            if (!feedbacksDB.option2.equals(""))
            {
                viewHolder.radio2.setVisibility(View.VISIBLE);
                viewHolder.radio2.setText(feedbacksDB.option2);
            }
            else
            {
                viewHolder.radio2.setVisibility(View.GONE);
            }
            if (!feedbacksDB.option3.equals(""))
            {
                viewHolder.radio3.setVisibility(View.VISIBLE);
                viewHolder.radio3.setText(feedbacksDB.option3);
            }
            else
            {
                viewHolder.radio3.setVisibility(View.GONE);
            }
            if (!feedbacksDB.option4.equals(""))
            {
                viewHolder.radio4.setVisibility(View.VISIBLE);
                viewHolder.radio4.setText(feedbacksDB.option4);
            }
            else
            {
                viewHolder.radio4.setVisibility(View.GONE);
            }
            if (!feedbacksDB.option5.equals(""))
            {
                viewHolder.radio5.setVisibility(View.VISIBLE);
                viewHolder.radio5.setText(feedbacksDB.option5);
            }
            else
            {
                viewHolder.radio5.setVisibility(View.GONE);
            }
            if (!feedbacksDB.option6.equals(""))
            {
                viewHolder.radio6.setVisibility(View.VISIBLE);
                viewHolder.radio6.setText(feedbacksDB.option6);
            }
            else
            {
                viewHolder.radio6.setVisibility(View.GONE);
            }
            if (!feedbacksDB.option7.equals(""))
            {
                viewHolder.radio7.setVisibility(View.VISIBLE);
                viewHolder.radio7.setText(feedbacksDB.option7);
            }
            else
            {
                viewHolder.radio7.setVisibility(View.GONE);
            }
            if (!feedbacksDB.option8.equals(""))
            {
                viewHolder.radio8.setVisibility(View.VISIBLE);
                viewHolder.radio8.setText(feedbacksDB.option8);
            }
            else
            {
                viewHolder.radio8.setVisibility(View.GONE);
            }
            if (!feedbacksDB.option9.equals(""))
            {
                viewHolder.radio9.setVisibility(View.VISIBLE);
                viewHolder.radio9.setText(feedbacksDB.option9);
            }
            else
            {
                viewHolder.radio9.setVisibility(View.GONE);
            }
            if (!feedbacksDB.option10.equals(""))
            {
                viewHolder.radio10.setVisibility(View.VISIBLE);
                viewHolder.radio10.setText(feedbacksDB.option10);
            }
            else
            {
                viewHolder.radio10.setVisibility(View.GONE);
            }
        }
        else if (feedbacksDB.option_type.equalsIgnoreCase("Checkbox"))
        {
            viewHolder.LinCheck.setVisibility(View.VISIBLE);
            viewHolder.LinRadio.setVisibility(View.GONE);
            if (!feedbacksDB.option1.equals(""))
            {
                viewHolder.check1.setVisibility(View.VISIBLE);
                viewHolder.check1.setText(feedbacksDB.option1);
            }
            else
            {
                viewHolder.check1.setVisibility(View.GONE);
            }
            if (!feedbacksDB.option2.equals(""))
            {
                viewHolder.check2.setVisibility(View.VISIBLE);
                viewHolder.check2.setText(feedbacksDB.option2);
            }
            else
            {
                viewHolder.check2.setVisibility(View.GONE);
            }
            if (!feedbacksDB.option3.equals(""))
            {
                viewHolder.check3.setVisibility(View.VISIBLE);
                viewHolder.check3.setText(feedbacksDB.option3);
            }
            else
            {
                viewHolder.check3.setVisibility(View.GONE);
            }
            if (!feedbacksDB.option4.equals(""))
            {
                viewHolder.check4.setVisibility(View.VISIBLE);
                viewHolder.check4.setText(feedbacksDB.option4);
            }
            else
            {
                viewHolder.check4.setVisibility(View.GONE);
            }
            if (!feedbacksDB.option5.equals(""))
            {
                viewHolder.check5.setVisibility(View.VISIBLE);
                viewHolder.check5.setText(feedbacksDB.option5);
            }
            else
            {
                viewHolder.check5.setVisibility(View.GONE);
            }
            if (!feedbacksDB.option6.equals(""))
            {
                viewHolder.check6.setVisibility(View.VISIBLE);
                viewHolder.check6.setText(feedbacksDB.option6);
            }
            else
            {
                viewHolder.check6.setVisibility(View.GONE);
            }
            if (!feedbacksDB.option7.equals(""))
            {
                viewHolder.check7.setVisibility(View.VISIBLE);
                viewHolder.check7.setText(feedbacksDB.option7);
            }
            else
            {
                viewHolder.check7.setVisibility(View.GONE);
            }
            if (!feedbacksDB.option8.equals(""))
            {
                viewHolder.check8.setVisibility(View.VISIBLE);
                viewHolder.check8.setText(feedbacksDB.option8);
            }
            else
            {
                viewHolder.check8.setVisibility(View.GONE);
            }
            if (!feedbacksDB.option9.equals(""))
            {
                viewHolder.check9.setVisibility(View.VISIBLE);
                viewHolder.check9.setText(feedbacksDB.option9);
            }
            else
            {
                viewHolder.check9.setVisibility(View.GONE);
            }
            if (!feedbacksDB.option10.equals(""))
            {
                viewHolder.check10.setVisibility(View.VISIBLE);
                viewHolder.check10.setText(feedbacksDB.option10);
            }
            else
            {
                viewHolder.check10.setVisibility(View.GONE);
            }
        }
        else if (feedbacksDB.option_type.equalsIgnoreCase("Textbox"))
        {
            // A Textbox question hides both option lists and shows the text area whatever
            // description says.
            viewHolder.LinCheck.setVisibility(View.GONE);
            viewHolder.LinRadio.setVisibility(View.GONE);
            viewHolder.textLay.setVisibility(View.VISIBLE);
        }
        viewHolder.mandatory.setTextColor(Color.parseColor(color));
        viewHolder.mandatoryResponse.setTextColor(Color.parseColor(color));
        viewHolder.question1.setTextColor(Color.parseColor(color));
        viewHolder.qnumber.setTextColor(Color.parseColor(color));
        viewHolder.textView3.setTextColor(Color.parseColor(color));
        viewHolder.radio1.setTextColor(Color.parseColor(color));
        viewHolder.radio2.setTextColor(Color.parseColor(color));
        viewHolder.radio3.setTextColor(Color.parseColor(color));
        viewHolder.radio4.setTextColor(Color.parseColor(color));
        viewHolder.radio5.setTextColor(Color.parseColor(color));
        viewHolder.radio6.setTextColor(Color.parseColor(color));
        viewHolder.radio7.setTextColor(Color.parseColor(color));
        viewHolder.radio8.setTextColor(Color.parseColor(color));
        viewHolder.radio9.setTextColor(Color.parseColor(color));
        viewHolder.radio10.setTextColor(Color.parseColor(color));
        viewHolder.check1.setTextColor(Color.parseColor(color));
        viewHolder.check2.setTextColor(Color.parseColor(color));
        viewHolder.check3.setTextColor(Color.parseColor(color));
        viewHolder.check4.setTextColor(Color.parseColor(color));
        viewHolder.check5.setTextColor(Color.parseColor(color));
        viewHolder.check6.setTextColor(Color.parseColor(color));
        viewHolder.check7.setTextColor(Color.parseColor(color));
        viewHolder.check8.setTextColor(Color.parseColor(color));
        viewHolder.check9.setTextColor(Color.parseColor(color));
        viewHolder.check10.setTextColor(Color.parseColor(color));
        EditProfileFragment.setedtcolor(viewHolder.textView3, color);
        return convertView;
    }

    /**
     * Adds or removes one token in the entry's comma-separated answer when a checkbox changes, and
     * does nothing while binding is set; checking option3 on "" gives "option3", then checking
     * option5 gives "option3,option5".
     */
    private void setAnswer(boolean b, int position, String option)
    {
        if (binding)
        {
            return;
        }
        FeedbacksDB feedbacksDB = feedbackdataList.get(position);
        if (b)
        {
            if (feedbacksDB.answer.equals(""))
            {
                feedbacksDB.answer = option;
            }
            else
            {
                feedbacksDB.answer = feedbacksDB.answer + "," + option;
            }
        }
        else
        {
            // Unchecking rebuilds the list without the token: "option3,option5" minus "option3"
            // splits to ["option3","option5"] and leaves "option5"; a lone token with no comma
            // empties the answer.
            if (feedbacksDB.answer.contains(option))
            {
                if (feedbacksDB.answer.contains(","))
                {
                    String[] split = feedbacksDB.answer.split(",");
                    int length = split.length;
                    feedbacksDB.answer = "";
                    for (int i = 0; i < length; i++)
                    {
                        // Tokens are compared ignoring case, as isChosen does.
                        if (!split[i].equalsIgnoreCase(option))
                        {
                            if (feedbacksDB.answer.equals(""))
                            {
                                feedbacksDB.answer = split[i];
                            }
                            else
                            {
                                feedbacksDB.answer = feedbacksDB.answer + "," + split[i];
                            }
                        }
                    }
                }
                else
                {
                    feedbacksDB.answer = "";
                }
            }
        }
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Returns true if option equals one of answer's comma-separated tokens, ignoring case; null
     * gives false, and "" gives false because it splits to one empty token. For
     * "option1,option10", "option10" is true and "option2" is false.
     */
    private boolean isChosen(String answer, String option)
    {
        if (answer == null)
        {
            return false;
        }
        for (String token : answer.split(","))
        {
            if (token.equalsIgnoreCase(option))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Caches the row's widget references so findViewById runs once per inflated row; getView
     * stores it as the row's unkeyed tag.
     */
    class OptionGridViewHolder
    {
        ImageView logo;
        TextView  question1, qnumber, date, notes, header2, mandatory, mandatoryResponse;
        EditText  textView3;
        RadioGroup rg;
        ProgressBarCircle progress;
        LinearLayout LinCheck, LinRadio;
        RelativeLayout textLay;
        RadioButton     radio1, radio2, radio3, radio4, radio5, radio6, radio7, radio8,radio9,radio10;
        CheckBox           check1, check2, check3, check4, check5, check6, check7, check8,check9,check10;
        String answer_id;

        /**
         * Looks up each widget by id in the inflated feedback_item layout; radio1 to radio10 and
         * check1 to check10 map one to one to the radio and checkid ids.
         */
        OptionGridViewHolder(View view)
        {
            logo = (ImageView) view.findViewById(R.id.logo);
            question1 = (TextView) view.findViewById(R.id.qustion1);
            qnumber = (TextView) view.findViewById(R.id.qustion_number);
            textView3 = (EditText) view.findViewById(R.id.textView3);
            rg = (RadioGroup) view.findViewById(R.id.radiogroup1);
            progress = (ProgressBarCircle) view.findViewById(R.id.progress);
            LinCheck = (LinearLayout) view.findViewById(R.id.linmainCheckbox);
            LinRadio = (LinearLayout) view.findViewById(R.id.linmainRadio);
            textLay = (RelativeLayout) view.findViewById(R.id.textLay);
            radio1 = (RadioButton) view.findViewById(R.id.radio1);
            radio2 = (RadioButton) view.findViewById(R.id.radio2);
            radio3 = (RadioButton) view.findViewById(R.id.radio3);
            radio4 = (RadioButton) view.findViewById(R.id.radio4);
            radio5 = (RadioButton) view.findViewById(R.id.radio5);
            radio6 = (RadioButton) view.findViewById(R.id.radio6);
            radio7 = (RadioButton) view.findViewById(R.id.radio7);
            radio8 = (RadioButton) view.findViewById(R.id.radio8);
            radio9 = (RadioButton) view.findViewById(R.id.radio9);
            radio10 = (RadioButton) view.findViewById(R.id.radio10);
            check1 = (CheckBox) view.findViewById(R.id.checkid1);
            check2 = (CheckBox) view.findViewById(R.id.checkid2);
            check3 = (CheckBox) view.findViewById(R.id.checkid3);
            check4 = (CheckBox) view.findViewById(R.id.checkid4);
            check5 = (CheckBox) view.findViewById(R.id.checkid5);
            check6 = (CheckBox) view.findViewById(R.id.checkid6);
            check7 = (CheckBox) view.findViewById(R.id.checkid7);
            check8 = (CheckBox) view.findViewById(R.id.checkid8);
            check9 = (CheckBox) view.findViewById(R.id.checkid9);
            check10 = (CheckBox) view.findViewById(R.id.checkid10);
            mandatory = (TextView) view.findViewById(R.id.txt_mandatory);
            mandatoryResponse = (TextView) view.findViewById(R.id.txt_mandatory_response);
        }
    }
}
