/*
 * Writes product rows to PRODUTOS and reads them back through one query builder, getProdutosBase,
 * which each public lookup calls with its own mix of name terms, code, supplier, group,
 * allowed-code list and sort order. The builder excludes extinct products and rows without a code,
 * joins the supplier's trade name, keeps one row per product code and returns at most 100
 * products. Empresa flags choose the sort of name searches and how the first name term matches.
 * getProdutoPorCodigo returns an empty Produto instead of null when nothing matches.
 */
package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.dravotec.sgientrega.beans.Empresa;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.beans.Produto;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.ArrayList;
import java.util.List;

public class DBProduto {

    public static long gravarProdutos(Produto produto) {

        ContentValues cv = new ContentValues();

        // The product's code is stored under COD_PROD, the column that the queries filter and
        // group by.
        cv.put("COD_PROD", produto.getCOD());
        cv.put("COD_EMP", produto.getCOD_EMP());
        cv.put("DESCRICAO", produto.getDESCRICAO());
        cv.put("UNIDADE", produto.getUNIDADE());
        cv.put("QTD_ATU_B", produto.getQTD_ATU_B());
        cv.put("QTD_ATU_D", produto.getQTD_ATU_D());
        cv.put("PREC_V_01", produto.getPREC_V_01());
        cv.put("PREC_V_02", produto.getPREC_V_02());
        cv.put("PREC_V_03", produto.getPREC_V_03());
        cv.put("PREC_V_04", produto.getPREC_V_04());
        cv.put("PREC_V_05", produto.getPREC_V_05());

        cv.put("DESC_MAX", produto.getDESC_MAX());
        cv.put("COD_GRUP", produto.getCOD_GRUP());
        cv.put("COD_SGRUP", produto.getCOD_SGRUP());
        cv.put("COD_FORN", produto.getCOD_FORN());
        cv.put("COD_MARCA", produto.getCOD_MARCA());

        cv.put("IMAGEM", produto.getIMAGEM());

        cv.put("EAN", produto.getEAN());
        cv.put("NCM", produto.getNCM());
        cv.put("CST", produto.getCST());
        cv.put("SITUACAO", produto.getSITUACAO());
        cv.put("EXTINTO", produto.getEXTINTO());
        cv.put("MULTIPLO_VENDA", produto.getMULTIPLO_VENDA());
        cv.put("QTD_CAIXA", produto.getQTD_CAIXA());
        cv.put("QTD_CONV", produto.getQTD_CONV());

        cv.put("BONIFICA", produto.getBONIFICA());
        cv.put("UN_PDV", produto.getUN_PDV());
        cv.put("VERBA", produto.getVERBA());

        // Replace-on-conflict lets writing a product whose key already exists overwrite the stored
        // row instead of failing.
        return BancoDeDados.update("PRODUTOS", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Sort orders read by getProdutosBase: group, subgroup then description; product code; or
     * description, which is also the fallback.
     */
    private enum OrderBy {
        GRUPO_SUBGRUPO_DESCRICAO,
        CODPROD,
        DESCRICAO;
    }

    public static ArrayList<Produto> getProdutos(String[] cNome, String cod_tabela) {
        return getProdutos(cNome, cod_tabela, null);
    }

    public static ArrayList<Produto> getProdutos(String[] cNome, String cod_tabela, ArrayList<String> rede_codigos) {

        // Name searches sort by code when Empresa.isUNIDOS_SABAO() is true and by description
        // otherwise.
        return getProdutosBase("", cNome, "", "", cod_tabela, rede_codigos, Empresa.isUNIDOS_SABAO() ? OrderBy.CODPROD : OrderBy.DESCRICAO);
    }

    public static ArrayList<Produto> getProdutosFornec(String cod_forn, String cod_grupo, String cod_tabela) {
        return getProdutosFornec(cod_forn, cod_grupo, cod_tabela, null);
    }

    public static ArrayList<Produto> getProdutosFornec(String cod_forn, String cod_grupo, String cod_tabela, ArrayList<String> rede_codigos) {

        // The single empty name term becomes LIKE '%%' on description or code, which outside the
        // EDIMOTOS case every row with a code satisfies, so only supplier, group and allowed codes
        // narrow this list.
        return getProdutosBase("", new String[]{""}, cod_forn, cod_grupo, cod_tabela, rede_codigos, OrderBy.GRUPO_SUBGRUPO_DESCRICAO);
    }

    public static ArrayList<Produto> getProdutosCodigo(String codigo) {
        return getProdutosCodigo(codigo, null);
    }

    public static ArrayList<Produto> getProdutosCodigo(String codigo, ArrayList<String> rede_codigos) {

        boolean filtrarProduto = Global.getGlobal().getEmpresa().getFILTRAR_PRODUTO().equals("S");

        return getProdutosBase(codigo, new String[]{""},
                "", "", "", rede_codigos, OrderBy.DESCRICAO);
    }

    public static Produto getProdutoPorCodigo(String sCod) {

        String[] aDiv = new String[]{""};

        Produto produto = null;

        boolean filtrarProduto = Global.getGlobal().getEmpresa().getFILTRAR_PRODUTO().equals("S");

        // Codes shorter than five characters are left-padded with zeros, so "42" becomes "00042";
        // longer codes pass unchanged. The padded code is then matched as a substring, and the
        // first match in description order is returned.
        while (sCod.length() < 5) {
            sCod = "0" + sCod;
        }

        ArrayList<Produto> lista = getProdutosBase(sCod, aDiv, "", "",
                "", null, OrderBy.DESCRICAO);

        if (lista.size() > 0) {
            produto = lista.get(0);

        }

        // With no match an empty Produto is returned, so callers never receive null.
        if (produto == null) {
            produto = new Produto();
        }

        return produto;
    }

    public static List<Produto> getProdutoComImagem() {

        String[] aDiv = new String[]{""};

        boolean filtrarProduto = Global.getGlobal().getEmpresa().getFILTRAR_PRODUTO().equals("S");
        // The query returns at most 100 rows, so the image filter below sees only those.
        ArrayList<Produto> lista = getProdutosBase("", aDiv, "", "", "", null, OrderBy.DESCRICAO);
        // Keeps only the products that name an image.
        ArrayList<Produto> comImagem = new ArrayList<Produto>();
        for (Produto produto : lista) {
            if (produto.getIMAGEM() != null && !produto.getIMAGEM().isEmpty()) {
                comImagem.add(produto);
            }
        }
        return comImagem;
    }

    public static ArrayList<Produto> getTodosProdutos() {

        String[] aDiv = new String[]{""};

        boolean filtrarProduto = Global.getGlobal().getEmpresa().getFILTRAR_PRODUTO().equals("S");

        // The query's LIMIT caps this at 100 non-extinct products in description order.
        return getProdutosBase("", aDiv, "", "", "", null, OrderBy.DESCRICAO);
    }

    private static ArrayList<Produto> getProdutosBase(String cCodigo, String[] cNome, String cod_forn, String cod_grupo, String cod_tabela, ArrayList<String> rede_codigos,
                                                      OrderBy ordem) {

        ArrayList<Produto> aProd = new ArrayList<Produto>();

        Log.d("nome", cNome.toString());

        // A product needs a code and an EXTINTO other than 'S'; COALESCE treats a NULL EXTINTO as
        // 'N' so those rows stay.
        String divPor = " PRD.COD_PROD IS NOT NULL" + " AND COALESCE(PRD.EXTINTO, 'N') != 'S'";

        // Each term is quote-doubled, upper-cased and joined with AND, so every term must match.
        // Under Empresa.isEDIMOTOS() the first term must start the description; otherwise, and for
        // each later term, it may appear anywhere in the description or the code. Example:
        // {"sab","po"} outside EDIMOTOS gives (DESCRICAO LIKE '%SAB%' OR COD_PROD LIKE '%SAB%')
        // AND (DESCRICAO LIKE '%PO%' OR COD_PROD LIKE '%PO%').
        if (cNome != null && cNome.length > 0) {
            for (int i = 0; i < cNome.length; i++) {
                String cNome1 = cNome[i].replace("'", "''");
                cNome1 = cNome1.toUpperCase();

                if (i == 0) {

                    if (Empresa.isEDIMOTOS()) {

                        divPor += " AND ( PRD.DESCRICAO LIKE '" + cNome1 + "%' )";

                    } else {

                        divPor += " AND ( PRD.DESCRICAO LIKE '%" + cNome1 + "%'";
                        divPor += "      OR PRD.COD_PROD LIKE '%" + cNome1 + "%' ";
                        divPor += " )";
                    }
                } else {
                    divPor += " AND ( PRD.DESCRICAO LIKE '%" + cNome1 + "%' ";
                    divPor += "      OR PRD.COD_PROD LIKE '%" + cNome1 + "%' ";
                    divPor += ")";
                }
            }
        }

        // The code filter is a substring match, so "00042" also matches longer codes that contain
        // it.
        if (!(cCodigo == null || cCodigo.isEmpty())) {
            divPor += " AND PRD.COD_PROD LIKE('%" + cCodigo.replace("'", "''") + "%')";
        }

        // cod_forn and cod_grupo must be non-null; an empty string adds no filter, any other value
        // adds an equality on the value quoted by Utilidades.adicionarAspasSimples.
        if (!cod_forn.isEmpty()) {
            divPor += " AND PRD.COD_FORN=" + Utilidades.adicionarAspasSimples(cod_forn);
        }

        if (!cod_grupo.isEmpty()) {
            divPor += " AND PRD.COD_GRUP=" + Utilidades.adicionarAspasSimples(cod_grupo);
        }

        String produtosRede = "";
        // Builds a quoted IN list and then drops the trailing comma: ["1","2"] gives "'1','2',"
        // and then "'1','2'". A null or empty list adds no limit.
        if (rede_codigos != null && rede_codigos.size() > 0) {
            String tudoRede = "";
            for (String r : rede_codigos) {
                tudoRede += "'" + String.valueOf(r).replace("'", "''") + "',";
            }
            produtosRede = " AND PRD.COD_PROD IN( " + tudoRede.substring(0, tudoRede.length() - 1) + " ) ";
            divPor += produtosRede;
        }

        // Description ascending is the default; the other two OrderBy values replace it.
        String orderBy = " PRD.DESCRICAO ASC ";
        if (ordem.equals(OrderBy.GRUPO_SUBGRUPO_DESCRICAO)) {
            orderBy = " PRD.COD_GRUP, PRD.COD_SGRUP, PRD.DESCRICAO ";
        } else if (ordem.equals(OrderBy.CODPROD)) {
            orderBy = " PRD.COD_PROD ASC ";
        }

        // The LEFT OUTER JOIN keeps products with no matching supplier, whose NOME_FAN is then
        // NULL; GROUP BY PRD.COD_PROD folds rows sharing a code into one, and LIMIT 100 caps the
        // result.
        String sql = "SELECT PRD.*, "
                + " FORN.NOME_FAN"
                + " FROM PRODUTOS PRD "
                + "   LEFT OUTER JOIN FORNECEDORES FORN ON (PRD.COD_FORN = FORN.COD_FORN) "
                + " WHERE   " + divPor + " GROUP BY PRD.COD_PROD " + " HAVING  1=1 "
                + "  ORDER BY " + orderBy + "  LIMIT 100";

        Cursor cur = BancoDeDados.query(sql);

        Log.d("DB", "vai executar a query..." + sql);

        Log.d("DB", "executou..." + cur.getCount());


        // Each row maps column by column into a Produto, with the joined NOME_FAN filling the
        // supplier name.
        if (cur != null && cur.getCount() > 0) {

            boolean hasItem = cur.moveToFirst();

            while (hasItem) {
                Produto produto = new Produto();

                produto.setCOD(cur.getString(cur.getColumnIndex("COD_PROD")));
                produto.setCOD_EMP(cur.getInt(cur.getColumnIndex("COD_EMP")));
                produto.setDESCRICAO(cur.getString(cur.getColumnIndex("DESCRICAO")));
                produto.setUNIDADE(cur.getString(cur.getColumnIndex("UNIDADE")));
                produto.setQTD_ATU_B(cur.getDouble(cur.getColumnIndex("QTD_ATU_B")));
                produto.setQTD_ATU_D(cur.getDouble(cur.getColumnIndex("QTD_ATU_D")));
                produto.setPREC_V_01(cur.getDouble(cur.getColumnIndex("PREC_V_01")));
                produto.setPREC_V_02(cur.getDouble(cur.getColumnIndex("PREC_V_02")));
                produto.setPREC_V_03(cur.getDouble(cur.getColumnIndex("PREC_V_03")));
                produto.setPREC_V_04(cur.getDouble(cur.getColumnIndex("PREC_V_04")));
                produto.setPREC_V_05(cur.getDouble(cur.getColumnIndex("PREC_V_05")));
                produto.setIMAGEM(cur.getString(cur.getColumnIndex("IMAGEM")));
                produto.setEAN(cur.getString(cur.getColumnIndex("EAN")));
                produto.setNCM(cur.getString(cur.getColumnIndex("NCM")));
                produto.setCST(cur.getString(cur.getColumnIndex("CST")));
                produto.setMULTIPLO_VENDA(cur.getDouble(cur.getColumnIndex("MULTIPLO_VENDA")));
                produto.setQTD_CAIXA(cur.getInt(cur.getColumnIndex("QTD_CAIXA")));
                produto.setQTD_CONV(cur.getInt(cur.getColumnIndex("QTD_CONV")));
                produto.setUN_PDV(cur.getInt(cur.getColumnIndex("UN_PDV")));
                produto.setVERBA(cur.getDouble(cur.getColumnIndex("VERBA")));
                produto.setDESC_MAX(cur.getDouble(cur.getColumnIndex("DESC_MAX")));
                produto.setCOD_GRUP(cur.getString(cur.getColumnIndex("COD_GRUP")));
                produto.setCOD_SGRUP(cur.getString(cur.getColumnIndex("COD_SGRUP")));
                produto.setCOD_FORN(cur.getString(cur.getColumnIndex("COD_FORN")));
                produto.setCOD_MARCA(cur.getString(cur.getColumnIndex("COD_MARCA")));
                produto.setSITUACAO(cur.getString(cur.getColumnIndex("SITUACAO")));
                produto.setEXTINTO(cur.getString(cur.getColumnIndex("EXTINTO")));
                produto.setBONIFICA(cur.getString(cur.getColumnIndex("BONIFICA")));
                produto.setNome_fornecedor(cur.getString(cur.getColumnIndex("NOME_FAN")));

                aProd.add(produto);

                hasItem = cur.moveToNext();
            }
        }

        cur.close();

        return aProd;
    }


    public static boolean apagarProdutos() {
        // The always-true 1=1 condition deletes every product; the result is true only when the
        // delete reports rows removed.
        return BancoDeDados.delete("PRODUTOS", " 1=1 ", null) > 0;
    }
}
