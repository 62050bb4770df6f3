/*
 * Models one returned or disputed product line of a check-in, tied to a trip, a client and a
 * product code. It is filled either by setters or from a server JSON object. Loading from JSON
 * also marks it as synced and links it to an existing local record with the same code. Two getters
 * normalize values on read: a null image name becomes empty, and an out-of-range conversion
 * quantity becomes 1.
 */
package br.com.dravotec.sgientrega.beans;

import br.com.dravotec.sgientrega.bd.DBCheckinDev;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.TJSONObject;

import java.util.Date;

public class CheckinDev {
    private int ID;
    private String CODIGO;
    private Date DATA_CADASTRO;
    private String COD_VIAGEM;
    private String COD_CLI;
    private String COD_PROD;
    private double QTD;
    private String TIPO;
    private String TIPO_DESCRICAO;
    private String SITUACAO;
    private String SINCRONIZADO;
    private Date DATA_EXCLUSAO;
    private String desc_produto;
    private String unidade_produto;
    private String imagem;
    private double qtd_conv_produto;

    public CheckinDev() {
    }

    public CheckinDev(TJSONObject obj) {
        loadJSON(obj);
    }

    /**
     * Copies the core fields straight from the JSON. The two dates are parsed only when the key
     * exists and its text is non-empty; otherwise they keep their current value, which is null on
     * a new object.
     */
    public void loadJSON(TJSONObject obj) {
        this.setCODIGO(obj.getString("CODIGO"));
        this.setCOD_VIAGEM(obj.getString("COD_VIAGEM"));
        this.setCOD_CLI(obj.getString("COD_CLI"));
        this.setCOD_PROD(obj.getString("COD_PROD"));
        this.setQTD(obj.getDouble("QTD"));
        this.setTIPO(obj.getString("TIPO"));
        this.setTIPO_DESCRICAO(obj.getString("TIPO_DESCRICAO"));
        this.setSITUACAO(obj.getString("SITUACAO"));
        if (obj.has("DATA_CADASTRO"))
            if (!obj.getString("DATA_CADASTRO").equals(""))
                this.setDATA_CADASTRO(Utilidades.converterStringEmDate(obj.getString("DATA_CADASTRO")));
        if (obj.has("DATA_EXCLUSAO"))
            if (!obj.getString("DATA_EXCLUSAO").equals(""))
                this.setDATA_EXCLUSAO(Utilidades.converterStringEmDate(obj.getString("DATA_EXCLUSAO")));
        // Anything loaded from JSON is flagged "S" as already synchronized.
        this.setSINCRONIZADO("S");
        // Looks up a stored row by CODIGO and takes over its ID; when none is found, ID keeps its
        // current value, which is 0 for a fresh object.
        CheckinDev checkinDev = DBCheckinDev.get(0, getCODIGO());
        if (checkinDev != null) {
            this.setID(checkinDev.getID());
        }
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getCOD_PROD() {
        return COD_PROD;
    }

    public void setCOD_PROD(String COD_PROD) {
        this.COD_PROD = COD_PROD;
    }

    public double getQTD() {
        return QTD;
    }

    public void setQTD(double QTD) {
        this.QTD = QTD;
    }

    public String getTIPO() {
        return TIPO;
    }

    public void setTIPO(String TIPO) {
        this.TIPO = TIPO;
    }

    public String getTIPO_DESCRICAO() {
        return TIPO_DESCRICAO;
    }

    public void setTIPO_DESCRICAO(String TIPO_DESCRICAO) {
        this.TIPO_DESCRICAO = TIPO_DESCRICAO;
    }

    public String getCODIGO() {
        return CODIGO;
    }

    public void setCODIGO(String CODIGO) {
        this.CODIGO = CODIGO;
    }

    public Date getDATA_CADASTRO() {
        return DATA_CADASTRO;
    }

    public void setDATA_CADASTRO(Date DATA_CADASTRO) {
        this.DATA_CADASTRO = DATA_CADASTRO;
    }

    public String getSINCRONIZADO() {
        return SINCRONIZADO;
    }

    public void setSINCRONIZADO(String SINCRONIZADO) {
        this.SINCRONIZADO = SINCRONIZADO;
    }

    public String getCOD_VIAGEM() {
        return COD_VIAGEM;
    }

    public void setCOD_VIAGEM(String COD_VIAGEM) {
        this.COD_VIAGEM = COD_VIAGEM;
    }

    public String getCOD_CLI() {
        return COD_CLI;
    }

    public void setCOD_CLI(String COD_CLI) {
        this.COD_CLI = COD_CLI;
    }

    public String getDesc_produto() {
        return desc_produto;
    }

    public void setDesc_produto(String desc_produto) {
        this.desc_produto = desc_produto;
    }

    public String getUnidade_produto() {
        return unidade_produto;
    }

    public void setUnidade_produto(String unidade_produto) {
        this.unidade_produto = unidade_produto;
    }

    public String getSITUACAO() {
        return SITUACAO;
    }

    public void setSITUACAO(String SITUACAO) {
        this.SITUACAO = SITUACAO;
    }

    public Date getDATA_EXCLUSAO() {
        return DATA_EXCLUSAO;
    }

    public void setDATA_EXCLUSAO(Date DATA_EXCLUSAO) {
        this.DATA_EXCLUSAO = DATA_EXCLUSAO;
    }

    public String getNomeTipo() {
        if (TIPO == null || !TIPO.equals("F")) {
            if (TIPO == null || !TIPO.equals("A")) {
                if (TIPO == null || !TIPO.equals("I")) {
                    return "";
                } else {
                    return "INCONFORMIDADE COM PEDIDO";
                }
            } else {
                return "AVARIA";
            }
        } else {
            return "FALTA DE PRODUTO";
        }
    }

    public String getImagem() {
        // A null image name is replaced by an empty string and stored, so callers never receive
        // null.
        if (imagem == null) imagem = "";
        return imagem;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public double getQtd_conv_produto() {
        // Clamps the conversion factor to at least 1 and stores the result: 0 (the unset default),
        // 0.5, NaN and infinity all become 1, while 12 stays 12.
        if (Double.isNaN(qtd_conv_produto) || Double.isInfinite(qtd_conv_produto) || qtd_conv_produto < 1)
            qtd_conv_produto = 1;
        return qtd_conv_produto;
    }

    public void setQtd_conv_produto(double qtd_conv_produto) {
        this.qtd_conv_produto = qtd_conv_produto;
    }
}
