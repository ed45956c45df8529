/*
 * Robolectric tests that drive MainActivity through launch, word of the day, search, suggestions
 * and bottom navigation, checking the views against dictionaryHashMap and fixed entries from the
 * bundled assets. launch starts the activity, and loaded polls until the loading placeholder
 * hides. search types text, taps the go button and returns the result list's adapter. tap idles
 * the main looper after each click so that posted work has run before the assertions. Several
 * tests change entries in dictionaryHashMap to check null handling, and each test launches its own
 * activity.
 */
package com.mitaria.asus.nkdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app's launcher activity and waits until SearchInitAsyncTask has finished. */
    static MainActivity launch() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Confirms that the manifest's launcher intent names MainActivity before the activity is
        // built with that intent.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return loaded(Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get());
    }

    static MainActivity loaded(MainActivity activity) throws InterruptedException {
        View loading = activity.findViewById(R.id.loading_placeholder);
        // Polls at most 1000 times at 10 ms, about 10 s, until the placeholder stops being
        // VISIBLE. Idling the main looper each round lets the background result reach the UI. On
        // timeout the activity is still returned, and later assertions fail.
        for (int i = 0; i < 1000 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(MainActivity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String cap(String s) {
        // Upper-cases only the first character, e.g. "harvest" gives "Harvest". An empty string
        // throws.
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    static void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListAdapter search(MainActivity activity, String typed) {
        ((TextView) activity.findViewById(R.id.search_textview)).setText(typed);
        tap(activity, R.id.gobutton);
        return ((ListView) activity.findViewById(R.id.result_listview)).getAdapter();
    }

    static void assertWordOfTheDay(MainActivity activity) {
        String word = text(activity, R.id.word);
        // The word view reads "( Word )". substring(2, length - 2) strips "( " and " )", so "(
        // Calm )" becomes "Calm", and upper-casing gives the map key "CALM". The first sense is
        // the one expected on screen.
        DictionaryEntry entry = activity.dictionaryHashMap.get(word.substring(2, word.length() - 2).toUpperCase()).get(0);
        assertEquals("( " + cap(entry.getWord()) + " )", word);
        assertEquals(cap(entry.getSpeech()), text(activity, R.id.speech_part));
        assertEquals(cap(entry.getDef()), text(activity, R.id.definition));
        assertEquals(cap(entry.getExample()), text(activity, R.id.example));
        StringBuilder synonyms = new StringBuilder();
        for (String synonym : entry.getSynonyms()) {
            synonyms.append(cap(synonym)).append(", ");
        }
        // Every synonym, the last included, is followed by ", ", so the expected text ends with
        // that separator.
        assertEquals(synonyms.toString(), text(activity, R.id.synonyms));
    }

    /** Shows row position of adapter in convertView, as the list does when it reuses a row. */
    static View row(MainActivity activity, ListAdapter adapter, int position, View convertView) {
        // Passing an earlier row as convertView checks that the adapter refills the given view.
        return adapter.getView(position, convertView, (ListView) activity.findViewById(R.id.result_listview));
    }

    static void assertHarvestRows(MainActivity activity, ListAdapter adapter) {
        assertEquals(2, adapter.getCount());
        // Harvest has two senses, and position 1 is the verb sense.
        View row = row(activity, adapter, 1, null);
        assertEquals("To gather crops", text(row, R.id.res_definition));
        assertEquals("Verb", text(row, R.id.res_speech_part));
        assertEquals("They harvest wheat in July", text(row, R.id.res_example));
        // Synonyms appear in a list's bracketed toString form.
        assertEquals("[reap, gather]", text(row, R.id.res_synonym));
    }

    @Test
    public void startShowsSearchScreenWithWordOfTheDay() throws Exception {
        MainActivity activity = launch();
        assertEquals(View.GONE, activity.findViewById(R.id.loading_placeholder).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_view).getVisibility());
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof SearchFragment);
        String word = text(activity, R.id.word);
        // Expects exactly one capitalised word between "( " and " )".
        assertTrue(word, word.matches("\\( [A-Z][a-z]+ \\)"));
        String headword = word.substring(2, word.length() - 2).toLowerCase();
        // Assets are split by first letter, e.g. "humble" is looked up in "_h.json". Finding the
        // quoted headword there shows that the word came from asset data.
        String asset = Methods.getAssetJsonData(activity, "_" + headword.charAt(0) + ".json");
        assertTrue(asset.contains("\"" + headword + "\""));

        // Rotating recreates the activity, and the restored fragment has no data until loading ends.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        loaded(controller.get());
        // recreate() rebuilds the activity, so loaded waits again before the restored screen is
        // checked.
        assertWordOfTheDay(loaded(controller.recreate().get()));
    }

    @Test
    public void wordOfTheDayShowsAnEntryWithExampleAndSynonyms() throws Exception {
        MainActivity activity = launch();
        assertWordOfTheDay(activity);
        ((TextView) activity.findViewById(R.id.word)).setText("");
        tap(activity, R.id.nextwordbutton);
        assertWordOfTheDay(activity);

        activity.dictionaryHashMap.get("HARVEST").get(0).def = null;
        activity.dictionaryHashMap.get("CALM").get(0).speech = null;
        ((SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
                .setIndexes(new ArrayList<>(Arrays.asList("harvest", "calm", "humble")));
        for (int i = 0; i < 20; i++) {
            tap(activity, R.id.nextwordbutton);
            assertEquals("( Humble )", text(activity, R.id.word));
        }
    }

    @Test
    public void typedWordInAnyCaseShowsOneRowPerSense() throws Exception {
        MainActivity activity = launch();
        // Mixed-case input must still reach the upper-case key ALERT.
        ListAdapter adapter = search(activity, "aLeRt");
        assertEquals(2, adapter.getCount());
        View row = row(activity, adapter, 0, null);
        assertEquals("Quick to notice danger", text(row, R.id.res_definition));
        assertEquals("Adjective", text(row, R.id.res_speech_part));
        assertEquals(View.VISIBLE, row.findViewById(R.id.eg_layout).getVisibility());
        assertEquals("Stay alert on the road", text(row, R.id.res_example));
        assertEquals(View.VISIBLE, row.findViewById(R.id.synonym_layout).getVisibility());
        assertEquals("[watchful, attentive]", text(row, R.id.res_synonym));
        // Refilling the same view for the second sense must hide the example and synonym layouts,
        // so row 0's content does not linger.
        assertSame(row, row(activity, adapter, 1, row));
        assertEquals("A warning of danger", text(row, R.id.res_definition));
        assertEquals(View.GONE, row.findViewById(R.id.eg_layout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.synonym_layout).getVisibility());
        assertHarvestRows(activity, search(activity, "HARVEST"));

        activity.dictionaryHashMap.get("CALM").get(0).def = null;
        activity.dictionaryHashMap.get("CALM").get(0).speech = null;
        // The alert row is reused for calm, whose nulled definition and speech part must show as
        // empty text without failing.
        row = row(activity, search(activity, "calm"), 0, row);
        assertEquals("", text(row, R.id.res_definition));
        assertEquals("", text(row, R.id.res_speech_part));
        assertEquals("The sea was calm", text(row, R.id.res_example));
    }

    @Test
    public void pickedSuggestionShowsItsResults() throws Exception {
        MainActivity activity = launch();
        AutoCompleteTextView field = activity.findViewById(R.id.search_textview);
        field.setText("h");
        // Filtering runs asynchronously, so this polls up to 500 times at 10 ms until "h" yields
        // its two headwords.
        for (int i = 0; i < 500 && field.getAdapter().getCount() != 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, field.getAdapter().getCount());
        assertEquals("humble", field.getAdapter().getItem(0));
        assertEquals("harvest", field.getAdapter().getItem(1));
        // Robolectric's window never turns visible, so the filter cannot open the drop-down itself.
        field.showDropDown();
        // mPopup is the private popup field of AutoCompleteTextView. Reflection reaches its
        // ListView so item 1, harvest, can be clicked.
        ListView dropDown = ReflectionHelpers.<ListPopupWindow>getField(field, "mPopup").getListView();
        // The click must fill the field with harvest and run the search as if the go button were
        // tapped.
        dropDown.performItemClick(field.getAdapter().getView(1, null, dropDown), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("harvest", field.getText().toString());
        assertHarvestRows(activity, ((ListView) activity.findViewById(R.id.result_listview)).getAdapter());
    }

    @Test
    public void missShowsNoResultAndClearsTheList() throws Exception {
        MainActivity activity = launch();
        assertEquals(1, search(activity, "calm").getCount());
        // A miss leaves an empty adapter instead of the previous results and shows a "NO RESULT"
        // toast.
        assertEquals(0, search(activity, "calmness").getCount());
        assertEquals("NO RESULT", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bottomBarSwitchesScreensAndReusesFragments() throws Exception {
        MainActivity activity = launch();
        Fragment search = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        tap(activity, R.id.navigation_a_z);
        Fragment aToZ = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(aToZ instanceof A_Z_Fragment);
        tap(activity, R.id.navigation_search);
        // Returning to search must show the same fragment instance, not a new one.
        assertSame(search, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        tap(activity, R.id.navigation_notifications);
        // The notifications tab leaves the search fragment in place.
        assertSame(search, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        tap(activity, R.id.navigation_a_z);
        assertSame(aToZ, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    @Test
    public void loadingRules() throws Exception {
        MainActivity activity = launch();
        assertEquals("100%", text(activity, R.id.loadingprogress));
        DictionaryEntry senseWithout = activity.dictionaryHashMap.get("ALERT").get(1);
        assertNull(senseWithout.getExample());
        assertNull(senseWithout.getSynonyms());
        ListAdapter suggestions = ((AutoCompleteTextView) activity.findViewById(R.id.search_textview)).getAdapter();
        HashSet<Object> headwords = new HashSet<>();
        for (int i = 0; i < suggestions.getCount(); i++) {
            headwords.add(suggestions.getItem(i));
        }
        assertEquals(52, suggestions.getCount());
        // Equal counts mean one suggestion per headword, with no repeats for words that have
        // several senses.
        assertEquals(52, headwords.size());

        // Loading ends after the user has left the app.
        ArrayList<Runnable> loading = new ArrayList<>();
        // AsyncTask work is queued here instead of run, so loading can be finished after the
        // activity is paused and stopped.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        // Runs the first queued task, the dictionary load, while the activity is stopped.
        loading.get(0).run();
        loaded(controller.get());
        controller.restart().resume();
        // After restart and resume, the word of the day must come from the data loaded in the
        // background.
        assertWordOfTheDay(controller.get());
    }
}
