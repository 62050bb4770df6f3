/*
 * Represents a delivery trip, with its vehicle, driver, route, odometer readings, departure and
 * arrival dates, and start and end network or GPS positions. loadJSON fills the object from a
 * server TJSONObject and marks it as synchronized. salvar writes it through DBViagem. toJSON
 * builds a small request that carries only the user, device and trip codes.
 */
package br.com.dravotec.sgientrega.beans;

import android.content.Context;

import br.com.dravotec.sgientrega.bd.DBViagem;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.TJSONObject;

import java.util.Date;

public class Viagem {

	/**
	 * These are the three SITUACAO codes: pending, in transport and finished.
	 */
	public static final String SITUACAO_PENDENTE = "1";
	public static final String SITUACAO_TRANSPORTE = "2";	
	public static final String SITUACAO_FINALIZADA = "3";
	private String COD_VIAGEM;
	private String COD_VEI;
	private String COD_MOTORISTA;
	private String SINCRONIZADO;	
	private Date DT_SAIDA;
	private Date DT_CHEGADA;
	private String ORIGEM;
	private String DESTINO;
	private int KM_SAIDA;
	private int KM_CHEGADA;
	private String OBS;	
	private String REDE_INI;
	private String GPS_INI;
	private double PRECISAO_INI;
	private double LATITUDE_INI;
	private double LONGITUDE_INI;
	private String REDE_FIM;
	private String GPS_FIM;
	private double PRECISAO_FIM;
	private double LATITUDE_FIM;
	private double LONGITUDE_FIM;
	private String ID_ANDROID;
	private String SITUACAO;


	public Viagem(){

	}
	
	public Viagem(TJSONObject json){
		loadJSON(json);
	}
	
	/**
	 * The keys up to OBS and both date keys are read without a has check, while each location,
	 * device and situation key below is applied only when present. An absent optional key leaves
	 * that field's previous value, which is null or 0 on a new object.
	 */
	public void loadJSON(TJSONObject json){
		setCOD_VIAGEM(json.getString("COD_VIAGEM"));
		setCOD_VEI(json.getString("COD_VEI"));
		setCOD_MOTORISTA(json.getString("COD_MOTORISTA"));
		setORIGEM(json.getString("ORIGEM"));
		setDESTINO(json.getString("DESTINO"));
		setKM_SAIDA(json.getInt("KM_SAIDA"));
		setKM_CHEGADA(json.getInt("KM_CHEGADA"));
		setOBS(json.getString("OBS"));
		// Each date is set only when its string passes Utilidades.isValidDate. Otherwise the field keeps
		// its previous value, which is null on a new object.
		if (Utilidades.isValidDate(json.getString("DT_SAIDA"))) setDT_SAIDA(Utilidades.converterStringEmDate(json.getString("DT_SAIDA")));
		if (Utilidades.isValidDate(json.getString("DT_CHEGADA"))) setDT_CHEGADA(Utilidades.converterStringEmDate(json.getString("DT_CHEGADA")));
		// Every trip loaded from JSON is flagged "S", whatever the JSON contains.
		setSINCRONIZADO("S");
		if (json.has("LATITUDE_INI")) setLATITUDE_INI(json.getDouble("LATITUDE_INI"));
		if (json.has("LONGITUDE_INI")) setLONGITUDE_INI(json.getDouble("LONGITUDE_INI"));
		if (json.has("REDE_INI")) setREDE_INI(json.getString("REDE_INI"));
		if (json.has("GPS_INI")) setGPS_INI(json.getString("GPS_INI"));
		if (json.has("PRECISAO_INI")) setPRECISAO_INI(json.getDouble("PRECISAO_INI"));
		if (json.has("LATITUDE_FIM")) setLATITUDE_FIM(json.getDouble("LATITUDE_FIM"));
		if (json.has("LONGITUDE_FIM")) setLONGITUDE_FIM(json.getDouble("LONGITUDE_FIM"));
		if (json.has("REDE_FIM")) setREDE_FIM(json.getString("REDE_FIM"));
		if (json.has("GPS_FIM")) setGPS_FIM(json.getString("GPS_FIM"));
		if (json.has("PRECISAO_FIM")) setPRECISAO_FIM(json.getDouble("PRECISAO_FIM"));
		if (json.has("ID_ANDROID")) setID_ANDROID(json.getString("ID_ANDROID"));
		if (json.has("SITUACAO")) setSITUACAO(json.getString("SITUACAO"));
		
	}
	

	public String getCOD_VIAGEM() {
		return COD_VIAGEM;
	}

	public void setCOD_VIAGEM(String cOD_VIAGEM) {
		COD_VIAGEM = cOD_VIAGEM;
	}

	public String getCOD_VEI() {
		return COD_VEI;
	}

	public void setCOD_VEI(String cOD_VEI) {
		COD_VEI = cOD_VEI;
	}

	public String getCOD_MOTORISTA() {
		return COD_MOTORISTA;
	}

