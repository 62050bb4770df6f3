package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.dravotec.sgientrega.beans.VendaItens;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.ArrayList;

/**
 * Static helpers that write VENDA_ITN rows and read them back joined with VENDA_CAB and PRODUTOS.
 */
public class DBVendaItens {

    public static long gravarVendaItens(VendaItens pBordero){
        ContentValues valores = new ContentValues();
        // The key column goes into the values only when the item already has a positive ID. With 0
        // or a negative ID, ID_VENDA_ITN is left out of the values.
        if (pBordero.getID()>0){
            valores.put("ID_VENDA_ITN", pBordero.getID());
        }
        // The bean's ID_VENDA_CAB is stored in column ID_VENDA, and the reads map it back from
        // ID_VENDA.
        valores.put("ID_VENDA", pBordero.getID_VENDA_CAB());
        valores.put("COD_PROD", pBordero.getCOD_PROD());
        valores.put("ITEM", pBordero.getITEM());
        valores.put("QTD", pBordero.getQTD());
        valores.put("PRECO", pBordero.getPRECO());
        valores.put("DESC_PERC", pBordero.getDESC_PERC());
        valores.put("DESC_VALOR", pBordero.getDESC_VALOR());
        valores.put("VERBA", pBordero.getVERBA());
        valores.put("PRECO_TABELA", pBordero.getPRECO_TABELA());
        valores.put("ID_PROMOCAO_ITN", pBordero.getID_PROMOCAO_ITN());
        valores.put("TIPO", pBordero.getTIPO());
        // Returns whatever BancoDeDados.update returns, after logging it.
        long id = BancoDeDados.update("VENDA_ITN",null,valores,SQLiteDatabase.CONFLICT_REPLACE);
        Log.i("GRAVACAO", "" + id);
        return id;
    }

