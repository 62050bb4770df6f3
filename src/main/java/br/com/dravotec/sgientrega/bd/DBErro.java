/*
 * Writes Erro objects into the ERRO table through BancoDeDados and reads them back. Both reading
 * methods build their SQL and arguments and share getErros, which turns each row into an Erro.
 * DATA_HORA goes through Utilidades as text in the bank's format on write and is parsed back on
 * read.
 */
package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgientrega.beans.Erro;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.ArrayList;

/**
 * Registro local dos erros do aplicativo (tabela ERRO), enviados depois ao servidor.
 */
public class DBErro {

    /**
     * ID_ERRO entra só quando positivo, para que o reenvio atualize o mesmo registro.
     */
    public static long gravarErro(Erro erro) {
        ContentValues cv = new ContentValues();
        if (erro.getID_ERRO() > 0)
            cv.put("ID_ERRO", erro.getID_ERRO());

        cv.put("CODIGO", erro.getCODIGO());
        cv.put("ANDROID", erro.getANDROID());
        cv.put("ARQUIVOS", erro.getARQUIVOS());
        cv.put("MENSAGEM", erro.getMENSAGEM());
        cv.put("APP", erro.getAPP());
        cv.put("VERSAO_APP", erro.getVERSAO_APP());
        cv.put("BANCO", erro.getBANCO());
        cv.put("DATA_HORA", Utilidades.converterDateEmStringComHoraFormatoBanco(erro.getDATA_HORA()));
        cv.put("SINCRONIZADO", erro.getSINCRONIZADO());
        cv.put("DISPOSITIVO", erro.getDISPOSITIVO());
        cv.put("COD_FUNC", erro.getCOD_FUNC());
        cv.put("COD_EMP", erro.getCOD_EMP());

        return BancoDeDados.update("ERRO", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static ArrayList<Erro> getErrosNaoSincronizados() {
        // "N" marks errors not yet sent; they come back in ID_ERRO order.
        return getErros("SELECT * FROM ERRO WHERE SINCRONIZADO = ? ORDER BY ID_ERRO", new String[]{"N"});
    }

    /**
     * O mesmo erro é a mesma mensagem no mesmo ponto do código; com somentePendentes, só conta o
     * que ainda não foi enviado.
     */
    public static boolean erroJaExiste(Erro erro, boolean somentePendentes) {
        // IFNULL in the query and "" in place of a null field make null and empty match each
        // other. For example, an Erro with MENSAGEM null matches a row whose MENSAGEM is NULL or
        // ''.
        String sql = "SELECT * FROM ERRO WHERE IFNULL(MENSAGEM, '') = ? AND IFNULL(ARQUIVOS, '') = ?"
                + (somentePendentes ? " AND SINCRONIZADO = 'N'" : "");
        return !getErros(sql, new String[]{erro.getMENSAGEM() == null ? "" : erro.getMENSAGEM(),
                erro.getARQUIVOS() == null ? "" : erro.getARQUIVOS()}).isEmpty();
    }

    private static ArrayList<Erro> getErros(String sql, String[] argumentos) {
        ArrayList<Erro> erros = new ArrayList<>();
        Cursor cur = BancoDeDados.getInstancia().getReadableDatabase().rawQuery(sql, argumentos);
        // moveToFirst is false on an empty result, so the loop is skipped and an empty list is
        // returned.
        for (boolean tem = cur.moveToFirst(); tem; tem = cur.moveToNext()) {
            Erro erro = new Erro();
            // Columns are looked up by name, so the query must select every column read here, as
            // SELECT * does.
            erro.setID_ERRO(cur.getInt(cur.getColumnIndex("ID_ERRO")));
            erro.setCODIGO(cur.getString(cur.getColumnIndex("CODIGO")));
            erro.setANDROID(cur.getInt(cur.getColumnIndex("ANDROID")));
            erro.setARQUIVOS(cur.getString(cur.getColumnIndex("ARQUIVOS")));
            erro.setMENSAGEM(cur.getString(cur.getColumnIndex("MENSAGEM")));
            erro.setAPP(cur.getString(cur.getColumnIndex("APP")));
            erro.setVERSAO_APP(cur.getString(cur.getColumnIndex("VERSAO_APP")));
            erro.setBANCO(cur.getInt(cur.getColumnIndex("BANCO")));
            erro.setDATA_HORA(Utilidades.converterStringEmDateComHoraFormatoBanco(cur.getString(cur.getColumnIndex("DATA_HORA"))));
            erro.setSINCRONIZADO(cur.getString(cur.getColumnIndex("SINCRONIZADO")));
            erro.setDISPOSITIVO(cur.getString(cur.getColumnIndex("DISPOSITIVO")));
            erro.setCOD_FUNC(cur.getString(cur.getColumnIndex("COD_FUNC")));
            erro.setCOD_EMP(cur.getInt(cur.getColumnIndex("COD_EMP")));
            erros.add(erro);
        }
        cur.close();
        return erros;
    }
}
