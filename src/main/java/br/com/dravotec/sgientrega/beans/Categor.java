/*
 * Holds one category's code, description and type, filled by setters or from a TJSONObject through
 * loadJSON. The two constants give the TP_CATEG values "1" and "0" for the two category kinds.
 */
package br.com.dravotec.sgientrega.beans;

import com.embarcadero.javaandroid.TJSONObject;

/**
 * Objeto de Categoria
 */
public class Categor {
    private String CD_CATEG;
    private String DS_CATEG;
    private String TP_CATEG;

    public static final String TP_CATEG_DESPESA = "1";
    public static final String TP_CATEG_RECEITA = "0";


    public Categor() {
    }

    /**
     * Reads the three keys immediately, so obj must be non-null and carry CD_CATEG, DS_CATEG and
     * TP_CATEG.
     */
    public Categor(TJSONObject obj) {
        loadJSON(obj);
    }

    // ==============================================================================================
    // Funçoes GET e SET
    // ==============================================================================================
    public void loadJSON(TJSONObject obj) {
        setCD_CATEG(obj.getString("CD_CATEG"));
        setDS_CATEG(obj.getString("DS_CATEG"));
        setTP_CATEG(obj.getString("TP_CATEG"));
    }

    public String getCD_CATEG() {
        return CD_CATEG;
    }

    public void setCD_CATEG(String CD_CATEG) {
        this.CD_CATEG = CD_CATEG;
    }

    public String getDS_CATEG() {
        return DS_CATEG;
    }

    public void setDS_CATEG(String DS_CATEG) {
        this.DS_CATEG = DS_CATEG;
    }

    public String getTP_CATEG() {
        return TP_CATEG;
    }

    public void setTP_CATEG(String TP_CATEG) {
        this.TP_CATEG = TP_CATEG;
    }

    @Override
    public String toString() {
        // Formats as description, then " #", then code: DS_CATEG "Frete" with CD_CATEG "12" gives
        // "Frete #12". Null fields appear as "null".
        return "" + getDS_CATEG() + " #" + getCD_CATEG();
    }
}
