/*
 * Shows each QuizessDB record in a polls_item row: the question in the caller's color, an answered
 * or unanswered icon, and a divider in the same color. Rows are recycled with the holder kept in
 * the view tag, so each bind resets the icon, text, color and divider visibility.
 */
package com.quarafen.vforum2019india.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarafen.vforum2019india.DataBase.QuizessDB;
import com.quarafen.vforum2019india.R;

import java.util.List;

public class QuizesAdapter extends BaseAdapter {
    Context context;
    OptionGridViewHolder viewHolder;
    List<QuizessDB> quizdetails;
    String color;

    public QuizesAdapter(Context ctx, List<QuizessDB> quizdetails, String color) {
        context = ctx;
        this.quizdetails = quizdetails;
        this.color = color;
    }
    @Override
    public int getCount() {
        return quizdetails.size();
    }
    @Override
    public Object getItem(int position) {
        return quizdetails.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.polls_item, null);

            viewHolder = new OptionGridViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (OptionGridViewHolder) v.getTag();
        }
        QuizessDB quizessDB = quizdetails.get(position);


        // Uses the same two fixed resource URIs as the poll list, chosen by isAnswered on every
        // bind.
        if (quizessDB.isAnswered) {
            viewHolder.logo.setImageURI(Uri.parse("res:/2131231026"));
        } else {
            viewHolder.logo.setImageURI(Uri.parse("res:/2131231023"));
        }

        viewHolder.notes.setText(quizessDB.question);
        viewHolder.notes.setTextColor(Color.parseColor(color));
        // Color.parseColor runs for both text and divider; an unparseable color string throws
        // here.
        viewHolder.view.setBackgroundColor(Color.parseColor(color));
        // the divider is hidden below the last row
        if(position < quizdetails.size() - 1){
            // With 3 quizzes, positions 0 and 1 satisfy position < 2 and show the divider, while
            // position 2 hides it; with a single quiz, position 0 hides it.
            viewHolder.view.setVisibility(View.VISIBLE);
        }else{
            viewHolder.view.setVisibility(View.GONE);
        }
        return v;
    }
    class OptionGridViewHolder{
        TextView notes;
        SimpleDraweeView logo;
        View view;

        OptionGridViewHolder(View view){
            logo =(SimpleDraweeView)view.findViewById(R.id.logo);
            notes = (TextView) view.findViewById(R.id.trackName);
            // this.view is needed because the constructor parameter is also named view and shadows
            // the field.
            this.view = view.findViewById(R.id.view);
        }
    }
}
