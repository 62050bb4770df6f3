/*
 * Holds one supplier, filled from a server TJSONObject through loadJSON, which the second
 * constructor calls, or through its setters.
 */
package br.com.dravotec.sgientrega.beans;

import com.embarcadero.javaandroid.TJSONObject;

/**
 * Fornecedor (tabela FORNECEDORES).
 */
public class Fornecedor {
    private String COD_FORN;
    private String NOME_FAN;

    public Fornecedor() {
        super();
    }

    public Fornecedor(TJSONObject p_jsonfornecedor) {
        super();
        loadJSON(p_jsonfornecedor);
    }

    public void loadJSON(TJSONObject p_jsonfornecedor) {
        // Without COD_FORN in the JSON, a new object keeps null and a reused object keeps its
        // previous code.
        if (p_jsonfornecedor.has("COD_FORN"))
            setCOD_FORN(p_jsonfornecedor.getString("COD_FORN"));
        setNOME_FAN(p_jsonfornecedor.getString("NOME_FAN"));
    }

    public String getCOD_FORN() {
        return COD_FORN;
    }

    public void setCOD_FORN(String p_COD_FORN) {
        COD_FORN = p_COD_FORN;
    }

    public String getNOME_FAN() {
        return NOME_FAN;
    }

    public void setNOME_FAN(String p_NOME_FAN) {
        NOME_FAN = p_NOME_FAN;
    }
}
