/*
 * Asks a remote HTTPS endpoint whether the company stored on the device is active, using its CNPJ
 * as the key. The answer is cached in shared preferences and passed to OnResult. The constructor
 * starts the task, doInBackground makes the request, and readStream turns the response body into a
 * string.
 */
package br.com.dravotec.sgientrega.comunicacao;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import br.com.dravotec.sgientrega.bd.DBEmpresa;
import br.com.dravotec.sgientrega.beans.Empresa;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.validacoes.Mascara;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class TaskVerificaEmpresa extends AsyncTask<String, String, Boolean> {

    private Context context;
    private TaskVerificaEmpresa.OnResult onResult;

    public TaskVerificaEmpresa(Context context, TaskVerificaEmpresa.OnResult onResult) {
        this.context = context;
        this.onResult = onResult;
        this.execute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        boolean empresaAtivada = false;
        try {
            DBEmpresa dbEmpresa = new DBEmpresa();
            // The company with id 1 in the local database is preferred, and Global's company is
            // used when none is stored. If both are null, the resulting NullPointerException is
            // caught below and the result is false.
            Empresa empresaDoBanco = dbEmpresa.getEmpresa(1);
            if(empresaDoBanco == null){
                empresaDoBanco = Global.getGlobal().getEmpresa();
            }
            // The CNPJ passes through Mascara.retiraLetras before it is appended as the last path
            // segment.
            String urlString = "https://app.fornecedor.example/checaentrega/" + Mascara.retiraLetras(empresaDoBanco.getCNPJ());
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // Any status other than 200 leaves the stored flag untouched and yields false.
            if(urlConnection.getResponseCode() == 200) {
                String response = readStream(urlConnection.getInputStream());
                // Only the exact bodies "true" and "false" update the "empresa2" preference. Any
                // other body changes nothing and returns false.
                if(response.equals("true")){
                    SharedPreferences.Editor editor = context.getSharedPreferences("INFORMACOES_LOGIN_AUTOMATICO", Context.MODE_PRIVATE).edit();
                    editor.putString("empresa2", "true");
                    // commit writes synchronously, which runs here on the background thread rather
                    // than the UI thread.
                    editor.commit();
                    empresaAtivada = true;
                }else if(response.equals("false")){
                    SharedPreferences.Editor editor = context.getSharedPreferences("INFORMACOES_LOGIN_AUTOMATICO", Context.MODE_PRIVATE).edit();
                    editor.putString("empresa2", "false");
                    editor.commit();
                    empresaAtivada = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return empresaAtivada;
    }

    private String readStream(InputStream is) {
        // Lines are joined without separators, so a body of "true" followed by a newline still
        // equals "true".
        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer.toString();
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        if (onResult != null) {
            onResult.onResult(aBoolean);
        }
    }

    public interface OnResult {
        public void onResult(Boolean retorno);
    }
}
