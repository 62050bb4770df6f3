/*
 * Holds server-connection and display settings. Getters supply defaults when a field is null, and
 * some of them write the default back into the field. gravar and salvar both write the object
 * through DBConfiguracao.gravarConfiguracao. gravar reports whether that call returned a positive
 * count. salvar ignores the result and installs this same instance as the configuration in Global,
 * so later changes made to this object are visible through Global.
 */
package br.com.dravotec.sgientrega.beans;

import br.com.dravotec.sgientrega.bd.DBConfiguracao;

public class Configuracao {
	private String ID_CONFIGURACAO;

	/**
	 * These three values are the ones getTIPO_EXIBICAO_QTD is expected to hold. A null field
	 * becomes EXIBICAO_QTD_CX, which is 1.
	 */
	public static final int EXIBICAO_QTD_UN = 0;
	public static final int EXIBICAO_QTD_CX = 1;
	public static final int EXIBICAO_QTD_CX_COMPLETO = 2;

	private String HOST;
	private String TABELA;
	private String PORTA;
	private String IP;
	private String IP_SECUNDARIO;
	private String IP_SGI;
	private String ULTIMO_IP;
	private String ORDENACAO_ENTREGAS;
	private String EXIBIR_PRODUTO_ALERTA;
	private String EXIBIR_PRODUTO_LISTAGEM;
	private Integer TIPO_EXIBICAO_QTD;
	private String dataSincronizacao;
	private String chavePesquisaVendas;
	private String FANTASIA;
	private String TELEFONE;
	private String RAZAO_SOCIAL;
	private String NGROK_ATIVO;
	private String NGROK_URL_WS;
	private String NGROK_URL_BI;

	

	public String getRAZAO_SOCIAL() {
		return RAZAO_SOCIAL;
	}

	public void setRAZAO_SOCIAL(String rAZAO_SOCIAL) {
		RAZAO_SOCIAL = rAZAO_SOCIAL;
	}

	public String getFANTASIA() {
		return FANTASIA;
	}

	public void setFANTASIA(String fANTASIA) {
		FANTASIA = fANTASIA;
	}

	public String getTELEFONE() {
		return TELEFONE;
	}

	public void setTELEFONE(String tELEFONE) {
		TELEFONE = tELEFONE;
	}

	/**
	 * @return the dataSincronizacao
	 */
	public String getDataSincronizacao() {
		return dataSincronizacao;
	}

	/**
	 * @param dataSincronizacao
	 *            the dataSincronizacao to set
	 */
	public void setDataSincronizacao(String dataSincronizacao) {
		this.dataSincronizacao = dataSincronizacao;
	}

	/**
	 * @return the chavePesquisaVendas
	 */
	public String getChavePesquisaVendas() {
		return chavePesquisaVendas;
	}

	/**
	 * @param chavePesquisaVendas
	 *            the chavePesquisaVendas to set
	 */
	public void setChavePesquisaVendas(String chavePesquisaVendas) {
		this.chavePesquisaVendas = chavePesquisaVendas;
	}

	public String getIP() {
		return this.IP;
	}

	public void setIP(String iP) {
		IP = iP;
	}

	public String getID_CONFIGURACAO() {
		return ID_CONFIGURACAO;
	}

	public void setID_CONFIGURACAO(String iD_CONFIGURACAO) {
		ID_CONFIGURACAO = iD_CONFIGURACAO;
	}

	public String getHOST() {
		return HOST;
	}

	public void setHOST(String hOST) {
		HOST = hOST;
	}

	public String getTABELA() {
		return TABELA;
	}

	public void setTABELA(String tABELA) {
		TABELA = tABELA;
	}

	public String getPORTA() {
		// A null port reads as "8080" without being stored, so the database write still receives
		// whatever PORTA holds.
		return this.PORTA == null ? "8080" : PORTA;
	}

	public void setPORTA(String pORTA) {
		this.PORTA = pORTA;
	}

	/**
	 * Returns true only when gravarConfiguracao reports more than 0. Unlike salvar, it does not
	 * update Global.
	 */
	public boolean gravar() {
		DBConfiguracao db = new DBConfiguracao();
		return (db.gravarConfiguracao(this) > 0);
	}


