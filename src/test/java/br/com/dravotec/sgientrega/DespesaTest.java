/*
 * Covers the expense flow from the menu: the list screen, the form with its category spinner and
 * currency mask, what is stored in DESPESA and what servidor receives. The refusal test also turns
 * on the company rule that an expense needs a category, while leaving no category to choose.
 */
package br.com.dravotec.sgientrega;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.paginas.PaginaDespesa;
import br.com.dravotec.sgientrega.paginas.PaginaListaDespesas;
import br.com.dravotec.sgientrega.paginas.PaginaMenu;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DespesaTest extends TesteApp {

    @Test
    public void despesaComCategoriaGravadaListadaEEnviada() {
        PaginaMenu menu = entrar();
        iniciarViagem(menu, "123", "1000");
        clicar(menu, R.id.btn_despesas);
        // Built by hand from the menu's intent so the controller stays available for the pause and
        // resume below.
        ActivityController<PaginaListaDespesas> controle =
                Robolectric.buildActivity(PaginaListaDespesas.class, shadowOf(menu).getNextStartedActivity()).setup();
        clicar(controle.get(), R.id.btn_despesas_list_informar);
        PaginaDespesa tela = proxima(controle.get(), PaginaDespesa.class);
        Spinner categorias = tela.findViewById(R.id.sp_despesa_cd_categ);
        // The category spinner has three entries; position 2 is PEDAGIO #02, which is sent as
        // CD_CATEG 02.
        assertEquals(3, categorias.getCount());
        categorias.setSelection(2);
        assertEquals("PEDAGIO #02", categorias.getSelectedItem().toString());
        digitar(tela, R.id.et_despesa_descricao, "pedagio anchieta");
        // The cents mask turns the digits 1890 into R$18,90, which is sent as 18.90.
        digitar(tela, R.id.et_despesa_total, "1890");
        assertEquals("R$18,90", ((EditText) tela.findViewById(R.id.et_despesa_total)).getText().toString());
        clicar(tela, R.id.btn_despesa_confirmar);
        confirmar();
        assertEquals("Operação realizada com sucesso!", ultimoToast());
        assertTrue(tela.isFinishing());

        // Sending runs in the background, so the test waits for the expense request.
        esperar(() -> !servidor.recebidos("SetJSONDespesaMotorista").isEmpty());
        JsonObject enviada = servidor.recebidos("SetJSONDespesaMotorista").get(0);
        assertEquals("02", enviada.get("CD_CATEG").getAsString());
        // The description is sent upper-cased.
        assertEquals("PEDAGIO ANCHIETA", enviada.get("DESCRICAO").getAsString());
        assertEquals(18.90, enviada.get("VALOR_TOTAL").getAsDouble(), 0.001);

        // After a pause and resume, the list shows the one saved expense.
        controle.pause().resume();
        ListView lista = controle.get().findViewById(R.id.lv_despesas_list_despesas);
        assertEquals(1, lista.getAdapter().getCount());
    }

    @Test
    public void despesaSemValorOuDescricaoRecusada() {
        PaginaMenu menu = entrar();
        clicar(menu, R.id.btn_despesas);
        // Without a trip, the button only shows this toast.
        assertEquals("Favor iniciar viagem!", ultimoToast());

        iniciarViagem(menu, "123", "1000");
        // The company flag is changed in memory and every category is deleted, so the required
        // category cannot be met.
        Global.getGlobal().getEmpresa().setDESPESA_CATEGORIA_OBRIGATORIA("S");
        BancoDeDados.getInstancia().getWritableDatabase().execSQL("DELETE FROM CATEGOR"); // none to choose
        clicar(menu, R.id.btn_despesas);
        PaginaListaDespesas lista = proxima(menu, PaginaListaDespesas.class);
        clicar(lista, R.id.btn_despesas_list_informar);
        PaginaDespesa tela = proxima(lista, PaginaDespesa.class);
        EditText valor = tela.findViewById(R.id.et_despesa_total);
        // The value field is emptied, so both value and description are blank.
        valor.setText("");
        clicar(tela, R.id.btn_despesa_confirmar);
        confirmar();
        assertEquals("Campo obrigatório", valor.getError().toString());
        assertEquals("Campo obrigatório", ((TextView) tela.findViewById(R.id.et_despesa_descricao)).getError().toString());
        assertTrue(!tela.isFinishing());
        // Nothing is stored while validation fails.
        assertEquals(0, DatabaseUtils.queryNumEntries(BancoDeDados.getInstancia().getReadableDatabase(), "DESPESA"));

        // Filled in, but the company requires a category and there is none to choose.
        digitar(tela, R.id.et_despesa_descricao, "pedagio anchieta");
        digitar(tela, R.id.et_despesa_total, "1890");
        clicar(tela, R.id.btn_despesa_confirmar);
        confirmar();
        // Even with value and description filled in, the missing required category keeps the form
        // open and stores nothing.
        assertTrue(!tela.isFinishing());
        assertEquals(0, contar("DESPESA"));
    }
}
