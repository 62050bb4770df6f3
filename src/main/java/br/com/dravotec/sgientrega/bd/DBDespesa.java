/*
 * Stores expense records in the DESPESA table and reads them back as Despesa beans. gravarDespesa
 * writes one bean as a row. getDespesas builds a filtered query whose results come newest first by
 * DATA, getDespesa takes the first of those results for a single lookup, and apagarDespesa deletes
 * by ID. Dates pass through Utilidades in both directions, so writing and reading must use its
 * matching bank-format converters.
 */
package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgientrega.beans.Despesa;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.ArrayList;

public class DBDespesa {

    /**
     * Grava os dados referentes a uma despesa no banco do dispositivo
     */
    public static long gravarDespesa(Despesa despesa) {
        ContentValues linha = new ContentValues();
        // ID_DESPESA is put only for a positive ID. Saving an existing expense therefore targets
        // its row, while a new one with ID zero or less leaves the key to the table.
        if (despesa.getID() > 0) {
            linha.put("ID_DESPESA", despesa.getID());
        }
        linha.put("COD_VIAGEM", despesa.getCOD_VIAGEM());
        linha.put("COD_MOTORISTA", despesa.getCOD_MOTORISTA());
        linha.put("COD_VEI", despesa.getCOD_VEI());
        linha.put("CODIGO", despesa.getCODIGO());
        linha.put("DESCRICAO", despesa.getDESCRICAO());
        linha.put("VALOR_TOTAL", despesa.getVALOR_TOTAL());
        // Both dates are stored as text in the format of
        // Utilidades.converterDateEmStringComHoraFormatoBanco and are parsed back with its
        // counterpart in getDespesas.
        linha.put("DATA_CADASTRO", Utilidades.converterDateEmStringComHoraFormatoBanco(despesa.getDATA_CADASTRO()));
        linha.put("DATA", Utilidades.converterDateEmStringComHoraFormatoBanco(despesa.getDATA()));
        linha.put("LONGITUDE", despesa.getLONGITUDE());
        linha.put("LATITUDE", despesa.getLATITUDE());
        linha.put("REDE", despesa.getREDE());
        linha.put("GPS", despesa.getGPS());
        linha.put("PRECISAO", despesa.getPRECISAO());
        linha.put("ESTABELECIMENTO", despesa.getESTABELECIMENTO());
        linha.put("CIDADE", despesa.getCIDADE());
        linha.put("IMAGEM", despesa.getIMAGEM());
        linha.put("CD_CATEG", despesa.getCD_CATEG());
        linha.put("SINCRONIZADO", despesa.getSINCRONIZADO());

        // Written with CONFLICT_REPLACE; the returned long comes straight from
        // BancoDeDados.update.
        return BancoDeDados.update("DESPESA", null, linha,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns the most recent match by DATA. It returns null when neither filter is given
     * (codDespesa not positive and codigo empty), even if rows exist. codigo must be non-null
     * when codDespesa is not positive.
     */
    public static Despesa getDespesa(int codDespesa, String codigo) {
        // Empty strings switch off the trip, driver and sync filters, so only the ID and codigo
        // narrow the search.
        ArrayList<Despesa> despesas = getDespesas(codDespesa, codigo, "", "", "");

        if (despesas != null && despesas.size() > 0) {
            if (codDespesa > 0 || !codigo.isEmpty())
                return despesas.get(0);
            else
                return null;
        } else
            return null;

    }

    /**
     * Lista as despesas de acordo com os critérios informados.
     *
     * @param codDespesa   : ID da despesa (ignorado se não for maior que zero)
     * @param codigo       : código da despesa
     * @param codVia       : código da viagem
     * @param codMotorista : código do motorista
     * @param sincronizado : situação de sincronização
     * @return despesas ordenadas pela data, da mais recente para a mais antiga
     */
    public static ArrayList<Despesa> getDespesas(int codDespesa, String codigo, String codVia, String codMotorista, String sincronizado) {

        ArrayList<Despesa> despesas = new ArrayList<Despesa>();

        // The clause starts with the always-true " 1=1 " so that each optional filter below can be
        // appended with " and ", whichever filters came before it.
        String whereID = null;

        if (codDespesa > 0) {
            // The ID is an int and is concatenated directly, while the string filters below are
            // quoted with DatabaseUtils.sqlEscapeString.
            whereID = " 1=1 " + " and ID_DESPESA=" + codDespesa;
        } else {
            whereID = " 1=1 ";
        }

        // Each string filter is skipped when it is null or empty. For example, codDespesa 0,
        // codigo "A1" and sincronizado "N" give the clause " 1=1  and CODIGO='A1' and
        // SINCRONIZADO='N'".
        if (codigo != null) {
            if (!codigo.isEmpty()) {
                whereID += " and CODIGO=" + DatabaseUtils.sqlEscapeString(codigo);

            }
        }

        if (sincronizado != null) {
            if (!sincronizado.isEmpty()) {
                whereID += " and SINCRONIZADO=" + DatabaseUtils.sqlEscapeString(sincronizado);

            }
        }


        if (codVia != null) {
            if (!codVia.isEmpty()) {
                whereID += " and COD_VIAGEM=" + DatabaseUtils.sqlEscapeString(codVia);

            }
        }

        if (codMotorista != null) {
            if (!codMotorista.isEmpty()) {
                whereID += " and COD_MOTORISTA=" + DatabaseUtils.sqlEscapeString(codMotorista);

            }
        }

        // Rows come sorted by DATA descending, so index 0 is the latest expense; getDespesa relies
        // on this order.
        String query = "SELECT CAB.*  FROM DESPESA CAB  WHERE " + whereID + "  ORDER BY CAB.DATA DESC ";

        Cursor c = BancoDeDados.query(query);

        if (c != null) {
            // moveToFirst returns false on an empty result, so no rows yields an empty list; a
            // null cursor also yields an empty list, never null.
            boolean first = c.moveToFirst();
            while (first) {
                Despesa despesa = new Despesa();
                // Every column is copied by name into a new bean, and beans are added in cursor
                // order, which keeps the DATA ordering.
                despesa.setID(c.getInt(c.getColumnIndex("ID_DESPESA")));
                despesa.setCODIGO(c.getString(c
                        .getColumnIndex("CODIGO")));
                despesa.setCOD_VIAGEM(c.getString(c
                        .getColumnIndex("COD_VIAGEM")));
                despesa.setCOD_VEI(c.getString(c
                        .getColumnIndex("COD_VEI")));
                despesa.setCOD_MOTORISTA(c.getString(c
                        .getColumnIndex("COD_MOTORISTA")));
                despesa.setDESCRICAO(c.getString(c
                        .getColumnIndex("DESCRICAO")));
                despesa.setVALOR_TOTAL((c.getDouble(c
                        .getColumnIndex("VALOR_TOTAL"))));
                despesa.setSINCRONIZADO(c.getString(c
                        .getColumnIndex("SINCRONIZADO")));
                despesa.setDATA_CADASTRO(Utilidades.converterStringEmDateComHoraFormatoBanco((c.getString(c
                        .getColumnIndex("DATA_CADASTRO")))));
                despesa.setDATA(Utilidades.converterStringEmDateComHoraFormatoBanco((c.getString(c
                        .getColumnIndex("DATA")))));
                despesa.setREDE(c.getString(c
                        .getColumnIndex("REDE")));
                despesa.setGPS(c.getString(c
                        .getColumnIndex("GPS")));
                despesa.setPRECISAO((c.getDouble(c
                        .getColumnIndex("PRECISAO"))));
                despesa.setLATITUDE((c.getDouble(c
                        .getColumnIndex("LATITUDE"))));
                despesa.setLONGITUDE((c.getDouble(c
                        .getColumnIndex("LONGITUDE"))));

                despesa.setESTABELECIMENTO(c.getString(c
                        .getColumnIndex("ESTABELECIMENTO")));
                despesa.setCIDADE(c.getString(c
                        .getColumnIndex("CIDADE")));
                despesa.setIMAGEM(c.getString(c
                        .getColumnIndex("IMAGEM")));
                despesa.setCD_CATEG(c.getString(c
                        .getColumnIndex("CD_CATEG")));

                despesas.add(despesa);
                first = c.moveToNext();
            }
            c.close();
        }


        return despesas;
    }

    public static boolean apagarDespesa(int codDespesa) {
        // Deletes by ID and returns true only when at least one row was removed; an ID with no row
        // gives false.
        return BancoDeDados.delete("DESPESA", "ID_DESPESA" + "=" + codDespesa,
                null) > 0;
    }

}
