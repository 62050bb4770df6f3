/*
 * Checks that the settings screen, opened from the login screen's popup menu, saves its text
 * fields and spinners and shows them again when reopened. The values come from two pairs of arrays
 * read by index, so each pair must keep the same length and order.
 */
package br.com.dravotec.sgientrega;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.dravotec.sgientrega.bd.DBConfiguracao;
import br.com.dravotec.sgientrega.beans.Configuracao;
import br.com.dravotec.sgientrega.paginas.PaginaConfiguracao;

import org.junit.Test;

import java.time.Duration;

public class ConfiguracaoTest extends TesteApp {
    /**
     * CAMPOS[i] is filled with VALORES[i].
     */
    private static final int[] CAMPOS = {R.id.et_configuracao_ip, R.id.et_configuracao_host, R.id.et_configuracao_porta,
            R.id.et_configuracao_ip_secundario, R.id.et_configuracao_ip_sgi};
    private static final String[] VALORES = {"10.0.0.5", "servidor.local", "9090", "10.0.0.6", "sgi.example"};
    /**
     * COMBOS[i] is set to POSICOES[i]. Every entry is used as a Spinner, including the first,
     * whose id starts with et_.
     */
    private static final int[] COMBOS = {R.id.et_configuracao_ordenacao_entregas, R.id.sp_configuracao_tipo_exibicao_qtd,
            R.id.sp_configuracao_exibir_produto_alerta, R.id.sp_configuracao_exibir_produto_listagem};
    private static final int[] POSICOES = {1, 2, 1, 1};

    /** Login screen, popup "Configurações". */
    static PaginaConfiguracao abrirConfiguracao(MainActivity login) {
        // The settings entry sits in a popup window opened by the menu button, so janela looks for
        // it there rather than in the activity.
        clicar(login, R.id.menu);
        assertTrue(janela(R.id.tv_popup_window_config).performClick());
        return proxima(login, PaginaConfiguracao.class);
    }

    @Test
    public void configuracoesGravadasEReabertas() {
        PaginaConfiguracao tela = abrirConfiguracao(abrirApp());
        for (int i = 0; i < CAMPOS.length; i++) {
            digitar(tela, CAMPOS[i], VALORES[i]);
        }
        for (int i = 0; i < COMBOS.length; i++) {
            ((Spinner) tela.findViewById(COMBOS[i])).setSelection(POSICOES[i], false);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // layout tells the listeners
        clicar(tela, R.id.btn_configuracao_salvar);
        assertEquals("Informações gravadas com sucesso!", ultimoToast());
        assertTrue(tela.isFinishing());

        Configuracao gravada = DBConfiguracao.getConfiguracao();
        // The chosen positions are saved as their values: ordering position 1 is DISTANCIA,
        // display-type position 2 is 2, and position 1 of both product switches is n.
        assertEquals("10.0.0.5 servidor.local 9090 10.0.0.6 sgi.example DISTANCIA 2 n n",
                String.join(" ", gravada.getIP(), gravada.getHOST(), gravada.getPORTA(), gravada.getIP_SECUNDARIO(),
                        gravada.getIP_SGI(), gravada.getORDENACAO_ENTREGAS(), gravada.getTIPO_EXIBICAO_QTD().toString(),
                        gravada.getEXIBIR_PRODUTO_ALERTA(), gravada.getEXIBIR_PRODUTO_LISTAGEM()));

        // A fresh app start reopens the screen, and every field and spinner must come back as it
        // was set.
        PaginaConfiguracao reaberta = abrirConfiguracao(abrirApp());
        for (int i = 0; i < CAMPOS.length; i++) {
            assertEquals(VALORES[i], ((EditText) reaberta.findViewById(CAMPOS[i])).getText().toString());
        }
        for (int i = 0; i < COMBOS.length; i++) {
            assertEquals(POSICOES[i], ((Spinner) reaberta.findViewById(COMBOS[i])).getSelectedItemPosition());
        }
    }
}
