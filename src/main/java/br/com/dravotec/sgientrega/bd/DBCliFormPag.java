/*
 * Keeps client-to-payment-form links in CLI_FORM_PAG. gravarCliFormPag writes one COD_FORM/COD_CLI
 * pair with replace-on-conflict, getCliFormPags reads back every row with no filter or order, and
 * apagarCliFormPag deletes all rows.
 */
package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgientrega.beans.CliFormPag;

import java.util.ArrayList;
import java.util.List;

public class DBCliFormPag {
	public static String APAGAR_TABELA_CLI_FORM_PAG = "DELETE FROM CLI_FORM_PAG";
	
	public static long gravarCliFormPag(CliFormPag AcliFormPag) {
		long salvo;
		ContentValues conteudo;
		
		conteudo = new ContentValues();
		conteudo.put("COD_FORM", AcliFormPag.getCOD_FORM());
		conteudo.put("COD_CLI", AcliFormPag.getCOD_CLI());
		
		// Only COD_FORM and COD_CLI are written. Under CONFLICT_REPLACE, a pair that clashes with
		// an existing key replaces that row rather than failing.
		salvo = BancoDeDados.update("CLI_FORM_PAG", null, conteudo, SQLiteDatabase.CONFLICT_REPLACE);
		
		return salvo;
	}
	
	public static List<CliFormPag> getCliFormPags() {
		CliFormPag CliFormPag;
		Cursor cursor;
		List<CliFormPag> CliFormPagS = new ArrayList<CliFormPag>();
		
		String sql = "SELECT * FROM CLI_FORM_PAG";
		
		cursor = BancoDeDados.query(sql);
		
		if (cursor != null) {
			// The loop runs moveToFirst, then moveToNext until it returns false. An empty table or
			// a null cursor yields an empty list, not null.
			for (boolean temRegistro = cursor.moveToFirst(); temRegistro; temRegistro = cursor.moveToNext()) {
				CliFormPag = new CliFormPag();
				
				CliFormPag.setCOD_FORM(cursor.getString(cursor.getColumnIndex("COD_FORM")));
				CliFormPag.setCOD_CLI(cursor.getString(cursor.getColumnIndex("COD_CLI")));
				
				CliFormPagS.add(CliFormPag);
			}
			cursor.close();
		}
		
		
		return CliFormPagS;
	}
	
	public static void apagarCliFormPag() {
		BancoDeDados.execSQL("DELETE FROM CLI_FORM_PAG");
	}
}
