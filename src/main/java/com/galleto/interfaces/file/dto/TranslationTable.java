/*
 * Groups an ordered list of Translation entries under an integer number, which
 * TranslationTableList matches when it looks tables up. The add, delete, update and clear methods
 * edit that list in place by position.
 */
package com.galleto.interfaces.file.dto;

import java.util.ArrayList;

public class TranslationTable {

    /**
     * Defaults to 0 until it is set, so tables left unnumbered all match a lookup for 0.
     */
    private int translationsNo;
    private ArrayList<Translation> translationList = new ArrayList<>();

    public int getTranslationsNo() {
        return translationsNo;
    }

    public void setTranslationsNo(int translationsNo) {
        this.translationsNo = translationsNo;
    }

    public ArrayList<Translation> getTranslationList() {
        return translationList;
    }

    public void setTranslationList(ArrayList<Translation> translationList) {
        this.translationList = translationList;
    }

    public void addTranslation(Translation newTranslation) {
        translationList.add(newTranslation);
    }

    public void deleteTranslation(int index) {
        // The index must be in range. remove(int) shifts later entries down by one, so positions
        // held elsewhere for those entries become stale.
        translationList.remove(index);
    }

    public void deleteAll() {
        translationList.clear();
    }

    public void updateTranslation(int index, Translation newTranslation) {
        translationList.set(index, newTranslation);
    }

}
