/*
 * Downloads a driver's trip from the server on a background thread, turns the reply into a Viagem
 * plus lists of clients, cities, products and returns, and stores them afterwards on the UI
 * thread. The constructor starts the task itself. onPreExecute shows a spinner with a Cancelar
 * button unless silent mode is on. doInBackground calls the remote method and maps the server's
 * status codes to result strings, and onPostExecute either saves the data and hands on to
 * JsonCarga or the callback, or shows the alert matching the result. When mileage capture is
 * requested, alertaQuilometragem gets the starting mileage, saves everything as unsynchronized and
 * sends the trip before hands-off.
 */
package br.com.dravotec.sgientrega.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.bd.DBCheckinDev;
import br.com.dravotec.sgientrega.bd.DBCidade;
import br.com.dravotec.sgientrega.bd.DBCliente;
import br.com.dravotec.sgientrega.bd.DBProduto;
import br.com.dravotec.sgientrega.bd.DBViagem;
import br.com.dravotec.sgientrega.beans.CheckinDev;
import br.com.dravotec.sgientrega.beans.Cidade;
import br.com.dravotec.sgientrega.beans.Cliente;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.beans.Produto;
import br.com.dravotec.sgientrega.beans.Viagem;
import br.com.dravotec.sgientrega.comunicacao.send.EnviarViagem;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

import java.util.ArrayList;
import java.util.Date;

public class JsonViagem extends AsyncTask<String, String, String> {

    /**
     * Set only by the dialog's Cancelar button; every onPostExecute branch requires it false, so a
     * cancel suppresses saving, chaining and alerts alike.
     */
    private boolean isCancel = false;
    private ProgressDialog mProgressDialog;
    private Viagem viagem = null;
    private String codViagem = "";
    private String codMotorista = "";
    private boolean silencioso = false;
    private boolean sincronizacaoTotal = false;
    /**
     * Filled from element 1 of the reply when element 0 is one of the three CARGAS_* codes;
     * onPostExecute reads each entry's COD_BORD and NOME_RESP.
     */
    private TJSONArray arrayErros;
    /**
     * These four lists are filled in the background but written to the database only in
     * onPostExecute or alertaQuilometragem, so a failed or cancelled download stores none of them.
     */
    private ArrayList<Cliente> listaCliente = new ArrayList<Cliente>();
    private ArrayList<Produto> listaProduto = new ArrayList<Produto>();
    private ArrayList<Cidade> listaCidade = new ArrayList<Cidade>();
    private ArrayList<CheckinDev> listaDevolucoes = new ArrayList<CheckinDev>();
    /**
     * Last exception caught in the background; mensagem appends its message to the alert text.
     */
    private Exception erro;
    private Context context;
    private boolean enviaQuilometragem;
    private boolean ignoraErros;

    private SGIRunnable<String> runnable;

    /**
     * Calls execute() itself, so constructing the object is enough to start the download; because
     * an AsyncTask runs only once, a retry needs a new instance.
     */
    public JsonViagem(Context context, String codViagem, String codMotorista, boolean silencioso, boolean sincronizacaoTotal, boolean enviaQuilometragem, boolean ignoraErros, SGIRunnable<String> runnable) {
        this.context = context;
        this.codViagem = codViagem;
        this.codMotorista = codMotorista;
        this.silencioso = silencioso;
        this.sincronizacaoTotal = sincronizacaoTotal;
        this.enviaQuilometragem = enviaQuilometragem;
        this.ignoraErros = ignoraErros;
        this.runnable = runnable;
        execute();
    }

