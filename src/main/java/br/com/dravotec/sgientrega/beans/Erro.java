/*
 * Holds one app error record as plain fields with matching getters and setters and no logic of its
 * own. The record carries the message, file list, app name and version, device, employee and
 * company codes, timestamp and sync flag. Fields keep Java defaults (0 or null) until set, and no
 * setter checks its value.
 */
package br.com.dravotec.sgientrega.beans;

import java.util.Date;

/**
 * Classe com os métodos de manipulação de registros de erro do app.
 */
public class Erro {

    // Variaveis da classe
    private int ID_ERRO;
    private String CODIGO;
    /**
     * ANDROID and BANCO are primitive ints, so an unset value reads as 0 and cannot be told apart
     * from a real 0.
     */
    private int ANDROID;
    private String ARQUIVOS;
    private String MENSAGEM;
    private String APP;
    private String VERSAO_APP;
    private int BANCO;
    private Date DATA_HORA;
    /**
     * SINCRONIZADO is a free string with no default, so it reads null until a caller sets it.
     */
    private String SINCRONIZADO;
    private String DISPOSITIVO;
    private String COD_FUNC;
    private int COD_EMP;

    public int getID_ERRO() {
        return ID_ERRO;
    }

    public void setID_ERRO(int valor) {
        this.ID_ERRO = valor;
    }

    public String getCODIGO() {
        return CODIGO;
    }

    public void setCODIGO(String valor) {
        this.CODIGO = valor;
    }

    public int getANDROID() {
        return ANDROID;
    }

    public void setANDROID(int valor) {
        this.ANDROID = valor;
    }

    public String getARQUIVOS() {
        return ARQUIVOS;
    }

    public void setARQUIVOS(String valor) {
        this.ARQUIVOS = valor;
    }

    public String getMENSAGEM() {
        return MENSAGEM;
    }

    public void setMENSAGEM(String valor) {
        this.MENSAGEM = valor;
    }

    public String getAPP() {
        return APP;
    }

    public void setAPP(String valor) {
        this.APP = valor;
    }

    public String getVERSAO_APP() {
        return VERSAO_APP;
    }

    public void setVERSAO_APP(String valor) {
        this.VERSAO_APP = valor;
    }

    public int getBANCO() {
        return BANCO;
    }

    public void setBANCO(int valor) {
        this.BANCO = valor;
    }

    public Date getDATA_HORA() {
        return DATA_HORA;
    }

    /**
     * Stores the caller's Date object itself, and the getter hands the same object back, so
     * changing that Date elsewhere changes this record's timestamp.
     */
    public void setDATA_HORA(Date data) {
        this.DATA_HORA = data;
    }

    public String getSINCRONIZADO() {
        return SINCRONIZADO;
    }

    public void setSINCRONIZADO(String valor) {
        this.SINCRONIZADO = valor;
    }

    public String getDISPOSITIVO() {
        return DISPOSITIVO;
    }

    public void setDISPOSITIVO(String valor) {
        this.DISPOSITIVO = valor;
    }

    public String getCOD_FUNC() {
        return COD_FUNC;
    }

    public void setCOD_FUNC(String valor) {
        this.COD_FUNC = valor;
    }

    public int getCOD_EMP() {
        return COD_EMP;
    }

    public void setCOD_EMP(int valor) {
        this.COD_EMP = valor;
    }
}
