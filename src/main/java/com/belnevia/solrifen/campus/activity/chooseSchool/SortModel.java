package com.belnevia.solrifen.campus.activity.chooseSchool;

/**
 * One row of an A-Z indexed list: the wrapped item, its display name, the pinyin used for sorting
 * and the section letter ("A".."Z" or "#").
 */
public class SortModel<T> {

    public T data;
    public String name;
    public String pinyin;
    public String sortLetters;
    public boolean isSelect;
}
