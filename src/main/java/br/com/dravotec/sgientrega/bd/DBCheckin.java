/*
 * Static helpers that move check-ins and their linked sales between Checkin/CheckinItn objects and
 * the CHECKIN and CHECKIN_ITN tables through BancoDeDados. Writes build ContentValues and pass
 * them to BancoDeDados.update with SQLiteDatabase.CONFLICT_REPLACE. The list query ANDs each
 * non-empty filter onto a condition on the logged-in user's COD_FUNC, read from Global, and maps
 * each cursor row back onto a Checkin, then loads its client and city. The other reads return
 * single values from the same tables: last status, per-client sale counts, delivery counts, stored
 * signature and stored receipt image.
 */
package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgientrega.beans.Checkin;
import br.com.dravotec.sgientrega.beans.CheckinItn;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;

public class DBCheckin {

	/**
	 * Saves a check-in and returns what BancoDeDados.update returns. Dates are written as text
	 * through the database-format converters of Utilidades.
	 */
	public static long gravarCheckin(Checkin checkin)
	{
		ContentValues cv = new ContentValues();

		//CHAVE
		if(checkin.getID() > 0)
		{
			cv.put("ID_CHECKIN", checkin.getID());
		}

		cv.put("CODIGO", checkin.getCODIGO());
		cv.put("DATA_CADASTRO", Utilidades.converterDateEmStringComHoraFormatoBanco(checkin.getDATA_CADASTRO()));

		cv.put("COD_FUNC" ,checkin.getCOD_FUNC());
		cv.put("COD_CLI" ,checkin.getCOD_CLI());

		cv.put("DATA_INI", Utilidades.converterDateEmStringComHoraFormatoBanco(checkin.getDATA_INI()));
		cv.put("LATITUDE_INI", checkin.getLATITUDE_INI());
		cv.put("LONGITUDE_INI", checkin.getLONGITUDE_INI());
		cv.put("PRECISAO_INI", checkin.getPRECISAO_INI());
		cv.put("REDE_INI", checkin.getREDE_INI());
		cv.put("GPS_INI", checkin.getGPS_INI());

		cv.put("LATITUDE_FIM", checkin.getLATITUDE_FIM());
		cv.put("LONGITUDE_FIM", checkin.getLONGITUDE_FIM());
		cv.put("PRECISAO_FIM", checkin.getPRECISAO_FIM());
		cv.put("REDE_FIM", checkin.getREDE_FIM());
		cv.put("GPS_FIM", checkin.getGPS_FIM());

		cv.put("SITUACAO", checkin.getSITUACAO());
		cv.put("SINCRONIZADO", checkin.getSINCRONIZADO());
		cv.put("OBS", checkin.getOBS());

		cv.put("MOTIVO", checkin.getMOTIVO());
		cv.put("MOTIVO_DESCRICAO", checkin.getMOTIVO_DESCRICAO());
		cv.put("CONTATO_VENDEDOR", checkin.getCONTATO_VENDEDOR());
		cv.put("CONTATO_CLIENTE", checkin.getCONTATO_CLIENTE());
		cv.put("CONTATO_DESCRICAO", checkin.getCONTATO_DESCRICAO());
		cv.put("CONFERENTE_NOME", checkin.getCONFERENTE_NOME());
		cv.put("CONFERENTE_TELEFONE", checkin.getCONFERENTE_TELEFONE());
		cv.put("CONFERENTE_IMAGEM", checkin.getCONFERENTE_IMAGEM());
		cv.put("COD_VIAGEM", checkin.getCOD_VIAGEM());
		cv.put("CONFIRMADO", checkin.getCONFIRMADO());
		cv.put("TROCA_DESCRICAO", checkin.getTROCA_DESCRICAO());
		cv.put("TROCA_IMAGEM", checkin.getTROCA_IMAGEM());


		// DATA_FIM is added only when Utilidades.isValidDate accepts it. Otherwise the column is left out
		// of the values rather than written empty.
		if(Utilidades.isValidDate(checkin.getDATA_FIM()))
		{
			cv.put("DATA_FIM", Utilidades.converterDateEmStringComHoraFormatoBanco(checkin.getDATA_FIM()));
		}

		// A null signature is left out of the values instead of being written as null.
		if(checkin.getASSINATURA()!=null){
			cv.put("ASSINATURA", checkin.getASSINATURA());
		}

		return BancoDeDados.update("CHECKIN", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Returns the first match only when an id or a code is given. For example, getCheckin(0, "")
	 * returns null even if the user has check-ins, because the list query would otherwise return
	 * all of them.
	 */
	public static Checkin getCheckin(int id_checkin, String codigo)
	{
		ArrayList<Checkin> item = getCheckins(id_checkin, codigo,"","","","");
		if(item.size() > 0  && ((id_checkin > 0) || !codigo.isEmpty()) )
		{
			return  item.get(0);
		}
		return  null;
	}

	/**
	 * The default order is DATA_FIM ascending, so getCheckin gets the match with the earliest end
	 * date.
	 */
	public static ArrayList<Checkin> getCheckins(int id_checkin, String codigo, String cod_cli, String cod_viagem, String cod_func, String sincronizado)
	{
		return getCheckins(id_checkin,codigo, cod_cli,cod_viagem,cod_func,sincronizado,"CAB.DATA_FIM ASC");
	}

	/**
	 * Each filter that is applied adds its "?" and its argument in the same order, which keeps
	 * argumentos aligned with the placeholders. The user's COD_FUNC always comes first. id_checkin
	 * goes straight into the SQL text, so it adds no argument. ordenacao is appended as raw SQL,
	 * which lets callers pass expressions such as "CAB.ID_CHECKIN DESC".
	 */
	public static ArrayList<Checkin> getCheckins(int id_checkin, String codigo, String cod_cli, String cod_viagem, String cod_func, String sincronizado,String ordenacao)
	{
		String select = "SELECT CAB.*  " +
				" FROM CHECKIN CAB " +
				" WHERE ";

		ArrayList<String> argumentos = new ArrayList<String>();
		String campos_where = " COD_FUNC= ?";
		argumentos.add(String.valueOf(Global.getGlobal().getUsuario().getCOD_FUNC()));

		if (id_checkin > 0)
		{
			campos_where += " and ID_CHECKIN=" + id_checkin;
		}
		if (codigo != null && !codigo.isEmpty())
		{
			campos_where += " and CODIGO=?";
			argumentos.add(codigo);
		}
		if (sincronizado != null && !sincronizado.isEmpty())
		{
			campos_where += " and SINCRONIZADO=?";
			argumentos.add(sincronizado);
		}
		if (cod_cli != null && !cod_cli.isEmpty())
		{
			campos_where += " and COD_CLI=?";
			argumentos.add(cod_cli);
		}
		if (cod_viagem != null && !cod_viagem.isEmpty())
		{
			campos_where += " and COD_VIAGEM=?";
			argumentos.add(cod_viagem);
		}

		// This adds a second COD_FUNC test that is ANDed with the user's. For example, if the
		// user's code is 7 and cod_func is "8", the clause becomes COD_FUNC=7 and COD_FUNC=8, and
		// no rows match.
		if (cod_func != null && !cod_func.isEmpty())
		{
			campos_where += " and COD_FUNC=?";
			argumentos.add(cod_func);
		}

		select += campos_where;

		select += "  ORDER BY " + ordenacao;

		ArrayList<Checkin> listaCheckins = new ArrayList<Checkin>();
		Cursor c = BancoDeDados.getInstancia().getWritableDatabase().rawQuery(select, argumentos.toArray(new String[argumentos.size()]));
		if (c != null )
		{
			// moveToFirst returns false on an empty cursor, so no match yields an empty list.
			for (boolean isThere = c.moveToFirst(); isThere; isThere = c.moveToNext())
			{
				Checkin checkin = new Checkin();

				//CAMPOS
				checkin.setID(c.getInt(c.getColumnIndex("ID_CHECKIN")));
				checkin.setCODIGO(c.getString(c.getColumnIndex("CODIGO")));
				checkin.setCOD_VIAGEM(c.getString(c.getColumnIndex("COD_VIAGEM")));
				checkin.setDATA_CADASTRO(Utilidades.converterStringEmDateComHoraFormatoBanco(c.getString(c.getColumnIndex("DATA_CADASTRO"))));

				checkin.setCOD_CLI(c.getString(c.getColumnIndex("COD_CLI")));
				checkin.setCOD_FUNC(c.getString(c.getColumnIndex("COD_FUNC")));
				checkin.setOBS(c.getString(c.getColumnIndex("OBS")));

				checkin.setSITUACAO(c.getString(c.getColumnIndex("SITUACAO")));
				checkin.setSINCRONIZADO(c.getString(c.getColumnIndex("SINCRONIZADO")));

				checkin.setDATA_INI(Utilidades.converterStringEmDateComHoraFormatoBanco(c.getString(c.getColumnIndex("DATA_INI"))));
				checkin.setREDE_INI(c.getString(c.getColumnIndex("REDE_INI")));
				checkin.setGPS_INI(c.getString(c.getColumnIndex("GPS_INI")));
				checkin.setPRECISAO_INI(c.getDouble(c.getColumnIndex("PRECISAO_INI")));
				checkin.setLATITUDE_INI(c.getDouble(c.getColumnIndex("LATITUDE_INI")));
				checkin.setLONGITUDE_INI(c.getDouble(c.getColumnIndex("LONGITUDE_INI")));

				checkin.setREDE_FIM(c.getString(c.getColumnIndex("REDE_FIM")));
				checkin.setGPS_FIM(c.getString(c.getColumnIndex("GPS_FIM")));
				checkin.setPRECISAO_FIM(c.getDouble(c.getColumnIndex("PRECISAO_FIM")));
				checkin.setLATITUDE_FIM(c.getDouble(c.getColumnIndex("LATITUDE_FIM")));
				checkin.setLONGITUDE_FIM(c.getDouble(c.getColumnIndex("LONGITUDE_FIM")));

				checkin.setMOTIVO(c.getString(c.getColumnIndex("MOTIVO")));
				checkin.setMOTIVO_DESCRICAO(c.getString(c.getColumnIndex("MOTIVO_DESCRICAO")));
				checkin.setCONTATO_VENDEDOR(c.getString(c.getColumnIndex("CONTATO_VENDEDOR")));
				checkin.setCONTATO_CLIENTE(c.getString(c.getColumnIndex("CONTATO_CLIENTE")));
				checkin.setCONTATO_DESCRICAO(c.getString(c.getColumnIndex("CONTATO_DESCRICAO")));

				checkin.setCONFERENTE_NOME(c.getString(c.getColumnIndex("CONFERENTE_NOME")));
				checkin.setCONFERENTE_TELEFONE(c.getString(c.getColumnIndex("CONFERENTE_TELEFONE")));
				checkin.setCONFERENTE_IMAGEM(c.getString(c.getColumnIndex("CONFERENTE_IMAGEM")));

				checkin.setCONFIRMADO(c.getString(c.getColumnIndex("CONFIRMADO")));
				checkin.setTROCA_DESCRICAO(c.getString(c.getColumnIndex("TROCA_DESCRICAO")));
				checkin.setTROCA_IMAGEM(c.getString(c.getColumnIndex("TROCA_IMAGEM")));

				checkin.setASSINATURA(c.getString(c.getColumnIndex("ASSINATURA")));

				// A NULL DATA_FIM skips the conversion, so the Checkin keeps whatever DATA_FIM it
				// had on construction.
				if (!c.isNull(c.getColumnIndex("DATA_FIM")))
				{
					checkin.setDATA_FIM(Utilidades.converterStringEmDateComHoraFormatoBanco(c.getString(c.getColumnIndex("DATA_FIM"))));
				}

				// Every row runs one client lookup and one city lookup. The city step calls
				// methods on the returned client, so it needs DBCliente.getCliente to return an
				// object for that COD_CLI.
				checkin.setCliente(DBCliente.getCliente(checkin.getCOD_CLI()));
				checkin.getCliente().setCIDADE(DBCidade.getCidade("",checkin.getCliente().getCOD_CID()));

				listaCheckins.add(checkin);
			}
		}
		c.close();
		return listaCheckins;
	}

	/**
	 * Deletes by key alone, with no user filter. Returns true when at least one row was removed.
	 */
	public static boolean apagarCheckin(int id_checkin)
	{
		String where = "ID_CHECKIN=" + id_checkin;

		return BancoDeDados.delete("CHECKIN", where, null) > 0;
	}

	/**
	 * Stores one check-in-to-sale link. Each call writes a single pair, so a check-in with several
	 * sales needs one call per sale.
	 */
	public static long gravarItem(CheckinItn item)
	{
		ContentValues cv = new ContentValues();

		cv.put("ID_CHECKIN", item.getID_CHECKIN());
		cv.put("ID_VENDA", item.getID_VENDA());

		return BancoDeDados.update("CHECKIN_ITN", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Returns every sale link for the check-in, or an empty list when there is none.
	 */
	public static ArrayList<CheckinItn> getCheckinItens(int id_checkin)
	{
		String select = "SELECT ITN.*  " +
				" FROM CHECKIN_ITN ITN " +
				" WHERE ";

		String campos_where = "ITN.ID_CHECKIN=" + id_checkin;

		select += campos_where;

		ArrayList<CheckinItn> listaCheckinsItens = new ArrayList<CheckinItn>();
		Cursor c = BancoDeDados.query(select);
		if (c != null )
		{
			for (boolean isThere = c.moveToFirst(); isThere; isThere = c.moveToNext())
			{
				CheckinItn itn = new CheckinItn();

				//CAMPOS
				itn.setID_VENDA(c.getInt(c.getColumnIndex("ID_VENDA")));
				itn.setID_CHECKIN(c.getInt(c.getColumnIndex("ID_CHECKIN")));

				listaCheckinsItens.add(itn);
			}
			c.close();
		}
		return listaCheckinsItens;
	}

	/**
	 * The descending ID order puts the newest check-in first. For example, check-ins 3 with "E"
	 * and 5 with "C" for the same client and trip give "C".
	 */
	public static String getUltimoStatus(String cod_cli,String cod_viagem)
	{
		//BUSCA O ULTIMO STATUS DO CHECKIN
		//ARRAYLIST COM ORDENACAO
		ArrayList<Checkin> Checkins = DBCheckin.getCheckins(0,"", cod_cli, cod_viagem,"","","CAB.ID_CHECKIN DESC");
		String status_checkin = "A ENTREGAR";
		if(Checkins.size() > 0)
		{
			status_checkin = Checkins.get(0).getSITUACAO();
		}
		//CASO NAO TENHA NENHUM CHECKIN, RETORNA A ENTREGAR
		return status_checkin;
	}


	/**
	 * Counts the sales linked to this client's check-ins for the current user, grouped by each
	 * sale's STATUS in VENDA_CAB. A check-in with no items adds a row with a NULL status, which
	 * falls into none of the three sums. For example, check-in 1 with sales A (ENTREGUE) and B
	 * (CANCELADO), plus check-in 2 with no items, gives N_ENTREGUE 1, N_CANCELADO 1 and N_PENDENTE
	 * 0. An aggregate with no GROUP BY still returns one row when nothing matches, so the result
	 * then holds zero counts and a null ULTIMO_CHECKIN. MAX compares DATA_FIM as stored text.
	 */
	public static JsonObject ultimoCheckinCliente(String cod_cli) {

		String select ="SELECT " +
				"  COALESCE(SUM(CASE WHEN (CAB.STATUS='A ENTREGAR') THEN 1 ELSE 0 END),0) AS N_PENDENTE, " +
				"  COALESCE(SUM(CASE WHEN (CAB.STATUS='CANCELADO') THEN 1 ELSE 0 END),0) AS N_CANCELADO, " +
				"  COALESCE(SUM(CASE WHEN (CAB.STATUS='ENTREGUE') THEN 1 ELSE 0 END),0) AS N_ENTREGUE, " +
				"  MAX(CHK.DATA_FIM) AS ULTIMO_CHECKIN " +
				"  FROM CHECKIN CHK " +
				"  LEFT OUTER JOIN CHECKIN_ITN ITN ON (ITN.ID_CHECKIN = CHK.ID_CHECKIN) " +
				"  LEFT OUTER JOIN VENDA_CAB CAB ON (CAB.ID_VENDA = ITN.ID_VENDA) " +
				"  WHERE  CHK.COD_CLI= ?" +
				"   AND CHK.COD_FUNC= ?";

		Cursor c = BancoDeDados.getInstancia().getWritableDatabase().rawQuery(select,
				new String[]{String.valueOf(cod_cli), String.valueOf(Global.getGlobal().getUsuario().getCOD_FUNC())});

		JsonObject ultimo= null;

		if(c!=null && c.getCount()>0){
			c.moveToFirst();
			ultimo = new JsonObject();
			ultimo.addProperty("N_PENDENTE",c.getInt(c.getColumnIndex("N_PENDENTE")));
			ultimo.addProperty("N_CANCELADO",c.getInt(c.getColumnIndex("N_CANCELADO")));
			ultimo.addProperty("N_ENTREGUE",c.getInt(c.getColumnIndex("N_ENTREGUE")));
			ultimo.addProperty("ULTIMO_CHECKIN",c.getString(c.getColumnIndex("ULTIMO_CHECKIN")));
		}
		c.close();

		return ultimo;
	}


	/**
	 * Returns the stored ASSINATURA text as is. It returns null when no row has that id or when
	 * the column is NULL.
	 */
	public static String assinaturaCheckin(int id_checkin) {
		String sql = "SELECT ASSINATURA FROM CHECKIN WHERE ID_CHECKIN="+id_checkin;

		Cursor cursor = null;
		String assinatura = null;

		cursor = BancoDeDados.getInstancia().getWritableDatabase().rawQuery(sql, null);
		if (cursor != null && cursor.getCount()>0) {
			cursor.moveToFirst();
			assinatura = cursor.getString(cursor.getColumnIndex("ASSINATURA"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return assinatura;
	}

	/**
	 * Same lookup as assinaturaCheckin, but for the CONFERENTE_IMAGEM column.
	 */
	public static String comprovanteCheckin(int id_checkin) {
		String sql = "SELECT CONFERENTE_IMAGEM FROM CHECKIN WHERE ID_CHECKIN="+id_checkin;

		Cursor cursor = null;
		String base64_comprovante = null;

		cursor = BancoDeDados.getInstancia().getWritableDatabase().rawQuery(sql, null);
		if (cursor != null && cursor.getCount()>0) {
			cursor.moveToFirst();
			base64_comprovante = cursor.getString(cursor.getColumnIndex("CONFERENTE_IMAGEM"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return base64_comprovante;
	}

	/**
	 * Counts distinct clients, not check-ins, for the current trip and user whose check-ins have
	 * SITUACAO A, C or E and a DATA_FIM set. For example, two finished check-ins at one client
	 * count as 1. With dia_atual, only check-ins that ended today are counted.
	 */
	public static int getNrEntregas(boolean dia_atual) {
		int entregas=0;
		String sql = " SELECT COUNT(DISTINCT COD_CLI) AS CONT FROM CHECKIN WHERE 1=1 ";
		ArrayList<String> argumentos = new ArrayList<String>();
		// The SQL already ends in "WHERE 1=1", so every condition here can start with AND,
		// including the optional date test appended below.
		String w="" +
				"       AND COD_VIAGEM=?" +
				"       AND COD_FUNC=?" +
				"       AND SITUACAO IN ('A','C', 'E') " +
				"      AND DATA_FIM IS NOT NULL ";
		argumentos.add(String.valueOf(Global.getGlobal().getViagem().getCOD_VIAGEM()));
		argumentos.add(String.valueOf(Global.getGlobal().getUsuario().getCOD_FUNC()));
		// The date is compared as text with DATE(DATA_FIM), so Utilidades' date-only format has to
		// match what DATE returns.
		if(dia_atual){
			w+= "       AND DATE(DATA_FIM) = ? ";
			argumentos.add(String.valueOf(Utilidades.converterDateEmStringFormatoBanco(new Date())));
		}

		Cursor c = BancoDeDados.getInstancia().getWritableDatabase().rawQuery(sql+w, argumentos.toArray(new String[argumentos.size()]));

		if(c!=null && c.getCount()>0){
			c.moveToFirst();
			entregas = c.getInt(c.getColumnIndex("CONT"));
		}
		if (c != null) {
			c.close();
		}
		return entregas;
	}
}
