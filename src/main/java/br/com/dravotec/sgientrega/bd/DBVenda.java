/*
 * Persists and reads sale headers in VENDA_CAB, converting between the Venda bean and table rows
 * and joining the client, city and payment-type tables when listing. gravarVenda writes one
 * header. getVenda reads headers back by ID and/or code, loading each client through DBCliente.
 * getVendas reads them by search filters scoped to the current user and company held in Global,
 * fills the client from joined columns and loads the items of each sale. apagarVendas removes one
 * sale's items and header, and the private condicao helper supplies getVenda's ID filter.
 */
package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.dravotec.sgientrega.beans.Cliente;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.beans.Venda;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.ArrayList;

public class DBVenda {

    /**
     * Builds one ContentValues row from the bean and hands it to BancoDeDados with
     * CONFLICT_REPLACE; returns that call's result and logs the coordinates and code afterwards.
     */
    public static long gravarVenda(Venda venda) {

        long retorno = 0l;
        ContentValues valores = new ContentValues();

        // A zero or negative ID leaves ID_VENDA out of the row, so this call does not set that
        // column.
        if (venda.getID() > 0) {
            valores.put("ID_VENDA", venda.getID());
        }

        valores.put("CODIGO", venda.getCODIGO());
        // DATA_PEDIDO is stored in the date-only database format, and DATA_CADASTRO below in the
        // format with time.
        String dataPedido = Utilidades.converterDateEmStringFormatoBanco(venda
                .getDATA_PEDIDO());

        valores.put("DATA_PEDIDO", dataPedido);
        String dataCadastro = Utilidades.converterDateEmStringComHoraFormatoBanco(venda
                .getDATA_CADASTRO());

        valores.put("DATA_CADASTRO", dataCadastro);

        valores.put("COD_EMP", venda.getCOD_EMP());
        valores.put("ID_CHECKIN", venda.getID_CHECKIN());
        valores.put("PERC_FAT", venda.getPERC_FAT());
        valores.put("COD_CLI", venda.getCOD_CLI());
        valores.put("COD_FORM", venda.getCOD_FORM());
        valores.put("TIPO_FAT", venda.getTIPO_FAT());
        valores.put("COD_VEN", venda.getCOD_VEN());
        valores.put("COMPRADOR", venda.getCOMPRADOR());
        valores.put("DESCONTO_VALOR", venda.getDESCONTO_VALOR());
        valores.put("DESCONTO_PERCENTUAL", venda.getDESCONTO_PERCENTUAL());
        valores.put("DESCONTO_ME", venda.getDESCONTO_ME());
        valores.put("ACRE_TABELA", venda.getACRE_TABELA());
        valores.put("STATUS", venda.getSTATUS());
        valores.put("TABELA_PRECO", venda.getTABELA());
        valores.put("COD_VEN", venda.getCOD_VEN());
        valores.put("LATITUDE_INI", venda.getLatitudeIni());
        valores.put("LATITUDE_FIM", venda.getLatitudeFim());
        valores.put("LONGITUDE_INI", venda.getLongitudeIni());
        valores.put("LONGITUDE_FIM", venda.getLongitudeFim());
        valores.put("OBS", venda.getOBS());
        valores.put("ASSINATURA", venda.getAssinatura());
        valores.put("ENVIADO", venda.getENVIADO());
        valores.put("SINCRONIZADO", venda.getSINCRONIZADO());
        valores.put("COD_BORD", venda.getCOD_BORD());
        valores.put("ALERTA_SETAR_COD_CLI", venda.getALERTA_SETAR_COD_CLI());
        valores.put("ALERTA_LIBERACAO", venda.getALERTA_LIBERACAO());
        valores.put("NUMERO_NF", venda.getNUMERO_NF());
        // The two optional dates and the total are added only when present: a null date, or a
        // total of 1 or less, leaves the column out of the row. For example, a total of 0.80 is
        // not written and 12.50 is.
        if(venda.getDT_FATURA_NOTA() != null){
            valores.put("DT_FATURA_NOTA", Utilidades.converterDateEmStringComHoraFormatoBanco(venda.getDT_FATURA_NOTA()));
        }
        if(venda.getDT_ENTREGA() != null){
            valores.put("DT_ENTREGA", Utilidades.converterDateEmStringComHoraFormatoBanco(venda.getDT_ENTREGA()));
        }
        if(venda.getTotalVenda() > 1){
            valores.put("VALOR_TOTAL", venda.getTotalVenda());
        }

        retorno = BancoDeDados.update("VENDA_CAB", null, valores,
                SQLiteDatabase.CONFLICT_REPLACE);

        // These logs run after the write whatever its result.
        Log.d("LATITUDES", "INI: "+venda.getLatitudeIni() + " FIM: " + venda.getLatitudeFim());
        Log.d("LONGITUDES", "INI: " + venda.getLongitudeIni()+" FIM: " + venda.getLongitudeFim());
        Log.d("VENDA GRAVADA", "COD: " + venda.getCODIGO() + " CLIENTE: " + venda.getNOME_CLI());
        return retorno;

    }

