/*
 * Holds one Cliente record. The fields are filled either by the no-argument constructor's defaults
 * or by loadJSON from a TJSONObject. Many getters return a default instead of null, and some of
 * them also write that default back into the field. getUltimoCheckin, getPedidos and
 * getDataPrimeiroVencimento query the database only on their first call and keep the result for
 * later calls. setDistanciaAtual stores a distance together with a display string and a validity
 * flag, and getDesc builds a label chosen by the global company setting.
 */
package br.com.dravotec.sgientrega.beans;

import android.util.Log;

import br.com.dravotec.sgientrega.bd.DBCheckin;
import br.com.dravotec.sgientrega.bd.DBCliente;
import br.com.dravotec.sgientrega.bd.DBVenda;
import br.com.dravotec.sgientrega.validacoes.Mascara;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.TJSONObject;
import com.google.gson.JsonObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

public class Cliente {
	private Date DATA_INC;
	private String CGC_CPF_CL;
	private String COD_CLI;
	private Double LIMI_COMP;
	private String NOME_CLI;
	private String FANT_CLI;

	private Cidade cidade;
	private String ENDERECO;
	private String TELEFONE1;
	private String TELEFONE2;
	private String NOME_CONTATO;
	private String EMAIL;
	private String TELEFONE_CONTATO;
	private String CEP;
	private String NUMERO;
	private String BAIRRO;
	private String COMPLEMENT;
	private String OBS;
	private String SINCRONIZADO;
	private Double LONGITUDE;
	private Double LATITUDE;
	private String COD_CID;
	private String INSC_RG_CL;
	private String UF_INSC;
	private String COD_GRUP;
	private String COD_VEN;
	private String TIPO_FAT;
	private String COD_FORM;
	private Double valorVencido;
	private Double valorAberto;
	private String SITUACAO;
	private String SIT_FISCAL;
	private String EMAIL_CONTATO;
	private String COD_NATJ;
	private String BLOQ_DPB;
	private String BLOQ_CHQ;
	/**
	 * Null means not loaded yet. getUltimoCheckin fills it on first access, and setUltimoCheckin
	 * can replace it.
	 */
	private JsonObject ultimoCheckin;
	private String FOTO1;
	private String FOTO2;
	private String FOTO3;
	private String FOTO4;
	private String FOTO5;
	private String FOTO6;
	private Date dataPrimeiroVencimento;
	private Date dataUltimoCheckin;
	private String NOM_REG;
	private int countPedidos;
	private int countPedidosEntregues;
	private int countPedidosAEntregar;
	private int countPedidosCancelados;
	/**
	 * Null means not loaded yet. getPedidos loads it on first access, and carregarPedidos reloads
	 * it.
	 */
	private ArrayList<Venda> pedidos = null;
	private Double distanciaAtual;
	/**
	 * Stays null until setDistanciaAtual runs, because no other code assigns it.
	 */
	private String distanciaAtualFormatada;
	private boolean distanciaValida;
	private String REG_FUNC1;
	private String REG_FUNC2;


	/**
	 * Sets UF_INSC and CGC_CPF_CL to empty strings and SITUACAO to "1". It also attaches a fresh
	 * Cidade so that getCIDADE returns non-null on a new, blank record.
	 */
	public Cliente(){
		this.UF_INSC = "";
		this.CGC_CPF_CL = "";
		this.SITUACAO = "1";
		this.setCIDADE(new Cidade());
	}
	
	/**
	 * Skips the no-argument defaults. Every value comes from loadJSON, which also creates the
	 * Cidade.
	 */
	public Cliente(TJSONObject jsonClienteAtual){
		this.loadJSON(jsonClienteAtual);
	}
	
