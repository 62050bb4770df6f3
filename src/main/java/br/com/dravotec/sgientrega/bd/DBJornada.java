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

	/**
	 * Writes with CONFLICT_REPLACE, so a positive id overwrites the stored journey with that id.
	 */
	public static long gravarJornada(Jornada dRegiao) {

		ContentValues cv = new ContentValues();

		// An id of zero or less leaves ID_JORNADA out, so the row is written without an explicit
		// id.
		if (dRegiao.getID() > 0) {
			cv.put("ID_JORNADA", dRegiao.getID());
		}

		cv.put("COD_VIAGEM", dRegiao.getCOD_VIAGEM());
		cv.put("SINCRONIZADO", dRegiao.getSINCRONIZADO());
		cv.put("SITUACAO", dRegiao.getSITUACAO());
		cv.put("OBS", dRegiao.getOBS());
		cv.put("COD_FUNC", dRegiao.getCOD_FUNC());
		cv.put("CODIGO", dRegiao.getCODIGO());
		cv.put("DATA_CADASTRO", Utilidades.converterDateEmStringComHoraFormatoBanco(dRegiao.getDATA_CADASTRO()));
		cv.put("TIPO", dRegiao.getTIPO());

		// Start and end dates are only written when set, so the formatter is never handed null.
		if (dRegiao.getDATA_INI() != null) {
			cv.put("DATA_INI", Utilidades.converterDateEmStringComHoraFormatoBanco(dRegiao.getDATA_INI()));
		}

		cv.put("LONGITUDE_INI", dRegiao.getLONGITUDE_INI());
		cv.put("LATITUDE_INI", dRegiao.getLATITUDE_INI());
		cv.put("REDE_INI", dRegiao.getREDE_INI());
		cv.put("GPS_INI", dRegiao.getGPS_INI());
		cv.put("PRECISAO_INI", dRegiao.getPRECISAO_INI());

		if (dRegiao.getDATA_FIM() != null) {
			cv.put("DATA_FIM", Utilidades.converterDateEmStringComHoraFormatoBanco(dRegiao.getDATA_FIM()));
		}

		cv.put("LONGITUDE_FIM", dRegiao.getLONGITUDE_FIM());
		cv.put("LATITUDE_FIM", dRegiao.getLATITUDE_FIM());
		cv.put("REDE_FIM", dRegiao.getREDE_FIM());
		cv.put("GPS_FIM", dRegiao.getGPS_FIM());
		cv.put("PRECISAO_FIM", dRegiao.getPRECISAO_FIM());

		return BancoDeDados.update("JORNADA", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Returns the oldest match by DATA_CADASTRO. Returns null when nothing matches or when neither
	 * a positive id nor a non-empty code was given, so an unfiltered search never yields an
	 * arbitrary journey.
	 */
	public static Jornada getJornada(int id, String codigo) {
		ArrayList<Jornada> lista = getJornadas(id, codigo, "", "", "");

		Jornada myJ = null;
		if (lista.size() > 0 && (id > 0 || !codigo.isEmpty())) {
			myJ = lista.get(0);
		}

		return myJ;

	}

	/**
	 * Each filter is added only when given: an id above zero, or a string that is non-null and
	 * non-empty. With no filters, all journeys are returned, oldest first.
	 */
	public static ArrayList<Jornada> getJornadas(int id, String codigo, String cod_viagem, String cod_funcionario, String sincronizado) {

		ArrayList<Jornada> lista = new ArrayList<Jornada>();

		// The constant 1=1 lets every filter start with "and", even the first one.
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

				Jornada jen = new Jornada();
				jen.setID(cur.getInt(cur.getColumnIndex("ID_JORNADA")));
				jen.setCODIGO(cur.getString(cur.getColumnIndex("CODIGO")));
				jen.setCOD_VIAGEM(cur.getString(cur.getColumnIndex("COD_VIAGEM")));
				jen.setCOD_FUNC(cur.getString(cur.getColumnIndex("COD_FUNC")));
				jen.setSITUACAO(cur.getString(cur.getColumnIndex("SITUACAO")));
				jen.setTIPO(cur.getString(cur.getColumnIndex("TIPO")));
				jen.setSINCRONIZADO(cur.getString(cur.getColumnIndex("SINCRONIZADO")));
				jen.setOBS(cur.getString(cur.getColumnIndex("OBS")));
				jen.setDATA_CADASTRO(Utilidades.converterStringEmDateComHoraFormatoBanco(cur.getString(cur.getColumnIndex("DATA_CADASTRO"))));

				// A NULL date leaves the bean field unset instead of being parsed.
				if (!cur.isNull(cur.getColumnIndex("DATA_INI"))) {
					jen.setDATA_INI(Utilidades.converterStringEmDateComHoraFormatoBanco(cur.getString(cur.getColumnIndex("DATA_INI"))));
				}

				jen.setREDE_INI(cur.getString(cur.getColumnIndex("REDE_INI")));
				jen.setGPS_INI(cur.getString(cur.getColumnIndex("GPS_INI")));
				jen.setPRECISAO_INI(cur.getDouble(cur.getColumnIndex("PRECISAO_INI")));
				jen.setLATITUDE_INI(cur.getDouble(cur.getColumnIndex("LATITUDE_INI")));
				jen.setLONGITUDE_INI(cur.getDouble(cur.getColumnIndex("LONGITUDE_INI")));

				if (!cur.isNull(cur.getColumnIndex("DATA_FIM"))) {
					jen.setDATA_FIM(Utilidades.converterStringEmDateComHoraFormatoBanco(cur.getString(cur.getColumnIndex("DATA_FIM"))));
				}

				jen.setREDE_FIM(cur.getString(cur.getColumnIndex("REDE_FIM")));
				jen.setGPS_FIM(cur.getString(cur.getColumnIndex("GPS_FIM")));
				jen.setPRECISAO_FIM(cur.getDouble(cur.getColumnIndex("PRECISAO_FIM")));
				jen.setLATITUDE_FIM(cur.getDouble(cur.getColumnIndex("LATITUDE_FIM")));
				jen.setLONGITUDE_FIM(cur.getDouble(cur.getColumnIndex("LONGITUDE_FIM")));

				lista.add(jen);

				hasItem = cur.moveToNext();
			}

			cur.close();
		}


		return lista;
	}

	public static boolean apagarJornada(int id) {

		// True only when a row was actually deleted; an unknown id gives false.
		return BancoDeDados.delete("JORNADA", "ID_JORNADA=" + id, null) > 0;
	}

	/**
	 * Looks back over today, yesterday and the day before, using the date part of DATA_INI. Each
	 * SELECT is an aggregate without GROUP BY, so it always yields exactly one row, with INI NULL
	 * when that day has no journey. That is why the cursor can be stepped three times without
	 * checking moveToNext.
	 */
	public static JsonObject getInicioTurno() {

		JsonObject myJsonObject = null;

		Date dataInicial = null;
		Date dataFinal = null;

		Calendar c = Calendar.getInstance();

		String currentDate = Utilidades.converterDateEmStringFormatoBanco(c.getTime());
		// Calendar.add rolls month and year, so the day before the 1st is the last day of the
		// previous month.
		c.add(Calendar.DATE, -1);
		String yesterDate = Utilidades.converterDateEmStringFormatoBanco(c.getTime());
		c.add(Calendar.DATE, -1);
		String anteyesterDate = Utilidades.converterDateEmStringFormatoBanco(c.getTime());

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
				// The end defaults to now. It is replaced by the day's latest DATA_FIM only when
				// Global holds a journey and that value is not NULL.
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

		// Returns null when none of the three days has a recorded start; otherwise INI and FIM
		// come back as database-format strings.
		if (dataInicial != null && dataFinal != null) {
			myJsonObject = new JsonObject();
			myJsonObject.addProperty("INI", Utilidades.converterDateEmStringComHoraFormatoBanco(dataInicial));
			myJsonObject.addProperty("FIM", Utilidades.converterDateEmStringComHoraFormatoBanco(dataFinal));
		}

		return myJsonObject;
	}

}
