/*
 * Reads and writes customer rows in the local SQLite CLIENTES table through BancoDeDados, mapping
 * columns to and from the Cliente bean. Writes go through one update call with a
 * replace-on-conflict strategy. Reads build SQL text by concatenation: caller-supplied strings
 * that reach the SQL are first passed through escaparAspas. The two customer queries left-join
 * CIDADES and VENDA_CAB and add per-customer sale counts, the open amount and the latest check-in.
 * Other helpers derive the next local customer code, test whether a CPF/CNPJ already exists, and
 * test whether any non-PENDENTE sale falls in the current month.
 */
package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.dravotec.sgientrega.beans.Cidade;
import br.com.dravotec.sgientrega.beans.Cliente;
import br.com.dravotec.sgientrega.beans.Empresa;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * All members are static and hold no state between calls, and each method closes the cursor it
 * reads from before returning.
 */
public class DBCliente {

	// Duplica as aspas simples para que o valor possa ser usado dentro de um literal SQL
	private static String escaparAspas(String valor){
		// Example: O'BRIEN becomes O''BRIEN, so the quote stays inside the literal. A null input
		// returns null, and Java string concatenation then turns it into the four letters null
		// inside the SQL text.
		return valor == null ? null : valor.replace("'", "''");
	}

	/**
	 * Copies every persisted Cliente field into one ContentValues, keyed by column name, and hands
	 * it to BancoDeDados.update on CLIENTES with SQLiteDatabase.CONFLICT_REPLACE as the conflict
	 * strategy. The long it returns is whatever that call yields.
	 */
	public static long gravarCliente(Cliente c){
		ContentValues values = new ContentValues();
		values.put("COD_CLI", c.getCOD_CLI());
		values.put("CGC_CPF_CL", c.getCGC_CPF_CL());
		values.put("INSC_RG_CL", c.getINSC_RG_CL());
		values.put("UF_INSC", c.getUF_INSC());
		values.put("COD_GRUP", c.getCOD_GRUP());
		values.put("COD_NATJ", c.getCOD_NATJ());
		values.put("COD_VEN", c.getCOD_VEN());
		values.put("BLOQ_DPB", c.getBLOQ_DPB());
		values.put("BLOQ_CHQ", c.getBLOQ_CHQ());
		values.put("NOME_CLI", c.getNOME_CLI());
		values.put("FANT_CLI", c.getFANT_CLI());
		// A null DATA_INC leaves the key out of the ContentValues, so this write supplies no value
		// for that column.
		if(c.getDATA_INC()!=null)
			values.put("DATA_INC", Utilidades.converterDateEmStringComHoraFormatoBanco(c.getDATA_INC()));
		values.put("LIMI_COMP", c.getLIMI_COMP());
		values.put("COD_CID", c.getCOD_CID());
		values.put("CEP", c.getCEP());
		values.put("ENDERECO", c.getENDERECO());
		values.put("COMPLEMENT", c.getCOMPLEMENT());
		values.put("NUMERO", c.getNUMERO());
		values.put("BAIRRO", c.getBAIRRO());
		values.put("TELEFONE1", c.getTELEFONE1());
		values.put("TELEFONE2", c.getTELEFONE2());
		values.put("NOME_CONTATO", c.getNOME_CONTATO());
		values.put("EMAIL", c.getEMAIL());
		values.put("TEL_CONTATO", c.getTELEFONE_CONTATO());
		values.put("OBS", c.getOBS());
		values.put("SINCRONIZADO", c.getSINCRONIZADO());
		values.put("COD_GRUP", c.getCOD_GRUP());
		values.put("INSC_RG_CL", c.getINSC_RG_CL());
		values.put("UF_INSC", c.getUF_INSC());
		values.put("COD_VEN", c.getCOD_VEN());
		values.put("COD_FORM", c.getCOD_FORM());
		values.put("TIPO_FAT", c.getTIPO_FAT());
		// Both coordinates null store 0.0/0.0. Otherwise each one goes through its string form
		// into a float, so 12.5 becomes "12.5" and then 12.5f, with precision cut to float. If
		// only one of them is null, its text is "null" and Float.parseFloat throws
		// NumberFormatException.
		if(c.getLONGITUDE()==null && c.getLATITUDE()==null){
			values.put("LONGITUDE", 0.0);
			values.put("LATITUDE", 0.0);
		}else{
			values.put("LONGITUDE", Float.parseFloat(""+c.getLONGITUDE()));
			values.put("LATITUDE",  Float.parseFloat(""+c.getLATITUDE()));
		}

		values.put("FOTO1", c.getFOTO1());
		values.put("FOTO2", c.getFOTO2());
		values.put("FOTO3", c.getFOTO3());
		values.put("FOTO4", c.getFOTO4());
		values.put("FOTO5", c.getFOTO5());
		values.put("FOTO6", c.getFOTO6());
		values.put("SITUACAO", c.getSITUACAO());
		values.put("SIT_FISCAL", c.getSIT_FISCAL());
		values.put("EMAIL_CONTATO", c.getEMAIL_CONTATO());
		values.put("NOM_REG", c.getNOM_REG());
		values.put("REG_FUNC1", c.getREG_FUNC1());
		values.put("REG_FUNC2", c.getREG_FUNC2());
		return BancoDeDados.update("CLIENTES", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}


	/**
	 * Returns a Cliente filled from one joined row, together with its Cidade, the sale counts, the
	 * open amount and the last check-in end time. The SELECT mixes aggregates with no GROUP BY, so
	 * SQLite yields exactly one row even when no customer matches. The CLIENTES and CIDADES
	 * columns of that row are then null and the three counts are 0.
	 */
	public static Cliente getCliente(String cod_cli) {
        //Seleciona o cliente com a cidade, os totais dos pedidos e o último checkin
        String sql = "SELECT CLI.*, CID.NOM_CID, CID.IBGE AS CID_IBGE, CID.LATITUDE AS CID_LAT, CID.LONGITUDE AS CID_LON, " +
                "   COALESCE(SUM(CASE WHEN (CAB.STATUS='A ENTREGAR') THEN 1 ELSE 0 END),0) AS N_PENDENTES, " +
                "   COALESCE(SUM(CASE WHEN (CAB.STATUS='CANCELADO') THEN 1 ELSE 0 END),0) AS N_CANCELADOS, " +
                "   COALESCE(SUM(CASE WHEN CAB.STATUS='ENTREGUE' THEN 1 ELSE 0 END),0) AS N_ENTREGUES, " +
                "   (SELECT MAX(CHK.DATA_FIM) FROM VENDA_CAB CAB2 " +
                "      JOIN CHECKIN_ITN ITN ON (ITN.ID_VENDA = CAB2.ID_VENDA) " +
                "      JOIN CHECKIN CHK ON (CHK.ID_CHECKIN = ITN.ID_CHECKIN) " +
                "    WHERE CAB2.COD_CLI = CLI.COD_CLI) AS ULTIMO_CHECKIN, " +
                "   COALESCE(SUM(CASE WHEN (CAB.STATUS='A ENTREGAR') THEN CAB.VALOR_TOTAL ELSE 0 END),0) AS VALOR_PENDENTE "+
                " FROM CLIENTES CLI "+
                "   LEFT OUTER JOIN CIDADES CID ON (CID.COD_CID = CLI.COD_CID) " +
                "   LEFT OUTER JOIN VENDA_CAB CAB ON (CAB.COD_CLI = CLI.COD_CLI) " +
                " WHERE CLI.COD_CLI = '"+escaparAspas(cod_cli)+"'";

        // Created before the query runs, so a null or empty cursor still returns a non-null,
        // unfilled Cliente.
        Cliente cliente = new Cliente();
        Cursor c = BancoDeDados.query(sql);
		if(c!=null && c.getCount()>0) {
			c.moveToFirst();
			Log.i("CLIENTE", cliente.getCOD_CLI() + " - " + cliente.getNOME_CLI());
			cliente.setCOD_CLI(c.getString(c.getColumnIndex("COD_CLI")));
			cliente.setCGC_CPF_CL(c.getString(c.getColumnIndex("CGC_CPF_CL")));
			cliente.setINSC_RG_CL(c.getString(c.getColumnIndex("INSC_RG_CL")));
			cliente.setUF_INSC(c.getString(c.getColumnIndex("UF_INSC")));
			cliente.setCOD_GRUP(c.getString(c.getColumnIndex("COD_GRUP")));
			cliente.setCOD_NATJ(c.getString(c.getColumnIndex("COD_NATJ")));
			cliente.setCOD_VEN(c.getString(c.getColumnIndex("COD_VEN")));
			cliente.setBLOQ_DPB(c.getString(c.getColumnIndex("BLOQ_DPB")));
			cliente.setBLOQ_CHQ(c.getString(c.getColumnIndex("BLOQ_CHQ")));
            cliente.setNOME_CLI(c.getString(c.getColumnIndex("NOME_CLI")));
			cliente.setFANT_CLI(c.getString(c.getColumnIndex("FANT_CLI")));
			cliente.setDATA_INC(Utilidades.converterStringEmDateSemHoraFormatoBanco(c.getString(c.getColumnIndex("DATA_INC"))));
			cliente.setLIMI_COMP(c.getDouble(c.getColumnIndex("LIMI_COMP")));
			cliente.setCEP(c.getString(c.getColumnIndex("CEP")));
			cliente.setENDERECO(c.getString(c.getColumnIndex("ENDERECO")));
			cliente.setCOMPLEMENT(c.getString(c.getColumnIndex("COMPLEMENT")));
			cliente.setNUMERO(c.getString(c.getColumnIndex("NUMERO")));
			cliente.setBAIRRO(c.getString(c.getColumnIndex("BAIRRO")));
			cliente.setTELEFONE1(c.getString(c.getColumnIndex("TELEFONE1")));
			cliente.setTELEFONE2(c.getString(c.getColumnIndex("TELEFONE2")));
			cliente.setNOME_CONTATO(c.getString(c.getColumnIndex("NOME_CONTATO")));
			cliente.setEMAIL(c.getString(c.getColumnIndex("EMAIL")));
			cliente.setTELEFONE_CONTATO(c.getString(c.getColumnIndex("TEL_CONTATO")));
			cliente.setOBS(c.getString(c.getColumnIndex("OBS")));
			cliente.setLONGITUDE(c.getDouble(c.getColumnIndex("LONGITUDE")));
			cliente.setLATITUDE(c.getDouble(c.getColumnIndex("LATITUDE")));
			cliente.setSINCRONIZADO(c.getString(c.getColumnIndex("SINCRONIZADO")));
			cliente.setCOD_GRUP(c.getString(c.getColumnIndex("COD_GRUP")));
			cliente.setUF_INSC(c.getString(c.getColumnIndex("UF_INSC")));
			cliente.setINSC_RG_CL(c.getString(c.getColumnIndex("INSC_RG_CL")));
			cliente.setTIPO_FAT(c.getString(c.getColumnIndex("TIPO_FAT")));
			cliente.setCOD_FORM(c.getString(c.getColumnIndex("COD_FORM")));
			cliente.setFOTO1(c.getString(c.getColumnIndex("FOTO1")));
			cliente.setFOTO2(c.getString(c.getColumnIndex("FOTO2")));
			cliente.setFOTO3(c.getString(c.getColumnIndex("FOTO3")));
			cliente.setFOTO4(c.getString(c.getColumnIndex("FOTO4")));
			cliente.setFOTO5(c.getString(c.getColumnIndex("FOTO5")));
			cliente.setFOTO6(c.getString(c.getColumnIndex("FOTO6")));
			cliente.setSITUACAO(c.getString(c.getColumnIndex("SITUACAO")));
			cliente.setSIT_FISCAL(c.getString(c.getColumnIndex("SIT_FISCAL")));
			cliente.setEMAIL_CONTATO(c.getString(c.getColumnIndex("EMAIL_CONTATO")));
			cliente.setNOM_REG(c.getString(c.getColumnIndex("NOM_REG")));
			cliente.setCOD_CID(c.getString(c.getColumnIndex("COD_CID")));
			cliente.setCountPedidosAEntregar(c.getInt(c.getColumnIndex("N_PENDENTES")));
			cliente.setCountPedidosCancelados(c.getInt(c.getColumnIndex("N_CANCELADOS")));
			cliente.setCountPedidosEntregues(c.getInt(c.getColumnIndex("N_ENTREGUES")));
			// The total counts only the three statuses summed above. Example: 2 A ENTREGAR + 1
			// CANCELADO + 4 ENTREGUE gives 7, and a sale with any other status is left out.
			cliente.setCountPedidos(cliente.getCountPedidosAEntregar()+cliente.getCountPedidosCancelados()+cliente.getCountPedidosEntregues());
			// Sums VALOR_TOTAL of A ENTREGAR sales only. Example: sales of 100.00 A ENTREGAR and
			// 50.00 ENTREGUE give 100.00, and a customer with no sales gets 0 through COALESCE.
			cliente.setValorAberto(c.getDouble(c.getColumnIndex("VALOR_PENDENTE")));
			// ULTIMO_CHECKIN is the latest CHECKIN.DATA_FIM linked through CHECKIN_ITN to any sale
			// of this customer, whichever seller made it. It is null when no check-in exists.
			cliente.setDataUltimoCheckin(Utilidades.converterStringEmDateComHoraFormatoBanco(c.getString(c.getColumnIndex("ULTIMO_CHECKIN"))));

			// Built from the LEFT JOIN columns, so when COD_CID matches no city, NOM_CID and the
			// other city fields come from null columns.
			Cidade cid = new Cidade();
			cid.setCOD_CID(c.getString(c.getColumnIndex("COD_CID")));
			cid.setNOM_CID(c.getString(c.getColumnIndex("NOM_CID")));
			cid.setIBGE(c.getInt(c.getColumnIndex("CID_IBGE")));
			cid.setLATITUDE(c.getDouble(c.getColumnIndex("CID_LAT")));
			cid.setLONGITUDE(c.getDouble(c.getColumnIndex("CID_LON")));

			cliente.setCIDADE(cid);
		}
		if (c != null) {
			c.close();
		}
		return cliente;
	}
	
	/**
	 * Lists the current user's customers, ordered by city name, neighbourhood and address. Each
	 * entry of filtros becomes its own AND-ed group of ORs, so every term must match at least one
	 * column. Example: {"joao","centro"} keeps only rows where both words are found. An empty
	 * array leaves only 1=1.
	 */
	@SuppressWarnings("unused")
	public static ArrayList<Cliente> getClientes(String filtros[], String cod_cid, String cod_situacao, boolean excluirInativos){
		ArrayList<Cliente> listaClientes = new ArrayList<Cliente>();
		Log.d("nome", filtros.toString());
		// The always-true seed lets every later clause be appended with a leading AND.
		String strWhere = " 1=1 ";
        for(int i=0; i<filtros.length; i++){
			// Upper-casing does not change matching for ASCII letters, because SQLite LIKE already
			// ignores their case. Name, code and trade name match anywhere in the text, while
			// CGC_CPF_CL matches only as a prefix.
			String parte = escaparAspas(filtros[i].toUpperCase());
        	if(i==0){
        		strWhere = strWhere + " AND " +
					"( CLI.NOME_CLI LIKE '%"+parte+"%' "+
					"   OR CLI.COD_CLI LIKE '%"+parte+"%' "+
					"   OR CLI.FANT_CLI LIKE '%"+parte+"%' "+
					"   OR CLI.CGC_CPF_CL LIKE '"+parte+"%'";
				// Under Empresa.isTRAPIA the term is searched in the region name NOM_REG;
				// otherwise it is searched in the joined city name.
				if(Empresa.isTRAPIA()) {
					strWhere = strWhere + "    OR CLI.NOM_REG LIKE '%" + parte + "%'";
				} else {
					strWhere = strWhere + "    OR CID.NOM_CID LIKE '%" + parte + "%'";
				}
				strWhere = strWhere+" ) ";
        	}else{
        		strWhere = strWhere + " AND " +
						"( CLI.NOME_CLI LIKE '%"+parte+"%' "+
						"   OR CLI.COD_CLI LIKE '%"+parte+"%' "+
						"   OR CLI.FANT_CLI LIKE '%"+parte+"%' "+
						"   OR CLI.CGC_CPF_CL LIKE '"+parte+"%'";
				if(Empresa.isTRAPIA()) {
					strWhere = strWhere + "    OR CLI.NOM_REG LIKE '%" + parte + "%'";
				} else {
					strWhere = strWhere + "    OR CID.NOM_CID LIKE '%" + parte + "%'";
				}
                strWhere = strWhere + " ) ";
            }
        }

		// The VENDA_CAB join keeps only sales whose COD_VEN is the logged-in user's COD_FUNC. This
		// base condition therefore drops any customer with no such sale, even when no status is
		// chosen.
		String strFiltroSituacao = " COUNT(CAB.ID_VENDA) > 0 ";
		// Only the three status values below add a condition, each requiring at least one of the
		// user's sales in that status. Any other value, null included, keeps just the base COUNT
		// condition.
		if(cod_situacao==null || cod_situacao=="TODOS" || cod_situacao=="T"){
			// sem filtro adicional de situação
		}else if(cod_situacao.equals("A ENTREGAR")){
			strFiltroSituacao+= "AND COALESCE(SUM(CASE WHEN (CAB.STATUS='A ENTREGAR') THEN 1 ELSE 0 END),0) > 0";
		}else if(cod_situacao.equals("CANCELADO")){
			strFiltroSituacao+= "AND COALESCE(SUM(CASE WHEN (CAB.STATUS='CANCELADO') THEN 1 ELSE 0 END),0) > 0";
		}else if(cod_situacao.equals("ENTREGUE")){
			strFiltroSituacao+= "AND COALESCE(SUM(CASE WHEN (CAB.STATUS='ENTREGUE') THEN 1 ELSE 0 END),0) > 0";
		}

		// A non-empty city code other than the all-cities markers restricts the list to customers
		// whose own COD_CID equals it.
		if(cod_cid!=null && !cod_cid.isEmpty() && cod_cid!="TODOS" && cod_cid!="T"){
			strWhere+= " AND CLI.COD_CID='"+escaparAspas(cod_cid)+"'";
		}
		
		// VALOR_PENDENTE sums VALOR_TOTAL of the user's sales still A ENTREGAR, as getCliente does.
		String sql = "SELECT DISTINCT(CLI.COD_CLI)," +
				"   CLI.FANT_CLI," +
				"   CLI.NOME_CLI,"+
				"   CLI.SIT_FISCAL," +
				"   CLI.SITUACAO," +
				"   CLI.COD_VEN," +
				"   CLI.LATITUDE," +
				"   CLI.NOM_REG," +
				"   CLI.LONGITUDE," +

				"   CLI.ENDERECO," +
				"   CLI.NUMERO," +
				"   CLI.BAIRRO," +
				"   CLI.COMPLEMENT," +
				"   CLI.UF_INSC," +
				"   CID.COD_CID," +
				"   CID.NOM_CID, "+
				"   CID.IBGE AS CID_IBGE, "+
				"   CID.LATITUDE AS CID_LAT, "+
				"   CID.LONGITUDE AS CID_LON, "+

				"   COALESCE(SUM(CASE WHEN (CAB.STATUS='A ENTREGAR') THEN 1 ELSE 0 END),0) AS N_PENDENTES, " +
				"   COALESCE(SUM(CASE WHEN (CAB.STATUS='CANCELADO') THEN 1 ELSE 0 END),0) AS N_CANCELADOS, " +
				"   COALESCE(SUM(CASE WHEN CAB.STATUS='ENTREGUE' THEN 1 ELSE 0 END),0) AS N_ENTREGUES, " +
				"   COALESCE(SUM(CASE WHEN (CAB.STATUS='A ENTREGAR') THEN CAB.VALOR_TOTAL ELSE 0 END),0) AS VALOR_PENDENTE, " +
				"   (SELECT MAX(CHK.DATA_INI) " +
				"   FROM CLIENTES CLI2 " +
				"    LEFT OUTER JOIN VENDA_CAB CAB2 ON (CAB2.COD_CLI = CLI2.COD_CLI AND CAB2.COD_VEN = '"+ Global.getGlobal().getUsuario().getCOD_FUNC()+"') " +
				"    LEFT OUTER JOIN CHECKIN_ITN ITN ON (ITN.ID_VENDA = CAB2.ID_VENDA) " +
				"    LEFT OUTER JOIN CHECKIN CHK ON (CHK.ID_CHECKIN = ITN.ID_CHECKIN) "+
				"    WHERE CLI2.COD_CLI=CLI.COD_CLI " +
				" ) AS ULTIMO_CHECKIN " +
				" FROM CLIENTES CLI " +
				"   LEFT OUTER JOIN CIDADES CID ON (CID.COD_CID = CLI.COD_CID) " +
							"    LEFT OUTER JOIN VENDA_CAB CAB ON (CAB.COD_CLI = CLI.COD_CLI AND CAB.COD_VEN='"+Global.getGlobal().getUsuario().getCOD_FUNC()+"') " +
				" WHERE "+ strWhere +
				" GROUP BY CLI.COD_CLI, CLI.FANT_CLI, CLI.NOME_CLI, CID.COD_CID, CID.NOM_CID "+
				" HAVING  "+strFiltroSituacao +
				" ORDER BY CID.NOM_CID ASC, " +
				"          CLI.BAIRRO ASC, " +
				"          CLI.ENDERECO ASC ";

		Log.d("DB", "vai executar a query..."+sql);
		Cursor c = BancoDeDados.query(sql);
		Log.d("DB", "executou..."+c.getCount());
        if(c !=null){
            // moveToFirst returns false on an empty result, so the loop body never runs and an
            // empty list is returned.
            for(boolean temRegistro = c.moveToFirst(); temRegistro; temRegistro = c.moveToNext()){
				Cliente cliente = new Cliente();
				Log.i("CODVEND", c.getString(c.getColumnIndex("COD_CLI")));
				cliente.setCOD_CLI( c.getString(c.getColumnIndex("COD_CLI")) );
				cliente.setNOME_CLI( c.getString( c.getColumnIndex("NOME_CLI")));
				cliente.setFANT_CLI( c.getString( c.getColumnIndex("FANT_CLI")));

				cliente.setSITUACAO( c.getString( c.getColumnIndex("SITUACAO")));
				cliente.setSIT_FISCAL(c.getString( c.getColumnIndex("SIT_FISCAL")));
				cliente.setENDERECO( c.getString( c.getColumnIndex("ENDERECO")));
				cliente.setNUMERO( c.getString( c.getColumnIndex("NUMERO")));
				cliente.setBAIRRO( c.getString( c.getColumnIndex("BAIRRO")));
				cliente.setCOMPLEMENT(c.getString( c.getColumnIndex("COMPLEMENT")));
				cliente.setUF_INSC(c.getString( c.getColumnIndex("UF_INSC")));
				cliente.getCIDADE().setCOD_CID(c.getString( c.getColumnIndex("COD_CID")));
				cliente.getCIDADE().setNOM_CID(c.getString( c.getColumnIndex("NOM_CID")));

				cliente.getCIDADE().setIBGE(c.getInt(c.getColumnIndex("CID_IBGE")));
				cliente.getCIDADE().setLATITUDE(c.getDouble(c.getColumnIndex("CID_LAT")));
				cliente.getCIDADE().setLONGITUDE(c.getDouble(c.getColumnIndex("CID_LON")));

				cliente.setLATITUDE( c.getDouble(c.getColumnIndex("LATITUDE")));
				cliente.setLONGITUDE(c.getDouble( c.getColumnIndex("LONGITUDE")));
				cliente.setNOM_REG(c.getString( c.getColumnIndex("NOM_REG")));
				cliente.setCOD_CID(c.getString( c.getColumnIndex("COD_CID")));
				cliente.setCountPedidosAEntregar(c.getInt(c.getColumnIndex("N_PENDENTES")));
				cliente.setCountPedidosCancelados(c.getInt(c.getColumnIndex("N_CANCELADOS")));
				cliente.setCountPedidosEntregues(c.getInt(c.getColumnIndex("N_ENTREGUES")));
				cliente.setCountPedidos(cliente.getCountPedidosAEntregar()+cliente.getCountPedidosCancelados()+cliente.getCountPedidosEntregues());
				cliente.setValorAberto(c.getDouble(c.getColumnIndex("VALOR_PENDENTE")));
				// Unlike getCliente, this check-in time is the latest DATA_INI and counts only
				// sales made by the current user.
				cliente.setDataUltimoCheckin(Utilidades.converterStringEmDateComHoraFormatoBanco(c.getString(c.getColumnIndex("ULTIMO_CHECKIN"))));

                listaClientes.add(cliente);
            }
            c.close();
        }
		return listaClientes;
	}
	
	/**
	 * Derives the next code for a customer created on the device, keeping such codes at 90001 and
	 * above. Example: a maximum of "90005" gives "90006", while no rows or a maximum of "1200"
	 * gives "90001". A non-numeric maximum makes Integer.parseInt throw NumberFormatException.
	 */
	public static String getCodigoCliente(){
		String cod_cli = "90001";
		Cursor c = BancoDeDados.query("SELECT MAX(COD_CLI) MAX_COD_CLI FROM CLIENTES");
		if(c !=null){
			// An aggregate with no GROUP BY always returns one row, so moving to it is valid even
			// on an empty table, where MAX gives null.
			c.moveToFirst();
			int max_cod = 0;
			String max = c.getString(c.getColumnIndex("MAX_COD_CLI"));
			if(max!=null)
				max_cod = Integer.parseInt(max);
			c.close();
			if(max_cod <= 90000)
				return "90001";
			max_cod = max_cod + 1;
			return ""+max_cod;
		}else
			return cod_cli;
	}

	/**
	 * Returns true when at least one customer's CGC_CPF_CL matches the given text. The code adds
	 * no wildcards, so the whole value must match, ignoring ASCII case. A % or _ inside cpf still
	 * acts as a LIKE wildcard.
	 */
	public static Boolean consultarCpfCnpj(String cpf) {

		Cursor cursor = BancoDeDados.query("SELECT * FROM CLIENTES WHERE CGC_CPF_CL LIKE '" + escaparAspas(cpf) + "'");
		Boolean cpfDuplicado = false;

		if( cursor.getCount() > 0){
			cpfDuplicado = true;
		}
		cursor.close();
		return cpfDuplicado;
	}

	/**
	 * Returns true when VENDA_CAB holds at least one sale whose status is not PENDENTE and whose
	 * DATA_PEDIDO falls in the current month. Only the month number is compared, so in March a
	 * sale from March of any year counts.
	 */
	public static boolean consultarContasMensal(String where) {
	    //Busca somente mês atual
		Boolean retorno = false;
		Date date = new Date();

		// strftime('%m') yields a two-digit month such as 03, which matches SimpleDateFormat("MM")
		// output for the device's current date. The alias mes can be used in WHERE because SQLite
		// resolves result-column aliases there.
		Cursor cVendas = BancoDeDados.query("SELECT VENDAS.*, CLI.NOME_CLI, strftime('%m',DATA_PEDIDO) as mes FROM VENDA_CAB VENDAS " +
				" LEFT OUTER JOIN CLIENTES CLI ON (VENDAS.COD_CLI = CLI.COD_CLI) "+
				" WHERE mes  = '" + new SimpleDateFormat("MM").format(date) + "' AND STATUS <> 'PENDENTE'");
		// Any row at all decides the answer, so the cursor is closed and true returned without
		// reading a column.
		if (cVendas.getCount() > 0){
			if (cVendas != null) {
				for (boolean temRegistro = cVendas.moveToFirst(); temRegistro; temRegistro = cVendas.moveToNext()) {

				}
			}
			cVendas.close();
			return true;
		}else {
			// With no matching rows the cursor is closed and false is returned.
			cVendas.close();
		return retorno;
		}

    }
}