	/**
	 * Overwrites this object's fields from the JSON and replaces cidade with a new empty Cidade.
	 * COD_CID is stored as a plain string and is not copied into that Cidade. Several JSON keys
	 * map to fields with other names: COMPLEMENTO to COMPLEMENT, TELEFONE to TELEFONE1, FAX to
	 * TELEFONE2, CONTATO to NOME_CONTATO and TEL_CONTATO to TELEFONE_CONTATO. Only the last three
	 * keys are checked with has(). Every other key is read without a check, so a missing key
	 * behaves however TJSONObject handles it.
	 */
	public void loadJSON(TJSONObject jsonClienteAtual){
		this.setCIDADE(new Cidade());
		this.setCOD_CLI(jsonClienteAtual.getString("COD_CLI"));
		// The value is passed through Mascara.semMascara before it is stored, so this field holds
		// that converted form rather than the raw JSON text.
		this.setCGC_CPF_CL(Mascara.semMascara(jsonClienteAtual.getString("CGC_CPF_CL")));
		this.setINSC_RG_CL(jsonClienteAtual.getString("INSC_RG_CL"));
		this.setUF_INSC(jsonClienteAtual.getString("UF_INSC"));
		this.setCOD_GRUP(jsonClienteAtual.getString("COD_GRUP"));
		this.setCOD_NATJ(jsonClienteAtual.getString("COD_NATJ"));
		this.setCOD_VEN(jsonClienteAtual.getString("COD_VEN"));	
		this.setBLOQ_DPB(jsonClienteAtual.getString("BLOQ_DPB"));
		this.setBLOQ_CHQ(jsonClienteAtual.getString("BLOQ_CHQ"));

		this.setNOME_CLI(jsonClienteAtual.getString("NOME_CLI"));
		this.setFANT_CLI(jsonClienteAtual.getString("FANT_CLI"));
		
		// The JSON gives a string, which Utilidades.converterStringEmDate turns into the Date
		// stored here.
		this.setDATA_INC(Utilidades.converterStringEmDate(jsonClienteAtual.getString("DATA_INC")));
		
		this.setCEP(jsonClienteAtual.getString("CEP"));
		this.setENDERECO(jsonClienteAtual.getString("ENDERECO"));
		this.setCOMPLEMENT(jsonClienteAtual.getString("COMPLEMENTO"));
		this.setNUMERO(jsonClienteAtual.getString("NUMERO"));
		this.setBAIRRO(jsonClienteAtual.getString("BAIRRO"));
		this.setTELEFONE1(jsonClienteAtual.getString("TELEFONE"));
		this.setTELEFONE2(jsonClienteAtual.getString("FAX"));

		this.setNOME_CONTATO(jsonClienteAtual.getString("CONTATO"));
		this.setEMAIL(jsonClienteAtual.getString("EMAIL"));
		this.setTELEFONE_CONTATO(jsonClienteAtual.getString("TEL_CONTATO"));
		this.setOBS(jsonClienteAtual.getString("OBS"));
		// Marked "S" no matter what the JSON holds, because a record built from JSON counts as
		// already synchronized.
		this.setSINCRONIZADO("S");
		this.setCOD_CID(jsonClienteAtual.getString("COD_CID"));
		this.setTIPO_FAT(jsonClienteAtual.getString("TIPO_FAT"));
		this.setSITUACAO(jsonClienteAtual.getString("SITUACAO"));
		this.setSIT_FISCAL(jsonClienteAtual.getString("SIT_FISCAL"));
		this.setEMAIL_CONTATO(jsonClienteAtual.getString("EMAIL_CONTATO"));
		this.setLATITUDE(jsonClienteAtual.getDouble("LATITUDE"));
		this.setLONGITUDE(jsonClienteAtual.getDouble("LONGITUDE"));
		// Logs TIPO_FAT and COD_FORM under the tag TIPO/FORM, reading both from the JSON a second
		// time.
		Log.i("TIPO/FORM",jsonClienteAtual.getString("TIPO_FAT") +" / "+ jsonClienteAtual.getString("COD_FORM"));
		this.setCOD_FORM(jsonClienteAtual.getString("COD_FORM"));
		this.setLIMI_COMP(jsonClienteAtual.getDouble("LIMI_COMP"));
		// These three keys are optional. When a key is absent, the field keeps its previous value,
		// which is null on a new object.
		if (jsonClienteAtual.has("NOM_REG")) this.setNOM_REG(jsonClienteAtual.getString("NOM_REG"));
		if (jsonClienteAtual.has("REG_FUNC1")) this.setREG_FUNC1(jsonClienteAtual.getString("REG_FUNC1"));
		if (jsonClienteAtual.has("REG_FUNC2")) this.setREG_FUNC2(jsonClienteAtual.getString("REG_FUNC2"));
	}
	

	/**GET E SETTERS DA TABELA **/
	public String getCOD_CLI() {
		return COD_CLI;
	}

	public void setCOD_CLI(String cOD_CLI) {
		this.COD_CLI = cOD_CLI;
	}

	public String getCGC_CPF_CL() {
		return CGC_CPF_CL;
	}

	public void setCGC_CPF_CL(String cGC_CPF_CL) {
		this.CGC_CPF_CL = cGC_CPF_CL;
	}

	public String getNOME_CLI() {
		return NOME_CLI;
	}

	public void setNOME_CLI(String nOME_CLI) {
		this.NOME_CLI = nOME_CLI;
	}

	public String getFANT_CLI() {
		return FANT_CLI;
	}

