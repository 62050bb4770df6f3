/*
 * Holds one JORNADA row and opens and closes the driver's status. iniciar builds a row from the
 * session user, the trip in transport and a GPS reading, stores it with DBJornada, and saves its
 * id into the session's Empresa. encerrar finds that row again through Global.getJornada, fills
 * the end fields and stores it again, then sets the pointer to 0. A status must be opened before
 * it can be closed; with no open status, encerrar does nothing.
 */
package br.com.dravotec.sgientrega.beans;

import br.com.dravotec.sgientrega.bd.DBJornada;
import br.com.dravotec.sgientrega.comunicacao.GPSTracker;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.Date;

/**
 * Status do motorista (tabela JORNADA). TIPO "0" dirigindo, "1" alimentando, "2" descansando,
 * "3" manutenção no veículo. O status em aberto é apontado por EMPRESA.ID_JORNADA.
 */
public class Jornada {
	/**
	 * Local id returned by DBJornada.gravarJornada. The Empresa keeps it as ID_JORNADA, where 0 or
	 * less means no open status.
	 */
	private int ID;
	private String CODIGO;
	private String COD_VIAGEM;
	private String COD_FUNC;
	private String SINCRONIZADO;
	private String SITUACAO;
	private String OBS;
	private String TIPO;
	private Date DATA_CADASTRO;
	private Date DATA_INI;
	private double LATITUDE_INI;
	private double LONGITUDE_INI;
	private double PRECISAO_INI;
	private String REDE_INI;
	private String GPS_INI;
	private Date DATA_FIM;
	private double LATITUDE_FIM;
	private double LONGITUDE_FIM;
	private double PRECISAO_FIM;
	private String REDE_FIM;
	private String GPS_FIM;

	/**
	 * Abre um novo status para a viagem em andamento e o aponta na empresa.
	 */
	public static void iniciar(GPSTracker gps, String tipo) {
		Jornada jornada = new Jornada();
		jornada.setCODIGO(Utilidades.gerarCodigoUnico());
		// Requires a logged-in user and a trip with SITUACAO "2"; otherwise getUsuario or
		// getViagemAberto returns null and this call throws.
		jornada.setCOD_FUNC(Global.getGlobal().getUsuario().getCOD_FUNC());
		jornada.setCOD_VIAGEM(Global.getGlobal().getViagemAberto().getCOD_VIAGEM());
		jornada.setTIPO(tipo);
		jornada.setSINCRONIZADO("N");
		jornada.setDATA_CADASTRO(new Date());
		// The start date is the same Date object as the creation date, not a copy.
		jornada.setDATA_INI(jornada.getDATA_CADASTRO());
		jornada.setLATITUDE_INI(gps.getLatitude());
		jornada.setLONGITUDE_INI(gps.getLongitude());
		jornada.setPRECISAO_INI(gps.getPrecisao());
		// Flags are "S" or "N", taken from GPSTracker's fields at the moment of the call.
		jornada.setGPS_INI(gps.GPSativado ? "S" : "N");
		jornada.setREDE_INI(gps.redeAtivada ? "S" : "N");
		// The id must be stored before it is copied into the Empresa below.
		jornada.setID((int) DBJornada.gravarJornada(jornada));

		// Saving the pointer is what lets Global.getJornada, and so encerrar, find this status
		// later.
		Global.getGlobal().getEmpresa().setID_JORNADA(jornada.getID());
		Global.getGlobal().getEmpresa().salvar();
	}

