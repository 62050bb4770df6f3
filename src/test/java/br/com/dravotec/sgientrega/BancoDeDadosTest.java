/*
 * Runs the database page of the settings screen through export, clear and import in one session.
 * The exported file is checked and kept, and the wipe is checked against the tables and the menu.
 * The same file is then fed back in as the import. Import ends with the app scheduling a restart
 * and calling System.exit, so a security manager that refuses the exit is installed only around
 * that step.
 */
package br.com.dravotec.sgientrega;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.paginas.PaginaBancoDeDados;
import br.com.dravotec.sgientrega.paginas.PaginaConfiguracao;
import br.com.dravotec.sgientrega.paginas.PaginaMenu;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Map;

public class BancoDeDadosTest extends TesteApp {

    /** After a successful import the app restarts its process (System.exit): the test host stays. */
    private static final class SemSaida extends SecurityManager {
        /**
         * Every other check is allowed, so installing this manager blocks nothing but the exit.
         */
        @Override
        public void checkPermission(Permission permissao) {
        }

        @Override
        public void checkExit(int status) {
            // Throwing here keeps the JVM running instead of letting it end.
            throw new SecurityException("System.exit(" + status + ")");
        }
    }

    @Test
    public void exportarLimparEImportarOBanco() throws Exception {
        PaginaMenu menu = entrar();
        iniciarViagem(menu, "123", "1000");
        clicar(menu, R.id.btn_configurar);
        PaginaConfiguracao configuracao = proxima(menu, PaginaConfiguracao.class);

        // Export: an e-mail with the exported SGIEntrega.db attached through the FileProvider.
        clicar(configuracao, R.id.btn_configuracao_limpar_banco_de_dados);
        PaginaBancoDeDados tela = proxima(configuracao, PaginaBancoDeDados.class);
        clicar(tela, R.id.btn_banco_de_dados_enviar);
        // The export is offered through a chooser that wraps the e-mail send intent.
        Intent escolha = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        Intent email = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        Uri anexo = email.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".br.com.dravotec.sgientrega.provider", anexo.getAuthority());
        assertTrue(anexo.getPath().endsWith("/SGIEntrega.db"));
        File exportado = new File(app.getExternalFilesDir(null), anexo.getPath()); // <external-files-path path="anexos/">
        // The export must not be empty, because this same file is imported in the last phase.
        assertTrue(exportado.length() > 0);

        // Clear: the trip's data goes, the record of the wipe stays.
        clicar(configuracao, R.id.btn_configuracao_limpar_banco_de_dados);
        tela = proxima(configuracao, PaginaBancoDeDados.class);
        clicar(tela, R.id.btn_banco_de_dados_limpar);
        confirmar();
        assertEquals("Operação concluida!", ultimoToast());
        // The four trip tables are summed, so any leftover row in any of them fails the test.
        assertEquals(0, contar("CLIENTES") + contar("VENDA_CAB") + contar("CARGA") + contar("VIAGEM"));
        // The wipe itself is logged as one ERRO row whose ARQUIVOS column reads "LIMPANDO DADOS".
        assertEquals(1, contar("ERRO"));
        assertEquals("LIMPANDO DADOS", DatabaseUtils.stringForQuery(BancoDeDados.getInstancia().getReadableDatabase(),
                "SELECT ARQUIVOS FROM ERRO", null));
        // A new menu shows the start-trip panel, and the menu opened before the wipe no longer
        // finds a trip either.
        PaginaMenu semViagem = abrir(PaginaMenu.class, new Intent(app, PaginaMenu.class));
        assertEquals(View.VISIBLE, semViagem.findViewById(R.id.rl_iniciar_viagem).getVisibility());
        clicar(menu, R.id.btn_abastecimento);
        assertEquals("Favor iniciar viagem!", ultimoToast());

        // Import (nine taps on the header): the exported copy replaces the data and the app restarts.
        clicar(configuracao, R.id.btn_configuracao_limpar_banco_de_dados);
        tela = proxima(configuracao, PaginaBancoDeDados.class);
        // Nine taps on the header bring up the import question.
        for (int i = 0; i < 9; i++) {
            clicar(tela, R.id.tv_header_banco_dados);
        }
        assertEquals("Deseja importar um banco de dados?", textoAlerta());
        confirmar();
        ShadowActivity.IntentForResult pedido = shadowOf(tela).getNextStartedActivityForResult();
        // The request is a chooser whose wrapped intent asks for content.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pedido.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The manager is set only while the result is delivered and is removed in finally, so it
        // does not outlive this step.
        System.setSecurityManager(new SemSaida());
        try {
            shadowOf(tela).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(exportado)));
        } finally {
            System.setSecurityManager(null);
        }
        // The export was taken before the wipe, so importing it brings back the three clients and
        // leaves no ERRO row.
        assertEquals(3, contar("CLIENTES"));
        assertEquals(0, contar("ERRO"));
        AlarmManager alarmes = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The restart shows up as an alarm whose pending intent opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(shadowOf(alarmes).getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
    }
}
