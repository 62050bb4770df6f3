/*
 * Uploads locally recorded delivery data and files to a REST server through the
 * DSProxy.TServerMethods1 client. Each public method gets its own connection from the Global
 * singleton and builds a TJSONObject payload, either from a bean's fields or from a file read into
 * Base64. It then calls one remote Set… method and closes the session in a finally block on every
 * exit path. For record uploads, only a reply of exactly "OK" (or a positive numeric code for
 * errors) leads to the bean being flagged SINCRONIZADO = "S" and written back to the local
 * database. A failed call therefore leaves the local record unchanged. The class keeps no fields,
 * so calls share no state beyond what Global holds.
 */
package br.com.dravotec.sgientrega.comunicacao.send;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.bd.DBCheckin;
import br.com.dravotec.sgientrega.bd.DBCheckinDev;
import br.com.dravotec.sgientrega.bd.DBErro;
import br.com.dravotec.sgientrega.bd.DBJornada;
import br.com.dravotec.sgientrega.beans.Abastecimento;
import br.com.dravotec.sgientrega.beans.Checkin;
import br.com.dravotec.sgientrega.beans.CheckinDev;
import br.com.dravotec.sgientrega.beans.CheckinItn;
import br.com.dravotec.sgientrega.beans.Despesa;
import br.com.dravotec.sgientrega.beans.Erro;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.beans.Jornada;
import br.com.dravotec.sgientrega.beans.Venda;
import br.com.dravotec.sgientrega.beans.Viagem;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;
import com.google.common.io.Closeables;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

/**
 * Stateless sender: connection, client and payload are all locals created per call, so any
 * instance can be reused and methods can be called in any order.
 */
