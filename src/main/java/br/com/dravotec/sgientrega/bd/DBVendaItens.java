/*
 * Reads and writes sale item rows in VENDA_ITN through BancoDeDados, mapping them to and from
 * VendaItens beans. Writes pass a ContentValues map with replace-on-conflict. Reads build SQL text
 * by concatenation and join PRODUTOS, so each item also carries product description, image, price
 * tiers and conversion data. getVendaItens also joins the sale header VENDA_CAB so it can filter
 * by header fields, while getItem fetches a single row by item key. Deletion builds its WHERE
 * clause from whichever keys are supplied.
 */
package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.dravotec.sgientrega.beans.VendaItens;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.ArrayList;

public class DBVendaItens {

    /**
     * Saves one item, then logs and returns the value from BancoDeDados.update. The bean's header
     * id goes to column ID_VENDA, which both readers load back through setID_VENDA_CAB.
     */
    public static long gravarVendaItens(VendaItens pItem){
        ContentValues valores = new ContentValues();
        // A zero or negative id leaves ID_VENDA_ITN out of the row, so the insert carries no item
        // key. A positive id is written and takes part in the replace rule below.
        if (pItem.getID()>0){
            valores.put("ID_VENDA_ITN", pItem.getID());
        }
        valores.put("ID_VENDA", pItem.getID_VENDA_CAB());
        valores.put("COD_PROD", pItem.getCOD_PROD());
        valores.put("ITEM", pItem.getITEM());
        valores.put("QTD", pItem.getQTD());
        valores.put("PRECO", pItem.getPRECO());
        valores.put("DESC_PERC", pItem.getDESC_PERC());
        valores.put("DESC_VALOR", pItem.getDESC_VALOR());
        valores.put("VERBA", pItem.getVERBA());
        valores.put("PRECO_TABELA", pItem.getPRECO_TABELA());
        valores.put("ID_PROMOCAO_ITN", pItem.getID_PROMOCAO_ITN());
        valores.put("TIPO", pItem.getTIPO());
        // Under CONFLICT_REPLACE, a row that breaks a uniqueness constraint deletes the existing
        // conflicting row and is inserted, instead of the write failing.
        long id = BancoDeDados.update("VENDA_ITN",null,valores,SQLiteDatabase.CONFLICT_REPLACE);
        Log.i("GRAVACAO", "" + id);
        return id;
    }

