/*
 * Keeps company records in the EMPRESA table, mapping each row to and from an Empresa bean column
 * by column. gravarEmpresas saves one bean, and getEmpresas lists every row ordered by RAZAO_SOC.
 * The two getEmpresa methods return the first row matching an optional code and CNPJ, and
 * apagarEmpresas empties the table. The write method and both read methods list the same columns,
 * so a column added to the table needs an entry in each of them.
 */
package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.dravotec.sgientrega.beans.Empresa;

import java.util.ArrayList;
import java.util.List;

public class DBEmpresa {

    /**
     * Grava os dados referentes a uma empresa no banco do dispositivo
     */
    public static long gravarEmpresas(Empresa empresa) {
        ContentValues linha = new ContentValues();

        // COD_EMP is always put from the bean; unlike the DESPESA ID, it is not checked for a
        // positive value.
        linha.put("COD_EMP", empresa.getCOD_EMP());
        linha.put("RAZAO_SOC", empresa.getRAZAO_SOC());
        linha.put("FANTASIA", empresa.getFANTASIA());
        linha.put("CNPJ", empresa.getCNPJ());
        linha.put("ENDERECO", empresa.getENDERECO());
        linha.put("NUMERO", empresa.getNUMERO());
        linha.put("BAIRRO", empresa.getBAIRRO());
        linha.put("CIDADE", empresa.getCIDADE());
        linha.put("UF", empresa.getUF());
        linha.put("EMAIL", empresa.getEMAIL());
        linha.put("SITE", empresa.getSITE());
        linha.put("TELEFONE", empresa.getTELEFONE());
        linha.put("FILTRAR_PRODUTO", empresa.getFILTRAR_PRODUTO());
        linha.put("MINUTOS_NOTIFICACAO", empresa.getMINUTOS_NOTIFICACAO());
        linha.put("LONGITUDE", empresa.getLONGITUDE());
        linha.put("LATITUDE", empresa.getLATITUDE());
        linha.put("PASTA_IMAGENS", empresa.getPASTA_IMAGENS());
        linha.put("COD_VIAGEM", empresa.getCOD_VIAGEM());
        linha.put("CLIENTE", empresa.getCLIENTE());
        linha.put("ID_JORNADA", empresa.getID_JORNADA());
        linha.put("STATUS_CONDUCAO_OBRIGATORIO", empresa.getSTATUS_CONDUCAO_OBRIGATORIO());
        linha.put("VERSAO_WEBSERVICE", empresa.getVERSAO_WEBSERVICE());
        linha.put("DESPESA_CATEGORIA_OBRIGATORIA", empresa.getDESPESA_CATEGORIA_OBRIGATORIA());
        linha.put("OBRIGA_GPS_DESPESA", empresa.getOBRIGA_GPS_DESPESA());
        linha.put("OBRIGA_GPS_ABASTECIMENTO", empresa.getOBRIGA_GPS_ABASTECIMENTO());

        // ID_CHECKIN is put only when the getter returns non-null, so a null check-in is left out
        // of the row rather than written as a value.
        if (empresa.getID_CHECKIN() != null)
            linha.put("ID_CHECKIN", empresa.getID_CHECKIN());

        // Saved with CONFLICT_REPLACE; the long result is whatever BancoDeDados.update returns.
        return BancoDeDados.update("EMPRESA", null, linha,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Traz a lista de empresas cadastradas, ordenadas pela razão social.
     */
    public static List<Empresa> getEmpresas() {
        List<Empresa> empresas = new ArrayList<Empresa>();

        String query = "SELECT * FROM EMPRESA ORDER BY RAZAO_SOC";

        // A null cursor gives an empty list. Otherwise the loop runs while moveToFirst or
        // moveToNext succeeds, so an empty table also gives an empty list.
        Cursor c = BancoDeDados.query(query);
        Log.d("DB", "vai executar a query..." + query);
        if (c != null) {
            boolean first = c.moveToFirst();
            while (first) {
                Empresa empresa = new Empresa();
                empresa.setCOD_EMP(c.getInt(c.getColumnIndex("COD_EMP")));
                empresa.setCLIENTE(c.getString(c.getColumnIndex("CLIENTE")));
                empresa.setRAZAO_SOC(c.getString(c.getColumnIndex("RAZAO_SOC")));
                empresa.setFANTASIA(c.getString(c.getColumnIndex("FANTASIA")));
                empresa.setCNPJ(c.getString(c.getColumnIndex("CNPJ")));

                empresa.setENDERECO(c.getString(c.getColumnIndex("ENDERECO")));
                empresa.setNUMERO(c.getString(c.getColumnIndex("NUMERO")));
                empresa.setBAIRRO(c.getString(c.getColumnIndex("BAIRRO")));
                empresa.setCIDADE(c.getString(c.getColumnIndex("CIDADE")));
                empresa.setUF(c.getString(c.getColumnIndex("UF")));
                empresa.setEMAIL(c.getString(c.getColumnIndex("EMAIL")));
                empresa.setSITE(c.getString(c.getColumnIndex("SITE")));
                empresa.setTELEFONE(c.getString(c.getColumnIndex("TELEFONE")));
                empresa.setFILTRAR_PRODUTO(c.getString(c
                        .getColumnIndex("FILTRAR_PRODUTO")));
                empresa.setMINUTOS_NOTIFICACAO(c.getInt(c.getColumnIndex("MINUTOS_NOTIFICACAO")));

                // ID_CHECKIN, ID_JORNADA, MINUTOS_NOTIFICACAO and VERSAO_WEBSERVICE are read as
                // ints, and LATITUDE and LONGITUDE as doubles; the remaining columns are read as
                // strings.
                empresa.setID_CHECKIN(c.getInt(c.getColumnIndex("ID_CHECKIN")));
                empresa.setCOD_VIAGEM(c.getString(c.getColumnIndex("COD_VIAGEM")));
                empresa.setLATITUDE((c.getDouble(c.getColumnIndex("LATITUDE"))));
                empresa.setLONGITUDE((c.getDouble(c.getColumnIndex("LONGITUDE"))));
                empresa.setPASTA_IMAGENS(c.getString(c.getColumnIndex("PASTA_IMAGENS")));
                empresa.setID_JORNADA(c.getInt(c.getColumnIndex("ID_JORNADA")));
                empresa.setSTATUS_CONDUCAO_OBRIGATORIO(c.getString(c.getColumnIndex("STATUS_CONDUCAO_OBRIGATORIO")));
                empresa.setVERSAO_WEBSERVICE(c.getInt(c.getColumnIndex("VERSAO_WEBSERVICE")));
                empresa.setDESPESA_CATEGORIA_OBRIGATORIA(c.getString(c.getColumnIndex("DESPESA_CATEGORIA_OBRIGATORIA")));
                empresa.setOBRIGA_GPS_DESPESA(c.getString(c.getColumnIndex("OBRIGA_GPS_DESPESA")));
                empresa.setOBRIGA_GPS_ABASTECIMENTO(c.getString(c.getColumnIndex("OBRIGA_GPS_ABASTECIMENTO")));
                // Beans are added in cursor order, which keeps the RAZAO_SOC sort.
                empresas.add(empresa);
                first = c.moveToNext();
            }
            c.close();
        }
        return empresas;
    }

    public static Empresa getEmpresa(int codEmpresa) {
        // An empty CNPJ switches that filter off, so only the code narrows the search.
        return getEmpresa(codEmpresa, "");
    }

    public static Empresa getEmpresa(int codEmpresa, String cnpj) {
        Empresa empresa;

        String whereID = null;

        // Uses the same " 1=1 " pattern as getDespesas, with filters appended using " AND ". A
        // code of zero or less together with an empty or null CNPJ leaves only " 1=1 ", so the
        // first company by RAZAO_SOC is returned.
        if (codEmpresa > 0) {
            whereID = " 1=1 " + " AND COD_EMP=" + codEmpresa;
        } else {
            whereID = " 1=1 ";
        }

        if (cnpj != null) {
            if (!cnpj.isEmpty()) {
                // The CNPJ is quoted with DatabaseUtils.sqlEscapeString. For code 7 and CNPJ
                // "123", the clause becomes " 1=1  AND COD_EMP=7 AND CNPJ='123'".
                whereID += " AND CNPJ=" + DatabaseUtils.sqlEscapeString(cnpj);

            }
        }

        String query = "SELECT * FROM EMPRESA WHERE " + whereID + " ORDER BY RAZAO_SOC";


        Cursor c = BancoDeDados.query(query);
        Log.d("DB", "vai executar a query..." + query);
        // Only the first row after ordering by RAZAO_SOC is mapped, so when several rows match the
        // rest are ignored; no match gives null.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            empresa = new Empresa();
            empresa.setCOD_EMP(c.getInt(c.getColumnIndex("COD_EMP")));
            empresa.setCLIENTE(c.getString(c.getColumnIndex("CLIENTE")));
            empresa.setRAZAO_SOC(c.getString(c.getColumnIndex("RAZAO_SOC")));
            empresa.setFANTASIA(c.getString(c.getColumnIndex("FANTASIA")));
            empresa.setCNPJ(c.getString(c.getColumnIndex("CNPJ")));

            empresa.setENDERECO(c.getString(c.getColumnIndex("ENDERECO")));
            empresa.setNUMERO(c.getString(c.getColumnIndex("NUMERO")));
            empresa.setBAIRRO(c.getString(c.getColumnIndex("BAIRRO")));
            empresa.setCIDADE(c.getString(c.getColumnIndex("CIDADE")));
            empresa.setUF(c.getString(c.getColumnIndex("UF")));
            empresa.setEMAIL(c.getString(c.getColumnIndex("EMAIL")));
            empresa.setSITE(c.getString(c.getColumnIndex("SITE")));
            empresa.setTELEFONE(c.getString(c.getColumnIndex("TELEFONE")));
            empresa.setFILTRAR_PRODUTO(c.getString(c
                    .getColumnIndex("FILTRAR_PRODUTO")));
            empresa.setID_CHECKIN(c.getInt(c.getColumnIndex("ID_CHECKIN")));
            empresa.setCOD_VIAGEM(c.getString(c.getColumnIndex("COD_VIAGEM")));
            empresa.setMINUTOS_NOTIFICACAO(c.getInt(c.getColumnIndex("MINUTOS_NOTIFICACAO")));
            empresa.setLATITUDE((c.getDouble(c.getColumnIndex("LATITUDE"))));
            empresa.setLONGITUDE((c.getDouble(c.getColumnIndex("LONGITUDE"))));
            empresa.setPASTA_IMAGENS(c.getString(c.getColumnIndex("PASTA_IMAGENS")));

            empresa.setID_JORNADA(c.getInt(c.getColumnIndex("ID_JORNADA")));
            empresa.setSTATUS_CONDUCAO_OBRIGATORIO(c.getString(c.getColumnIndex("STATUS_CONDUCAO_OBRIGATORIO")));
            empresa.setVERSAO_WEBSERVICE(c.getInt(c.getColumnIndex("VERSAO_WEBSERVICE")));
            empresa.setDESPESA_CATEGORIA_OBRIGATORIA(c.getString(c.getColumnIndex("DESPESA_CATEGORIA_OBRIGATORIA")));
            empresa.setOBRIGA_GPS_DESPESA(c.getString(c.getColumnIndex("OBRIGA_GPS_DESPESA")));
            empresa.setOBRIGA_GPS_ABASTECIMENTO(c.getString(c.getColumnIndex("OBRIGA_GPS_ABASTECIMENTO")));

            c.close();
            return empresa;
        } else {
            c.close();
            return null;
        }

    }

    public static void apagarEmpresas() {
        // Removes every row of EMPRESA with no filter. Afterwards getEmpresas returns an empty
        // list and getEmpresa returns null until companies are saved again.
        BancoDeDados.execSQL("DELETE FROM EMPRESA");
    }

}