    /**
     * Offers a retry after a failure; the retry builds a fresh JsonViagem with the same arguments,
     * including the same callback.
     */
    public void mensagem() {
        Runnable tentarRunnable = new Runnable() {
            @Override
            public void run() {
                new JsonViagem(context, codViagem, codMotorista, silencioso, sincronizacaoTotal, enviaQuilometragem, ignoraErros, runnable);
            }
        };

        Runnable cancelar = new Runnable() {
            @Override
            public void run() {

            }
        };

        String msg = "";
        if (erro != null) {
            msg = "Falha ao sincronizar Viagem. Erro: " + erro.getMessage();
        } else {
            msg = "Falha ao sincronizar Viagem.";
        }

        // Null is passed as the cancel action, so Cancelar just closes the alert.
        Utilidades.exibeAlertaConfirmacao(context, msg, tentarRunnable, null, "Tentar Novamente", "Cancelar");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog exists only when not silent; every later use of mProgressDialog is behind the
        // same check because it stays null otherwise.
        if (!silencioso) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Buscando Viagem...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The back key cannot close the dialog; only Cancelar sets isCancel.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    isCancel = true;
                }
            });
            mProgressDialog.show();
        }
    }

    @Override
    protected String doInBackground(String... params) {

        // The session is closed in the finally block, which also runs on each early status-code
        // return.
        DSRESTConnection connection = Global.getGlobal().getConnection(context);
        DSProxy.TServerMethods1 serverMethods1Client = new DSProxy.TServerMethods1(connection);

        // Ended in finally; it is marked successful only when the whole reply has been parsed, so
        // each early return and exception ends it unmarked.
        BancoDeDados.beginTransaction();
        try {
            publishProgress("Buscando Viagem...");
            TJSONObject parametros = new TJSONObject();
            parametros.addPairs("COD_VIAGEM", codViagem);
            parametros.addPairs("COD_ENTREGADOR", codMotorista);
            // ID_ANDROID is sent with the driver code as well.
            parametros.addPairs("ID_ANDROID", codMotorista);
            parametros.addPairs("IGNORA_ERROS", ignoraErros ? "S" : "N");
            TJSONArray array = serverMethods1Client.GetJSONViagemMotorista3(parametros);

            if (!silencioso) {
                // The maximum is the size of the top-level reply array, not the number of records
                // parsed later.
                mProgressDialog.setMax((int) array.size());
            }

            // Each status check looks only at element 0 and returns early only when ignoraErros is
            // false; with ignoraErros true, control falls through to the next check and finally to
            // parsing element 0 as the trip. For example, a reply ["CARGAS_NAO_LIBERADAS", [ ...
            // ]] makes arrayErros the inner array and the result "CARGAS_NAO_LIBERADAS".
            if ((int) array.size() == 0 || array.get(0).toString().equals("NAO_ENCONTRADO")) {
                if (!ignoraErros) {
                    return "NAO_ENCONTRADO";
                }
            }

            if (array.get(0).toString().equals("VEICULO_NAO_AUTORIZADO")) {
                if (!ignoraErros) {
                    return "VEICULO_NAO_AUTORIZADO";
                }
            }

            if (array.get(0).toString().equals("CARGAS_NAO_LIBERADAS")) {
                if (!ignoraErros) {
                    arrayErros = array.getAsJsonArray(1);
                    return "CARGAS_NAO_LIBERADAS";
                }
            }

            if (array.get(0).toString().equals("CARGAS_SITUACAO")) {
                if (!ignoraErros) {
                    arrayErros = array.getAsJsonArray(1);
                    return "CARGAS_SITUACAO";
                }
            }

            if (array.get(0).toString().equals("CARGAS_SEM_PEDIDOS")) {
                if (!ignoraErros) {
                    arrayErros = array.getAsJsonArray(1);
                    return "CARGAS_SEM_PEDIDOS";
                }
            }

            if (array.get(0).toString().equals("N_CARGAS")) { //se nao existe cargas na viagem
                if (!ignoraErros) {
                    return "N_CARGAS";
                }
            }

            // A cancel pressed while the server call ran is seen here, before any parsing.
            if (array.size() <= 0 || isCancel) {
                return "FALHA";
            }

            // somente o primeiro elemento contem a viagem, lida sobre a gravada: o que o servidor não manda fica
            TJSONObject object = array.getAsJsonObject(0);
            // The first lookup decides; when it finds no stored trip a blank Viagem is used.
            viagem = DBViagem.getViagem(codViagem) != null ? DBViagem.getViagem(codViagem) : new Viagem();
            viagem.loadJSON(object);
            // The situation is forced to transport whatever the server sent.
            viagem.setSITUACAO(Viagem.SITUACAO_TRANSPORTE);

            //get Clientes
            TJSONArray JsonCLIENTES = object.getJSONArray("CLIENTES");

            // Each child array is optional: null or empty leaves its list empty. Progress counts
            // from 1, so three clients show (1/3), (2/3), (3/3); the objects are only built in
            // memory here.
            if (JsonCLIENTES != null) {
                if (JsonCLIENTES.size() > 0) {
                    for (int j = 0; j < JsonCLIENTES.size(); j++) {
                        publishProgress("Gravando Clientes...(" + (j + 1) + "/" + JsonCLIENTES.size() + ")");
                        TJSONObject objJsonClientes = JsonCLIENTES.getAsJsonObject(j);
                        Cliente cliente = new Cliente(objJsonClientes);
                        listaCliente.add(cliente);
                    }
                }
            }//fim da leitura dos clientes

            //get Cidades
            TJSONArray JsonCidades = object.getJSONArray("CIDADES");

            if (JsonCidades != null) {
                if (JsonCidades.size() > 0) {

                    for (int j = 0; j < JsonCidades.size(); j++) {
                        publishProgress("Gravando Cidades...(" + (j + 1) + "/" + JsonCidades.size() + ")");
                        TJSONObject objJsonCidades = JsonCidades.getAsJsonObject(j);
                        Cidade cidade = new Cidade(objJsonCidades);
                        listaCidade.add(cidade);
                    }
                }
            }//fim da leitura das cidades

            //get Produtos
            TJSONArray JsonProdutos = object.getJSONArray("PRODUTOS");

            if (JsonProdutos != null) {
                if (JsonProdutos.size() > 0) {

                    for (int k = 0; k < JsonProdutos.size(); k++) {
                        publishProgress("Gravando Produtos...(" + (k + 1) + "/" + JsonProdutos.size() + ")");
                        TJSONObject objJsonProdutos = JsonProdutos.getAsJsonObject(k);
                        Produto produto = new Produto(objJsonProdutos);
                        listaProduto.add(produto);
                    }
                }
            }//fim da leitura dos Produtos

            //  get Devolucoes

            TJSONArray JsonDevolucoes = object.getJSONArray("DEVOLUCOES");

            if (JsonDevolucoes != null) {
                if (JsonDevolucoes.size() > 0) {

                    for (int l = 0; l < JsonDevolucoes.size(); l++) {
                        publishProgress("Gravando Devolucoes...(" + (l + 1) + "/" + JsonDevolucoes.size() + ")");
                        TJSONObject objJsonDevolucao = JsonDevolucoes.getAsJsonObject(l);
                        CheckinDev devolucao = new CheckinDev(objJsonDevolucao);
                        listaDevolucoes.add(devolucao);
                    }
                }
            }//fim da leitura das Devolucoes

            // Reached only after the trip and all four lists were parsed without an exception.
            BancoDeDados.setTransactionSuccessful();
        } catch (DBXException e) {
            e.printStackTrace();
            erro = e;
            return "FALHA";
        } catch (Exception e) {
            e.printStackTrace();
            erro = e;
            return "FALHA";
        } finally {
            if (connection != null) {
                connection.CloseSession();
            }

            BancoDeDados.endTransaction();
        }

        // Returned after finally has closed the session and ended the transaction.
        return "OK";
    }

    @Override
    protected void onProgressUpdate(String... msg) {
        super.onProgressUpdate(msg);
        if (!silencioso) {
            // Each publishProgress call sends a single string, so only msg[0] is used.
            mProgressDialog.setMessage(msg[0]);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (!silencioso) {
            // Closed before any branch, so alerts and the mileage prompt are not shown on top of
            // the spinner.
            mProgressDialog.dismiss();
        }

        // Branch order matters: success first; then, when errors are ignored, any other result
        // keeps the chain going; then the specific alerts; the last branch takes FALHA and
        // anything else. In silent mode a non-OK result leads to no alert and no chaining.
        if (!isCancel && result.equals("OK")) {

            // With mileage capture, saving moves to alertaQuilometragem, which marks the trip
            // unsynchronized instead.
            if (enviaQuilometragem) {
                alertaQuilometragem(viagem);
            } else {

                // Marked "S" because this path sends nothing back to the server.
                viagem.setSINCRONIZADO("S");
                viagem.salvar();

                // A second transaction, on the UI thread, wraps the writes of the four lists.
                BancoDeDados.beginTransaction();

                for (Cliente cli : listaCliente) {
                    DBCliente.gravarCliente(cli);
                }

                for (Cidade cid : listaCidade) {
                    DBCidade.gravarCidade(cid);
                }

                for (Produto p : listaProduto) {
                    DBProduto.gravarProdutos(p);
                }

                for (CheckinDev ckd : listaDevolucoes) {
                    DBCheckinDev.gravar(ckd);
                }

                BancoDeDados.setTransactionSuccessful();
                BancoDeDados.endTransaction();

                // The callback runs here only outside a full sync; in a full sync, or with no
                // callback, JsonCarga takes over and receives the callback, with false for its
                // sixth argument.
                if (runnable != null && !sincronizacaoTotal) {
                    runnable.run();
                } else {
                    new JsonCarga(context, codViagem, codMotorista, silencioso, sincronizacaoTotal, false, runnable);
                }
            }

        } else if (!isCancel && !silencioso && ignoraErros) {
            // Nothing downloaded is saved on this path; the chain continues as if the trip step
            // had succeeded.
            if (runnable != null && !sincronizacaoTotal) {
                runnable.run();
            } else {
                new JsonCarga(context, codViagem, codMotorista, silencioso, sincronizacaoTotal, false, runnable);
            }
        } else if (!isCancel && !silencioso && result.equals("NAO_ENCONTRADO") && !ignoraErros) {
            Utilidades.exibeAlerta(context, "Viagem não encontrada! Favor verificar os dados inseridos.");
        } else if (!isCancel && !silencioso && result.equals("N_CARGAS") && !ignoraErros) {
            Utilidades.exibeAlertaObrigatorio(context, "Não existem cargas nesta viagem.");
        } else if (!isCancel && !silencioso && result.equals("VEICULO_NAO_AUTORIZADO") && !ignoraErros) {
            Utilidades.exibeAlertaObrigatorio(context, "Este veículo não tem permissão para iniciar a viagem inserida.");
        } else if (!isCancel && !silencioso && result.equals("CARGAS_NAO_LIBERADAS") && !ignoraErros) {

            // Builds one line per entry: COD_BORD, then NOME_RESP passed through limitaString with
            // 30 and "...". An entry with COD_BORD 12 gives "  12 - <name> ;" and a newline.
            String msg = "Falha. As seguintes cargas precisam ser liberadas para iniciar esta viagem : \n";

            for (int i = 0; i < arrayErros.size(); i++) {
                TJSONObject obj = arrayErros.getAsJsonObject(i);
                String nomeResp = obj.getString("NOME_RESP");
                nomeResp = Utilidades.limitaString(nomeResp, 30, "...");
                msg += "  " + obj.getString("COD_BORD") + " - " + nomeResp + " ;\n";
            }

            Utilidades.exibeAlertaObrigatorio(context, msg);
        } else if (!isCancel && !silencioso && result.equals("CARGAS_SITUACAO") && !ignoraErros) {

            // Same listing as above, for loads not in transport.
            String msg = "Falha. As seguintes cargas não estão em TRANSPORTE : \n";

            for (int i = 0; i < arrayErros.size(); i++) {
                TJSONObject obj = arrayErros.getAsJsonObject(i);
                String nomeResp = obj.getString("NOME_RESP");
                nomeResp = Utilidades.limitaString(nomeResp, 30, "...");
                msg += "  " + obj.getString("COD_BORD") + " - " + nomeResp + " ;\n";
            }

            Utilidades.exibeAlertaObrigatorio(context, msg);
        } else if (!isCancel && !silencioso && result.equals("CARGAS_SEM_PEDIDOS") && !ignoraErros) {

            // Same listing as above, for loads without orders.
            String msg = "Falha. As seguintes cargas não possuem pedidos: \n";

            for (int i = 0; i < arrayErros.size(); i++) {
                TJSONObject obj = arrayErros.getAsJsonObject(i);
                String nomeResp = obj.getString("NOME_RESP");
                nomeResp = Utilidades.limitaString(nomeResp, 30, "...");
                msg += "  " + obj.getString("COD_BORD") + " - " + nomeResp + " ;\n";
            }

            Utilidades.exibeAlertaObrigatorio(context, msg);
        } else if (!isCancel && !silencioso && !result.equals("OK") && !ignoraErros) {
            // Reached for FALHA and any result not matched above.
            mensagem();
        }
    }

    /**
     * Fills in the departure date and mileage, saves the trip as unsynchronized with its lists,
     * sends it with EnviarViagem, and only in that send's callback starts JsonCarga with true for
     * its sixth argument.
     */
    protected void alertaQuilometragem(final Viagem viagem) {
        // The departure date becomes now when it is missing, earlier than 01/01/2000, or has hour
        // 0 in local time, so a date stored without a time at midnight is replaced.
        if (viagem.getDT_SAIDA() == null || viagem.getDT_SAIDA().before(Utilidades.converterStringEmDateSemHora("01/01/2000")) || viagem.getDT_SAIDA().getHours() == 0) {
            viagem.setDT_SAIDA(new Date());
        }

        // A stored mileage above zero is reused without prompting.
        if (viagem.getKM_SAIDA() > 0) {

            viagem.setSINCRONIZADO("N");
            viagem.salvar();

            BancoDeDados.beginTransaction();

            for (Cliente cli : listaCliente) {
                DBCliente.gravarCliente(cli);
            }

            for (Cidade cid : listaCidade) {
                DBCidade.gravarCidade(cid);
            }

            for (Produto p : listaProduto) {
                DBProduto.gravarProdutos(p);
            }

            for (CheckinDev ckd : listaDevolucoes) {
                DBCheckinDev.gravar(ckd);
            }

            BancoDeDados.setTransactionSuccessful();
            BancoDeDados.endTransaction();

            new EnviarViagem(context, viagem.getCOD_VIAGEM(), false, new SGIRunnable<String>() {
                @Override
                public void run(String param) {
                    new JsonCarga(context, viagem.getCOD_VIAGEM(), codMotorista, silencioso, sincronizacaoTotal, true, runnable);//segue para a busca das cargas da viagem
                }
            });

        } else {
            // Any input that parseIntDef cannot read gives 0, which shows an alert and prompts
            // again, so the flow goes on only with a non-zero number: "abc" prompts again, "15230"
            // is stored as KM_SAIDA. Cancel passes null and stops the chain.
            Utilidades.exibeAlertaInputNumero(context, "Digite a quilometragem atual do veículo:", new SGIRunnable<String>() {
                @Override
                public void run(String param) {
                    int quilometragem = Utilidades.parseIntDef(param, 0);

                    if (quilometragem == 0) {
                        Utilidades.exibeAlerta(context, "Quilomeragem inválida!");
                        alertaQuilometragem(viagem);
                    } else {
                        // From here on the steps match the branch above that reuses the stored
                        // mileage.
                        viagem.setKM_SAIDA(quilometragem);
                        viagem.setSINCRONIZADO("N");
                        viagem.salvar();

                        BancoDeDados.beginTransaction();

                        for (Cliente cli : listaCliente) {
                            DBCliente.gravarCliente(cli);
                        }

                        for (Cidade cid : listaCidade) {
                            DBCidade.gravarCidade(cid);
                        }

                        for (Produto p : listaProduto) {
                            DBProduto.gravarProdutos(p);
                        }

                        for (CheckinDev ckd : listaDevolucoes) {
                            DBCheckinDev.gravar(ckd);
                        }

                        BancoDeDados.setTransactionSuccessful();
                        BancoDeDados.endTransaction();

                        new EnviarViagem(context, viagem.getCOD_VIAGEM(), false, new SGIRunnable<String>() {
                            @Override
                            public void run(String param) {
                                new JsonCarga(context, viagem.getCOD_VIAGEM(), codMotorista, silencioso, sincronizacaoTotal, true, runnable);//segue para a busca das cargas da viagem
                            }
                        });
                    }
                }
            }, null, "Confirmar", "Cancelar");
        }
    }
}