    /**
     * Every filter is optional. Strings are skipped when null or empty, and id_venda is skipped
     * when not positive. With no filters, all item rows come back.
     */
    public static ArrayList<VendaItens> getVendaItens(int id_venda, String cod_bord, String cod_produto, String tipo, String cod_cli){
        String sql = "";

        // Filters on VND columns keep only items whose header exists. With the LEFT OUTER JOIN, an
        // item lacking a VENDA_CAB row has NULL there, and NULL compared with a value is never
        // true.
        if(cod_bord!=null && !cod_bord.isEmpty()){
            sql = sql + "1=1 " + " AND VND.COD_BORD" + " = " + Utilidades.adicionarAspasSimples(cod_bord);
        }else{
            // Both branches start the fragment with 1=1, so each later condition can begin with
            // AND whichever filters are present.
            sql="1=1 ";
        }

        if(cod_cli!=null && !cod_cli.isEmpty()){
            sql = sql + " AND VND.COD_CLI" + " = " + Utilidades.adicionarAspasSimples(cod_cli);
        }

        if(id_venda>0){
            sql = sql + " AND " + "ITN.ID_VENDA" + " = " + id_venda;
        }

        if(cod_produto!=null && !cod_produto.isEmpty()){
            sql = sql + " AND ITN.COD_PROD" + " = " + Utilidades.adicionarAspasSimples(cod_produto);
        }

        // The filters gathered above are placed after WHERE here. QTD_CONV, UNIDADE and VERBA from
        // PRODUTOS are aliased because ITN.* is selected too and VENDA_ITN has its own VERBA. The
        // aliases let the loop read the item's VERBA and the product's VERBA_PROD separately.
        sql="SELECT ITN.*,    PRD.DESCRICAO, PRD.IMAGEM, PRD.DESC_MAX," +
                "    PRD.PREC_V_01, PRD.PREC_V_02, PRD.PREC_V_03, PRD.PREC_V_04, PRD.PREC_V_05" +
                "," +
                "   PRD.QTD_CONV AS QTD_CONV_PROD, " + "PRD.UNIDADE AS UNIDADE_PROD" +"," +
                "    PRD.BONIFICA, PRD.VERBA AS VERBA_PROD" +
                "   FROM VENDA_ITN ITN" +
                "   LEFT OUTER JOIN VENDA_CAB VND ON (VND.ID_VENDA= ITN.ID_VENDA) " +
                " LEFT OUTER JOIN PRODUTOS PRD ON (ITN.COD_PROD = PRD.COD_PROD) " +
                " WHERE "+sql;

        // The tipo condition is appended after the wrap but still lands inside WHERE, because the
        // GROUP BY is only added on the next line. Example: id_venda 7 and tipo B give WHERE 1=1
        // AND ITN.ID_VENDA = 7 AND ITN.TIPO = followed by B as formatted by
        // Utilidades.adicionarAspasSimples.
        if(tipo!=null && !tipo.isEmpty()){
            sql = sql + " AND ITN.TIPO" + " = " + Utilidades.adicionarAspasSimples(tipo);
        }

        // Grouping returns at most one row per COD_PROD and TIPO pair. SQLite fills the other
        // columns from one row of each group, so several items of the same product and type come
        // back as a single bean.
        sql = sql + " GROUP BY ITN.COD_PROD" + ", ITN.TIPO" + " ORDER BY PRD.DESCRICAO";
        Log.i("SQL BDITENS",sql);
        ArrayList<VendaItens> itens = new ArrayList<VendaItens>();
        VendaItens item = null;
        Cursor cursor = BancoDeDados.query(sql);
        try {
            // A null cursor or an empty result skips the loop, so an empty list is returned rather
            // than null. The finally block closes the cursor even if a column read throws.
            if(cursor != null && cursor.moveToFirst()){
                do{

                    item = new VendaItens();

                    item.setID(cursor.getInt(cursor.getColumnIndex("ID_VENDA_ITN")));
                    item.setID_VENDA_CAB(cursor.getInt(cursor.getColumnIndex("ID_VENDA")));
                    item.setITEM(cursor.getInt(cursor.getColumnIndex("ITEM")));
                    item.setCOD_PROD(cursor.getString(cursor.getColumnIndex("COD_PROD")));
                    item.setQTD(cursor.getDouble(cursor.getColumnIndex("QTD")));
                    item.setPRECO(cursor.getDouble(cursor.getColumnIndex("PRECO")));
                    item.setDESC_PERC(cursor.getDouble(cursor.getColumnIndex("DESC_PERC")));
                    item.setDESC_VALOR(cursor.getDouble(cursor.getColumnIndex("DESC_VALOR")));
                    item.setDesc_produto(cursor.getString(cursor.getColumnIndex("DESCRICAO")));
                    item.setImagem(cursor.getString(cursor.getColumnIndex("IMAGEM")));
                    item.setDesc_max(cursor.getDouble(cursor.getColumnIndex("DESC_MAX")));
                    item.setPreco_v_01(cursor.getDouble(cursor.getColumnIndex("PREC_V_01")));
                    item.setPreco_v_02(cursor.getDouble(cursor.getColumnIndex("PREC_V_02")));
                    item.setPreco_v_03(cursor.getDouble(cursor.getColumnIndex("PREC_V_03")));
                    item.setPreco_v_04(cursor.getDouble(cursor.getColumnIndex("PREC_V_04")));
                    item.setPreco_v_05(cursor.getDouble(cursor.getColumnIndex("PREC_V_05")));
                    item.setBonifica(cursor.getString(cursor.getColumnIndex("BONIFICA")));
                    item.setVerba_produto(cursor.getDouble(cursor.getColumnIndex("VERBA_PROD")));
                    item.setQtd_conv_produto(cursor.getDouble(cursor.getColumnIndex("QTD_CONV_PROD")));
                    item.setUnidade_produto(cursor.getString(cursor.getColumnIndex("UNIDADE_PROD")));
                    item.setVERBA(cursor.getDouble(cursor.getColumnIndex("VERBA")));
                    item.setPRECO_TABELA(cursor.getDouble(cursor.getColumnIndex("PRECO_TABELA")));
                    item.setID_PROMOCAO_ITN(cursor.getInt(cursor.getColumnIndex("ID_PROMOCAO_ITN")));
                    item.setTIPO(cursor.getString(cursor.getColumnIndex("TIPO")));


                    Log.i("Carregado Item",item.getID()+" - "+item.getCOD_PROD()+" - "+item.getDesc_produto()+" - "+item.getPRECO());

                    itens.add(item);

                }while (cursor.moveToNext());
            }
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return itens;

    }

    /**
     * Returns true only when at least one row was deleted. With a null item and a non-positive
     * id_venda, the clause stays 1=1 and every row of VENDA_ITN is removed. When both are given, a
     * row must match both the item id and the sale id.
     */
    public static boolean apagarVendaItem(VendaItens item,int id_venda){
        String sql = " 1=1 ";

        if(item!=null){
            sql = sql + " AND ID_VENDA_ITN = " + item.getID();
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
     * Loads one item with its product columns by ID_VENDA_ITN, or returns null when the cursor is
     * null or empty. Unlike getVendaItens, it skips VENDA_CAB and the grouping, and only the first
     * row is read.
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
        VendaItens item = null;
        Cursor cursor = BancoDeDados.query(sql);

        if(cursor != null && cursor.getCount() > 0){

            cursor.moveToFirst();
            item = new VendaItens();

            item.setID(cursor.getInt(cursor.getColumnIndex("ID_VENDA_ITN")));
            item.setID_VENDA_CAB(cursor.getInt(cursor.getColumnIndex("ID_VENDA")));
            item.setITEM(cursor.getInt(cursor.getColumnIndex("ITEM")));
            item.setCOD_PROD(cursor.getString(cursor.getColumnIndex("COD_PROD")));
            item.setQTD(cursor.getDouble(cursor.getColumnIndex("QTD")));
            item.setPRECO(cursor.getDouble(cursor.getColumnIndex("PRECO")));
            item.setDESC_PERC(cursor.getDouble(cursor.getColumnIndex("DESC_PERC")));
            item.setDESC_VALOR(cursor.getDouble(cursor.getColumnIndex("DESC_VALOR")));
            item.setVERBA(cursor.getDouble(cursor.getColumnIndex("VERBA")));
            item.setPRECO_TABELA(cursor.getDouble(cursor.getColumnIndex("PRECO_TABELA")));
            item.setID_PROMOCAO_ITN(cursor.getInt(cursor.getColumnIndex("ID_PROMOCAO_ITN")));
            item.setTIPO(cursor.getString(cursor.getColumnIndex("TIPO")));
            item.setDesc_produto(cursor.getString(cursor.getColumnIndex("DESCRICAO")));
            item.setImagem(cursor.getString(cursor.getColumnIndex("IMAGEM")));
            item.setDesc_max(cursor.getDouble(cursor.getColumnIndex("DESC_MAX")));
            item.setPreco_v_01(cursor.getDouble(cursor.getColumnIndex("PREC_V_01")));
            item.setPreco_v_02(cursor.getDouble(cursor.getColumnIndex("PREC_V_02")));
            item.setPreco_v_03(cursor.getDouble(cursor.getColumnIndex("PREC_V_03")));
            item.setPreco_v_04(cursor.getDouble(cursor.getColumnIndex("PREC_V_04")));
            item.setPreco_v_05(cursor.getDouble(cursor.getColumnIndex("PREC_V_05")));
            item.setBonifica(cursor.getString(cursor.getColumnIndex("BONIFICA")));
            item.setVerba_produto(cursor.getDouble(cursor.getColumnIndex("VERBA_PROD")));
            item.setQtd_conv_produto(cursor.getDouble(cursor.getColumnIndex("QTD_CONV_PROD")));
            item.setUnidade_produto(cursor.getString(cursor.getColumnIndex("UNIDADE_PROD")));


            Log.i("Carregado Item",item.getID()+" - "+item.getCOD_PROD()+" - "+item.getDesc_produto()+" - "+item.getPRECO());

            // Each branch closes the cursor itself before returning.
            cursor.close();
            return item;
        }else {
            if (cursor != null)
                cursor.close();
            return null;
        }
    }

}
