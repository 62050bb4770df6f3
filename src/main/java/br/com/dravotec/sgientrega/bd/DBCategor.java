/*
 * Maintains the CATEGOR lookup table. gravar writes a category through BancoDeDados.update with
 * replace-on-conflict, list selects categories by optional code and type sorted by DS_CATEG, and
 * get uses list to fetch one category by its code.
 */
package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgientrega.beans.Categor;

import java.util.ArrayList;

public class DBCategor {


    public static long gravar(Categor Obj) {

        ContentValues valores = new ContentValues();

        // No separate ID column is written; these three values make up the whole row.
        valores.put("CD_CATEG", Obj.getCD_CATEG());
        valores.put("DS_CATEG", Obj.getDS_CATEG());
        valores.put("TP_CATEG", Obj.getTP_CATEG());

        return BancoDeDados.update("CATEGOR", null, valores, SQLiteDatabase.CONFLICT_REPLACE);

    }

    public static Categor get(String CD_CATEG) {

        ArrayList<Categor> lista = list(CD_CATEG,"");

        // Only a single match is returned; no match or several matches give null. A null or empty
        // code makes list return every category, so get then succeeds only when the table holds
        // exactly one row.
        if (lista.size() == 1) {
            return lista.get(0);
        }

        return null;
    }

    public static ArrayList<Categor> list(String CD_CATEG, String TP_CATEG) {

        ArrayList<Categor> lista = new ArrayList<Categor>();

        String sql = "SELECT * " +
                "FROM CATEGOR " +
                "WHERE ";

        // aspas simples duplicadas para não quebrar o literal SQL
        if (CD_CATEG != null && !CD_CATEG.isEmpty()) {
            // The 1=1 term keeps WHERE valid when neither filter is set, so an empty call lists
            // every category.
            sql += " 1=1 " +
                    " AND CD_CATEG = '" + CD_CATEG.replace("'", "''") + "' ";
        } else {
            sql += " 1=1 ";
        }

        if (TP_CATEG != null && !TP_CATEG.isEmpty()) {
            sql += " AND TP_CATEG = '" + TP_CATEG.replace("'", "''") + "' ";
        }

        sql += " ORDER BY DS_CATEG";

        Cursor dados_cursor = BancoDeDados.query(sql);
        if (dados_cursor != null) {
            for (boolean linha_valida = dados_cursor.moveToFirst(); linha_valida; linha_valida = dados_cursor.moveToNext()) {

                Categor Registro = new Categor();

                Registro.setCD_CATEG(dados_cursor.getString(dados_cursor.getColumnIndex("CD_CATEG")));
                Registro.setDS_CATEG(dados_cursor.getString(dados_cursor.getColumnIndex("DS_CATEG")));
                Registro.setTP_CATEG(dados_cursor.getString(dados_cursor.getColumnIndex("TP_CATEG")));

                lista.add(Registro);

            }
            dados_cursor.close();
        }

        return lista;
    }

}
