/*
 * Holds one payment method, filled either from a server TJSONObject through loadJSON, which the
 * second constructor calls, or field by field by DBFormaPagamento when reading FORM_PAG.
 */
package br.com.dravotec.sgientrega.beans;

import com.embarcadero.javaandroid.TJSONObject;

/**
 * Forma de pagamento (tabela FORM_PAG).
 */
public class FormaPagamento {
    private String COD_FORM;
    private String DESCRICAO;
    /**
     * Double rather than double, so a NULL column can stay null.
     */
    private Double VERBA;
    private Double TX_ACRESCIMO;

    public FormaPagamento() {
        super();
    }

    public FormaPagamento(TJSONObject p_jsonformapag) {
        super();
        loadJSON(p_jsonformapag);
    }

    /**
     * TX_ACRESCIMO fica null quando o servidor não o manda.
     */
    public void loadJSON(TJSONObject p_jsonformapag) {
        setCOD_FORM(p_jsonformapag.getString("COD_FORM"));
        setDESCRICAO(p_jsonformapag.getString("DESCRICAO"));
        // VERBA is read without a has() check, unlike TX_ACRESCIMO.
        setVERBA(p_jsonformapag.getDouble("VERBA"));
        if (p_jsonformapag.has("TX_ACRESCIMO"))
            setTX_ACRESCIMO(p_jsonformapag.getDouble("TX_ACRESCIMO"));
    }

    public String getCOD_FORM() {
        return COD_FORM;
    }

    public void setCOD_FORM(String p_COD_FORM) {
        COD_FORM = p_COD_FORM;
    }

    public String getDESCRICAO() {
        return DESCRICAO;
    }

    public void setDESCRICAO(String p_DESCRICAO) {
        DESCRICAO = p_DESCRICAO;
    }

    public Double getVERBA() {
        return VERBA;
    }

    public void setVERBA(Double p_VERBA) {
        VERBA = p_VERBA;
    }

    public Double getTX_ACRESCIMO() {
        return TX_ACRESCIMO;
    }

    public void setTX_ACRESCIMO(Double p_TX_ACRESCIMO) {
        TX_ACRESCIMO = p_TX_ACRESCIMO;
    }
}
