// Small stand-in for the Embarcadero DataSnap Java/Android client, written from the app's calls:
// the connection settings and the HTTP call to <protocol>://<host>:<port>/datasnap/rest/TServerMethods1/<Method>.
package com.embarcadero.javaandroid;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DSRESTConnection {

    private String protocol = "http";
    private String host = "";
    private int port;
    private String userName = "";
    private String password = "";
    private int communicationTimeout;

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /** 0 means the protocol's default port. */
    public void setPort(int port) {
        this.port = port;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** Connect and read timeout in milliseconds (0 waits without limit). */
    public void setCommunicationTimeout(int communicationTimeout) {
        this.communicationTimeout = communicationTimeout;
    }

    /** Every call is a request of its own, so there is no session to close. */
    public void CloseSession() {
    }

    /**
     * POSTs the arguments as a JSON array (TJSONObject as object, String as string) and returns
     * the first element of the reply's "result".
     */
    Object executar(String metodo, Object... argumentos) throws DBXException {
        HttpURLConnection http = null;
        try {
            JSONArray corpo = new JSONArray();
            for (Object argumento : argumentos) {
                corpo.put(argumento instanceof TJSONObject ? ((TJSONObject) argumento).json
                        : argumento == null ? JSONObject.NULL : argumento);
            }
            URL url = new URL(protocol, host, port == 0 ? -1 : port, "/datasnap/rest/TServerMethods1/" + metodo);
            http = (HttpURLConnection) url.openConnection();
            http.setConnectTimeout(communicationTimeout);
            http.setReadTimeout(communicationTimeout);
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            http.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(
                    (userName + ":" + password).getBytes("UTF-8"), Base64.NO_WRAP));
            OutputStream saida = http.getOutputStream();
            saida.write(corpo.toString().getBytes("UTF-8"));
            saida.close();

            int codigo = http.getResponseCode();
            if (codigo == HttpURLConnection.HTTP_FORBIDDEN) {
                throw new DBXException("Forbidden");
            }
            InputStream entrada = codigo < 400 ? http.getInputStream() : http.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int lidos; (lidos = entrada.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, lidos);
            }
            entrada.close();

            JSONObject resposta = new JSONObject(bytes.toString("UTF-8"));
            if (resposta.has("error")) {
                throw new DBXException(resposta.getString("error"));
            }
            return resposta.getJSONArray("result").get(0);
        } catch (IOException | JSONException e) {
            throw new DBXException(e.getMessage() != null ? e.getMessage() : e.toString());
        } finally {
            if (http != null) {
                http.disconnect();
            }
        }
    }
}
