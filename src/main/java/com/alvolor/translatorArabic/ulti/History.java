/*
 * Holds one translation entry: source and target text, their language codes and an id, all set in
 * the constructor and only read afterwards.
 */
package com.alvolor.translatorArabic.ulti;

public class History {
    private String langfrom;
    private String textfrom;
    private String langto;
    private String textto;
    /**
     * Chosen by the caller; TranslateTask passes the largest stored id plus one.
     */
    private int id;

    public History(int id, String textfrom, String langfrom, String langto, String textto) {
        this.id = id;
        this.langfrom = langfrom;
        this.langto = langto;
        this.textfrom = textfrom;
        this.textto = textto;
    }

    public String getLangfrom() {
        return langfrom;
    }

    public String getTextfrom() {
        return textfrom;
    }

    public String getLangto() {
        return langto;
    }

    public String getTextto() {
        return textto;
    }

    public int getId() {
        return id;
    }


}
