/*
 * Runs one step of the synchronization chain with the same lifecycle as the other steps. Creating
 * an instance starts the task. onPreExecute shows a progress dialog with a Cancelar button that
 * only sets isCancel. doInBackground fetches the list from the server and stores each entry,
 * publishing its index as progress. onPostExecute chooses between an automatic retry, a manual
 * retry dialog and the next step. Both kinds of retry use the four-argument constructor, which
 * carries the retry count forward.
 */
package br.com.dravotec.sgientrega.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgientrega.bd.DBTipoPagamento;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.beans.TipoPagamento;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

/**
 * Downloads payment types and stores each one. There is no transaction here, so rows written
 * before a failure are kept. On success it starts JsonCliFormPag and passes sincronizacaoTotal and
 * runnable along, so the caller's runnable runs only at the end of that chain (JsonUsuario).
 */
@SuppressWarnings("unchecked")
public class JsonTipoPagamento extends AsyncTask<String, Integer, Boolean> {

    private Context context;
    private ProgressDialog mProgressDialog;
    private boolean isCancel = false;
    /**
     * Retries already made. The three-argument constructor leaves it at its default of zero, so
     * each new step of the chain gets its own retry limit.
     */
    private int tentativa;
    private boolean sincronizacaoTotal;
    private SGIRunnable<String> runnable;

    public JsonTipoPagamento(Context context, boolean sincronizacaoTotal, SGIRunnable<String> runnable) {
        this.context = context;
        this.tentativa = tentativa;
        this.sincronizacaoTotal = sincronizacaoTotal;
        this.runnable = runnable;
        // Execution starts as soon as the object is created, so this constructor must be called on
        // the UI thread, as AsyncTask requires.
        this.execute();
    }

    public JsonTipoPagamento(Context context, boolean sincronizacaoTotal, SGIRunnable<String> runnable, int tentativa) {
        this.context = context;
        this.tentativa = tentativa;
        this.sincronizacaoTotal = sincronizacaoTotal;
        this.runnable = runnable;
        this.execute();
    }

    public void mensagem() {
        Runnable tentar = new Runnable() {
            @Override
            public void run() {
                // By now tentativa is normally 3, so if this manual retry fails it returns
                // straight to this dialog without any automatic retries.
                new JsonTipoPagamento(context, sincronizacaoTotal, runnable, tentativa);
            }
        };
        Runnable cancelar = new Runnable() {
            @Override
            public void run() {
            }
        };
        // Only the retry action starts a task; nothing else here continues the chain.
        Utilidades.exibeAlertaConfirmacao(context, "Falha ao sincronizar Tipos de Pagamento.", tentar, null, "Tentar Novamente", "Cancelar");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Atualizando Tipos de Pagamento");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isCancel = true;
            }
        });
        mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... args) {
        DSRESTConnection connection = Global.getGlobal().getConnection(context);
        DSProxy.TServerMethods1 instance = new DSProxy.TServerMethods1(connection);
        try {
            TJSONArray tipos = instance.GetJSONListaTipoPagamentos();
            mProgressDialog.setMax((int) (tipos.size()));
            int i = 0;
            // Entries are written one at a time, so a retry fetches the whole list again and
            // writes it from the first entry.
            while (i < tipos.size() && !isCancel) {
                publishProgress(i);
                TJSONObject jsonObject = tipos.getAsJsonObject(i);
                TipoPagamento tipoPagamento = new TipoPagamento(jsonObject);
                long linha = new DBTipoPagamento().gravarTipoPagamento(tipoPagamento);
                // A non-positive result from gravarTipoPagamento is only logged under the entry's
                // TIPO_FAT and does not fail the step.
                if (linha > 0) {
                    Log.i("TipoPagamento OK", jsonObject.getString("TIPO_FAT") + "  " + jsonObject.getString("DESCRICAO") + "  ");
                } else {
                    Log.i("Erro", jsonObject.getString("TIPO_FAT"));
                }
                i++;
            }
        } catch (DBXException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.CloseSession();
            }
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        mProgressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean asyncResponse) {
        super.onPostExecute(asyncResponse);
        mProgressDialog.dismiss();
        // Counts like the other steps: starting at 0, failures start retries with tentativa 1, 2
        // and 3, and a fourth failure in a row, at 3, shows the dialog instead.
        if (!asyncResponse && tentativa < 3) {
            tentativa++;
            new JsonTipoPagamento(context, sincronizacaoTotal, runnable, tentativa);
            return;
        }
        if (!asyncResponse) {
            mensagem();
            return;
        }
        // Cancelling ends the chain here, so JsonCliFormPag is not started and the runnable is never
        // called.
        if (!isCancel && asyncResponse) {
            new JsonCliFormPag(context, sincronizacaoTotal, runnable);
        }
    }
}
