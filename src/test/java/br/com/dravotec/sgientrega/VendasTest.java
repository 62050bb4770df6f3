/*
 * Covers the order screen PaginaVendas. The first test opens an order for a client handed over in
 * Global and checks its payment spinners and tabs. It then goes through the keypad and signature
 * screens the order starts, and saves and releases the order. Other tests cover the invoicing
 * percentage, the item discount check and the price table for a client without a document. Each
 * test logs in and starts trip 123 first, so clients and orders come from the server's data.
 * Screens are built directly with Robolectric, their results are read through shadows, and saved
 * orders are checked in VENDA_CAB.
 */
package br.com.dravotec.sgientrega;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabWidget;
import android.widget.TextView;

import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.bd.DBVenda;
import br.com.dravotec.sgientrega.beans.Empresa;
import br.com.dravotec.sgientrega.beans.FormaPagamento;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.beans.TipoPagamento;
import br.com.dravotec.sgientrega.paginas.Assinatura;
import br.com.dravotec.sgientrega.paginas.PaginaMenu;
import br.com.dravotec.sgientrega.paginas.PaginaTecladoNumerico;
import br.com.dravotec.sgientrega.paginas.PaginaVendas;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

public class VendasTest extends TesteApp {

    @Test
    public void vendaDoClienteAssinadaESalva() {
        PaginaMenu menu = entrar();
        iniciarViagem(menu, "123", "1000");
        atualizarCadastros(menu); // the client's payment types and forms come with the reference data
        // PaginaVendas is started by intent; its caller hands the client over in Global.
        Global.getGlobal().bundleCodCliente = "00101";
        // The controller is kept so the screen can be paused and resumed after the signature
        // below.
        ActivityController<PaginaVendas> controle = Robolectric.buildActivity(PaginaVendas.class, new Intent(app, PaginaVendas.class)).setup();
        PaginaVendas vendas = controle.get();
        assertEquals("MERCADO BOA VISTA LTDA", ((TextView) vendas.findViewById(R.id.et_vendas_nome)).getText().toString());
        Adapter tipos = ((Spinner) vendas.findViewById(R.id.sp_vendas_tipo_pagamento)).getAdapter();
        // One payment type, DIN. The count and the first item are joined so one assertion reports
        // both.
        assertEquals("1 DIN", tipos.getCount() + " " + ((TipoPagamento) tipos.getItem(0)).getTIPO_FAT());
        Adapter formas = ((Spinner) vendas.findViewById(R.id.sp_vendas_forma_pagamento)).getAdapter();
        // Two payment forms, and the assertion fixes the order the spinner lists them in: 002,
        // then 001.
        assertEquals("2 002 001", formas.getCount() + " " + ((FormaPagamento) formas.getItem(0)).getCOD_FORM()
                + " " + ((FormaPagamento) formas.getItem(1)).getCOD_FORM());

        // The order opens on the "Venda" page alone; the "Itens" tab shows the items page instead.
        TabWidget abas = vendas.getTabHost().getTabWidget();
        assertEquals(2, abas.getTabCount());
        // The expected text is the current tab tag, then the visibility of the sale layout and of
        // the items layout. Building it from View.VISIBLE and View.GONE avoids relying on their
        // numeric values.
        assertEquals("Venda " + View.VISIBLE + " " + View.GONE, vendas.getTabHost().getCurrentTabTag() + " "
                + vendas.findViewById(R.id.rl_vendas_venda).getVisibility() + " " + vendas.findViewById(R.id.rl_vendas_itens).getVisibility());
        // Clicking the second tab's view selects "Itens" and swaps which of the two layouts is
        // visible.
        assertTrue(abas.getChildTabViewAt(1).performClick());
        assertEquals("Itens " + View.GONE + " " + View.VISIBLE, vendas.getTabHost().getCurrentTabTag() + " "
                + vendas.findViewById(R.id.rl_vendas_venda).getVisibility() + " " + vendas.findViewById(R.id.rl_vendas_itens).getVisibility());

        clicar(vendas, R.id.et_vendas_itens_codigo);
        // Tapping the item code field starts the numeric keypad, which proxima opens from the
        // recorded intent.
        PaginaTecladoNumerico teclado = proxima(vendas, PaginaTecladoNumerico.class);
        assertEquals("Código", ((TextView) teclado.findViewById(R.id.tv_teclado_numerico_titulo)).getText().toString());
        clicar(teclado, R.id.btn_teclado_numerico_1);
        clicar(teclado, R.id.btn_teclado_numerico_2);
        clicar(teclado, R.id.btn_teclado_numerico_confirmar);
        assertEquals(Activity.RESULT_OK, shadowOf(teclado).getResultCode());
        // Keys 1 and 2 come back as "12.00" in the extra "resultado", with two decimals added to
        // the typed entry.
        assertEquals("12.00", shadowOf(teclado).getResultIntent().getStringExtra("resultado"));

        clicar(vendas, R.id.btn_venda_assinatura);
        Assinatura assinatura = proxima(vendas, Assinatura.class);
        // Saving without drawing any stroke still returns RESULT_OK.
        clicar(assinatura, R.id.btn_assinatura_salvar);
        assertEquals(Activity.RESULT_OK, shadowOf(assinatura).getResultCode());
        // Pausing and resuming the order screen comes before the check that its signature image
        // now holds a bitmap.
        controle.pause().resume();
        assertNotNull(((BitmapDrawable) ((ImageView) vendas.findViewById(R.id.iv_assinatura)).getDrawable()).getBitmap());

        digitar(vendas, R.id.et_vendas_obs, "entregar pela manha");
        clicar(vendas, R.id.btn_vendas_salvar);
        assertEquals("Venda Salva", ultimoToast());
        // Reads the client's row whose CODIGO equals its ID_VENDA.
        try (Cursor venda = BancoDeDados.getInstancia().getReadableDatabase().rawQuery(
                "SELECT TIPO_FAT, OBS, ASSINATURA, STATUS FROM VENDA_CAB WHERE COD_CLI = ? AND CODIGO = ID_VENDA", new String[]{"00101"})) {
            assertTrue(venda.moveToFirst());
            assertEquals("DIN", venda.getString(0));
            assertEquals("entregar pela manha", venda.getString(1));
            // ASSINATURA holds a file path, and that file must not be empty.
            assertTrue(new File(venda.getString(2)).length() > 0);
            // A saved order stays "A ENTREGAR" until it is released.
            assertEquals("A ENTREGAR", venda.getString(3));
        }

        // "Liberar venda": the entry may not exceed the order's total; then the order is released and the screen closes.
        clicar(vendas, R.id.btn_vendas_liberar_venda);
        esperarPergunta("Entrada (R$):");
        // An entry of 5 is more than this order's total, so the toast appears and the same
        // question is asked again.
        responder("5");
        assertEquals("O valor da entrada não pode ser maior que o da venda.", ultimoToast());
        esperarPergunta("Entrada (R$):");
        // Pressing Não on the entry question leads on to the release confirmation instead of
        // stopping there.
        assertTrue(dialogo().findViewById(R.id.alerta_btn_nao).performClick());
        assertEquals("Você tem certeza que deseja liberar esta venda?", textoAlerta());
        confirmar();
        assertEquals("Venda Liberada", ultimoToast());
        // Confirming the release closes the order screen.
        assertTrue(vendas.isFinishing());
        assertEquals("LIBERADO", campo("SELECT STATUS FROM VENDA_CAB WHERE COD_CLI = ? AND CODIGO = ID_VENDA", "00101"));
        // A new screen opened for the same client refuses to save once the order is LIBERADO.
        PaginaVendas liberada = Robolectric.buildActivity(PaginaVendas.class, new Intent(app, PaginaVendas.class)).setup().get();
        clicar(liberada, R.id.btn_vendas_salvar);
        assertEquals("A venda já foi liberada!", ultimoToast());
    }

