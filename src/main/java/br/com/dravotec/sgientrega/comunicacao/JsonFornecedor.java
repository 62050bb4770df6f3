/*
 * Replaces the stored suppliers with the server's list in one database transaction while a
 * cancellable progress dialog is shown. On success it hands sincronizacaoTotal and the runnable to
 * JsonGrupo. The delete runs only after GetJSONListaFornecedores returns, so a failed request
 * leaves the old suppliers in place. Up to three automatic retries, counted in tentativa and
 * passed to each new instance, come before a manual retry prompt.
 */
package br.com.dravotec.sgientrega.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.bd.DBFornecedor;
import br.com.dravotec.sgientrega.beans.Fornecedor;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

/**
 * Faz a chamada para o servidor e busca os fornecedores cadastrados
 * no servidor selecionado.
 */

public class JsonFornecedor extends AsyncTask<String, Integer ,Boolean> {
    private boolean isCancel = false;
    private ProgressDialog mProgressDialog;
    private Context context;
    private int tentativa;
    private boolean sincronizacaoTotal;
    private SGIRunnable<String> runnable;

    /**
     * Starts a new series of attempts with the retry count at 0; JsonFormaPagamento uses this
     * constructor when it moves on.
     */
    public JsonFornecedor(Context context, boolean sincronizacaoTotal, SGIRunnable<String> runnable) {
        this.context = context;
        this.tentativa = 0;
        this.sincronizacaoTotal = sincronizacaoTotal;
        this.runnable = runnable;
        this.execute();

    }

    /**
     * Used by the automatic retry and by the prompt, so the count reached so far is kept.
     */
    public JsonFornecedor(Context context, boolean sincronizacaoTotal, SGIRunnable<String> runnable, int tentativa) {
        this.context = context;
        this.tentativa = tentativa;
        this.sincronizacaoTotal = sincronizacaoTotal;
        this.runnable = runnable;
        this.execute();
    }


    /**
     * The retry offered here passes the current tentativa, normally 3 at this point, so another
     * failure shows this prompt again rather than retrying automatically.
     */
    public void mensagem(){
        Runnable positivo = new Runnable() {
            @Override
            public void run() {
                new JsonFornecedor(context, sincronizacaoTotal, runnable, tentativa);
            }
        };
        ;

        Runnable negativo = new Runnable() {
            @Override
            public void run() {

            }
        };

        Utilidades.exibeAlertaConfirmacao(context,"Falha ao sincronizar Fornecedores.",
                 positivo, null, "Tentar Novamente", "Cancelar");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Criar um objeto ProgressDialog
        mProgressDialog = new ProgressDialog(context);
        // Definir Mensagem
        mProgressDialog.setMessage("Atualizando Fornecedores");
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
        BancoDeDados.beginTransaction();
        try {
            TJSONArray json = servidor.GetJSONListaFornecedores();
            // Because the delete is inside the transaction, a DBXException anywhere after this
            // point rolls it back along with any suppliers already written.
            new DBFornecedor().apagarFornecedores();
            mProgressDialog.setMax((int)json.size());

            // A cancel ends the loop and leaves the transaction unmarked, so the delete and the
            // suppliers written before the cancel are rolled back.
            for (int i = 0; i < json.size() && !isCancel; i ++){
                Fornecedor fornecedor;
                publishProgress(i);
                TJSONObject object = json.getAsJsonObject(i);
                fornecedor = new Fornecedor(object);
                // A non-positive result from gravarFornecedor is only logged; the loop continues
                // and the task can still succeed.
                if (new DBFornecedor().gravarFornecedor(fornecedor) > 0){
                    Log.i("FORNECEDOROK",fornecedor.getCOD_FORN()+ " - "+object.getString("NOME_FAN"));
                } else {
                    Log.i("Erro",object.getString("NOME_FAN"));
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
        mProgressDialog.dismiss();
        // With tentativa starting at 0, failures lead to retries at 1, 2 and 3; when a task with
        // tentativa 3 fails, mensagem is called instead.
        if (!sucesso && tentativa < 3 ){
            tentativa = tentativa + 1;
            new JsonFornecedor(context, sincronizacaoTotal, runnable, tentativa);
        }else if (!sucesso){
            mensagem();
        }

        // After a cancel, sucesso is true but isCancel blocks this branch, so no prompt appears
        // and JsonGrupo is not started.
        if (!isCancel && sucesso) {
            new JsonGrupo(context, sincronizacaoTotal, runnable);
        }
    }
}
