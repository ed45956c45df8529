/*
 * Drives the search tab: a word-of-the-day card, an autocomplete search bar and a results list.
 * MainActivity passes in the headword list and the upper-cased map through setIndexes and
 * setDictionaryhashmap before adding the fragment. onViewCreated binds the views, fills the card,
 * wires the next-word and go buttons, and builds the autocomplete adapter over indexes. A
 * suggestion tap and the go button both call displayResult, which looks the text up and replaces
 * the list's adapter with one ResultAdapter row per sense, or with an empty one plus a toast when
 * the word is absent.
 */
package com.mitaria.asus.nkdictionary;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class SearchFragment extends Fragment {
    String[] files = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
    /**
     * Shared with MainActivity; keys are upper-cased headwords, so every lookup upper-cases first.
     * Null until setDictionaryhashmap is called.
     */
    public HashMap<String, ArrayList<DictionaryEntry>> dictionaryhashmap;
    /**
     * Starts empty, so before setIndexes there are no suggestions and no word of the day.
     */
    ArrayList<String> indexes = new ArrayList<>();
    ListView listView;
    TextView reswordTV;
    /**
     * Set in onViewCreated and used for adapters, toasts and the keyboard service.
     */
    Context context;
    public int dictionarySize = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout parameters are not applied from
        // the container.
        return inflater.inflate(R.layout.fragment_search, null);
    }

    TextView wordTV, speechPartTV, meaningsTV, exampleTV, synonymsTV;
    AutoCompleteTextView searchAutocompleteTExtview;
    CardView today_word_cardview;
    LinearLayout synonymlayout, exampleLayout;
    ImageButton nextwordbutton, gobutton;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.d("frag", "search view created");
        super.onViewCreated(view, savedInstanceState);
        meaningsTV = view.findViewById(R.id.definition);
        wordTV = view.findViewById(R.id.word);
        exampleTV = view.findViewById(R.id.example);
        synonymsTV = view.findViewById(R.id.synonyms);
        speechPartTV = view.findViewById(R.id.speech_part);
        listView=view.findViewById(R.id.result_listview);

        today_word_cardview = view.findViewById(R.id.todays_cardview);
        searchAutocompleteTExtview = view.findViewById(R.id.search_textview);
        synonymlayout = view.findViewById(R.id.synonyms_layout_today);
        exampleLayout = view.findViewById(R.id.eg_layout_today);
        nextwordbutton = view.findViewById(R.id.nextwordbutton);
        gobutton = view.findViewById(R.id.gobutton);

        context=getContext();

        // Runs before the listeners are attached. It shows nothing while indexes is empty, as in a
        // fragment restored before loading has finished.
        setWordOfTheDay();

        nextwordbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWordOfTheDay();
            }
        });

        gobutton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The raw typed text is searched; displayResult upper-cases it, so case is
                        // ignored but extra spaces stop a match.
                        displayResult(searchAutocompleteTExtview.getText().toString());
                    }
                }
        );

        // Must follow the assignments above, since it uses context and the search view.
        initialiseSearchBAr();

    }

    /**
     * Picks random headwords until one has a map entry with a definition, a speech part, synonyms
     * and an example. Each retry is a new recursive call, so it never returns if no entry
     * qualifies, and many misses deepen the stack.
     */
    public void setWordOfTheDay() {
        if (indexes.isEmpty()) {
            return;
        }
        Random random = new Random();
        // nextInt(size) gives 0 to size - 1; with 3 headwords ran is 0, 1 or 2.
        int ran = random.nextInt(indexes.size());
        String word = indexes.get(ran);
        // indexes keeps the original case, so the word is upper-cased to match map keys; only the
        // first sense is shown.
        ArrayList<DictionaryEntry> list = dictionaryhashmap.get(word.toUpperCase());
        if (list != null && list.get(0).getDef() != null && list.get(0).getSpeech() != null) {

            DictionaryEntry dictionaryEntry = list.get(0);
            // Example: apple shows as ( Apple ).
            wordTV.setText("( " + dictionaryEntry.getWord().substring(0, 1).toUpperCase() + dictionaryEntry.getWord().substring(1) + " )");
            meaningsTV.setText(dictionaryEntry.getDef().substring(0, 1).toUpperCase() + dictionaryEntry.getDef().substring(1));
            speechPartTV.setText(dictionaryEntry.getSpeech().substring(0, 1).toUpperCase() + dictionaryEntry.getSpeech().substring(1));
            // Word, definition and speech views are already written here, so a candidate rejected
            // below keeps its text on screen until a later pick overwrites it.
            if (dictionaryEntry.getSynonyms() != null) {
                ArrayList<String> synonyms = dictionaryEntry.getSynonyms();
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < synonyms.size(); i++) {
                    // Each synonym gets its first letter raised and is followed by a comma and
                    // space.
                    stringBuilder.append(synonyms.get(i).substring(0, 1).toUpperCase()).append(synonyms.get(i).substring(1)).append(", ");
                }
                synonymsTV.setText(stringBuilder.toString());
                if (dictionaryEntry.getExample() != null) {
                    exampleTV.setText(dictionaryEntry.getExample().substring(0, 1).toUpperCase() + dictionaryEntry.getExample().substring(1));
                } else {
                    setWordOfTheDay();
                }
            } else {
                setWordOfTheDay();
            }
        } else {
            setWordOfTheDay();
        }
    }

    public void setDictionaryhashmap(HashMap<String, ArrayList<DictionaryEntry>> dictionarymap) {
        this.dictionaryhashmap = dictionarymap;
    }

    public void setIndexes(ArrayList<String> indexes) {
        this.indexes = indexes;
    }

    public void initialiseSearchBAr() {
        // Suggestions come from indexes in file order; threshold 1 starts them after the first
        // typed character.
        ArrayAdapter<String> searchbarAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, indexes);
        searchAutocompleteTExtview.setAdapter(searchbarAdapter);
        searchAutocompleteTExtview.setThreshold(1);
        searchAutocompleteTExtview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedword = adapterView.getItemAtPosition(i).toString();
                displayResult(selectedword);
            }
        });
    }


    private void displayResult(String searchbarinput) {
        // Map keys were upper-cased at load, so apple, Apple and APPLE all look up APPLE.
        String enteredword = searchbarinput.toUpperCase();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard so it does not cover the results list.
        imm.hideSoftInputFromWindow(searchAutocompleteTExtview.getWindowToken(), 0);
        ArrayList<ResultObject> resultObjectArrayList=new ArrayList<>();
        try {
            ArrayList<DictionaryEntry> resultArray = dictionaryhashmap.get(enteredword);
            // An absent word still swaps in an empty adapter, clearing the previous results.
            if(resultArray==null){
                Toast.makeText(context, "NO RESULT", Toast.LENGTH_LONG).show();
                ResultAdapter resultAdapter= new ResultAdapter(context, R.layout.list_row, resultObjectArrayList);
                listView.setAdapter(resultAdapter);

            }else {
                for(int i=0; i<resultArray.size(); i++){
                    DictionaryEntry dictionaryEntry = resultArray.get(i);
                    String synonymsStr=null;
                    ArrayList<String> synonymsArray= dictionaryEntry.getSynonyms();
                    if(synonymsArray!=null){
                        // ArrayList.toString adds brackets and commas: two synonyms glad and happy
                        // give [glad, happy]; a null list stays null so the row hides that
                        // section.
                        synonymsStr=synonymsArray.toString();
                    }
                    ResultObject resultObject= new ResultObject(dictionaryEntry.getDef(), dictionaryEntry.getSpeech(),dictionaryEntry.getExample(),synonymsStr);
                    resultObjectArrayList.add(resultObject);
                }
                ResultAdapter resultAdapter= new ResultAdapter(context, R.layout.list_row, resultObjectArrayList);
                listView.setAdapter(resultAdapter);
            }


        }catch (Exception e){
            // Failures such as a never-set map are printed, and the list keeps its previous
            // adapter.
            e.printStackTrace();
        }
    }
}
