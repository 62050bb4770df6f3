/*
 * Holds one line item of a sale or return, keyed to its header by ID_VENDA_CAB, and fills it
 * either from a server TJSONObject through loadJSON or field by field. The discount is kept as
 * both a percentage and a value, and each of those setters recomputes the other from PRECO times
 * QTD. Price tiers come from the local product table through setarTabelas, and setarPrecoPorTabela
 * then copies one tier into PRECO. getVenda and getQtdDevolvida read other local tables, and the
 * returned quantity is looked up once and cached.
 */
package br.com.dravotec.sgientrega.beans;

import br.com.dravotec.sgientrega.bd.DBCheckinDev;
import br.com.dravotec.sgientrega.bd.DBProduto;
import br.com.dravotec.sgientrega.bd.DBVenda;

import com.embarcadero.javaandroid.TJSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class VendaItens {

	private int ID;
	private int ID_VENDA_CAB;
	private String COD_PROD;
	private double QTD;
	private double PRECO;
	private double DESC_PERC;
	private double DESC_VALOR;
	private int ITEM;
	private double preco_v_01;
	private double preco_v_02;
	private double preco_v_03;
	private double preco_v_04;
	private double preco_v_05;
	private String bonifica;
	private double VERBA;
	private double verba_produto;
	private String desc_produto;
	private String unidade_produto;
	private String imagem;
	private double desc_max;
	private double PRECO_TABELA;
	private int ID_PROMOCAO_ITN;
	private String TIPO;
	private Integer qtdDevolvida;
	private double qtd_conv_produto;

	/**
	 * Marks the item as type "V", the same default loadJSON uses when the JSON has no TIPO key.
	 */
	public VendaItens() {

		TIPO = "V";

	}

	public VendaItens(TJSONObject json, int cabId) {

		loadJSON(json, cabId);
	}

	/**
	 * QTD and PRECO are set before DESC_PERC because setDESC_PERC derives DESC_VALOR from them;
	 * calling setDESC_PERC earlier would compute the discount against zero quantity and price.
	 */
	public void loadJSON(TJSONObject json, int cabId) {
		setID_VENDA_CAB(cabId);
		setCOD_PROD(json.getString("COD_PROD"));
		setQTD(json.getDouble("QTD"));
		setPRECO(json.getDouble("PRECO"));
		setPRECO_TABELA(json.getDouble("PRECO_TABELA"));
		setDESC_PERC(json.getDouble("DESC_PERC"));
		setVERBA(json.getDouble("VERBA"));
		if (json.has("TIPO"))
			setTIPO(json.getString("TIPO"));
		else
			setTIPO("V");

	}

	public double getDesc_max() {
		return desc_max;
	}

	public void setDesc_max(double desc_max) {
		this.desc_max = desc_max;
	}

	/**
	 * Replaces a null image with "" and stores it, so later reads and callers never receive null.
	 */
	public String getImagem() {
		if (imagem == null)
			imagem = "";
		return imagem;
	}

	public void setImagem(String imagem) {
		this.imagem = imagem;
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

	public int getITEM() {
		return ITEM;
	}

	public void setITEM(int iTEM) {
		ITEM = iTEM;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getID_VENDA_CAB() {
		return ID_VENDA_CAB;
	}

	public void setID_VENDA_CAB(int iD_VENDA_CAB) {
		ID_VENDA_CAB = iD_VENDA_CAB;
	}

	public String getCOD_PROD() {
		return COD_PROD;
	}

	public void setCOD_PROD(String cOD_PROD) {
		this.COD_PROD = cOD_PROD;
	}

	public double getQTD() {
		return QTD;
	}

	/**
	 * Negative quantities become 0. DESC_VALOR is not recalculated here, so set QTD before the
	 * discount.
	 */
	public void setQTD(double qTD) {
		if (qTD < 0.0)
			QTD = 0;
		else
			QTD = qTD;
	}

	public double getPRECO() {
		return PRECO;
	}

	public void setPRECO(double pRECO) {
		PRECO = pRECO;
	}

	/**
	 * A NaN percentage, which setDESC_VALOR produces when PRECO times QTD is zero, is reset to 0
	 * and stored.
	 */
	public double getDESC_PERC() {
		if (Double.isNaN(DESC_PERC))
			DESC_PERC = 0d;
		return DESC_PERC;
	}

	// Keeps the discount value in sync with the new percentage
	public void setDESC_PERC(double dESC_PERC) {
		DESC_PERC = dESC_PERC;

		// Example: PRECO 10, QTD 2 and a 5 percent discount give 10 * 2 * 0.05 = 1.0.
		Double novoDesVal = PRECO * QTD * (dESC_PERC / 100);
		Double dif = novoDesVal - DESC_VALOR;
		if (dif < 0)
			dif = dif * -1;

		// The 0.0001 tolerance ends the back-and-forth with setDESC_VALOR. In the example,
		// setDESC_VALOR(1.0) computes 100 / 20 = 5.0, which matches DESC_PERC, so no further call
		// is made.
		if (dif > 0.0001)
			setDESC_VALOR(novoDesVal);
	}

	public double getDESC_VALOR() {
		return DESC_VALOR;
	}

	// Keeps the discount percentage in sync with the new value
	public void setDESC_VALOR(double dESC_VALOR) {
		DESC_VALOR = dESC_VALOR;

		// When PRECO times QTD is 0 and the value is 0, this is 0/0 = NaN. setDESC_PERC(NaN) then
		// yields a NaN difference that fails the tolerance test, so the calls stop and DESC_PERC
		// stays NaN until getDESC_PERC resets it.
		Double novoPerc = (dESC_VALOR * 100) / (PRECO * QTD);
		if (novoPerc != DESC_PERC)
			setDESC_PERC(novoPerc);
	}

	public double getPreco_v_01() {
		return preco_v_01;
	}

	public void setPreco_v_01(double preco_v_01) {
		this.preco_v_01 = preco_v_01;
	}

	public double getPreco_v_02() {
		return preco_v_02;
	}

	public void setPreco_v_02(double preco_v_02) {
		this.preco_v_02 = preco_v_02;
	}

	public double getPreco_v_03() {
		return preco_v_03;
	}

	public void setPreco_v_03(double preco_v_03) {
		this.preco_v_03 = preco_v_03;
	}

	public double getPreco_v_04() {
		return preco_v_04;
	}

	public void setPreco_v_04(double preco_v_04) {
		this.preco_v_04 = preco_v_04;
	}

	public double getPreco_v_05() {
		return preco_v_05;
	}

	public void setPreco_v_05(double preco_v_05) {
		this.preco_v_05 = preco_v_05;
	}

	public String getBonifica() {
		return bonifica;
	}

	public void setBonifica(String bonifica) {
		this.bonifica = bonifica;
	}

	public double getVERBA() {
		return VERBA;
	}

	public void setVERBA(double vERBA) {
		VERBA = vERBA;
	}

	public double getVerba_produto() {
		return verba_produto;
	}

	public void setVerba_produto(double verba_produto) {
		this.verba_produto = verba_produto;
	}

	public double getTotal() {

		// Only the gross amount is rounded to 2 places with HALF_EVEN; DESC_VALOR is subtracted
		// unrounded. Example: QTD 2, PRECO 10 and DESC_VALOR 1 give 20.00 - 1 = 19.0.
		BigDecimal valor = new BigDecimal(QTD * PRECO);

		valor = valor.setScale(2, RoundingMode.HALF_EVEN);

		return valor.doubleValue() - DESC_VALOR;

	}

	/**
	 * Only ids 1 to 5 change PRECO; any other id leaves it as it is. The tiers hold 0 until
	 * setarTabelas has loaded them.
	 */
	public void setarPrecoPorTabela(int idTabela) {
		if (idTabela == 1)
			setPRECO(getPreco_v_01());
		else if (idTabela == 2)
			setPRECO(getPreco_v_02());
		else if (idTabela == 3)
			setPRECO(getPreco_v_03());
		else if (idTabela == 4)
			setPRECO(getPreco_v_04());
		else if (idTabela == 5)
			setPRECO(getPreco_v_05());
	}

	/**
	 * Reads the product for COD_PROD from the local database and copies its five tier prices into
	 * preco_v_01 to preco_v_05.
	 */
	public void setarTabelas() {
		DBProduto dbProduto = new DBProduto();
		Produto prod = dbProduto.getProdutoPorCodigo(COD_PROD);

		setPreco_v_01(prod.getPREC_V_01());
		setPreco_v_02(prod.getPREC_V_02());
		setPreco_v_03(prod.getPREC_V_03());
		setPreco_v_04(prod.getPREC_V_04());
		setPreco_v_05(prod.getPREC_V_05());

	}

	public double getPRECO_TABELA() {
		return PRECO_TABELA;
	}

	public void setPRECO_TABELA(double pRECO_TABELA) {
		PRECO_TABELA = pRECO_TABELA;
	}

	public int getID_PROMOCAO_ITN() {
		return ID_PROMOCAO_ITN;
	}

	public void setID_PROMOCAO_ITN(int iD_PROMOCAO_ITN) {
		ID_PROMOCAO_ITN = iD_PROMOCAO_ITN;
	}

	public String getTIPO() {
		return TIPO;
	}

	public void setTIPO(String tIPO) {
		TIPO = tIPO;
	}

	public Venda getVenda() {

		// Uses the first element of the list returned for this header id.
		return DBVenda.getVenda(getID_VENDA_CAB(), "").get(0);
	}

	/**
	 * Looked up only while the cached value is null, using the trip and client of the current
	 * global check-in. Afterwards the cached number is returned, even if the check-in changes.
	 */
	public Integer getQtdDevolvida() {
		if (qtdDevolvida == null)
			qtdDevolvida = DBCheckinDev.getQtdDevolvida(Global.getGlobal().checkin.getCOD_VIAGEM(), Global.getGlobal().checkin.getCOD_CLI(), this.getCOD_PROD());
		return qtdDevolvida;
	}

	public double getQtd_conv_produto() {
		// An unset field, which is 0.0, and any NaN, infinite or below-1 factor are replaced by 1
		// and stored, so callers always get a factor of at least 1.
		if (Double.isNaN(qtd_conv_produto) || Double.isInfinite(qtd_conv_produto) || qtd_conv_produto < 1)
			qtd_conv_produto = 1d;
		return qtd_conv_produto;
	}

	public void setQtd_conv_produto(double qtd_conv_produto) {
		this.qtd_conv_produto = qtd_conv_produto;
	}

}
