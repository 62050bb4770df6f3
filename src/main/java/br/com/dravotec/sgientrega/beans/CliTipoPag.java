/*
 * Links a client code to a billing type code, filled by setters or read from a JSON object with
 * the TIPO_FAT and COD_CLI keys.
 */
package br.com.dravotec.sgientrega.beans;

import com.embarcadero.javaandroid.TJSONObject;

public class CliTipoPag {
    private String TIPO_FAT;
    private String COD_CLI;

    public CliTipoPag() {
    }

    public CliTipoPag(TJSONObject obj) {
        loadJSON(obj);
    }

    /**
     * Reads both values by key from the JSON object, overwriting any values already set.
     */
    public void loadJSON(TJSONObject obj) {
        this.setTIPO_FAT(obj.getString("TIPO_FAT"));
        this.setCOD_CLI(obj.getString("COD_CLI"));
    }

    public String getTIPO_FAT() {
        return TIPO_FAT;
    }

    public void setTIPO_FAT(String TIPO_FAT) {
        this.TIPO_FAT = TIPO_FAT;
    }

    public String getCOD_CLI() {
        return COD_CLI;
    }

    public void setCOD_CLI(String COD_CLI) {
        this.COD_CLI = COD_CLI;
    }
}