	public void setFANT_CLI(String fANT_CLI) {
		this.FANT_CLI = fANT_CLI;
	}

	public Date getDATA_INC() {
		return DATA_INC;
	}

	public void setDATA_INC(Date dATA_INC) {
		this.DATA_INC = dATA_INC;
	}

	public Double getLIMI_COMP() {
		// A null limit reads as 0.0. The field itself is not changed.
		return this.LIMI_COMP == null ? 0.0 : LIMI_COMP;
	}

	public void setLIMI_COMP(Double lIMI_COMP) {
		this.LIMI_COMP = lIMI_COMP;
	}

	public String getCEP() {
		return CEP;
	}

	public void setCEP(String cEP) {
		this.CEP = cEP;
	}

	public String getENDERECO() {
		// Writes "" back into the field, so after the first call ENDERECO is no longer null.
		if(ENDERECO == null) ENDERECO = "";
		return ENDERECO;
	}

	public void setENDERECO(String eNDERECO) {
		this.ENDERECO = eNDERECO;
	}

	public String getCOMPLEMENT() {
		return COMPLEMENT;
	}

	public void setCOMPLEMENT(String cOMPLEMENT) {
		this.COMPLEMENT = cOMPLEMENT;
	}

	public String getNUMERO() {
		return NUMERO;
	}

	public void setNUMERO(String nUMERO) {
		this.NUMERO = nUMERO;
	}

	public String getBAIRRO() {
		if(BAIRRO == null) BAIRRO = "";
		return BAIRRO;
	}

	public void setBAIRRO(String bAIRRO) {
		this.BAIRRO = bAIRRO;
	}

	public String getTELEFONE1() {
		return TELEFONE1;
	}

	public void setTELEFONE1(String tELEFONE) {
		this.TELEFONE1 = tELEFONE;
	}

	public String getTELEFONE2() {
		return TELEFONE2;
	}

	public void setTELEFONE2(String tELEFONE2) {
		this.TELEFONE2 = tELEFONE2;
	}

	public String getNOME_CONTATO() {
		return NOME_CONTATO;
	}

	public void setNOME_CONTATO(String nOME_CONTATO) {
		this.NOME_CONTATO = nOME_CONTATO;
	}

	public String getEMAIL() {
		return EMAIL;
	}

	public void setEMAIL(String eMAIL) {
		this.EMAIL = eMAIL;
	}

	public String getTELEFONE_CONTATO() {
		return TELEFONE_CONTATO;
	}

	public void setTELEFONE_CONTATO(String tELEFONE_CONTATO) {
		this.TELEFONE_CONTATO = tELEFONE_CONTATO;
	}

	public String getOBS() {
		return OBS;
	}

	public void setOBS(String oBS) {
		this.OBS = oBS;
	}

	public String getSINCRONIZADO() {
		return SINCRONIZADO;
	}

	public void setSINCRONIZADO(String sINCRONIZADO) {
		this.SINCRONIZADO = sINCRONIZADO;
	}

	public Double getLONGITUDE() {
		return LONGITUDE;
	}

	public void setLONGITUDE(Double lONGITUDE) {
		this.LONGITUDE = lONGITUDE;
	}

	public Double getLATITUDE() {
		// A null LATITUDE reads as 0.0. getLONGITUDE returns its field unchanged, so it can still
		// return null.
		return LATITUDE == null? 0.0 : LATITUDE;
	}

	public void setLATITUDE(Double lATITUDE) {
		this.LATITUDE = lATITUDE;
	}
	
	/**
	 * @return the cIDADE
	 */
	public Cidade getCIDADE() {
		return cidade;
	}

	/**
	 * @param cIDADE the cIDADE to set
	 */
	public void setCIDADE(Cidade cIDADE) {
		this.cidade = cIDADE;
	}

	public String getINSC_RG_CL() {
		return INSC_RG_CL;
	}

	public void setINSC_RG_CL(String iNSC_RG_CL) {
		this.INSC_RG_CL = iNSC_RG_CL;
	}

	public String getUF_INSC() {
		return UF_INSC;
	}

	public void setUF_INSC(String uF_INSC) {
		this.UF_INSC = uF_INSC;
	}

	public String getCOD_GRUP() {
		return COD_GRUP;
	}

	public void setCOD_GRUP(String cOD_GRUP) {
		this.COD_GRUP = cOD_GRUP;
	}

	public String getCOD_VEN() {
		return COD_VEN;
	}

	public void setCOD_VEN(String cOD_VEN) {
		this.COD_VEN = cOD_VEN;
	}

	public Date getDataUltimoCheckin() {
		return dataUltimoCheckin;
	}

