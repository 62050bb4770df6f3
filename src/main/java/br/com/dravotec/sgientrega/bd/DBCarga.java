/*
 * Stores delivery loads in the CARGA table and reads them back with per-load counts of orders and
 * deliveries taken from VENDA_CAB. gravarCarga writes one row through BancoDeDados.update with
 * replace-on-conflict. getCargas runs a grouped query limited to the logged-in user's loads, and
 * getCarga takes the first result. apagarCarga removes the load's sales through DBVenda before
 * deleting the CARGA row itself.
 */
package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgientrega.beans.Carga;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.beans.Venda;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.ArrayList;

public class DBCarga {


    public static long gravarCarga(Carga Obj) {

        ContentValues valores = new ContentValues();

        // A non-positive ID leaves ID_CARGA out of the values.
        if (Obj.getID() > 0) {
            valores.put("ID_CARGA", Obj.getID());
        }

        valores.put("COD_BORD", Obj.getCOD_BORD());
        valores.put("COD_EMP", Obj.getCOD_EMP());
        valores.put("COD_VEND", Obj.getCOD_VEND());
        valores.put("COD_VIAGEM", Obj.getCOD_VIAGEM());
        valores.put("NOME_RESP", Obj.getNOME_RESP());
        valores.put("OBS1", Obj.getOBS1());
        valores.put("OBS2", Obj.getOBS2());
        valores.put("OBS3", Obj.getOBS3());
        valores.put("COD_CID", Obj.getCOD_CID());
        valores.put("COD_ENTREGADOR", Obj.getCOD_ENTREGADOR());
        valores.put("SITUACAO", Obj.getSITUACAO());
        // These dates use a different converter from the timestamp columns of DBAbastecimento, and
        // getCargas reads them back with converterStringEmDateSemHoraFormatoBanco.
        valores.put("DATA",  Utilidades.converterDateEmStringFormatoBanco(Obj.getDATA()));
        valores.put("DATA_ABERTURA", Utilidades.converterDateEmStringFormatoBanco(Obj.getDATA_ABERTURA()));

        // A null TIPO or STATUS is left out of the values rather than written as null.
        if(Obj.getTIPO()!=null)
                valores.put("TIPO", Obj.getTIPO());
        if(Obj.getSTATUS()!=null)
            valores.put("STATUS", Obj.getSTATUS());

        return BancoDeDados.update("CARGA", null, valores, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * No key check is made, so a null or empty code returns the current user's most recent load by
     * DATA, and null only when that user has none.
     */
    public static Carga getCarga(String CODIGO_CARGA) {

        ArrayList<Carga> listaRegistros = getCargas(CODIGO_CARGA);

        if (listaRegistros.size() > 0) {
            return listaRegistros.get(0);
        }

        return null;
    }

    /**
     * Returns only loads whose COD_ENTREGADOR equals the COD_FUNC of the user held in Global, so
     * Global must have a user set before this runs. A non-empty code further narrows the result to
     * that COD_BORD.
     */
    public static ArrayList<Carga> getCargas(String CODIGO_CARGA) {

        ArrayList<Carga> listaCargas = new ArrayList<Carga>();

        // aspas simples duplicadas para não quebrar o literal SQL
        String clausulaEntregador = " C.COD_ENTREGADOR='" + String.valueOf(Global.getGlobal().getUsuario().getCOD_FUNC()).replace("'", "''") + "'";

        // VND joins every sale of the load, and VND_FEITA matches the same sale only when its
        // STATUS is not A ENTREGAR. Both are LEFT joins, so a load with no sales still appears,
        // with zero counts. For three sales to two customers, where one sale has moved past A
        // ENTREGAR, the counts come out as 3 orders, 2 deliveries and 1 delivery done.
        String sql = " SELECT C.*," +
                "        COUNT(DISTINCT(VND.ID_VENDA)) AS N_PEDIDOS," +
                "        COUNT(DISTINCT(VND.COD_CLI)) AS N_ENTREGAS," +
                "        COUNT(DISTINCT(VND_FEITA.COD_CLI)) AS N_ENTREGAS_FEITAS" +
                "        FROM CARGA C  " +
                "        LEFT OUTER JOIN VENDA_CAB VND ON (VND.COD_BORD=C.COD_BORD)" +
                "        LEFT OUTER JOIN VENDA_CAB VND_FEITA ON (VND_FEITA.ID_VENDA= VND.ID_VENDA " +
                "                                         AND VND.STATUS != 'A ENTREGAR')" +
                "       WHERE ";

        if(CODIGO_CARGA!=null && !CODIGO_CARGA.isEmpty()) {
            sql += clausulaEntregador + " AND C.COD_BORD='" + CODIGO_CARGA.replace("'", "''") + "'";
        }else{
            sql += clausulaEntregador;
        }

        // Grouping by COD_BORD gives one result row per load code.
        sql += "        GROUP BY C.COD_BORD" +
                "       ORDER BY C.DATA DESC";

        Cursor dados_cursor = BancoDeDados.query(sql);
        if (dados_cursor != null) {
            for (boolean linha_valida = dados_cursor.moveToFirst(); linha_valida; linha_valida = dados_cursor.moveToNext()) {

                Carga Obj_Registro = new Carga();

                Obj_Registro.setID(dados_cursor.getInt(dados_cursor.getColumnIndex("ID_CARGA")));
                Obj_Registro.setCOD_BORD(dados_cursor.getString(dados_cursor.getColumnIndex("COD_BORD")));
                Obj_Registro.setCOD_EMP(dados_cursor.getInt(dados_cursor.getColumnIndex("COD_EMP")));
                Obj_Registro.setCOD_VEND(dados_cursor.getString(dados_cursor.getColumnIndex("COD_VEND")));
                Obj_Registro.setCOD_VIAGEM(dados_cursor.getString(dados_cursor.getColumnIndex("COD_VIAGEM")));
                Obj_Registro.setNOME_RESP(dados_cursor.getString(dados_cursor.getColumnIndex("NOME_RESP")));
                Obj_Registro.setOBS1(dados_cursor.getString(dados_cursor.getColumnIndex("OBS1")));
                Obj_Registro.setOBS2(dados_cursor.getString(dados_cursor.getColumnIndex("OBS2")));
                Obj_Registro.setOBS3(dados_cursor.getString(dados_cursor.getColumnIndex("OBS3")));
                Obj_Registro.setSITUACAO(dados_cursor.getString(dados_cursor.getColumnIndex("SITUACAO")));

                Obj_Registro.setDATA(Utilidades.converterStringEmDateSemHoraFormatoBanco(dados_cursor.getString(dados_cursor.getColumnIndex("DATA"))));
                Obj_Registro.setDATA_ABERTURA(Utilidades.converterStringEmDateSemHoraFormatoBanco(dados_cursor.getString(dados_cursor.getColumnIndex("DATA_ABERTURA"))));

                Obj_Registro.setTIPO(dados_cursor.getString(dados_cursor.getColumnIndex("TIPO")));
                Obj_Registro.setSTATUS(dados_cursor.getString(dados_cursor.getColumnIndex("STATUS")));

                Obj_Registro.setCOD_ENTREGADOR(dados_cursor.getString(dados_cursor.getColumnIndex("COD_ENTREGADOR")));
                Obj_Registro.setCOD_CID(dados_cursor.getString(dados_cursor.getColumnIndex("COD_CID")));

                // These three fields come from the aggregates in the query, not from stored CARGA
                // columns.
                Obj_Registro.setPedidos(dados_cursor.getInt(dados_cursor.getColumnIndex("N_PEDIDOS")));
                Obj_Registro.setEntregas(dados_cursor.getInt(dados_cursor.getColumnIndex("N_ENTREGAS")));
                Obj_Registro.setEntregas_feitas(dados_cursor.getInt(dados_cursor.getColumnIndex("N_ENTREGAS_FEITAS")));

                listaCargas.add(Obj_Registro);

            }
            dados_cursor.close();
        }

        return listaCargas;

    }

    /**
     * Sales are removed first: each Venda that DBVenda.getVendas returns for this load is deleted
     * through apagarVendas by its ID. The CARGA rows with this COD_BORD are then deleted directly
     * on the writable database.
     */
    public static void apagarCarga(String CODIGO_CARGA){

        // String.valueOf turns a null code into the text null, so the clause is still built
        // without throwing.
        String clausulaWhere = " COD_BORD='" + String.valueOf(CODIGO_CARGA).replace("'", "''") + "'";

        /**  apagar todos os pedidos desta carga */
        DBVenda C_Vendas= new DBVenda();
        ArrayList<Venda> listaVendas=C_Vendas.getVendas(new String[]{""},"",CODIGO_CARGA,"","","S",false);
        for(Venda Obj_Venda:listaVendas){
            C_Vendas.apagarVendas("",Obj_Venda.getID());
        }

        SQLiteDatabase dados = BancoDeDados.getInstancia().getWritableDatabase();

        dados.delete("CARGA",clausulaWhere,null);

    }


}
