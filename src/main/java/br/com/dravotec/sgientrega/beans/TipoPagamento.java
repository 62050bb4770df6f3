/*
 * TipoPagamento holds a payment type code and its description. It can be built empty or from a
 * TJSONObject. loadJSON reads the TIPO_FAT and DESCRICAO keys through the setters and logs the
 * code.
 */
package br.com.dravotec.sgientrega.beans;

import android.util.Log;

import com.embarcadero.javaandroid.TJSONObject;

public class TipoPagamento {
    private String TIPO_FAT;
    private String DESCRICAO;

    public TipoPagamento() {
        super();
    }

    public TipoPagamento(TJSONObject p_jsontipofat) {
        super();
        loadJSON(p_jsontipofat);
    }

    /**
     * Both keys are read without has() checks, and the log line reads TIPO_FAT a second time.
     */
    public void loadJSON(TJSONObject p_jsontipofat) {
        setTIPO_FAT(p_jsontipofat.getString("TIPO_FAT"));
        setDESCRICAO(p_jsontipofat.getString("DESCRICAO"));
        Log.i("TIPO FAT ",p_jsontipofat.getString("TIPO_FAT"));
    }

    public String getTIPO_FAT() {
        return TIPO_FAT;
    }

    public void setTIPO_FAT(String p_TIPO_FAT) {
        TIPO_FAT = p_TIPO_FAT;
    }

    public String getDESCRICAO() {
        return DESCRICAO;
    }

    public void setDESCRICAO(String p_DESCRICAO) {
        DESCRICAO = p_DESCRICAO;
    }


}
