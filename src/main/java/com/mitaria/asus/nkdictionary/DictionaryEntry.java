/*
 * Holds one sense of a headword as read from the asset files: word, definition, speech part,
 * example and synonym list. Any of them may be null, and getters return the stored objects.
 */
package com.mitaria.asus.nkdictionary;

import java.util.ArrayList;

public class DictionaryEntry {
   String word, def, speech, example;
   ArrayList<String> synonyms;

    public DictionaryEntry(String word, String def, String speech, ArrayList<String> synonyms, String example) {
        this.word = word;
        this.def = def;
        this.speech = speech;
        this.synonyms = synonyms;
        this.example = example;
    }

    public String getWord() {
        return word;
    }

    public String getDef() {
        return def;
    }

    public String getSpeech() {
        return speech;
    }

    public ArrayList<String> getSynonyms() {
        return synonyms;
    }

    public String getExample() {
        return example;
    }
}
