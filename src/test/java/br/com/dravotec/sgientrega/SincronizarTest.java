/*
 * Drives the sync screen against the local test server. The first test covers a driver status held
 * back while the device is refused, the reference-data download and the upload of what is pending.
 * It then covers the database backup, the e-mail export and the image sync. The second test checks
 * that rows already stored survive a cancelled download and a failed one. Assertions read table
 * counts through TesteApp.contar and the JSON bodies the server recorded for each method it
 * received.
 */
package br.com.dravotec.sgientrega;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.comunicacao.JsonAtualizacao;
import br.com.dravotec.sgientrega.comunicacao.JsonCliFormPag;
import br.com.dravotec.sgientrega.paginas.PaginaMenu;
import br.com.dravotec.sgientrega.paginas.PaginaSincronizar;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;

public class SincronizarTest extends TesteApp {

    @Test
    public void sincronizarEnviarBackupEExportar() {
        PaginaMenu menu = entrar();
        iniciarViagem(menu, "123", "1000");
        // A status chosen while the server refuses the device stays pending.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "ffffffffffffffff");
        informarStatus(menu, 0);
        // The refused send must be over before the authorised id is put back, or it could run with
        // the good id.
        esperarTarefas();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DISPOSITIVO);
        // Nothing reached the server, so the status is still unsent when the sync below runs.
        assertTrue(servidor.recebidos("SetJSONJornadaMotorista").isEmpty());
        // Emptying USARIOS means the count of 2 checked below can only come from what the sync
        // screen downloads.
        BancoDeDados.getInstancia().getWritableDatabase().delete("USARIOS", null, null);

        // Reference data (one default row each of FORM_PAG, GRUPOS_CLIENTES and TIPOS_PAGAMENTO ships in the database), then companies.
        PaginaSincronizar tela = atualizarCadastros(menu);
        // Counts in this order: FORM_PAG, FORNECEDORES, GRUPOS, GRUPOS_CLIENTES, TIPOS_PAGAMENTO,
        // CLI_FORM_PAG, CLI_TIPO_PAG, USARIOS. They are joined into one string so a failure shows
        // all eight at once.
        assertEquals("3 2 2 3 3 4 4 2", contar("FORM_PAG") + " " + contar("FORNECEDORES") + " " + contar("GRUPOS") + " "
                + contar("GRUPOS_CLIENTES") + " " + contar("TIPOS_PAGAMENTO") + " " + contar("CLI_FORM_PAG") + " "
                + contar("CLI_TIPO_PAG") + " " + contar("USARIOS"));

        clicar(tela, R.id.btn_sincronizar_enviar);
        esperarAlerta("Sincronização realizada com sucesso!");
        JsonObject jornada = servidor.recebidos("SetJSONJornadaMotorista").get(0);
        // The held-back status goes out with this send, with trip "123" padded to "00123" and type
        // 0, the first status of the list.
        assertEquals("00123 0", jornada.get("COD_VIAGEM").getAsString() + " " + jornada.get("TIPO").getAsString());

        clicar(tela, R.id.btn_sincronizar_backup_banco_de_dados);
        JsonObject backup = servidor.recebidos("SetArquivo").get(0);
        // The backup upload carries the app's database under its file name and with a size above
        // zero.
        assertEquals("SGIEntrega.db", backup.get("nomeArquivo").getAsString());
        assertTrue(backup.get("size").getAsInt() > 0);

        clicar(tela, R.id.btn_sincronizar_exportar_banco_de_dados);
        // The export is started through a chooser, so the ACTION_SEND intent sits inside
        // EXTRA_INTENT of the intent actually started.
        Intent email = shadowOf(tela).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertTrue(email.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/SGIEntrega.db"));

        // Images: the update again, then the products' images.
        clicar(tela, R.id.btn_sincronizar_sicron_imagens);
        esperarAlerta("Imagens sincronizadas com sucesso!");
        // Each product image must exist in the products folder with some content after the sync.
        for (String imagem : new String[]{"P001.jpg", "P002.jpg", "P003.png"}) {
            assertTrue(imagem, new File(ProdutosTest.pastaProdutos(), imagem).length() > 0);
        }
    }

    @Test
    public void cadastrosGuardadosFicamSeADescargaECanceladaOuFalha() {
        MainActivity login = abrirApp();
        BancoDeDados.getInstancia().getWritableDatabase().execSQL("INSERT INTO CLI_FORM_PAG (COD_FORM, COD_CLI) VALUES ('001', '1')");
        BancoDeDados.getInstancia().getWritableDatabase().execSQL("INSERT INTO FORM_PAG (COD_FORM, DESCRICAO) VALUES ('001', 'A VISTA')");
        BancoDeDados.beginTransaction(); // holds the download back until Cancelar is pressed
        // Starts the client payment-forms download, whose progress dialog becomes the latest
        // dialog.
        new JsonCliFormPag(login, false, null);
        // Cancelar is pressed while the open transaction still blocks the download.
        assertTrue(((ProgressDialog) dialogo()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
        // Runs the cancel's posted main-thread work before the transaction is released.
        shadowOf(Looper.getMainLooper()).idle();
        // Releasing the transaction lets the held-back task go on, and esperarTarefas waits for it
        // to end.
        BancoDeDados.endTransaction();
        esperarTarefas();
        // The row inserted above is still the only one, so a cancelled download leaves
        // CLI_FORM_PAG untouched.
        assertEquals(1, contar("CLI_FORM_PAG"));

        // With the server stopped, the reference-data chain fails at its payment-forms step.
        servidor.parar();
        new JsonAtualizacao(login, null);
        esperarAlerta("Falha ao sincronizar Formas de Pagamento.");
        // Two rows are left, the shipped default and the one inserted above, so the failed
        // download removed nothing.
        assertEquals(2, contar("FORM_PAG"));
    }
}