    /**
     * Returns every header matching the ID and code filters, each with its client loaded; with
     * idvenda <= 0 and no code it returns every row in VENDA_CAB.
     */
    public static ArrayList<Venda> getVenda(int idvenda, String cod) {
        ArrayList<Venda> retornovendas = new ArrayList<>();

        // The filters combine: idvenda 5 and code A1 give WHERE 1=1 and cab.ID_VENDA = 5 and
        // cab.CODIGO = 'A1'. A code alone keeps only the CODIGO test, since condicao then returns
        // 1=1. Quotes in the code are doubled.
        String qry = "SELECT CAB.*, CLI.NOME_CLI "
                + " FROM VENDA_CAB CAB "
                + "   LEFT OUTER JOIN CLIENTES CLI ON (CAB.COD_CLI = CLI.COD_CLI) "
                + " WHERE "
                + ((cod != null && !cod.isEmpty()) ? condicao(idvenda)
                + " and cab.CODIGO = '" + cod.replace("'", "''") + "' " : condicao(idvenda));

        Cursor cursor = BancoDeDados.query(qry);

        if (cursor != null) {

            boolean registro = cursor.moveToFirst();
            while (registro) {

                Venda venda = new Venda();

                // Columns are found by name with getColumnIndex, which returns -1 for a name the
                // query did not return, so each name read here must exist in VENDA_CAB.
                venda.setID(cursor.getInt(cursor.getColumnIndex("ID_VENDA")));
                venda.setCODIGO(cursor.getString(cursor
                        .getColumnIndex("CODIGO")));

                String dataCadastro = cursor.getString(cursor
                        .getColumnIndex("DATA_CADASTRO"));

                // Stored dates are parsed back with the same two formats gravarVenda writes: with
                // time for DATA_CADASTRO and date-only for DATA_PEDIDO.
                venda.setDATA_CADASTRO(Utilidades.converterStringEmDateComHoraFormatoBanco(dataCadastro));

                String dataPedido = cursor.getString(cursor
                        .getColumnIndex("DATA_PEDIDO"));
                venda.setDATA_PEDIDO(Utilidades.converterStringEmDateSemHoraFormatoBanco(dataPedido));
                venda.setCOD_CLI(cursor.getString(cursor
                        .getColumnIndex("COD_CLI")));
                venda.setCOD_FORM(cursor.getString(cursor
                        .getColumnIndex("COD_FORM")));
                venda.setTIPO_FAT(cursor.getString(cursor
                        .getColumnIndex("TIPO_FAT")));
                venda.setCOD_VEN(cursor.getString(cursor
                        .getColumnIndex("COD_VEN")));
                venda.setCOD_EMP(cursor.getInt(cursor.getColumnIndex("COD_EMP")));
                venda.setID_CHECKIN(cursor.getInt(cursor
                        .getColumnIndex("ID_CHECKIN")));
                venda.setPERC_FAT(cursor.getInt(cursor
                        .getColumnIndex("PERC_FAT")));
                venda.setCOMPRADOR(cursor.getString(cursor
                        .getColumnIndex("COMPRADOR")));
                venda.setOBS(cursor.getString(cursor.getColumnIndex("OBS")));

                venda.setSTATUS(cursor.getString(cursor
                        .getColumnIndex("STATUS")));
                venda.setCOD_VEN(cursor.getString(cursor
                        .getColumnIndex("COD_VEN")));
                venda.setTABELA(cursor.getInt(cursor
                        .getColumnIndex("TABELA_PRECO")));

                venda.setDESCONTO_ME(cursor.getDouble(cursor
                        .getColumnIndex("DESCONTO_ME")));
                venda.setACRE_TABELA(cursor.getDouble(cursor
                        .getColumnIndex("ACRE_TABELA")));
                venda.setDESCONTO_PERCENTUAL(cursor.getDouble(cursor
                        .getColumnIndex("DESCONTO_PERCENTUAL")));
                venda.setDESCONTO_VALOR(cursor.getDouble(cursor
                        .getColumnIndex("DESCONTO_VALOR")));
                venda.setAssinatura(cursor.getString(cursor
                        .getColumnIndex("ASSINATURA")));
                venda.setENVIADO(cursor.getInt(cursor.getColumnIndex("ENVIADO")));
                venda.setCOD_BORD(cursor.getString(cursor.getColumnIndex("COD_BORD")));

                venda.setALERTA_SETAR_COD_CLI(cursor.getString(cursor.getColumnIndex("ALERTA_SETAR_COD_CLI")));
                venda.setALERTA_LIBERACAO(cursor.getString(cursor.getColumnIndex("ALERTA_LIBERACAO")));
                venda.setVALOR_TOTAL(cursor.getDouble(cursor.getColumnIndex("VALOR_TOTAL")));
                venda.setID_CHECKIN(cursor.getInt(cursor.getColumnIndex("ID_CHECKIN")));
                venda.setNUMERO_NF(cursor.getString(cursor.getColumnIndex("NUMERO_NF")));
                // DATA_PEDIDO is parsed again only when the column is not NULL, replacing the
                // value set above. DT_FATURA_NOTA is set only when not NULL; otherwise the bean
                // keeps its default.
                if(!cursor.isNull(cursor.getColumnIndex("DATA_PEDIDO"))) {
                    venda.setDATA_PEDIDO(Utilidades.converterStringEmDateSemHoraFormatoBanco(
                            cursor.getString(cursor.getColumnIndex("DATA_PEDIDO"))));
                }

                if(!cursor.isNull(cursor.getColumnIndex("DT_FATURA_NOTA"))) {
                    venda.setDT_FATURA_NOTA(Utilidades.converterStringEmDateSemHoraFormatoBanco(
                            cursor.getString(cursor.getColumnIndex("DT_FATURA_NOTA"))));
                }

                // Makes one DBCliente lookup per sale row, so a result of N sales costs N extra
                // queries.
                venda.setCliente(DBCliente.getCliente(venda.getCOD_CLI()));

                retornovendas.add(venda);

                registro = cursor.moveToNext();
            }
            cursor.close();
        }

        return retornovendas;
    }

