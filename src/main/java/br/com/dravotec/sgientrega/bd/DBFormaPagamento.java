/*
 * Writes FORM_PAG rows from FormaPagamento objects and reads them back through one private listar
 * that maps each row. The two lookups only build SQL and arguments for listar.
 * apagarFormadePagamentos resets the table with statements from Constantes.
 */
package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgientrega.beans.FormaPagamento;

import java.util.ArrayList;
import java.util.List;

public class DBFormaPagamento {

    public static long gravarFormaPagamento(FormaPagamento formaPagamento) {
        ContentValues valores = new ContentValues();
        valores.put("COD_FORM", formaPagamento.getCOD_FORM());
        valores.put("DESCRICAO", formaPagamento.getDESCRICAO());
        valores.put("VERBA", formaPagamento.getVERBA());
        valores.put("TX_ACRESCIMO", formaPagamento.getTX_ACRESCIMO());

        return BancoDeDados.update("FORM_PAG", null, valores, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Filtra pelo código quando codForm vem preenchido e, com um cliente, só as formas ligadas a
     * ele em CLI_FORM_PAG. Ordena pela descrição, o que põe o '000' (que começa com espaço) primeiro.
     */
    public static List<FormaPagamento> getFormasPagamento(String codForm, String codCli) {
        // "1=1" lets each filter append " AND ..." without checking whether it is the first. With
        // codForm "01" and no client, the query ends "AND COD_FORM = ? ORDER BY DESCRICAO" with
        // arguments ["01"], in placeholder order.
        String sql = "SELECT * FROM FORM_PAG WHERE 1=1 ";
        List<String> argumentos = new ArrayList<String>();
        if (codForm != null && !codForm.isEmpty()) {
            sql += " AND COD_FORM = ? ";
            argumentos.add(codForm);
        }
        if (codCli != null && !codCli.isEmpty()) {
            sql += " AND COD_FORM IN (SELECT COD_FORM FROM CLI_FORM_PAG WHERE COD_CLI = ?) ";
            argumentos.add(codCli);
        }
        return listar(sql + " ORDER BY DESCRICAO", argumentos.toArray(new String[0]));
    }

    /**
     * Null quando o código não existe.
     */
    public static FormaPagamento getFormaPagamento(String codForm) {
        List<FormaPagamento> formasPagamento = listar("SELECT * FROM FORM_PAG WHERE COD_FORM = ?", new String[]{codForm});
        // With more than one row for the code, the first returned is used.
        return formasPagamento.isEmpty() ? null : formasPagamento.get(0);
    }

    private static List<FormaPagamento> listar(String sql, String[] argumentos) {
        List<FormaPagamento> formasPagamento = new ArrayList<FormaPagamento>();
        Cursor cursor = BancoDeDados.getInstancia().getReadableDatabase().rawQuery(sql, argumentos);
        for (boolean registro = cursor.moveToFirst(); registro; registro = cursor.moveToNext()) {
            FormaPagamento formaPagamento = new FormaPagamento();
            formaPagamento.setCOD_FORM(cursor.getString(cursor.getColumnIndex("COD_FORM")));
            formaPagamento.setDESCRICAO(cursor.getString(cursor.getColumnIndex("DESCRICAO")));
            // The isNull checks keep a NULL column as a null Double, where getDouble alone would
            // give 0.0.
            formaPagamento.setVERBA(cursor.isNull(cursor.getColumnIndex("VERBA")) ? null : cursor.getDouble(cursor.getColumnIndex("VERBA")));
            formaPagamento.setTX_ACRESCIMO(cursor.isNull(cursor.getColumnIndex("TX_ACRESCIMO")) ? null : cursor.getDouble(cursor.getColumnIndex("TX_ACRESCIMO")));
            formasPagamento.add(formaPagamento);
        }
        cursor.close();
        return formasPagamento;
    }

    /**
     * Apaga todas e devolve a linha '000' ("SELECIONE UMA FORMA DE PAGAMENTO") que o DELETE leva junto.
     */
    public static void apagarFormadePagamentos() {
        // The insert must follow the delete, or the '000' row would be removed with the rest.
        BancoDeDados.execSQL(Constantes.APAGAR_TABELA_FORMA_PAGAMENTO);
        BancoDeDados.execSQL(Constantes.INSERT_TABELA_FORMA_PAGAMENTO);
    }
}
