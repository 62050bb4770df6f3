/*
 * Reads and writes city rows in CIDADES through BancoDeDados. gravarCidade writes one Cidade with
 * replace-on-conflict, so a row that clashes with an existing key overwrites it. Every read goes
 * through getCidadesBase, which joins cities to clients and sale headers, counts pending and
 * delivered sales per city and keeps only cities that have sales. getCidades, getCidade and
 * getCidadesComVendas differ only in the filters they pass, and apagarCidades empties the table.
 */
package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgientrega.beans.Cidade;

import java.util.ArrayList;
import java.util.List;

public class DBCidade {
	public static String APAGAR_TABELA_CIDADE = "DELETE FROM CIDADES";

	/**
	 * Column names must match the CIDADES schema. The return value is whatever BancoDeDados.update
	 * reports for the write.
	 */
	public static long gravarCidade(Cidade cidade) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("COD_CID", cidade.getCOD_CID());
		contentValues.put("NOM_CID", cidade.getNOM_CID());
		contentValues.put("UF", cidade.getUF());
		contentValues.put("STATUS", cidade.getSTATUS());
		contentValues.put("IBGE", cidade.getIBGE());
		contentValues.put("LATITUDE", cidade.getLATITUDE());
		contentValues.put("LONGITUDE", cidade.getLONGITUDE());
		return BancoDeDados.update("CIDADES", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static ArrayList<Cidade> getCidades(String nomCidade,
			String codCidade) {
		return getCidadesBase(nomCidade, codCidade, "");
	}

	/**
	 * Returns the first match in name order, or null when there is none. The shared query drops
	 * cities without sales, so such a city is never found here.
	 */
	public static Cidade getCidade(String nomCidade,
			String codCidade) {
		Cidade ret = null;

		List<Cidade> lst = getCidades(nomCidade, codCidade);
		if (lst.size() > 0)
			ret = lst.get(0);

		return ret;
	}

	public static ArrayList<Cidade> getCidadesComVendas(String codBordero) {
		return getCidadesBase("", "", codBordero);
	}

	private static ArrayList<Cidade> getCidadesBase(String nomCidade,
			String codCidade, String codBordero) {
		Cursor cursor;
		Cidade cidade;
		ArrayList<Cidade> cidades = new ArrayList<Cidade>();
		// The always-true term lets each optional filter be appended with a leading AND. With
		// every filter empty the clause stays " 1=1 " and no row is excluded.
		String where = " 1=1 ";

		// Aspas simples duplicadas para não quebrar o literal SQL
		if ((nomCidade != null) && (!nomCidade.isEmpty()))
			where += " AND CID.NOM_CID = '" + nomCidade.replace("'", "''") + "'";
		// For example, codCidade "12" appends " AND CID.COD_CID='12'".
		if ((codCidade != null) && (!codCidade.isEmpty()))
			where += " AND CID.COD_CID='" + codCidade.replace("'", "''") + "'";
		// This filter sits in WHERE, before grouping, so PENDENTES and ENTREGUES count only that
		// bordero's sales.
		if ((codBordero != null) && (!codBordero.isEmpty()))
			where += " AND VND.COD_BORD='" + codBordero.replace("'", "''") + "'";

		// Estritamente filtrando cidades com vendas
		String sql = "SELECT CID.*,"
				+ "  SUM(CASE WHEN VND.STATUS='A ENTREGAR' THEN 1 ELSE 0 END) AS PENDENTES,"
				+ "  SUM(CASE WHEN VND.STATUS='ENTREGUE' THEN 1 ELSE 0 END) AS ENTREGUES "
				+ "  FROM CIDADES CID "
				+ " LEFT OUTER JOIN CLIENTES CLI ON (CLI.COD_CID=CID.COD_CID) "
				+ " LEFT OUTER JOIN VENDA_CAB VND ON (VND.COD_CLI=CLI.COD_CLI) "
				+ " WHERE "
				+ where
				+ " GROUP BY CID.COD_CID "
				+ " HAVING COUNT(VND.ID_VENDA) > 0"
				+ " ORDER BY NOM_CID";

		cursor = BancoDeDados.query(sql);

		if (cursor != null) {
			for (boolean temRegistro = cursor.moveToFirst(); temRegistro; temRegistro = cursor.moveToNext()) {
				cidade = new Cidade();
				cidade.setCOD_CID(cursor.getString(cursor
						.getColumnIndex("COD_CID")));
				cidade.setNOM_CID(cursor.getString(cursor
						.getColumnIndex("NOM_CID")));
				cidade.setUF(cursor.getString(cursor.getColumnIndex("UF")));
				cidade.setSTATUS(cursor.getString(cursor
						.getColumnIndex("STATUS")));
				cidade.setIBGE(cursor.getInt(cursor.getColumnIndex("IBGE")));
				cidade.setLATITUDE(cursor.getDouble(cursor
						.getColumnIndex("LATITUDE")));
				cidade.setLONGITUDE(cursor.getDouble(cursor
						.getColumnIndex("LONGITUDE")));
				// On a null sum the setter is skipped, leaving the bean's default. A city with two
				// 'A ENTREGAR' sales and one 'ENTREGUE' gets 2 and 1.
				if (!cursor.isNull(cursor.getColumnIndex("PENDENTES")))
					cidade.setPedidosPendentes(cursor.getInt(cursor
							.getColumnIndex("PENDENTES")));
				if (!cursor.isNull(cursor.getColumnIndex("ENTREGUES")))
					cidade.setPedidosEntregues(cursor.getInt(cursor
							.getColumnIndex("ENTREGUES")));
				cidades.add(cidade);

			}
			cursor.close();
		}
		return cidades;
	}

	public static boolean apagarCidades() {
		boolean flag = false;
		String where = " 1=1";

		if (BancoDeDados.delete("CIDADES", where, null) > 0) {
			flag = true;
		}

		return flag;
	}
}
