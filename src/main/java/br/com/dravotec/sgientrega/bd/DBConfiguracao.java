/*
 * Keeps the server connection and display settings as a single row of the CONFIGURACAO table,
 * always under ID_CONFIGURACAO '1'. gravarConfiguracao copies a Configuracao bean into that row,
 * and getConfiguracao reads it back into a new bean, so both methods must use the same column
 * names. Both methods are static and do all their database access through BancoDeDados.
 */
package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.dravotec.sgientrega.beans.Configuracao;

public class DBConfiguracao {

    /**
     * Grava os dados da tabela de configuração do servidor no banco do dispositivo
     */
    public static long gravarConfiguracao(Configuracao config) {
        ContentValues linha = new ContentValues();
        // The key is fixed at '1', so every save aims at the same row, and getConfiguracao reads
        // only that ID.
        linha.put("ID_CONFIGURACAO", "1");
        linha.put("IP_SERVIDOR", config.getIP());
        linha.put("HOST", config.getHOST());
        linha.put("DATA_SINCRO", config.getDataSincronizacao());
        linha.put("TABELA", config.getTABELA());
        linha.put("PORTA", config.getPORTA());
        linha.put("ORDENACAO_ENTREGAS", config.getORDENACAO_ENTREGAS());
        linha.put("TIPO_EXIBICAO_QTD", config.getTIPO_EXIBICAO_QTD());
        linha.put("EXIBIR_PRODUTO_ALERTA", config.getEXIBIR_PRODUTO_ALERTA());
        linha.put("EXIBIR_PRODUTO_LISTAGEM", config.getEXIBIR_PRODUTO_LISTAGEM());
        linha.put("NGROK_ATIVO",config.getNGROK_ATIVO());

        //NGROK URLS
        linha.put("NGROK_URL_WS",config.getNGROK_URL_WS());
        linha.put("NGROK_URL_BI",config.getNGROK_URL_BI());

        // The two optional addresses are put only when set, so a null in the bean is not written
        // into the row as a value.
        if (config.getIP_SECUNDARIO() != null)
            linha.put("IP_SECUNDARIO", config.getIP_SECUNDARIO());

        if (config.getIP_SGI() != null)
            linha.put("IP_SGI", config.getIP_SGI());

        // Passes the row with SQLiteDatabase.CONFLICT_REPLACE and returns whatever long
        // BancoDeDados.update gives back.
        return BancoDeDados.update("CONFIGURACAO", null, linha, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Resgata os dados do banco da tabela de configuração do servidor
     */
    public static Configuracao getConfiguracao() {
        String sql = null;

        sql = "SELECT * FROM CONFIGURACAO WHERE ID_CONFIGURACAO = '1'";

        Log.i("COMANDO", sql);

        Configuracao config = new Configuracao();

        Cursor c = BancoDeDados.query(sql);
        c.moveToFirst();

        Log.i("CONFIG ROWS", c.getCount() + "");

        // The row count decides the result. No rows gives null, so callers must handle a missing
        // configuration. Exactly one row is copied field by field. More than one row gives a fresh
        // bean that holds only ID '1' and an empty IP.
        if (c.getCount() == 0) {
            c.close();
            return null;
        } else if (c.getCount() == 1) {
            c.moveToFirst();
            config.setIP(c.getString(c.getColumnIndex("IP_SERVIDOR")));
            Log.i("CONFIG IP", c.getString(c.getColumnIndex("IP_SERVIDOR")) + " ");

            config.setID_CONFIGURACAO(c.getString(c.getColumnIndex("ID_CONFIGURACAO")));
            Log.i("CONFIG ID", c.getString(c.getColumnIndex("ID_CONFIGURACAO")) + " ");

            config.setHOST(c.getString(c.getColumnIndex("HOST")));
            Log.i("CONFIG HOST", c.getString(c.getColumnIndex("HOST")) + " ");

            config.setDataSincronizacao((c.getString(c.getColumnIndex("DATA_SINCRO"))));
            Log.i("CONFIG SINCRO", c.getString(c.getColumnIndex("DATA_SINCRO")) + "  ");

            config.setTABELA(c.getString(c.getColumnIndex("TABELA")));
            Log.i("CONFIG TABELA", c.getString(c.getColumnIndex("TABELA")) + " ");

            config.setPORTA(c.getString(c.getColumnIndex("PORTA")));
            Log.i("CONFIG PORTA", c.getString(c.getColumnIndex("PORTA")) + " ");

            config.setORDENACAO_ENTREGAS(c.getString(c.getColumnIndex("ORDENACAO_ENTREGAS")));
            config.setEXIBIR_PRODUTO_ALERTA(c.getString(c.getColumnIndex("EXIBIR_PRODUTO_ALERTA")));
            config.setEXIBIR_PRODUTO_LISTAGEM(c.getString(c.getColumnIndex("EXIBIR_PRODUTO_LISTAGEM")));
            // TIPO_EXIBICAO_QTD is the one column read as an int; every other field here is read
            // as a string.
            config.setTIPO_EXIBICAO_QTD(c.getInt(c.getColumnIndex("TIPO_EXIBICAO_QTD")));
            config.setNGROK_ATIVO(c.getString(c.getColumnIndex("NGROK_ATIVO")));

            //NGROK URLS
            config.setNGROK_URL_WS(c.getString(c.getColumnIndex("NGROK_URL_WS")));
            config.setNGROK_URL_BI(c.getString(c.getColumnIndex("NGROK_URL_BI")));

            // The optional addresses are set only when their column is not SQL NULL; otherwise the
            // bean keeps its own default.
            if (!c.isNull(c.getColumnIndex("IP_SECUNDARIO")))
                config.setIP_SECUNDARIO(c.getString(c.getColumnIndex("IP_SECUNDARIO")));

            if (!c.isNull(c.getColumnIndex("IP_SGI")))
                config.setIP_SGI(c.getString(c.getColumnIndex("IP_SGI")));

            c.close();
            return config;
        } else {
            c.close();
            // With several rows for ID '1', no stored field is copied, and the caller gets only
            // the ID and an empty IP.
            config.setID_CONFIGURACAO("1");
            config.setIP("");

            return config;
        }
    }
}