    /**
     * Returns getVenda's ID filter. For an ID of 0 or less it returns the always-true 1=1, so
     * callers can still append ' and ...' clauses after it. For id 7 the result is ' 1=1  and
     * cab.ID_VENDA = 7'.
     */
    private static String condicao(int id) {

        if (id > 0) {
            return " 1=1  and cab.ID_VENDA = "
                    + id;
        } else {
            return " 1=1 ";
        }

    }

    /**
     * Lists the current user's sales for the current company, narrowed by the given filters.
     * Global must already hold a user and a company. nome, status and cidade must not be null,
     * since their length or isEmpty is read directly; rota, cli and enviado may be null or empty
     * to skip their filter.
     */
    public static ArrayList<Venda> getVendas(String[] nome, String status,
                                             String rota, String cli, String cidade, String enviado, boolean vendas) {

        ArrayList<Venda> retornovendas = new ArrayList<>();

        // Every query starts limited to sales whose COD_VEN is the logged-in user's COD_FUNC.
        String condicao = " CAB.COD_VEN='"
                + Global.getGlobal().getUsuario().getCOD_FUNC() + "' ";

        Log.d("nome", nome.toString() );
        // Each non-empty term adds its own AND group, so every term must appear, each in either
        // NOME_CLI or FANT_CLI. For example, {"JOAO", "SILVA"} keeps a client named JOAO DA SILVA
        // but not JOAO SOUZA. Empty terms are skipped, and both branches build the same clause.
        if (nome.length > 0) {
            for (int i = 0; i < nome.length; i++) {
                if (i == 0) {
                    if (!nome[i].isEmpty()) {
                        String termo = nome[i].replace("'", "''");
                        condicao = condicao + " AND ( CLI.NOME_CLI LIKE '%" + termo + "%' " +
                                "OR CLI.FANT_CLI LIKE '%"+termo+"%' ) ";
                    }
                } else {
                    if (!nome[i].isEmpty()) {
                        String termo = nome[i].replace("'", "''");
                        condicao = condicao + " AND ( CLI.NOME_CLI LIKE '%" + termo
                                + "%' OR CLI.FANT_CLI LIKE '%"+termo+"%' ) ";
                    }
                }
            }
        }
        if(!status.isEmpty() && !"TODOS".equals(status) && !"T".equals(status)){
            condicao = condicao + "   AND CAB.STATUS = '" + status.replace("'", "''") + "' ";
        }
        if(rota != null && !rota.isEmpty() ){
            condicao = condicao + "   AND CAB.COD_BORD = '" + rota.replace("'", "''") + "' ";
        }
        if(cli != null && !cli.isEmpty()){
            condicao = condicao + "   AND CAB.COD_CLI = '" + cli.replace("'", "''") + "' ";
        }
        if(!cidade.isEmpty() && !"TODOS".equals(cidade) && !"T".equals(cidade)){
            condicao = condicao + "   AND CID.COD_CID = '" + cidade.replace("'", "''") + "' ";
        }
        // With vendas true, only rows with status A ENTREGAR remain, on top of any status filter;
        // a different status filter then leaves nothing.
        if(vendas) {
            condicao = condicao + "   AND (CAB.STATUS = 'A ENTREGAR') ";
        }


        // When enviado is given, it is compared with SINCRONIZADO. GROUP BY CAB.ID_VENDA keeps one
        // row per sale if the left joins repeat it, and results sort by client name, then by
        // newest order date first.
        String qry = "   SELECT CAB.*, " +
                "   CLI.NOME_CLI, " +
                "   CLI.FANT_CLI, " +
                "   CLI.LATITUDE, " +
                "   CLI.LONGITUDE " +
                "  FROM VENDA_CAB CAB " +
                "   LEFT OUTER JOIN CLIENTES CLI ON (CAB.COD_CLI = CLI.COD_CLI) " +
                "   LEFT OUTER JOIN CIDADES CID ON (CID.COD_CID = CLI.COD_CID) " +
                "   LEFT OUTER JOIN TIPOS_PAGAMENTO PAG ON (CAB.TIPO_FAT = PAG.TIPO_FAT) " +
                "  WHERE "
                + ((enviado != null && !enviado.isEmpty()) ? condicao
                + "   AND CAB.SINCRONIZADO = '" + enviado.replace("'", "''") + "'" : condicao)
                + "   AND CAB.COD_EMP = "
                + Global.getGlobal().getEmpresa().getCOD_EMP()
                + "   AND CAB.COD_VEN = '"
                + Global.getGlobal().getUsuario().getCOD_FUNC()
                + "' "
                +
                "   GROUP BY CAB.ID_VENDA " +
                "   ORDER BY CLI.NOME_CLI ASC, " +
                "            CAB.DATA_PEDIDO DESC ";

        Log.d("CONSULTA VENDA", qry);

        Cursor cursor = BancoDeDados.query(qry);

        if (cursor != null) {

            boolean registro = cursor.moveToFirst();
            while (registro) {
                Venda venda = new Venda();

                // Uses the same mapping as getVenda, plus NOME_CLI taken from the client join.
                venda.setID(cursor.getInt(cursor.getColumnIndex("ID_VENDA")));
                venda.setCODIGO(cursor.getString(cursor
                        .getColumnIndex("CODIGO")));

                String dataCadastro = cursor.getString(cursor
                        .getColumnIndex("DATA_CADASTRO"));
                venda.setDATA_CADASTRO(Utilidades.converterStringEmDateComHoraFormatoBanco(dataCadastro));

                String dataPedido = cursor.getString(cursor
                        .getColumnIndex("DATA_PEDIDO"));
                venda.setDATA_PEDIDO(Utilidades.converterStringEmDateSemHoraFormatoBanco(dataPedido));

                venda.setCOD_CLI(cursor.getString(cursor
                        .getColumnIndex("COD_CLI")));
                venda.setCOD_FORM(cursor.getString(cursor
                        .getColumnIndex("COD_FORM")));
                venda.setTIPO_FAT(cursor.getString(cursor
                        .getColumnIndex("TIPO_FAT")));
                venda.setCOD_VEN(cursor.getString(cursor
                        .getColumnIndex("COD_VEN")));
                venda.setCOD_EMP(cursor.getInt(cursor.getColumnIndex("COD_EMP")));
                venda.setID_CHECKIN(cursor.getInt(cursor
                        .getColumnIndex("ID_CHECKIN")));
                venda.setPERC_FAT(cursor.getInt(cursor
                        .getColumnIndex("PERC_FAT")));

                venda.setCOMPRADOR(cursor.getString(cursor
                        .getColumnIndex("COMPRADOR")));
                venda.setOBS(cursor.getString(cursor.getColumnIndex("OBS")));
                venda.setNOME_CLI(cursor.getString(cursor
                        .getColumnIndex("NOME_CLI")));
                venda.setSTATUS(cursor.getString(cursor
                        .getColumnIndex("STATUS")));
                venda.setCOD_VEN(cursor.getString(cursor
                        .getColumnIndex("COD_VEN")));
                venda.setTABELA(cursor.getInt(cursor
                        .getColumnIndex("TABELA_PRECO")));
                venda.setAssinatura(cursor.getString(cursor
                        .getColumnIndex("ASSINATURA")));

                venda.setDESCONTO_ME(cursor.getDouble(cursor
                        .getColumnIndex("DESCONTO_ME")));
                venda.setACRE_TABELA(cursor.getDouble(cursor
                        .getColumnIndex("ACRE_TABELA")));
                venda.setDESCONTO_PERCENTUAL(cursor.getDouble(cursor
                        .getColumnIndex("DESCONTO_PERCENTUAL")));
                venda.setDESCONTO_VALOR(cursor.getDouble(cursor
                        .getColumnIndex("DESCONTO_VALOR")));

                venda.setENVIADO(cursor.getInt(cursor.getColumnIndex("ENVIADO")));
                venda.setCOD_BORD(cursor.getString(cursor.getColumnIndex("COD_BORD")));
                venda.setALERTA_SETAR_COD_CLI(cursor.getString(cursor.getColumnIndex("ALERTA_SETAR_COD_CLI")));
                venda.setALERTA_LIBERACAO(cursor.getString(cursor.getColumnIndex("ALERTA_LIBERACAO")));
                venda.setVALOR_TOTAL(cursor.getDouble(cursor.getColumnIndex("VALOR_TOTAL")));
                venda.setID_CHECKIN(cursor.getInt(cursor.getColumnIndex("ID_CHECKIN")));
                venda.setNUMERO_NF(cursor.getString(cursor.getColumnIndex("NUMERO_NF")));
                if(!cursor.isNull(cursor.getColumnIndex("DATA_PEDIDO"))) {
                    venda.setDATA_PEDIDO(Utilidades.converterStringEmDateSemHoraFormatoBanco(
                            cursor.getString(cursor.getColumnIndex("DATA_PEDIDO"))));
                }

                if(!cursor.isNull(cursor.getColumnIndex("DT_FATURA_NOTA"))) {
                    venda.setDT_FATURA_NOTA(Utilidades.converterStringEmDateSemHoraFormatoBanco(
                            cursor.getString(cursor.getColumnIndex("DT_FATURA_NOTA"))));
                }

                // The client is built from the joined columns rather than a per-row DBCliente
                // lookup, so it carries only its code, names and coordinates.
                venda.setCliente(new Cliente());
                venda.getCliente().setCOD_CLI(cursor.getString(cursor.getColumnIndex("COD_CLI")));
                venda.getCliente().setNOME_CLI(cursor.getString(cursor.getColumnIndex("NOME_CLI")));
                venda.getCliente().setFANT_CLI(cursor.getString(cursor.getColumnIndex("FANT_CLI")));
                venda.getCliente().setLATITUDE(cursor.getDouble(cursor.getColumnIndex("LATITUDE")));
                venda.getCliente().setLONGITUDE(cursor.getDouble(cursor.getColumnIndex("LONGITUDE")));
                // Each sale then loads its items through carregarItens before being added to the
                // list.
                venda.carregarItens();
                retornovendas.add(venda);

                registro = cursor.moveToNext();
            }
            cursor.close();
        }

        return retornovendas;
    }

