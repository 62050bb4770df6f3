/*
 * Static helpers that save, query and delete CheckinDev records in CHECKIN_DEV and that add up the
 * quantity returned for a trip, client and product. gravar writes through BancoDeDados.update with
 * CONFLICT_REPLACE. get and list both go through the private base query, which ANDs each non-empty
 * filter onto "1=1", joins PRODUTOS for description, image, conversion factor and unit, and orders
 * by product description. None of these queries filters by the user's COD_FUNC.
 */
package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.dravotec.sgientrega.beans.CheckinDev;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.ArrayList;

public class DBCheckinDev {

    public static long gravar(CheckinDev dev) {

        ContentValues cv = new ContentValues();
        // The key is written only when positive; with ID 0, ID_CHECKIN_DEV is left for the table
        // to fill.
        if (dev.getID() > 0)
            cv.put("ID_CHECKIN_DEV", dev.getID());

        cv.put("CODIGO", dev.getCODIGO());
        cv.put("COD_VIAGEM", dev.getCOD_VIAGEM());
        cv.put("COD_CLI", dev.getCOD_CLI());
        cv.put("COD_PROD", dev.getCOD_PROD());

        cv.put("QTD", dev.getQTD());
        cv.put("TIPO", dev.getTIPO());
        cv.put("TIPO_DESCRICAO", dev.getTIPO_DESCRICAO());

        cv.put("SINCRONIZADO", dev.getSINCRONIZADO());
        cv.put("SITUACAO", dev.getSITUACAO());

        // Null dates are left out of the values rather than converted.
        if (dev.getDATA_CADASTRO() != null)
            cv.put("DATA_CADASTRO", Utilidades.converterDateEmStringComHoraFormatoBanco(dev.getDATA_CADASTRO()));

        if (dev.getDATA_EXCLUSAO() != null)
            cv.put("DATA_EXCLUSAO", Utilidades.converterDateEmStringComHoraFormatoBanco(dev.getDATA_EXCLUSAO()));

        return BancoDeDados.update("CHECKIN_DEV", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }


    /**
     * Only the id and the code restrict the query. With id 0 and an empty code, no filter applies
     * and this returns the first of all rows, sorted by product description.
     */
    public static CheckinDev get(int id_checkindev,String codigo) {
        ArrayList<CheckinDev> lista = base(id_checkindev,"","","","","",codigo,"");
        if (lista.size() > 0) {
            return lista.get(0);
        }
        return null;
    }


    /**
     * Fixes id to 0 and the code to empty, so only these six filters apply. Empty or null
     * arguments are ignored.
     */
    public static ArrayList<CheckinDev> list(String cod_viagem, String cod_cli, String cod_prod, String tipo, String situacao, String sincronizado) {
        return base(0, cod_viagem, cod_cli, cod_prod, tipo, situacao,"", sincronizado);
    }

    private static ArrayList<CheckinDev> base(int id_checkindev,
                                              String cod_viagem,
                                              String cod_cli,
                                              String cod_prod,
                                              String tipo,
                                              String situacao,
                                              String codigo,
                                              String sincronizado) {

        String select = "SELECT DEV.*,  " +
                "  PRD.DESCRICAO AS PRD_DESCRICAO,PRD.IMAGEM AS PRD_IMAGEM, PRD.QTD_CONV AS PRD_CONV, PRD.UNIDADE AS PRD_UNIDADE " +
                "  FROM CHECKIN_DEV DEV " +
                "  LEFT OUTER JOIN PRODUTOS PRD ON (PRD.COD_PROD=DEV.COD_PROD)" +
                " WHERE ";

        //CAMPOS DA CONDICAO - FILTRO

        String wheres = "1=1 ";
        // Placeholders and argumentos are appended in the same order. The id is put into the SQL
        // text and adds no argument.
        ArrayList<String> argumentos = new ArrayList<>();

        //CUSTOMIZADO QUANDO FOR SOMENTE UM RESULTADO e SELECIONAR O PELA CHAVE
        if (id_checkindev > 0) {
            // This assigns wheres instead of appending to it. That only works because it runs
            // before any other filter has been added.
            wheres = "1=1  AND DEV.ID_CHECKIN_DEV = " + id_checkindev;
        }

        if (codigo != null && !codigo.isEmpty()) {
            wheres += " AND DEV.CODIGO = ?";
            argumentos.add(codigo);
        }

        if (cod_viagem != null && !cod_viagem.isEmpty()) {
            wheres += " AND DEV.COD_VIAGEM = ?";
            argumentos.add(cod_viagem);
        }

        if (cod_cli != null && !cod_cli.isEmpty()) {
            wheres += " AND DEV.COD_CLI = ?";
            argumentos.add(cod_cli);
        }

        if (cod_prod != null && !cod_prod.isEmpty()) {
            wheres += " AND DEV.COD_PROD = ?";
            argumentos.add(cod_prod);
        }

        if (tipo != null && !tipo.isEmpty()) {
            wheres += " AND DEV.TIPO = ?";
            argumentos.add(tipo);
        }

        if (situacao != null && !situacao.isEmpty()) {
            wheres += " AND DEV.SITUACAO = ?";
            argumentos.add(situacao);
        }

        if (sincronizado != null && !sincronizado.isEmpty()) {
            wheres += " AND DEV.SINCRONIZADO = ?";
            argumentos.add(sincronizado);
        }

        select += wheres;

        //ORDENACAO
        select += " ORDER BY PRD.DESCRICAO";

       // Logs the SQL text with its "?" placeholders; the bound values are not included.
       Log.i("SQL BDITENS", select);

        ArrayList<CheckinDev> listCheckinsDev = new ArrayList<>();

        Cursor c = BancoDeDados.getInstancia().getWritableDatabase().rawQuery(select, argumentos.toArray(new String[argumentos.size()]));

        if (c != null) {
            // The catch closes the cursor on any failure before rethrowing; on success it is
            // closed after the block.
            try {
                for (boolean isThere = c.moveToFirst(); isThere; isThere = c.moveToNext()) {
                    CheckinDev dev = new CheckinDev();
                    dev.setID(c.getInt(c.getColumnIndex("ID_CHECKIN_DEV")));
                    dev.setCODIGO(c.getString(c.getColumnIndex("CODIGO")));
                    dev.setCOD_VIAGEM(c.getString(c.getColumnIndex("COD_VIAGEM")));
                    dev.setCOD_CLI(c.getString(c.getColumnIndex("COD_CLI")));
                    dev.setCOD_PROD(c.getString(c.getColumnIndex("COD_PROD")));

                    dev.setQTD(c.getDouble(c.getColumnIndex("QTD")));
                    dev.setTIPO(c.getString(c.getColumnIndex("TIPO")));
                    dev.setTIPO_DESCRICAO(c.getString(c.getColumnIndex("TIPO_DESCRICAO")));

                    dev.setSINCRONIZADO(c.getString(c.getColumnIndex("SINCRONIZADO")));
                    dev.setSITUACAO(c.getString(c.getColumnIndex("SITUACAO")));

                    if (!c.isNull(c.getColumnIndex("DATA_CADASTRO")))
                        dev.setDATA_CADASTRO(Utilidades.converterStringEmDateComHoraFormatoBanco(c.getString(c.getColumnIndex("DATA_CADASTRO"))));

                    if (!c.isNull(c.getColumnIndex("DATA_EXCLUSAO")))
                        dev.setDATA_EXCLUSAO(Utilidades.converterStringEmDateComHoraFormatoBanco(c.getString(c.getColumnIndex("DATA_EXCLUSAO"))));

                    // Because of the LEFT OUTER JOIN, a COD_PROD with no PRODUTOS row leaves these
                    // columns NULL. getString then returns null, and Android's SQLite cursor
                    // returns 0 from getDouble.
                    dev.setDesc_produto(c.getString(c.getColumnIndex("PRD_DESCRICAO")));
                    dev.setUnidade_produto(c.getString(c.getColumnIndex("PRD_UNIDADE")));
                    dev.setImagem(c.getString(c.getColumnIndex("PRD_IMAGEM")));
                    dev.setQtd_conv_produto(c.getDouble(c.getColumnIndex("PRD_CONV")));

                    //ADICIONA NA LISTA
                    listCheckinsDev.add(dev);
                }
            } catch (Throwable e) {
                if (c != null) {
                    c.close();
                }
                throw e;
            }
        }
        if (c != null) {
            c.close();
        }
        return listCheckinsDev;
    }

    /**
     * Returns true when any row was deleted. With id 0 and an empty cod_viagem, the WHERE clause
     * is only "1=1" and matches every row in CHECKIN_DEV.
     */
    public static boolean apagarCheckinDev(int id_checkindev,String cod_viagem) {
        String where = " 1=1 ";
        ArrayList<String> argumentos = new ArrayList<>();

        if (id_checkindev > 0) {
            where += " AND ID_CHECKIN_DEV = " + id_checkindev;
        }
        if (cod_viagem != null && !cod_viagem.isEmpty()) {
            where += " AND COD_VIAGEM = ?";
            argumentos.add(cod_viagem);
        }

        return BancoDeDados.getInstancia().getWritableDatabase().delete("CHECKIN_DEV", where, argumentos.toArray(new String[argumentos.size()])) > 0;
    }

    /**
     * Sums QTD for one trip, client and product, leaving out rows whose SITUACAO is '0'. The IS
     * NULL branch keeps rows with no situation, because a NULL compared with != '0' is not true.
     * SUM over no rows gives NULL, which getInt reads as 0. The sum is read as an int, so a total
     * of 2.5 comes back as 2.
     */
    public static int getQtdDevolvida(String cod_viagem,
                                      String cod_cli,
                                      String cod_prod) {

        int qtd_devolvida = 0;

        String sql = "SELECT  SUM(DEV.QTD) as SOMA  " +
                "  FROM CHECKIN_DEV DEV  " +
                "  WHERE 1=1 " +
                "       AND DEV.COD_VIAGEM = ?" +
                "      AND (DEV.SITUACAO IS NULL OR DEV.SITUACAO != '0')" +
                "       AND DEV.COD_CLI = ?" +
                "       AND DEV.COD_PROD = ?";

        Cursor c = null;

        c = BancoDeDados.getInstancia().getWritableDatabase().rawQuery(sql, new String[]{String.valueOf(cod_viagem), String.valueOf(cod_cli), String.valueOf(cod_prod)});
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            qtd_devolvida = c.getInt(c.getColumnIndex("SOMA"));
        }
        c.close();
        return qtd_devolvida;
    }

}
