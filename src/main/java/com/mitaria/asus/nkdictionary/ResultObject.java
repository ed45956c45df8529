/*
 * Holds the four texts of one search-result row, set once by the constructor and read back through
 * plain getters.
 */
package com.mitaria.asus.nkdictionary;

/**
 * One row of search results; example and synonym may be null.
 */
public class ResultObject {
    /**
     * These fields are package-private, so code in this package can read or replace them without
     * the getters.
     */
    String meaning, speech, example, synonym;

    public ResultObject(String meaning, String speech, String example, String synonym) {
        this.meaning = meaning;
        this.speech = speech;
        this.example = example;
        this.synonym = synonym;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getSpeech() {
        return speech;
    }

    public String getExample() {
        return example;
    }

    public String getSynonym() {
        return synonym;
    }
}
