/*
 * Replaces every stored client payment-type row with the server's list inside one database
 * transaction. It then starts JsonUsuario with true as its second argument, carrying
 * sincronizacaoTotal and runnable forward. The constructor runs the task at once. onPreExecute
 * shows a horizontal dialog whose Cancelar button sets isCancel, which the insert loop checks
 * before each row. The result is true on success or cancel, and false only on a DBXException,
 * which triggers the retry prompt.
 */
package br.com.dravotec.sgientrega.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.bd.DBCliTipoPag;
import br.com.dravotec.sgientrega.beans.CliTipoPag;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

public class JsonCliTipoPag extends AsyncTask<String, Integer, Boolean> {

    private ProgressDialog mProgressDialog;
    private Context context;
    private boolean isCancel = false;
    private boolean sincronizacaoTotal;
    private SGIRunnable<String> runnable;

    /**
     * Because the task starts in the constructor, each retry from mensagem is a new instance with
     * the same arguments.
     */
    public JsonCliTipoPag(Context context, boolean sincronizacaoTotal, SGIRunnable<String> runnable) {
        this.context = context;
        this.sincronizacaoTotal = sincronizacaoTotal;
        this.runnable = runnable;
        this.execute();
    }

    public void mensagem() {
        Runnable acao = new Runnable() {
            @Override
            public void run() {
                new JsonCliTipoPag(context, sincronizacaoTotal, runnable);
            }
        };
        Runnable semAcao = new Runnable() {
            @Override
            public void run() {
            }
        };
        Utilidades.exibeAlertaConfirmacao(context, "Falha ao sincronizar CliTipoPag.", acao, null, "Tentar Novamente", "Cancelar");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Atualizando Tipos de Pagamento do Clientes");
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

        DSRESTConnection conexao = Global.getGlobal().getConnection(context);
        DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conexao);

        BancoDeDados.beginTransaction();
        try {
            // Fetching before deleting means a server error leaves the stored rows untouched.
            TJSONArray json = sm.GetJSONListaTipoPagClientes();
            DBCliTipoPag.apagarCliTipoPag();

            // The maximum is the server's row count. An empty list deletes all rows and commits
            // with nothing inserted.
            mProgressDialog.setMax((int) json.size());

            TJSONObject jsonObject;
            // Cancel stops the inserts and leaves the transaction unmarked, so the delete and the
            // rows saved before cancel are rolled back and the old rows stay.
            for (int i = 0; i < json.size() && !isCancel; i++) {
                publishProgress(i);
                jsonObject = json.getAsJsonObject(i);
                CliTipoPag cliTipoPag =  new CliTipoPag(jsonObject);
                // The log separates saves that return a positive value from those that do not.
                // Neither outcome stops the loop.
                if(DBCliTipoPag.gravarCliTipoPag(cliTipoPag) > 0)
                    Log.i("CLI_TIPO_PAG",cliTipoPag.getCOD_CLI() + " - " + jsonObject.getString("TIPO_FAT"));
                else
                    Log.i("Erro CLI_TIPO_PAG",jsonObject.getString("TIPO_FAT"));
            }
            if (!isCancel)
                BancoDeDados.setTransactionSuccessful();

        } catch (DBXException e) {
            e.printStackTrace();
            return false;
        } finally {

            // Both cleanup steps run on every path, including the early return from the catch.
            if (conexao != null) conexao.CloseSession();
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
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        mProgressDialog.dismiss();
        // A failure prompts for a retry whether or not Cancelar was pressed.
        if(!result){
            mensagem();
        }
        // A cancel returns true but commits nothing, so the chain ends here without a prompt.
        if (!isCancel && result) {
            new JsonUsuario(context, true, sincronizacaoTotal, runnable);
        }
    }


}
