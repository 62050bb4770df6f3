/*
 * Drives the fuel-stop flow from the menu through the list screen to the entry form. It checks the
 * form's currency mask, its validation, what lands in the ABASTECIMENTO table and what servidor
 * receives. Both tests log in and start a trip first, because without a trip the menu only answers
 * with a toast. Two small view readers and a check on the process's open files back the
 * assertions.
 */
package br.com.dravotec.sgientrega;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.paginas.PaginaAbastecimento;
import br.com.dravotec.sgientrega.paginas.PaginaListaAbastecimentos;
import br.com.dravotec.sgientrega.paginas.PaginaMenu;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;

public class AbastecimentoTest extends TesteApp {

    @Test
    public void abastecimentoGravadoListadoEEnviado() throws Exception {
        PaginaMenu menu = entrar();
        iniciarViagem(menu, "123", "1000");
        clicar(menu, R.id.btn_abastecimento);
        // The list is built by hand from the intent the menu started, rather than through proxima,
        // so its controller is kept for the pause and resume at the end.
        ActivityController<PaginaListaAbastecimentos> controle =
                Robolectric.buildActivity(PaginaListaAbastecimentos.class, shadowOf(menu).getNextStartedActivity()).setup();
        PaginaListaAbastecimentos lista = controle.get();
        clicar(lista, R.id.btn_abastecimentos_list_informar);
        PaginaAbastecimento tela = proxima(lista, PaginaAbastecimento.class);
        digitar(tela, R.id.et_abastecimento_posto, "posto sol");
        digitar(tela, R.id.et_abastecimento_cidade, "santos");
        digitar(tela, R.id.et_abastecimento_km, "1250");
        // Litres use a decimal comma: "40,5" reaches servidor as 40.5.
        digitar(tela, R.id.et_abastecimento_litros, "40,5");
        // The total field is a cents mask: the digits 123456 are read as 123456 cents, shown as
        // R$1.234,56 and sent as 1234.56.
        digitar(tela, R.id.et_abastecimento_total, "123456");
        assertEquals("R$1.234,56", texto(tela, R.id.et_abastecimento_total));
        clicar(tela, R.id.btn_abastecimento_comprovante_camera);
        ImagensTest.fotografar(tela);
        // The photo is handled after the click returns, so the test waits for the success toast
        // before confirming.
        esperar(() -> "Foto adicionada com sucesso!".equals(ultimoToast()));
        clicar(tela, R.id.btn_abastecimento_confirmar);
        confirmar();
        assertEquals("Operação realizada com sucesso!", ultimoToast());
        assertTrue(tela.isFinishing());

        // Sending runs in the background, so the test waits until servidor has recorded the fuel
        // request before reading it.
        esperar(() -> !servidor.recebidos("SetJSONAbastecimentoMotorista").isEmpty());
        JsonObject enviado = servidor.recebidos("SetJSONAbastecimentoMotorista").get(0);
        // The station name typed in lower case is sent upper-cased.
        assertEquals("POSTO SOL", enviado.get("POSTO").getAsString());
        assertEquals(1234.56, enviado.get("VALOR_TOTAL").getAsDouble(), 0.001);
        assertEquals(40.5, enviado.get("LITROS").getAsDouble(), 0.001);
        assertEquals(1250, enviado.get("KM").getAsInt());
        // IMAGEM must name the same file as the first SetArquivo upload, which ties the record to
        // its receipt photo.
        assertEquals(enviado.get("IMAGEM").getAsString(), servidor.recebidos("SetArquivo").get(0).get("nomeArquivo").getAsString());
        // Once the photo has been sent, this process must no longer hold its file open.
        assertFalse("foto enviada ainda aberta", aberto(enviado.get("IMAGEM").getAsString()));

        // After a pause and resume, the list shows what it holds on returning from the form: the
        // one saved fuel stop.
        controle.pause().resume();
        ListView lv = lista.findViewById(R.id.lv_abastecimentos_list_abastecimentos);
        assertEquals(1, lv.getAdapter().getCount());
    }