	public Double getValorVencido() {
		// Returns 0 as a Double when the field is null, without storing it.
		return this.valorVencido == null ? 0 : this.valorVencido;
	}

	public void setValorVencido(Double valorVencido) {
		this.valorVencido = valorVencido;
	}

	public Double getValorAberto() {
		return this.valorAberto == null ? 0 : this.valorAberto;
	}

	public Date getDataPrimeiroVencimento() {
		// When the field is empty, this loads another Cliente by COD_CLI through DBCliente and
		// copies its date. getCliente must not return null, because the result is dereferenced. If
		// the stored date is also null, the current time is returned and nothing is cached, so
		// each later call queries the database again and returns a new "now".
		if (dataPrimeiroVencimento == null) {
			DBCliente bd = new DBCliente();
			Cliente cliente = bd.getCliente(COD_CLI);
			if (cliente.dataPrimeiroVencimento == null) {
				return new Date();
			}
			dataPrimeiroVencimento = cliente.dataPrimeiroVencimento;
		}
		return dataPrimeiroVencimento;
	}

	public void setDataPrimeiroVencimento(Date dataPrimeiroVencimento) {
		this.dataPrimeiroVencimento = dataPrimeiroVencimento;
	}

	public void setValorAberto(Double valorAberto) {
		this.valorAberto = valorAberto;
	}

	public String getTIPO_FAT() {
		return TIPO_FAT;
	}

	public void setTIPO_FAT(String tIPO_FAT) {
		TIPO_FAT = tIPO_FAT;
	}

	public String getCOD_FORM() {
		return COD_FORM;
	}

	public void setCOD_FORM(String cOD_FORM) {
		COD_FORM = cOD_FORM;
	}

	public String getFOTO1() {
		return FOTO1;
	}

	public void setFOTO1(String fOTO1) {
		this.FOTO1 = fOTO1;
	}

	public String getFOTO2() {
		return FOTO2;
	}

	public void setFOTO2(String fOTO2) {
		FOTO2 = fOTO2;
	}

	public String getFOTO3() {
		return FOTO3;
	}

	public void setFOTO3(String fOTO3) {
		FOTO3 = fOTO3;
	}

	public String getFOTO4() {
		return FOTO4;
	}

	public void setFOTO4(String fOTO4) {
		FOTO4 = fOTO4;
	}

	public String getFOTO5() {
		return FOTO5;
	}

	public void setFOTO5(String fOTO5) {
		FOTO5 = fOTO5;
	}

	public String getFOTO6() {
		return FOTO6;
	}

	public void setFOTO6(String fOTO6) {
		FOTO6 = fOTO6;
	}

	public String getSITUACAO() {
		// Defaults to "1", the same value the no-argument constructor sets. A null from loadJSON
		// therefore reads the same way.
		return SITUACAO == null ? "1" : SITUACAO;
	}

	public void setSITUACAO(String sITUACAO) {
		SITUACAO = sITUACAO;
	}

	public String getSIT_FISCAL() {
		// A null fiscal status reads as "A". The field is left null.
		return SIT_FISCAL == null ? "A" : SIT_FISCAL;
	}

	public void setSIT_FISCAL(String sIT_FISCAL) {
		SIT_FISCAL = sIT_FISCAL;
	}

	public String getEMAIL_CONTATO() {
		return EMAIL_CONTATO;
	}

	public void setEMAIL_CONTATO(String eMAIL_CONTATO) {
		EMAIL_CONTATO = eMAIL_CONTATO;
	}

	public String getCOD_NATJ() {
		return COD_NATJ;
	}

	public void setCOD_NATJ(String cOD_NATJ) {
		COD_NATJ = cOD_NATJ;
	}

	public String getBLOQ_DPB() {
		// A null value reads as "N", and so does getBLOQ_CHQ below.
		return BLOQ_DPB == null ? "N" : BLOQ_DPB;
	}

	public void setBLOQ_DPB(String bLOQ_DPB) {
		BLOQ_DPB = bLOQ_DPB;
	}

	public String getBLOQ_CHQ() {
		return BLOQ_CHQ == null ? "N" : BLOQ_CHQ;
	}

	public void setBLOQ_CHQ(String bLOQ_CHQ) {
		BLOQ_CHQ = bLOQ_CHQ;
	}

	public void setDataUltimoCheckin(Date dataUltimoCheckin) {
		this.dataUltimoCheckin = dataUltimoCheckin;
	}

	public String getNOM_REG() {
		return NOM_REG;
	}

	public void setNOM_REG(String nOM_REG) {
		NOM_REG = nOM_REG;
	}

