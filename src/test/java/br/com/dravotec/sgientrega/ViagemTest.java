/*
 * Follows a trip from the main menu. It starts the trip, with checks on distance from the company,
 * an unknown trip code and the odometer, and later finishes it. Along the way it covers driver
 * status changes, a pending expense sent by sync, a load removed and reopened, and a failed
 * category download. Tests log in through TesteApp.entrar, act on the screens, then check local
 * tables and the JSON bodies the server recorded for each method. Helpers read the load list and
 * the status button, and one writes into the server's data by reflection so a trip downloaded
 * again differs from the stored one.
 */
package br.com.dravotec.sgientrega;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.beans.Jornada;
import br.com.dravotec.sgientrega.comunicacao.JsonCategor;
import br.com.dravotec.sgientrega.paginas.PaginaDespesa;
import br.com.dravotec.sgientrega.paginas.PaginaListaCargas;
import br.com.dravotec.sgientrega.paginas.PaginaListaDespesas;
import br.com.dravotec.sgientrega.paginas.PaginaMenu;

import com.google.gson.JsonObject;

import org.junit.Test;

import servidor.ServidorDataSnap;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ViagemTest extends TesteApp {

    /**
     * Builds each row view through the adapter, as the list would, and reads its load code, so the
     * list's display order is kept.
     */
    private static List<String> cargasNaLista(ListView lista) {
        List<String> codigos = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            codigos.add(((TextView) lista.getAdapter().getView(i, null, lista)
                    .findViewById(R.id.tv_list_item_carga_cod_bord)).getText().toString());
        }
        return codigos;
    }

    /**
     * The text of the status button is the name of the driver's current status.
     */
    private static String status(PaginaMenu menu) {
        return ((Button) menu.findViewById(R.id.btn_menu_informar_parada)).getText().toString();
    }

    /** The back office writes a new note on the trip (the stand-in server's data). */
    private void anotarViagemNoServidor(String obs) throws Exception {
        // Reflection reaches the server's private data. The first entry of VIAGENS gets the new
        // OBS, which the app sees only when it downloads the trip again.
        Field dados = ServidorDataSnap.class.getDeclaredField("dados");
        dados.setAccessible(true);
        ((JsonObject) dados.get(servidor)).getAsJsonArray("VIAGENS").get(0).getAsJsonObject().addProperty("OBS", obs);
    }

    @Test
    public void iniciarViagemImportaClientesPedidosECargas() {
        PaginaMenu menu = entrar();
        iniciarViagem(menu, "123", "1000");
        // Trip 123 brings 3 clients, 3 orders and 2 loads.
        assertEquals(3, contar("CLIENTES"));
        assertEquals(3, contar("VENDA_CAB"));
        assertEquals(2, contar("CARGA"));
        // The odometer typed at the start is sent as KM_SAIDA.
        assertEquals("1000", servidor.recebidos("SetJSONViagemMotorista").get(0).get("KM_SAIDA").getAsString());
    }

    @Test
    public void regrasDoInicioDaViagem() {
        PaginaMenu menu = entrar();
        // -23.5600 is 0.0095 degrees south of the company, about 1 km (0.0095 × 111 km), and the
        // start is refused at that distance.
        posicionar(-23.5600, LONGITUDE_EMPRESA);
        clicar(menu, R.id.btn_iniciar_viagem);
        assertEquals("Não foi possivel iniciar viagem! Você está muito longe da empresa.", ultimoToast());

        posicionar(LATITUDE_EMPRESA, LONGITUDE_EMPRESA);
        clicar(menu, R.id.btn_iniciar_viagem);
        // Code 999 is not found on the server.
        responder("999");
        esperar(() -> "Viagem não encontrada! Favor verificar os dados inseridos.".equals(ultimoToast()));
        // An unknown trip leaves no VIAGEM row.
        assertEquals(0, contar("VIAGEM"));

        clicar(menu, R.id.btn_iniciar_viagem);
        responder("123");
        esperarPergunta("quilometragem");
        // A reading of 0 is rejected and the odometer question is asked again.
        responder("0");
        assertEquals("Quilomeragem inválida!", ultimoToast());
        esperarPergunta("quilometragem");
        responder("1000");
        esperarAlerta("Viagem iniciada com sucesso!");
    }

    @Test
    public void finalizarViagemEnviaQuilometragemEApagaOsDados() throws Exception {
        PaginaMenu menu = entrar();
        iniciarViagem(menu, "123", "1000");
        informarStatus(menu, 0); // the status that finishing closes
        anotarViagemNoServidor("DESCARREGAR NA DOCA 2"); // the trip downloaded again while finishing differs
        clicar(menu, R.id.btn_finalizar_viagem);
        // Finishing first asks for confirmation, then asks for the arrival odometer.
        esperarAlerta("Confirma a finalização da viagem?");
        confirmar();
        esperarPergunta("quilometragem");
        responder("1250");
        esperarAlerta("Viagem finalizada com sucesso!");

        List<JsonObject> viagens = servidor.recebidos("SetJSONViagemMotorista");
        JsonObject fim = viagens.get(viagens.size() - 1);
        // The last trip message closes the trip with SITUACAO 3 and the arrival odometer of 1250.
        assertEquals("3", fim.get("SITUACAO").getAsString());
        assertEquals("1250", fim.get("KM_CHEGADA").getAsString());
        // The end position is the simulated fix at the company, compared within 1e-6 degrees.
        assertEquals(LATITUDE_EMPRESA, fim.get("LATITUDE_FIM").getAsDouble(), 1e-6);
        assertEquals(LONGITUDE_EMPRESA, fim.get("LONGITUDE_FIM").getAsDouble(), 1e-6);
        assertEquals("S", fim.get("GPS_FIM").getAsString());
        assertTrue(fim.has("REDE_FIM") && fim.has("PRECISAO_FIM"));
        // Finishing empties the trip and every table of data downloaded for it.
        for (String tabela : new String[]{"VIAGEM", "CLIENTES", "VENDA_CAB", "CARGA", "PRODUTOS"}) {
            assertEquals(tabela, 0, contar(tabela));
        }
        // The menu goes back to offering a new trip and hides the finish option.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.rl_iniciar_viagem).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.rl_finalizar_viagem).getVisibility());
    }

    @Test
    public void finalizarViagemLongeOuRecusadaPeloServidor() {
        PaginaMenu menu = entrar();
        iniciarViagem(menu, "123", "1000");
        posicionar(-23.5600, LONGITUDE_EMPRESA);
        clicar(menu, R.id.btn_finalizar_viagem);
        assertEquals("Não foi possivel finalizar viagem! Você está muito longe da empresa.", ultimoToast());

        // Another driver on the same device: the server refuses to close a trip that is not his.
        posicionar(LATITUDE_EMPRESA, LONGITUDE_EMPRESA);
        // Maria logs in without a new sync, using the users stored by the first login's sync.
        MainActivity login = abrirApp();
        digitar(login, R.id.et_login_login, "maria");
        digitar(login, R.id.et_login_senha, "4321");
        clicar(login, R.id.bt_login_logar);
        PaginaMenu menuMaria = proxima(login, PaginaMenu.class);
        clicar(menuMaria, R.id.btn_finalizar_viagem);
        esperarAlerta("Viagem não encontrada para este motorista.");
        // The alert offers a retry. The local trip stays, and no closing message with SITUACAO 3
        // reached the server.
        assertEquals("Tentar novamente", ((Button) dialogo().findViewById(R.id.alerta_btn_sim)).getText().toString());
        assertEquals(1, contar("VIAGEM"));
        assertTrue(servidor.recebidos("SetJSONViagemMotorista").stream()
                .noneMatch(v -> "3".equals(v.get("SITUACAO").getAsString())));
    }

    @Test
    public void statusDoMotoristaAbreJornadaEEnviaAoServidor() {
        PaginaMenu menu = entrar();
        iniciarViagem(menu, "123", "1000");
        // Position 0 is DIRIGIR, which the button shows as "Dirigindo".
        informarStatus(menu, 0);
        assertEquals("Dirigindo", status(menu));
        Jornada dirigindo = Global.getGlobal().getJornada();
        assertEquals("0", dirigindo.getTIPO());
        // The open status has no end date until another status replaces it.
        assertNull(dirigindo.getDATA_FIM());
        // The send marks the status sent once the server answers; the driver changes it after that.
        esperar(() -> "S".equals(campo("SELECT SINCRONIZADO FROM JORNADA WHERE CODIGO=?", dirigindo.getCODIGO())));
        assertEquals(1, servidor.recebidos("SetJSONJornadaMotorista").size());
        assertEquals(dirigindo.getCODIGO(), servidor.recebidos("SetJSONJornadaMotorista").get(0).get("CODIGO").getAsString());

        // Choosing position 1 closes the driving status and opens "Alimentando".
        informarStatus(menu, 1);
        assertEquals("Alimentando", status(menu));
        assertEquals("1", Global.getGlobal().getJornada().getTIPO());
        try (Cursor c = BancoDeDados.getInstancia().getReadableDatabase()
                .rawQuery("SELECT DATA_FIM FROM JORNADA WHERE CODIGO=?", new String[]{dirigindo.getCODIGO()})) {
            assertTrue(c.moveToFirst());
            // The replaced status now has its DATA_FIM stored locally.
            assertNotNull(c.getString(0));
        }
        // Three sends in total: the first status, the same status again with DATA_FIM, and the new
        // one of type 1.
        esperar(() -> servidor.recebidos("SetJSONJornadaMotorista").size() == 3);
        List<JsonObject> enviadas = servidor.recebidos("SetJSONJornadaMotorista");
        assertEquals(dirigindo.getCODIGO(), enviadas.get(1).get("CODIGO").getAsString());
        assertTrue(enviadas.get(1).has("DATA_FIM"));
        assertEquals("1", enviadas.get(2).get("TIPO").getAsString());
    }

    @Test
    public void sincronizarEnviaDespesaPendenteEBaixaAViagem() throws Exception {
        PaginaMenu menu = entrar();
        iniciarViagem(menu, "123", "1000");
        anotarViagemNoServidor("DESCARREGAR NA DOCA 2");
        // An expense saved without a GPS fix stays pending until a sync.
        clicar(menu, R.id.btn_despesas);
        PaginaListaDespesas lista = proxima(menu, PaginaListaDespesas.class);
        clicar(lista, R.id.btn_despesas_list_informar);
        PaginaDespesa despesa = proxima(lista, PaginaDespesa.class);
        digitar(despesa, R.id.et_despesa_descricao, "PEDAGIO");
        digitar(despesa, R.id.et_despesa_total, "1250");
        // With a fix at 0,0 the app shows the checkin failure question below.
        posicionar(0, 0);
        clicar(despesa, R.id.btn_despesa_confirmar);
        // The first Sim answers the confirmation opened by the confirm button; the second accepts
        // saving without a location.
        confirmar();
        esperarAlerta("Não foi possivel fazer o checkin! Deseja continuar sem registrar localização?");
        confirmar();
        // nrCeckins refreshes the menu's pending counter, and 1 is the expense just saved.
        menu.nrCeckins();
        assertEquals("1", ((TextView) menu.findViewById(R.id.tv_nr_sincronizar)).getText().toString());

        // The menu sync sends the expense and hides the counter once nothing is pending. It also
        // brings the trip's new OBS written on the server.
        clicar(menu, R.id.btn_sincronizar);
        esperarAlerta("Sincronização realizada com sucesso!");
        assertEquals("PEDAGIO", servidor.recebidos("SetJSONDespesaMotorista").get(0).get("DESCRICAO").getAsString());
        assertEquals(View.GONE, menu.findViewById(R.id.tv_nr_sincronizar).getVisibility());
        assertEquals("DESCARREGAR NA DOCA 2", Global.getGlobal().getViagem().getOBS());
    }

    @Test
    public void cargasListadasRemovidaEAbertaDeNovo() {
        PaginaMenu menu = entrar();
        iniciarViagem(menu, "123", "1000");
        // The menu lists load 5002 before 5001.
        assertEquals(List.of("5002", "5001"), cargasNaLista(menu.findViewById(R.id.lv_menu_cargas)));

        clicar(menu, R.id.btn_ver_carga);
        PaginaListaCargas cargas = proxima(menu, PaginaListaCargas.class);
        ListView lista = cargas.findViewById(R.id.lv_cargas_list_cargas);
        // Selects the first row, load 5002, for removal.
        lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
        clicar(cargas, R.id.btn_cargas_list_remover);
        confirmar();
        assertEquals("Carga removida com sucesso!", ultimoToast());
        assertEquals(List.of("5001"), cargasNaLista(lista));
        // campo returns "" when no row matches.
        assertEquals("", campo("SELECT CODIGO FROM VENDA_CAB WHERE COD_BORD = ?", "5002")); // its order went with it

        clicar(cargas, R.id.btn_cargas_list_abrir);
        // Reopening 5002 downloads it again and puts it back at the top of the list.
        responder("5002");
        esperar(() -> "Carga aberta com sucesso!".equals(ultimoToast()));
        assertEquals(List.of("5002", "5001"), cargasNaLista(lista));
        JsonObject situacao = servidor.recebidos("SetJSONStatusCarga").get(0);
        // The status message sent for the reopened load carries SITUACAO 5.
        assertEquals("5", situacao.get("SITUACAO").getAsString());
    }

    @Test
    public void categoriasForaDoArPedemNovaTentativa() {
        PaginaMenu menu = entrar();
        // With the server stopped, the category download fails and ends in the app's failure
        // alert.
        servidor.parar();
        new JsonCategor(menu, "00123", "1", false, false, null);
        esperarAlerta("Falha ao sincronizar Categor.");
    }
}
