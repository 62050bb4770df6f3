/*
 * Drives the deliveries list screen through Robolectric: each test logs in and reaches the list
 * through abrirEntregas, then works its filters, its order setting, the route button and the
 * check-in button. It checks shown rows, toasts, alerts, started intents and database rows. The
 * helpers build on one another: clientes waits until the list has loaded, and both escolher and
 * selecionar start from that wait, so they act on finished data. The database is reached through
 * the BancoDeDados singleton and check-in state through Global. Steps inside a test depend on
 * earlier ones, for example a second check-in is refused only because a first one is already open.
 */
package br.com.dravotec.sgientrega;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.beans.AutoCompleteItem;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.paginas.PaginaCheckin;
import br.com.dravotec.sgientrega.paginas.PaginaConfiguracao;
import br.com.dravotec.sgientrega.paginas.PaginaListaEntregas;
import br.com.dravotec.sgientrega.paginas.PaginaMenu;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The deliveries list: filters, order, route to the client and the start of a check-in. */
public class EntregasTest extends TesteApp {

    /** From the menu: trip 123 started, status DIRIGIR, then "Entregas". */
    static PaginaListaEntregas abrirEntregas(PaginaMenu menu) {
        // The trip code 123 is what later shows up as COD_VIAGEM 00123 in the check-in row checked
        // by visualizarAbreOCheckinDoCliente.
        iniciarViagem(menu, "123", "1000");
        informarStatus(menu, 0);
        clicar(menu, R.id.btn_entregas);
        // proxima takes the activity that the click started, so it can only come after the click.
        return proxima(menu, PaginaListaEntregas.class);
    }