    /**
     * Every filter is optional. Strings are skipped when null or empty, and id_bordero is skipped
     * when not positive. With no filters, all item rows come back.
     */
    public static ArrayList<VendaItens> getVendaItens(int id_bordero, String cod_bord, String cod_produto, String tipo, String cod_cli){
        String sql = "";

        // Starting with "1=1" lets each later filter be added with a plain " AND ". These two
        // filters test VENDA_CAB columns, so an item with no matching header is dropped whenever
        // one of them is set, because NULL never equals the quoted value.
        if(cod_bord!=null && !cod_bord.isEmpty()){
            sql = sql + "1=1 " + " AND VND.COD_BORD" + " = " + Utilidades.adicionarAspasSimples(cod_bord);
        }else{
            sql="1=1 ";
        }

        if(cod_cli!=null && !cod_cli.isEmpty()){
            sql = sql + " AND VND.COD_CLI" + " = " + Utilidades.adicionarAspasSimples(cod_cli);
        }

        if(id_bordero>0){
            sql = sql + " AND " + "ITN.ID_VENDA" + " = " + id_bordero;
        }

        if(cod_produto!=null && !cod_produto.isEmpty()){
            sql = sql + " AND ITN.COD_PROD" + " = " + Utilidades.adicionarAspasSimples(cod_produto);
        }

        sql="SELECT ITN.*,    PRD.DESCRICAO, PRD.IMAGEM, PRD.DESC_MAX," +
                "    PRD.PREC_V_01, PRD.PREC_V_02, PRD.PREC_V_03, PRD.PREC_V_04, PRD.PREC_V_05" +
                "," +
                "   PRD.QTD_CONV AS QTD_CONV_PROD, " + "PRD.UNIDADE AS UNIDADE_PROD" +"," +
                "    PRD.BONIFICA, PRD.VERBA AS VERBA_PROD" +
                "   FROM VENDA_ITN ITN" +
                "   LEFT OUTER JOIN VENDA_CAB VND ON (VND.ID_VENDA= ITN.ID_VENDA) " +
                " LEFT OUTER JOIN PRODUTOS PRD ON (ITN.COD_PROD = PRD.COD_PROD) " +
                " WHERE "+sql;

        // The tipo filter is appended after the SELECT wraps the earlier ones. It must stay before
        // the GROUP BY below to remain part of the WHERE clause.
        if(tipo!=null && !tipo.isEmpty()){
            sql = sql + " AND ITN.TIPO" + " = " + Utilidades.adicionarAspasSimples(tipo);
        }

        // Rows that share a product and a type collapse into one. For the other ITN columns,
        // SQLite takes the values from one row of the group. Items with no matching product have a
        // NULL description, which sorts first.
        sql = sql + " GROUP BY ITN.COD_PROD" + ", ITN.TIPO" + " ORDER BY PRD.DESCRICAO";
        Log.i("SQL BDITENS",sql);
        ArrayList<VendaItens> bordero = new ArrayList<VendaItens>();
        VendaItens bord = null;
        Cursor cursor = BancoDeDados.query(sql);
        try {
            // A null or empty cursor yields an empty list, never null.
            if(cursor != null && cursor.moveToFirst()){
                do{

                    bord = new VendaItens();

                    bord.setID(cursor.getInt(cursor.getColumnIndex("ID_VENDA_ITN")));
                    bord.setID_VENDA_CAB(cursor.getInt(cursor.getColumnIndex("ID_VENDA")));
                    bord.setITEM(cursor.getInt(cursor.getColumnIndex("ITEM")));
                    bord.setCOD_PROD(cursor.getString(cursor.getColumnIndex("COD_PROD")));
                    bord.setQTD(cursor.getDouble(cursor.getColumnIndex("QTD")));
                    bord.setPRECO(cursor.getDouble(cursor.getColumnIndex("PRECO")));
                    bord.setDESC_PERC(cursor.getDouble(cursor.getColumnIndex("DESC_PERC")));
                    bord.setDESC_VALOR(cursor.getDouble(cursor.getColumnIndex("DESC_VALOR")));
                    bord.setDesc_produto(cursor.getString(cursor.getColumnIndex("DESCRICAO")));
                    bord.setImagem(cursor.getString(cursor.getColumnIndex("IMAGEM")));
                    bord.setDesc_max(cursor.getDouble(cursor.getColumnIndex("DESC_MAX")));
                    bord.setPreco_v_01(cursor.getDouble(cursor.getColumnIndex("PREC_V_01")));
                    bord.setPreco_v_02(cursor.getDouble(cursor.getColumnIndex("PREC_V_02")));
                    bord.setPreco_v_03(cursor.getDouble(cursor.getColumnIndex("PREC_V_03")));
                    bord.setPreco_v_04(cursor.getDouble(cursor.getColumnIndex("PREC_V_04")));
                    bord.setPreco_v_05(cursor.getDouble(cursor.getColumnIndex("PREC_V_05")));
                    bord.setBonifica(cursor.getString(cursor.getColumnIndex("BONIFICA")));
                    // The product's VERBA is aliased so it does not clash with the item's own
                    // VERBA column, read further down.
                    bord.setVerba_produto(cursor.getDouble(cursor.getColumnIndex("VERBA_PROD")));
                    bord.setQtd_conv_produto(cursor.getDouble(cursor.getColumnIndex("QTD_CONV_PROD")));
                    bord.setUnidade_produto(cursor.getString(cursor.getColumnIndex("UNIDADE_PROD")));
                    bord.setVERBA(cursor.getDouble(cursor.getColumnIndex("VERBA")));
                    bord.setPRECO_TABELA(cursor.getDouble(cursor.getColumnIndex("PRECO_TABELA")));
                    bord.setID_PROMOCAO_ITN(cursor.getInt(cursor.getColumnIndex("ID_PROMOCAO_ITN")));
                    bord.setTIPO(cursor.getString(cursor.getColumnIndex("TIPO")));


                    Log.i("Carregado Item",bord.getID()+" - "+bord.getCOD_PROD()+" - "+bord.getDesc_produto()+" - "+bord.getPRECO());

                    bordero.add(bord);

                }while (cursor.moveToNext());
            }
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return bordero;

    }

    /**
     * A null item and a non-positive id_venda leave only "1=1", which deletes every row of
     * VENDA_ITN. When both are given, a row must match both to be deleted. Returns true only when
     * at least one row was removed.
     */
    public static boolean apagarVendaItem(VendaItens bordero,int id_venda){
        String sql = " 1=1 ";

        if(bordero!=null){
            sql = sql + " AND ID_VENDA_ITN = " + bordero.getID();
        }

        if(id_venda > 0){
            sql = sql + " AND " + "ID_VENDA" + " = " + id_venda;
        }

        if(BancoDeDados.delete("VENDA_ITN", sql, null) > 0){
            return true;
        }

        return false;
    }

    /**
     * Returns the item with that ID, or null when no row matches. Only the product table is joined
     * here. Only the first row is read.
     */
    public static VendaItens getItem(int id_item){

        String sql="SELECT ITN.*," +
                "    PRD.DESCRICAO, PRD.IMAGEM, PRD.DESC_MAX," +
                "    PRD.PREC_V_01, PRD.PREC_V_02, PRD.PREC_V_03, PRD.PREC_V_04, PRD.PREC_V_05" +
                "," +
                "   PRD.QTD_CONV AS QTD_CONV_PROD, " + "PRD.UNIDADE AS UNIDADE_PROD" +"," +
                "    PRD.BONIFICA, PRD.VERBA AS VERBA_PROD" +
                " FROM VENDA_ITN ITN" +
                "   LEFT OUTER JOIN PRODUTOS PRD ON (ITN.COD_PROD = PRD.COD_PROD)" +
                "   WHERE ID_VENDA_ITN = "+id_item;

        Log.i("SQL BDITENS",sql);
        VendaItens bord = null;
        Cursor cursor = BancoDeDados.query(sql);

        if(cursor != null && cursor.getCount() > 0){

            cursor.moveToFirst();
            bord = new VendaItens();

            bord.setID(cursor.getInt(cursor.getColumnIndex("ID_VENDA_ITN")));
            bord.setID_VENDA_CAB(cursor.getInt(cursor.getColumnIndex("ID_VENDA")));
            bord.setITEM(cursor.getInt(cursor.getColumnIndex("ITEM")));
            bord.setCOD_PROD(cursor.getString(cursor.getColumnIndex("COD_PROD")));
            bord.setQTD(cursor.getDouble(cursor.getColumnIndex("QTD")));
            bord.setPRECO(cursor.getDouble(cursor.getColumnIndex("PRECO")));
            bord.setDESC_PERC(cursor.getDouble(cursor.getColumnIndex("DESC_PERC")));
            bord.setDESC_VALOR(cursor.getDouble(cursor.getColumnIndex("DESC_VALOR")));
            bord.setVERBA(cursor.getDouble(cursor.getColumnIndex("VERBA")));
            bord.setPRECO_TABELA(cursor.getDouble(cursor.getColumnIndex("PRECO_TABELA")));
            bord.setID_PROMOCAO_ITN(cursor.getInt(cursor.getColumnIndex("ID_PROMOCAO_ITN")));
            bord.setTIPO(cursor.getString(cursor.getColumnIndex("TIPO")));
            bord.setDesc_produto(cursor.getString(cursor.getColumnIndex("DESCRICAO")));
            bord.setImagem(cursor.getString(cursor.getColumnIndex("IMAGEM")));
            bord.setDesc_max(cursor.getDouble(cursor.getColumnIndex("DESC_MAX")));
            bord.setPreco_v_01(cursor.getDouble(cursor.getColumnIndex("PREC_V_01")));
            bord.setPreco_v_02(cursor.getDouble(cursor.getColumnIndex("PREC_V_02")));
            bord.setPreco_v_03(cursor.getDouble(cursor.getColumnIndex("PREC_V_03")));
            bord.setPreco_v_04(cursor.getDouble(cursor.getColumnIndex("PREC_V_04")));
            bord.setPreco_v_05(cursor.getDouble(cursor.getColumnIndex("PREC_V_05")));
            bord.setBonifica(cursor.getString(cursor.getColumnIndex("BONIFICA")));
            bord.setVerba_produto(cursor.getDouble(cursor.getColumnIndex("VERBA_PROD")));
            bord.setQtd_conv_produto(cursor.getDouble(cursor.getColumnIndex("QTD_CONV_PROD")));
            bord.setUnidade_produto(cursor.getString(cursor.getColumnIndex("UNIDADE_PROD")));


            Log.i("Carregado Item",bord.getID()+" - "+bord.getCOD_PROD()+" - "+bord.getDesc_produto()+" - "+bord.getPRECO());

            cursor.close();
            return bord;
        }else {
            if (cursor != null)
                cursor.close();
            return null;
        }
    }

}
