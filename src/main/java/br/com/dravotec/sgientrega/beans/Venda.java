/*
 * Holds one sales order (the header plus its line items), computes totals and discounts from the
 * items, and saves or deletes itself through the DB helper classes. An order starts empty with
 * defaults, or is filled from a server record by loadJSON, which marks it as synchronized. gravar
 * writes the header first, then renumbers and writes each item against the header's id.
 * adicionarItens, recalcularVenda and the quantity lookups first reload the items from the
 * database when the order already has an id. The client, payment method and check-in are looked up
 * on first access and kept in fields.
 */
package br.com.dravotec.sgientrega.beans;

import android.util.Log;

import br.com.dravotec.sgientrega.bd.DBCheckin;
import br.com.dravotec.sgientrega.bd.DBCliente;
import br.com.dravotec.sgientrega.bd.DBFormaPagamento;
import br.com.dravotec.sgientrega.bd.DBProduto;
import br.com.dravotec.sgientrega.bd.DBVenda;
import br.com.dravotec.sgientrega.bd.DBVendaItens;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.TJSONObject;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Venda {

	private String 		CODIGO, NOME_CLI, COD_FORM, COD_VEN, COD_BORD ;
	private String 		OBS, STATUS, COD_CLI, TIPO_FAT, COMPRADOR, ALERTA_SETAR_COD_CLI,ALERTA_LIBERACAO ;
	private Date 		DATA_PEDIDO, DATA_CADASTRO, DT_ENTREGA, DT_FATURA_NOTA ;
	private double 		DESCONTO_PERCENTUAL, DESCONTO_VALOR, VALOR_TOTAL, DESCONTO_ME;
	private List<VendaItens>  ITENS ;
	private Cliente 	cliente ;
	private Integer 	TABELA, PERC_FAT;
	private Double		descMaxPedido,limiteAtraso, longitudeIni, longitudeFim, latitudeIni, latitudeFim ;
	/**
	 * ID stays 0 until the first gravar stores the generated id; gravar and carregarItens both use
	 * ID 0 to tell an unsaved order apart.
	 */
	private int 		ID, ENVIADO, indiceOtimizado, COD_EMP, ID_CHECKIN;
	private FormaPagamento formaPagamento;
	private String SINCRONIZADO;
	private Checkin checkin;
	private String NUMERO_NF;
	public double getACRE_TABELA() {
		return ACRE_TABELA;
	}



	public void setACRE_TABELA(double aCRE_TABELA) {
		ACRE_TABELA = aCRE_TABELA;
	}

	/**
	 * Surcharge rate copied from the payment method's TX_ACRESCIMO each time COD_FORM or TIPO_FAT
	 * is set; it is 0.0 when COD_FORM is null, no method matches, or the method has no rate.
	 */
	private double ACRE_TABELA;
	private String 		assinatura;
	
	/**
	 * Defaults are an empty client code, no discount, status "A ENTREGAR", table 1 and billing
	 * type "DIN". Because cliente starts as a blank Cliente, getCliente will not query DBCliente
	 * for this order.
	 */
	public Venda(){
		COD_CLI = "";
		DESCONTO_PERCENTUAL = 0;
		DESCONTO_VALOR	= 0;
		STATUS			= "A ENTREGAR";
		TABELA 			= 1;
		TIPO_FAT 		= "DIN";
		ITENS			= new ArrayList<VendaItens>();
		cliente			= new Cliente();
	}
	
	/**
	 * Does not chain to the no-argument constructor; loadJSON resets the same defaults itself.
	 */
	public Venda(TJSONObject venda){
		loadJSON(venda);
	}
	
	/**
	 * COD_PED, COD_EMP, COD_CLI, COD_FORM, TIPO_FAT, TABELA, OBS, DESC_ME, COD_BORD and DT_PEDIDO
	 * are read unconditionally. SITUACAO_ENTREGA, DATA_ENTREGA_APP, DT_FATURA_NOTA and NUMERO_NF
	 * are applied only when they are present and non-empty.
	 */
	public void loadJSON(TJSONObject venda){
		
		COD_CLI = "";
		DESCONTO_PERCENTUAL = 0;
		DESCONTO_VALOR	= 0;
		STATUS			= "A ENTREGAR";
		TABELA 			= 1;
		TIPO_FAT 		= "DIN";
		ITENS			= new ArrayList<VendaItens>();
		cliente			= new Cliente();
		
		// The integer order number becomes the text code, so 1234 gives "1234".
		setCODIGO(venda.getInt("COD_PED")+"");
		setCOD_EMP(venda.getInt("COD_EMP"));
		setCOD_CLI(venda.getString("COD_CLI"));
		// The seller is the current user's COD_FUNC, not a value taken from the record.
		setCOD_VEN(Global.getGlobal().getUsuario().getCOD_FUNC());
		
		// "E" maps to ENTREGUE and "C" to CANCELADO; any other value, or a missing key, leaves the
		// order as A ENTREGAR.
		if(venda.has("SITUACAO_ENTREGA") && venda.getString("SITUACAO_ENTREGA").equals("E"))
			setSTATUS("ENTREGUE");
		else if(venda.has("SITUACAO_ENTREGA") && venda.getString("SITUACAO_ENTREGA").equals("C"))
			setSTATUS("CANCELADO");
		else
			setSTATUS("A ENTREGAR");
		
		if(venda.has("DATA_ENTREGA_APP") && !venda.getString("DATA_ENTREGA_APP").equals(""))
			setDT_ENTREGA(Utilidades.converterStringEmDate(venda.getString("DATA_ENTREGA_APP")));
		
		if(venda.has("DT_FATURA_NOTA") && !venda.getString("DT_FATURA_NOTA").equals(""))
			setDT_FATURA_NOTA(Utilidades.converterStringEmDate(venda.getString("DT_FATURA_NOTA")));
		
		if(venda.has("NUMERO_NF") && !venda.getString("NUMERO_NF").equals(""))
			setNUMERO_NF(venda.getString("NUMERO_NF"));
		
		// Both this setter and setTIPO_FAT query DBFormaPagamento. setTIPO_FAT uses the COD_FORM
		// set here, so ACRE_TABELA ends up as this record's payment-method surcharge.
		setCOD_FORM(venda.getString("COD_FORM"));
		setTIPO_FAT(venda.getString("TIPO_FAT"));
		setCOD_VEN(Global.getGlobal().getUsuario().getCOD_FUNC());
		// TABELA arrives as text and is parsed, so a non-numeric value throws
		// NumberFormatException.
		setTABELA(Integer.parseInt(venda.getString("TABELA")));
		setOBS(venda.getString("OBS"));
		setDESCONTO_ME(venda.getDouble("DESC_ME"));
		setCOD_BORD(venda.getString("COD_BORD"));
		// The single parsed order date fills both the registration date and the order date.
		Date data = Utilidades.converterStringEmDate(venda.getString("DT_PEDIDO"));
		setDATA_CADASTRO(data);
		setDATA_PEDIDO(data);
		setSINCRONIZADO("S");
		
	}
	public double getDESCONTO_PERCENTUAL() {
		return DESCONTO_PERCENTUAL;
	}
	/**
	 * Derives the value discount from the current product total. It calls setDESCONTO_VALOR only
	 * when the two differ by more than 0.0001, and that tolerance ends the back-and-forth between
	 * the two setters once they agree. Example: with a total of 200 and 5 percent, dVal is 10; if
	 * DESCONTO_VALOR is already 10, nothing more happens.
	 */
	public void setDESCONTO_PERCENTUAL(double dESCONTO_PERCENTUAL) {
		DESCONTO_PERCENTUAL = dESCONTO_PERCENTUAL;
		Double dVal = getTotalProdutos() * (DESCONTO_PERCENTUAL/100);
		Double diff = dVal - DESCONTO_VALOR;
		if(diff < 0)
			diff = diff * -1;
		if(diff > 0.0001)
			setDESCONTO_VALOR(dVal);		
	}
	public double getDESCONTO_VALOR() {
		return DESCONTO_VALOR;
	}
	/**
	 * Derives the percentage as value*100/total, so 10 off a total of 200 gives 5.0. Both discount
	 * setters read the items, so set discounts after the items are loaded.
	 */
	public void setDESCONTO_VALOR(double dESCONTO_VALOR) {
		DESCONTO_VALOR = dESCONTO_VALOR;
		Double perc = ((dESCONTO_VALOR*100) / getTotalProdutos());
		if(perc != DESCONTO_PERCENTUAL){
			setDESCONTO_PERCENTUAL(perc);
		}
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}
	public String getNOME_CLI() {
		return NOME_CLI;
	}
	public void setNOME_CLI(String nOME_CLI) {
		NOME_CLI = nOME_CLI;
	}
	public List<VendaItens> getITENS() {
		return ITENS;
	}
	public void setITENS(List<VendaItens> iTENS) {
		ITENS = iTENS;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	
	public String getCODIGO() {
		return CODIGO;
	}
	public void setCODIGO(String cODIGO) {
		CODIGO = cODIGO;
	}
	public Date getDATA_CADASTRO() {
		return DATA_CADASTRO;
	}
	public void setDATA_CADASTRO(Date dATA_CADASTRO) {
		DATA_CADASTRO = dATA_CADASTRO;
	}
	public Date getDATA_PEDIDO() {
		return DATA_PEDIDO;
	}
	public void setDATA_PEDIDO(Date dATA_PEDIDO) {
		DATA_PEDIDO = dATA_PEDIDO;
	}
	public String getCOD_CLI() {
		return COD_CLI;
	}
	public void setCOD_CLI(String cOD_CLI) {
		COD_CLI = cOD_CLI;
	}
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	public String getCOD_FORM() {
		return COD_FORM;
	}
	/**
	 * Besides storing the code, it resets ACRE_TABELA and reloads it from the matching payment
	 * method. It does not refresh the cached formaPagamento field.
	 */
	public void setCOD_FORM(String cOD_FORM) {
		COD_FORM = cOD_FORM;
		setACRE_TABELA(0.0);
		if(COD_FORM != null){
			DBFormaPagamento dbform = new DBFormaPagamento();			
			FormaPagamento pag = dbform.getFormaPagamento(COD_FORM);
			if(pag != null)
				if(pag.getTX_ACRESCIMO() != null)
					setACRE_TABELA(pag.getTX_ACRESCIMO());
			}
		
	}
	public String getTIPO_FAT() {
		return TIPO_FAT == null ? "" : TIPO_FAT;
	}
	public void setTIPO_FAT(String tIPO_FAT) {
		TIPO_FAT = tIPO_FAT;
		setACRE_TABELA(0.0);
		if(COD_FORM != null){
			DBFormaPagamento dbform = new DBFormaPagamento();			
			FormaPagamento pag = dbform.getFormaPagamento(COD_FORM);
			if(pag != null)
				if(pag.getTX_ACRESCIMO() != null)
					setACRE_TABELA(pag.getTX_ACRESCIMO());
			}
		
	}
	public String getCOD_VEN() {
		return COD_VEN;
	}
	public void setCOD_VEN(String cOD_VEN) {
		COD_VEN = cOD_VEN;
	}
	public String getCOMPRADOR() {
		return COMPRADOR == null ? "" : COMPRADOR;
	}
	public void setCOMPRADOR(String cOMPRADOR) {
		COMPRADOR = cOMPRADOR;
	}
	public String getOBS() {
		return OBS;
	}
	public void setOBS(String oBS) {
		OBS = oBS;
	}
	/**
	 * Loads the client by COD_CLI only when the field is null. Both constructors put a blank
	 * Cliente there, so a lookup happens only after setCliente(null).
	 */
	public Cliente getCliente() {
		if(cliente == null){
			DBCliente dbCli = new DBCliente();
			cliente = dbCli.getCliente(COD_CLI);
		}
		return cliente;
	}
	/**
	 * The Integer field is unboxed here, so TABELA must not be null when this is read.
	 */
	public int getTABELA() {
		return TABELA;
	}

	public void setTABELA(int tABELA) {
		TABELA = tABELA;
	}

	public Double getDescMaxPedido() {
		return descMaxPedido;
	}

	public void setDescMaxPedido(Double descMaxPedido) {
		this.descMaxPedido = descMaxPedido;
	}

	public Double getLimiteAtraso() {
		return limiteAtraso;
	}

	public void setLimiteAtraso(Double limiteAtraso) {
		this.limiteAtraso = limiteAtraso;
	}

	public void setTABELA(Integer tABELA) {
		TABELA = tABELA;
	}

	public Double getLongitudeIni() {
		return longitudeIni;
	}

	public void setLongitudeIni(Double longitudeIni) {
		this.longitudeIni = longitudeIni;
	}

	public Double getLongitudeFim() {
		return longitudeFim;
	}

	public void setLongitudeFim(Double longitudeFim) {
		this.longitudeFim = longitudeFim;
	}

	public Double getLatitudeIni() {
		return latitudeIni;
	}

	public void setLatitudeIni(Double latitudeIni) {
		this.latitudeIni = latitudeIni;
	}

	public Double getLatitudeFim() {
		return latitudeFim;
	}

	public void setLatitudeFim(Double latitudeFim) {
		this.latitudeFim = latitudeFim;
	}


	public double getDESCONTO_ME() {
		return DESCONTO_ME;
	}

	public void setDESCONTO_ME(double dESCONTO_ME) {
		DESCONTO_ME = dESCONTO_ME;
	}
	
	public int getCOD_EMP() {
		return COD_EMP;
	}


	public int getID_CHECKIN() {
		return ID_CHECKIN;
	}

	public void setID_CHECKIN(int id_checkin) {
		this.ID_CHECKIN = id_checkin;
	}

	public void setCOD_EMP(int cOD_EMP) {
		COD_EMP = cOD_EMP;
	}

	/*PERCENTUAL A SER FATURADO*/
	public Integer getPERC_FAT() {
		// A null PERC_FAT counts as 100.
		return PERC_FAT == null ? 100 : PERC_FAT;
	}

	public void setPERC_FAT(Integer pERC_FAT) {
		PERC_FAT = pERC_FAT;
	}
	
	public String getAssinatura() {
		return assinatura;
	}

	public void setAssinatura(String assinatura) {
		this.assinatura = assinatura;
	}

	public Boolean gravar(){
		return gravar(false);
	}
	/**
	 * With soCabecalho true, only the header is written. On a first save the generated id is kept;
	 * if there is no CODIGO yet, the id becomes the code and the header is written a second time
	 * so the code is stored. Example: a new order that gets id 57 ends up with CODIGO "57".
	 */
	public Boolean gravar(boolean soCabecalho){
		DBVenda dbVenda = new DBVenda();
		DBVendaItens dbItens = new DBVendaItens();
		Long idVenda = dbVenda.gravarVenda(this);
		if(this.ID == 0){
			this.ID = idVenda.intValue();
			if(this.CODIGO == null){
				this.setCODIGO(""+ID);
				dbVenda.gravarVenda(this);
			}
		}
		if(!soCabecalho){
			Log.i("GETITENS",""+getITENS().size());
			if(getITENS() != null){
				// Items are renumbered 1..n in list order on every save and take the order's id,
				// which a first save has just generated.
				Integer iItem = 0;
				for (VendaItens item : getITENS()) {
					iItem = iItem+1;
					item.setITEM(iItem);
					item.setID_VENDA_CAB(this.ID);
					long id = dbItens.gravarVendaItens(item);				
					Log.i("INSERT ITEM",""+"ID: "+item.getID()+" IDVendaCAB :"+item.getID_VENDA_CAB()+" - "+item.getITEM()+":"+item.getCOD_PROD()+" - "+item.getDesc_produto()+" : "+ id);
				}
			}
		}
		
		// Returns true whatever gravarVenda and gravarVendaItens return.
		return true;
	}
	
	/**
	 * First replaces the in-memory list with the database copy when ID > 0. A match needs both the
	 * same COD_PROD and the same TIPO, so a product can appear once per type. A match has its QTD
	 * and PRECO overwritten (not added to), and the method returns false. Otherwise the product
	 * description is filled from DBProduto, the item is appended and the method returns true.
	 * Nothing is saved until gravar.
	 */
	public Boolean adicionarItens(VendaItens item){
		boolean add = true;
		carregarItens();
		VendaItens itemFound = new VendaItens();
		for (int x = 0 ; x < getITENS().size() ; x++) {			
			if(getITENS().get(x).getCOD_PROD().equals(item.getCOD_PROD()) && getITENS().get(x).getTIPO().equals(item.getTIPO())){ // O PRODUTO JA ESTA NA LISTA
				itemFound = getITENS().get(x);
				add = false;
			}
		}
		if(!add){
			itemFound.setQTD(item.getQTD());
			itemFound.setPRECO(item.getPRECO());
			Log.i("ITEM","ITEM JA ADICIONADO");
			return add;
		}
		DBProduto dbProd = new DBProduto();
		Produto produto = dbProd.getProdutoPorCodigo(item.getCOD_PROD());
		item.setID_VENDA_CAB(this.ID);
		item.setDesc_produto(produto.getDESCRICAO());
		Log.i("ITEM ADD", item.getDesc_produto());
		getITENS().add(item);
		return add;
	}
	
	/**
	 * Only saved orders (ID > 0) reload; an unsaved order keeps its in-memory list.
	 */
	public void carregarItens(){
		if(ID > 0){ 
			DBVendaItens dbItens = new DBVendaItens();
			this.ITENS = dbItens.getVendaItens(this.ID, "", "", "", "");
		}
	}
	
	/* RETORNA O VALOR TOTAL DOS PRODUTOS*/
	public double getTotalProdutos(){
		double total = 0;
		for (VendaItens item : getITENS()) {
			total += item.getTotal();
		}
		return total;
	}
		
	/**
	 * TIPO "B" items count at PRECO_TABELA, TIPO "T" items are left out, and all other items count
	 * at PRECO. Example: B 2 x 5.00 plus V 3 x 4.00 gives 10 + 12 = 22. getTotalSemDesconto uses
	 * the same computation.
	 */
	public double getTotalProdutosBruto(){
		double total = 0d;
		for (VendaItens item : getITENS()) {
			if(item.getTIPO().equals("B"))
				total += item.getPRECO_TABELA()  * item.getQTD();
			else if(item.getTIPO().equals("T")){
				
			}else
				total += item.getPRECO() * item.getQTD();
		}
		return total;
	}

	/**
	 * Subtracts the header value discount and DESCONTO_ME from the sum of the items' getTotal
	 * values.
	 */
	public double getTotalVenda(){
		return this.getTotalProdutos() - this.getDESCONTO_VALOR() - this.getDESCONTO_ME();
	}
	
	/* RETORNA A QUANTIDADE TOTAL DOS ITENS DA VENDA*/
	public double getTotalItens(){
		double total = 0d;
		for (VendaItens item : getITENS()) {
			total+=item.getQTD();
		}
		return total;
	}
	
	/* RETORNA O VALOR DE PRODUTOS MARCADOS COMO BONIFICACAO*/
	public double getTotalBonificacao(){
		double total = 0d;
		for (VendaItens item : getITENS())
			if(item.getTIPO().equals("B"))			
				total+=item.getPRECO_TABELA() * item.getQTD();
		
		return total;
	}
	
	/* RETORNA O VALOR DE TROCA*/
	public double getTotalTroca(){
		double total = 0d;
		for (VendaItens item : getITENS())			
			if(item.getTIPO().equals("T"))			
				total+=item.getPRECO_TABELA() * item.getQTD();
		
		return total;
	}
	
	public boolean apagarItem(VendaItens item){
		boolean apagado = true;
		// Removes the item itself from the list, then saves again so the remaining items are
		// renumbered.
		ITENS.remove(item);
		DBVendaItens dbVendaItens = new DBVendaItens();
		// The method returns the result of this database delete, not the result of the following
		// gravar.
		apagado = dbVendaItens.apagarVendaItem(item, 0);
		gravar();
		return apagado;
	}

	/**
	 * Deletes by CODIGO, not by ID.
	 */
	public boolean apagarVenda(){
		DBVenda dbVenda = new DBVenda();
		return dbVenda.apagarVendas(this.CODIGO, 0);
	}

	/**
	 * Adds each item's DESC_VALOR to the header value discount; DESCONTO_ME is not included.
	 */
	public double getTotalDesconto() {
		double desc = getDESCONTO_VALOR();
		for (VendaItens item : getITENS())
			desc+=item.getDESC_VALOR();
		return desc;
	}
	
	/* RETORNA O VALOR TOTAL SEM DESCONTOS*/
	public double getTotalSemDesconto() {
		double desc = 0d;
		for (VendaItens item : getITENS()) {
			if(item.getTIPO().equals("B"))
				desc += item.getPRECO_TABELA()  * item.getQTD();
			else if(item.getTIPO().equals("T")){
				
			}else
				desc += item.getPRECO() * item.getQTD();
		}
		return desc;
	}
	
	/**
	 * Reloads the items, then returns the quantity of the first TIPO "V" item for the product, or
	 * 0 when there is none. The next two methods do the same for TIPO "B" and TIPO "T".
	 */
	public double quantidadeDoProdutoNaVenda(String codProd){
		
		carregarItens();
		for (VendaItens item : getITENS())
			if(item.getCOD_PROD().equals(codProd) && item.getTIPO().equals("V"))
				return item.getQTD();
		return 0d;
	}

	public double quantidadeDaBonificacaoNaVenda(String codProd) {
		
		carregarItens();
		for (VendaItens item : getITENS())
			if(item.getCOD_PROD().equals(codProd) && item.getTIPO().equals("B"))
				return item.getQTD();
		return 0d;
	}

	public double quantidadeDeTrocaNaVenda(String codProd) {
		
		carregarItens();
		for (VendaItens item : getITENS())
			if(item.getCOD_PROD().equals(codProd) && item.getTIPO().equals("T"))
				return item.getQTD();
		return 0d;
	}
	
	public double descontoNoItem(String codProd){
		
		carregarItens();
		for (VendaItens item : getITENS())
			item.getCOD_PROD().equals(codProd);
		return 0d;
		
	}

	/**
	 * Reloads the items and has each one reprice from the current TABELA; the changes stay in
	 * memory until gravar.
	 */
	public void recalcularVenda(){
		
		carregarItens();
		if(getITENS().size() > 0)
			for (VendaItens item : getITENS())
				item.setarPrecoPorTabela(getTABELA());

	}

	public double totalDosProdutosComST() {
		return 0d;
	}

	/**
	 * Example: products 1000 with a header discount of 100 give 900 * 0.11827957 ≈ 106.45.
	 */
	public void calcularDescontoME() {
		// Computed on the total before DESCONTO_ME (products minus the header discount), so
		// calling this again gives the same amount.
		setDESCONTO_ME((this.getTotalProdutos() - this.getDESCONTO_VALOR() - totalDosProdutosComST()) * 0.11827957);
	}

	public int getENVIADO() {
		return ENVIADO;
	}

	public void setENVIADO(int eNVIADO) {
		ENVIADO = eNVIADO;
	}

	public String getCOD_BORD() {
		return COD_BORD;
	}

	public void setCOD_BORD(String cOD_BORD) {
		COD_BORD = cOD_BORD;
	}

	/**
	 * Loads the payment method on first access only; with a null COD_FORM it stays null. Later
	 * changes to COD_FORM do not refresh it.
	 */
	public FormaPagamento getFormaPagamento() {
		if(formaPagamento == null)
			buscarFormaPagamento();
		return formaPagamento;
	}

	public void setFormaPagamento(FormaPagamento formaPagamento) {
		this.formaPagamento = formaPagamento;
	}
	
	public void buscarFormaPagamento(){
		if(COD_FORM != null){
			DBFormaPagamento dbFormPag = new DBFormaPagamento();			
			setFormaPagamento(dbFormPag.getFormaPagamento(COD_FORM));
		}
	}

	public String getALERTA_SETAR_COD_CLI() {
		return ALERTA_SETAR_COD_CLI;
	}

	public void setALERTA_SETAR_COD_CLI(String aLERTA_SETAR_COD_CLI) {
		ALERTA_SETAR_COD_CLI = aLERTA_SETAR_COD_CLI;
	}

	public String getALERTA_LIBERACAO() {
		return ALERTA_LIBERACAO;
	}

	public void setALERTA_LIBERACAO(String aLERTA_LIBERACAO) {
		ALERTA_LIBERACAO = aLERTA_LIBERACAO;
	}

	public Date getDT_ENTREGA() {
		return DT_ENTREGA;
	}

	public void setDT_ENTREGA(Date dT_ENTREGA) {
		DT_ENTREGA = dT_ENTREGA;
	}
	
	/**
	 * Reads the client's coordinates, which may trigger the lazy client lookup.
	 */
	public LatLng getLatLng(){
		return new LatLng(getCliente().getLATITUDE(), getCliente().getLONGITUDE());
	}

	public int getIndiceOtimizado() {
		return indiceOtimizado;
	}

	public void setIndiceOtimizado(int indiceOtimizado) {
		this.indiceOtimizado = indiceOtimizado;
	}

	public double getVALOR_TOTAL() {
		return VALOR_TOTAL;
	}

	public void setVALOR_TOTAL(double vALOR_TOTAL) {
		this.VALOR_TOTAL = vALOR_TOTAL;
	}
	

	public String getSINCRONIZADO() {
		return SINCRONIZADO;
	}



	public void setSINCRONIZADO(String sINCRONIZADO) {
		SINCRONIZADO = sINCRONIZADO;
	}

	/**
	 * Cached after the first lookup, so changing ID_CHECKIN afterwards does not reload it.
	 */
	public Checkin getCheckin(){
		if(this.checkin == null){
			DBCheckin dbCheckin = new DBCheckin();
			this.checkin = dbCheckin.getCheckin(getID_CHECKIN(), "");
		}
		return this.checkin;
	}

	public String getNUMERO_NF() {
		return NUMERO_NF;
	}

	public void setNUMERO_NF(String nUMERO_NF) {
		NUMERO_NF = nUMERO_NF;
	}

	public Date getDT_FATURA_NOTA() {
		return DT_FATURA_NOTA;
	}

	public void setDT_FATURA_NOTA(Date dT_FATURA_NOTA) {
		DT_FATURA_NOTA = dT_FATURA_NOTA;
	}
	
}