    @Test
    public void abastecimentoSemCamposObrigatoriosOuComZeroRecusado() {
        PaginaMenu menu = entrar();
        clicar(menu, R.id.btn_abastecimento);
        // Before any trip is started, the button only shows this toast and opens nothing.
        assertEquals("Favor iniciar viagem!", ultimoToast());

        iniciarViagem(menu, "123", "1000");
        clicar(menu, R.id.btn_abastecimento);
        PaginaListaAbastecimentos lista = proxima(menu, PaginaListaAbastecimentos.class);
        clicar(lista, R.id.btn_abastecimentos_list_informar);
        PaginaAbastecimento tela = proxima(lista, PaginaAbastecimento.class);
        // Zero km and zero litres are filled in but invalid, so they get "Valor inválido" rather
        // than "Campo obrigatório".
        digitar(tela, R.id.et_abastecimento_km, "0");
        digitar(tela, R.id.et_abastecimento_litros, "0,0");
        digitar(tela, R.id.et_abastecimento_total, "5");
        assertEquals("R$0,05", texto(tela, R.id.et_abastecimento_total));
        // Typing a digit after the masked text shifts the value left: R$0,05 plus a 0 is read as
        // the digits 0050, which is R$0,50.
        digitar(tela, R.id.et_abastecimento_total, "R$0,050");
        assertEquals("R$0,50", texto(tela, R.id.et_abastecimento_total));
        // Deleting a digit shifts the value right: R$0,5 holds the digits 05, which is R$0,05.
        digitar(tela, R.id.et_abastecimento_total, "R$0,5");
        assertEquals("R$0,05", texto(tela, R.id.et_abastecimento_total));
        // An all-zero total counts as invalid, like the zero km and litres.
        digitar(tela, R.id.et_abastecimento_total, "R$0,0");
        clicar(tela, R.id.btn_abastecimento_confirmar);
        confirmar();
        assertEquals("Campo obrigatório", erro(tela, R.id.et_abastecimento_posto));
        assertEquals("Campo obrigatório", erro(tela, R.id.et_abastecimento_cidade));
        assertEquals("Valor inválido", erro(tela, R.id.et_abastecimento_km));
        assertEquals("Valor inválido", erro(tela, R.id.et_abastecimento_litros));
        assertEquals("Valor inválido", erro(tela, R.id.et_abastecimento_total));
        assertFalse(tela.isFinishing());
        // The refused confirmation stores nothing.
        assertEquals(0, DatabaseUtils.queryNumEntries(BancoDeDados.getInstancia().getReadableDatabase(), "ABASTECIMENTO"));

        // Without a GPS fix the company lets the driver save it, locally only, once he agrees.
        digitar(tela, R.id.et_abastecimento_posto, "posto lua");
        digitar(tela, R.id.et_abastecimento_cidade, "santos");
        digitar(tela, R.id.et_abastecimento_km, "1300");
        digitar(tela, R.id.et_abastecimento_litros, "10");
        digitar(tela, R.id.et_abastecimento_total, "R$0,5000");
        // A position of 0,0 is treated as having no location, which brings up the alert checked
        // below.
        posicionar(0, 0);
        clicar(tela, R.id.btn_abastecimento_confirmar);
        confirmar();
        assertEquals("Não foi possivel fazer o checkin! Deseja continuar sem registrar localização?", textoAlerta());
        // Accepting the alert saves the record without a location.
        confirmar();
        assertTrue(tela.isFinishing());
        try (Cursor linha = BancoDeDados.getInstancia().getReadableDatabase().rawQuery(
                "SELECT VALOR_TOTAL, GPS, SINCRONIZADO FROM ABASTECIMENTO", null)) {
            assertTrue(linha.moveToFirst());
            // The masked "R$0,5000" carries the digits 05000, so R$50,00 is stored as 50.0.
            assertEquals(50.0, linha.getDouble(0), 0.001);
            // GPS is 'N' for a record saved without a location, and SINCRONIZADO stays 'N' because
            // nothing was sent.
            assertEquals("N", linha.getString(1));
            assertEquals("N", linha.getString(2));
        }
        assertTrue(servidor.recebidos("SetJSONAbastecimentoMotorista").isEmpty());
    }

    /** Whether this process still holds a file of this name open (Linux's /proc/self/fd). */
    private static boolean aberto(String nome) throws IOException {
        // Each entry under /proc/self/fd links to an open file. Its canonical file is the link's
        // target, and only that target's name is compared, so a file of the same name in another
        // folder also matches.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            if (fd.getCanonicalFile().getName().equals(nome)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads what a text field currently shows, including any mask formatting.
     */
    private static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    private static String erro(Activity tela, int id) {
        CharSequence erro = ((TextView) tela.findViewById(id)).getError();
        // Returns null when the field has no error, so an assertEquals against a message fails
        // with a visible difference instead of throwing.
        return erro == null ? null : erro.toString();
    }
}