    /**
     * Deletes one sale's items from VENDA_ITN, then its header from VENDA_CAB, and returns true
     * only when at least one header row was removed.
     */
    public static boolean apagarVendas(String cod, int id) {


        int linhasAfetadas = 0;

        int idVenda = id;
        // A non-empty code takes precedence: the ID_VENDA of the first row with that CODIGO
        // replaces id. If no row matches, the id passed in is used.
        if(cod!=null &&  !cod.isEmpty()) {

            String sql = "SELECT ID_VENDA FROM VENDA_CAB WHERE CODIGO = '"+cod.replace("'", "''")+"'";
            Cursor c = BancoDeDados.query(sql);
            if(c.getCount() > 0){
                c.moveToFirst();
                idVenda = c.getInt(c.getColumnIndex("ID_VENDA"));
            }
            c.close();
        }

            String condicao = "";
            String condicaoItn = "";

            if (idVenda > 0) {
                condicao = " 1=1 AND ID_VENDA = " + idVenda;
                condicaoItn = " 1=1 AND ID_VENDA = " + idVenda;
            } else {
                condicao = " 1=1";
                condicaoItn = " 1=1";
            }

            // Deletion runs only for a positive ID, so cod null with id 0, or an unknown code with
            // id 0, deletes nothing and returns false. Items are deleted before the header.
            if (idVenda > 0) {
                BancoDeDados.delete("VENDA_ITN", condicaoItn, null);

                linhasAfetadas = (int) BancoDeDados.delete("VENDA_CAB",
                        condicao, null);
            }

        if (linhasAfetadas > 0) {
            return true;
        } else {
            return false;
        }

    }


}
