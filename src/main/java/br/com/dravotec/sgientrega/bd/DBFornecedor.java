/*
 * Writes supplier rows into FORNECEDORES through BancoDeDados and clears that table with the SQL
 * in Constantes.
 */
package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgientrega.beans.Fornecedor;

public class DBFornecedor {

    public static long gravarFornecedor(Fornecedor fornecedor) {
        ContentValues valores = new ContentValues();
        valores.put("COD_FORN", fornecedor.getCOD_FORN());
        valores.put("NOME_FAN", fornecedor.getNOME_FAN());

        return BancoDeDados.update("FORNECEDORES", null, valores, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void apagarFornecedores() {
        BancoDeDados.execSQL(Constantes.APAGAR_TABELA_FORNECEDORES);
    }
}
