/*
 * Stores and reads JORNADA rows, each holding a start and an end (timestamp, coordinates, network,
 * GPS, precision) plus trip, employee, sync and status codes. gravarJornada turns a Jornada into
 * column values, getJornadas builds a filtered query and maps each row back, and getJornada
 * narrows that list to one record. getInicioTurno condenses the last three calendar days into one
 * start and end pair, reading the shared Global jornada to decide whether a recorded end is used.
 * Dates travel in both directions through the Utilidades database-format converters.
 */
package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.beans.Jornada;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DBJornada {

	public static long gravarJornada(Jornada jornada) {

		ContentValues cv = new ContentValues();

		// A record with an id of 0 or less is written without ID_JORNADA, while a positive id is
		// kept so the replace strategy can overwrite the row holding it.
		if (jornada.getID() > 0) {
			cv.put("ID_JORNADA", jornada.getID());
		}

		cv.put("COD_VIAGEM", jornada.getCOD_VIAGEM());
		cv.put("SINCRONIZADO", jornada.getSINCRONIZADO());
		cv.put("SITUACAO", jornada.getSITUACAO());
		cv.put("OBS", jornada.getOBS());
		cv.put("COD_FUNC", jornada.getCOD_FUNC());
		cv.put("CODIGO", jornada.getCODIGO());
		cv.put("DATA_CADASTRO", Utilidades.converterDateEmStringComHoraFormatoBanco(jornada.getDATA_CADASTRO()));
		cv.put("TIPO", jornada.getTIPO());

		// Start and end dates are put only when set, so a null date never reaches the converter
		// and that column is left out of the written values.
		if (jornada.getDATA_INI() != null) {
			cv.put("DATA_INI", Utilidades.converterDateEmStringComHoraFormatoBanco(jornada.getDATA_INI()));
		}

		cv.put("LONGITUDE_INI", jornada.getLONGITUDE_INI());
		cv.put("LATITUDE_INI", jornada.getLATITUDE_INI());
		cv.put("REDE_INI", jornada.getREDE_INI());
		cv.put("GPS_INI", jornada.getGPS_INI());
		cv.put("PRECISAO_INI", jornada.getPRECISAO_INI());

		if (jornada.getDATA_FIM() != null) {
			cv.put("DATA_FIM", Utilidades.converterDateEmStringComHoraFormatoBanco(jornada.getDATA_FIM()));
		}

		cv.put("LONGITUDE_FIM", jornada.getLONGITUDE_FIM());
		cv.put("LATITUDE_FIM", jornada.getLATITUDE_FIM());
		cv.put("REDE_FIM", jornada.getREDE_FIM());
		cv.put("GPS_FIM", jornada.getGPS_FIM());
		cv.put("PRECISAO_FIM", jornada.getPRECISAO_FIM());

		return BancoDeDados.update("JORNADA", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static Jornada getJornada(int id, String codigo) {
		ArrayList<Jornada> lista = getJornadas(id, codigo, "", "", "");

		Jornada jornada = null;
		// A row is taken only when id or code actually filtered the query; with id 0 and an empty
		// code the list holds every record and null is returned instead. When a filter matches
		// several rows, the earliest by DATA_CADASTRO wins.
		if (lista.size() > 0 && (id > 0 || !codigo.isEmpty())) {
			jornada = lista.get(0);
		}

		return jornada;

	}

	public static ArrayList<Jornada> getJornadas(int id, String codigo, String cod_viagem, String cod_funcionario, String sincronizado) {

		ArrayList<Jornada> lista = new ArrayList<Jornada>();

		// Starting from the always-true 1=1 lets each filter append " and ..." without tracking
		// whether it is the first; null or empty strings and an id of 0 or less add nothing.
		// Example: id 0 and codigo "J1" with the rest empty gives " 1=1  and CODIGO='J1'".
		String sWhere = " 1=1 ";

		if (id>0) {
			sWhere += " and ID_JORNADA=" + id;
		}

		if (codigo != null && !codigo.isEmpty()) {
			sWhere += " and CODIGO='" + codigo.replace("'", "''") + "'";
		}

		if (sincronizado != null && !sincronizado.isEmpty()) {
			sWhere += " and SINCRONIZADO='" + sincronizado.replace("'", "''") + "'";
		}

		if (cod_viagem != null && !cod_viagem.isEmpty()) {
			sWhere += " and COD_VIAGEM='" + cod_viagem.replace("'", "''") + "'";
		}

		if (cod_funcionario != null && !cod_funcionario.isEmpty()) {
			sWhere += " and COD_FUNC='" + cod_funcionario.replace("'", "''") + "'";
		}

		Cursor cur = BancoDeDados.query("SELECT CAB.* " + " FROM JORNADA CAB " + " WHERE " + sWhere + "  ORDER BY CAB.DATA_CADASTRO ASC ");

		if (cur != null) {

			boolean hasItem = cur.moveToFirst();

			while (hasItem) {

				Jornada jornada = new Jornada();
				jornada.setID(cur.getInt(cur.getColumnIndex("ID_JORNADA")));
				jornada.setCODIGO(cur.getString(cur.getColumnIndex("CODIGO")));
				jornada.setCOD_VIAGEM(cur.getString(cur.getColumnIndex("COD_VIAGEM")));
				jornada.setCOD_FUNC(cur.getString(cur.getColumnIndex("COD_FUNC")));
				jornada.setSITUACAO(cur.getString(cur.getColumnIndex("SITUACAO")));
				jornada.setTIPO(cur.getString(cur.getColumnIndex("TIPO")));
				jornada.setSINCRONIZADO(cur.getString(cur.getColumnIndex("SINCRONIZADO")));
				jornada.setOBS(cur.getString(cur.getColumnIndex("OBS")));
				jornada.setDATA_CADASTRO(Utilidades.converterStringEmDateComHoraFormatoBanco(cur.getString(cur.getColumnIndex("DATA_CADASTRO"))));

				// DATA_INI and DATA_FIM are parsed only when not NULL, so a record without them
				// keeps the Jornada's own default for that date.
				if (!cur.isNull(cur.getColumnIndex("DATA_INI"))) {
					jornada.setDATA_INI(Utilidades.converterStringEmDateComHoraFormatoBanco(cur.getString(cur.getColumnIndex("DATA_INI"))));
				}

				jornada.setREDE_INI(cur.getString(cur.getColumnIndex("REDE_INI")));
				jornada.setGPS_INI(cur.getString(cur.getColumnIndex("GPS_INI")));
				jornada.setPRECISAO_INI(cur.getDouble(cur.getColumnIndex("PRECISAO_INI")));
				jornada.setLATITUDE_INI(cur.getDouble(cur.getColumnIndex("LATITUDE_INI")));
				jornada.setLONGITUDE_INI(cur.getDouble(cur.getColumnIndex("LONGITUDE_INI")));

				if (!cur.isNull(cur.getColumnIndex("DATA_FIM"))) {
					jornada.setDATA_FIM(Utilidades.converterStringEmDateComHoraFormatoBanco(cur.getString(cur.getColumnIndex("DATA_FIM"))));
				}

				jornada.setREDE_FIM(cur.getString(cur.getColumnIndex("REDE_FIM")));
				jornada.setGPS_FIM(cur.getString(cur.getColumnIndex("GPS_FIM")));
				jornada.setPRECISAO_FIM(cur.getDouble(cur.getColumnIndex("PRECISAO_FIM")));
				jornada.setLATITUDE_FIM(cur.getDouble(cur.getColumnIndex("LATITUDE_FIM")));
				jornada.setLONGITUDE_FIM(cur.getDouble(cur.getColumnIndex("LONGITUDE_FIM")));

				lista.add(jornada);

				hasItem = cur.moveToNext();
			}

			cur.close();
		}


		return lista;
	}

	public static boolean apagarJornada(int id) {

		// True only when the delete reports at least one row removed, so an id with no record
		// gives false.
		return BancoDeDados.delete("JORNADA", "ID_JORNADA=" + id, null) > 0;
	}

	public static JsonObject getInicioTurno() {

		JsonObject myJsonObject = null;

		Date dataInicial = null;
		Date dataFinal = null;

		Calendar c = Calendar.getInstance();

		// Calendar.add steps back one day at a time, so for a day D the three strings are D, D-1
		// and D-2 in the database date format, which must equal what SQLite's DATE() yields from
		// DATA_INI for the comparisons to match.
		String currentDate = Utilidades.converterDateEmStringFormatoBanco(c.getTime());
		c.add(Calendar.DATE, -1);
		String yesterDate = Utilidades.converterDateEmStringFormatoBanco(c.getTime());
		c.add(Calendar.DATE, -1);
		String anteyesterDate = Utilidades.converterDateEmStringFormatoBanco(c.getTime());

		// Each SELECT uses aggregates without GROUP BY, so it always yields one row, with NULL INI
		// and FIM when that day has no records; the union therefore has exactly three rows, which
		// is why the later moveToNext calls go unchecked.
		String sql = "      SELECT 'HOJE' AS DIA, MIN(DATA_INI) AS INI, MAX(DATA_FIM) AS FIM" + " FROM JORNADA WHERE DATE(DATA_INI) = '" + currentDate + "'"
				+ "           UNION ALL"
				+ "               SELECT 'ONTEM' AS DIA, MIN(DATA_INI) AS INI, MAX(DATA_FIM) AS FIM"
				+ " FROM JORNADA WHERE DATE(DATA_INI) = '" + yesterDate + "'"
				+ "           UNION ALL"
				+ "               SELECT 'ANTEONTEM' AS DIA, MIN(DATA_INI) AS INI, MAX(DATA_FIM) AS FIM"
				+ " FROM JORNADA WHERE DATE(DATA_INI) = '" + anteyesterDate + "'";

		Cursor cur = BancoDeDados.query(sql);

		// As linhas vêm na ordem HOJE, ONTEM, ANTEONTEM; o dia mais antigo com início registrado prevalece
		if (cur != null && cur.getCount() > 0) {
			cur.moveToFirst();

			if (!cur.isNull(cur.getColumnIndex("INI"))) {
				dataInicial = Utilidades.converterStringEmDateComHoraFormatoBanco(cur.getString(cur.getColumnIndex("INI")));
				// The end defaults to the current time; a recorded FIM replaces it only while
				// Global holds a jornada. Example: only today has a start and Global holds no
				// jornada, so INI is that start and FIM is now.
				dataFinal = new Date();

				if (Global.getGlobal().getJornada() != null) {
					if (!cur.isNull(cur.getColumnIndex("FIM"))) {
						dataFinal = Utilidades.converterStringEmDateComHoraFormatoBanco(cur.getString(cur.getColumnIndex("FIM")));
					}
				}

			}

			cur.moveToNext();
			if (!cur.isNull(cur.getColumnIndex("INI"))) {
				dataInicial = Utilidades.converterStringEmDateComHoraFormatoBanco(cur.getString(cur.getColumnIndex("INI")));
				dataFinal = new Date();

				if (Global.getGlobal().getJornada() != null) {
					if (!cur.isNull(cur.getColumnIndex("FIM"))) {
						dataFinal = Utilidades.converterStringEmDateComHoraFormatoBanco(cur.getString(cur.getColumnIndex("FIM")));
					}
				}
			}
			cur.moveToNext();
			if (!cur.isNull(cur.getColumnIndex("INI"))) {
				dataInicial = Utilidades.converterStringEmDateComHoraFormatoBanco(cur.getString(cur.getColumnIndex("INI")));
				dataFinal = new Date();

				if (Global.getGlobal().getJornada() != null) {
					if (!cur.isNull(cur.getColumnIndex("FIM"))) {
						dataFinal = Utilidades.converterStringEmDateComHoraFormatoBanco(cur.getString(cur.getColumnIndex("FIM")));
					}
				}

			}
		}
		if (cur != null) {
			cur.close();
		}

		// Null when none of the three days has a start; otherwise both dates are formatted back
		// into the database text format.
		if (dataInicial != null && dataFinal != null) {
			myJsonObject = new JsonObject();
			myJsonObject.addProperty("INI", Utilidades.converterDateEmStringComHoraFormatoBanco(dataInicial));
			myJsonObject.addProperty("FIM", Utilidades.converterDateEmStringComHoraFormatoBanco(dataFinal));
		}

		return myJsonObject;
	}

}
