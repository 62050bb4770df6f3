/*
 * Holds one client group, filled from a server TJSONObject through loadJSON, which the second
 * constructor calls, or through its setters.
 */
package br.com.dravotec.sgientrega.beans;

import com.embarcadero.javaandroid.TJSONObject;

/**
 * Grupo de clientes (tabela GRUPOS_CLIENTES).
 */
public class GrupoCliente {
    private String COD_GRUP;
    private String DESCRICAO;

    public GrupoCliente() {
        super();
    }

    public GrupoCliente(TJSONObject p_jsongrupo) {
        super();
        loadJSON(p_jsongrupo);
    }

    public void loadJSON(TJSONObject p_jsongrupo) {
        // Both keys are read without a has() check, unlike GrupoProduto, where COD_GRUP is
        // optional.
        setCOD_GRUP(p_jsongrupo.getString("COD_GRUP"));
        setDESCRICAO(p_jsongrupo.getString("DESCRICAO"));
    }

    public String getCOD_GRUP() {
        return COD_GRUP;
    }

    public void setCOD_GRUP(String p_COD_GRUP) {
        COD_GRUP = p_COD_GRUP;
    }

    public String getDESCRICAO() {
        return DESCRICAO;
    }

    public void setDESCRICAO(String p_DESCRICAO) {
        DESCRICAO = p_DESCRICAO;
    }
}
