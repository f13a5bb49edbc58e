/*
 * Keeps translation tables in the order they were added and finds one by its table number.
 */
package com.galleto.interfaces.file.dto;

import java.util.ArrayList;

public class TranslationTableList {

    private ArrayList<TranslationTable> translationTableList = new ArrayList<>();

    public void addTranslationTable(TranslationTable tranTable) {
        translationTableList.add(tranTable);
    }

    public void updateTranslationTable(int index, TranslationTable tranTable) {
        translationTableList.set(index, tranTable);
    }

    /**
     * Searches the list in order and returns the first table whose number matches, or null if none
     * does. When two tables share a number, the later one is never returned.
     */
    public TranslationTable getTranslationTable(int translationsNo) {
        for(TranslationTable translationTable : translationTableList) {
            if(translationTable.getTranslationsNo() == translationsNo) {
                return translationTable;
            }
        }

        return null;
    }
}
