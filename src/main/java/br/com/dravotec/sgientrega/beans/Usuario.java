/*
 * Usuario holds an employee's code, names, password value, type and supervisor id. loadJSON fills
 * it from a TJSONObject. It does not keep the password as received: it stores Utilidades.md5 of
 * it, passed through DBUsuario.protegerSenha. Code elsewhere reads the current user's COD_FUNC
 * from this class, for example Produto's price rule.
 */
package br.com.dravotec.sgientrega.beans;

import br.com.dravotec.sgientrega.bd.DBUsuario;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.TJSONObject;

public class Usuario {
    private String COD_FUNC;
    private String NOME_FUNC;
    private String APELIDO;
    private String SENHA;
    private String TIPO;
    private int ID_SUPERVISOR;

    public Usuario() {
    }

    public Usuario(TJSONObject j_usuario) {
        super();
        loadJSON(j_usuario);
    }

    public void loadJSON(TJSONObject j_usuario) {
        setCOD_FUNC(j_usuario.getString("COD_FUNC"));
        setNOME_FUNC(j_usuario.getString("NOME_FUNC"));
        setAPELIDO(j_usuario.getString("APELIDO"));
        // getSENHA returns this transformed value. A password typed later must go through the same
        // md5 and protegerSenha steps before it is compared with this value.
        setSENHA(DBUsuario.protegerSenha(Utilidades.md5(j_usuario.getString("SENHA"))));
        setTIPO(j_usuario.getString("TIPO"));
        setID_SUPERVISOR(j_usuario.getInt("ID_SUPERVISOR"));
    }

    public String getCOD_FUNC() {
        return COD_FUNC;
    }

    public void setCOD_FUNC(String p_COD_FUNC) {
        COD_FUNC = p_COD_FUNC;
    }

    public String getNOME_FUNC() {
        return NOME_FUNC;
    }

    public void setNOME_FUNC(String p_NOME_FUNC) {
        NOME_FUNC = p_NOME_FUNC;
    }

    public String getAPELIDO() {
        return APELIDO;
    }

    public void setAPELIDO(String p_APELIDO) {
        APELIDO = p_APELIDO;
    }

    public String getSENHA() {
        return SENHA;
    }

    public void setSENHA(String p_SENHA) {
        SENHA = p_SENHA;
    }

    public String getTIPO() {
        return TIPO;
    }

    public void setTIPO(String p_TIPO) {
        TIPO = p_TIPO;
    }

    public int getID_SUPERVISOR() {
        return ID_SUPERVISOR;
    }

    public void setID_SUPERVISOR(int p_ID_SUPERVISOR) {
        ID_SUPERVISOR = p_ID_SUPERVISOR;
    }

    private void gravar() {
        DBUsuario.gravarUsuario(this);
    }
}