    @Test
    public void itemEPercentualDeFaturamentoDoPedido() {
        iniciarViagem(entrar(), "123", "1000");
        Global.getGlobal().getEmpresa().setCLIENTE(Empresa.CLIENTE_UNIDOS); // shows the invoicing percentage
        // The first order returned for 1001 is handed over in Global.venda, so the screen opens
        // that saved order.
        Global.getGlobal().venda = DBVenda.getVenda(0, "1001").get(0);
        PaginaVendas vendas = Robolectric.buildActivity(PaginaVendas.class, new Intent(app, PaginaVendas.class)).setup().get();
        // With the percentage field emptied, the save stores 100.
        digitar(vendas, R.id.et_vendas_perc_fat, "");
        clicar(vendas, R.id.btn_vendas_salvar);
        assertEquals("Venda Salva", ultimoToast());
        assertEquals("100", campo("SELECT PERC_FAT FROM VENDA_CAB WHERE CODIGO = '1001'"));

        // The saved order's items are numbered; tapping one loads it for editing.
        ListView itens = vendas.findViewById(R.id.lv_vendas_itens_lista_itens);
        // The latest dialog is kept to tell whether tapping the item opens a new one.
        Dialog antes = dialogo();
        // Performs an item click with a freshly built row view, the way ListView reports a tap.
        itens.performItemClick(itens.getAdapter().getView(0, null, itens), 0, 0);
        assertSame(antes, dialogo()); // no discount typed: no warning
        digitar(vendas, R.id.et_vendas_itens_desconto, "600"); // 6% on a product that allows 5%
        itens.performItemClick(itens.getAdapter().getView(0, null, itens), 0, 0);
        // With a discount above what the product allows, tapping the item shows this warning
        // alert.
        assertEquals("Certifique-se que o desconto é válido!", textoAlerta());
    }

    @Test
    public void clienteSemDocumentoNaTabelaDois() {
        iniciarViagem(entrar(), "123", "1000");
        Global.getGlobal().getEmpresa().setCNPJ(Empresa.CNPJ_CENTAUROVC); // a company whose price table follows the document
        // Clearing CGC_CPF_CL leaves client 00101 with no document.
        BancoDeDados.getInstancia().getWritableDatabase().execSQL("UPDATE CLIENTES SET CGC_CPF_CL = NULL WHERE COD_CLI = '00101'");
        Global.getGlobal().bundleCodCliente = "00101";
        Robolectric.buildActivity(PaginaVendas.class, new Intent(app, PaginaVendas.class)).setup();
        // Opening the screen is enough: during setup the new order in Global gets price table 2.
        assertEquals(2, Global.getGlobal().venda.getTABELA());
    }
}
