/*
 * Fetches the driver list from the server and stores each entry as a user in the local database.
 * If the run succeeds without a cancel, it ends by calling runnable with "OK", or shows a
 * completion alert when runnable is null. Creating an instance starts the task, and the background
 * loop checks the Cancelar flag before each entry. There is no automatic retry, so any failure
 * goes straight to a dialog whose retry builds a new task with the same arguments.
 */
package br.com.dravotec.sgientrega.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgientrega.bd.DBUsuario;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.beans.Usuario;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

@SuppressWarnings("unchecked")
public class JsonUsuario extends AsyncTask<String, Integer, Boolean> {

    private Context context;
    private ProgressDialog mProgressDialog;
    private Integer progresso;
    private Integer max;
    /**
     * Optional: when it is null, completion is reported with an alert instead of a callback.
     */
    private SGIRunnable<String> runnable;
    private boolean isCancel = false;
    private boolean gerarAlarme;
    private boolean sincronizacaoTotal;


    public JsonUsuario(Context context, boolean gerarAlarme, boolean sincronizacaoTotal, SGIRunnable<String> runnable) {
        this.gerarAlarme = gerarAlarme;
        this.context = context;
        this.sincronizacaoTotal = sincronizacaoTotal;
        this.runnable = runnable;
        this.execute();
    }

    public void mensagem() {
        Runnable tentar = new Runnable() {
            @Override
            public void run() {
                // The retry keeps gerarAlarme, sincronizacaoTotal and runnable, so a later success
                // still ends with the same callback.
                new JsonUsuario(context, gerarAlarme, sincronizacaoTotal, runnable);
            }
        };
        Runnable cancelar = new Runnable() {
            @Override
            public void run() {
            }
        };
        Utilidades.exibeAlertaConfirmacao(context, "Falha ao sincronizar Usuarios.", tentar, null, "Tentar Novamente", "Cancelar");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Atualizando Lista de Usuários");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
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
            TJSONArray usuarios = instance.GetJSONListaMotoristas();
            max = (int) (usuarios.size());
            mProgressDialog.setMax((int) (usuarios.size()));
            int i = 0;
            // Checked once per entry, so a cancel takes effect after the current entry is stored,
            // and entries already stored stay.
            while (i < usuarios.size() && !isCancel) {
                publishProgress(i);
                TJSONObject jsonObject = usuarios.getAsJsonObject(i);
                Usuario usuario = new Usuario(jsonObject);
                long linha = new DBUsuario().gravarUsuario(usuario);
                // A non-positive result is only logged under the entry's APELIDO and does not fail
                // the run.
                if (linha > 0) {
                    Log.i("UsuarioOK", jsonObject.getString("APELIDO") + " CODIGO: "+jsonObject.getString("COD_FUNC"));
                } else {
                    Log.i("Erro", jsonObject.getString("APELIDO"));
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
        // The check below also fails when asyncResponse is false, so runnable is never called
        // after a failure.
        if (!asyncResponse) {
            mensagem();
        }
        // A cancelled run also returns true but ends here with neither a callback nor an alert.
        if (!isCancel && asyncResponse) {
            if (runnable != null) {
                runnable.run("OK");
            } else {
                Utilidades.exibeAlertaObrigatorio(context, "Download finalizado!");
            }
        }
    }
}
