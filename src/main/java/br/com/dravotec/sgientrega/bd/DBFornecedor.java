package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;

import br.com.dravotec.sgientrega.beans.Fornecedor;

public class DBFornecedor {

    public static long gravarFornecedor(Fornecedor fornecedor) {
        ContentValues valores = new ContentValues();
        valores.put("COD_FORN", fornecedor.getCOD_FORN());
        valores.put("NOME_FAN", fornecedor.getNOME_FAN());

        // 5 = SQLiteDatabase.CONFLICT_REPLACE
        return BancoDeDados.update("FORNECEDORES", null, valores, 5);
    }

    public static void apagarFornecedores() {
        BancoDeDados.execSQL(Constantes.APAGAR_TABELA_FORNECEDORES);
    }
}
