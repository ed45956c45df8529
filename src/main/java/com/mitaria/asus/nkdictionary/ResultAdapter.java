/*
 * Binds search results to list_row rows, one ResultObject per sense. The list given to the
 * constructor is also kept in result, which getCount and getView read directly. getView reuses a
 * recycled row when given one, raises the first letter of each shown text, and hides the example
 * or synonym section when that value is null.
 */
package com.mitaria.asus.nkdictionary;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ResultAdapter extends ArrayAdapter<ResultObject> {

    ArrayList<ResultObject> result;
    public ResultAdapter(@NonNull Context context, int resource, @NonNull ArrayList<ResultObject> objects) {
        super(context, resource, objects);
        result=objects;
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows, as displayResult uses to clear the results.
        return result.size();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View contentView, @NonNull ViewGroup parent) {
        LayoutInflater inflater= LayoutInflater.from(getContext());
        if (contentView==null){
            // Inflated only when no row is recycled; with no root the row is not attached here,
            // and the list view attaches the returned view.
            contentView= inflater.inflate(R.layout.list_row,null);
        }
        TextView itemTV;
        TextView speechpartTV;
        TextView exampleTV;
        TextView synonymsTV;

        itemTV=contentView.findViewById(R.id.res_definition);
        speechpartTV=contentView.findViewById(R.id.res_speech_part);
        exampleTV=contentView.findViewById(R.id.res_example);
        synonymsTV=contentView.findViewById(R.id.res_synonym);

        LinearLayout exampleLayout, synonymLayout;

        exampleLayout=contentView.findViewById(R.id.eg_layout);
        synonymLayout=contentView.findViewById(R.id.synonym_layout);

        // A null meaning or speech part is shown as empty text.
        itemTV.setText(result.get(position).getMeaning()==null ? "" : result.get(position).getMeaning().substring(0,1).toUpperCase() + result.get(position).getMeaning().substring(1));
        speechpartTV.setText(result.get(position).getSpeech()==null ? "" : result.get(position).getSpeech().substring(0,1).toUpperCase() + result.get(position).getSpeech().substring(1));

        if(result.get(position).getExample()==null){
            exampleLayout.setVisibility(View.GONE);
        }else {
            // recycled rows may have been hidden earlier
            exampleLayout.setVisibility(View.VISIBLE);
            // Only the first letter is raised: to eat quickly becomes To eat quickly.
            exampleTV.setText(result.get(position).getExample().substring(0,1).toUpperCase() + result.get(position).getExample().substring(1));
        }

        if(result.get(position).getSynonym()==null){
            synonymLayout.setVisibility(View.GONE);
        }else {
            // Needed because a recycled row may have had this section hidden.
            synonymLayout.setVisibility(View.VISIBLE);
            // From displayResult this string starts with a bracket, as in [big, large], so raising
            // its first character leaves it unchanged.
            synonymsTV.setText(result.get(position).getSynonym().substring(0,1).toUpperCase() + result.get(position).getSynonym().substring(1));
        }

        return contentView;
    }
}
