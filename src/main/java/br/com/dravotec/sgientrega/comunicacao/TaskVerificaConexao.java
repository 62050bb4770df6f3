/*
 * Checks whether the device has a network connection and, when asked, finds a reachable
 * application server, then reports the outcome through the OnResult callback on the UI thread. The
 * constructor starts the task itself, so building the object is the only call a caller makes.
 * doInBackground tries hosts from the stored configuration in a fixed order. It tests each one by
 * echoing a string through DSProxy and saves the first host that answers as ULTIMO_IP.
 * onPreExecute, onProgressUpdate and onPostExecute drive an optional progress dialog, which is
 * skipped when silencioso is true.
 */
package br.com.dravotec.sgientrega.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgientrega.beans.App;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;

/**
 * AsyncTask para testar a conexão com o servidor (e o IP correto).
 */
public class TaskVerificaConexao extends AsyncTask<String, String, Boolean> {

    private Context context;
    /**
     * When false, only device connectivity is checked and no server is contacted.
     */
    private boolean webserviceSGI = true;
    /**
     * When true, no dialog is created, so mProgressDialog stays null; every later use of it is
     * guarded by this same flag.
     */
    private boolean silencioso = false;
    private ProgressDialog mProgressDialog;
    private TaskVerificaConexao.OnResult onResult;
    /**
     * Set when any probe fails with the message "Forbidden" and never reset, so it can still be
     * true when a later host answers and the result is true.
     */
    private boolean recusada;

    public TaskVerificaConexao(Context context, boolean webserviceSGI, boolean silencioso, TaskVerificaConexao.OnResult onResult) {
        this.context = context;
        this.webserviceSGI = webserviceSGI;
        this.silencioso = silencioso;
        this.onResult = onResult;
        // Because the task starts inside the constructor, callers never call execute. An instance
        // cannot be run again, since AsyncTask allows one execution per object.
        this.execute();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!silencioso) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Verificando conexão...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Back presses and outside touches cannot close the dialog, so it stays up until
            // onPostExecute dismisses it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        final boolean statusInternet;
        ConnectivityManager conn  = (ConnectivityManager) App.getInstance().getApplicationContext().getSystemService(App.getInstance().getApplicationContext().CONNECTIVITY_SERVICE);
        boolean statusBanco = false;
        // All three checks must pass. With no active network, every probe is skipped and the
        // method returns false.
        if (conn.getActiveNetworkInfo() != null && conn.getActiveNetworkInfo().isAvailable() && conn.getActiveNetworkInfo().isConnected()) statusInternet = true; else statusInternet = false;

