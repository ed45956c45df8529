/*
 * Hosts the bottom navigation and loads the whole dictionary before any tab is shown. onCreate
 * starts SearchInitAsyncTask. It hides the bar, parses one JSON asset per letter on a background
 * thread into dictionaryHashMap and indexes, and reports percent progress to the loading text.
 * When it ends, the loading view gives way to the bar, and a new SearchFragment is given
 * references to that map and list and placed in fragment_container. Later tab picks go through the
 * listener into loadFragment.
 */
package com.mitaria.asus.nkdictionary;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    BottomNavigationView navView;
    SearchFragment searchFragment=null;
    A_Z_Fragment a_z_fragment=null;
    /**
     * Counts asset files whose parsing threw; it is only appended to the log message.
     */
    int except=0;
    /**
     * Letters naming the assets _a.json to _z.json; the length, 26, is the progress divisor.
     */
    String [] files = {"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z"};

    /**
     * Upper-cased headword to its senses in file order, so searches match regardless of typed
     * case.
     */
    public HashMap<String, ArrayList<DictionaryEntry>> dictionaryHashMap = new HashMap<String, ArrayList<DictionaryEntry>>();
    /**
     * Headwords as written, in file order; a key found in two files is added twice, while the map
     * keeps only the later senses.
     */
    public ArrayList<String> indexes = new ArrayList<>();


    /**
     * Search and A-Z each reuse one fragment once it exists. Notifications is consumed without
     * switching. Any other id leaves fragment null, so loadFragment returns false.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            Fragment fragment=null;
            switch (item.getItemId()) {
                case R.id.navigation_search:
                    if(searchFragment==null){
                        Log.d("frag","search-new");
                        searchFragment = new SearchFragment();
                        fragment=searchFragment;
                    }else {
                        Log.d("frag","search-old");
                        fragment=searchFragment;
                    }
                    break;

                case R.id.navigation_a_z:
                    if(a_z_fragment==null){
                        a_z_fragment = new A_Z_Fragment();
                    }
                    fragment=a_z_fragment;
                    break;

                case R.id.navigation_notifications:
                    return true;
            }
            return loadFragment(fragment);
        }
    };
    TextView loadingprogressTV;
    RelativeLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        navView = findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        loadingprogressTV = findViewById(R.id.loadingprogress);
        loadingLayout = findViewById(R.id.loading_placeholder);
        // Runs on every onCreate, so a recreated activity parses all files again.
        new SearchInitAsyncTask().execute();

    }


    private boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            // commitAllowingStateLoss lets the swap happen even after state is saved, as when
            // loading ends in the background; that change may be lost on restore.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container,fragment)
                    .commitAllowingStateLoss();
            return true;
        }
        // Returning false tells the navigation view not to mark the item selected.
        return false;
    }

    class SearchInitAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            for (int i = 0; i < files.length; i++) {
                    String file = "_" + files[i] + ".json";
                    String jsonData = Methods.getAssetJsonData(MainActivity.this.getApplicationContext(), file);

                   try {
                        JSONObject jsonObject = new JSONObject(jsonData);
                       // Each top-level key is a headword whose value is an array of sense
                       // objects; the keys are copied once to extend indexes and drive the loop.
                       ArrayList<String> list = Lists.newArrayList(jsonObject.keys());
                       indexes.addAll(list);
                       for (String key : list) {
                            JSONArray jsonArray = jsonObject.getJSONArray(key);
                            ArrayList<DictionaryEntry> dictionaryEntryArrayList = new ArrayList<>();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject objects = jsonArray.getJSONObject(j);
                        // Each field has its own catch, so a missing or unreadable key leaves just
                        // that field null; the display code checks these nulls.
                        String def = null, example = null, speech = null;
                        ArrayList<String> synonymsArrayList = null;
                        DictionaryEntry dictionaryEntry = null;

                         try {
                             def = objects.getString("def");
                         } catch (Exception e) {
                         }
                         try {
                             speech = objects.getString("speech_part");
                         } catch (Exception e) {
                         }
                         try {
                             example = objects.getString("example");
                         } catch (Exception e) {
                         }

                         try {
                             JSONArray jsonSynonymArray = objects.getJSONArray("synonyms");
                             synonymsArrayList = new ArrayList<>();
                             for (int k = 0; k < jsonSynonymArray.length(); k++) {
                                 synonymsArrayList.add(jsonSynonymArray.getString(k));
                             }
                         } catch (Exception e) {
                                // A failure even partway through drops the whole synonym list, not
                                // just the bad element.
                                synonymsArrayList=null;
                         }


                         try {
                            dictionaryEntry = new DictionaryEntry(key, def, speech, synonymsArrayList, example);
                         }catch (Exception e){
                         }

                         try {
                             dictionaryEntryArrayList.add(dictionaryEntry);
                         }catch (Exception e){

                         }
                         }
                       // Must match displayResult, which upper-cases the query: key apple is
                       // stored as APPLE. A later file with the same upper-cased key replaces the
                       // earlier list.
                       dictionaryHashMap.put(key.toUpperCase(), dictionaryEntryArrayList);
                   }

                    } catch (Exception e) {
                        // The rest of this file is skipped and the loop moves to the next letter;
                        // indexes already holds all this file's keys, including any never put in
                        // the map.
                        Log.d("except", e.getLocalizedMessage() + except);
                        except++;
                       e.printStackTrace();
                    }
                    // Files read so far over all files, so the last report is 100.
                    double progress= (i + 1.0) / files.length * 100;
                    // Example: after the first file, 1 / 26 * 100 is about 3.85, cast down to 3.
                    publishProgress((int)progress);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            loadingprogressTV.setText(values[0]+"%");
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Keeps tabs unselectable until the map is ready.
            navView.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadingLayout.setVisibility(View.GONE);
            navView.setVisibility(View.VISIBLE);
            // A fresh fragment replaces any earlier one, so the listener's reuse branch later
            // returns this loaded instance; it shares the activity's map and list rather than
            // copies.
            searchFragment = new SearchFragment();
            searchFragment.setDictionaryhashmap(dictionaryHashMap);
            searchFragment.setIndexes(indexes);
            loadFragment(searchFragment);
        }
    }
}
