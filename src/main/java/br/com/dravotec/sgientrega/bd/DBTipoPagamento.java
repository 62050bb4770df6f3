/*
 * Reads and writes payment types in TIPOS_PAGAMENTO through BancoDeDados, mapping each row's
 * TIPO_FAT and DESCRICAO onto a TipoPagamento bean. A listing can be narrowed to the types linked
 * to one client through CLI_TIPO_PAG, and the whole table can be cleared with a stored statement.
 */
package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgientrega.beans.TipoPagamento;

import java.util.ArrayList;
import java.util.List;

public class DBTipoPagamento {

    /**
     * Writes the bean's two fields as one row, asks BancoDeDados for CONFLICT_REPLACE, and returns
     * whatever that call returns.
     */
    public static long gravarTipoPagamento(TipoPagamento tipoPagamento) {
        ContentValues valores = new ContentValues();
        valores.put("TIPO_FAT", tipoPagamento.getTIPO_FAT());
        valores.put("DESCRICAO", tipoPagamento.getDESCRICAO());

        return BancoDeDados.update("TIPOS_PAGAMENTO",
                null, valores, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static List<TipoPagamento> getTiposPagamento(String codcli) {
        List<TipoPagamento> tiposPagamento = new ArrayList<TipoPagamento>();
        TipoPagamento tipoPagamento;

        // With a client code, the left join plus C.TIPO_FAT IS NOT NULL keeps only the types
        // linked to that client. Without one, every type is kept and GROUP BY collapses the
        // duplicate rows the join produces. 'DIN' sorts first, then the rest by code, so DIN, BOL
        // and CHQ come back as DIN, BOL, CHQ. Single quotes in the code are doubled before being
        // spliced in.
        String sql = "SELECT T.* "
                + " FROM TIPOS_PAGAMENTO T "
                + " LEFT OUTER JOIN CLI_TIPO_PAG C ON (T.TIPO_FAT=C.TIPO_FAT) "
                + " WHERE " + ((codcli != null && !codcli.isEmpty()) ? " 1=1 "
                + " AND C.COD_CLI='" + codcli.replace("'", "''") + "' AND C.TIPO_FAT IS NOT NULL"
                : " 1=1 ") + " GROUP BY T.TIPO_FAT ORDER BY CASE T.TIPO_FAT WHEN 'DIN' THEN 0 ELSE 1 END, T.TIPO_FAT";

        Cursor cursor = BancoDeDados.query(sql);

        if (cursor != null) {

            boolean registro = cursor.moveToFirst();
            while (registro) {

                tipoPagamento = new TipoPagamento();
                tipoPagamento.setTIPO_FAT(cursor.getString(cursor
                        .getColumnIndex("TIPO_FAT")));
                tipoPagamento.setDESCRICAO(cursor.getString(cursor
                        .getColumnIndex("DESCRICAO")));
                tiposPagamento.add(tipoPagamento);

                registro = cursor.moveToNext();

            }

            cursor.close();
        }

        return tiposPagamento;
    }

    public static TipoPagamento getTipoPagamento(String codTipoPagamento) {

        // Returns an empty bean, never null, when no row matches; when several rows match, the
        // last row read wins.
        TipoPagamento tipoPagamento = new TipoPagamento();
        String sql = "SELECT * FROM TIPOS_PAGAMENTO WHERE TIPO_FAT = '"
                + (codTipoPagamento == null ? null : codTipoPagamento.replace("'", "''")) + "'";

        Cursor cursor = BancoDeDados.query(sql);

        if (cursor != null) {
            boolean registro = cursor.moveToFirst();
            while (registro) {
                tipoPagamento.setTIPO_FAT(cursor.getString(cursor
                        .getColumnIndex("TIPO_FAT")));
                tipoPagamento.setDESCRICAO(cursor.getString(cursor
                        .getColumnIndex("DESCRICAO")));
                registro = cursor.moveToNext();
            }
            cursor.close();
        }
        return tipoPagamento;

    }

    public static void apagarTiposdePagamentos() {
        BancoDeDados.execSQL(Constantes.APAGAR_TABELA_TIPO_PAGAMENTO);
    }

}