	public String getIP_SECUNDARIO() {
		return IP_SECUNDARIO;
	}

	public void setIP_SECUNDARIO(String iP_SECUNDARIO) {
		IP_SECUNDARIO = iP_SECUNDARIO;
	}

	public String getIP_SGI() {
		return IP_SGI;
	}

	public void setIP_SGI(String iP_SGI) {
		IP_SGI = iP_SGI;
	}

	public String getULTIMO_IP() {
		return ULTIMO_IP;
	}

	public void setULTIMO_IP(String uLTIMO_IP) {
		ULTIMO_IP = uLTIMO_IP;
	}

	/**
	 * Global receives this instance even when the write fails, because the result of
	 * gravarConfiguracao is not checked.
	 */
	public void salvar() {
		DBConfiguracao db = new DBConfiguracao();
		db.gravarConfiguracao(this);
		Global.getGlobal().setConfiguracao(this);
	}

	public String getORDENACAO_ENTREGAS() {
		// The default "CIDADE" is stored into the field, so a later save writes it out.
		if(this.ORDENACAO_ENTREGAS ==null){
			this.ORDENACAO_ENTREGAS="CIDADE";
		}
		return ORDENACAO_ENTREGAS;
	}

	public void setORDENACAO_ENTREGAS(String oRDENACAO_ENTREGAS) {
		this.ORDENACAO_ENTREGAS = oRDENACAO_ENTREGAS;
	}

	public String getEXIBIR_PRODUTO_ALERTA(){
		// The default is a lowercase "s", and it is written back. getEXIBIR_PRODUTO_LISTAGEM below
		// does the same.
		if(this.EXIBIR_PRODUTO_ALERTA == null){
			this.EXIBIR_PRODUTO_ALERTA = "s";
		}
		return EXIBIR_PRODUTO_ALERTA;
	}

	public void setEXIBIR_PRODUTO_ALERTA(String exibirProdutoAlerta){
		this.EXIBIR_PRODUTO_ALERTA = exibirProdutoAlerta;
	}

	public String getEXIBIR_PRODUTO_LISTAGEM(){
		if(this.EXIBIR_PRODUTO_LISTAGEM == null){
			this.EXIBIR_PRODUTO_LISTAGEM = "s";
		}
		return EXIBIR_PRODUTO_LISTAGEM;
	}

	public void setEXIBIR_PRODUTO_LISTAGEM(String exibirProdutoListagem){
		this.EXIBIR_PRODUTO_LISTAGEM = exibirProdutoListagem;
	}

	public Integer getTIPO_EXIBICAO_QTD() {
		// A null value becomes EXIBICAO_QTD_CX (1) and is stored, so a later save persists it.
		if (this.TIPO_EXIBICAO_QTD == null) TIPO_EXIBICAO_QTD = EXIBICAO_QTD_CX;
		return this.TIPO_EXIBICAO_QTD;
	}

	public void setTIPO_EXIBICAO_QTD(Integer tipoExibicaoQtd) {
		this.TIPO_EXIBICAO_QTD = tipoExibicaoQtd;
	}

	public String getNGROK_ATIVO() {
		// A null value reads as "N", and a null URL reads as "". None of these defaults are
		// stored, so the fields stay null.
		return NGROK_ATIVO == null ? "N" : NGROK_ATIVO;
	}

	public void setNGROK_ATIVO(String ngrokAtivo) {
		this.NGROK_ATIVO = ngrokAtivo;
	}

	public String getNGROK_URL_WS() {
		return NGROK_URL_WS == null ? "" : NGROK_URL_WS;
	}

	public void setNGROK_URL_WS(String ngrokUrlWs) {
		this.NGROK_URL_WS = ngrokUrlWs;
	}

	public String getNGROK_URL_BI() {
		return NGROK_URL_BI == null ? "" : NGROK_URL_BI;
	}

	public void setNGROK_URL_BI(String ngrokUrlBi) {
		this.NGROK_URL_BI = ngrokUrlBi;
	}
}