	public void setCOD_MOTORISTA(String cOD_MOTORISTA) {
		COD_MOTORISTA = cOD_MOTORISTA;
	}

	public Date getDT_SAIDA() {
		return DT_SAIDA;
	}

	public void setDT_SAIDA(Date dT_SAIDA) {
		DT_SAIDA = dT_SAIDA;
	}

	public Date getDT_CHEGADA() {
		return DT_CHEGADA;
	}

	public void setDT_CHEGADA(Date dT_CHEGADA) {
		DT_CHEGADA = dT_CHEGADA;
	}

	public String getORIGEM() {
		return ORIGEM;
	}

	public void setORIGEM(String oRIGEM) {
		ORIGEM = oRIGEM;
	}

	public String getDESTINO() {
		return DESTINO;
	}

	public void setDESTINO(String dESTINO) {
		DESTINO = dESTINO;
	}

	public int getKM_SAIDA() {
		return KM_SAIDA;
	}

	public void setKM_SAIDA(int kM_SAIDA) {
		KM_SAIDA = kM_SAIDA;
	}

	public int getKM_CHEGADA() {
		return KM_CHEGADA;
	}

	public void setKM_CHEGADA(int kM_CHEGADA) {
		KM_CHEGADA = kM_CHEGADA;
	}

	public String getOBS() {
		return OBS;
	}

	public void setOBS(String oBS) {
		OBS = oBS;
	}

	/**
	 * Uses a fresh DBViagem on each call and passes this whole object to gravarViagem.
	 */
	public void salvar() {

		DBViagem dbViagem = new DBViagem();

		dbViagem.gravarViagem(this);
	}

	public String getSINCRONIZADO() {
		return SINCRONIZADO;
	}

	public void setSINCRONIZADO(String sINCRONIZADO) {
		SINCRONIZADO = sINCRONIZADO;
	}

	public String getREDE_INI() {
		return REDE_INI;
	}

	public void setREDE_INI(String rEDE_INI) {
		REDE_INI = rEDE_INI;
	}

	public String getGPS_INI() {
		return GPS_INI;
	}

	public void setGPS_INI(String gPS_INI) {
		GPS_INI = gPS_INI;
	}

	public double getPRECISAO_INI() {
		return PRECISAO_INI;
	}

	public void setPRECISAO_INI(double pRECISAO_INI) {
		PRECISAO_INI = pRECISAO_INI;
	}

	public double getLATITUDE_INI() {
		return LATITUDE_INI;
	}

	public void setLATITUDE_INI(double lATITUDE_INI) {
		LATITUDE_INI = lATITUDE_INI;
	}

	public double getLONGITUDE_INI() {
		return LONGITUDE_INI;
	}

	public void setLONGITUDE_INI(double lONGITUDE_INI) {
		LONGITUDE_INI = lONGITUDE_INI;
	}

	public String getREDE_FIM() {
		return REDE_FIM;
	}

	public void setREDE_FIM(String rEDE_FIM) {
		REDE_FIM = rEDE_FIM;
	}

	public String getGPS_FIM() {
		return GPS_FIM;
	}

	public void setGPS_FIM(String gPS_FIM) {
		GPS_FIM = gPS_FIM;
	}

	public double getPRECISAO_FIM() {
		return PRECISAO_FIM;
	}

	public void setPRECISAO_FIM(double pRECISAO_FIM) {
		PRECISAO_FIM = pRECISAO_FIM;
	}

	public double getLATITUDE_FIM() {
		return LATITUDE_FIM;
	}

	public void setLATITUDE_FIM(double lATITUDE_FIM) {
		LATITUDE_FIM = lATITUDE_FIM;
	}

	public double getLONGITUDE_FIM() {
		return LONGITUDE_FIM;
	}

	public void setLONGITUDE_FIM(double lONGITUDE_FIM) {
		LONGITUDE_FIM = lONGITUDE_FIM;
	}

	public String getID_ANDROID() {
		return ID_ANDROID;
	}

	public void setID_ANDROID(String iD_ANDROID) {
		ID_ANDROID = iD_ANDROID;
	}
	
	public String getSITUACAO() {
		return SITUACAO;
	}

	public void setSITUACAO(String sITUACAO) {
		SITUACAO = sITUACAO;
	}

	/**
	 * Only three pairs are sent: the logged-in user's COD_FUNC, the device id taken from ctx
	 * through Global, and this trip's code. The route, dates, kilometres and coordinates are not
	 * included. ctx is used only for the device id.
	 */
	public TJSONObject toJSON(Context ctx){

		TJSONObject json = new TJSONObject();

		// Global.getGlobal().getUsuario() is read here, so a user must already be set in Global
		// when this method is called.
		json.addPairs("COD_FUNC", Global.getGlobal().getUsuario().getCOD_FUNC());
		json.addPairs("ID_ANDROID", Global.getGlobal().getIdDevice(ctx));
		json.addPairs("COD_VIAGEM",this.getCOD_VIAGEM());


		return json;
	}

}
