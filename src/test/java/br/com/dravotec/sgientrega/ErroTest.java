/*
 * Covers the error log. App.salvarErro stores exceptions in the ERRO table, and EnviarErro sends
 * the stored rows to the server's SetJSONErro call and marks them. The first test shows that a
 * repeated message is stored once and that both stored rows are sent and marked. The second test
 * shows that a refused send leaves the row unmarked.
 */
package br.com.dravotec.sgientrega;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.provider.Settings;

import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.beans.App;
import br.com.dravotec.sgientrega.comunicacao.send.EnviarErro;

import org.junit.Test;

public class ErroTest extends TesteApp {

    @Test
    public void erroGuardadoUmaVezEEnviado() {
        MainActivity login = abrirApp();
        for (int i = 0; i < 2; i++) {
            // The same message saved twice leaves one row, while a different message adds a
            // second.
            App.salvarErro(login, new IllegalStateException("falha de teste"));
        }
        assertEquals(1, contar("ERRO"));
        App.salvarErro(login, new IllegalStateException("outra falha"));
        assertEquals(2, contar("ERRO"));

        new EnviarErro(login, null);
        esperarAlerta("Dados enviados com sucesso!");
        assertEquals("falha de teste", servidor.recebidos("SetJSONErro").get(0).get("MENSAGEM").getAsString());
        assertEquals(2, servidor.recebidos("SetJSONErro").size());
        // GROUP_CONCAT walks the rows in ID_ERRO order, joining SINCRONIZADO with CODIGO. "S1 S2"
        // therefore means both rows are marked S, with CODIGO 1 and 2.
        assertEquals("S1 S2", DatabaseUtils.stringForQuery(BancoDeDados.getInstancia().getReadableDatabase(),
                "SELECT GROUP_CONCAT(SINCRONIZADO || CODIGO, ' ') FROM (SELECT * FROM ERRO ORDER BY ID_ERRO)", null));
    }

    @Test
    public void envioRecusadoPedeNovaTentativa() {
        MainActivity login = abrirApp();
        App.salvarErro(login, new IllegalStateException("falha de teste"));
        // With a different ANDROID_ID, the server refuses the send, and the row keeps SINCRONIZADO
        // N.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "ffffffffffffffff");
        new EnviarErro(login, null);
        esperarAlerta("Falha ao enviar Logs.");
        assertEquals("N", campo("SELECT SINCRONIZADO FROM ERRO"));
    }
}