        if (statusInternet) {

            // With connectivity present and webserviceSGI false, the result is true without any
            // server being contacted.
            if (!webserviceSGI) {
                return true;
            }

            Global.getGlobal().getConfiguracao().setULTIMO_IP("");
            Global.getGlobal().getConfiguracao().gravar();

            Log.d("CONFIGURACAO", "IP: " + Global.getGlobal().getConfiguracao().getIP());
            DSRESTConnection conn1 = new DSRESTConnection();
            conn1.setCommunicationTimeout(3000);
            // The user name is the employee code plus the version, or "000" plus the version when
            // no user is set; for example, code 12 and version 3.1 give "12 v.3.1".
            conn1.setUserName(Global.getGlobal().getUsuario() == null ? "000" + " v." + Global.getGlobal().appVersao :
                    Global.getGlobal().getUsuario().getCOD_FUNC() + " v." + Global.getGlobal().appVersao);
            // The device identifier is sent as the password.
            conn1.setPassword(Global.getGlobal().getIdDevice(context));
            // The port is stored as text. A non-numeric value makes parseInt throw
            // NumberFormatException, which this method does not catch.
            conn1.setPort(Integer.parseInt(Global.getGlobal().getConfiguracao().getPORTA()));
            // One proxy is reused for every probe; between probes only the connection's host
            // changes, through Utilidades.setHostConnection.
            DSProxy.TServerMethods1 ps = new DSProxy.TServerMethods1(conn1);

            // testa apenas o último IP utilizado
            if (Global.getGlobal().getConfiguracao().getULTIMO_IP() != null && !Global.getGlobal().getConfiguracao().getULTIMO_IP().isEmpty()) {
                Utilidades.setHostConnection(conn1, Global.getGlobal().getConfiguracao().getULTIMO_IP());
                try {
                    // A probe succeeds only when the server echoes the exact string back. Only
                    // DBXException is caught here, so other exceptions escape the task.
                    statusBanco = ps.EchoString("TESTE").equals("TESTE");
                } catch (DBXException e) {
                    if (e.getMessage() != null && e.getMessage().equals("Forbidden")) {
                        recusada = true;
                    }
                    statusBanco = false;
                }
            }
            // caso não tenha conexão via ''último IP utilizado", limpa as urls ngrok
            if (!statusBanco) {
                // These ngrok values are reset only in memory. They are saved only if a later
                // probe succeeds and gravar runs.
                Global.getGlobal().getConfiguracao().setNGROK_ATIVO("N");
                Global.getGlobal().getConfiguracao().setNGROK_URL_BI("");
                Global.getGlobal().getConfiguracao().setNGROK_URL_WS("");
            }

            // testa IP LOCAL
            if (!statusBanco && !(Global.getGlobal().getConfiguracao().getIP() == null || Global.getGlobal().getConfiguracao().getIP().isEmpty())) {

                Utilidades.setHostConnection(conn1, Global.getGlobal().getConfiguracao().getIP());
                // The label is appended to the dialog text by onProgressUpdate, giving for example
                // "Verificando conexão... IP Local".
                publishProgress("IP Local");
                try {
                    statusBanco = ps.EchoString("TESTE").equals("TESTE");
                    if (statusBanco) {
                        // The host that answered is stored as ULTIMO_IP, and the configuration is
                        // saved so the working address is kept.
                        Global.getGlobal().getConfiguracao().setULTIMO_IP(Global.getGlobal().getConfiguracao().getIP());
                        Global.getGlobal().getConfiguracao().gravar();
                    }
                } catch (DBXException e) {
                    if (e.getMessage() != null && e.getMessage().equals("Forbidden")) {
                        recusada = true;
                    }
                }
            }
            // testa IP PRIMÁRIO
            if (!statusBanco && !(Global.getGlobal().getConfiguracao().getHOST() == null || Global.getGlobal().getConfiguracao().getHOST().isEmpty())) {

                Utilidades.setHostConnection(conn1, Global.getGlobal().getConfiguracao().getHOST());
                publishProgress("IP Primário");
                try {
                    statusBanco = ps.EchoString("TESTE").equals("TESTE");
                    if (statusBanco) {
                        Global.getGlobal().getConfiguracao().setULTIMO_IP(Global.getGlobal().getConfiguracao().getHOST());
                        Global.getGlobal().getConfiguracao().gravar();
                    }
                } catch (DBXException e) {
                    if (e.getMessage() != null && e.getMessage().equals("Forbidden")) {
                        recusada = true;
                    }
                }
            }
            // testa IP SECUNDÁRIO
            if (!statusBanco && !(Global.getGlobal().getConfiguracao().getIP_SECUNDARIO() == null || Global.getGlobal().getConfiguracao().getIP_SECUNDARIO().isEmpty())) {

                Utilidades.setHostConnection(conn1, Global.getGlobal().getConfiguracao().getIP_SECUNDARIO());
                publishProgress("IP Secundário");
                try {
                    statusBanco = ps.EchoString("TESTE").equals("TESTE");
                    if (statusBanco) {
                        Global.getGlobal().getConfiguracao().setULTIMO_IP(Global.getGlobal().getConfiguracao().getIP_SECUNDARIO());
                        Global.getGlobal().getConfiguracao().gravar();
                    }
                } catch (DBXException e) {
                    if (e.getMessage() != null && e.getMessage().equals("Forbidden")) {
                        recusada = true;
                    }
                }
            }
            // testa HOST SGI
            if (!statusBanco) {
                publishProgress("Host SGI");
                // Unlike the other hosts, this one has no emptiness check. Whatever
                // buscaIPdoServidor returns for IP_SGI and the port is probed.
                String host = Global.getGlobal().buscaIPdoServidor(Global.getGlobal().getConfiguracao().getIP_SGI(), Global.getGlobal().getConfiguracao().getPORTA());
                Utilidades.setHostConnection(conn1, host);
                try {
                    statusBanco = ps.EchoString("TESTE").equals("TESTE");
                    if (statusBanco) {
                        Global.getGlobal().getConfiguracao().setULTIMO_IP(host);
                        Global.getGlobal().getConfiguracao().gravar();
                    }
                } catch (DBXException e) {
                    if (e.getMessage() != null && e.getMessage().equals("Forbidden")) {
                        recusada = true;
                    }
                }
            }
        }
        // False when there is no network or no host answered; true when one probe echoed
        // correctly.
        return statusBanco;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        if (!silencioso) {
            // Only the first published value is shown.
            mProgressDialog.setMessage("Verificando conexão... " + values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        if (!silencioso) {
            mProgressDialog.dismiss();
        }

        // The callback receives both the result and the refusal flag, so a caller can tell a
        // refused connection apart from no answer at all.
        if (onResult != null) {
            onResult.onResult(aBoolean, recusada);
        }
    }

    public interface OnResult {
        public void onResult(boolean resultado, boolean recusada);
    }

}
