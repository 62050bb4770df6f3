/*
 * Downloads the client group list from the server, writes each group to the local database inside
 * one transaction and, on success, starts JsonTipoPagamento as the next step of a synchronization
 * chain. Creating an instance starts the task, because the constructor calls execute. onPreExecute
 * shows a progress dialog with a Cancelar button that only sets isCancel. doInBackground fetches
 * and stores the groups, publishing each row index as progress. onPostExecute then chooses an
 * automatic retry, a manual retry dialog or the next step.
 */
package br.com.dravotec.sgientrega.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.bd.DBGrupoClientes;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.beans.GrupoCliente;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

@SuppressWarnings("unchecked")
public class JsonGrupoClientes extends AsyncTask<String, Integer, Boolean> {

    private Context context;
    private ProgressDialog mProgressDialog;
    private SGIRunnable<String> runnable;
    private boolean isCancel = false;
    private boolean sincronizacaoTotal;
    /**
     * Number of automatic retries already made; it is passed into each new task so that the limit
     * in onPostExecute counts across instances.
     */
    private int tentativa;

    public JsonGrupoClientes(Context context, boolean sincronizacaoTotal, SGIRunnable<String> runnable) {
        this.context = context;
        this.sincronizacaoTotal = sincronizacaoTotal;
        this.runnable = runnable;
        // Because execute runs here, callers only create the object. An AsyncTask can execute
        // once, so every retry builds a new instance instead of running this one again.
        this.execute();
    }

    public JsonGrupoClientes(Context context, boolean sincronizacaoTotal, SGIRunnable<String> runnable, int tentativa) {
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
                // By the time this dialog appears tentativa is normally 3, so if this manual retry
                // fails it skips the automatic retries and shows the dialog again at once.
                new JsonGrupoClientes(context, sincronizacaoTotal, runnable, tentativa);
            }
        };
        Runnable cancelar = new Runnable() {
            @Override
            public void run() {
            }
        };
        Utilidades.exibeAlertaConfirmacao(context, "Falha ao sincronizar Grupos de Clientes.", tentar, null, "Tentar Novamente", "Cancelar");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Atualizando Grupo De Clientes");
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
        // The success mark is set only after the loop ends, whether it finished or stopped on
        // cancel, so rows stored before a cancel are included; a DBXException returns before the
        // mark is set.
        BancoDeDados.beginTransaction();
        try {
            TJSONArray grupos = instance.GetJSONListaGrupoClientes();
            mProgressDialog.setMax((int) (grupos.size()));
            int i = 0;
            // The cancel flag is checked once per row, so the current row is stored before the
            // loop stops.
            while (i < grupos.size() && !isCancel) {
                publishProgress(i);
                TJSONObject jsonObject = grupos.getAsJsonObject(i);
                GrupoCliente grupo = new GrupoCliente(jsonObject);
                long linha = new DBGrupoClientes().gravarGrupo(grupo);
                // A row count of zero or less is only logged under COD_GRUP and does not fail the
                // task.
                if (linha > 0) {
                    Log.i("GrupoClientes OK", jsonObject.getString("COD_GRUP") + "  " + jsonObject.getString("DESCRICAO") + "  ");
                } else {
                    Log.i("Erro", jsonObject.getString("COD_GRUP"));
                }
                i++;
            }
            BancoDeDados.setTransactionSuccessful();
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
    protected void onPostExecute(Boolean asyncResponse) {
        super.onPostExecute(asyncResponse);
        mProgressDialog.dismiss();
        // Worked trace: the first task has tentativa 0. Failures at 0, 1 and 2 start new tasks
        // with 1, 2 and 3, and a fourth failure, at 3, falls through to the dialog. That makes
        // four attempts before the user is asked.
        if (!asyncResponse && tentativa < 3) {
            tentativa++;
            new JsonGrupoClientes(context, sincronizacaoTotal, runnable, tentativa);
            return;
        }
        if (!asyncResponse) {
            mensagem();
            return;
        }
        // A cancelled run still returns true, so it neither retries nor shows the dialog, and the
        // chain stops here.
        if (!isCancel && asyncResponse) {
            new JsonTipoPagamento(context, sincronizacaoTotal, runnable);
        }
    }
}
