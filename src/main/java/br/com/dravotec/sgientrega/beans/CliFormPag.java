/*
 * Links a client code to a payment form code, filled by setters or read from a JSON object with
 * the COD_FORM and COD_CLI keys.
 */
package br.com.dravotec.sgientrega.beans;

import com.embarcadero.javaandroid.TJSONObject;

public class CliFormPag {
    private String COD_FORM;
    private String COD_CLI;

    public CliFormPag() {
    }

    public CliFormPag(TJSONObject obj) {
        loadJSON(obj);
    }

    /**
     * Reads both values by key from the JSON object, overwriting any values already set.
     */
    public void loadJSON(TJSONObject obj) {
        this.setCOD_FORM(obj.getString("COD_FORM"));
        this.setCOD_CLI(obj.getString("COD_CLI"));
    }

    public String getCOD_FORM() {
        return COD_FORM;
    }

    public void setCOD_FORM(String COD_FORM) {
        this.COD_FORM = COD_FORM;
    }

    public String getCOD_CLI() {
        return COD_CLI;
    }

    public void setCOD_CLI(String COD_CLI) {
        this.COD_CLI = COD_CLI;
    }
}
