/*
 * Downloads the Categor list from the server and saves each entry locally inside one database
 * transaction. It then passes the sync chain on to JsonVendas with the same options. Silent mode
 * hides both the horizontal progress dialog and the retry prompt. On an older webservice the
 * download is skipped but the result is still true, so the chain continues.
 */
package br.com.dravotec.sgientrega.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.bd.DBCategor;
import br.com.dravotec.sgientrega.bd.DBVenda;
import br.com.dravotec.sgientrega.bd.DBVendaItens;
import br.com.dravotec.sgientrega.beans.Categor;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

public class JsonCategor extends AsyncTask<String, Integer, Boolean> {

    private ProgressDialog mProgressDialog;
    private boolean isCancel = false;

    private DBVendaItens dbItem = new DBVendaItens();
    private DBVenda db = new DBVenda();
    private Context context;
    private String codViagem = "";
    private String codEntregador = "";
    private boolean silencioso;
    private boolean sincronizacaoTotal;
    private SGIRunnable<String> runnable;

    /**
     * Starts the task at once. Each instance executes only once, so a retry in mensagem builds a
     * fresh one with the same arguments.
     */
    public JsonCategor(Context context, String cod_viagem, String cod_entregador, boolean silencioso, boolean sincronizacaoTotal, SGIRunnable<String> runnable) {
        this.codViagem = cod_viagem;
        this.codEntregador = cod_entregador;
        this.silencioso = silencioso;
        this.sincronizacaoTotal = sincronizacaoTotal;
        this.context = context;
        this.runnable = runnable;

        this.execute();
    }

    public void mensagem() {
        Runnable acao = new Runnable() {
            @Override
            public void run() {
                new JsonCategor(context, codViagem, codEntregador, silencioso, sincronizacaoTotal, runnable);
            }
        };
        Utilidades.exibeAlertaConfirmacao(context, "Falha ao sincronizar Categor.", acao, null, "Tentar Novamente", "Cancelar");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (silencioso) {
            return;
        }
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Buscando Categor");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isCancel = true;
            }
        });
        mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... strings) {

        // Older webservice versions have no Categor list
        if (Global.getGlobal().getEmpresa().getVERSAO_WEBSERVICE() <= 882) {
            return true;
        }
        DSRESTConnection conexao = Global.getGlobal().getConnection(context);
        DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conexao);
        // The transaction opens before the try so that the finally block can end it whether the
        // download succeeds or throws.
        BancoDeDados.beginTransaction();
        try {
            TJSONObject jsonObject = new TJSONObject();
            // The request object carries the single pair SGIENTREGA=S as the argument to
            // GetJSONListaCategor.
            jsonObject.addPairs("SGIENTREGA", "S");
            TJSONArray lista = sm.GetJSONListaCategor(jsonObject);
            if (!silencioso) {
                mProgressDialog.setMax((int) lista.size());
            }

            TJSONObject json;
            // A cancel stops the loop, but the transaction is still marked successful below, so
            // categories saved before the cancel are kept.
            for (int i = 0; i < lista.size() && !isCancel; i++) {
                publishProgress(i);
                json = lista.getAsJsonObject(i);
                Categor cat = new Categor(json);
                DBCategor.gravar(cat);
            }
            BancoDeDados.setTransactionSuccessful();

        } catch (DBXException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both cleanup steps run on every path, including the early false return.
            if (conexao != null) conexao.CloseSession();
            BancoDeDados.endTransaction();
        }

        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (silencioso) {
            return;
        }
        // values[0] is the index published before each row, so a list of 3 categories shows 0, 1
        // and 2.
        mProgressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (!silencioso) {
            mProgressDialog.dismiss();
        }
        // On failure or cancel the chain stops here. A failure outside silent mode offers a retry.
        if (!isCancel && !result && !silencioso) {
            mensagem();
        }
        // Only an uncancelled success, including a skipped download on an old webservice, starts
        // JsonVendas. The user code is read again from Global rather than taken from
        // codEntregador.
        if (!isCancel && result) {
            new JsonVendas(context, codViagem, Global.getGlobal().getUsuario().getCOD_FUNC(), silencioso, sincronizacaoTotal, runnable);
        }

    }


}
