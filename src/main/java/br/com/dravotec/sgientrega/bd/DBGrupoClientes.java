/*
 * Reads and writes customer groups in the GRUPOS_CLIENTES table through BancoDeDados, mapping each
 * row's COD_GRUP and DESCRICAO to a GrupoCliente and back. Reads close their cursor after mapping
 * and return an empty list or an empty object instead of null when nothing matches.
 */
package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgientrega.beans.GrupoCliente;

import java.util.ArrayList;
import java.util.List;

public class DBGrupoClientes {

    /**
     * SQL text that removes every row while keeping the table; nothing in this class runs it.
     */
    public static String APAGAR_TABELA_GRUPOS_CLIENTES = "DELETE FROM GRUPOS_CLIENTES";


    public static long gravarGrupo(GrupoCliente grupoCliente) {

        ContentValues cv = new ContentValues();
        cv.put("COD_GRUP", grupoCliente.getCOD_GRUP());
        cv.put("DESCRICAO", grupoCliente.getDESCRICAO());

        // CONFLICT_REPLACE makes a row that clashes on a key get replaced instead of failing the
        // write.
        return BancoDeDados.update("GRUPOS_CLIENTES", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static List<GrupoCliente> getGruposClientes() {

        List<GrupoCliente> grupos = new ArrayList<GrupoCliente>();
        Cursor cur = BancoDeDados.query("SELECT * FROM GRUPOS_CLIENTES ORDER BY DESCRICAO");

        if (cur != null) {

            boolean hasItem = cur.moveToFirst();

            while (hasItem) {

                GrupoCliente g = new GrupoCliente();

                g.setCOD_GRUP(cur.getString(cur.getColumnIndex("COD_GRUP")));
                g.setDESCRICAO(cur.getString(cur.getColumnIndex("DESCRICAO")));

                grupos.add(g);

                hasItem = cur.moveToNext();
            }

            cur.close();
        }


        return grupos;
    }

    public static GrupoCliente getGrupoCliente(String codigo) {

        GrupoCliente g = new GrupoCliente();
        // Single quotes are doubled so the code stays inside the SQL literal; String.valueOf turns
        // a null code into the text null.
        Cursor cur = BancoDeDados.query("SELECT * FROM GRUPOS_CLIENTES WHERE COD_GRUP LIKE '" + String.valueOf(codigo).replace("'", "''") + "'");

        if (cur != null && cur.moveToFirst()) {

            g.setCOD_GRUP(cur.getString(cur.getColumnIndex("COD_GRUP")));
            g.setDESCRICAO(cur.getString(cur.getColumnIndex("DESCRICAO")));

        }

        if (cur != null) {
            cur.close();
        }

        // When no row matches, the GrupoCliente comes back with its fields unset, never null.
        return g;
    }

}
