package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgientrega.beans.GrupoProduto;

public class DBGrupo {

    /**
     * Com CONFLICT_REPLACE, um grupo já gravado com o mesmo código é sobrescrito.
     */
    public static long gravarGrupo(GrupoProduto grupoProduto) {
        ContentValues cv = new ContentValues();
        cv.put("COD_GRUP", grupoProduto.getCOD_GRUP());
        cv.put("DESCRICAO", grupoProduto.getDESCRICAO());

        return BancoDeDados.update("GRUPOS", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