	public String getREG_FUNC1() {
		return REG_FUNC1;
	}

	public void setREG_FUNC1(String rEG_FUNC1) {
		REG_FUNC1 = rEG_FUNC1;
	}

	public String getREG_FUNC2() {
		return REG_FUNC2;
	}

	public void setREG_FUNC2(String rEG_FUNC2) {
		REG_FUNC2 = rEG_FUNC2;
	}

	public String getCOD_CID() {
		return COD_CID;
	}

	public void setCOD_CID(String cOD_CID) {
		COD_CID = cOD_CID;
	}

	public int getCountPedidos() {
		return countPedidos;
	}

	public void setCountPedidos(int countPedidos) {
		this.countPedidos = countPedidos;
	}

	public int getCountPedidosAEntregar() {	return countPedidosAEntregar;	}

	public void setCountPedidosAEntregar(int countPedidosAEntregar) {	this.countPedidosAEntregar = countPedidosAEntregar;	}

	public int getCountPedidosEntregues() {	return countPedidosEntregues;}

	public void setCountPedidosEntregues(int countPedidosEntregues) { this.countPedidosEntregues = countPedidosEntregues;	}

	public JsonObject getUltimoCheckin() {
		// Loads through DBCheckin.ultimoCheckinCliente(COD_CLI) only while the cache is null. If
		// that call returns null, the query runs again on the next call.
		if (ultimoCheckin == null) {
			DBCheckin bd = new DBCheckin();
			ultimoCheckin = bd.ultimoCheckinCliente(this.getCOD_CLI());
		}
		return ultimoCheckin;
	}

	public int getCountPedidosCancelados() {
		return countPedidosCancelados;
	}

	public void setCountPedidosCancelados(int countPedidosCancelados) {
		this.countPedidosCancelados = countPedidosCancelados;
	}

	public void setUltimoCheckin(JsonObject ultimoCheckinCliente) {	ultimoCheckin = ultimoCheckinCliente; }

	/**
	 * Always queries and replaces the cached list. It filters only by COD_CLI and passes empty
	 * strings and false for the other arguments. Call this directly to refresh the list after
	 * getPedidos has cached it.
	 */
	public void carregarPedidos() {
		String[] campos = new String[] {""};
		DBVenda bd = new DBVenda();
		pedidos = bd.getVendas(campos, "","", this.COD_CLI, "", "", false);
	}

	public ArrayList<Venda> getPedidos() {
		if (pedidos == null)  {
			carregarPedidos();
		}
		return pedidos;
	}

	public Double getDistanciaAtual() {
		// Both null and NaN are turned into 0.0 and stored, so later calls return that 0.0. A NaN
		// passed to setDistanciaAtual ends up here as 0.0.
		if (distanciaAtual == null || Double.isNaN(distanciaAtual))
			distanciaAtual = 0.0;
		return distanciaAtual;
	}

	/**
	 * The distance must be non-null, because it is unboxed for the comparison. Values above 1000
	 * are divided by 1000 and formatted with the default-locale NumberFormat, keeping at most one
	 * decimal place, then "km" is appended: 1530 gives 1.53, which displays as "1.5km" or "1,5km".
	 * Values up to and including 1000 are truncated to an integer followed by "m": 1000 gives
	 * "1000m" and 845.9 gives "845m". NaN fails the comparison and intValue turns it into "0m".
	 */
	public void setDistanciaAtual(Double distanciaAtual, boolean distanciaValida) {
		this.distanciaAtualFormatada = "";
		if (distanciaAtual > 1000) {
			NumberFormat formater = NumberFormat.getInstance();
			formater.setMaximumFractionDigits(1);
			this.distanciaAtualFormatada = formater.format(distanciaAtual/1000) + "km";
		}
		else {
			this.distanciaAtualFormatada = distanciaAtual.intValue() + "m";
		}
		this.distanciaAtual = distanciaAtual;
		this.distanciaValida = distanciaValida;
	}

	public String getDistanciaAtualFormatada() {
		return this.distanciaAtualFormatada;
	}

	public boolean isDistanciaValida() {
		return distanciaValida;
	}

	public String getDesc() {
		// Builds "COD_CLI - name". The name is NOME_CLI when the global company setting
		// exibeRazaoSocialCliente is true and FANT_CLI otherwise, so code "12" gives "12 - "
		// followed by the chosen name.
		if (Global.getGlobal().getEmpresa().exibeRazaoSocialCliente()) {
			return getCOD_CLI() + " - " +getNOME_CLI();
		} else {
			return getCOD_CLI() + " - " +getFANT_CLI();
		}
	}
}
