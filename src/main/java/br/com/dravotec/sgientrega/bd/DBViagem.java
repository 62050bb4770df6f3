/*
 * Stores trip records in the VIAGEM table through BancoDeDados and reads them back as Viagem
 * beans. gravarViagem writes every bean field with replace-on-conflict. getViagem returns the
 * first row that getViagensBase finds for a trip code, and apagarViagens clears the table.
 * Departure and arrival dates are stored as text, converted by Utilidades on the way in and on the
 * way out.
 */
package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgientrega.beans.Viagem;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBViagem {

    /**
     * Raw SQL text that empties the VIAGEM table. apagarViagens reaches the same result through
     * BancoDeDados.delete with a 1=1 clause.
     */
    public static String APAGAR_TABELA_VIAGEM = "DELETE FROM VIAGEM";

    /**
     * Dates are written as text by Utilidades. getViagensBase parses them back with the matching
     * converter, so the two formats must change together. Returns whatever BancoDeDados.update
     * returns.
     */
    public static long gravarViagem(Viagem pViagem) {
        ContentValues valores = new ContentValues();

        valores.put("COD_VIAGEM",pViagem.getCOD_VIAGEM());
        valores.put("COD_VEI",pViagem.getCOD_VEI());
        valores.put("ORIGEM",pViagem.getORIGEM());
        valores.put("DESTINO",pViagem.getDESTINO());
        valores.put("DT_SAIDA", Utilidades.converterDateEmStringComHoraFormatoBanco(pViagem.getDT_SAIDA()));
        valores.put("DT_CHEGADA", Utilidades.converterDateEmStringComHoraFormatoBanco(pViagem.getDT_CHEGADA()));
        valores.put("KM_SAIDA",pViagem.getKM_SAIDA());
        valores.put("KM_CHEGADA",pViagem.getKM_CHEGADA());
        valores.put("COD_MOTORISTA",pViagem.getCOD_MOTORISTA());
        valores.put("LATITUDE_INI",pViagem.getLATITUDE_INI());
        valores.put("LONGITUDE_INI",pViagem.getLONGITUDE_INI());
        valores.put("REDE_INI",pViagem.getREDE_INI());
        valores.put("GPS_INI",pViagem.getGPS_INI());
        valores.put("PRECISAO_INI",pViagem.getPRECISAO_INI());
        valores.put("LATITUDE_FIM",pViagem.getLATITUDE_FIM());
        valores.put("LONGITUDE_FIM",pViagem.getLONGITUDE_FIM());
        valores.put("REDE_FIM",pViagem.getREDE_FIM());
        valores.put("GPS_FIM",pViagem.getGPS_FIM());
        valores.put("PRECISAO_FIM",pViagem.getPRECISAO_FIM());
        valores.put("OBS",pViagem.getOBS());
        valores.put("ID_ANDROID",pViagem.getID_ANDROID());
        valores.put("SITUACAO",pViagem.getSITUACAO());

        // CONFLICT_REPLACE makes a row that clashes with an existing one on a uniqueness
        // constraint replace that row instead of failing.
        return BancoDeDados.update("VIAGEM",null,valores,SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns the first trip with the given code, or null when none exists. A null code applies no
     * filter, so the first row of the whole table comes back, in whatever order the query yields,
     * since there is no ORDER BY.
     */
    public static Viagem getViagem(String cod_viagem){
        Viagem retorno = null;

        List<Viagem> viagens = getViagensBase(cod_viagem);

        if(viagens.size() > 0){
            retorno = viagens.get(0);

        }

        return retorno;
    }

    private static ArrayList<Viagem> getViagensBase(String cod_viagem){
        String sql="1=1 ";
        Viagem viagem;
        ArrayList<Viagem> viagens = new ArrayList<Viagem>();

        // Only a null code skips the filter. An empty string still filters, matching only rows
        // whose COD_VIAGEM is empty. For example, A'1 becomes the literal 'A''1'.
        if(cod_viagem!=null){
            // aspas simples duplicadas para não quebrar o literal SQL
            sql = sql + " AND VI.COD_VIAGEM"+"='"+cod_viagem.replace("'", "''")+"'";
        }

        sql = " SELECT VI.* " +
                " FROM VIAGEM VI " +
                " WHERE "+sql;

        Cursor cursor = BancoDeDados.query(sql);

        if(cursor != null){

            // moveToFirst returns false on an empty result, so the body never runs and an empty
            // list is returned. Each moveToNext advances the cursor until it passes the last row.
            for(boolean cursor_dados = cursor.moveToFirst(); cursor_dados; cursor_dados = cursor.moveToNext()){
                viagem = new Viagem();

                // Columns are looked up by name, so this read order need not match the write order
                // in gravarViagem, but every name read here must exist in VIAGEM.
                viagem.setCOD_VIAGEM(cursor.getString(cursor.getColumnIndex("COD_VIAGEM")));
                viagem.setCOD_VEI(cursor.getString(cursor.getColumnIndex("COD_VEI")));
                viagem.setORIGEM(cursor.getString(cursor.getColumnIndex("ORIGEM")));
                viagem.setDESTINO(cursor.getString(cursor.getColumnIndex("DESTINO")));
                String data = cursor.getString(cursor.getColumnIndex("DT_SAIDA"));
                Date dt = Utilidades.converterStringEmDateComHoraFormatoBanco(data);
                viagem.setDT_SAIDA(dt);
                data = cursor.getString(cursor.getColumnIndex("DT_CHEGADA"));
                dt = Utilidades.converterStringEmDateComHoraFormatoBanco(data);
                viagem.setDT_CHEGADA(dt);
                viagem.setKM_SAIDA(cursor.getInt(cursor.getColumnIndex("KM_SAIDA")));
                viagem.setKM_CHEGADA(cursor.getInt(cursor.getColumnIndex("KM_CHEGADA")));
                viagem.setCOD_MOTORISTA(cursor.getString(cursor.getColumnIndex("COD_MOTORISTA")));
                viagem.setOBS(cursor.getString(cursor.getColumnIndex("OBS")));
                viagem.setREDE_INI(cursor.getString(cursor.getColumnIndex("REDE_INI")));
                viagem.setGPS_INI(cursor.getString(cursor.getColumnIndex("GPS_INI")));
                viagem.setPRECISAO_INI(cursor.getDouble(cursor.getColumnIndex("PRECISAO_INI")));
                viagem.setLATITUDE_INI(cursor.getDouble(cursor.getColumnIndex("LATITUDE_INI")));
                viagem.setLONGITUDE_INI(cursor.getDouble(cursor.getColumnIndex("LONGITUDE_INI")));
                viagem.setREDE_FIM(cursor.getString(cursor.getColumnIndex("REDE_FIM")));
                viagem.setGPS_FIM(cursor.getString(cursor.getColumnIndex("GPS_FIM")));
                viagem.setPRECISAO_FIM(cursor.getDouble(cursor.getColumnIndex("PRECISAO_FIM")));
                viagem.setLATITUDE_FIM(cursor.getDouble(cursor.getColumnIndex("LATITUDE_FIM")));
                viagem.setLONGITUDE_FIM(cursor.getDouble(cursor.getColumnIndex("LONGITUDE_FIM")));
                viagem.setID_ANDROID(cursor.getString(cursor.getColumnIndex("ID_ANDROID")));
                viagem.setSITUACAO(cursor.getString(cursor.getColumnIndex("SITUACAO")));


                viagens.add(viagem);
            }
        }
        // The cursor is closed once the loop ends, and a null cursor yields an empty list rather
        // than null.
        if(cursor != null){
            cursor.close();
        }
        return viagens;
    }

    /**
     * The 1=1 clause matches every row. Returns true when at least one trip was deleted and false
     * when the table was already empty.
     */
    public static boolean apagarViagens(){
        String sql = " 1=1";

        if(BancoDeDados.delete("VIAGEM", sql, null) > 0){
            return true;
        }

        return false;
    }
}
