/*
 * Keeps client-to-billing-type links in CLI_TIPO_PAG. gravarCliTipoPag writes one TIPO_FAT/COD_CLI
 * pair with replace-on-conflict, getCliTipoPags reads back every row with no filter or order, and
 * apagarCliTipoPag deletes all rows.
 */
package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgientrega.beans.CliTipoPag;

import java.util.ArrayList;
import java.util.List;

public class DBCliTipoPag {
	public static String APAGAR_TABELA_CLI_TIPO_PAG = "DELETE FROM CLI_TIPO_PAG";
	
	/**
	 * Only TIPO_FAT and COD_CLI are written. Under CONFLICT_REPLACE, a pair that clashes with an
	 * existing key replaces that row rather than failing.
	 */
	public static long gravarCliTipoPag(CliTipoPag AcliTipoPag) {
		long salvo;
		ContentValues conteudo;
		
		conteudo = new ContentValues();
		conteudo.put("TIPO_FAT", AcliTipoPag.getTIPO_FAT());
		conteudo.put("COD_CLI", AcliTipoPag.getCOD_CLI());
		
		salvo = BancoDeDados.update("CLI_TIPO_PAG", null, conteudo, SQLiteDatabase.CONFLICT_REPLACE);
		
		return salvo;
	}
	
	public static List<CliTipoPag> getCliTipoPags() {
		CliTipoPag CliTipoPag;
		Cursor cursor;
		List<CliTipoPag> CliTipoPagS = new ArrayList<CliTipoPag>();
		
		String sql = "SELECT * FROM CLI_TIPO_PAG";
		
		cursor = BancoDeDados.query(sql);
		
		if (cursor != null) {
			// The loop runs moveToFirst, then moveToNext until it returns false. An empty table or
			// a null cursor yields an empty list, not null.
			for (boolean temRegistro = cursor.moveToFirst(); temRegistro; temRegistro = cursor.moveToNext()) {
				CliTipoPag = new CliTipoPag();
				
				CliTipoPag.setTIPO_FAT(cursor.getString(cursor.getColumnIndex("TIPO_FAT")));
				CliTipoPag.setCOD_CLI(cursor.getString(cursor.getColumnIndex("COD_CLI")));
				
				CliTipoPagS.add(CliTipoPag);
			}
			cursor.close();
		}
		
		
		return CliTipoPagS;
	}
	
	public static void apagarCliTipoPag() {
		BancoDeDados.execSQL("DELETE FROM CLI_TIPO_PAG");
	}
}