public class EnvioServidor
{
    /**
     * Envia o banco para o servidor
     * @param contexto
     * contexto da aplicação
     */
    public boolean enviarBackup(Context contexto)
    {
        // Sends the whole local database file as one Base64 string under the fixed remote name
        // "SGIEntrega.db". The result is the server's boolean answer, or false when the file is
        // absent or the remote call throws DBXException.
        boolean resposta = false;
        // Each call obtains its connection from Global and closes its session in the finally
        // below, so a session never outlives one upload.
        DSRESTConnection connection = Global.getGlobal().getConnection(contexto);
        DSProxy.TServerMethods1 cliente = new DSProxy.TServerMethods1(connection);
        FileInputStream arquivoBinario = null;
        try
        {
            Log.d("Autenticação: ", "OK");
            // The path is the app's database location for BancoDeDados.NOME_BANCO; if no file
            // exists there yet, the method returns false before any stream is opened.
            String path = contexto.getDatabasePath(BancoDeDados.NOME_BANCO).getPath();
            File arquivoOrigem = new File(path);
            if(!arquivoOrigem.exists())
                return false;

            //Recupera o arquivo db atual para ser enviado para o servidor
            try
            {
                arquivoBinario = new FileInputStream(path);
            }
            catch(FileNotFoundException e)
            {
                e.printStackTrace();
            }
            //Realiza a conversão do conteúdo do arquivo para base 64
            byte[] buffer = new byte[0];
            try
            {
                // The array is sized to the file's current channel size, cast to int, so the
                // single read call below targets the whole file at once; for example, a
                // 2,097,152-byte database gives a 2,097,152-byte array.
                buffer = new byte[(int)arquivoBinario.getChannel().size()];
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
            try
            {
                arquivoBinario.read(buffer);
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
            // Base64.DEFAULT inserts line breaks in the output, and the encoded text is about four
            // thirds of the raw size: every 3 bytes become 4 characters.
            String base64 = Base64.encodeToString(buffer, Base64.DEFAULT);

            //Prepara o objeto a ser enviado através do método SetArquivo, presente no servidor REST
            try
            {
                TJSONObject objeto = new TJSONObject();
                objeto.addPairs("buffer", base64);
                // "size" carries the raw byte count from the array, not the length of the Base64
                // text, so it describes the decoded file rather than the string.
                objeto.addPairs("size", buffer.length);
                // No "path" pair is added here, unlike the image uploads, so SetArquivo receives
                // only the buffer, the size and the fixed name.
                resposta = cliente.SetArquivo(objeto, "SGIEntrega.db");
            }
            catch(DBXException e)
            {
                e.printStackTrace();
                // Returning from inside the try still runs the finally block, so the session is
                // closed and the stream released on this path as well.
                return false;
            }
        }
        finally
        {
            if (connection != null) connection.CloseSession();
            // Guava's closeQuietly accepts a null stream and swallows close errors, so cleanup
            // cannot replace the value being returned.
            Closeables.closeQuietly(arquivoBinario);
        }
        return resposta;
    }


    /**
     * Envia o erro para o servidor
     * @param contexto
     * contexto da aplicação
     * @param erro
     * Erro
     */
    public boolean enviarErro(Context contexto, Erro erro)
    {
        // Sends one Erro record and, only when the server answers with a positive numeric code,
        // stores that code as the record's CODIGO and marks it synchronized locally.
        boolean resposta = false;
        DSRESTConnection connection = Global.getGlobal().getConnection(contexto);
        DSProxy.TServerMethods1 cliente = new DSProxy.TServerMethods1(connection);
        try
        {
            Log.d("Autenticação: ", "OK");
            TJSONObject jsonErro = new TJSONObject();
            Date data = new Date();
            // CODIGO is included only when it already has a non-empty value, so a record without a
            // server code is sent without that key.
            if(erro.getCODIGO() != null && !erro.getCODIGO().isEmpty())
                jsonErro.addPairs("CODIGO", erro.getCODIGO());
            jsonErro.addPairs("ANDROID", erro.getANDROID());
            jsonErro.addPairs("ARQUIVOS", erro.getARQUIVOS());
            jsonErro.addPairs("MENSAGEM", erro.getMENSAGEM());
            jsonErro.addPairs("APP", erro.getAPP());
            jsonErro.addPairs("VERSAO_APP", erro.getVERSAO_APP());
            jsonErro.addPairs("BANCO", erro.getBANCO());
            // The timestamp goes as text produced by Utilidades.converterDateEmStringComHora, the
            // same conversion used for every date field in this class.
            jsonErro.addPairs("DATA_HORA", Utilidades.converterDateEmStringComHora(erro.getDATA_HORA()));
            jsonErro.addPairs("DISPOSITIVO", erro.getDISPOSITIVO());
            jsonErro.addPairs("COD_FUNC", erro.getCOD_FUNC());
            jsonErro.addPairs("COD_EMP", erro.getCOD_EMP());

            Log.d("JSON ", "OK");

            // Chama o método remoto
            try
            {
                String ret = cliente.SetJSONErro(jsonErro);
                // Starts at 0 so that a null reply, an empty reply and "00000" all leave it at 0
                // and fall through to the unsynchronized path.
                Integer codigoResposta = 0;
                // The reply is read as a numeric code: "00042" parses to 42 and counts as success,
                // while "00000" is skipped explicitly and stays 0, which counts as failure.
                if (ret != null && !ret.isEmpty() && !ret.equals("00000"))
                    codigoResposta = Integer.parseInt(ret);

                if(codigoResposta > 0)
                {
                    //Mudando status de sincronização na database local
                    erro.setCODIGO(ret);
                    erro.setSINCRONIZADO("S");
                    DBErro dbErro = new DBErro();
                    // Writes the new code and sync flag back through DBErro; this happens only on
                    // success, so a failed call leaves the local row as it was.
                    dbErro.gravarErro(erro);
                    resposta = true;
                }

            }
            catch (DBXException ex)
            {
                ex.printStackTrace();
                Log.d("Erro: ", " " + ex.getMessage());
                // A DBXException only logs and yields false; the Erro bean is not modified on this
                // path.
                resposta = false;
            }
        }
        finally
        {
            if (connection != null) connection.CloseSession();
        }
        return resposta;
    }


    /**
     * Envia a situação da carga
     * @param contexto
     * contexto da aplicação
     * @param codigoCarga
     * codigo da carga
     * @param situacao
     * situação da carga
     */
    public boolean enviarSituacaoCarga(Context contexto, String codigoCarga, String situacao)
    {
        // Reports a new situation for one load (COD_BORD) on behalf of the logged-in user and
        // company. Unlike the other senders, it updates nothing locally and just returns whether
        // the server answered "OK".
        boolean resposta = false;
        DSRESTConnection connection = Global.getGlobal().getConnection(contexto);
        DSProxy.TServerMethods1 cliente = new DSProxy.TServerMethods1(connection);
        try
        {
            //Montando o objeto JSON para ser enviado
            TJSONObject objJson = new TJSONObject();
            objJson.addPairs("SITUACAO", situacao);
            objJson.addPairs("COD_BORD", codigoCarga);
            // COD_VEN and COD_EMP are read from Global's current user and company, so both must be
            // set in Global before this method is called.
            objJson.addPairs("COD_VEN", Global.getGlobal().getUsuario().getCOD_FUNC());
            objJson.addPairs("COD_EMP", Global.getGlobal().getEmpresa().getCOD_EMP());

            // Chama o método remoto
            try
            {
                String ret = cliente.SetJSONStatusCarga(objJson);
                // Only the exact string "OK" is success; any other reply, including null or a
                // lowercase "ok", gives false.
                if (ret != null && ret.equals("OK"))
                    resposta = true;
                else
                    resposta = false;
            }
            catch (DBXException e)
            {
                e.printStackTrace();
                Log.d("Erro: ", " " + e.getMessage());
                resposta = false;
            }
        }
        finally
        {
            if (connection != null) connection.CloseSession();
        }
        return resposta;
    }


    /**
     * Envia o checkin de entrega do motorista
     * @param contexto
     * contexto da aplicação
     * @param checkin
     * checkin
     */
    public boolean enviarCheckinMotorista(Context contexto, Checkin checkin)
    {
        // Sends one delivery checkin with three nested arrays. ITENS has one entry per order
        // linked to the checkin, CARGAS one entry per distinct load among those orders, and
        // DEVOLUCOES one entry per product return loaded for the checkin. On "OK" the checkin is
        // flagged synchronized and saved.
        boolean resposta = false;
        DSRESTConnection connection = Global.getGlobal().getConnection(contexto);
        DSProxy.TServerMethods1 cliente = new DSProxy.TServerMethods1(connection);
        try
        {
            //Montando o objeto JSON para ser enviado
            TJSONObject dados = new TJSONObject();
            dados.addPairs("CODIGO", checkin.getCODIGO());
            dados.addPairs("COD_VIAGEM", checkin.getCOD_VIAGEM());
            dados.addPairs("DATA_CADASTRO", Utilidades.converterDateEmStringComHora(checkin.getDATA_CADASTRO()));
            dados.addPairs("COD_CLI", checkin.getCOD_CLI());
            dados.addPairs("SITUACAO", checkin.getSITUACAO());
            dados.addPairs("OBS", checkin.getOBS());
            dados.addPairs("SINCRONIZADO", checkin.getSINCRONIZADO());
            dados.addPairs("LATITUDE_INI", checkin.getLATITUDE_INI());
            dados.addPairs("LONGITUDE_INI", checkin.getLONGITUDE_INI());
            dados.addPairs("PRECISAO_INI", checkin.getPRECISAO_INI());
            dados.addPairs("REDE_INI", checkin.getREDE_INI());
            dados.addPairs("GPS_INI", checkin.getGPS_INI());
            dados.addPairs("DATA_INI", Utilidades.converterDateEmStringComHora(checkin.getDATA_INI()));

            // The end-of-visit GPS block and DATA_FIM are sent only when DATA_FIM passes
            // Utilidades.isValidDate, so a checkin that has not ended carries only its start
            // position and time.
            if(Utilidades.isValidDate(checkin.getDATA_FIM()))
            {
                dados.addPairs("LATITUDE_FIM", checkin.getLATITUDE_FIM());
                dados.addPairs("LONGITUDE_FIM", checkin.getLONGITUDE_FIM());
                dados.addPairs("PRECISAO_FIM", checkin.getPRECISAO_FIM());
                dados.addPairs("REDE_FIM", checkin.getREDE_FIM());
                dados.addPairs("GPS_FIM", checkin.getGPS_FIM());
                dados.addPairs("DATA_FIM", Utilidades.converterDateEmStringComHora(checkin.getDATA_FIM()));
            }
            dados.addPairs("COD_FUNC", checkin.getCOD_FUNC());
            dados.addPairs("TROCA_DESCRICAO", checkin.getTROCA_DESCRICAO());
            dados.addPairs("TROCA_IMAGEM", checkin.getTROCA_IMAGEM());

            // Each of these optional text fields is added only when non-null and non-empty, so the
            // payload omits the key rather than sending a blank value.
            if(checkin.getMOTIVO() != null && !checkin.getMOTIVO().isEmpty())
                dados.addPairs("MOTIVO", checkin.getMOTIVO());
            if(checkin.getMOTIVO_DESCRICAO() != null && !checkin.getMOTIVO_DESCRICAO().isEmpty())
                dados.addPairs("MOTIVO_DESCRICAO", checkin.getMOTIVO_DESCRICAO());
            if(checkin.getCONTATO_VENDEDOR() != null && !checkin.getCONTATO_VENDEDOR().isEmpty())
                dados.addPairs("CONTATO_VENDEDOR", checkin.getCONTATO_VENDEDOR());
            if(checkin.getCONTATO_CLIENTE() != null && !checkin.getCONTATO_CLIENTE().isEmpty())
                dados.addPairs("CONTATO_CLIENTE", checkin.getCONTATO_CLIENTE());
            if(checkin.getCONTATO_DESCRICAO() != null && !checkin.getCONTATO_DESCRICAO().isEmpty())
                dados.addPairs("CONTATO_DESCRICAO", checkin.getCONTATO_DESCRICAO());
            if(checkin.getCONFERENTE_NOME() != null && !checkin.getCONFERENTE_NOME().isEmpty())
                dados.addPairs("CONFERENTE_NOME", checkin.getCONFERENTE_NOME());
            if(checkin.getCONFERENTE_TELEFONE() != null && !checkin.getCONFERENTE_TELEFONE().isEmpty())
                dados.addPairs("CONFERENTE_TELEFONE", checkin.getCONFERENTE_TELEFONE());
            if(checkin.getCONFERENTE_IMAGEM() != null && !checkin.getCONFERENTE_IMAGEM().isEmpty())
                dados.addPairs("CONFERENTE_IMAGEM", checkin.getCONFERENTE_IMAGEM());
            if(checkin.getASSINATURA() != null && !checkin.getASSINATURA().isEmpty())
                dados.addPairs("ASSINATURA", checkin.getASSINATURA());
            TJSONArray itens = new TJSONArray();
            TJSONArray cargas = new TJSONArray();
            TJSONArray devolucoes = new TJSONArray();

            /**Recuperando os dados dos pedidos (itens) que compoem o
             * checkin, assim como tambem recuperando as cargas que
             * estão associadas a esse pedido.*/
            ArrayList<Venda> vendas = new ArrayList<>();
            // Order items come from DBCheckin, looked up by the checkin's local ID, so they
            // reflect what is stored in the database at the moment of the call.
            for (CheckinItn ci : DBCheckin.getCheckinItens(checkin.getID()))
            {
                TJSONObject item = new TJSONObject();
                Venda v = ci.getVenda();
                item.addPairs("COD_PED", v.getCODIGO());
                item.addPairs("COD_EMP", v.getCOD_EMP());
                // ULTIMO is "S" when the order's ID_CHECKIN equals this checkin's ID (compared
                // with ==) and "N" otherwise.
                if(v.getID_CHECKIN() == checkin.getID())
                    item.addPairs("ULTIMO", "S");
                else
                    item.addPairs("ULTIMO", "N");
                itens.add(item);
                // Guarda apenas uma venda por carga
                boolean cargaListada = false;
                // Linear scan over the orders kept so far: an order is added only if no earlier
                // kept order has the same COD_BORD. Objects.equals makes two null COD_BORD values
                // count as the same load. For orders on loads A, A, B the list ends with two
                // entries, the first A order and the B order.
                for (Venda outra : vendas)
                    if (Objects.equals(outra.getCOD_BORD(), v.getCOD_BORD()))
                        cargaListada = true;
                if(!cargaListada)
                    vendas.add(v);
            }
            dados.addPairs("ITENS", itens);

            /**Recuperando codigos de cargas sem prender as vendas listadas, apenas
             * o codigo da carga e da empresa séra necessario */
            for (Venda v : vendas)
            {
                // Each kept order contributes only its load code and company, giving one CARGAS
                // entry per distinct load; in the A, A, B example, two entries.
                TJSONObject carga = new TJSONObject();
                carga.addPairs("COD_BORD", v.getCOD_BORD());
                carga.addPairs("COD_EMP", v.getCOD_EMP());
                cargas.add(carga);
            }
            dados.addPairs("CARGAS", cargas);

            /** Recuperando dados de devolução de produto para a nota desse checkin */
            checkin.carregarDevolucoes();
            // Reads getDevolucoes after carregarDevolucoes has run on the same bean, so moving
            // this loop before that call changes what goes into DEVOLUCOES.
            for (CheckinDev d : checkin.getDevolucoes())
            {
                TJSONObject dev = new TJSONObject();
                dev.addPairs("CODIGO", d.getCODIGO());
                dev.addPairs("COD_VIAGEM", d.getCOD_VIAGEM());
                dev.addPairs("COD_CLI", d.getCOD_CLI());
                dev.addPairs("COD_PROD", d.getCOD_PROD());
                dev.addPairs("QTD", d.getQTD());
                dev.addPairs("TIPO", d.getTIPO());
                dev.addPairs("TIPO_DESCRICAO", d.getTIPO_DESCRICAO());
                dev.addPairs("SITUACAO", d.getSITUACAO());
                // Dates are optional for a nested return: a null DATA_CADASTRO or DATA_EXCLUSAO
                // just leaves the key out. enviarDevolucaoMotorista, by contrast, always converts
                // DATA_CADASTRO.
                if(d.getDATA_CADASTRO() != null)
                    dev.addPairs("DATA_CADASTRO", Utilidades.converterDateEmStringComHora(d.getDATA_CADASTRO()));
                if(d.getDATA_EXCLUSAO() != null)
                    dev.addPairs("DATA_EXCLUSAO", Utilidades.converterDateEmStringComHora(d.getDATA_EXCLUSAO()));
                devolucoes.add(dev);
            }
            dados.addPairs("DEVOLUCOES", devolucoes);

            // Chama o método remoto
            try
            {
                String ret = cliente.SetJSONEntregaMotorista(dados);
                // A reply other than "OK" returns false at once; the finally still closes the
                // session, and the checkin keeps its previous sync flag.
                if (ret == null || !ret.equals("OK"))
                    return false;
                else
                {
                    checkin.setSINCRONIZADO("S");
                    // salvar persists the checkin bean with its new flag; the returns sent inside
                    // DEVOLUCOES are not flagged or saved here.
                    checkin.salvar();
                    resposta = true;
                }
            }
            catch (DBXException e)
            {
                e.printStackTrace();
                Log.d("Erro: ", " " + e.getMessage());
                resposta = false;
            }
        }
        finally
        {
            if (connection != null) connection.CloseSession();
        }
        return resposta;
    }


    /**
     * Envia a Viagem do motorista
     * @param contexto
     * contexto da aplicação
     * @param viagem
     * viagem
     */
    public boolean enviarViagemMotorista(Context contexto, Viagem viagem)
    {
        // Sends a trip's current state. Every field except CODIGO is included only when it holds a
        // non-default value, so the same method covers a trip just started and one already
        // finished.
        boolean resposta = false;
        DSRESTConnection connection = Global.getGlobal().getConnection(contexto);
        DSProxy.TServerMethods1 cliente = new DSProxy.TServerMethods1(connection);
        try
        {
            //Montando o objeto JSON para ser enviado
            TJSONObject dados = new TJSONObject();
            // The trip's COD_VIAGEM is sent under the key CODIGO, whereas the other senders send
            // COD_VIAGEM as a separate reference field.
            dados.addPairs("CODIGO", viagem.getCOD_VIAGEM());
            if (viagem.getCOD_MOTORISTA() != null)
                dados.addPairs("COD_MOTORISTA", viagem.getCOD_MOTORISTA());
            // Numeric fields treat their default as unset: KM_SAIDA of 0 sends no key, while 35120
            // sends it.
            if (viagem.getKM_SAIDA() > 0)
                dados.addPairs("KM_SAIDA", viagem.getKM_SAIDA());
            if (viagem.getDT_SAIDA() != null)
                dados.addPairs("DT_SAIDA", Utilidades.converterDateEmStringComHora(viagem.getDT_SAIDA()));
            if (viagem.getKM_CHEGADA() > 0)
                dados.addPairs("KM_CHEGADA", viagem.getKM_CHEGADA());
            if (viagem.getDT_CHEGADA() != null)
                dados.addPairs("DT_CHEGADA", Utilidades.converterDateEmStringComHora(viagem.getDT_CHEGADA()));
            // Coordinates are tested with != 0 rather than > 0, so negative latitudes and
            // longitudes are sent; only exactly 0 is treated as missing.
            if (viagem.getLATITUDE_INI() != 0)
                dados.addPairs("LATITUDE_INI", viagem.getLATITUDE_INI());
            if (viagem.getLONGITUDE_INI() != 0)
                dados.addPairs("LONGITUDE_INI", viagem.getLONGITUDE_INI());
            // Precision, unlike the coordinates, must be strictly positive to be sent.
            if (viagem.getPRECISAO_INI() > 0)
                dados.addPairs("PRECISAO_INI", viagem.getPRECISAO_INI());
            if (viagem.getGPS_INI() != null && !viagem.getGPS_INI().isEmpty())
                dados.addPairs("GPS_INI", viagem.getGPS_INI());
            if (viagem.getREDE_INI() != null && !viagem.getREDE_INI().isEmpty())
                dados.addPairs("REDE_INI", viagem.getREDE_INI());
            if (viagem.getLATITUDE_FIM() != 0)
                dados.addPairs("LATITUDE_FIM", viagem.getLATITUDE_FIM());
            if (viagem.getLONGITUDE_FIM() != 0)
                dados.addPairs("LONGITUDE_FIM", viagem.getLONGITUDE_FIM());
            if (viagem.getPRECISAO_FIM() > 0)
                dados.addPairs("PRECISAO_FIM", viagem.getPRECISAO_FIM());
            if (viagem.getGPS_FIM() != null && !viagem.getGPS_FIM().isEmpty())
                dados.addPairs("GPS_FIM", viagem.getGPS_FIM());
            if (viagem.getREDE_FIM() != null && !viagem.getREDE_FIM().isEmpty())
                dados.addPairs("REDE_FIM", viagem.getREDE_FIM());
            if (viagem.getSITUACAO() != null && !viagem.getSITUACAO().isEmpty())
                dados.addPairs("SITUACAO", viagem.getSITUACAO());

            // Chama o método remoto
            try
            {
                String ret = cliente.SetJSONViagemMotorista(dados);
                if (ret == null || !ret.equals("OK"))
                    return false;
                else
                {
                    viagem.setSINCRONIZADO("S");
                    // Saves the trip with SINCRONIZADO = "S" only after the server has answered
                    // "OK".
                    viagem.salvar();
                    resposta = true;
                }
            } catch (DBXException e)
            {
                e.printStackTrace();
                Log.d("Erro: ", " " + e.getMessage());
                resposta = false;
            }
        } finally
        {
            if (connection != null) connection.CloseSession();
        }
        return resposta;
    }


    /**
     * Envia o Abastecimento de motorista
     * @param contexto
     * contexto da aplicação
     * @param abastecimento
     * Abastecimento
     */
    public boolean enviarAbastecimentoMotorista(Context contexto, Abastecimento abastecimento)
    {
        // Sends a fuel stop with every field included unconditionally, then marks it synchronized
        // and saves it locally when the reply is "OK".
        boolean retorno = false;
        DSRESTConnection connection = Global.getGlobal().getConnection(contexto);
        DSProxy.TServerMethods1 cliente = new DSProxy.TServerMethods1(connection);
        try
        {
            //Montando o objeto JSON para ser enviado
            TJSONObject dados = new TJSONObject();
            dados.addPairs("CODIGO", abastecimento.getCODIGO());
            dados.addPairs("COD_VIAGEM", abastecimento.getCOD_VIAGEM()); // código da viagem
            dados.addPairs("COD_MOTORISTA", abastecimento.getCOD_MOTORISTA());
            dados.addPairs("COD_VEI", abastecimento.getCOD_VEI());
            dados.addPairs("POSTO", abastecimento.getPOSTO());
            dados.addPairs("CIDADE", abastecimento.getCIDADE());
            dados.addPairs("KM", abastecimento.getKM());
            // LITROS and VALOR_TOTAL are turned into doubles with doubleValue(), so both must be
            // non-null before sending.
            dados.addPairs("LITROS", abastecimento.getLITROS().doubleValue());
            dados.addPairs("VALOR_TOTAL", abastecimento.getVALOR_TOTAL().doubleValue());
            // Both dates are converted without a null check, unlike the optional dates in the trip
            // and journey senders.
            dados.addPairs("DATA_CADASTRO", Utilidades.converterDateEmStringComHora(abastecimento.getDATA_CADASTRO()));
            dados.addPairs("DATA", Utilidades.converterDateEmStringComHora(abastecimento.getDATA()));
            dados.addPairs("LONGITUDE", abastecimento.getLONGITUDE());
            dados.addPairs("LATITUDE", abastecimento.getLATITUDE());
            dados.addPairs("REDE", abastecimento.getREDE());
            dados.addPairs("GPS", abastecimento.getGPS());
            dados.addPairs("PRECISAO", abastecimento.getPRECISAO());
            dados.addPairs("SINCRONIZADO", abastecimento.getSINCRONIZADO());
            dados.addPairs("OBS", abastecimento.getOBS());
            dados.addPairs("IMAGEM", abastecimento.getIMAGEM());

            // Chama o método remoto
            try
            {
                String ret = cliente.SetJSONAbastecimentoMotorista(dados);
                if (ret == null || !ret.equals("OK"))
                    return false;
                else
                {
                    abastecimento.setSINCRONIZADO("S");
                    // salvar runs only after "OK", so a failed send leaves the local fuel record
                    // with its previous SINCRONIZADO value.
                    abastecimento.salvar();
                    retorno = true;
                }
            }
            catch (DBXException e)
            {
                e.printStackTrace();
                Log.d("Erro: ", " " + e.getMessage());
                retorno = false;
            }
        }
        finally
        {
            if (connection != null) connection.CloseSession();
        }
        return retorno;
    }


    /**
     * Envia a Jornada de motorista
     * @param contexto
     * contexto da aplicação
     * @param jornada jornada
     */
    public boolean enviarJornadaMotorista(Context contexto, Jornada jornada)
    {
        // Sends a work-journey record. Its start and end dates are optional, but the GPS, network
        // and precision fields next to them are always sent.
        boolean retorno = false;
        DSRESTConnection connection = Global.getGlobal().getConnection(contexto);
        DSProxy.TServerMethods1 cliente = new DSProxy.TServerMethods1(connection);
        try
        {
            //Montando o objeto JSON para ser enviado
            TJSONObject dados = new TJSONObject();
            dados.addPairs("CODIGO", jornada.getCODIGO());
            dados.addPairs("COD_VIAGEM", jornada.getCOD_VIAGEM()); // código da viagem
            dados.addPairs("COD_FUNC", jornada.getCOD_FUNC());
            dados.addPairs("DATA_CADASTRO", Utilidades.converterDateEmStringComHora(jornada.getDATA_CADASTRO()));
            dados.addPairs("SINCRONIZADO", jornada.getSINCRONIZADO());
            dados.addPairs("SITUACAO", jornada.getSITUACAO());

            dados.addPairs("TIPO", jornada.getTIPO());
            dados.addPairs("OBS", jornada.getOBS());

            // Without DATA_INI the start-date key is omitted, while the start coordinates are
            // still sent with whatever values the bean holds.
            if(jornada.getDATA_INI() != null)
                dados.addPairs("DATA_INI", Utilidades.converterDateEmStringComHora(jornada.getDATA_INI()));
            dados.addPairs("LONGITUDE_INI", jornada.getLONGITUDE_INI());
            dados.addPairs("LATITUDE_INI", jornada.getLATITUDE_INI());
            dados.addPairs("REDE_INI", jornada.getREDE_INI());
            dados.addPairs("GPS_INI", jornada.getGPS_INI());
            dados.addPairs("PRECISAO_INI", jornada.getPRECISAO_INI());

            // The same applies at the end: a journey without DATA_FIM sends no end date but still
            // sends its end-location fields.
            if(jornada.getDATA_FIM() != null)
                dados.addPairs("DATA_FIM", Utilidades.converterDateEmStringComHora(jornada.getDATA_FIM()));
            dados.addPairs("LONGITUDE_FIM", jornada.getLONGITUDE_FIM());
            dados.addPairs("LATITUDE_FIM", jornada.getLATITUDE_FIM());
            dados.addPairs("REDE_FIM", jornada.getREDE_FIM());
            dados.addPairs("GPS_FIM", jornada.getGPS_FIM());
            dados.addPairs("PRECISAO_FIM", jornada.getPRECISAO_FIM());

            // Chama o método remoto
            try
            {
                String ret = cliente.SetJSONJornadaMotorista(dados);
                if(ret == null || !ret.equals("OK"))
                    return false;
                else
                {
                    jornada.setSINCRONIZADO("S");
                    // The journey is written back through DBJornada.gravarJornada rather than
                    // through a salvar method on the bean, as the trip and expense senders do.
                    DBJornada.gravarJornada(jornada);
                    retorno = true;
                }
            }
            catch(DBXException e)
            {
                e.printStackTrace();
                Log.d("Erro: ", " " + e.getMessage());
                retorno = false;
            }
        }
        finally
        {
            if (connection != null) connection.CloseSession();
        }
        return retorno;
    }

    /**
     * Envia a despesa de motorista
     * @param contexto
     * contexto da aplicação
     * @param despesa
     * despesa
     */
    public boolean enviarDespesaMotorista(Context contexto, Despesa despesa)
    {
        // Sends a driver expense with all fields present except CD_CATEG, which is optional; on
        // "OK" it is marked synchronized and saved.
        boolean retorno = false;
        DSRESTConnection connection = Global.getGlobal().getConnection(contexto);
        DSProxy.TServerMethods1 cliente = new DSProxy.TServerMethods1(connection);
        try
        {
            //Montando o objeto JSON para ser enviado
            TJSONObject dados = new TJSONObject();
            dados.addPairs("CODIGO", despesa.getCODIGO());
            dados.addPairs("COD_VIAGEM", despesa.getCOD_VIAGEM()); // código da viagem
            dados.addPairs("COD_MOTORISTA", despesa.getCOD_MOTORISTA());
            dados.addPairs("COD_VEI", despesa.getCOD_VEI());
            dados.addPairs("DESCRICAO", despesa.getDESCRICAO());
            // VALOR_TOTAL is converted with doubleValue(), so the total must be set before this
            // method is called.
            dados.addPairs("VALOR_TOTAL", despesa.getVALOR_TOTAL().doubleValue());
            // CD_CATEG is left out when null, so an expense without a category sends no category
            // key.
            if (despesa.getCD_CATEG() != null)
                dados.addPairs("CD_CATEG", despesa.getCD_CATEG());
            dados.addPairs("DATA_CADASTRO", Utilidades.converterDateEmStringComHora(despesa.getDATA_CADASTRO()));
            dados.addPairs("DATA", Utilidades.converterDateEmStringComHora(despesa.getDATA()));
            dados.addPairs("LONGITUDE", despesa.getLONGITUDE());
            dados.addPairs("LATITUDE", despesa.getLATITUDE());
            dados.addPairs("REDE", despesa.getREDE());
            dados.addPairs("GPS", despesa.getGPS());
            dados.addPairs("PRECISAO", despesa.getPRECISAO());
            dados.addPairs("SINCRONIZADO", despesa.getSINCRONIZADO());
            dados.addPairs("ESTABELECIMENTO", despesa.getESTABELECIMENTO());
            dados.addPairs("CIDADE", despesa.getCIDADE());
            dados.addPairs("IMAGEM", despesa.getIMAGEM());

            // Chama o método remoto
            try
            {
                String ret = cliente.SetJSONDespesaMotorista(dados);
                if (ret == null || !ret.equals("OK"))
                    return false;
                else
                {
                    despesa.setSINCRONIZADO("S");
                    despesa.salvar();
                    retorno = true;
                }
            }
            catch (DBXException e)
            {
                e.printStackTrace();
                Log.d("Erro: ", " " + e.getMessage());
                retorno = false;
            }
        }
        finally
        {
            if (connection != null) connection.CloseSession();
        }
        return retorno;
    }

    /**
     * Envia a devolução de motorista
     * @param contexto
     * contexto da aplicação
     * @param devolucao
     * devolucao
     */
    public boolean enviarDevolucaoMotorista(Context contexto, CheckinDev devolucao)
    {
        // Sends a single product return on its own, with the same fields that
        // enviarCheckinMotorista nests in DEVOLUCOES. On "OK" it is written back through
        // DBCheckinDev with the synchronized flag.
        boolean retorno = false;
        DSRESTConnection connection = Global.getGlobal().getConnection(contexto);
        DSProxy.TServerMethods1 cliente = new DSProxy.TServerMethods1(connection);
        try
        {
            //Montando o objeto JSON para ser enviado
            TJSONObject dados = new TJSONObject();
            dados.addPairs("CODIGO", devolucao.getCODIGO());
            dados.addPairs("COD_VIAGEM", devolucao.getCOD_VIAGEM());
            dados.addPairs("COD_CLI", devolucao.getCOD_CLI());
            dados.addPairs("COD_PROD", devolucao.getCOD_PROD());
            dados.addPairs("QTD", devolucao.getQTD());
            dados.addPairs("TIPO", devolucao.getTIPO());
            dados.addPairs("TIPO_DESCRICAO", devolucao.getTIPO_DESCRICAO());
            dados.addPairs("SITUACAO", devolucao.getSITUACAO());
            // Here DATA_CADASTRO is always converted, while DATA_EXCLUSAO stays optional and is
            // omitted when null.
            dados.addPairs("DATA_CADASTRO", Utilidades.converterDateEmStringComHora(devolucao.getDATA_CADASTRO()));
            if(devolucao.getDATA_EXCLUSAO() != null)
                dados.addPairs("DATA_EXCLUSAO", Utilidades.converterDateEmStringComHora(devolucao.getDATA_EXCLUSAO()));

            // Chama o método remoto
            try
            {
                String ret = cliente.SetJSONDevolucaoMotorista(dados);
                if (ret == null || !ret.equals("OK"))
                    return false;
                else
                {
                    devolucao.setSINCRONIZADO("S");
                    DBCheckinDev.gravar(devolucao);
                    retorno = true;
                }
            }
            catch (DBXException e)
            {
                e.printStackTrace();
                Log.d("Erro: ", " " + e.getMessage());
                retorno = false;
            }
        }
        finally
        {
            if (connection != null) connection.CloseSession();
        }
        return retorno;
    }


    /**
     * Envia o arquivo para o servidor
     * @param contexto
     * contexto da aplicação
     * @param arquivo
     * arquivo
     */
    public boolean enviarArquivoImagem(Context contexto, File arquivo)
    {
        // Uploads one image file through SetArquivo under the file's own name, tagged with the
        // company's image folder. A missing file is not treated as an error and yields true.
        boolean resposta = false;
        DSRESTConnection connection = Global.getGlobal().getConnection(contexto);
        DSProxy.TServerMethods1 cliente = new DSProxy.TServerMethods1(connection);
        FileInputStream arquivoBinario = null;
        try
        {
            Log.d("Autenticação: ", "OK");
            Log.d("Imagem", "auth ok");
            if(arquivo.exists())
            {
                //Recupera o arquivo a ser enviado para o servidor
                try
                {
                    // Each step of opening, sizing and reading the file returns false with its own
                    // log message on failure; the finally block still closes the session and the
                    // stream.
                    arquivoBinario = new FileInputStream(arquivo);
                }
                catch(FileNotFoundException e)
                {
                    e.printStackTrace();
                    Log.d("Imagem", "falou input");
                    return false;
                }
                //Realiza a conversão do conteúdo do arquivo para base 64
                byte[] buffer = null;
                try
                {
                    // The array is sized to the file length so that one read call covers the whole
                    // image, as in enviarBackup.
                    buffer = new byte[(int)arquivoBinario.getChannel().size()];
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                    Log.d("Imagem", "falhou buffe");
                    return false;
                }
                try
                {
                    arquivoBinario.read(buffer);
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                    Log.d("Imagem", "falhou read");
                    return false;
                }
                String base64 = Base64.encodeToString(buffer, Base64.DEFAULT);

                // The full Base64 text is logged, so for a large image the log line is as long as
                // the encoded file.
                Log.d("Imagem", "str: " + base64);
                //Prepara o objeto a ser enviado através do método SetArquivo, presente no servidor REST
                try
                {
                    TJSONObject objeto = new TJSONObject();
                    objeto.addPairs("buffer", base64);
                    // "size" is the raw byte count: a 30,000-byte image sends size 30000 alongside
                    // a Base64 string of 40,000 characters plus line breaks.
                    objeto.addPairs("size", buffer.length);
                    // The folder value comes from the company held in Global, so the company must
                    // be loaded before any image upload.
                    objeto.addPairs("path", Global.getGlobal().getEmpresa().getPASTA_IMAGENS());
                    Log.d("Imagem", "ajustou obj: " + buffer.length);
                    // The file's own name, not a fixed name, is passed as the remote file name,
                    // and the server's boolean answer becomes the result.
                    resposta = cliente.SetArquivo(objeto, arquivo.getName());
                }
                catch(DBXException e)
                {
                    e.printStackTrace();
                    Log.d("Imagem", "catch envio");
                    return false;
                }
            }
            else
            {
                Log.d("Imagem", "passou");
                // When the file does not exist, nothing is sent and the method still returns true,
                // so the caller sees success.
                resposta = true;
            }
        }
        finally
        {
            if (connection != null) connection.CloseSession();
            Closeables.closeQuietly(arquivoBinario);
        }
        return resposta;
    }

    /**
     * Envia o arquivo para o servidor para ser incluso no banco de dados
     * @param contexto
     * contexto da aplicação
     * @param arquivo
     * arquivo
     * @param codCli
     * código do cliente
     * @param codigo
     * código
     * @param descricao
     * descricao
     * @param listaVendas
     * pedidos associados ao arquivo
     * @param codViagem
     * código da viagem
     */
    public boolean enviarArquivoBanco(Context contexto, File arquivo, String codCli, String codigo, String descricao, ArrayList<Venda> listaVendas, String codViagem)
    {
        // Works like enviarArquivoImagem but calls SetArquivoBanco, adding metadata that links the
        // file to a client, a trip, a code, a description, the current user and, optionally, a
        // list of orders.
        boolean resposta = false;
        DSRESTConnection connection = Global.getGlobal().getConnection(contexto);
        DSProxy.TServerMethods1 cliente = new DSProxy.TServerMethods1(connection);
        FileInputStream arquivoBinario = null;
        try
        {
            Log.d("Autenticação: ", "OK");
            Log.d("Imagem", "auth ok");
            if(arquivo.exists())
            {
                //Recupera o arquivo a ser enviado para o servidor
                try
                {
                    arquivoBinario = new FileInputStream(arquivo);
                }
                catch(FileNotFoundException e)
                {
                    e.printStackTrace();
                    Log.d("Imagem", "falou input");
                    return false;
                }
                //Realiza a conversão do conteúdo do arquivo para base 64
                byte[] buffer;
                try
                {
                    buffer = new byte[(int)arquivoBinario.getChannel().size()];
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                    Log.d("Imagem", "falhou buffe");
                    return false;
                }
                try
                {
                    arquivoBinario.read(buffer);
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                    Log.d("Imagem", "falhou read");
                    return false;
                }
                String base64 = Base64.encodeToString(buffer, Base64.DEFAULT);

                Log.d("Imagem", "str: " + base64);
                //Prepara o objeto a ser enviado através do método SetArquivoBanco, presente no servidor REST
                try
                {
                    TJSONObject objeto = new TJSONObject();
                    // The content key is uppercase "BUFFER" here, while the SetArquivo payloads
                    // use lowercase "buffer"; changing either alters what the server receives.
                    objeto.addPairs("BUFFER", base64);
                    objeto.addPairs("size", buffer.length);
                    objeto.addPairs("path", Global.getGlobal().getEmpresa().getPASTA_IMAGENS());
                    objeto.addPairs("COD_CLI", codCli);
                    objeto.addPairs("COD_VIAGEM", codViagem);
                    objeto.addPairs("CODIGO", codigo);
                    objeto.addPairs("DESCRICAO", descricao);
                    // NOME_ARQ and NOME_ARQ_ANDROID both receive the same local file name.
                    objeto.addPairs("NOME_ARQ", arquivo.getName());
                    objeto.addPairs("NOME_ARQ_ANDROID", arquivo.getName());
                    // COD_FUNC comes from Global's current user, so a user must be logged in
                    // before calling.
                    objeto.addPairs("COD_FUNC", Global.getGlobal().getUsuario().getCOD_FUNC());
                    // DT_CADASTRO is the moment of the upload, taken from the clock when the
                    // payload is built, not a date stored with the file.
                    objeto.addPairs("DT_CADASTRO", Utilidades.converterDateEmStringComHora(new Date()));
                    TJSONArray pedidos = new TJSONArray();
                    // PEDIDOS is added only when at least one order is given; a null or empty list
                    // omits the key rather than sending an empty array.
                    if(listaVendas != null && listaVendas.size() > 0)
                    {
                        for(Venda v : listaVendas)
                        {
                            TJSONObject objVenda = new TJSONObject();
                            objVenda.addPairs("COD_PED", v.getCODIGO());
                            // Each order contributes only its code and company, the same pair used
                            // for ITENS in the checkin payload.
                            objVenda.addPairs("COD_EMP", v.getCOD_EMP());
                            pedidos.add(objVenda);
                        }
                        objeto.addPairs("PEDIDOS", pedidos);
                    }
                    Log.d("Imagem", "ajustou obj: " + buffer.length);
                    resposta = cliente.SetArquivoBanco(objeto);
                }
                catch(DBXException e)
                {
                    e.printStackTrace();
                    Log.d("Imagem", "catch envio");
                    return false;
                }
            }
            else
            {
                Log.d("Imagem", "passou");
                // A missing file returns true without any remote call, matching
                // enviarArquivoImagem.
                resposta = true;
            }
        }
        finally
        {
            if (connection != null) connection.CloseSession();
            Closeables.closeQuietly(arquivoBinario);
        }
        return resposta;
    }

    /**
     * Sends content that is already Base64 text, skipping any file read. Here "size" is
     * arquivo.getBytes().length, the byte count of the encoded text in the default charset. For
     * example, a 4,000-character Base64 string gives 4000, whereas the file-based uploads send the
     * decoded length.
     */
    public boolean enviarArquivoBase64(Context ctx, String arquivo, String nomeArquivo)
    {
        boolean resposta = false;
        DSRESTConnection connection = Global.getGlobal().getConnection(ctx);
        DSProxy.TServerMethods1 cliente = new DSProxy.TServerMethods1(connection);
        try
        {
            Log.d("Autenticação: ", "OK");
            Log.d("Imagem", "auth ok");
            //Prepara o objeto a ser enviado através do método SetArquivo, presente no servidor REST
            try
            {
                TJSONObject objeto = new TJSONObject();
                objeto.addPairs("buffer", arquivo);
                objeto.addPairs("size", arquivo.getBytes().length);
                // As with the file uploads, the target folder comes from Global's company, so it
                // must be set before the call.
                objeto.addPairs("path", Global.getGlobal().getEmpresa().getPASTA_IMAGENS());
                // The result is the server's boolean answer for storing the text under
                // nomeArquivo; a DBXException gives false, and the finally still closes the
                // session.
                resposta = cliente.SetArquivo(objeto, nomeArquivo);
            }
            catch(DBXException e)
            {
                e.printStackTrace();
                Log.d("Imagem", "catch envio");
                return false;
            }
        }
        finally
        {
            if (connection != null) connection.CloseSession();
        }
        return resposta;
    }
}
