/*
 * Fetches the cargo rows for a trip and the logged-in user's employee code, saves each row
 * locally, and then either continues the sync chain with JsonCategor or hands control to the
 * caller's runnable. In silent mode no dialog is shown and no alert is raised. Otherwise a spinner
 * dialog with a cancel button stays up while the work runs. doInBackground reports its outcome as
 * the string OK, INEXISTENTE or FALHA, and onPostExecute turns that string into the next step or
 * an alert. The carga field carries the last saved row from the worker thread to that step.
 */
package br.com.dravotec.sgientrega.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import br.com.dravotec.sgientrega.bd.DBCarga;
import br.com.dravotec.sgientrega.beans.Carga;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

public class JsonCarga extends AsyncTask<String, String, String> {

    private ProgressDialog mProgressDialog;
    private boolean isCancel = false;
    private Carga carga = null;
    private String codViagem = "";
    private String codMotorista = "";
    private Context context;
    private boolean silencioso;
    private boolean sincronizacaoTotal;
    private boolean confirmaAbertura;
    private SGIRunnable<String> runnable;

    private DBCarga dbCarga = new DBCarga();

    /**
     * Stores every option and starts the task right away. silencioso, sincronizacaoTotal and
     * runnable are passed on unchanged to JsonCategor.
     */
    public JsonCarga(Context context, String codViagem, String codMotorista, boolean silencioso,boolean sincronizacaoTotal, boolean confirmaAbertura, SGIRunnable<String> runnable) {
        this.context = context;
        this.codViagem = codViagem;
        this.codMotorista = codMotorista;
        this.silencioso = silencioso;
        this.sincronizacaoTotal = sincronizacaoTotal;
        this.confirmaAbertura = confirmaAbertura;
        this.runnable = runnable;
        this.execute();
    }

    /**
     * A retry builds a new task with the same arguments, so the whole cargo fetch runs again.
     * Cancelar passes no action.
     */
    public void mensagem() {
            Runnable acao = new Runnable() {
                @Override
                public void run() {
                    new JsonCarga(context, codViagem, codMotorista, silencioso,sincronizacaoTotal,confirmaAbertura,runnable);
                }
            };
        Runnable semAcao = new Runnable() {
            @Override
            public void run() {
            }
        };
        Utilidades.exibeAlertaConfirmacao(context, "Falha ao sincronizar Carga.", acao, null,"Tentar Novamente", "Cancelar");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Silent mode creates no dialog, so every later use of mProgressDialog is guarded by this
        // same flag.
        if(silencioso){
            return;
        }
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Buscando Carga...");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isCancel = true;
            }
        });
        mProgressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {

        DSRESTConnection conexao = Global.getGlobal().getConnection(context);
        DSProxy.TServerMethods1 sm = new DSProxy.TServerMethods1(conexao);

        try {
            // The spinner style shows no bar, so only the message text changes.
            publishProgress("Buscando Carga...");

            // The server is queried with the trip code and the employee code of the user held in
            // Global.
            TJSONArray lista = sm.GetJSONCargaMotorista(codViagem, Global.getGlobal().getUsuario().getCOD_FUNC());
            if (!silencioso) {
                mProgressDialog.setMax((int) lista.size());
            }

            // An empty list ends the task with INEXISTENTE before any row is written. The finally
            // block still closes the session.
            if ((int) lista.size() == 0 ) {
                return "INEXISTENTE";
            }

            TJSONObject jsonObject;
            // No transaction wraps these saves, so rows written before a cancel or a failure stay
            // in the database.
            for (int i = 0; i < lista.size() && !isCancel; i++) {
                jsonObject = lista.getAsJsonObject(i);
                carga = new Carga(jsonObject);
                // If a row is already stored under the same COD_BORD, the new row takes its ID
                // before saving. The value returned by gravarCarga then becomes carga's ID.
                Carga c = DBCarga.getCarga(carga.getCOD_BORD());

                if (c != null) {
                    carga.setID(c.getID());
                }

                carga.setCOD_ENTREGADOR(Global.getGlobal().getUsuario().getCOD_FUNC());
                carga.setID((int) DBCarga.gravarCarga(carga));
            }

        } catch (DBXException e) {
            e.printStackTrace();
            return "FALHA";
        }
        catch (Exception e) {
            e.printStackTrace();
            return "FALHA";
        }
        finally {

            if (conexao != null) conexao.CloseSession();
        }

        return "OK";
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        if(silencioso){
            return;
        }
        mProgressDialog.setMessage(values[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if(!silencioso) {
            mProgressDialog.dismiss();
        }
        // A cancelled task takes none of these branches, so a cancel ends the chain without any
        // message.
        if (!isCancel && result == "OK") {
            // With confirmaAbertura set, the save and the JsonCategor start happen in
            // alertaConfirmaAbertura, and the runnable shortcut below is skipped.
            if (confirmaAbertura){
                alertaConfirmaAbertura();
                return;
            }
            // carga holds only the last row from the loop, saved again here under its stored ID.
            DBCarga.gravarCarga(carga);
            // Outside a full sync, a caller's runnable replaces the rest of the chain. In a full
            // sync, or when there is no runnable, the chain goes on to JsonCategor.
            if(runnable != null && !sincronizacaoTotal) {
                runnable.run();
                return;
            }
            new JsonCategor(context,codViagem,Global.getGlobal().getUsuario().getCOD_FUNC(),silencioso,sincronizacaoTotal,runnable);
        }else if ((!isCancel && !silencioso && result == "INEXISTENTE")) {
            Utilidades.exibeAlerta(context,"Carga não liberada ou inexistente! Favor verificar os dados inseridos.");
        }else if ((!isCancel && !silencioso && result == "TRANSPORTE")) {
            Utilidades.exibeAlertaObrigatorio(context, "Carga não está em transporte. Favor verificar os dados inseridos.");
        }else if ((!isCancel && !silencioso && result == "COD_ENTREGADOR")) {
            Utilidades.exibeAlertaObrigatorio(context, "Você não tem permissão para abrir esta Carga. Favor verificar os dados inseridos.");
        }
        else if (!isCancel && !silencioso && result != "OK") {
            mensagem();
        }
    }

    /**
     * Saves the last cargo row again and starts JsonCategor, always passing the runnable forward.
     */
    public void alertaConfirmaAbertura(){
        DBCarga.gravarCarga(carga);
        new JsonCategor(context,codViagem,Global.getGlobal().getUsuario().getCOD_FUNC(),silencioso,sincronizacaoTotal,runnable);
    }
}