    /** The rows the list shows once loaded, as "client situation". */
    static List<String> clientes(PaginaListaEntregas lista) {
        ExpandableListView lv = lista.findViewById(R.id.lv_entregas_list_lista_entregas);
        // The adapter alone is not a sign of a finished load, since the filters stay disabled
        // while the list reloads. Also requiring the city filter to be enabled ties the read to a
        // completed reload after a filter change or a refresh.
        esperar(() -> lv.getExpandableListAdapter() != null && lista.findViewById(R.id.act_entregas_list_filtro_cidade).isEnabled());
        ExpandableListAdapter adapter = lv.getExpandableListAdapter();
        List<String> linhas = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Group views are built straight from the adapter with no view to reuse, so rows
            // outside the visible area are read too and the result does not depend on scrolling.
            View linha = adapter.getGroupView(g, false, null, lv);
            // Each row becomes its code and its situation joined by one space, for example "00101
            // A ENTREGAR".
            linhas.add(((TextView) linha.findViewById(R.id.tv_list_item_checkin_cod)).getText() + " "
                    + ((TextView) linha.findViewById(R.id.tv_list_item_checkin_situacao)).getText());
        }
        return linhas;
    }

    /** Once the list has loaded, touches a filter, which opens its options, and picks the one shown as valor. */
    static void escolher(PaginaListaEntregas lista, int filtro, String valor) {
        AutoCompleteTextView campo = lista.findViewById(filtro);
        esperar(campo::isEnabled); // the filters are disabled while the list reloads
        // One timestamp serves as both the down time and the event time of a single ACTION_DOWN at
        // (1,1). No ACTION_UP follows, because the open popup is all the touch needs to produce.
        long t = SystemClock.uptimeMillis();
        campo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Idling the main looper runs the work the touch posted, so the popup is already showing
        // when it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(campo.isPopupShowing());
        for (int i = 0; i < campo.getAdapter().getCount(); i++) {
            // Options are matched on the AutoCompleteItem's valor field, not on the text the row
            // shows, and only among the items the adapter currently holds.
            if (valor.equals(((AutoCompleteItem) campo.getAdapter().getItem(i)).valor)) {
                campo.setListSelection(i);
                // Selecting the row and then completing is how a tap on the option behaves, which
                // fires the field's item handling. Idling afterwards lets the list's reload begin
                // before the next wait.
                campo.performCompletion();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no option matched, so a missing option fails the test instead of
        // leaving the filter as it was.
        fail("opção ausente: " + valor);
    }

    /** Taps the client's row of the list. */
    static void selecionar(PaginaListaEntregas lista, String codCli) {
        // Called only for its wait, so the rows exist before the search; the list it returns is
        // not used.
        clientes(lista);
        ExpandableListView lv = lista.findViewById(R.id.lv_entregas_list_lista_entregas);
        for (int g = 0; g < lv.getExpandableListAdapter().getGroupCount(); g++) {
            View linha = lv.getExpandableListAdapter().getGroupView(g, false, null, lv);
            if (codCli.equals(((TextView) linha.findViewById(R.id.tv_list_item_checkin_cod)).getText().toString())) {
                // performItemClick takes a flat position, which also counts the children of
                // expanded groups, so the group index is packed and then flattened.
                int posicao = lv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
                lv.performItemClick(linha, posicao, lv.getItemIdAtPosition(posicao));
                return;
            }
        }
        fail("cliente não listado: " + codCli);
    }

    @Test
    public void listaFiltraPorCidadeESituacaoEOrdena() {
        PaginaMenu menu = entrar();
        PaginaListaEntregas lista = abrirEntregas(menu);
        // By city, then district: CAMPINAS, then SAO PAULO's BELA VISTA and BRAS.
        assertEquals(Arrays.asList("00103 A ENTREGAR", "00101 A ENTREGAR", "00102 A ENTREGAR"), clientes(lista));
        // With SAO PAULO chosen, the two São Paulo clients stay, still in district order.
        escolher(lista, R.id.act_entregas_list_filtro_cidade, "SAO PAULO");
        assertEquals(Arrays.asList("00101 A ENTREGAR", "00102 A ENTREGAR"), clientes(lista));
        // ENTREGUES, combined with the city still on SAO PAULO, leaves no rows, since both of
        // those clients are A ENTREGAR.
        escolher(lista, R.id.act_entregas_list_filtro_situacao, "ENTREGUES");
        assertEquals(Arrays.asList(), clientes(lista));
        escolher(lista, R.id.act_entregas_list_filtro_situacao, "TODOS");
        escolher(lista, R.id.act_entregas_list_filtro_cidade, "TODOS");
        assertEquals(3, clientes(lista).size());

        // Settings: order by distance from here (the company), nearest first.
        clicar(menu, R.id.btn_configurar);
        PaginaConfiguracao configuracao = proxima(menu, PaginaConfiguracao.class);
        ((Spinner) configuracao.findViewById(R.id.et_configuracao_ordenacao_entregas)).setSelection(1);
        clicar(configuracao, R.id.btn_configuracao_salvar);
        // The list opened before the change is refreshed, not reopened, so the refresh is what
        // must apply the saved order.
        clicar(lista, R.id.btn_entregas_list_atualizar);
        assertEquals(Arrays.asList("00102 A ENTREGAR", "00101 A ENTREGAR", "00103 A ENTREGAR"), clientes(lista));
        // A client without a position goes last, wherever the query listed it.
        BancoDeDados.getInstancia().getWritableDatabase().execSQL("UPDATE CLIENTES SET LATITUDE = 0 WHERE COD_CLI = '00103'");
        clicar(lista, R.id.btn_entregas_list_atualizar);
        assertEquals(Arrays.asList("00102 A ENTREGAR", "00101 A ENTREGAR", "00103 A ENTREGAR"), clientes(lista));
    }

    /** The situation filter offers all four options on every pass of its filter, not only the first. */
    @Test
    public void filtroDeSituacaoOfereceTodasAsOpcoesACadaPassagem() {
        PaginaListaEntregas lista = abrirEntregas(entrar());
        // Reaches the Filter behind the situation field's adapter and runs it directly, without
        // touching the screen.
        Filter filtro = ((Filterable) ((AutoCompleteTextView) lista.findViewById(R.id.act_entregas_list_filtro_situacao)).getAdapter()).getFilter();
        // A one-element array lets the listener lambda write the count. A value of -1 means the
        // filter has not answered yet.
        int[] opcoes = {-1};
        for (int passagem = 0; passagem < 2; passagem++) {
            // Reset on each pass, so the wait below cannot succeed on the count from the previous
            // pass.
            opcoes[0] = -1;
            // The constraint "A" is passed on both passes, and 4 is expected each time, so the
            // text must not narrow the options.
            filtro.filter("A", n -> opcoes[0] = n);
            esperar(() -> opcoes[0] >= 0);
            assertEquals(4, opcoes[0]);
        }
    }

    @Test
    public void rotaAbreOMapaNoCliente() {
        PaginaListaEntregas lista = abrirEntregas(entrar());
        clicar(lista, R.id.btn_entregas_list_rota);
        // Without a selected row, the route button only shows this toast.
        assertEquals("Por favor, selecione um item.", ultimoToast());
        selecionar(lista, "00101");
        clicar(lista, R.id.btn_entregas_list_rota);
        Intent rota = shadowOf(lista).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rota.getAction());
        // The destination is read from the daddr query parameter as "latitude,longitude", and each
        // part is compared within 1e-5.
        String[] destino = rota.getData().getQueryParameter("daddr").split(",");
        assertEquals(-23.5614, Double.parseDouble(destino[0]), 1e-5);
        assertEquals(-46.6559, Double.parseDouble(destino[1]), 1e-5);
        // The intent is addressed explicitly to the maps app's package.
        assertEquals("com.google.android.apps.maps", rota.getComponent().getPackageName());
    }

    @Test
    public void visualizarAbreOCheckinDoCliente() {
        PaginaListaEntregas lista = abrirEntregas(entrar());
        selecionar(lista, "00101");
        clicar(lista, R.id.btn_entregas_list_visualizar);
        PaginaCheckin checkin = proxima(lista, PaginaCheckin.class);
        // The header joins the client's code and name with " - ".
        assertEquals("00101 - MERCADO BOA VISTA", ((TextView) checkin.findViewById(R.id.tv_checkin_nome_cliente)).getText().toString());
        String id = String.valueOf(Global.getGlobal().getCheckinAberto().getID());
        // The query joins code, trip, situation and end date with '|'. IFNULL turns a missing
        // DATA_FIM into an empty string, so the trailing "|" shows the check-in is still open.
        // Trip 123 is stored as 00123.
        assertEquals("00101|00123|A ENTREGAR|", campo("SELECT COD_CLI||'|'||COD_VIAGEM||'|'||SITUACAO||'|'||IFNULL(DATA_FIM,'') FROM CHECKIN WHERE ID_CHECKIN=?", id));
        // EMPRESA's ID_CHECKIN holds the same id as Global's open check-in.
        assertEquals(id, campo("SELECT ID_CHECKIN FROM EMPRESA"));
    }

    @Test
    public void checkinPedeClienteEPosicaoEHaSoUmAberto() {
        PaginaMenu menu = entrar();
        PaginaListaEntregas lista = abrirEntregas(menu);
        clicar(lista, R.id.btn_entregas_list_visualizar);
        assertEquals("Por favor, selecione um item.", ultimoToast());

        // A fix at (0,0) counts as no location. The refusal writes no CHECKIN row, as the count
        // below checks.
        posicionar(0, 0);
        selecionar(lista, "00101");
        clicar(lista, R.id.btn_entregas_list_visualizar);
        assertEquals("Localização não encontrada! Favor ative o GPS e aguarde alguns segundos.", ultimoToast());
        assertEquals("0", campo("SELECT COUNT(*) FROM CHECKIN"));

        // With the fix moved to the company's coordinates, the same selection opens the check-in
        // screen.
        posicionar(LATITUDE_EMPRESA, LONGITUDE_EMPRESA);
        clicar(lista, R.id.btn_entregas_list_visualizar);
        assertEquals(PaginaCheckin.class.getName(), shadowOf(lista).getNextStartedActivity().getComponent().getClassName());
        selecionar(lista, "00102");
        clicar(lista, R.id.btn_entregas_list_visualizar);
        // A second client is refused with an alert while the first client's check-in is open.
        assertEquals("Já existe um checkin em adamento! Favor finalizar", textoAlerta());

        // Back in the list later, the open check-in is announced and reopened.
        clicar(menu, R.id.btn_entregas);
        PaginaListaEntregas outra = proxima(menu, PaginaListaEntregas.class);
        assertEquals("Já existe uma entrega iniciada.", textoAlerta());
        // performClick returns true only when a listener handled the click. Here the alert's
        // button reopens the check-in from the new list.
        assertTrue(dialogo().findViewById(R.id.alerta_btn).performClick());
        assertEquals(PaginaCheckin.class.getName(), shadowOf(outra).getNextStartedActivity().getComponent().getClassName());
        // Reopening adds no row, so the one check-in from before is still the only one.
        assertEquals("1", campo("SELECT COUNT(*) FROM CHECKIN"));
    }
}
