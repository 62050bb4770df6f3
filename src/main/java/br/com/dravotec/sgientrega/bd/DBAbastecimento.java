/*
 * Persists fuel-stop records in the ABASTECIMENTO table and rebuilds them as Abastecimento
 * objects. gravarAbastecimento maps each field to a column and hands the row to
 * BancoDeDados.update. getAbastecimentos builds a filtered SELECT, walks the cursor and maps each
 * row back, and getAbastecimento narrows that list to one record. Both directions pass DATA and
 * DATA_CADASTRO through the matching Utilidades converters, so the text written and the text
 * parsed share one format. apagarAbastecimento removes a single row by its numeric ID.
 */
package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgientrega.beans.Abastecimento;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.ArrayList;

/**
 * Reads and writes ABASTECIMENTO rows. DATA and DATA_CADASTRO go through the Utilidades helpers
 * with time, so both keep the hour as well as the day.
 */
public class DBAbastecimento {

    /**
     * Returns whatever BancoDeDados.update returns for this row, with
     * SQLiteDatabase.CONFLICT_REPLACE given as the conflict mode.
     */
    public static long gravarAbastecimento(Abastecimento Obj) {

        ContentValues valores = new ContentValues();

        // An ID of zero or less puts no ID_ABASTECIMENTO into the values at all, so the row is
        // written without one; a positive ID is written as the key.
        if (Obj.getID() > 0) {
            valores.put("ID_ABASTECIMENTO", Obj.getID());
        }
        valores.put("COD_VIAGEM", Obj.getCOD_VIAGEM());
        valores.put("COD_MOTORISTA", Obj.getCOD_MOTORISTA());
        valores.put("COD_VEI", Obj.getCOD_VEI());
        valores.put("CODIGO", Obj.getCODIGO());
        valores.put("POSTO", Obj.getPOSTO());
        valores.put("CIDADE", Obj.getCIDADE());
        valores.put("KM", Obj.getKM());
        valores.put("LITROS", Obj.getLITROS());
        valores.put("VALOR_TOTAL", Obj.getVALOR_TOTAL());
        // Dates are stored as text through the hour-keeping converter, and getAbastecimentos
        // parses them back with its counterpart, so the two converters must agree on the format.
        valores.put("DATA_CADASTRO", Utilidades.converterDateEmStringComHoraFormatoBanco(Obj.getDATA_CADASTRO()));
        valores.put("DATA", Utilidades.converterDateEmStringComHoraFormatoBanco(Obj.getDATA()));
        valores.put("LONGITUDE", Obj.getLONGITUDE());
        valores.put("LATITUDE", Obj.getLATITUDE());
        valores.put("REDE", Obj.getREDE());
        valores.put("GPS", Obj.getGPS());
        valores.put("PRECISAO", Obj.getPRECISAO());
        valores.put("SINCRONIZADO",Obj.getSINCRONIZADO());
        valores.put("OBS", Obj.getOBS());
        valores.put("IMAGEM", Obj.getIMAGEM());

        return BancoDeDados.update("ABASTECIMENTO", null, valores, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns the first match, which is the newest by DATA because of the list's ordering, or
     * null. With no key at all (ID 0 or less and an empty code) it returns null even though the
     * list would hold every row. When the ID is 0 or less, CODIGO_ABASTECIMENTO must not be null,
     * because isEmpty is called on it.
     */
    public  static Abastecimento getAbastecimento(int ID_ABASTECIMENTO, String CODIGO_ABASTECIMENTO) {

        ArrayList<Abastecimento> listaAbastecimentos = getAbastecimentos( ID_ABASTECIMENTO, CODIGO_ABASTECIMENTO,"","","");

        if (listaAbastecimentos.size() > 0 && (ID_ABASTECIMENTO > 0 || !CODIGO_ABASTECIMENTO.isEmpty())) {
            return listaAbastecimentos.get(0);
        }

        return null;
    }
    /**
     * Each filter applies only when set: the ID when positive, and each string when neither null
     * nor empty, so 0 and empty strings list the whole table, newest first. For example, ID 5 with
     * code A1 builds WHERE 1=1 and CAB.ID_ABASTECIMENTO=5 and CAB.CODIGO='A1' ORDER BY CAB.DATA
     * DESC.
     */
    public static ArrayList<Abastecimento> getAbastecimentos(int ID_ABASTECIMENTO, String CODIGO_ABASTECIMENTO,
                                                             String COD_VIAGEM,
                                                             String COD_MOTORISTA,
                                                             String SINCRONIZADO) {

        ArrayList<Abastecimento> Obj_ArrayList = new ArrayList<Abastecimento>();

        String sql = "SELECT CAB.*  FROM ABASTECIMENTO CAB " +
                " WHERE";

        // The 1=1 term keeps WHERE valid when no filter follows and lets every later condition
        // start with and.
        if (ID_ABASTECIMENTO > 0) {
            sql += " 1=1 " +
                    " and CAB.ID_ABASTECIMENTO=" + ID_ABASTECIMENTO;
        } else {
            sql += " 1=1 ";
        }

        // aspas simples duplicadas para não quebrar o literal SQL
        if (CODIGO_ABASTECIMENTO != null && !CODIGO_ABASTECIMENTO.isEmpty()) {
            sql += " and CAB.CODIGO='" + CODIGO_ABASTECIMENTO.replace("'", "''") + "'";
        }

        if (SINCRONIZADO != null && !SINCRONIZADO.isEmpty()) {
            sql += " and CAB.SINCRONIZADO='" + SINCRONIZADO.replace("'", "''") + "'";
        }

        if (COD_VIAGEM != null && !COD_VIAGEM.isEmpty()) {
            sql += " and CAB.COD_VIAGEM='" + COD_VIAGEM.replace("'", "''") + "'";
        }

        if (COD_MOTORISTA != null && !COD_MOTORISTA.isEmpty()) {
            sql += " and CAB.COD_MOTORISTA='" + COD_MOTORISTA.replace("'", "''") + "'";
        }

        sql += " ORDER BY CAB.DATA DESC";

        Cursor dados_cursor = BancoDeDados.query(sql);
        // A null cursor yields an empty list rather than an error.
        if (dados_cursor != null) {
            for (boolean linha_valida = dados_cursor.moveToFirst(); linha_valida; linha_valida = dados_cursor.moveToNext()) {

                Abastecimento Obj_Registro = new Abastecimento();

                // Columns are looked up by name, so their order in the table does not matter here.
                Obj_Registro.setID(dados_cursor.getInt(dados_cursor.getColumnIndex("ID_ABASTECIMENTO")));
                Obj_Registro.setCODIGO(dados_cursor.getString(dados_cursor.getColumnIndex("CODIGO")));
                Obj_Registro.setCOD_VIAGEM(dados_cursor.getString(dados_cursor.getColumnIndex("COD_VIAGEM")));
                Obj_Registro.setCOD_VEI(dados_cursor.getString(dados_cursor.getColumnIndex("COD_VEI")));
                Obj_Registro.setCOD_MOTORISTA(dados_cursor.getString(dados_cursor.getColumnIndex("COD_MOTORISTA")));
                Obj_Registro.setPOSTO(dados_cursor.getString(dados_cursor.getColumnIndex("POSTO")));
                Obj_Registro.setCIDADE(dados_cursor.getString(dados_cursor.getColumnIndex("CIDADE")));
                Obj_Registro.setKM(dados_cursor.getInt(dados_cursor.getColumnIndex("KM")));
                Obj_Registro.setLITROS(dados_cursor.getDouble(dados_cursor.getColumnIndex("LITROS")));
                Obj_Registro.setVALOR_TOTAL(dados_cursor.getDouble(dados_cursor.getColumnIndex("VALOR_TOTAL")));
                Obj_Registro.setSINCRONIZADO(dados_cursor.getString(dados_cursor.getColumnIndex("SINCRONIZADO")));
                Obj_Registro.setOBS(dados_cursor.getString(dados_cursor.getColumnIndex("OBS")));
                Obj_Registro.setDATA_CADASTRO(Utilidades.converterStringEmDateComHoraFormatoBanco(dados_cursor.getString(dados_cursor.getColumnIndex("DATA_CADASTRO"))));
                Obj_Registro.setDATA(Utilidades.converterStringEmDateComHoraFormatoBanco(dados_cursor.getString(dados_cursor.getColumnIndex("DATA"))));

                Obj_Registro.setREDE(dados_cursor.getString(dados_cursor.getColumnIndex("REDE")));
                Obj_Registro.setGPS(dados_cursor.getString(dados_cursor.getColumnIndex("GPS")));
                Obj_Registro.setPRECISAO(dados_cursor.getDouble(dados_cursor.getColumnIndex("PRECISAO")));
                Obj_Registro.setLATITUDE(dados_cursor.getDouble(dados_cursor.getColumnIndex("LATITUDE")));
                Obj_Registro.setLONGITUDE(dados_cursor.getDouble(dados_cursor.getColumnIndex("LONGITUDE")));
                Obj_Registro.setIMAGEM(dados_cursor.getString(dados_cursor.getColumnIndex("IMAGEM")));

                Obj_ArrayList.add(Obj_Registro);

            }
            dados_cursor.close();
        }

        return Obj_ArrayList;
    }

    /**
     * True when BancoDeDados.delete reports at least one removed row; an ID with no row gives
     * false.
     */
    public static boolean apagarAbastecimento(int ID_ABASTECIMENTO) {

        return BancoDeDados.delete("ABASTECIMENTO", "ID_ABASTECIMENTO=" + ID_ABASTECIMENTO, null) > 0;

    }
}
