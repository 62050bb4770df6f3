/*
 * Replaces the stored payment methods with the server's list inside one database transaction,
 * while a cancellable progress dialog is shown, and on success starts the supplier sync. A failure
 * is retried automatically, with a counter carried through the four-argument constructor, until a
 * manual retry prompt takes over. The sincronizacaoTotal flag and the runnable are not used here
 * but are passed unchanged to the next task in the chain.
 */
package br.com.dravotec.sgientrega.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.bd.DBFormaPagamento;
import br.com.dravotec.sgientrega.beans.FormaPagamento;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

/**
 * faz a chamada para o servidor e busca as formas de pagamento cadastradas
 * na empresa selecionada
 */


public class JsonFormaPagamento extends AsyncTask<String, Integer ,Boolean> {
    private boolean isCancel = false;
    private ProgressDialog mProgressDialog;
    private Context context;
    /**
     * The number of automatic retries already made; onPostExecute compares it with 3 and passes it
     * on to each new instance.
     */
    private int tentativa;
    private boolean sincronizacaoTotal;
    private SGIRunnable<String> runnable;


    public JsonFormaPagamento(Context context, boolean sincronizacaoTotal, SGIRunnable<String> runnable) {
        this.context = context;
        this.tentativa = tentativa;
        this.sincronizacaoTotal = sincronizacaoTotal;
        this.runnable = runnable;
        this.execute();
    }

    /**
     * Used by retries so the counter carries over between instances; like the other constructor it
     * executes the task immediately.
     */
    public JsonFormaPagamento(Context context, boolean sincronizacaoTotal, SGIRunnable<String> runnable, int tentativa) {
        this.context = context;
        this.tentativa = tentativa;
        this.sincronizacaoTotal = sincronizacaoTotal;
        this.runnable = runnable;
        this.execute();
    }


    /**
     * The prompt's retry reuses the current tentativa, which is 3 when reached after the automatic
     * retries. So a further failure returns straight to this prompt instead of retrying silently
     * again.
     */
    public void mensagem(){
        Runnable positivo = new Runnable() {
            @Override
            public void run() {
                new JsonFormaPagamento(context, sincronizacaoTotal, runnable, tentativa);
            }
        };
        ;

        Runnable negativo = new Runnable() {
            @Override
            public void run() {

            }
        };

        Utilidades.exibeAlertaConfirmacao(context,"Falha ao sincronizar Formas de Pagamento.",
                positivo, null, "Tentar Novamente", "Cancelar");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Criar um objeto ProgressDialog
        mProgressDialog = new ProgressDialog(context);
        // Definir Mensagem
        mProgressDialog.setMessage("Atualizando Formas de Pagamento");
        // Barra de progresso indeterminada?
        mProgressDialog.setIndeterminate(false);
        // Exibir progresso como barra horizontal
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Define se é possivel cancelar
        mProgressDialog.setCancelable(false);

        //Definir Botao cancelar
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isCancel = true;
            }
        });

        // Mostra o ProgressDialog
        mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        DSRESTConnection connection = Global.getGlobal().getConnection(context);
        DSProxy.TServerMethods1 servidor = new DSProxy.TServerMethods1(connection);
        // The delete and all inserts share one transaction. A DBXException skips
        // setTransactionSuccessful, and endTransaction in finally then rolls them back.
        BancoDeDados.beginTransaction();
        try {
            TJSONArray json = servidor.GetJSONListaFormaPagamatos();
            // The stored payment methods are deleted only after the list has arrived.
            new DBFormaPagamento().apagarFormadePagamentos();
            mProgressDialog.setMax((int)json.size());

            // A cancel stops the loop and leaves the transaction unmarked, so the stored payment
            // methods stay.
            for (int i = 0; i < json.size() && !isCancel; i ++){
                FormaPagamento formaPagamento;
                publishProgress(i);

                TJSONObject object = json.getAsJsonObject(i);
                formaPagamento = new FormaPagamento(object);
                // The result of gravarFormaPagamento only chooses which log line is written; a
                // non-positive value neither stops the loop nor fails the task.
                if (new DBFormaPagamento().gravarFormaPagamento(formaPagamento) > 0){
                    Log.i("FormaPagamento OK",object.getString("COD_FORM")+"  "+object.getString("DESCRICAO")+"  "+object.getDouble("VERBA"));
                } else {
                    Log.i("Erro",object.getString("COD_FORM"));
                }
            }
            if (!isCancel) {
                BancoDeDados.setTransactionSuccessful();
            }
        } catch (DBXException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.CloseSession();
            }
            BancoDeDados.endTransaction();
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        mProgressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean sucesso) {
        super.onPostExecute(sucesso);
        // Fechar ProgressDialog
        mProgressDialog.dismiss();
        // Starting from 0, failures raise tentativa to 1, 2 and 3, starting a new task each time,
        // so up to four attempts run before mensagem is shown.
        if (!sucesso && tentativa < 3 ){
            tentativa = tentativa + 1;
            new JsonFormaPagamento(context, sincronizacaoTotal , runnable, tentativa);
        }
        else if (!sucesso) {
            mensagem();
        }

        // A cancel still returns true from doInBackground, so neither branch above runs and the
        // chain stops here without a prompt; only an uncancelled success moves on to
        // JsonFornecedor.
        if (!isCancel && sucesso ) {
            new JsonFornecedor(context, sincronizacaoTotal, runnable);
        }
    }
}