	/**
	 * Encerra o status em aberto, se houver.
	 */
	public static void encerrar(GPSTracker gps) {
		// Null when there is no Empresa or its ID_JORNADA is 0 or less.
		Jornada jornada = Global.getGlobal().getJornada();
		if (jornada == null) {
			return;
		}
		jornada.setDATA_FIM(new Date());
		jornada.setLATITUDE_FIM(gps.getLatitude());
		jornada.setLONGITUDE_FIM(gps.getLongitude());
		jornada.setPRECISAO_FIM(gps.getPrecisao());
		jornada.setGPS_FIM(gps.GPSativado ? "S" : "N");
		jornada.setREDE_FIM(gps.redeAtivada ? "S" : "N");
		// The row is marked pending again after its end fields change.
		jornada.setSINCRONIZADO("N");
		DBJornada.gravarJornada(jornada);

		// After this, getJornada returns null, so a second encerrar does nothing.
		Global.getGlobal().getEmpresa().setID_JORNADA(0);
		Global.getGlobal().getEmpresa().salvar();
	}

	public int getID() {
		return ID;
	}

	public void setID(int valor) {
		ID = valor;
	}

	public String getCODIGO() {
		return CODIGO;
	}

	public void setCODIGO(String valor) {
		CODIGO = valor;
	}

	public String getCOD_VIAGEM() {
		return COD_VIAGEM;
	}

	public void setCOD_VIAGEM(String valor) {
		COD_VIAGEM = valor;
	}

	public String getCOD_FUNC() {
		return COD_FUNC;
	}

	public void setCOD_FUNC(String valor) {
		COD_FUNC = valor;
	}

	public String getSINCRONIZADO() {
		return SINCRONIZADO;
	}

	public void setSINCRONIZADO(String valor) {
		SINCRONIZADO = valor;
	}

	public String getSITUACAO() {
		return SITUACAO;
	}

	public void setSITUACAO(String valor) {
		SITUACAO = valor;
	}

	public String getOBS() {
		return OBS;
	}

	public void setOBS(String valor) {
		OBS = valor;
	}

	public String getTIPO() {
		return TIPO;
	}

	public void setTIPO(String valor) {
		TIPO = valor;
	}

	public Date getDATA_CADASTRO() {
		return DATA_CADASTRO;
	}

	public void setDATA_CADASTRO(Date valor) {
		DATA_CADASTRO = valor;
	}

	public Date getDATA_INI() {
		return DATA_INI;
	}

	public void setDATA_INI(Date valor) {
		DATA_INI = valor;
	}

	public double getLATITUDE_INI() {
		return LATITUDE_INI;
	}

	public void setLATITUDE_INI(double valor) {
		LATITUDE_INI = valor;
	}

	public double getLONGITUDE_INI() {
		return LONGITUDE_INI;
	}

	public void setLONGITUDE_INI(double valor) {
		LONGITUDE_INI = valor;
	}

	public double getPRECISAO_INI() {
		return PRECISAO_INI;
	}

	public void setPRECISAO_INI(double valor) {
		PRECISAO_INI = valor;
	}

	public String getREDE_INI() {
		return REDE_INI;
	}

	public void setREDE_INI(String valor) {
		REDE_INI = valor;
	}

	public String getGPS_INI() {
		return GPS_INI;
	}

	public void setGPS_INI(String valor) {
		GPS_INI = valor;
	}

	public Date getDATA_FIM() {
		return DATA_FIM;
	}

	public void setDATA_FIM(Date valor) {
		DATA_FIM = valor;
	}

	public double getLATITUDE_FIM() {
		return LATITUDE_FIM;
	}

	public void setLATITUDE_FIM(double valor) {
		LATITUDE_FIM = valor;
	}

	public double getLONGITUDE_FIM() {
		return LONGITUDE_FIM;
	}

	public void setLONGITUDE_FIM(double valor) {
		LONGITUDE_FIM = valor;
	}

	public double getPRECISAO_FIM() {
		return PRECISAO_FIM;
	}

	public void setPRECISAO_FIM(double valor) {
		PRECISAO_FIM = valor;
	}

	public String getREDE_FIM() {
		return REDE_FIM;
	}

	public void setREDE_FIM(String valor) {
		REDE_FIM = valor;
	}

	public String getGPS_FIM() {
		return GPS_FIM;
	}

	public void setGPS_FIM(String valor) {
		GPS_FIM = valor;
	}
}
